/*
 * Shows one article from a channel's article list, with arrows to move between articles, save and
 * share actions, an expandable CME section and a banner ad. onCreate shows a loading screen, reads
 * channelID and articleIndex from the intent, starts the AdManager and binds MedpageService. When
 * the binding completes, PrepareViewTask builds the sorted article list and then either draws the
 * article or waits for a download broadcast. The fields articles, articleIndex, currentArticle and
 * listeningForBroadcasts are shared by the task, the click listeners and the receiver. appService
 * and expirationDate must be set before buildArticleLayout runs.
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
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.prisadex.advertising.AdActivity;
import com.prisadex.advertising.AdManager;
import com.prisadex.advertising.AdView;
import com.prisadex.advertising.BannerAdView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Activity that draws the current article and also serves as the ad manager's service listener and
 * the banner's ad listener.
 */
public class ArticleView extends AdActivity implements AdManager.ServiceListener, AdView.AdListener {
	
	/**
	 * Given to the CME text container in buildCMEBlock so that btnCME can find it again through
	 * the toggle button's parent RelativeLayout.
	 */
	private static final int CME_TEXT_ID = 9997;
	/**
	 * Holds the channel's dated articles, newest first; articleIndex points into it, starts from
	 * the intent extra and moves with the arrow buttons.
	 */
	ArrayList<Article> articles = new ArrayList<Article>();
	int articleIndex = 0;
	/**
	 * PrepareViewTask sets this to the current time minus one year; an article published before it
	 * counts as expired for CME.
	 */
	private Calendar expirationDate = null;
	
	/**
	 * Tracks whether the CME text is expanded and starts expanded; buildArticleLayout declares a
	 * local of the same name, so only buildCMEBlock and btnCME read this field.
	 */
	private Boolean showCME = true;
	
	private ImageView imgView = null;
	private ImageButton leftButton = null;
	private ImageButton rightButton = null;
	
	private ImageButton saveButton     = null;
	private ImageButton shareButton    = null;
	private TextView    saveLabel      = null;
	
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected; the task, the layout code
	 * and the handlers all read it.
	 */
	private MedpageService appService = null;
	private String channelID = null;
	private Article currentArticle = null;
	
	/**
	 * Gates the receiver: set while an article body or image download is awaited and cleared when
	 * the broadcast for the current article arrives.
	 */
	private Boolean listeningForBroadcasts = false;
	
	private TextView loadingMessage = null;
	/**
	 * The saved instance bundle; it is non-null when the activity is re-created, which stops a
	 * second page-view report.
	 */
	Bundle state = null;
	
	/**
	 * Set by the ad manager callback; buildArticleLayout prepares the banner at once only when
	 * this is true, and otherwise the callback prepares it later.
	 */
	private Boolean prisadexServiceConnected = false;
	/**
	 * onAdVisible plays the show animation only while this is false.
	 */
	private Boolean adInPlace = false;
	BannerAdView mBanner = null;
	
	/**
	 * Formats the publication date as abbreviated month, day, year and 24-hour time.
	 */
	SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy HH:mm");
	
	/**
	 * Facebook client whose access token and expiry are restored from the saved configuration once
	 * the service binds.
	 */
	Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The loading layout stays visible until buildArticleLayout replaces it. The extras must
        // carry channelID and articleIndex. Binding with BIND_AUTO_CREATE starts the service if
        // needed, and the connection callback starts all further loading.
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.loading);
        loadingMessage = (TextView)findViewById(R.id.loadingMessage);
        
        Bundle extras = getIntent().getExtras();
        channelID = extras.getString("channelID");
        articleIndex = extras.getInt("articleIndex");
		
        state = savedInstanceState;
		
        AdManager manager = AdManager.getInstance();
        manager.setServiceListener(this);
        manager.start(this);
        
        bindService(new Intent(ArticleView.this, MedpageService.class), onService, Context.BIND_AUTO_CREATE);
    }
	
	@Override
	public void onDestroy() {
		// Dismisses the banner if one was created, then unbinds the connection made in onCreate.
		if (mBanner != null)
			mBanner.dismiss();
        unbindService(onService);
        super.onDestroy();
	}
	
	@Override
	public void onPause() {
		// Pairs with onResume, so download broadcasts that arrive while the activity is paused are
		// not received.
		super.onPause();
		unregisterReceiver(receiver);
	}
	
	@Override
	public void onResume() {
		// Listens for both article-download and image-download broadcasts while the activity is in
		// the foreground.
		super.onResume();
		registerReceiver(receiver, new IntentFilter("com.velvilor.medpage.service.articledownload"));
		registerReceiver(receiver, new IntentFilter("com.velvilor.medpage.service.imagedownload"));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The marker keeps the saved bundle non-empty, so on re-creation state is non-null and
		// PrepareViewTask skips page-view tracking.
		super.onSaveInstanceState(outState);
		outState.putString("restarting", "restarting");
	}
	
	private View.OnClickListener btnPlayVideo = new View.OnClickListener() {
        public void onClick(View v) {
        	// A case-insensitive ".mp3" ending sends the article to AudioPlayer; for example
        	// "clip.Mp3" becomes "CLIP.MP3" and matches. Any other URL goes to VideoPlayer. Both
        	// players receive only the article ID.
        	if (currentArticle.getVideoURL().toUpperCase().endsWith(".MP3")) {
	        	Intent i = new Intent(ArticleView.this, AudioPlayer.class);
	        	i.putExtra("articleID", currentArticle.getArticleID());
	    		startActivity(i);	
        	}
        	else {
	        	Intent i = new Intent(ArticleView.this, VideoPlayer.class);
	        	i.putExtra("articleID", currentArticle.getArticleID());
	    		startActivity(i);	
        	}
        }
    };
    
	private View.OnClickListener btnPosttest = new View.OnClickListener() {
        public void onClick(View v) {
	        	String url;
	        	// When the user has an ID, it is wrapped in fixed text and appended with "&" to
	        	// the posttest URL, so the URL is expected to carry a query string already;
	        	// otherwise the plain URL is opened.
	        	if (appService.getConfig().getUser().getUserID().length() > 0) {
		        	String strTemp1 = String.format("&req=13_h04977%s407528", appService.getConfig().getUser().getUserID());
		        	url = String.format("%s%s", currentArticle.getPosttestURL(), strTemp1);
	        	}
	        	else {
	        		url = currentArticle.getPosttestURL();
	        	}
	        	
	        	// ACTION_VIEW hands the URL to whatever app handles it, usually a browser.
	        	Intent i = new Intent(Intent.ACTION_VIEW);
	        	i.setData(Uri.parse(url));
	        	startActivity(i);
        }
    };
    
    private View.OnClickListener btnCME = new View.OnClickListener() {
        public void onClick(View v) {
        	// The toggle button and the text container are siblings in the same RelativeLayout, so
        	// the lookup goes through the button's parent.
        	LinearLayout cmeL = (LinearLayout)((RelativeLayout)v.getParent()).findViewById(CME_TEXT_ID);
        	ImageButton btn = (ImageButton)v;
        	if (showCME) {
        		// GONE removes the text from the layout so it takes no space, and the button
        		// switches to the expand icon.
        		cmeL.setVisibility(View.GONE);
        		showCME = false;
        		btn.setImageResource(R.drawable.expand);
        	}
        	else {
        		cmeL.setVisibility(View.VISIBLE);
        		showCME = true;
        		btn.setImageResource(R.drawable.contract);
        	}	
        }
    };
    
    private View.OnClickListener btnNewArticle = new View.OnClickListener() {
        public void onClick(View v) {
        	// buildArticleLayout hides the left arrow at index 0 and the right arrow at the last
        	// index, which keeps these steps inside the list bounds.
        	if (v == leftButton) {
        		articleIndex -= 1;
        		currentArticle = articles.get(articleIndex);
        	}
        	else {
        		articleIndex += 1;
        		currentArticle = articles.get(articleIndex);
        	}
        	
        	// An article with an empty body is not drawn. The activity shows the loading screen
        	// and waits for the article-download broadcast, and it asks the service for the
        	// article only when channelID is "88888".
        	if (currentArticle.getBodyText().length() > 0) {
        		buildArticleLayout();
        	}
        	else {
        		setContentView(R.layout.loading);
                loadingMessage = (TextView)findViewById(R.id.loadingMessage);
                listeningForBroadcasts = true;
                loadingMessage.setText("Downloading article content . . .");
        		if (channelID.contentEquals("88888")) {
        			appService.getSingleArticle(currentArticle.getArticleID());
        		}
        	}
        }
    };
    
    private View.OnClickListener btnSaveArticle = new View.OnClickListener() {
        public void onClick(View v) {  
        	// The saved-articles channel, keyed "99999", is created on first use and marked as
        	// already loaded, and the configuration is saved right away so the new channel
        	// persists.
        	Channel savedChannel = appService.getConfig().getSubscriptions().get("99999");
        	if (savedChannel == null) {
        		savedChannel =  new Channel("99999", "self", "Saved Articles", 99999);
        		savedChannel.setHasBeenLoaded(true);
        		appService.getConfig().getSubscriptions().put("99999", savedChannel);
        		appService.saveConfiguration();
        	}
        	
        	// The article ID is appended to the channel's keys. The save button is then hidden,
        	// and the layout hides it for any saved article, so repeat adds are normally
        	// prevented.
        	currentArticle.setHasBeenSaved(true);
        	savedChannel.getArticleKeys().add(currentArticle.getArticleID());
        	
        	appService.markArticleSaved(currentArticle);
        	saveButton.setVisibility(View.INVISIBLE);
        	saveLabel.setVisibility(View.VISIBLE);
        }
	};
	
	private View.OnClickListener btnShareArticle = new View.OnClickListener() {
        public void onClick(View v) {
        	// Offers three choices: Email (neutral), Facebook (positive) and Cancel, which simply
        	// closes the dialog.
        	new AlertDialog.Builder(ArticleView.this)
        	.setTitle("Share Article")
        	.setMessage("")
        	.setNeutralButton("Email", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			
        			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        			String sub = "Northwind Medical Article";
        			String body1 = "I thought you would like to read the attached article:\n";
        			String body2 = "Sign up for your FREE, once-daily, Medical News Daily Headlines Email at https://www.northwind.example/register.cfm. \n\n" +
        					       "Northwind Medical(R) provides physicians and 'expert patients' " +
        	        			   "real-time coverage of breaking medical news and the top stories in health and medicine. " +
        	        			   "Physicians, PAs, Nurses, and Pharmacists may also receive CME/CE credit as part of our news coverage.\n\n" +
        	        			   "Our content is reviewed and accredited by the University of Pennsylvania School of Medicine, Office of " +
        			         	   "Continuing Medical Education (OCME). OCME is accredited by the Accreditation Council for Continuing Medical Education (ACCME) " +
        			         	   "to provide CME for physicians.  There is no cost to use the service.\n\n" +
        			         	   "Visit Northwind Medical at http://www.northwind.example now.\n\n" +
        			         	   "At Northwind Medical, we are Putting Breaking Medical News into Practice(R).";
        			
        			// The email body is built as: intro line, blank line, "title - URL", blank
        			// line, then the fixed promotional text.
        			body1 += "\n\n" + currentArticle.getTitle() + " - " + currentArticle.getArticleURL() + "\n\n" + body2;
        			
        			emailIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, body1);
                	// The message/rfc822 type narrows the chooser to email-capable apps.
                	emailIntent.setType("message/rfc822");
    				startActivity(emailIntent);
        		}
        	})	        	
        	.setPositiveButton("Facebook", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			// Without a valid session, authorization runs first and its onComplete posts
        			// the article; with a valid session, the article is posted at once.
        			if (!facebook.isSessionValid()) {
	        			facebookAuthorize();
	        		}
	        		else {
	        			postArticleToFacebook();
	        		}
        		}
        	})
        	.setNegativeButton("Cancel", null)
        	.show();
        }
	};
	
	private ServiceConnection onService = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
        	// The cast to LocalBinder works only because the service runs in the same process and
        	// returns that binder.
        	appService = ((MedpageService.LocalBinder)rawBinder).getService();
        	
        	// The token is restored only when a non-empty one was saved earlier, by
        	// facebookAuthorize.
        	if (appService.getConfig().getFacebookAccessToken().length() > 0) {
        		facebook.setAccessToken(appService.getConfig().getFacebookAccessToken());
        		facebook.setAccessExpires(appService.getConfig().getFacebookTokenExpires());
        	}
        	
        	// Runs only after appService is set, since the task reads the configuration through
        	// it.
        	new PrepareViewTask().execute();
        }

        public void onServiceDisconnected(ComponentName classname) {
            appService = null;
        }
    };

	/**
	 * Loads and sorts the channel's articles off the UI thread; onPostExecute then picks between
	 * drawing the article and waiting for its download.
	 */
	class PrepareViewTask extends AsyncTask<Void, String, Void> {
		
		@Override
		protected Void doInBackground(Void... unused) {
		    Channel currentChannel;
		    // Channel "88888" reads from the configuration's search channel, and any other ID from
		    // the subscriptions map.
		    if (channelID.contentEquals("88888")) {
		    	currentChannel = appService.getConfig().getSearchChannel();
		    }
		    else {
		    	currentChannel = appService.getConfig().getSubscriptions().get(channelID);
		    }
		    
		    // Clearing first keeps a second binding from adding the articles twice.
		    articles.clear();
			for (String key : currentChannel.getArticleKeys()) {
				Article testArticle = appService.getConfig().getArticles().get(key);
				// As in ArticlesList, an article with no date is not listed, so the indexes agree.
				if (testArticle.getPubDate() != null) {
					articles.add(testArticle);
				}
			}
			// Sorts newest first: if A is older than B, compare(A, B) returns B.compareTo(A),
			// which is positive, so B comes first.
			Collections.sort(articles, new Comparator<Article>() {
				public int compare(Article first, Article second) {
					return second.getPubDate().compareTo(first.getPubDate());
				}
			});
			
			// articleIndex must fall within the filtered and sorted list, which matches the list
			// order the index came from.
			currentArticle = articles.get(articleIndex);
			
			// Articles published before this date (one year ago) are expired for CME.
			expirationDate = Calendar.getInstance();
			// Only the year is moved back by one, so the cutoff falls on the same day and time a
			// year earlier.
			expirationDate.set(Calendar.YEAR, expirationDate.get(Calendar.YEAR) - 1);
		    
		    // Only track the page view when the view is first created, not when it is restored.
		    if (state == null) {
		    	// The page-view path looks like "Android/<channel description>/<article ID>".
		    	appService.sendTrackerPageView("Android/" + currentChannel.getChannelDesc() + "/" + currentArticle.getArticleID());
		    }
		    
		    return null;
		}
		
		protected void onPostExecute(Void unused) {
			
			// The loading layout from onCreate is still on screen, so only its message changes.
			// For channel "88888" the article is requested here, and in every case the receiver
			// then waits for the download.
			if (currentArticle.getBodyText().length() > 0) {
        		buildArticleLayout();
        	}
        	else {
                listeningForBroadcasts = true;
                loadingMessage.setText("Downloading article content . . .");
        		if (channelID.contentEquals("88888")) {
        			appService.getSingleArticle(currentArticle.getArticleID());
        		}
        	}
		}
	}
	
	/**
	 * Rebuilds the entire article screen from currentArticle. It works out CME expiry and
	 * eligibility, inflates the layout, wires the buttons, marks the article read and fills the
	 * scroll view in this order: expired notice, title, image, date, description, then the CME
	 * block or a banner, body and posttest button.
	 */
	public void buildArticleLayout() {
		Calendar pubCalendar = Calendar.getInstance();
		pubCalendar.setTime(currentArticle.getPubDate());;
		Boolean isExpired = false;
		if (pubCalendar.before(expirationDate)) {
			isExpired = true;
		}
		
		// CME is shown only when all four hold: the article has CME info, it has not expired, the
		// user has CME turned on and the article was not viewed with ads.
		Boolean showCME = false;
		if (currentArticle.getCmeInfo().length() > 0 && !isExpired &&
			appService.getConfig().getUser().getCmeIsOn() && !currentArticle.getViewedWithAds() ) {
			showCME = true;
		}	
		
		// Every call inflates a fresh layout, so the button fields and their listeners are fetched
		// and set again each time.
		setContentView(R.layout.article);

		// Navigation buttons
		leftButton = (ImageButton)findViewById(R.id.leftbutton);
		rightButton = (ImageButton)findViewById(R.id.rightbutton);
		leftButton.setOnClickListener(btnNewArticle);
	    rightButton.setOnClickListener(btnNewArticle);

	    saveButton = (ImageButton)findViewById(R.id.save);
	    saveButton.setOnClickListener(btnSaveArticle);
	    saveLabel = (TextView)findViewById(R.id.savelabel);
	        
	    shareButton = (ImageButton)findViewById(R.id.share);
	    shareButton.setOnClickListener(btnShareArticle);
	        
		ViewGroup.LayoutParams current = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
																    ViewGroup.LayoutParams.WRAP_CONTENT);
		// The read flag is set locally and reported to the service only the first time the article
		// is shown.
		if (!currentArticle.getIsRead()) {
			currentArticle.setIsRead(true);
			appService.markArticleRead(currentArticle);
		}
		
		if (currentArticle.getHasBeenSaved()) {
			saveButton.setVisibility(View.INVISIBLE);
			saveLabel.setVisibility(View.VISIBLE);
		}
		else {
			saveButton.setVisibility(View.VISIBLE);
			saveLabel.setVisibility(View.INVISIBLE);
		}
		
		if (articleIndex == 0) {
			leftButton.setVisibility(View.INVISIBLE);
		}
		else {
			leftButton.setVisibility(View.VISIBLE);
		}
		
		// With a single article, index 0 is also the last index, so both arrows are hidden.
		if (articleIndex == articles.size() - 1) {
			rightButton.setVisibility(View.INVISIBLE);
		}
		else {
			rightButton.setVisibility(View.VISIBLE);
		}

		// Here is where we build the scroll view to hold the article info
		ScrollView scroll = (ScrollView)findViewById(R.id.articlescroll);
		// A ScrollView accepts only one child, so the old container is removed before a new one is
		// added.
		scroll.removeAllViews();
		LinearLayout scrollContainer = new LinearLayout(ArticleView.this);
		scrollContainer.setLayoutParams(current);
        scrollContainer.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(scrollContainer);
        
        // The red archive notice appears only for expired articles that carry CME info.
        if (isExpired && currentArticle.getCmeInfo().length() > 0) {
        	TextView expired = new TextView(ArticleView.this);
            expired.setText("From Our Archive:  Continuing education credit for this activity has expired.");
            expired.setTextColor(0xffff0000);
            expired.setPadding(10, 10, 10, 10);
            expired.setTypeface(Typeface.DEFAULT_BOLD);
            expired.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            expired.setLayoutParams(current);
            scrollContainer.addView(expired);
        }

        // Let's start with the article title
        TextView titleView = new TextView(ArticleView.this);
        // Strip the (CME) references from the title if the user has CME off or the article was viewed with ads
        if (!appService.getConfig().getUser().getCmeIsOn() || currentArticle.getViewedWithAds()) {
        	// The order of the replacements matters: "CME/CE, " is tried before "CME/CE," so the
        	// space goes too. For example, "CME/CE, Heart Study (CME/CE)" becomes "Heart Study ".
        	String newTitle = currentArticle.getTitle().replace("(CME/CE)", "");
        	newTitle = newTitle.replace("CME/CE, ", "");
        	newTitle = newTitle.replace("CME/CE,", "");
        	titleView.setText(newTitle);
        }
        else {
        	titleView.setText(currentArticle.getTitle());
        }
        titleView.setTextColor(Color.rgb(0, 104, 163));
        titleView.setPadding(10, 10, 10, 10);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleView.setLayoutParams(current);
        scrollContainer.addView(titleView);
        
        // A non-empty image URL means this article has an image associated with it
        if (currentArticle.getImageURL().length() > 0 || currentArticle.getVideoImageURL().length() > 0) {
        	buildImageBlock(scrollContainer);
        }
        
        TextView pubDate = new TextView(ArticleView.this);
        pubDate.setText(df.format(currentArticle.getPubDate()));
        pubDate.setPadding(10, 10, 10, 10);
        pubDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        pubDate.setLayoutParams(current);
        pubDate.setTextColor(Color.BLACK);
        scrollContainer.addView(pubDate);
        
        TextView desc = new TextView(ArticleView.this);
        desc.setText(currentArticle.getDescription());
        desc.setPadding(10, 10, 10, 10);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        desc.setLayoutParams(current);
        desc.setTextColor(Color.BLACK);
        scrollContainer.addView(desc);
        
        // Show the CME block when CME applies; otherwise show a banner ad
        if (showCME) {
        	buildCMEBlock(scrollContainer);
        }
        else {
        	// With profession 3, specialty 12 and ad slot "cardio", the keywords become
        	// "profession=3;specialty=12;topics=cardio".
        	String profString = String.format("profession=%d", appService.getConfig().getUser().getProfessionID());
        	String specString = String.format("specialty=%d", appService.getConfig().getUser().getSpecialtyID());
        	String topics = String.format("topics=%s", currentArticle.getAdSlot());
        	
        	String keywords = String.format("%s;%s;%s", profString, specString, topics);
        	
        	mBanner = (BannerAdView)findViewById(R.id.article_banner);
        	
        	// Showing a banner is reported to the service for this article.
        	appService.markArticleViewedWithAd(currentArticle);
        	
        	int orientation = getResources().getConfiguration().orientation;
        	// The banner is 480x32 in landscape and 320x50 in portrait.
        	if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
        		mBanner.setWidth(480);
        		mBanner.setHeight(32);
        	}
        	else {
        		mBanner.setWidth(320);
        		mBanner.setHeight(50);
        	}
        	        	
        	mBanner.setSlotName("android_articles");
        	mBanner.setSlotKeywords(keywords);
        	mBanner.setAdListener(this);
        	
        	// If the ad service has not connected yet, the banner is prepared later in
        	// onServiceConnected, which checks mBanner.
        	if (prisadexServiceConnected) {
        		mBanner.prepare();
        	}
        	else {
        		Log.e("Prisadex", "No Service Connected");
        	}
        	
        }
        
        // Okay, now add the article body text
        TextView content = new TextView(ArticleView.this);
        content.setText(currentArticle.getBodyText());
        content.setPadding(10, 10, 10, 10);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        content.setLayoutParams(current);
        content.setTextColor(Color.BLACK);
        content.setId(2222);
        scrollContainer.addView(content);
        
        // The posttest button appears only when the CME block was shown.
        if (showCME) {	        	        
        	// And finally our posttest image
			ImageButton posttestImage = new ImageButton(ArticleView.this);
			posttestImage.setOnClickListener(btnPosttest);
			posttestImage.setImageResource(R.drawable.posttestselector);
			posttestImage.setBackgroundColor(0);
			posttestImage.setPadding(0, 10, 0, 15);
			posttestImage.setLayoutParams(current);
			scrollContainer.addView(posttestImage);
        }	
	}
	
	void buildImageBlock(LinearLayout scrollContainer) {
		// Any Throwable while building the image is logged and swallowed, so the rest of the
		// article still renders without the image.
		try {
			// Here is the relative layout and its layout params
	        RelativeLayout imageContainer = new RelativeLayout(ArticleView.this);
	        imageContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
	        										ViewGroup.LayoutParams.WRAP_CONTENT));
	        scrollContainer.addView(imageContainer); 
	        
	        // Here is the image view instance
	        imgView = new ImageView(ArticleView.this);
	        imgView.setPadding(0, 5, 0, 5);
	        // The play button's BELOW rule refers to this ID.
	        imgView.setId(9999);
	        
	        InputStream imageStream = appService.getImageStream(currentArticle);
	        // A stream with more than one byte available is taken as a cached image and decoded
	        // now. Otherwise the receiver is armed and a download is requested, preferring the
	        // image URL over the video thumbnail URL; the broadcast later fills imgView.
	        if (imageStream.available() > 1) {
	        	Drawable drw = Drawable.createFromStream(imageStream, "articleImage");
	        	imgView.setImageDrawable(drw);
	        }
	        else {
        		listeningForBroadcasts = true;
        		String imageURL;
        		if (currentArticle.getImageURL().length() > 0) {
        			imageURL = currentArticle.getImageURL();
    			}
    			else {
    				imageURL = currentArticle.getVideoImageURL();
    			}
        		appService.downloadImageForArticle(currentArticle.getArticleID(), imageURL);
        	}
	        
	        // Align to the top and center horizontally
			RelativeLayout.LayoutParams layoutR = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					   ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutR.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutR.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imgView.setLayoutParams(layoutR);
				        
	        imageContainer.addView(imgView);
	        
	        // The play button is added only for articles with a video thumbnail, and it sits
	        // centered under the image.
	        if (currentArticle.getVideoImageURL().length() > 0) {
	        	ImageButton playImage = new ImageButton(ArticleView.this);
	        	playImage.setOnClickListener(btnPlayVideo);
	        	playImage.setImageResource(R.drawable.videoplaybutton);
	        	playImage.setBackgroundColor(0);
	        	playImage.setPadding(0, 5, 0, 5);
	        	
	        	RelativeLayout.LayoutParams layoutR2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					   ViewGroup.LayoutParams.WRAP_CONTENT);
	        	layoutR2.addRule(RelativeLayout.BELOW, 9999);
	        	layoutR2.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        	playImage.setLayoutParams(layoutR2);
	        	
	        	imageContainer.addView(playImage);
	        }   
			
	    } catch (Throwable t) {
				Log.e("Northwind Medical", "Exception article image", t);
	    }
	}
	
	void buildCMEBlock(LinearLayout scrollContainer) {
		// Lays out the "CME Information" header on the left, a toggle button on the right and a
		// gray text container placed below the header by its ID. The container's starting
		// visibility comes from the showCME field, so the expanded or collapsed state carries over
		// when moving between articles.
		RelativeLayout cmeContainer = new RelativeLayout(ArticleView.this);
		cmeContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
										 ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollContainer.addView(cmeContainer); 
                
        RelativeLayout.LayoutParams layoutR = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        		   ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutR.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        
        TextView headline = new TextView(ArticleView.this);
        headline.setText("CME Information");
        headline.setTextColor(Color.rgb(0, 104, 163));
        headline.setPadding(10, 10, 10, 10);
        headline.setTypeface(Typeface.DEFAULT_BOLD);
        headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        headline.setLayoutParams(layoutR);
        headline.setId(8888);
        cmeContainer.addView(headline);
        
        ImageButton cmeButton = new ImageButton(ArticleView.this);
        cmeButton.setOnClickListener(btnCME);
        cmeButton.setPadding(10, 10, 10, 10);
        cmeButton.setBackgroundColor(0);
        
        RelativeLayout.LayoutParams layoutR2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				   ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutR2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cmeButton.setLayoutParams(layoutR2);
                
        LinearLayout textContainer = new LinearLayout(ArticleView.this);
        RelativeLayout.LayoutParams layoutR3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
         				   ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutR3.addRule(RelativeLayout.BELOW, 8888);
        textContainer.setLayoutParams(layoutR3);
        textContainer.setBackgroundColor(Color.rgb(220, 220, 220));
        textContainer.setId(CME_TEXT_ID);
        
        TextView desc = new TextView(ArticleView.this);
        desc.setText(currentArticle.getCmeInfo());
        desc.setPadding(10, 10, 10, 10);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        desc.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT));
        desc.setTextColor(Color.BLACK);
        
        textContainer.addView(desc);
                
        cmeContainer.addView(textContainer);
        // This is the field, not buildArticleLayout's local, so it holds the user's last toggle.
        if (showCME) {
        	cmeButton.setImageResource(R.drawable.contract);
        	textContainer.setVisibility(View.VISIBLE);
        }
        else {
        	cmeButton.setImageResource(R.drawable.expand);
        	textContainer.setVisibility(View.GONE);
        }
        cmeContainer.addView(cmeButton);
	}
	
	private void facebookAuthorize() {
		// Requests the publish_stream and offline_access permissions. The result reaches this
		// listener through onActivityResult, and on success the token and its expiry are saved to
		// the configuration before posting. Errors are only logged or ignored.
		facebook.authorize(this, new String[] {"publish_stream", "offline_access"}, new Facebook.DialogListener() {
            public void onComplete(Bundle values) {
                appService.getConfig().setFacebookAccessToken(facebook.getAccessToken());
                appService.getConfig().setFacebookTokenExpires(facebook.getAccessExpires());
                appService.saveConfiguration();
                postArticleToFacebook();
            }
          
            public void onFacebookError(FacebookError error) {
                Log.e("facebook error", error.getMessage());
            }
          
            public void onError(DialogError e) {

            }
          
            public void onCancel() {

            }
        });
    }
	
	// Escapes a value for use inside a JSON string literal
	private static String escapeJson(String value) {
		// A null value returns null, and String.format then writes the text "null" into the JSON.
		if (value == null) {
			return null;
		}
		// Backslashes are escaped first so the backslashes added by later replacements are not
		// doubled; for example, a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	private void postArticleToFacebook() {
        Bundle params = new Bundle();
        params.putString("message", "Here's an interesting article I found on Northwind Medical");
        // The attachment JSON holds name, href and description, built from the escaped title,
        // article URL and synopsis.
        params.putString("attachment", String.format("{\"name\":\"%s\",\"href\":\"%s\",\"description\":\"%s\"}", escapeJson(currentArticle.getTitle()), escapeJson(currentArticle.getArticleURL()), escapeJson(currentArticle.getSynopsis())));

        // Opens the stream.publish dialog; every outcome is only logged.
        facebook.dialog(this, "stream.publish", params, new Facebook.DialogListener() {
			
			@Override
			public void onFacebookError(FacebookError e) {
				Log.e("facebook error", e.getLocalizedMessage());
			}
			
			@Override
			public void onError(DialogError e) {
				Log.e("facebook dialog error", e.getLocalizedMessage());
			}
			
			@Override
			public void onComplete(Bundle values) {
				Log.e("facebook complete", "complete");	
			}
			
			@Override
			public void onCancel() {
				Log.e("facebook cancel", "canceled");	
			}
		});
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwards the result to the Facebook client so that facebookAuthorize's listener gets its
	    // callback.
	    facebook.authorizeCallback(requestCode, resultCode, data);
	} 
	
	/**
	 * Attached to the banner's show animation; each of its hooks does nothing.
	 */
	Animation.AnimationListener showListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) { }
		
		@Override
		public void onAnimationRepeat(Animation animation) { }
		
		@Override
		public void onAnimationEnd(Animation animation) { }		
	};

	@Override
	public void onInterstitialDismissed(AdView adView) {
		
	}

	@Override
	public void onNoAdsAvailable(AdView adView) {
		
	}

	@Override
	public void onAdVisible(AdView adView) {
		// Plays the webviewshow animation on the banner when it becomes visible, unless adInPlace
		// is set.
		if (!adInPlace) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.webviewshow);
			anim.setAnimationListener(showListener); 										
			mBanner.startAnimation(anim);
		}
	}

	@Override
	public void onFinishedLoadingView(AdView adView) {
		
	}
	
	@Override
	public void onServiceConnected() {
		// Records that the ad service is ready and prepares a banner that buildArticleLayout has
		// already created.
		prisadexServiceConnected = true;
		if (mBanner != null) {
			mBanner.prepare();
		}
		
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored unless a download is awaited. The extra
			// "com.velvilor.medpage.msg" carries the article ID, and only a match with
			// currentArticle is acted on, so a download for an article left behind is skipped.
			if (listeningForBroadcasts) {
				Bundle bundle = intent.getExtras();
				String action = intent.getAction();
				String msg = bundle.getString("com.velvilor.medpage.msg");
			
				if (action.equals("com.velvilor.medpage.service.articledownload")) {
					if (currentArticle.getArticleID().equals(msg)) {
						listeningForBroadcasts = false;
						// Once the body has arrived, the whole screen is rebuilt, which may in
						// turn request the image and set the flag again.
						buildArticleLayout();
					}
				}
				else if (action.equals("com.velvilor.medpage.service.imagedownload")) {
					if (currentArticle.getArticleID().equals(msg)) {
						listeningForBroadcasts = false;
						// Decodes the newly stored image for the current article into the
						// ImageView created by buildImageBlock.
						Drawable drw = Drawable.createFromStream(appService.getImageStream(currentArticle), "articleImage");
			        	imgView.setImageDrawable(drw);
					}
				}
			}
		}
	};
}
