/*
 * Runs the login screen, which waits for MedpageService to bind before showing a form pre-filled
 * from the service's stored user. The validate button works only while both fields hold text.
 * Submitting swaps the form for a loading layout and asks the service to log in. Progress comes
 * back as broadcasts: the receiver moves from login to profile download, optionally after waiting
 * for countries, then to channels, and finally opens Profile1. Waiting flags record the current
 * stage and survive rotation, so a rebuilt screen can return to the loading view.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * Implements TextWatcher so one handler keeps the validate button in step with both fields.
 */
public class Login extends AdActivity implements TextWatcher
{
	//-----------------------------------------------------------------
	/* The email address and password fields */
	
	EditText emailInput = null;
	EditText passwordInput = null;
	/**
	 * An empty string means no value yet; onServiceConnected fills these from the service config
	 * only while they are empty, and prepareLoginDisplay copies them into the fields.
	 */
	String emailText = "";
	String passwordText = "";
	ImageButton validateBtn = null;
	ArrayList<String> channelsArray = new ArrayList<String>();
	//-----------------------------------------------------------------

	/* Member variable for the MedPage service */
	private MedpageService appService = null;

	/* Settings used by the system during rotations */
	Bundle state = null;
	/**
	 * Records which asynchronous step the screen is waiting on; saved in onSaveInstanceState and
	 * read back in restoreMe.
	 */
	private Boolean waitingForCountries = false;
	private Boolean waitingForLogin = false;
	private Boolean waitingForProfile = false;
	private Boolean waitingForChannels = false;

	//-----------------------------------------------------------------
	/**
	 * Activity setup
	 */
	@Override
	public void onCreate( final Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		// Kept because the views are not built until the service connects; restoreMe applies it
		// then.
		state = savedInstanceState;
		waitingForCountries = false;

		// pre-load the service so it'll be available for later
		bindService(new Intent(this, MedpageService.class), onService,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		// Pairs with the registrations in onResume, so broadcasts sent while the screen is paused
		// are not delivered here.
		unregisterReceiver( receiver );
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// One receiver is registered under six filters and tells the events apart by action.
		registerReceiver( receiver, new IntentFilter("com.velvilor.medpage.service.initialevent") );
		registerReceiver( receiver, new IntentFilter("com.velvilor.medpage.service.countries") );
		registerReceiver( receiver, new IntentFilter("com.velvilor.medpage.login.failed") );
		registerReceiver( receiver, new IntentFilter("com.velvilor.medpage.login.success") );
		registerReceiver( receiver, new IntentFilter("com.velvilor.medpage.profile.failed") );
		registerReceiver( receiver, new IntentFilter("com.velvilor.medpage.profile.success") );
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the bindService call in onCreate.
		unbindService(onService);
	}

	//-----------------------------------------------------------------
	/**
	 * Save login state
	 * Called to save the state of the child controls during stage and orientation changes
	 */
	@Override
	protected void onSaveInstanceState( final Bundle outState ) 
	{
		super.onSaveInstanceState( outState );
		// Before the service connects there is no form, so nothing is saved.
		if ( emailInput != null )
		{
			outState.putString("email", emailInput.getText().toString() );
			outState.putString("password", passwordInput.getText().toString() );
			// Focus code: 0 for neither field, 1 for email, 2 for password; restoreMe reads the
			// same values.
			int currentFocus = 0;
			if ( emailInput.hasFocus() ) currentFocus = 1;
			else if ( passwordInput.hasFocus() ) currentFocus = 2;
			outState.putInt("focus", currentFocus );
			outState.putBoolean("waitingForLogin", waitingForLogin );
			outState.putBoolean("waitingForProfile", waitingForProfile );
			outState.putBoolean("waitingForChannels", waitingForChannels );
			outState.putBoolean("waitingForCountries", waitingForCountries );
		}		
	}

	//-----------------------------------------------------------------
	/**
	 * Restore the saved settings
	 */
	private void restoreMe() 
	{
		// Cleared at the end, so later calls from prepareLoginDisplay, such as after an error
		// dialog, do not bring back stale saved text.
		if ( state != null )
		{
			emailInput.setText( state.getString( "email" ) );
			passwordInput.setText( state.getString( "password" ) );
			final int currentFocus = state.getInt( "focus" );
			switch (currentFocus )
			{
			case 1:
				emailInput.requestFocus();
				break;
			case 2:
				passwordInput.requestFocus();
				break;
			}
			// Same rule as onTextChanged: the button is enabled only when both fields are
			// non-empty.
			if ( ( emailInput.getText().length() > 0 ) && ( passwordInput.getText().length() > 0 ) )
				validateBtn.setEnabled( true );
			else
				validateBtn.setEnabled( false );
			// Restored before prepareLoginDisplay checks waitingForLogin, so a rotation during
			// login shows the loading view again.
			waitingForLogin = state.getBoolean("waitingForLogin");
			waitingForProfile = state.getBoolean("waitingForProfile");
			waitingForChannels = state.getBoolean("waitingForChannels");
			waitingForCountries = state.getBoolean("waitingForCountries");
			state = null;
		}
	}

	//-----------------------------------------------------------------
	/**
	 * Respond to the change in requirements (as events are called), determine the next stage and respond accordingly
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive( final Context context, final Intent intent ) 
		{
			final Bundle extras = intent.getExtras();
			final String action = intent.getAction();

			// Acted on only when processLogin put off the profile download because countries were
			// still loading; the download starts now.
			if ( action.equals( "com.velvilor.medpage.service.countries" ) && waitingForCountries )
			{
				waitingForCountries = false;
				waitingForProfile = true;
				appService.downloadProfile(true);
			}
			else if ( action.equals( "com.velvilor.medpage.service.initialevent" ) )
			{
				// Per the case comments, 4500 means channels are downloading and 4501 means setup
				// is complete; other stages are ignored.
				final int stage = extras.getInt( "com.velvilor.medpage.stage" );
				switch ( stage )
				{
				// downloading channels
				case 4500:
					waitingForChannels = true;
					waitingForProfile = false;
					( (TextView) findViewById( R.id.loadingMessage )).setText("Downloading list of news feeds . . . ");
					break;
				// initialization complete
				case 4501:
					waitingForChannels = false;
					waitingForLogin = false;
					waitingForProfile = false;
					// Profile1 starts with isNew false under request 2512, which onActivityResult
					// checks.
					appService.buildSubscriptions();
					final Intent i = new Intent(Login.this, Profile1.class );
					i.putExtra("isNew", false );
					startActivityForResult( i, 2512 );
					break;
				}
			}
			else if ( action.equals( "com.velvilor.medpage.login.success" ))
			{
				processLogin();
			}
			else if ( action.equals( "com.velvilor.medpage.login.failed" ) )
			{
				// the request is over, so the login form comes back when the error is dismissed
				waitingForLogin = false;
				// Scanner reads the leading integer of the code string. For example, "2" gives 2,
				// which is the password-mismatch message. A missing code becomes 0, the
				// server-not-responding message.
				final String resultCode = extras.getString( "resultCode" );
				int resultValue = 0;
				if ( resultCode != null ) resultValue = new Scanner( resultCode ).nextInt();
				processLoginFailure(  resultValue );
			}
			else if ( action.equals( "com.velvilor.medpage.profile.failed" ) )
			{
				// the profile request is over, so the login form comes back when the error is dismissed
				waitingForLogin = false;
				// A failed profile download shows the same message as result 0.
				waitingForProfile = false;
				processLoginFailure( 0 );
			}
		}
	};

	//-----------------------------------------------------------------
	/**
	 * The service connection handler
	 */
	private ServiceConnection onService = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder rawBinder) 
		{
			// cast the bounded service to a local binder
			appService = (( MedpageService.LocalBinder ) rawBinder ).getService();
			// Values that are already set are kept, so text the user submitted is not replaced by
			// the stored user on a reconnect.
			if ( emailText.equals("") )
				emailText = appService.getConfig().getUser().getUserEmail();
			if ( passwordText.equals("") )
				passwordText = appService.getConfig().getUser().getUserPassword();
			// The first form appears only here, once the service exists for login and config
			// lookups.
			prepareLoginDisplay();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) 
		{
			appService = null;
		}		
	};


	//------------------------------------------------------------------
	private void prepareLoginDisplay()
	{
		// The layout is inflated again on each call, so the fields, listeners and button state are
		// rebuilt from emailText and passwordText.
		setContentView( R.layout.login );
		emailInput = (EditText) findViewById(R.id.emailEntry );
		emailInput.setText( emailText );
		emailInput.addTextChangedListener(this);
		passwordInput = (EditText) findViewById(R.id.passwordEntry );
		passwordInput.setText( passwordText );
		passwordInput.addTextChangedListener(this);
		validateBtn = (ImageButton) findViewById(R.id.validate);
		if ( ( passwordInput.getText().length() > 0 ) 
				&& ( emailInput.getText().length() > 0 ) )
			validateBtn.setEnabled( true );
		else
			validateBtn.setEnabled(false);
		validateBtn.setOnClickListener(btnValidate);
		final ImageButton forgotBtn = (ImageButton) findViewById(R.id.forgot);
		forgotBtn.setOnClickListener( btnForgot );
		// Runs after the config values are set, so saved instance values take precedence.
		restoreMe();
		// A login that was pending at save time goes straight back to the loading layout.
		if ( waitingForLogin )
			prepareViewForLogin();

	}

	//------------------------------------------------------------------
	private View.OnClickListener btnValidate = new View.OnClickListener() {

		@Override
		public void onClick(View v) 
		{
			// dismiss the keyboard
			prepareViewForLogin();
			// The old field references still hold the typed text after the layout swap, so they
			// are read here.
			emailText = emailInput.getText().toString();
			passwordText = passwordInput.getText().toString();
			waitingForLogin = true;
			// The outcome comes back through the login success and failure broadcasts.
			appService.login( emailText, passwordText );
		}
	};

	private void prepareViewForLogin()
	{
		final InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Uses the email field's window token to close the keyboard before the form is replaced.
		imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
		// display/update the loading view
		setContentView(R.layout.loading);
		((TextView) findViewById(R.id.loadingTitle)).setText("Verify Login");
		final TextView msg = (TextView) findViewById(R.id.loadingMessage);
		// The default message is replaced by the profile message, then by the channels message, so
		// channels wins when both flags are set.
		msg.setText("Contacting MedPage Today server . . . ");
		if ( waitingForProfile ) msg.setText("Downloading User Profile . . .  ");
		if ( waitingForChannels ) msg.setText("Downloading list of news feeds . . . ");
	}
	//-----------------------------------------------------------------
	/**
	 * Text handlers
	 */

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{

		// Called for edits in either field, because both share this watcher.
		if ( ( emailInput.getText().length() > 0 ) && ( passwordInput.getText().length() > 0 ) )
			validateBtn.setEnabled( true );
		else
			validateBtn.setEnabled( false );
	}

	@Override
	public void afterTextChanged(Editable s) 
	{

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{

	}

	//-----------------------------------------------------------------
	/**
	 * The forgot password button handler
	 */
	private View.OnClickListener btnForgot = new View.OnClickListener() {

		@Override
		public void onClick(View v) 
		{
			// Passes the current email text so the reset screen can use it; the result arrives
			// under 2591.
			final Intent i = new Intent(Login.this, ForgotPassword.class);
			final String email = emailInput.getText().toString();
			i.putExtra("email", email );
			startActivityForResult(i, FORGOT_PASSWORD_ACTIVITY);
		}
	};

	private static final int FORGOT_PASSWORD_ACTIVITY = 2591;
	private void processLogin() 
	{
		// Logs a tracker event with the email held in the service config.
		appService.sendTrackerEvent("Registration-Update", appService.getConfig().getUser().getUserEmail() );

		( (TextView) findViewById(R.id.loadingMessage) ).setText("Downloading User Profile . . .  ");
		// While the service is still fetching countries, the profile download waits for the
		// countries broadcast.
		if ( !appService.isGettingCountries )
		{
			appService.downloadProfile( true );
			waitingForProfile = true;
		}
		else
			waitingForCountries = true;
	}
	//------------------------------------------------------------------
	private void processLoginFailure( final int resultValue ) 
	{
		// Result codes map to messages: 0 to server not responding, 2 to wrong password, 3 to
		// unknown email; any other value, such as 1, gives "Unknown error".
		String msg = "";
		switch ( resultValue )
		{
		case 0:
			msg = "The MedPage Today server is not responding at this time.\n\nPlease try again later.";
			break;
		case 2:
			msg = "The password you entered does not match our records.";
			break;
		case 3:
			msg = "The email address you entered does not appear in our server records.";
			break;
		default:
			msg = "Unknown error";
		}
		new AlertDialog.Builder( Login.this ).setTitle( "Login Error" )
				.setMessage( msg )
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ){
						// Rebuilds the form from emailText and passwordText, which are the values
						// just submitted, so the user can correct them.
						prepareLoginDisplay();
					}
				}).show();
	}
	//------------------------------------------------------------------
	@Override
	public void onActivityResult( final int requestCode, final int resultCode, final Intent data )
	{

		// A 3502 result from Profile1 is passed up to this screen's caller, and the screen
		// finishes. Any other result redraws the form if the service is bound; otherwise
		// onServiceConnected draws it later.
		if (( requestCode == 2512 )
				&&( resultCode == 3502 ))
		{
			setResult( 3502 );
			finish();
		}
		// rebuild the login display once the service is bound
		if ( appService != null )
			prepareLoginDisplay();
	}
}
