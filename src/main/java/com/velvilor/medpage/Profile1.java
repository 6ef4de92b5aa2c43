/*
 * The profile step of registration: collects first name, last name, country, a zip code and an
 * optional promo code. For a new user, email and password come from the launching intent;
 * otherwise they and the names are read from the service's stored user once MedpageService
 * connects. The form waits on a loading screen until the service is not fetching countries. It is
 * then built on connect, on the countries broadcast, or on resume if the broadcast was missed. The
 * country is read from the service's user config, set by the Countries screen, and the zip row
 * shows only for country ID 840. Next passes everything to Profile2 and forwards its result 3502
 * to this activity's caller.
 */
package com.velvilor.medpage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

public class Profile1 extends AdActivity {

  ImageButton nextBtn = null;
  ImageButton promoBtn = null;
  ImageButton countryBtn = null;

  EditText firstNameInput = null;
  EditText lastNameInput = null;
  EditText zipCodeInput = null;

  TextView countryValue = null;
  TableRow zipRow = null;

  String firstNameText = "";
  String lastNameText = "";
  String email = "";
  String password = "";

  String zipCodeText = "";
  String country = "";
  
  String promocode = "";

  /**
   * True keeps the email and password from the extras; false makes the connection callback load
   * all texts from the stored user.
   */
  Boolean isNew = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs the launching intent to carry extras. getBoolean gives false when "isNew" is absent,
    // which is treated as an existing user.
    Bundle extras = getIntent().getExtras();
    isNew = extras.getBoolean("isNew");
    if (isNew) {
      email = extras.getString("email");
      password = extras.getString("password");
    }
    // Held until restoreMe uses it on the first form build, then cleared.
    state = savedInstanceState;
    setContentView(R.layout.loading);
    TextView t = (TextView) findViewById(R.id.loadingMessage);
    t.setText("Downloading country list . . .");
    Intent i = new Intent(this, MedpageService.class);
    bindService(i, onService, Context.BIND_AUTO_CREATE);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unbindService(onService);

  }

  @Override
  public void onPause() {
    super.onPause();
    // Paired with the registration in onResume, so a broadcast sent while paused is missed;
    // onResume checks again instead.
    unregisterReceiver(receiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    registerReceiver(receiver, new IntentFilter("com.velvilor.medpage.service.countries"));
    // A null firstNameInput means the form has not been built yet. This covers a download that
    // finished while the receiver was unregistered.
    if (appService != null && !appService.isGettingCountries && firstNameInput == null) {
      prepareReg2Display();
    }
  }

  private ServiceConnection onService = new ServiceConnection() {
    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
      appService = ((MedpageService.LocalBinder) rawBinder).getService();
      // For an existing user, the text copies are filled from the stored user before the form
      // first shows them.
      if (!isNew) {
        User u = appService.getConfig().getUser();
        firstNameText = u.getFirstName();
        lastNameText = u.getLastName();
        zipCodeText = u.getZipCode();
        email = u.getUserEmail();
        password = u.getUserPassword();
      }
      // While countries are still downloading, the form waits for the broadcast handled below.
      if (!appService.isGettingCountries) {
        prepareReg2Display();
      }
    }

    public void onServiceDisconnected(ComponentName className) {
      appService = null;
    }
  };

  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals("com.velvilor.medpage.service.countries")) {
        prepareReg2Display();
      }
    }
  };

  private MedpageService appService = null;

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The inputs are still null while the loading screen shows. The exception is then logged and
    // no form keys are saved, which restoreMe detects with containsKey.
    try {
      outState.putString("firstname", firstNameInput.getText().toString());
      outState.putString("lastname", lastNameInput.getText().toString());
      outState.putString("zipcode", zipCodeInput.getText().toString());
      outState.putString("promocode", promocode);
      int currentFocus = 0;
      if (firstNameInput.hasFocus())
        currentFocus = 1;
      else if (lastNameInput.hasFocus())
        currentFocus = 2;
      else if (zipCodeInput.hasFocus())
        currentFocus = 3;
      outState.putInt("focus", currentFocus);
    } catch (Exception e) {
      Log.e("Profile1 onSaveInstanceState", String.valueOf(e.getLocalizedMessage()));
    }
  }

  Bundle state = null;

  private void restoreMe() {
    // A bundle saved before the form existed has no "firstname" key and is ignored.
    if (state != null && state.containsKey("firstname")) {
      firstNameInput.setText(state.getString("firstname"));
      lastNameInput.setText(state.getString("lastname"));
      zipCodeInput.setText(state.getString("zipcode"));
      promocode = state.getString("promocode");
      int currentFocus = state.getInt("focus");
      switch (currentFocus) {
      case 0:
        break;
      case 1:
        firstNameInput.requestFocus();
        break;
      case 2:
        lastNameInput.requestFocus();
        break;
      case 3:
        zipCodeInput.requestFocus();
        break;
      }
    }
    // Cleared so later rebuilds, for example after choosing a country, use the current text copies
    // instead of the old bundle.
    state = null;
  }

  /**
   * restoreMe runs last, so on the first build after a restart the saved bundle's values replace
   * the texts set here.
   */
  private void prepareReg2Display() {
    // Each call inflates a fresh layout, so the texts come from the copy fields, which the click
    // handlers update before leaving this screen.
    setContentView(R.layout.profile1);
    firstNameInput = (EditText) findViewById(R.id.firstnameEntry);
    firstNameInput.setText(firstNameText);
    lastNameInput = (EditText) findViewById(R.id.lastnameEntry);
    lastNameInput.setText(lastNameText);
    zipCodeInput = (EditText) findViewById(R.id.zipcodeEntry);
    zipCodeInput.setText(zipCodeText);
    countryValue = (TextView) findViewById(R.id.countryvalue);
    zipRow = (TableRow) findViewById(R.id.ziprow);
    setCountryFields();

    nextBtn = (ImageButton) findViewById(R.id.reg2next);
    nextBtn.setOnClickListener(btnNext);

    countryBtn = (ImageButton) findViewById(R.id.countrybutton);
    countryBtn.setOnClickListener(btnCountry);

    promoBtn = (ImageButton) findViewById(R.id.promo);
    promoBtn.setOnClickListener(btnPromo);

    restoreMe();
  }

  void setCountryFields() {
    // Reads the country from the service's user on every build, so a choice made in Countries
    // shows once the form is rebuilt. ID 0 shows the required placeholder and hides the zip row;
    // 840 shows the zip row; any other ID hides it.
    if (appService.getConfig().getUser().getCountry().getCountryID() == 0) {
      countryValue.setText("<required entry>");
      zipRow.setVisibility(TableRow.INVISIBLE);
    } else {
      Country c = appService.getConfig().getUser().getCountry();
      countryValue.setText(c.getName());
      if (c.getCountryID() == 840) {
        zipRow.setVisibility(TableRow.VISIBLE);
      } else {
        zipRow.setVisibility(TableRow.INVISIBLE);
      }
    }
  }

  private void processValidationFailure(String msg) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setTitle("Data Error").setMessage(msg).setNeutralButton("OK", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dlg, int sumthin) {
      }
    }).show();
  }

  /**
   * Copies the validated texts and sends them to Profile2 with request code 2510, together with
   * the email, password, promo code and isNew.
   */
  private OnClickListener btnNext = new OnClickListener() {
    public void onClick(View v) {
      if (validateData()) {
        firstNameText = firstNameInput.getText().toString();
        lastNameText = lastNameInput.getText().toString();
        zipCodeText = zipCodeInput.getText().toString();
        Intent i = new Intent(Profile1.this, Profile2.class);
        i.putExtra("email", email);
        i.putExtra("password", password);
        i.putExtra("firstname", firstNameText);
        i.putExtra("lastname", lastNameText);
        i.putExtra("zipcode", zipCodeText);
        i.putExtra("promocode", promocode);
        i.putExtra("isNew", isNew);
        startActivityForResult(i, 2510);
      }
    }
  };

  private OnClickListener btnCountry = new OnClickListener() {
    public void onClick(View v) {
      // Copied before leaving because the return with code 2514 rebuilds the form from these
      // fields, so typed names survive choosing a country.
      firstNameText = firstNameInput.getText().toString();
      lastNameText = lastNameInput.getText().toString();
      zipCodeText = zipCodeInput.getText().toString();
      Intent i = new Intent(Profile1.this, Countries.class);
      startActivityForResult(i, 2514);
    }
  };

  private OnClickListener btnPromo = new OnClickListener() {
    public void onClick(View v) {
      Intent i = new Intent(Profile1.this, PromoCode.class);
      startActivityForResult(i, 2515);
    }
  };

  /**
   * Checks in order: first name, last name, a country with ID 1 or more, then a zip code only for
   * country 840. For any other country the zip box is emptied, so an entered "12345" is dropped
   * rather than rejected.
   */
  private Boolean validateData() {
    Boolean b = true;
    if (firstNameInput.getText().toString().length() == 0) {
      processValidationFailure("Please enter a first name.");
      b = false;
    } else if (lastNameInput.getText().toString().length() == 0) {
      processValidationFailure("Please enter a last name.");
      b = false;
    } else {
      Country c = appService.getConfig().getUser().getCountry();
      if (c == null || c.getCountryID() < 1) {
        processValidationFailure("Please enter your country.");
        b = false;
      } else {
        if (c.getCountryID() == 840) {
          if (zipCodeInput.getText().toString().length() == 0) {
            processValidationFailure("Please enter your zip code");
            b = false;
          }
        } else {
          // Because of this, btnNext copies an empty zip code for every country except 840.
          zipCodeInput.setText("");
        }
      }
    }
    return (b);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 3502 from Profile2 is forwarded and the activity finishes. The request codes differ, so at
    // most one of these branches runs.
    if (requestCode == 2510 && resultCode == 3502) {
      this.setResult(3502);
      this.finish();
    }
    // Any return from Countries, whatever its result, rebuilds the form so setCountryFields shows
    // the newly stored country.
    if (requestCode == 2514) {
      prepareReg2Display();
    }
    if (requestCode == 2515 && resultCode == 3504) {
      // Taken only when PromoCode ends with 3504. The code is kept in a field, saved in the bundle
      // and sent to Profile2, but not shown on this form.
      promocode = data.getStringExtra("promocode");
    }
  }
}
