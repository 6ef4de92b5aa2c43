/*
 * An activity that shows a five-row settings list once it is bound to MedpageService. Until the
 * service connects it shows the loading layout. After that, PrepareViewTask swaps in the settings
 * layout, builds the adapter over the `settings` label list, and wires row taps to channel
 * selection, the profile screens, the CME toggle, rating and feedback mail. Profile screens report
 * back through onActivityResult, which reloads the view and calls updateUserProfile. If the
 * service is not yet connected, that call waits on the `updateProfile` flag.
 */
package com.velvilor.medpage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

import java.util.ArrayList;

public class Settings extends AdActivity {

  // settings list positions
  private static final int CHANNELS = 0;
  /**
   * Each constant must equal the index at which onCreate adds the matching label, because
   * onItemClick and getView both switch on the list position; e.g. CME = 1 matches the second add,
   * "CME On".
   */
  private static final int CME = 1;
  private static final int PROFILE = 2;
  private static final int RATE = 3;
  private static final int FEEDBACK = 4;

  /**
   * These are the labels behind the adapter; the entry at CME is rewritten to "CME On" or "CME
   * Off" to follow the user's flag, and notifyDataSetChanged redraws it.
   */
  ArrayList<String> settings = new ArrayList<String> ();
  ListView settingsList = null;
  private SettingsListAdapter myAdapter = null;

  TextView facebookReset = null;
  Button facebookResetBtn = null;

  private MedpageService appService = null;
  /**
   * Set when a profile screen returns before the service is connected, so onServiceConnected runs
   * updateUserProfile once and then clears it.
   */
  private Boolean updateProfile = false;

  /**
   * Empties the stored access token, sets its expiry to 0 and persists via saveConfiguration; an
   * empty token is the condition onPostExecute uses to hide the message and this button.
   * appService is set here because the button only exists after the service connected.
   */
  private View.OnClickListener btnFacebookReset = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      appService.getConfig().setFacebookAccessToken("");
      appService.getConfig().setFacebookTokenExpires(0L);
      appService.saveConfiguration();
    }
  };


  /* -- --------------------------------------------------------------------

     onCreate

     ---------------------------------------------------------------------- */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The result is set up front, so the caller gets RESULT_OK however this activity is left.
    setResult(RESULT_OK);
    // The loading layout stays until the service connects and PrepareViewTask replaces it.
    setContentView(R.layout.loading);

    settings.add("Favorite Channels");
    settings.add("CME On");
    settings.add("My Profile");
    settings.add("Rate Us");
    settings.add("Send Us Feedback");

    // BIND_AUTO_CREATE starts the service if needed; all further setup waits for
    // onServiceConnected, and onDestroy undoes the bind.
    bindService(new Intent(this, MedpageService.class), onService, Context.BIND_AUTO_CREATE);
  }

  
  private ServiceConnection onService = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
      appService = ((MedpageService.LocalBinder)rawBinder).getService();
      
      // Syncs the CME label with the stored flag before the adapter is built, overriding the
      // default label added in onCreate.
      if (appService.getConfig().getUser().getCmeIsOn()) {
        settings.set(CME, "CME On");
      } else {
        settings.set(CME, "CME Off");
      }
      
      new PrepareViewTask().execute();
      
      // onPostExecute runs later on the main thread, so a pending profile update starts before the
      // view is rebuilt.
      if (updateProfile) {
        updateProfile = false;
        appService.updateUserProfile();
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      appService = null;
    }
  };


  /**
   * The task does no background work; it exists so onPostExecute swaps in the settings layout on
   * the UI thread. It must only be started once appService is set, since onPostExecute reads its
   * config.
   */
  class PrepareViewTask extends AsyncTask<Void, String, Void> {

    @Override
    protected Void doInBackground(Void... unused) {
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      setContentView(R.layout.settings);

      facebookReset  = (TextView) findViewById(R.id.facebookmsg);
      facebookResetBtn = (Button) findViewById(R.id.facebookreset);
      facebookResetBtn.setOnClickListener(btnFacebookReset);      
      if (appService.getConfig().getFacebookAccessToken().length() == 0) {
        facebookReset.setVisibility(View.GONE);
        facebookResetBtn.setVisibility(View.GONE);
      }
      
      settingsList = (ListView) findViewById(R.id.listviewsettings);
      myAdapter = new SettingsListAdapter();
      settingsList.setAdapter(myAdapter);
      settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int pos, long id) {

          switch (pos) {
            case CHANNELS:
              Intent i = new Intent(Settings.this, Channels.class);
              i.putExtra("caller", "Settings");
              // onActivityResult has no case for 2502, so returning from Channels does not reload
              // this screen.
              startActivityForResult(i, 2502);
              break;
            case PROFILE:
              // An empty user ID means no registered user, so Welcome opens under 2508. Otherwise
              // countries are downloaded and Login opens under 2509. onActivityResult handles both
              // codes.
              if (appService.getConfig().getUser().getUserID().length() == 0) {
                Intent i2a = new Intent(Settings.this, Welcome.class);
                startActivityForResult(i2a, 2508);
              } else {
                appService.downloadCountries();
                Intent i2b = new Intent(Settings.this, Login.class);
                startActivityForResult(i2b, 2509);
              }
              break;
            case CME:
              // Flips the flag in the user object and the row label together, then
              // notifyDataSetChanged redraws the row with the new text.
              if (appService.getConfig().getUser().getCmeIsOn()) {
                appService.getConfig().getUser().setCmeIsOn(false);
                settings.set(CME, "CME Off");
              } else {
                appService.getConfig().getUser().setCmeIsOn(true);
                settings.set(CME, "CME On");
              }
              myAdapter.notifyDataSetChanged();
              break;
            case RATE:
              Intent i3 = new Intent(Intent.ACTION_VIEW,
                      Uri.parse("market://details?id=com.velvilor.medpage"));
              startActivity(i3);
              break;

            case FEEDBACK:
              // The message/rfc822 type directs ACTION_SEND to mail apps, with recipient and
              // subject prefilled.
              Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
              String sub = "Example Health Mobile Android App Feedback";
              String[] recipients = {"feedback@app.example"};
              emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
              emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
              emailIntent.setType("message/rfc822");
              startActivity(emailIntent);
              break;
          }
        }
      });


    }
  }

  
  @Override
  public void onDestroy() {
    super.onDestroy();

    // Pairs with the bindService in onCreate.
    unbindService(onService);
  }

  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    /* -- -----------------------------------------------------------------

       if the user creates or changes the profile, the user profile
       is updated once the service is available

       ------------------------------------------------------------------ */

    switch (requestCode) {
      case 2508 : // create profile
      case 2509 : // update profile

        // resultCode is not checked, so the reload happens even if the user backed out of the
        // profile screen.
        setContentView(R.layout.loading);

        // appService can be null if this runs before the service connects; onServiceConnected then
        // starts the task and sends the profile update.
        if (appService == null) {
          // the view is prepared when the service connects
          updateProfile = true;
        } else {
          new PrepareViewTask().execute();
          appService.updateUserProfile();
        }
        break;

      default :
    }
  }


  /**
   * Builds every row in getView: the title comes from `settings` and the second line is chosen by
   * position.
   */
  class SettingsListAdapter extends ArrayAdapter<String> {

    SettingsListAdapter() {
      super(Settings.this, R.id.listviewsettings, settings);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      LayoutInflater inflater = getLayoutInflater();
      View row = convertView;

      if (row == null) {

        row = inflater.inflate(R.layout.settingsrow, parent, false);
        // The child views are stored as tags keyed by their own ids, so a recycled row skips
        // findViewById.
        row.setTag(R.id.settingstitle, row.findViewById(R.id.settingstitle));
        row.setTag(R.id.settingsvalue, row.findViewById(R.id.settingsvalue));
      }

      TextView label = (TextView) row.getTag(R.id.settingstitle);
      label.setText(settings.get(position));

      TextView value = (TextView) row.getTag(R.id.settingsvalue);
      switch (position) {
        case CHANNELS:
          value.setText("tap to select");
          break;
          
        case PROFILE:
          // Uses the same empty-ID test as the tap handler, so the row shows "Register" or "Edit
          // Profile" to match the screen a tap opens.
          if (appService.getConfig().getUser().getUserID().length() == 0) {
            value.setText("Register");
          } else {
            value.setText("Edit Profile");
          }
          break;

        case RATE:
          value.setText("Rate this app in the Android Market");
          break;
          
        case FEEDBACK:
          value.setText("tap to send");
          break;
          
        case CME:
          value.setText("tap to change");
          break;
      }

      return row;
    }
  }
}
