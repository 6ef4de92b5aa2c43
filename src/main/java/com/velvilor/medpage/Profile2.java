/*
 * Runs the second registration or profile-editing step: the user picks a profession and specialty
 * on other screens, enters a credential, then either creates an account on the server or updates
 * the stored profile. A loading layout shows until the bound MedpageService connects, then
 * PrepareViewTask fetches channels if none are stored and builds the form. For a new user, submit
 * starts a background thread that posts the form, reads the XML reply and hands a result code
 * string to handler on the main thread, which rebuilds the form and runs the success or failure
 * step. The success and update paths both open Channels with request 2502, and its return finishes
 * this screen with result 3502.
 */
package com.velvilor.medpage;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import com.velvilor.medpage.core.ServiceLocator;

public class Profile2 extends AdActivity {

	/**
	 * Not posted to directly; startCreateUserThread passes it through ServiceLocator.serverUrl
	 * first.
	 */
	private static final String createUserURL = "https://beta.newsportal.example/iphone/newUser2.cfm";
	
	ArrayList<String> settings = new ArrayList<String>();

	TextView profValue = null;
	TextView specialtyValue = null;
	EditText credentialInput = null;
	ImageButton submitBtn = null;
	
	private MedpageService appService = null;
	
	/**
	 * Shared between the background thread that assigns it and shutdownClient; each create attempt
	 * replaces it with a fresh client.
	 */
	private HttpClient client;
	
	/**
	 * Set from the isNew extra. It decides on submit whether to create an account or update the
	 * stored profile, and whether PrepareViewTask loads the saved credential.
	 */
	Boolean isNew = false;
	/**
	 * Form values arrive as extras from the previous screen; credential is the only one edited
	 * here. All of them are sent in the create request, and all but promocode are copied into the
	 * user on success.
	 */
	String email = "";
	String password = "";
	String firstname = "";
	String lastname = "";
	String credential = "";
	String zipcode = "";
	String promocode = "";
	
	private static final int COMPLETED_CREATE = 5500;	// message from background thread when user creation completes

    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch
     * views. It reads only msg.obj, not arg1.
     */
    Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		
			// Rebuilds the form over the loading layout. Its onPostExecute cannot run until this
			// method returns, so a failure below, which zeroes profession and specialty, is
			// already applied when the form is redrawn: it then shows tap to select and a disabled
			// submit button.
			new PrepareViewTask().execute();
    		
			String resultCode = (String) msg.obj;	// type of response
    		
    		Scanner aScanner = new Scanner(resultCode);
    		
    		// a non-numeric result counts as a failure
    		switch (aScanner.hasNextInt() ? aScanner.nextInt() : -1)
    		{
    		// Only the exact value 1 counts as success. The thread posts -1 when the user ID is
    		// missing and passes any other result attribute through, e.g. 0, which lands in
    		// default.
    		case 1:
    			// success creating user
    			processCreateUserSuccess();
    			break;
    		default:
    			processCreateUserFailure();
    			break;
    		}
    	}
    };
	
    private View.OnClickListener btnSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	credential = credentialInput.getText().toString();
        	User u = appService.getConfig().getUser();
    		int profID = u.getProfessionID();
        	// Credential is required only for profession IDs 1 to 17 and for 19, 27, 35, 38 and
        	// 41. With ID 12 and an empty entry the dialog shows and nothing is sent, while ID 18
        	// skips this check, and ID 0 fails both branches so the click does nothing.
        	if (credential.length() == 0 && profID > 0 && (profID < 18 || profID == 19 || profID == 27 || profID == 35 || profID == 38 || profID == 41))
        	{
        		new AlertDialog.Builder(Profile2.this).setTitle("Data Error")
        		.setMessage("Credential is a required entry.  Please re-enter.")
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				     public void onClick(DialogInterface dlg, int sumthin) {
				     }})
				 .show();
        	}
        	else if (u.getProfessionID() > 0 && u.getSpecialtyID() > 0)
        	{
        		// Both IDs are non-zero here. A new user goes through the server create path; an
        		// existing user has the edited fields written into the stored user and pushed by
        		// updateUserProfile, then goes straight to Channels.
        		if (isNew) {
            		createNewUser();
        		}
        		else {
	        		u.setFirstName(firstname);
	        		u.setLastName(lastname);
	        		u.setZipCode(zipcode);
	        		u.setCredential(credential);
	        		appService.updateUserProfile();
	        		
	        		Intent i = new Intent(Profile2.this, Channels.class);
	    			i.putExtra("caller", "Registration");
	    			startActivityForResult(i, 2502);			
        		}
        	}
        }
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default result, so leaving early still reports RESULT_OK to the caller; it is replaced
		// by 3502 once Channels returns.
		setResult(RESULT_OK);
		
		settings.add("Profession");
		settings.add("Specialty");

		// Extras may be absent, and the string fields then keep their empty defaults. If the
		// bundle is present but a key is missing, getString sets that field to null.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{			
			if (extras.containsKey("isNew"))
				isNew = extras.getBoolean("isNew");
			
			email = extras.getString("email");
			password = extras.getString("password");
			firstname = extras.getString("firstname");
			lastname = extras.getString("lastname");
			zipcode = extras.getString("zipcode");
			promocode = extras.getString("promocode");
		}
		
		// The loading layout stays until the service connects. The form views are null until
		// PrepareViewTask finishes, so nothing may touch them before then.
		setContentView(R.layout.loading);
	    bindService(new Intent(this,
	        MedpageService.class), onService, BIND_AUTO_CREATE);		
	}
	
	@Override
	public void onDestroy()
	{
	  super.onDestroy();
	  unbindService(onService);
	}
	
	/**
	 * Needs appService bound and the form built. An ID of 0 means nothing has been chosen yet.
	 */
	void setProfessionSpecialtyValues()
	{
		if (appService.getConfig().getUser().getProfessionID() == 0)
			profValue.setText("tap to select");
		else
			profValue.setText(appService.getConfig().getUser().getProfession());
		
		if (appService.getConfig().getUser().getSpecialtyID() == 0)
			specialtyValue.setText("tap to select");
		else
			specialtyValue.setText(appService.getConfig().getUser().getSpecialty());
	}
	
	/**
	 * Submit is enabled only when both the profession and specialty IDs are non-zero.
	 */
	void setSubmitButton() {
		if (appService.getConfig().getUser().getProfessionID() != 0 && appService.getConfig().getUser().getSpecialtyID() != 0)
			submitBtn.setEnabled(true);
		else
			submitBtn.setEnabled(false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2502 is Channels, reached after a successful create or update, so this screen closes and
		// reports 3502 to its caller whatever Channels returned. 2503 and 2504 are the profession
		// and specialty pickers; their choices are read back from the stored user, not from data.
		switch (requestCode) {
		case 2502:
			setResult(3502);
			finish();
			break;
		case 2503:
		case 2504:
			// The service may have disconnected while a picker was open.
			if (appService != null)
			{
				setSubmitButton();
				setProfessionSpecialtyValues();
			}
    		break;
		}
	}
	
	private ServiceConnection onService = new ServiceConnection() {
	    public void onServiceConnected(ComponentName className,
	                                   IBinder rawBinder) {
	      // The LocalBinder cast works only for an in-process bind to MedpageService.
	      appService = ((MedpageService.LocalBinder)rawBinder).getService();
	      new PrepareViewTask().execute();
	    }

	    public void onServiceDisconnected(ComponentName className) {
	      appService = null;
	    }
	  };
	  
	/**
	 * Runs the slow service calls off the main thread, then builds the form on it. It is executed
	 * when the service connects and again after every create attempt.
	 */
	class PrepareViewTask extends AsyncTask<Void, String, Void> {

		/**
		 * Downloads the channel list only when none is stored yet, so later runs skip the network.
		 * For an existing user it loads the saved credential into the field that onPostExecute
		 * puts in the input; for a new user the typed value is kept.
		 */
		@Override
		protected Void doInBackground(Void... unused) {
			// are channels already downloaded?
			
			if (appService.getConfig().getChannels().size() == 0)
				appService.downloadChannelList();
		
			if (!isNew)
				credential = appService.getConfig().getUser().getCredential();
				
			return(null);
		}


        @Override
        protected void onPostExecute(Void unused)  {
        	
    		// Replacing the content view discards the previous views, so every reference and
    		// listener is looked up and attached again on each run.
    		int contentView = R.layout.profile2;
    		setContentView(contentView);			
        	
    		// procedures to implement content
    		
			profValue = (TextView)findViewById(R.id.profValue);
    		profValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
        			Intent i = new Intent(Profile2.this, Professions.class);
        			startActivityForResult(i, 2503);			
                }
    		});

			specialtyValue = (TextView)findViewById(R.id.specialtyValue);
			specialtyValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
        			Intent i = new Intent(Profile2.this, Specialties.class);
        			startActivityForResult(i, 2504);			
                }
    		});

    		setProfessionSpecialtyValues();
    		
    		submitBtn = (ImageButton)findViewById(R.id.submit);
    		setSubmitButton();
    		submitBtn.setOnClickListener(btnSubmit);
    		
    		credentialInput = (EditText)findViewById(R.id.credentialEntry);
    		credentialInput.setText(credential);
        }

	}

	/**
	 * Swaps in the loading layout so the submit button is gone while the request is in flight;
	 * handler restores the form when the thread reports back.
	 */
	private void createNewUser() {

		setContentView(R.layout.loading);
		((TextView)findViewById(R.id.loadingTitle)).setText("Creating Registration Profile");
		((TextView)findViewById(R.id.loadingMessage)).setText("Sending data to News Portal server . . . ");
		
		startCreateUserThread();		
	}

	/**
	 * Runs on the main thread after the thread has already stored the new user ID. It copies the
	 * submitted values into the user and saves them before opening Channels.
	 */
	private void processCreateUserSuccess()
	{
		// store settings locally
		
		appService.getConfig().getUser().setUserEmail(email);
		appService.getConfig().getUser().setUserPassword(password);
		appService.getConfig().getUser().setFirstName(firstname);
		appService.getConfig().getUser().setLastName(lastname);
		appService.getConfig().getUser().setCredential(credential);
		appService.getConfig().getUser().setZipCode(zipcode);
		
		appService.saveConfiguration();
		
		// takes them to pick channels since they are starting from scratch
		
		Intent i = new Intent(this, Channels.class);
		i.putExtra("caller", "Registration");
		startActivityForResult(i, 2502);
	}

	/**
	 * Clears the partly filled user, including any user ID, and zeroes profession and specialty so
	 * they must be picked again.
	 */
	private void processCreateUserFailure()
	{
		appService.getConfig().getUser().setUserID("");
		appService.getConfig().getUser().setUserEmail("");
		appService.getConfig().getUser().setFirstName("");
		appService.getConfig().getUser().setLastName("");
		appService.getConfig().getUser().setCredential("");
		appService.getConfig().getUser().setZipCode("");
		appService.getConfig().getUser().setProfessionID(0);
		appService.getConfig().getUser().setSpecialtyID(0);
		
		new AlertDialog.Builder(this).setTitle("Processing Error")
		.setMessage("We're sorry.  The News Portal server is unable to process your registration at this time.\n\nPlease try again later.")
		.setNeutralButton("OK", new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dlg, int sumthin) {
		     }})
		 .show();
	}
	
    /**
     * Keeps network work off the main thread. Every path through run ends by posting one message
     * to handler, which is what leaves the loading layout.
     */
    protected void startCreateUserThread() {
          Thread background = new Thread(new Runnable() {
              public void run() {
            	  
              	// Stays -1 unless the reply proves success. The error paths post whatever it holds
              	// when the throw happens, so a failure before the reply is read reports -1.
              	String resultCode = "-1";	// failed
     		    
                try {
               	  client = new DefaultHttpClient();
               	  HttpPost method = new HttpPost(ServiceLocator.serverUrl(createUserURL));
               	  
            	  List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            	  formparams.add(new BasicNameValuePair("em", email));
            	  formparams.add(new BasicNameValuePair("pw", password));
            	  formparams.add(new BasicNameValuePair("firstName", firstname));
            	  formparams.add(new BasicNameValuePair("lastName", lastname));
            	  formparams.add(new BasicNameValuePair("credential", credential));
            	  formparams.add(new BasicNameValuePair("zipCode", zipcode));
            	  // Numeric IDs are sent as decimal text from the stored user; profession and
            	  // specialty are whatever the pickers saved.
            	  formparams.add(new BasicNameValuePair("countrycode", String.format("%d", appService.getConfig().getUser().getCountry().getCountryID())));
            	  formparams.add(new BasicNameValuePair("profession", String.format("%d", appService.getConfig().getUser().getProfessionID())));
            	  formparams.add(new BasicNameValuePair("specialty", String.format("%d", appService.getConfig().getUser().getSpecialtyID())));

            	  // default channel

            	  formparams.add(new BasicNameValuePair("channels", "180"));
            	  
            	  formparams.add(new BasicNameValuePair("promocode", promocode));
            	  
            	  // The form body is encoded as UTF-8 so non-ASCII names are sent intact.
            	  UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "UTF-8");

                  try {
                	  method.setEntity(entity);
                	  ResponseHandler<String> responseHandler = new BasicResponseHandler();
                	  // BasicResponseHandler returns the body as a string and throws for a status
                	  // of 300 or above, which lands in the inner catch.
                	  String responseBody = client.execute(method, responseHandler);

           				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
           				// do not expand entity references from the server response
           				factory.setExpandEntityReferences(false);
           				DocumentBuilder builder = factory.newDocumentBuilder();
           				Document doc = builder.parse(new InputSource(new StringReader(responseBody)));

           				//get the document's root XML node
           				Element root = doc.getDocumentElement();
           				// getAttribute returns an empty string when the attribute is missing, and
           				// handler then treats the result as a failure.
           				resultCode = root.getAttribute("result");

           				// returning value 1 is pass

           				if (resultCode.equals("1")) {

           					// Success now also needs a non-empty userID element; without one the
           					// reply counts as a failure even though result was 1.
           					resultCode = "-1";

           					// check for user id

           					NodeList u = doc.getElementsByTagName("userID");

           					if (u.getLength() > 0) {
           						// The user ID is the text of the first userID element.
           						String userID = u.item(0).getFirstChild().getNodeValue();
           						if (userID != null && userID.length() > 0) {
           							appService.getConfig().getUser().setUserID(userID);
           							resultCode = "1";
           						}
           					}

           					// store last modified date

           					// returned profile modified date in RFC 1123 format
           					// Wdy, DD Mon YYYY HH:MM:SS GMT

           					String modDate = root.getAttribute("profileModifiedDate");
           					if (modDate.length() > 0) {

	   	           				// Locale.US keeps English day and month names, and applyPattern
	   	           				// replaces the medium format. Parsing with a ParsePosition returns
	   	           				// null instead of throwing when the text does not match, which
	   	           				// leaves the stored date unchanged.
	   	           				DateFormat df1 = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US);
	   	           				SimpleDateFormat df = (SimpleDateFormat)df1;

	   	           				df.applyPattern("EEE, d MMM yyyy HH:mm:ss zzz");
	   	           				ParsePosition pos = new ParsePosition(0);
	   	           				Date profileDate = df.parse(modDate, pos);

	   	           				if (profileDate != null)
	   	           					appService.getConfig().getUser().setProfileModified(profileDate);
           					}

           				}

           				// Posted before the shutdown and the tracker call, so the screen updates
           				// without waiting for them.
           				Message msg = handler.obtainMessage();
           				msg.arg1 = COMPLETED_CREATE;
           				msg.obj = resultCode;
           				handler.sendMessage(msg);

           				shutdownClient();

           				// Has its own try block so a tracker failure cannot reach the inner catch
           				// and post a second message.
           				try {
           					appService.sendTrackerEvent("Registration-New", appService.getConfig().getUser().getUserEmail());
           				}
           				catch (Throwable te) {
           					Log.e("NewsPortal New User", "Exception sending tracker event", te);
           				}
            	  
                  }
                  catch (Throwable t) {
                	  Log.e("NewsPortal New User", "Exception requesting user exists", t);
                	  shutdownClient();

                	  Message errorMsg = handler.obtainMessage();
                	  errorMsg.arg1 = COMPLETED_CREATE;
                	  errorMsg.obj = resultCode;
                	  handler.sendMessage(errorMsg);
                  }            	  
                }
                catch (Throwable t) {
              	  Log.e("NewsPortal New User", "Exception setting up request", t);
              	  shutdownClient();
              	  
              	  Message setupErrorMsg = handler.obtainMessage();
        		  setupErrorMsg.arg1 = COMPLETED_CREATE;
        		  setupErrorMsg.obj = resultCode;
        		  handler.sendMessage(setupErrorMsg);	  
                }
              }
          });
          
          background.start();
    }	

    /**
     * The null check covers a failure before any client was assigned; errors while closing are
     * only logged.
     */
    private void shutdownClient() {
    	try {
    		if (client != null)
    			client.getConnectionManager().shutdown();
    	}
    	catch (Throwable t) {
    		Log.e("NewsPortal New User", "Exception closing connection", t);
    	}
    }
}
