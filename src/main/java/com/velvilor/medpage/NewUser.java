/*
 * Collects an email and a password, each typed twice, and checks them on the device before asking
 * a server whether the email is already registered. The request runs on a worker thread, which
 * reads the "result" attribute of the XML reply and hands it to a handler on the UI thread. On 0
 * the handler opens Profile1 with the credentials and a new-user flag. On 1 or -1 it shows an
 * error and rebuilds the form. The fields emailText and passwordText hold a copy of the input
 * taken when Next is pressed; the click, the thread, the handler and the return path all read that
 * copy. A result of 3502 from Profile1 is passed back to this activity's caller.
 */
package com.velvilor.medpage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import com.velvilor.medpage.core.ServiceLocator;

public class NewUser extends AdActivity {

  /**
   * Not requested as written: each check passes it through ServiceLocator.serverUrl first.
   */
  private final static String checkUserURL = "https://www.clinicwire.example/userExists.cfm";

  /**
   * Placed in arg1 of every message the worker thread sends to the handler.
   */
  private static final int COMPLETED_CHECK = 5500;

  /**
   * A new client is created for each check, and the worker's finally block shuts down its
   * connection manager.
   */
  private HttpClient client;

  ImageButton nextBtn = null;

  EditText email1Input = null;
  EditText email2Input = null;
  EditText password1Input = null;
  EditText password2Input = null;

  /**
   * Copied from the first email and password boxes when validation passes. Used for the request,
   * for Profile1's extras and to refill the form after a failed check or a return from Profile1.
   */
  String emailText = "";
  String passwordText = "";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Null on a fresh start, so restoreMe leaves the form empty; after recreation it holds the
    // bundle saved below.
    state = savedInstanceState;
    prepareReg1Display();
  }

  @Override
  public void onPause() {

    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match the ones restoreMe reads back.
    outState.putString("email1", email1Input.getText().toString());
    outState.putString("email2", email2Input.getText().toString());
    outState.putString("password1", password1Input.getText().toString());
    outState.putString("password2", password2Input.getText().toString());
    // Encodes which box had focus: 0 for none, 1 to 4 in form order. restoreMe maps each number
    // back to the same box.
    int currentFocus = 0;
    if (email1Input.hasFocus())
      currentFocus = 1;
    else if (email2Input.hasFocus())
      currentFocus = 2;
    else if (password1Input.hasFocus())
      currentFocus = 3;
    else if (password2Input.hasFocus())
      currentFocus = 4;
    outState.putInt("focus", currentFocus);
  }

  /**
   * Never cleared, so every later prepareReg1Display call applies it again. Callers that then run
   * restoreValues replace the texts, but the saved focus still applies.
   */
  Bundle state = null;

  /**
   * Refills the four boxes and the focus from the saved bundle. Does nothing when there is no
   * bundle.
   */
  private void restoreMe() {
    if (state != null) {
      email1Input.setText(state.getString("email1"));
      email2Input.setText(state.getString("email2"));
      password1Input.setText(state.getString("password1"));
      password2Input.setText(state.getString("password2"));
      int currentFocus = state.getInt("focus");
      switch (currentFocus) {
      case 0:
        break;
      case 1:
        email1Input.requestFocus();
        break;
      case 2:
        email2Input.requestFocus();
        break;
      case 3:
        password1Input.requestFocus();
        break;
      case 4:
        password2Input.requestFocus();
        break;
      }
    }
  }

  private void restoreValues() {
    email1Input.setText(emailText);
    email2Input.setText(emailText);
    password1Input.setText(passwordText);
    password2Input.setText(passwordText);
  }

  /**
   * setContentView replaces the view tree, and the loading screen swaps the form out during a
   * check. This method therefore inflates the form again and rebinds every field reference and the
   * Next listener.
   */
  private void prepareReg1Display() {
    setContentView(R.layout.newuser);
    email1Input = (EditText) findViewById(R.id.email1Entry);
    email2Input = (EditText) findViewById(R.id.email2Entry);

    password1Input = (EditText) findViewById(R.id.password1Entry);
    password2Input = (EditText) findViewById(R.id.password2Entry);

    nextBtn = (ImageButton) findViewById(R.id.reg1next);
    nextBtn.setOnClickListener(btnNext);
    restoreMe();
  }

  /**
   * Shows a modal alert whose single OK button only dismisses it; the caller decides what happens
   * next.
   */
  private void processValidationFailure(String msg) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setTitle("Data Error").setMessage(msg).setNeutralButton("OK", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dlg, int sumthin) {
      }
    }).show();
  }

  /**
   * Request code 2512 is what onActivityResult matches to pass Profile1's finish code up to this
   * activity's caller.
   */
  private void processSuccessfulCheck() {
    Intent i = new Intent(this, Profile1.class);
    i.putExtra("email", emailText);
    i.putExtra("password", passwordText);
    i.putExtra("isNew", true);
    startActivityForResult(i, 2512);
  }

  // Receives the user check result on the UI thread
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // obj holds the root element's result attribute, or "-1" if any step failed, and Scanner
      // reads its first integer. "0" continues to Profile1, "1" means the email is already
      // registered. Any other number reaches default and leaves the loading screen showing.
      String resultCode = (String) msg.obj;
      Scanner s = new Scanner(resultCode);
      int result = s.nextInt();
      switch (result) {
      default:
        break;
      case -1:
        // exception
        processValidationFailure("We're sorry.  The ClinicWire server is not responding at this time.\n\nPlease try again later.");
        // The form was swapped out for the loading screen, so it is inflated again and refilled
        // from the copy before the user can retry.
        prepareReg1Display();
        restoreValues();
        break;
      case 0:
        // not exists - OK
        processSuccessfulCheck();
        break;
      case 1:
        // does exists
        processValidationFailure("The email address provided has already been registered on the ClinicWire server.\n\nPlease reenter or return to the Welcome window.");
        prepareReg1Display();
        restoreValues();
        break;
      }
    }
  };

  /**
   * Runs only when validation passes: it hides the keyboard, shows the loading screen, copies the
   * input and starts the check, in that order.
   */
  private OnClickListener btnNext = new OnClickListener() {
    public void onClick(View v) {
      if (validateData()) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the email box's window token, which is still valid before the form layout is
        // replaced on the next line.
        imm.hideSoftInputFromWindow(email1Input.getWindowToken(), 0);
        setContentView(R.layout.loading);
        TextView t = (TextView) findViewById(R.id.loadingTitle);
        t.setText("Validating Login Credentials");
        t = (TextView) findViewById(R.id.loadingMessage);
        t.setText("Contacting ClinicWire server . . . ");
        // email1Input still refers to the old form's EditText object, so its text can be read
        // after the loading layout has replaced it on screen.
        emailText = email1Input.getText().toString();
        passwordText = password1Input.getText().toString();
        startCheckUserThread();
      }
    }
  };

  /**
   * Stops at the first rule that fails and shows that rule's message. The order is: email not
   * empty, password at least 6 characters, emails match, email format, passwords match. Only the
   * first box of each pair is checked for length and format; the second must equal it. For
   * example, a 5-character password fails before any match check runs.
   */
  private Boolean validateData() {
    Boolean b = true;
    if (email1Input.getText().toString().length() == 0) {
      processValidationFailure("Please enter an email address.");
      b = false;
    } else if (password1Input.getText().toString().length() < 6) {
      processValidationFailure("A password of at least 6 characters is required.  Please re-enter.");
      b = false;
    } else if (!email1Input.getText().toString().equals(email2Input.getText().toString())) {
      processValidationFailure("The email addresses did not match.  Please re-enter.");
      b = false;
    } else if (!com.velvilor.medpage.extensions.StringKt.isValidEmail(email1Input.getText().toString())) {
      processValidationFailure("The text entered does not appear to be a valid email address.  Please re-enter");
      b = false;
    } else if (!password1Input.getText().toString().equals(password2Input.getText().toString())) {
      processValidationFailure("The passwords did not match.  Please re-enter.");
      b = false;
    }

    return b;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only result 3502 from the screen started with 2512 is passed up, and the activity finishes.
    // Any other return, including back, rebuilds the form from the copy.
    if (requestCode == 2512 && resultCode == 3502) {
      this.setResult(3502);
      this.finish();
    } else {
      prepareReg1Display();
      restoreValues();
    }
  }

  // Handles http communications
  protected void startCheckUserThread() {
    Thread background = new Thread(new Runnable() {
      public void run() {
        // Stays "-1" if anything throws before the attribute is read, and the handler shows "-1"
        // as server not responding.
        String resultCode = "-1";

        try {
          client = new DefaultHttpClient();
          HttpPost method = new HttpPost(ServiceLocator.serverUrl(checkUserURL));
          List<NameValuePair> formparams = new ArrayList<NameValuePair>();
          // Only the email is sent, as the form field "em", encoded as UTF-8.
          formparams.add(new BasicNameValuePair("em", emailText));
          UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
          try {
            method.setEntity(entity);
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            // BasicResponseHandler returns the body as a string and throws for status 300 or
            // higher, which leads to the inner catch with "-1".
            String responseBody = client.execute(method, responseHandler);

            // parse xml result
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references in the reply are not expanded during parsing.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(responseBody)));
            Element root = doc.getDocumentElement();
            resultCode = root.getAttribute("result");

            // The handler was created on the UI thread, so handleMessage runs there. This thread
            // only sends messages and never touches views.
            Message msg = handler.obtainMessage();
            msg.arg1 = COMPLETED_CHECK;
            msg.obj = resultCode;
            handler.sendMessage(msg);
          } catch (Throwable t) {
            Log.e("ClinicWire Check User", "Exception requesting user exists", t);
            Message errorMsg = handler.obtainMessage();
            errorMsg.arg1 = COMPLETED_CHECK;
            errorMsg.obj = resultCode;
            handler.sendMessage(errorMsg);
          }
        } catch (Throwable t) {
          // Covers failures while building the client, request or form entity; resultCode is still
          // "-1" here.
          Log.e("ClinicWire Check User", "Exception setting up request", t);
          Message errorMsg = handler.obtainMessage();
          errorMsg.arg1 = COMPLETED_CHECK;
          errorMsg.obj = resultCode;
          handler.sendMessage(errorMsg);
        } finally {
          client.getConnectionManager().shutdown();
        }
      }
    });
    background.start();
  }

}
