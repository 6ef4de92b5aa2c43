/*
 * Shows a loading screen while binding to MedpageService, then decides whether the user sees the
 * registration welcome screen. Once the service connects, or a grace-period broadcast arrives,
 * processGracePeriod stores a 14-day grace period if none exists and compares it with the current
 * time. While the period lasts, a dialog offers to register now or continue unregistered. After it
 * expires, the welcome layout is built at once. The welcome buttons start the registration or
 * login screen, and a 3502 result from those screens is passed back as this activity's own result
 * before it finishes.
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
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Welcome extends AdActivity {
    
    private static final String WELCOME_URL = "file:///android_asset/welcome.html";
    /**
     * Number of days added to the current time when the config holds no expiry date.
     */
    private static final int GRACE_PERIOD_DEFAULT = 14;
    /**
     * The register-now button gets this id so the already-registered button can be placed above it
     * with RelativeLayout.ABOVE.
     */
    private static final int REG_NOW_ID = 88889;
    
    /**
     * Set in onServiceConnected and cleared on disconnect; the click handlers and
     * processGracePeriod dereference it directly.
     */
    private MedpageService appService = null;



    private View.OnClickListener btnRegisterNow = new View.OnClickListener() {
    	
		public void onClick(View v) {
			// Country download is started before the new-user screen opens; request code 2511 is
			// matched in onActivityResult.
			appService.downloadCountries();
			Intent i = new Intent(Welcome.this, NewUser.class);
        	startActivityForResult(i, 2511);
		}
    };
    
    private View.OnClickListener btnAlreadyRegistered = new View.OnClickListener()
    {
		public void onClick(View v)
		{
			appService.downloadCountries();
			Intent i = new Intent(Welcome.this, Login.class);
        	// Request code 2509 is matched in onActivityResult.
        	startActivityForResult(i, 2509);
		}
    };

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The loading layout stays up until processGracePeriod swaps in the welcome layout or
        // closes the activity.
        setContentView(R.layout.loading);
        TextView msg = (TextView)findViewById(R.id.loadingMessage);
        msg.setText("Contacting MedPage Today server . . .");
        bindService(new Intent(this, MedpageService.class), onService, Context.BIND_AUTO_CREATE);
    }
    
    private ServiceConnection onService = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            appService = ((MedpageService.LocalBinder) rawBinder).getService();
            // If the service is still fetching the grace period, processing waits for the
            // graceperioddownload broadcast that the receiver handles.
            if (!appService.isGettingGracePeriod)
            	processGracePeriod();
        }

        public void onServiceDisconnected(ComponentName className) {
            appService = null;
        }
    };
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.velvilor.medpage.service.graceperioddownload"))
				processGracePeriod();
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in onCreate.
		unbindService(onService);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The receiver is registered only between onResume and onPause, so a broadcast sent while
		// paused is not received.
		this.unregisterReceiver(this.receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.registerReceiver(this.receiver, new IntentFilter("com.velvilor.medpage.service.graceperioddownload"));
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        case 2509:
        case 2510:
        case 2511:
        	// Only 3502 is forwarded, and it finishes this activity; any other result leaves the
        	// welcome screen showing. Code 2510 is accepted too, though nothing here launches with
        	// it.
        	if (resultCode == 3502) {
	        	setResult(3502);
	        	finish();
        	}
			break;
		default:
			break;
		}
    }
    
    public void buildViewLayout()
    {
    	ViewGroup.LayoutParams layoutP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // findViewById needs the welcome layout already set, which is why every caller runs
        // setContentView(R.layout.welcome) first.
        RelativeLayout welcomeLayout = (RelativeLayout)findViewById(R.id.welcomeLayout);
        welcomeLayout.setBackgroundColor(Color.rgb(200, 200, 200));
        
        DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int width = dm.widthPixels;
    	int height = dm.heightPixels;
    	// The scroll area takes 90% of the screen width, e.g. 480 px becomes 432.0, truncated to
    	// 432 below.
    	float newWidth = (float) (width * .9);
    	int newHeight;
    	// Heights are raw pixels: 854 gives 475, 600 gives 265 and 320 gives 180.
    	if (height >= 800)
    		newHeight = 475;
    	else if (height >= 480)
    		newHeight = 265;
    	else
    		newHeight = 180;
    	
    	ScrollView scroll = new ScrollView(this);
    	RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
    			(int) newWidth, newHeight);
    	// Anchors the scroll area under the banner view from the welcome layout.
    	scrollParams.addRule(RelativeLayout.BELOW, R.id.navBannerWelcome);
    	scrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	
    	scroll.setLayoutParams(scrollParams);
    	if (height >= 800)
    		scroll.setPadding(0, 20, 0, 20);
    	else if (height >= 480)
    		scroll.setPadding(0, 15, 0, 15);
    	else
    		scroll.setPadding(0, 10, 0, 10);
    	LinearLayout scrollContainer = new LinearLayout(this);
        scrollContainer.setLayoutParams(layoutP);
        scrollContainer.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds a single child, so the WebView goes inside this vertical container.
        scroll.addView(scrollContainer);
        
        welcomeLayout.addView(scroll);
    	
        WebView webView = new WebView(this);
        webView.setLayoutParams(layoutP);
        webView.loadUrl(WELCOME_URL);
        scrollContainer.addView(webView);

        ImageButton regNowButton = new ImageButton(this);
        regNowButton.setOnClickListener(btnRegisterNow);
        if (height >= 800)
        	regNowButton.setPadding(0, 20, 0, 40);
        else if (height >= 480)
        	regNowButton.setPadding(0, 10, 0, 15);
        else
    		regNowButton.setPadding(0, 3, 0, 3);
        regNowButton.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams regNowParams =
        	new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        				RelativeLayout.LayoutParams.WRAP_CONTENT);
        regNowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        regNowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        regNowButton.setLayoutParams(regNowParams);
        // The id must be set before alreadyParams refers to it with ABOVE.
        regNowButton.setId(REG_NOW_ID);
        regNowButton.setImageResource(R.drawable.registernowselector);
        welcomeLayout.addView(regNowButton);

        ImageButton alreadyButton = new ImageButton(this);
        alreadyButton.setOnClickListener(btnAlreadyRegistered);
        if (height >= 800)
        	alreadyButton.setPadding(0, 20, 0, 20);
        else if (height >= 480)
        	alreadyButton.setPadding(0, 10, 0, 3);
        else
        	alreadyButton.setPadding(0, 3, 0, 3);
        alreadyButton.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams alreadyParams =
        	new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        				RelativeLayout.LayoutParams.WRAP_CONTENT);
        alreadyParams.addRule(RelativeLayout.ABOVE, REG_NOW_ID);
        alreadyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        alreadyButton.setLayoutParams(alreadyParams);
        alreadyButton.setImageResource(R.drawable.alreadyregisteredselector);
        welcomeLayout.addView(alreadyButton);
    }
    
    void processGracePeriod()
    {
    	// On first run nothing is stored, so now plus 14 days is written to the config and later
    	// runs reuse that same expiry.
    	if (appService.getConfig().getGracePeriodExpires() == null) {
    		Date now = new Date();
    		Calendar today = Calendar.getInstance();
    		today.setTime(now);
    		today.add(Calendar.DAY_OF_YEAR, Welcome.GRACE_PERIOD_DEFAULT);
    		appService.getConfig().setGracePeriodExpires(today.getTime());
    	}
    	
    	Date current = new Date();
    	// compareTo below zero means the current time is still before expiry; at or past expiry
    	// the else branch skips the dialog.
    	if (current.compareTo(appService.getConfig().getGracePeriodExpires()) < 0) {
    		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
			String dateString = df.format(appService.getConfig().getGracePeriodExpires());
			final String msg = String.format(
					"Registration with MedPage Today is required in order to use this app.  However, you may continue to use the app unregistered until the grace period expires on %s.\n\nIf you are already registered with MedPage Today or you would like to register now, tap on 'OK'.  Tap on 'Remind Me' to continue using the app during the grace period.",
					dateString);
    		
			new AlertDialog.Builder(this)
			.setTitle("Registration")
			.setMessage(msg)
			.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int sumthin) {
					// Choosing OK shows the welcome screen, which offers registering or logging
					// in.
					setContentView(R.layout.welcome);
					buildViewLayout();
				}
			})
			.setNegativeButton("Remind Me", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dlg, int sumthin) {
					appService.getConfig().getUser().setProfessionID(-1);	// Unregistered
					appService.getConfig().getUser().setSpecialtyID(-1);
					// Finishes with 3502, the same code onActivityResult forwards after login or
					// registration.
					setResult(3502);
					finish();	// Remind me later
				}
			})
			.show();
    	}
    	else {
    		// Once the grace period has expired there is no option to continue unregistered; only
    		// the welcome screen is shown.
    		setContentView(R.layout.welcome);
    		buildViewLayout();
    	}
    }
}
