/*
 * Runs the app's background work as a bound Android service: it loads and saves a serialized
 * Configuration, wraps a SQLite-backed Database, and talks to the news server through Apache
 * HttpClient, parsing each XML reply with DOM. Each network task runs on its own new Thread and
 * reports back with sendBroadcast intents. A full refresh is a chain: each worker posts a stage
 * code to the handler, and the handler, running on the thread that created the service, starts the
 * next worker in the order channel list, article lists, database cleanup, article content, then
 * images. Workers read and write the shared config, countries and profileChannelsArray fields
 * without any locking. saveConfiguration writes to a temporary file that replaces config.ser only
 * after it reads back with a user, a last-download date and an article map.
 */
package com.velvilor.medpage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import com.velvilor.medpage.core.ServiceLocator;

public class MedpageService extends Service {
	/**
	 * Set true just before the grace-period worker starts and back to false in that worker's
	 * finally block, so callers can tell whether a fetch is still running; isGettingCountries
	 * below is cleared the same way on both the success and the failure path of the country
	 * download.
	 */
	public Boolean isGettingGracePeriod = false;
	public Boolean isGettingCountries = false;
	/**
	 * Stage codes travel in Message.arg1 and reach receivers as the BROADCAST_STAGE extra; the
	 * handler also uses the bare numbers 4500 to 4507 for the refresh chain, so a new code must
	 * not reuse any value in 4500 to 4515.
	 */
	public static final int COMPLETED_SEARCH_REQUEST = 4512;
	public static final int PROCESSING_SEARCH_ITEMS = 4513;
	public static final int SEARCH_NO_ITEMS = 4514;
	public static final int SEARCH_FAILURE = 4515;
	public static final int SENDING_SEARCH_REQUEST = 4510;
	public static final int RECEIVED_SEARCH_RESPONSE = 4511;
	public static final int CLEANING_DATABASE = 4508;
	public static final int COMPLETED_CLEANING_DATABASE = 4509;
	/**
	 * Intent actions and extra keys. BROADCAST_ACTION carries the progress extras built in
	 * handleMessage, the article and image actions carry an article ID, and the login, profile,
	 * countries and grace-period actions signal that a worker has finished or failed.
	 */
	public static final String BROADCAST_ACTION = "com.velvilor.medpage.service.initialevent";
	public static final String BROADCAST_ACTION_ARTICLE = "com.velvilor.medpage.service.articledownload";
	public static final String BROADCAST_ACTION_COUNTRIES = "com.velvilor.medpage.service.countries";
	public static final String BROADCAST_ACTION_GRACE_PERIOD = "com.velvilor.medpage.service.graceperioddownload";
	public static final String BROADCAST_ACTION_IMAGE = "com.velvilor.medpage.service.imagedownload";
	public static final String BROADCAST_PROFILE_SUCCESS = "com.velvilor.medpage.profile.success";
	public static final String BROADCAST_PROFILE_FAILED = "com.velvilor.medpage.profile.failed";
	public static final String BROADCAST_LOGIN_SUCCESS = "com.velvilor.medpage.login.success";
	public static final String BROADCAST_LOGIN_FAILED = "com.velvilor.medpage.login.failed";
	public static final String BROADCAST_MESSAGE = "com.velvilor.medpage.msg";
	public static final String BROADCAST_POSITION = "com.velvilor.medpage.postion";
	public static final String BROADCAST_STAGE = "com.velvilor.medpage.stage";
	/**
	 * Sent to the search endpoint as the maxArticles form field; the result loop itself counts the
	 * item elements that actually come back.
	 */
	private static final int MAX_SEARCH_ARTICLES = 300;
	/**
	 * Endpoint templates; every request passes its URL through ServiceLocator.serverUrl first, and
	 * the %s placeholders are filled with String.format (user ID, device ID or article ID) by the
	 * method that uses each one.
	 */
	private final String updateProfileURL = "http://www.healthnews.example/iphone/updateProfile.cfm";
	private final String searchURL = "http://www.healthnews.example/iphone/searchRequest.cfm";
	private static final String loginURL = "https://www.healthnews.example/loginRequest.cfm";
	private final String gracePeriodURL = "https://www.healthnews.example/getDaysToRegister.cfm";
	private final String countriesURL = "http://www.healthnews.example/iphone/getCountries.cfm";
	private static final String articlesViewedURL =  "http://www.healthnews.example/iphone/articlesReadWithAds.cfm";
	private final String installationURL = "http://www.healthnews.example/android/analytics/installation.cfm?udid=%s";
	public static final String channelsURL = "http://www.healthnews.example/iphone/channelList.cfm?userid=%s";
	private static final String profileRequestURL = "http://www.healthnews.example/iphone/profileRequest.cfm?req=134977%s407528";
	public static final String articleDownloadURL = "http://www.healthnews.example/iphone/fullstory2.cfm?tbid=%s";
	public static final int US_COUNTRY_CODE = 840;
	public static final String ratingURL = "market://details?id=com.velvilor.medpage";
	GoogleAnalyticsTracker tracker;
	/**
	 * Returned by onBind, so clients in the same process can cast it to LocalBinder and call
	 * getService to reach this instance directly.
	 */
	private final Binder binder = new LocalBinder();
	private Database database = null;
	private Configuration config = null;
	/**
	 * Chooses between a full refresh and a channel-list-only fetch. The channel-list worker and
	 * the handler read it while later stages run, so the value set by the most recent
	 * beginInitialProcessing or downloadChannelList call governs, and starting one while the other
	 * is running changes the behaviour of both.
	 */
	private Boolean isChannelListOnly = false;
	/**
	 * Number of days added to today when the grace-period request fails or its body is not a bare
	 * integer.
	 */
	public static final int DEFAULT_GRACE_PERIOD = 5;
	/**
	 * Page template with three %s slots, filled in order: the ad slot name for GA_googleAddSlot, a
	 * script body such as the output of getAdUserAttributes, and the same slot name again for
	 * GA_googleFillSlot.
	 */
	private final String adHTML = "<html><head><script type=\"text/javascript\" src=\"http://partner.googleadservices.com/gampad/google_service.js\"></script><script type=\"text/javascript\">GS_googleAddAdSenseService(\"ca-pub-XXXXXXXXXXXXXXXX\");GS_googleEnableAllServices();</script><script type=\"text/javascript\">GA_googleAddSlot(\"ca-pub-XXXXXXXXXXXXXXXX\", \"%s\");</script><script type=\"text/javascript\">GA_googleFetchAds();</script><!-- END OF TAG FOR head SECTION --></head><body style=\"padding:0px;margin:0;text-align:center\"><script language=\"JavaScript\">%s</script><script type=\"text/javascript\">GA_googleFillSlot(\"%s\");</script></body></html>";
	/**
	 * Refilled in place by the country worker (cleared, then added to), so a reference returned by
	 * getCountries sees the new contents without being fetched again.
	 */
	private Collection<Country> countries = new ArrayList<Country>();
	/**
	 * Channel IDs from the last downloaded profile; buildSubscriptions turns them into
	 * subscriptions.
	 */
	ArrayList<String> profileChannelsArray = new ArrayList<String>();
	
	// Turns the stage codes posted by the worker threads into progress broadcasts
	Handler handler = new Handler() {
		// msg.arg1 picks the stage; arg2 and obj carry a position or a text where a case uses
		// them. Positions run on a 0 to 10000 scale: 4000 while the channel list is read, 5000 to
		// 9999 for article lists, 9999 during cleanup and 10000 when a chain or a search ends.
		// Cases that return send no broadcast at all, and an unknown code falls through with an
		// empty message and position 0.
		@Override
		public void handleMessage(Message msg) {
			String broadcastMessage = "";
			int position = 0;
			switch(msg.arg1) {
				case 4500:
					broadcastMessage = "Processing current list of News Channels . . . ";
					position = 4000;
					break;
					
				case 4502:
					broadcastMessage = String.format("Processing article list for %s", msg.obj);
					position = msg.arg2;
					break;
					
				// Article lists are done: the current time is stored as the last download date on
				// this handler's thread, and only then does cleanup start.
				case 4503:
					broadcastMessage = "Cleaning article database";
					position = 9999;
					config.setLastDownload(new Date());
					startCleanupThread();
					break;
					
				// Channel list finished. In channel-list-only mode the chain stops here, but the
				// broadcast still goes out with an empty message and position 5000.
				case 4501:
					if(isChannelListOnly == false) {
						startArticleListThread();
					}	
					position = 5000;
					break;
				
				// Cleanup finished, so the article-content worker starts next.
				case COMPLETED_CLEANING_DATABASE:
					broadcastMessage = "";
					position = 10000;
					startArticleThread();
					break;
					
				// These codes produce no broadcast. 4507 comes from the article-content worker and
				// starts the image batch, and CLEANING_DATABASE is posted once per stored row with
				// a fraction in obj that nothing here reads.
				case 4504:
				case 4506:
					return;
					
				case 4507:
					startArticleImageBatchThread();
					return;
					
				case CLEANING_DATABASE:
					return;
					
				case SENDING_SEARCH_REQUEST:
					broadcastMessage = "Sending search request to HealthNews . . .";
					position = 1000;
					break;
					
				case RECEIVED_SEARCH_RESPONSE:
					// arg2 holds the server's recordCount, so a count of 42 reads "Processing 42
					// articles with search term".
					int recCount = new Integer(msg.arg2);
					broadcastMessage = String.format("Processing %d articles with search term",recCount);
					position = 3000;
					break;
					
				case PROCESSING_SEARCH_ITEMS:
					broadcastMessage = (String)msg.obj;
					position = msg.arg2;
					break;
					
				// All three ways a search can end report position 10000 with an empty message;
				// receivers tell them apart only by the BROADCAST_STAGE extra.
				case COMPLETED_SEARCH_REQUEST:
					broadcastMessage = "";
					position = 10000;
					break;			
					
				case SEARCH_NO_ITEMS:
					broadcastMessage = "";
					position = 10000;	
					break;
					
				case SEARCH_FAILURE:
					broadcastMessage = "";
					position = 10000;
					break;
					
			}
			Intent broadCastIntent = new Intent(BROADCAST_ACTION);
			broadCastIntent.putExtra(BROADCAST_MESSAGE,broadcastMessage);
			broadCastIntent.putExtra(BROADCAST_POSITION,position);
			broadCastIntent.putExtra(BROADCAST_STAGE, msg.arg1);
			sendBroadcast(broadCastIntent);
		}
	};
	
	/**
	 * getService is package-private, so only classes in this package can reach the service through
	 * the binder.
	 */
	public class LocalBinder extends Binder {
		MedpageService getService() {
            return MedpageService.this;
        }
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
		
	@Override
	public void onCreate() {
		super.onCreate();
		
		SQLiteDatabase sqldb = new DatabaseHelper(this).getWritableDatabase();
		database = new Database(sqldb);
		
		try
		{
			FileInputStream fileIn = openFileInput("config.ser");
			ObjectInputStream in = new ObjectInputStream(fileIn);
			config = (Configuration) in.readObject();
			in.close();
		}
		catch(Exception ex)
		{
			Log.e("onCreate","config is null");
			Log.e("onCreate",String.valueOf(ex.getMessage()));
			config = new Configuration();
		}

		// A loaded configuration without a user is discarded completely rather than patched.
		if(config.getUser() == null)	{
			config = new Configuration();	
		}
		
		if(config.getAskToRate() == null) {
			config.initializeAskToRate();
		}
		
		// Covers a fresh Configuration that also has no user, so every later line can dereference
		// getUser().
		if(config.getUser() == null) {
			config.setUser(new User());	
		}
		if(config.getUser().getCmeIsOn() == null) {
			config.getUser().setCmeIsOn(true);
		}
		
		// Seeds a fixed early timestamp. The channel-list worker downloads the server profile
		// whenever the local timestamp is before the server's, so a user with no recorded edit
		// takes the server copy.
		if(config.getUser().getProfileModified() == null) {
			SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,Locale.US);
			dateFormat.applyPattern("dd MMM yyyy HH:mm:ss ZZZZZ");
			ParsePosition pos = new ParsePosition(0);
			Date profileModified = dateFormat.parse("01 Jan 2000 00:00:00 EST",pos);
			config.getUser().setProfileModified(profileModified);
		}
		
		// A grace period is fetched only for a user without a user ID who has no expiry yet; once
		// an expiry is stored, this call is not made again from here.
		if((config.getUser().getUserID().length() == 0) && (config.getGracePeriodExpires() == null)) {
			getGracePeriod();
		}
		
		// Replaces a null token with an empty string and a zero expiry, so both fields are
		// non-null afterwards.
		if(config.getFacebookAccessToken() == null) {
			config.setFacebookAccessToken("");
			config.setFacebookTokenExpires(0L);
		}
		
		// Starts the analytics tracker and logs a Start App event labelled with the device's
		// ANDROID_ID; sendTrackerEvent already dispatches, so the extra dispatch sends nothing
		// new.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-XXXXXXX-X", this);
		String id = android.provider.Settings.Secure.getString(this.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
		sendTrackerEvent("Start App",id);  
		tracker.dispatch();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		tracker.stop();
		database.closeDB();
	}
	
	/**
	 * Writes config to temp.ser first and replaces config.ser only when verifyConfigurationFile
	 * can read that copy back, so a write that fails partway leaves the previous config.ser in
	 * place. Errors are logged and swallowed and the caller gets no result. Workers call this from
	 * their own threads while other threads may be changing config.
	 */
	public void saveConfiguration() {
		FileOutputStream fileOut = null;
		try {
			fileOut = openFileOutput("temp.ser",Context.MODE_PRIVATE);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			out.writeObject(config);
			out.close();
		}
		catch(FileNotFoundException ex)
		{
			Log.d("Serialize Out","File Not Found");
			Log.e("Serialize Config","Creating output stream", ex);
		}
		catch(IOException ex)
		{
			Log.e("Serialize Out","Serialize Object", ex);
		}
		catch(Throwable ex)
		{
			Log.e("Serialize Out","Unknown exception",ex);
		}
		finally
		{
			// Closing the raw stream again covers the paths where the ObjectOutputStream was never
			// created or never closed.
			if(fileOut != null) {
				try {
					fileOut.close();
				}
				catch(IOException ex) {
				}
			}
		}
		// File.renameTo is not guaranteed to overwrite an existing target, so config.ser is
		// deleted before temp.ser is renamed onto it.
		if(verifyConfigurationFile()) {
			File f = new File(getFilesDir(),"temp.ser"); 
			File f2 = new File(getFilesDir(),"config.ser");
			if(f2.exists()) {
				boolean success = f2.delete();
				if(success) {
					Log.e("delete","success");
				}
				else {
					Log.e("delete","failure");
				}
			}
			boolean success = f.renameTo(new File(getFilesDir(), "config.ser")); 
			if(success) {
				Log.e("rename","success");
			}
			else {
				Log.e("rename","failure");
			}
		}
	}
	
	/**
	 * Returns true only if temp.ser deserializes to a Configuration whose user, last-download date
	 * and article map are all non-null; any exception, such as a missing file or a different
	 * class, yields false. While the last-download date is still null, no save replaces
	 * config.ser.
	 */
	private boolean verifyConfigurationFile() {
		boolean rVal = false;
		
		try
		{
			FileInputStream fileIn = openFileInput("temp.ser");
			ObjectInputStream in = new ObjectInputStream(fileIn);
			Configuration newConfig = (Configuration) in.readObject();
			in.close();
			rVal = ((newConfig.getUser() != null) && (newConfig.getLastDownload() != null) && (newConfig.getArticles() != null)); 
		}
		catch(Exception ex)
		{
			// we'll keep the default value
		}	

		return rVal;
	}
	
	/**
	 * Builds two GA_googleAddAttr calls from the user's profession and specialty IDs; IDs 3 and 17
	 * give profession "3" and specialty "17". The %d conversions require both getters to return
	 * integer types.
	 */
	String getAdUserAttributes() {
		String rVal= String.format("GA_googleAddAttr(\"profession\", \"%d\");\nGA_googleAddAttr(\"specialty\", \"%d\");\n",config.getUser().getProfessionID(),config.getUser().getSpecialtyID());
		return rVal;
	}
	
	String getAdHTML() {
		return adHTML;
	}
	
	Configuration getConfig() {
		return config;
	}
	
	Collection<Country> getCountries() {
		return countries;
	}
	
	/**
	 * Reads the stored image bytes from the database on every call; nothing is cached here.
	 */
	ByteArrayInputStream getImageStream(Article a) {
		byte[] img = database.readImageDataForArticle(a);
		ByteArrayInputStream is = new ByteArrayInputStream(img);
		return is;
	}
	
	/**
	 * Both entry points share the channel-list worker; the flag they set decides whether the
	 * handler goes on into article lists (false) or stops after the channel list (true).
	 */
	void beginInitialProcessing() {
		isChannelListOnly = false;
		startChannelListThread();
	}
	
	void downloadChannelList() {
		isChannelListOnly = true;
		startChannelListThread();
	}
	
	/**
	 * Adds a subscription for each profile ID that is not subscribed yet, using the first channel
	 * in config.getChannels() with the same ID. IDs with no matching channel are skipped, and
	 * subscriptions missing from the profile stay in place, so this call only ever adds to the
	 * map.
	 */
	public void buildSubscriptions() {
		for(String channelID:profileChannelsArray) {
			Channel c = config.getSubscriptions().get(channelID);
			if(null == c) {
				for(Channel c2: config.getChannels()) {
					if(c2.getChannelID().equals(channelID)) {
						config.getSubscriptions().put(channelID, c2); 
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Saves locally first, so the edit is kept even when the user has no user ID and no upload
	 * happens.
	 */
	void updateUserProfile() {
		saveConfiguration();
		if(config.getUser().getUserID().length() > 0) {
			startProfileUpdateThread();
		}
	}
	
	/**
	 * Each of these marks is dropped without notice when the static Database.db handle is null.
	 */
	void markArticleRead(Article currentArticle) {
		if(Database.db != null) {
			database.markArticleRead(currentArticle);
		}
	}
	
	void markArticleSaved(Article currentArticle) {
		if(Database.db != null) {
			database.markArticleSaved(currentArticle);
		}
	}
	
	void markArticleNotSaved(Article a) {
		if(Database.db != null) {
			database.markArticleNotSaved(a);
		}
	}
	
	void markArticleViewedWithAd(Article a) {
		if(Database.db != null) {
			database.markViewedWithAdsForArticle(a);
		}
	}
	
	ArrayList<Specialty> readSpecialties() {
		return database.readSpecialties();
	}
	
	String readSpecialtyForID(int nodeValue) {
		return database.readSpecialtyForID(nodeValue);
	}
	
	ArrayList<Profession> readProfessions() {
		return database.readProfessions();
	}
	
	String readProfessionForID(int nodeValue) {
		return database.readProfessionForID(nodeValue);
	}
	
	/**
	 * Both tracker helpers dispatch right after queueing, so each page view or event is sent at
	 * once rather than in a batch.
	 */
	void sendTrackerPageView(String pageValue) {
		tracker.trackPageView(pageValue);
		tracker.dispatch();
	}
	void sendTrackerEvent(String action, String label) {
		tracker.trackEvent("Android", action, label, 0);
		tracker.dispatch();
	}
	
	/**
	 * From here down, each call starts one new Thread with no queue and no check for a running
	 * duplicate, so two quick calls run two requests in parallel against the shared config.
	 */
	void recordInstallation (String deviceID) {
		Runnable r = new recordInstallationThread(deviceID);
		new Thread(r).start();
	}
	/**
	 * The flag is raised before the thread starts, so a caller checking isGettingCountries right
	 * after this call already sees true.
	 */
	void downloadCountries() {
		isGettingCountries = true;
		Runnable r = new startCountryDownloadThread();
		new Thread(r).start();
	}
	
	/**
	 * Linear search of the downloaded countries; returns null when the ID is absent or the list is
	 * still empty, and the profile download then leaves the user's country unchanged.
	 */
	Country readCountryForID(int id) {
		Country c = null;
		for(Country c3:countries) {
			if(c3.getCountryID() == id) {
				c = c3;
				break;
			}
		}
		return c;
	}
	
	void getGracePeriod() {
		isGettingGracePeriod = true;
		Runnable r = new startGracePeriodDownloadThread();
		new Thread(r).start();
	}
	
	void downloadImageForArticle(String articleID, String imageURL) {
		Runnable r = new startImageDownloadThread(articleID,imageURL);
		new Thread(r).start();
	}
	
	void login(String email, String password) {
		Runnable r = new startLoginThread(email,password);
		new Thread(r).start();
	}
	
	void articlesViewedWithAds() {
		Runnable r = new startArticlesViewedWithAdsThread();
		new Thread(r).start();
	}
	
	void downloadProfile(Boolean sendBroadcasts) {
		Runnable r = new startDownloadProfileThread(sendBroadcasts);
		new Thread(r).start();
	}
	
	void searchForTerm(String inTerm) {
		Runnable r = new startSearchForTermThread(inTerm);
		new Thread(r).start();
	}

	void getSingleArticle(String inTBID) {
		Runnable r = new singleArticleThread(inTBID);
		new Thread(r).start();
	}

	// Escapes user text placed inside the profile XML
	private static String escapeXml(String s) {
		// Ampersands are replaced first so the entities added by the later steps are not escaped
		// again; A&B<C becomes A&amp;B&lt;C. Null passes through, and StringBuilder.append then
		// writes the text null.
		if(s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Posts the whole local profile as XML in the xmlString form field, then adopts the reply's
	 * profileModifiedDate attribute if it parses with pattern yyyy-MM-dd HH:mm:ss zzz. The
	 * configuration is saved even when the date is missing or unparseable, and every failure is
	 * only logged.
	 */
	protected void startProfileUpdateThread() {
		Thread background = new Thread(new Runnable() {     
			public void run() {
				StringBuilder sb = new StringBuilder();
				String cme = "";
				
				if(config.getUser().getCmeIsOn()) {
					cme = "1";
				}
				else {
					cme = "0";
				}
				
				sb.append("<?xml version='1.0' encoding='utf-8'?>\n\n<profile userID='");
				sb.append(config.getUser().getUserID());
				sb.append("'>\n  <firstName>");
				sb.append(escapeXml(config.getUser().getFirstName()));
				sb.append("</firstName>\n  <lastName>");
				sb.append(escapeXml(config.getUser().getLastName()));
				sb.append("</lastName>\n  <cmeOn>");
				sb.append(cme);
				sb.append("</cmeOn>\n   <credential>");
				sb.append(escapeXml(config.getUser().getCredential()));
				sb.append("</credential>\n  <profession>");
				sb.append(String.format("%d",config.getUser().getProfessionID()));
				sb.append("</profession>\n  <specialty>");
				sb.append(String.format("%d",config.getUser().getSpecialtyID()));
				sb.append("</specialty>\n  <zipCode>");
				sb.append(escapeXml(config.getUser().getZipCode()));
				sb.append("</zipCode>\n  <countrycode>");
				// A user without a country is sent with country code 0.
				if(config.getUser().getCountry() != null) {
					sb.append(String.format("%d",config.getUser().getCountry().getCountryID()));
				}
				else {
					sb.append("0");
				}
				sb.append("</countrycode>\n  <channels>\n");
		
				// One channel element per current subscription, in the map's iteration order.
				for(Channel c:config.getSubscriptions().values()) {
					sb.append(String.format("     <channel>%s</channel>\n",c.getChannelID()));
				}
				sb.append("\t</channels>\n</profile>\n");
			
				try {
					HttpClient client = new DefaultHttpClient();
					
					HttpPost method = new HttpPost(ServiceLocator.serverUrl(updateProfileURL)); 
					
					List<NameValuePair> formparams = new ArrayList<NameValuePair>();
					formparams.add(new BasicNameValuePair("xmlString", sb.toString()));
					UrlEncodedFormEntity entity;
					
					entity = new UrlEncodedFormEntity(formparams, "UTF-8");

					try {
						method.setEntity(entity);
					
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						String responseBody = client.execute(method, responseHandler);
				
						client.getConnectionManager().shutdown();
				
						DocumentBuilderFactory factory  = DocumentBuilderFactory.newInstance();
						DocumentBuilder builder = factory.newDocumentBuilder();
						Document doc = builder.parse(new InputSource(new StringReader(responseBody))); 
						Element root = doc.getDocumentElement();
					
						String reg = root.getAttribute("profileModifiedDate");
					
						if(reg.length() > 0) {
							SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,Locale.US);
							dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss zzz");
							ParsePosition pos = new ParsePosition(0);
							Date profileDate = dateFormat.parse(reg,pos);
							if(profileDate != null) {
								config.getUser().setProfileModified(profileDate);
							}
						}
						saveConfiguration();
					} 
					catch (Throwable t) {
						Log.e("HealthNews - Update Profile", "Error updating profile");
					}
				} 
				catch (Throwable t) {
					Log.e("HealthNews - Update Profile", "Error updating profile");
				}
			}
		});
		background.start();
	}
	
	/**
	 * Fetches the channel list with the user ID as a query value (empty for a user without an ID),
	 * stores the savedArticlesSlot and adServerID attributes, reconciles the profile with the
	 * server, and replaces the channel list when the server's lastBuildDate is newer. The success,
	 * up-to-date and failure paths each end by posting 4501 so the handler can continue. For a
	 * full refresh by a user with an ID and CME off, the articles-viewed upload is started too.
	 */
	protected void startChannelListThread() {
		Thread background = new Thread(new Runnable() {     
			public void run() {
				try {
					Message msg = handler.obtainMessage();
					msg.arg1 = 4500;
					handler.sendMessage(msg);
					HttpClient client = new DefaultHttpClient();
			
					String userID = "";
					if(config.getUser().getUserID().length() > 0) {
						userID = config.getUser().getUserID();
					}
				
					HttpGet getMethod = new HttpGet(ServiceLocator.serverUrl(String.format(channelsURL,userID)));
			
					try {
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						String responseBody = client.execute(getMethod, responseHandler);
								
						DocumentBuilderFactory factory  = DocumentBuilderFactory.newInstance();
						DocumentBuilder builder = factory.newDocumentBuilder();
						Document doc = builder.parse(new InputSource(new StringReader(responseBody)));
			
						Element root = doc.getDocumentElement();
						config.setSavedArticlesSlot(root.getAttribute("savedArticlesSlot"));
						config.setAdServerId(root.getAttribute("adServerID"));
						String profileDateString = root.getAttribute("profileModifiedDate");
											
						// Both root dates share this pattern: day name, day, month abbreviation,
						// year, time and zone.
						SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,Locale.US);
						dateFormat.applyPattern("EEE, dd MMM yyyy HH:mm:ss ZZZZZ");
						ParsePosition pos = new ParsePosition(0);
				
						Date profileDate = dateFormat.parse(profileDateString,pos);
				
						// Profile sync runs only in a full refresh for a user with an ID. A newer
						// server profile is downloaded quietly (saved, no broadcasts), a newer
						// local one is uploaded, and equal timestamps do nothing.
						if((isChannelListOnly == false) && (config.getUser().getUserID().length() > 0)) {
							if(config.getUser().getProfileModified().before(profileDate)) {
								downloadProfile(false);
							}
							else if(config.getUser().getProfileModified().after(profileDate)) {
								updateUserProfile();
							}
						}
					
						String channelDate = root.getAttribute("lastBuildDate");
						// A fresh ParsePosition is needed because the first parse advanced the old
						// one; reusing it would start this parse at the wrong index.
						pos = new ParsePosition(0);
						Date serverDate = dateFormat.parse(channelDate,pos);
				
						if(config.getLastChannelsUpdate().before(serverDate)) {
							Collection<Channel> channels = new ArrayList<Channel>();
					
							NodeList items = doc.getElementsByTagName("item");
							for (int i = 0; i < items.getLength(); i++) {
								String desc = null,url = null, channelID = null;
								Element itemElement = (Element)items.item(i);
						
								// Only CDATA children are read for description, url and ChannelID,
								// so a field given as plain text stays null, and when several
								// CDATA sections exist the last one wins.
								NodeList descriptionNodes = ((Element)itemElement).getElementsByTagName("description");
								for (int n = 0; n < descriptionNodes.getLength(); n++) {
									NodeList descriptionChildren = descriptionNodes.item(n).getChildNodes();
									for(int c = 0; c < descriptionChildren.getLength(); c++)
									{
										Node child = descriptionChildren.item(c);
										if(child.getNodeType() == Node.CDATA_SECTION_NODE) {
											desc = child.getNodeValue(); 
										}
									}
								}
								
								NodeList urlNodes = ((Element)itemElement).getElementsByTagName("url");
								for (int n = 0; n < urlNodes.getLength(); n++) {
									NodeList urlChildren = urlNodes.item(n).getChildNodes();
									for(int c = 0; c < urlChildren.getLength(); c++)
									{
										Node child = urlChildren.item(c);
										if(child.getNodeType() == Node.CDATA_SECTION_NODE) {
											url = child.getNodeValue(); 
										}
									}
								}
								
								NodeList channelIdNodes = ((Element)itemElement).getElementsByTagName("ChannelID");
								for (int n = 0; n < channelIdNodes.getLength(); n++) {
									NodeList channelIdChildren = channelIdNodes.item(n).getChildNodes();
									for(int c = 0; c < channelIdChildren.getLength(); c++)
									{
										Node child = channelIdChildren.item(c);
										if(child.getNodeType() == Node.CDATA_SECTION_NODE) {
											channelID = child.getNodeValue(); 
										}
									}
								}	
								channels.add(new Channel(channelID,url,desc,i));
							}
					
							// An empty list neither replaces the stored channels nor advances
							// lastChannelsUpdate, so the next run tries again.
							if(channels.size() > 0) {
								config.setChannels(channels);
								config.setLastChannelsUpdate(serverDate);
							}
						}
						else {
							// channel list is current; shut the client down and finish
							client.getConnectionManager().shutdown();
							if((isChannelListOnly == false) && (config.getUser().getUserID().length() > 0) && (config.getUser().getCmeIsOn() == false)) {
								articlesViewedWithAds();
							}
							Message msg4 = handler.obtainMessage();
							msg4.arg1 = 4501;
							handler.sendMessage(msg4);
							return;
						}
				
						client.getConnectionManager().shutdown();
					} 
					catch (Throwable t) {
						// A failure here is only logged and falls through to the same ending as
						// success, so 4501 is still posted.
						Log.e("HealthNews", "Exception fetching channel list", t);
					}   
						
					client.getConnectionManager().shutdown();
					if((isChannelListOnly == false) && (config.getUser().getUserID().length() > 0) && (config.getUser().getCmeIsOn() == false)) {
						articlesViewedWithAds();
					}
					Message msg3 = handler.obtainMessage();
					msg3.arg1 = 4501;
					handler.sendMessage(msg3);
					
				} 
				catch (Throwable t) {
					// Failures before the inner try, such as building the request, still post 4501
					// so the chain does not stall.
					if((isChannelListOnly == false) && (config.getUser().getUserID().length() > 0) && (config.getUser().getCmeIsOn() == false)) {
						articlesViewedWithAds();
					}
					Message msg2 = handler.obtainMessage();
					msg2.arg1 = 4501;
					handler.sendMessage(msg2);
				}
			}
		});
		background.start();
	}
	
	/**
	 * Downloads the feed of each subscribed channel except 99999 and turns each item into an
	 * Article keyed by the last five characters of its guid, posting 4502 progress on the 5000 to
	 * 9999 scale. It ends by posting 4503 even when single channels fail, which moves the handler
	 * on to cleanup. Articles go into the shared config.getArticles() map and replace any entry
	 * with the same key.
	 */
	protected void startArticleListThread() {
		Thread background = new Thread(new Runnable() {     
			public void run() {
				SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,Locale.US);
				dateFormat.applyPattern("EEE, dd MMM yyyy HH:mm:ss ZZZZZ");
				ParsePosition pos = new ParsePosition(0);
				// Channel 99999 is skipped below, so it is left out of the count that splits the
				// progress range.
				int totalChannels = config.getSubscriptions().size();
				if(config.getSubscriptions().get("99999") != null) {
					totalChannels--;
				}
				int channelCounter = 0;
				float startingPosition = 5000f;
				float endingPosition = 9999f;
				// Each channel gets an equal share of the range; three channels give (9999 - 5000)
				// / 3 = 1666.33, so the second channel (counter 1) starts at 6666.
				float channelIncrement = (endingPosition - startingPosition) / totalChannels;
				float currentPosition = startingPosition;
				Map<String,Article> articles = config.getArticles();
						
				for (Channel c:config.getSubscriptions().values()) { 
					if(c.getChannelID().equals("99999") == false) {
						Collection<String> articleKeys = new ArrayList<String>();
						try { 
							HttpClient client = new DefaultHttpClient();
							Message msg = handler.obtainMessage();
							msg.arg1 = 4502;
							currentPosition = Math.min((channelCounter * channelIncrement) + startingPosition, endingPosition);
							msg.arg2 = (int)currentPosition;
							channelCounter++;
							msg.obj = c.getChannelDesc();
							handler.sendMessage(msg);
							HttpGet getMethod = new HttpGet(ServiceLocator.serverUrl(c.getChannelURL()));

							try {
								ResponseHandler<String> responseHandler = new BasicResponseHandler();
								String responseBody = client.execute(getMethod, responseHandler);
						
								DocumentBuilderFactory factory  = DocumentBuilderFactory.newInstance();
								DocumentBuilder builder = factory.newDocumentBuilder();
								Document doc = builder.parse(new InputSource(new StringReader(responseBody))); 
								NodeList root = doc.getElementsByTagName("channel");
								Element channelRoot = (Element)root.item(0);
								String adSlot = channelRoot.getAttribute("adSlot");
								c.setAdSlot(adSlot);
								NodeList items = doc.getElementsByTagName("item");
								// Each channel's share is split per item and reported every fifth
								// item; 20 items in a share of 1666.33 give 83.3 each, so item 5
								// of the second channel reports 6666.3 + 416.6 = 7082, capped at
								// 9999.
								float itemIncrement = channelIncrement / items.getLength();
								for (int i = 0; i < items.getLength(); i++) {
									if((i+1) % 5 == 0) {
										msg = handler.obtainMessage();
										msg.arg1 = 4502;
										msg.arg2 = (int)Math.min((((i + 1) * itemIncrement) + currentPosition), endingPosition);
										msg.obj = c.getChannelDesc();
										handler.sendMessage(msg);
									}
							
									String synopsis = "";
									Element itemElement = (Element)items.item(i);
									NodeList nodes = itemElement.getElementsByTagName("title");
									// Every item needs a non-empty title and a description
									// element, and an item with a guid also needs a pubDate;
									// otherwise this code throws and the catch below abandons the
									// rest of this channel's items.
									String title = nodes.item(0).getFirstChild().getNodeValue();
									nodes = itemElement.getElementsByTagName("description");
									if(nodes.item(0).hasChildNodes()) {
										synopsis = nodes.item(0).getFirstChild().getNodeValue();
									}
									NodeList guidNodes = itemElement.getElementsByTagName("guid");
									if(guidNodes.getLength() > 0) {
										String guid = guidNodes.item(0).getFirstChild().getNodeValue();
										NodeList pubDateNodes = itemElement.getElementsByTagName("pubDate");
										String pubDateString = pubDateNodes.item(0).getFirstChild().getNodeValue();
										// ParsePosition keeps the end index of the last successful
										// parse, so it is reset before each item; without the
										// reset only the first pubDate would parse.
										pos.setIndex(0);
										Date pubDate = dateFormat.parse(pubDateString,pos);
					
										// The key is the guid's last five characters, so a guid
										// ending in 12345 gives key 12345. The key must parse as a
										// positive int, so 00000 or a non-digit tail is skipped,
										// and a guid shorter than five characters throws into the
										// channel's catch.
										String tbid = guid.substring(guid.length()-5,guid.length());
										try {
											if(Integer.parseInt(tbid) > 0) {
												articleKeys.add(tbid);
												Article a = new Article(tbid,title,pubDate,synopsis);
												articles.put(tbid,a);
											}
										}
										catch(NumberFormatException ex) {
											Log.e("TBID","tbid format error");
										}
									}
								}
								// A channel whose feed yields no usable items keeps its previous
								// keys, so cleanup keeps those articles as well.
								if(articleKeys.size() > 0) {
									c.setArticleKeys(articleKeys);
								}
							} 
							catch (Throwable t) {
								Log.e("HealthNews", "Exception fetching article list", t);
							}
							client.getConnectionManager().shutdown();
						} 
						catch (Throwable ex) {
							
						}				
					}
				}
				Message msg2 = handler.obtainMessage();
				msg2.arg1 = 4503;
				handler.sendMessage(msg2);
			}
		});
		background.start();
	}
	
	/**
	 * Fills in body content for articles named by any subscription. Each one is read first from
	 * the database and downloaded only if its body is still empty; both routes announce the
	 * article with BROADCAST_ACTION_ARTICLE. When the loop ends it posts 4507 to start the image
	 * batch.
	 */
	protected void startArticleThread() {
		Thread background = new Thread(new Runnable() {     
			public void run() {
				// A key shared by several channels is kept once, so each article is read or
				// downloaded at most once per run.
				Map<String,String> uniqueArticleKeys = new HashMap<String,String>();
				for(Channel c:config.getSubscriptions().values()) {
					for(String s:c.getArticleKeys()) {
						uniqueArticleKeys.put(s,s);
					}
				}
				Collection<String> articleKeys = new ArrayList<String>();
				for(String aKey:uniqueArticleKeys.values()) {
					Article a = config.getArticles().get(aKey);
					// An empty body marks an article that still lacks content; articles that
					// already have a body are neither broadcast nor fetched again.
					if((a != null) && (a.getBodyText().length() == 0)) {
						// Returning here ends the thread without 4507, so no image batch follows
						// this run.
						if(Database.db == null) {
							return;
						}
						database.readContentForArticle(a);
						if(a.getBodyText().length() == 0) {
							articleKeys.add(a.getArticleID());
						}
						else {
							Intent broadCastIntent = new Intent(BROADCAST_ACTION_ARTICLE);
							broadCastIntent.putExtra(BROADCAST_MESSAGE,a.getArticleID());
							sendBroadcast(broadCastIntent);
						}
					}
				}
				for (String articleKey:articleKeys) {
					String url = String.format(articleDownloadURL,articleKey);
					HttpGet getMethod = new HttpGet(ServiceLocator.serverUrl(url));
					HttpClient client = new DefaultHttpClient();
					try	
					{
						
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						String responseBody = client.execute(getMethod, responseHandler);
						
						DocumentBuilderFactory factory  = DocumentBuilderFactory.newInstance();
						DocumentBuilder builder = factory.newDocumentBuilder();
						Document doc = builder.parse(new InputSource(new StringReader(responseBody)));
						
						Article a = config.getArticles().get(articleKey);
						NodeList root = doc.getElementsByTagName("channel");
						Element channelRoot = (Element)root.item(0);
						a.setAdSlot(channelRoot.getAttribute("adslot"));
						NodeList items = doc.getElementsByTagName("item");	
						// Every field tag must exist in each item because item(0) is dereferenced;
						// a missing tag throws, and the article is skipped with only a log entry.
						// If several items come back, the last one's values win.
						for (int i = 0; i < items.getLength(); i++) {
							Element itemElement = (Element)items.item(i);
							NodeList nodes = itemElement.getElementsByTagName("link");
							if(nodes.item(0).hasChildNodes()) {
								a.setArticleURL(nodes.item(0).getFirstChild().getNodeValue());
							}
							nodes = itemElement.getElementsByTagName("title");
							if(nodes.item(0).hasChildNodes()) {
								a.setTitle(nodes.item(0).getFirstChild().getNodeValue());
							}
							nodes = itemElement.getElementsByTagName("content1");
							if(nodes.item(0).hasChildNodes()) {
								a.setDescription(nodes.item(0).getFirstChild().getNodeValue());
							}
							nodes = itemElement.getElementsByTagName("content2");
							if(nodes.item(0).hasChildNodes()) {
								a.setCmeInfo(nodes.item(0).getFirstChild().getNodeValue());
							}
							nodes = itemElement.getElementsByTagName("content3");
							if(nodes.item(0).hasChildNodes()) {
								a.setBodyText(nodes.item(0).getFirstChild().getNodeValue());
							}
							nodes = itemElement.getElementsByTagName("img");
							if(nodes.item(0).hasChildNodes()) {
								a.setImageURL(nodes.item(0).getFirstChild().getNodeValue());
							}
							nodes = itemElement.getElementsByTagName("vid");
							if(nodes.item(0).hasChildNodes()) {
								a.setVideoURL(nodes.item(0).getFirstChild().getNodeValue());
							}
							nodes = itemElement.getElementsByTagName("vidpic");
							if(nodes.item(0).hasChildNodes()) {
								a.setVideoImageURL(nodes.item(0).getFirstChild().getNodeValue());
							}
							nodes = itemElement.getElementsByTagName("posttest");
							if(nodes.item(0).hasChildNodes()) {
								a.setPostTestURL(nodes.item(0).getFirstChild().getNodeValue());
							}
						}
						// Entity decoding runs on the four text fields only after all items are
						// read.
						a.setDescription(cleanString(a.getDescription()));
						a.setTitle(cleanString(a.getTitle()));
						a.setBodyText(cleanString(a.getBodyText()));
						a.setCmeInfo(cleanString(a.getCmeInfo()));
						
						if(Database.db == null) {
							return;
						}
						database.updateContentForArticle(a);
						
						Intent broadCastIntent = new Intent(BROADCAST_ACTION_ARTICLE);
						broadCastIntent.putExtra(BROADCAST_MESSAGE,a.getArticleID());
						sendBroadcast(broadCastIntent);
					} 
					catch (Throwable t) {
						Log.e("HealthNews", "Exception fetching article content", t);
					}
					finally {
						client.getConnectionManager().shutdown();
					}
				}
				Message msg = handler.obtainMessage();
				msg.arg1 = 4507;
				handler.sendMessage(msg);
			}
		});
		background.start();
	}
	
	/**
	 * Deletes every stored article whose ID no subscription lists any more, from both the database
	 * and config.getArticles(), then posts COMPLETED_CLEANING_DATABASE. Each row posts
	 * CLEANING_DATABASE with the fraction done so far in obj; the 51st of 200 IDs reports 50 / 200
	 * = 0.25.
	 */
	protected void startCleanupThread() {
		Thread background = new Thread(new Runnable() {     
			public void run() {
				Collection<String> ids = database.readArticleIDs();
				Map<String,String> currentIds = new HashMap<String,String>();
				for(Channel c:config.getSubscriptions().values()) {
					for(String aID:c.getArticleKeys()) {
						currentIds.put(aID,"Y");
					}
				}
				String tbid,articleKey;
				Message msg;
				int articleCounter = 0;
				for(Iterator<String> it = ids.iterator(); it.hasNext(); )
				{
					tbid = it.next();
					msg = handler.obtainMessage();
					msg.arg1 = CLEANING_DATABASE;
					msg.obj = (float)articleCounter / (float)ids.size();
					handler.sendMessage(msg);
					articleKey = currentIds.get(tbid);
					if(articleKey == null) {
						// Returning here ends cleanup without COMPLETED_CLEANING_DATABASE, so the
						// article-content worker does not start.
						if(Database.db == null) {
							return;
						}
						database.removeArticleID(tbid);
						config.getArticles().remove(tbid);
					}
					articleCounter++;
				}
				msg = handler.obtainMessage();
				msg.arg1 = COMPLETED_CLEANING_DATABASE;
				handler.sendMessage(msg);
				}
		});
		background.start();
	}
	
	/**
	 * For each article the database reports as needing an image, downloads its image URL, or its
	 * video image URL when it has none, and stores the raw bytes. IDs missing from
	 * config.getArticles() or with neither URL are skipped. This worker broadcasts nothing and is
	 * the last step of the refresh chain.
	 */
	protected void startArticleImageBatchThread() {
		Thread background = new Thread(new Runnable() {     
			public void run() {
				Collection<String> ids = database.readArticleIDsNeedingImages();
				for(String tbid:ids) {
					Article a = config.getArticles().get(tbid);
					if(a != null) {
						String url = null;
						if(a.getImageURL().length() > 0) {
							url = a.getImageURL();
						}
						else if(a.getVideoImageURL().length() > 0) {
							url = a.getVideoImageURL();
						}
						if(url != null) {
							HttpClient client = new DefaultHttpClient();
							try {  
							      HttpGet getMethod = new HttpGet(ServiceLocator.serverUrl(url));
							      HttpResponse response = client.execute(getMethod);
							      HttpEntity entity = response.getEntity();
							      InputStream in = entity.getContent();
							      BufferedInputStream bis = new BufferedInputStream(in);
							      ByteArrayBuffer baf = new ByteArrayBuffer(50);
							      int current = 0;
								  // Reads one byte at a time through the buffered stream into a
								  // ByteArrayBuffer that grows from 50 bytes as needed.
								  while ((current = bis.read()) != -1) {
							         baf.append((byte)current);
							      }
				   
								byte[] b = baf.toByteArray();
								database.updateArticleWithImageData(b, tbid);
							      } catch (Throwable t) {
							         Log.e("HealthNews", "Exception fetching article content", t);
							      }
							      finally {
							         client.getConnectionManager().shutdown();
							      }
						}
					}
				}
			}
		});
		background.start();
	}
	
	/**
	 * Decodes a few HTML entities with regex replaceAll; inString must not be null. &lt; and &gt;
	 * are decoded before &amp;, so &amp;lt; becomes the text &lt; rather than <. The ndash and
	 * mdash patterns make the semicolon optional, so both &ndash and &ndash; become a hyphen.
	 */
	String cleanString(String inString) {
		String cleaned = inString.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&").replaceAll("&trade;", "\u2122").replaceAll("&ndash;?","-").replaceAll("&mdash;?", "-").replaceAll("&apos;", "'");
		return cleaned;
	}
	
	/**
	 * Fills countries with the name and country_id of every country element, then broadcasts
	 * BROADCAST_ACTION_COUNTRIES. A country with an empty name gets null and one with an empty ID
	 * gets 0, while a missing element or a non-numeric ID throws into the catch.
	 */
	public class startCountryDownloadThread implements Runnable { 
		public void run() {
			try {
				HttpGet getMethod = new HttpGet(ServiceLocator.serverUrl(countriesURL));
				HttpClient client = new DefaultHttpClient();
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String responseBody = client.execute(getMethod, responseHandler);
			
				DocumentBuilderFactory factory  = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(new InputSource(new StringReader(responseBody)));
				// The list is emptied before parsing, so readers on other threads can briefly see
				// it empty or partly filled.
				countries.clear();
				NodeList items = doc.getElementsByTagName("country");
				for (int i = 0; i < items.getLength(); i++) {
					String name = null;
					int id = 0;
					Element countryElement = (Element)items.item(i);
					NodeList nodes = countryElement.getElementsByTagName("name");
					if(nodes.item(0).hasChildNodes()) {
						name = nodes.item(0).getFirstChild().getNodeValue();
					}		
					nodes = countryElement.getElementsByTagName("country_id");
					if(nodes.item(0).hasChildNodes()) {
						id = Integer.parseInt(nodes.item(0).getFirstChild().getNodeValue());
					}
					countries.add(new Country(name,id));
				}
				Intent broadCastIntent = new Intent(BROADCAST_ACTION_COUNTRIES);
				sendBroadcast(broadCastIntent);
				isGettingCountries = false;
				client.getConnectionManager().shutdown();
			
			} 
			catch (Throwable t) {
				Log.e("HealthNews", "Exception fetching countries", t);
				// The screens waiting for the list go on with the countries already known.
				isGettingCountries = false;
				sendBroadcast(new Intent(BROADCAST_ACTION_COUNTRIES));
			}
		}
	}
	
	
	/**
	 * Sets the grace-period expiry to today plus a day count that the server returns as a bare
	 * integer; a body of 14 gives an expiry 14 days from now. Any failure, including a body with
	 * surrounding whitespace that Integer.parseInt rejects, keeps the default of 5 days. The
	 * finally block stores the date, broadcasts and clears the flag on both paths.
	 */
	public class startGracePeriodDownloadThread implements Runnable { 
		public void run() {
			int gracePeriod = DEFAULT_GRACE_PERIOD;
			// Today is taken before the request, so the expiry counts from when the fetch began.
			Date dt = new Date();
			Calendar today = Calendar.getInstance();
			today.setTime(dt);
			
			try {
				HttpGet getMethod = new HttpGet(ServiceLocator.serverUrl(gracePeriodURL));
				HttpClient client = new DefaultHttpClient();
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String responseBody = client.execute(getMethod, responseHandler);
				gracePeriod = Integer.parseInt(responseBody);
				client.getConnectionManager().shutdown();
			} 
			catch (Throwable t) {
				Log.e("HealthNews", "Exception fetching grace period", t);
			}
			finally {
				today.add(Calendar.DAY_OF_YEAR, gracePeriod);
				config.setGracePeriodExpires(today.getTime());
				Intent broadCastIntent = new Intent(BROADCAST_ACTION_GRACE_PERIOD);
				sendBroadcast(broadCastIntent);
				isGettingGracePeriod = false;
			}
		}
	}
	
	/**
	 * Downloads one article image, stores the bytes in the database and broadcasts
	 * BROADCAST_ACTION_IMAGE with the article ID under a literal key equal to BROADCAST_MESSAGE.
	 * On failure there is only a log entry and no broadcast.
	 */
	public class startImageDownloadThread implements Runnable {
		String articleID = null;
		String imageURL = null;
		
		public startImageDownloadThread(String inArticleID, String inImageURL) {
			articleID = inArticleID;
			imageURL = inImageURL;
		}
		
		public void run() {
			HttpClient client = new DefaultHttpClient();
			try {
				HttpGet getMethod = new HttpGet(ServiceLocator.serverUrl(imageURL));
				HttpResponse response = client.execute(getMethod);
			    HttpEntity entity = response.getEntity();
			    InputStream in = entity.getContent();
			    BufferedInputStream bis = new BufferedInputStream(in);
			    ByteArrayBuffer baf = new ByteArrayBuffer(50);
			    int current = 0;
			    while ((current = bis.read()) != -1) {
		         baf.append((byte)current);
			    }

			    byte[] b = baf.toByteArray();
			    database.updateArticleWithImageData(b, articleID);
			    
			    Intent broadCastIntent = new Intent(BROADCAST_ACTION_IMAGE);
				broadCastIntent.putExtra("com.velvilor.medpage.msg",articleID);
				sendBroadcast(broadCastIntent);
			} 
			catch (Throwable t) {
				Log.e("HealthNews", "Exception fetching article image", t);
			}
			finally {
				client.getConnectionManager().shutdown();
			}
		}	
	}
	
	/**
	 * Posts the email and password as form fields em and pw and reads the result attribute of the
	 * reply's root. A result of 1 stores the returned userID, email and password in config,
	 * without saving it, and broadcasts BROADCAST_LOGIN_SUCCESS. Any other number sends
	 * BROADCAST_LOGIN_FAILED with the code under the extra resultCode, while an exception sends
	 * the same action with the code, possibly empty, under BROADCAST_MESSAGE, so receivers must
	 * check both extras.
	 */
	protected class startLoginThread implements Runnable {
		String email = null;
		String password = null;
		public startLoginThread(String inEmail, String inPassword) {
			email = inEmail;
			password = inPassword;
		}
		
		public void run() {
			String resultCode = "";
			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost method = new HttpPost(ServiceLocator.serverUrl(loginURL));
				List<NameValuePair> formparams = new ArrayList<NameValuePair>();
				// String.valueOf turns a null email or password into the text null rather than
				// failing.
				formparams.add(new BasicNameValuePair("em", String.valueOf(email)));
				formparams.add(new BasicNameValuePair("pw", String.valueOf(password)));
				method.setEntity(new UrlEncodedFormEntity(formparams, "UTF-8"));
				try {
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = client.execute(method, responseHandler);
					DocumentBuilderFactory factory  = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document doc = builder.parse(new InputSource(new StringReader(responseBody))); 
					Element root = doc.getDocumentElement();
					resultCode = root.getAttribute("result");
					// Scanner.nextInt reads the leading integer token; a blank or non-numeric
					// result throws and lands in the catch below.
					if(new Scanner(resultCode).nextInt() != 1) {
						Intent broadCastIntent = new Intent(BROADCAST_LOGIN_FAILED);
						broadCastIntent.putExtra("resultCode",resultCode);
						sendBroadcast(broadCastIntent);
					}
					else {
						NodeList c2 = root.getElementsByTagName("userID");
						config.getUser().setUserID(c2.item(0).getFirstChild().getNodeValue());
						config.getUser().setUserEmail(email);
						config.getUser().setUserPassword(password);
						Intent broadCastIntent = new Intent(BROADCAST_LOGIN_SUCCESS);
						sendBroadcast(broadCastIntent);
					}
				} 
				catch (Throwable t) {
					Log.e("HealthNews Login", "Exception requesting password", t);
					Intent broadCastIntent = new Intent(BROADCAST_LOGIN_FAILED);
					broadCastIntent.putExtra(BROADCAST_MESSAGE,resultCode);
					sendBroadcast(broadCastIntent);    	   
				}   
			} 
			catch (Throwable t) {
				Log.e("HealthNews Login", "Exception setting up request", t);
				Intent broadCastIntent = new Intent(BROADCAST_LOGIN_FAILED);
				broadCastIntent.putExtra(BROADCAST_MESSAGE,resultCode);
				sendBroadcast(broadCastIntent);	    }
		}
	}
	
	/**
	 * Uploads the articles viewed with ads since the last upload and writes the server's list back
	 * to the database. The request carries the user ID, the highest number already received from
	 * the server and the device's ANDROID_ID. The database supplies the entries above the highest
	 * number already sent, keyed by that number with the article ID as the value.
	 */
	public class startArticlesViewedWithAdsThread implements Runnable {
		public void run() {
			try {
				String id = android.provider.Settings.Secure.getString(MedpageService.this.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
				String tbid;
				int highestNumberSent = 0, highestNumberReceived = 0; 
				StringBuilder sb = new StringBuilder();
				sb.append("<?xml version='1.0' encoding='utf-8'?>\n\n<articles userID='");
				sb.append(config.getUser().getUserID());
				sb.append("' highestNumberReceived='");
				sb.append(String.format("%d' uuid='%s'>\n",config.getHighestArticleViewedNumberReceived(),id));
				// The new sent mark is the largest key uploaded; with 10 stored and entries 11 and
				// 14 returned, 14 is stored after a successful post. With no entries the old value
				// is kept.
				Map<Integer,String> articles = database.articlesViewedWithAds(config.getHighestArticleViewedNumberSent());
				if(articles.isEmpty()) {
					highestNumberSent = config.getHighestArticleViewedNumberSent();
				}
				else {
					Iterator<Map.Entry<Integer,String>> it = articles.entrySet().iterator();
					while (it.hasNext())
					{
						Map.Entry<Integer, String> pairs = (Map.Entry<Integer,String>)it.next();
						highestNumberSent = Math.max(highestNumberSent,pairs.getKey());
						sb.append(String.format("    <article>%s</article>\n",pairs.getValue()));
					}
				}
				sb.append("</articles>\n");
				HttpClient client = new DefaultHttpClient();
				HttpPost method = new HttpPost(ServiceLocator.serverUrl(articlesViewedURL));
				List<NameValuePair> formparams = new ArrayList<NameValuePair>();
				formparams.add(new BasicNameValuePair("xmlString", sb.toString()));
				UrlEncodedFormEntity entity;
				entity = new UrlEncodedFormEntity(formparams, "UTF-8");
				try {
					method.setEntity(entity);
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = client.execute(method, responseHandler);
					// The sent mark is stored only after the post completes, so after a failed
					// request the same entries are sent again next time. An empty reply changes
					// nothing but that mark.
					client.getConnectionManager().shutdown();
					if(responseBody.length() > 0) {
						DocumentBuilderFactory factory  = DocumentBuilderFactory.newInstance();
						DocumentBuilder builder = factory.newDocumentBuilder();
						Document doc = builder.parse(new InputSource(new StringReader(responseBody))); 
						Element root = doc.getDocumentElement();
						// The reply's highestNumberReceived must be an integer; each article
						// element's text is an ID that the database marks as viewed with ads.
						highestNumberReceived = Integer.parseInt(root.getAttribute("highestNumberReceived"));
						NodeList items = doc.getElementsByTagName("article");
						if(items.getLength() > 0) {
							Collection<String> viewed = new ArrayList<String>();
							for (int i = 0; i < items.getLength(); i++) {
								tbid = items.item(i).getFirstChild().getNodeValue();
								viewed.add(tbid);
							}
							database.setArticlesViewedWithAdsFromArray(viewed);
						}
						config.setHighestArticleViewedNumberReceived(new Integer(highestNumberReceived));
					}
					config.setHighestArticleViewedNumberSent(new Integer(highestNumberSent));
				} 
				catch (Throwable e) {
					Log.e("HealthNews - Articles Viewed", "Error Sending/Receiving Articles Viewed");
				}
				finally {
					client.getConnectionManager().shutdown();
				}
			} 
			catch (Throwable e) {
				
			}
			
		}
	}
	
	/**
	 * Fetches the user's profile and copies it into config.getUser() when the reply's userID
	 * attribute matches the local one; otherwise it broadcasts BROADCAST_PROFILE_FAILED. Every
	 * field element from firstName to countryCode must be present because item(0) is dereferenced,
	 * and a missing one throws, which also yields PROFILE_FAILED. With broadcasts on, success
	 * starts a channel-list-only refresh and broadcasts PROFILE_SUCCESS without saving; with them
	 * off, it saves the configuration and sends nothing.
	 */
	public class startDownloadProfileThread implements Runnable {
		Boolean shouldSendBroadcasts;
		public startDownloadProfileThread(Boolean sendBroadcasts) {
			shouldSendBroadcasts = sendBroadcasts;
		}
		public void run() {
			try {
				HttpClient client = new DefaultHttpClient();
				// The user ID is placed in the middle of the fixed req value of the template.
				String url = String.format(profileRequestURL,config.getUser().getUserID());
				HttpGet getMethod = new HttpGet(ServiceLocator.serverUrl(url));
				try {
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = client.execute(getMethod, responseHandler);
					DocumentBuilderFactory factory  = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document doc = builder.parse(new InputSource(new StringReader(responseBody)));
					Element root = doc.getDocumentElement();
					String userID = root.getAttribute("userID");
					if(userID.equals(config.getUser().getUserID()) == false) {
						Intent broadCastIntent = new Intent(BROADCAST_PROFILE_FAILED);
						sendBroadcast(broadCastIntent);
					}
					else {
						NodeList nodes = root.getElementsByTagName("firstName");
						if(nodes.item(0).hasChildNodes()) {
							config.getUser().setFirstName(nodes.item(0).getFirstChild().getNodeValue());
						}
						nodes = root.getElementsByTagName("lastName");
						if(nodes.item(0).hasChildNodes()) {
							config.getUser().setLastName(nodes.item(0).getFirstChild().getNodeValue());
						}
						nodes = root.getElementsByTagName("credential");
						if(nodes.item(0).hasChildNodes()) {
							config.getUser().setCredential(nodes.item(0).getFirstChild().getNodeValue());
						}
						// Profession and specialty names are looked up in the local database by
						// the numeric IDs read here.
						nodes = root.getElementsByTagName("profession");
						if(nodes.item(0).hasChildNodes()) {
							String nodeString = nodes.item(0).getFirstChild().getNodeValue();
							int nodeValue = new Scanner(nodeString).nextInt();
							config.getUser().setProfessionID(nodeValue);
							config.getUser().setProfession(readProfessionForID(nodeValue));
						}
						nodes = root.getElementsByTagName("specialty");
						if(nodes.item(0).hasChildNodes()) {
							String nodeString = nodes.item(0).getFirstChild().getNodeValue();
							int nodeValue = new Scanner(nodeString).nextInt();
							config.getUser().setSpecialtyID(nodeValue);
							config.getUser().setSpecialty(readSpecialtyForID(nodeValue));
						}
						nodes = root.getElementsByTagName("cmeOn");
						if(nodes.item(0).hasChildNodes()) {
							String nodeString = nodes.item(0).getFirstChild().getNodeValue();
							int nodeValue = new Scanner(nodeString).nextInt();
							// A cmeOn of 1 turns CME on; any other integer turns it off.
							if(nodeValue == 1) {
								config.getUser().setCmeIsOn(true);
							}
							else {
								config.getUser().setCmeIsOn(false);
							}
						}
						// Here the modified date is a child element in MM-dd-yyyy HH:mm:ss zzz
						// form, unlike the attributes in the channel-list and profile-update
						// replies; a date that does not parse keeps the local value.
						nodes = root.getElementsByTagName("profileModifiedDate");
						if(nodes.item(0).hasChildNodes()) {
							String nodeString = nodes.item(0).getFirstChild().getNodeValue();
							SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,Locale.US);
							dateFormat.applyPattern("MM-dd-yyyy HH:mm:ss zzz");
							ParsePosition pos = new ParsePosition(0);
							Date profileDate = dateFormat.parse(nodeString,pos);
							if(profileDate != null) {
								config.getUser().setProfileModified(profileDate);	
							}
						}
						nodes = root.getElementsByTagName("zipCode");
						if(nodes.item(0).hasChildNodes()) {
							config.getUser().setZipCode(nodes.item(0).getFirstChild().getNodeValue());
						}
						nodes = root.getElementsByTagName("countryCode");
						if(nodes.item(0).hasChildNodes()) {
							// The country is set only when the code matches an entry in countries,
							// so downloadCountries must have finished first for it to take effect.
							int countryCode = Integer.parseInt(nodes.item(0).getFirstChild().getNodeValue());
							Country c = readCountryForID(countryCode);
							if(c != null) {
								config.getUser().setCountry(c);
							}
						}
						
						// profileChannelsArray is cleared even when the profile lists no channels,
						// and getElementsByTagName searches the whole reply, so every channel
						// element anywhere under the root is collected.
						nodes = root.getElementsByTagName("channels");
						profileChannelsArray.clear();
						if(nodes.getLength() > 0) {
							if(((Element)nodes.item(0)).hasChildNodes()) {
								nodes = root.getElementsByTagName("channel");
								if(nodes.getLength() > 0) {
									for(int i = 0; i < nodes.getLength(); i++) {
										if(nodes.item(i).hasChildNodes()) {
											profileChannelsArray.add(nodes.item(i).getFirstChild().getNodeValue());
										}
									}
								}
							}
						}
						if(shouldSendBroadcasts) {
							downloadChannelList();
							Intent broadCastIntent = new Intent(BROADCAST_PROFILE_SUCCESS);
							sendBroadcast(broadCastIntent);
						}
						else {
							saveConfiguration();
						}
					}
				} 
				catch (Throwable t) {
					Log.e("HealthNews Download Profile", "Exception downloading profile", t);
					Intent broadCastIntent = new Intent(BROADCAST_PROFILE_FAILED);
					sendBroadcast(broadCastIntent);
				}
				finally {
					client.getConnectionManager().shutdown();
				}
			}
			catch (Throwable t) {
				Log.e("HealthNews Download Profile", "Exception setting up request", t);
				Intent broadCastIntent = new Intent(BROADCAST_PROFILE_FAILED);
				sendBroadcast(broadCastIntent);
			}
		}
	}
	
	/**
	 * Posts a search term and stores the returned items as the search channel's keys; only
	 * articles not yet in config.getArticles() are created, flagged as search results and inserted
	 * into the database. Progress goes through the handler as SENDING_SEARCH_REQUEST (1000),
	 * RECEIVED_SEARCH_RESPONSE (3000) and PROCESSING_SEARCH_ITEMS up to 9500, and a run normally
	 * ends with one of COMPLETED_SEARCH_REQUEST, SEARCH_NO_ITEMS or SEARCH_FAILURE.
	 */
	public class startSearchForTermThread implements Runnable {
		String searchTerm = null;
		
		public startSearchForTermThread(String inSearchTerm) {
			searchTerm = inSearchTerm;
		}
		
		public void run() {
			SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,Locale.US);
			dateFormat.applyPattern("EEE, dd MMM yyyy HH:mm:ss ZZZZZ");
			ParsePosition pos = new ParsePosition(0);
			Map<String,Article> articles = config.getArticles();
			Channel c = config.getSearchChannel();
			// Old results are cleared before the request, so after a failure or an empty result
			// the search channel lists no articles.
			c.getArticleKeys().clear();
			Collection<String> articleKeys = new ArrayList<String>();
			try { 
				HttpClient client = new DefaultHttpClient();
				Message msg = handler.obtainMessage();
				msg.arg1 = SENDING_SEARCH_REQUEST;
				handler.sendMessage(msg);
				HttpPost method = new HttpPost(ServiceLocator.serverUrl(searchURL));
				List<NameValuePair> formparams = new ArrayList<NameValuePair>();
				formparams.add(new BasicNameValuePair("searchTerm", searchTerm));
				formparams.add(new BasicNameValuePair("maxArticles",String.format("%d", MAX_SEARCH_ARTICLES)));
				UrlEncodedFormEntity entity;
				entity = new UrlEncodedFormEntity(formparams, "UTF-8");
				try {
					method.setEntity(entity);
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = client.execute(method, responseHandler);
		
					DocumentBuilderFactory factory  = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document doc = builder.parse(new InputSource(new StringReader(responseBody))); 
					NodeList root = doc.getElementsByTagName("channel");
					Element channelRoot = (Element)root.item(0);
					String adSlot = channelRoot.getAttribute("adSlot");
					c.setAdSlot(adSlot);
			
					// recordCount is the server's figure and drives the message text and the zero
					// check; the loop below walks the item elements that are actually present.
					int recordCount = Integer.parseInt(channelRoot.getAttribute("recordCount"));
					Message msg1 = handler.obtainMessage();
					msg1.arg1 = RECEIVED_SEARCH_RESPONSE;
					msg1.arg2 = recordCount;
					handler.sendMessage(msg1);
			
					if(recordCount > 0) {
						NodeList items = doc.getElementsByTagName("item");
						float startingPosition = 3000f;
						float endingPosition = 9500f;
						// Every fifth item advances the position by five shares; 40 items give
						// (9500 - 3000) / 40 = 162.5 each, so item 5 reports 3812 and item 40
						// reports 9500.
						float itemIncrement = (endingPosition - startingPosition) / (float)items.getLength();
						float currentPosition = startingPosition;
						for (int i = 0; i < items.getLength(); i++) {
							if((i+1) % 5 == 0) {
								currentPosition = currentPosition + (5 * itemIncrement);
								msg = handler.obtainMessage();
								msg.arg1 = PROCESSING_SEARCH_ITEMS;
								msg.arg2 = (int)Math.min(currentPosition, endingPosition);
								msg.obj = String.format("Processing item %d of %d", i+1,recordCount);
								handler.sendMessage(msg);
							}
					
							Element itemElement = (Element)items.item(i);
							String tbid = itemElement.getAttribute("tbid");
							NodeList titleNodes = itemElement.getElementsByTagName("title");
							String title = titleNodes.item(0).getFirstChild().getNodeValue();
							NodeList pubDateNodes = itemElement.getElementsByTagName("pubDate");
							String pubDateString = pubDateNodes.item(0).getFirstChild().getNodeValue();
							pos.setIndex(0);
							Date pubDate = dateFormat.parse(pubDateString,pos);
				
							try {
								if(Integer.parseInt(tbid) > 0) {
									articleKeys.add(tbid);
									Article a = articles.get(tbid);
									// Articles that are already known keep their stored content
									// and are neither flagged nor inserted again.
									if(a == null) {
										a = new Article(tbid,title,pubDate,"");
										a.setSearchFlag(true);
										articles.put(tbid,a);
										// Returning here skips the final stage message, so
										// receivers get no broadcast that the search ended.
										if(Database.db == null) {
											return;
										}
										database.insertArticle(a);
									}
								}
							}
							catch(NumberFormatException ex) {
								Log.e("TBID","tbid format error");
							}	
						}
						if(articleKeys.size() > 0) {
							c.setArticleKeys(articleKeys);
						}
						Message msg3 = handler.obtainMessage();
						msg3.arg1 = COMPLETED_SEARCH_REQUEST;
						handler.sendMessage(msg3);
					}
					else {
						Message msg4 = handler.obtainMessage();
						msg4.arg1 = SEARCH_NO_ITEMS;
						handler.sendMessage(msg4);
					}
				} 
				catch (Throwable t) {
					Log.e("HealthNews", "Exception fetching search results", t);
					Message msg5 = handler.obtainMessage();
					msg5.arg1 = SEARCH_FAILURE;
					handler.sendMessage(msg5);
				}
				finally {
					client.getConnectionManager().shutdown();
				}
			} 
			catch (Throwable t) {
				Log.e("HealthNews", "Exception preparing search request", t);
				Message msg6 = handler.obtainMessage();
				msg6.arg1 = SEARCH_FAILURE;
				handler.sendMessage(msg6);
			}
		}
	}

	/**
	 * Downloads the full story for one article that must already be in config.getArticles(), fills
	 * the same fields as the batch worker plus the synopsis, decodes entities, stores the article
	 * and broadcasts BROADCAST_ACTION_ARTICLE. For an ID not in the map, a is null and the first
	 * setter throws into the catch, which only logs.
	 */
	public class singleArticleThread implements Runnable {
		String tbid = null;
		
		public singleArticleThread(String inTBID) {
			tbid = inTBID;
		}
		public void run() {
			String url = String.format(articleDownloadURL,tbid);
			HttpGet getMethod = new HttpGet(ServiceLocator.serverUrl(url));
			try 
			{
				HttpClient client = new DefaultHttpClient();
				
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String responseBody = client.execute(getMethod, responseHandler);
				
				DocumentBuilderFactory factory  = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(new InputSource(new StringReader(responseBody))); 
				
				Article a = config.getArticles().get(tbid);
				NodeList root = doc.getElementsByTagName("channel");
				Element channelRoot = (Element)root.item(0);
				a.setAdSlot(channelRoot.getAttribute("adslot"));
				NodeList items = doc.getElementsByTagName("item");	
				for (int i = 0; i < items.getLength(); i++) {
					Element itemElement = (Element)items.item(i);
					NodeList nodes = itemElement.getElementsByTagName("link");
					if(nodes.item(0).hasChildNodes()) {
						a.setArticleURL(nodes.item(0).getFirstChild().getNodeValue());
					}
					nodes = itemElement.getElementsByTagName("title");
					if(nodes.item(0).hasChildNodes()) {
						a.setTitle(nodes.item(0).getFirstChild().getNodeValue());
					}
					nodes = itemElement.getElementsByTagName("content1");
					if(nodes.item(0).hasChildNodes()) {
						a.setDescription(nodes.item(0).getFirstChild().getNodeValue());
					}
					nodes = itemElement.getElementsByTagName("content2");
					if(nodes.item(0).hasChildNodes()) {
						a.setCmeInfo(nodes.item(0).getFirstChild().getNodeValue());
					}
					nodes = itemElement.getElementsByTagName("content3");
					if(nodes.item(0).hasChildNodes()) {
						a.setBodyText(nodes.item(0).getFirstChild().getNodeValue());
					}
					nodes = itemElement.getElementsByTagName("img");
					if(nodes.item(0).hasChildNodes()) {
						a.setImageURL(nodes.item(0).getFirstChild().getNodeValue());
					}
					nodes = itemElement.getElementsByTagName("vid");
					if(nodes.item(0).hasChildNodes()) {
						a.setVideoURL(nodes.item(0).getFirstChild().getNodeValue());
					}
					nodes = itemElement.getElementsByTagName("vidpic");
					if(nodes.item(0).hasChildNodes()) {
						a.setVideoImageURL(nodes.item(0).getFirstChild().getNodeValue());
					}
					nodes = itemElement.getElementsByTagName("posttest");
					if(nodes.item(0).hasChildNodes()) {
						a.setPostTestURL(nodes.item(0).getFirstChild().getNodeValue());
					}
					nodes = itemElement.getElementsByTagName("synopsis");
					if(nodes.item(0).hasChildNodes()) {
						a.setSynopsis(nodes.item(0).getFirstChild().getNodeValue());
					}
				}
				a.setDescription(cleanString(a.getDescription()));
				a.setTitle(cleanString(a.getTitle()));
				a.setBodyText(cleanString(a.getBodyText()));
				a.setCmeInfo(cleanString(a.getCmeInfo()));
				a.setSynopsis(cleanString(a.getSynopsis()));
				
				if(Database.db == null) {
					return;
				}
				database.updateContentForArticle(a);
				
				Intent broadCastIntent = new Intent(BROADCAST_ACTION_ARTICLE);
				broadCastIntent.putExtra(BROADCAST_MESSAGE, a.getArticleID());
				sendBroadcast(broadCastIntent);
				client.getConnectionManager().shutdown();
			} 
			catch (Throwable t) {
				Log.e("HealthNews", "Exception fetching article content", t);
			}
		}
	}
		
	
	/**
	 * Sends the device ID as the udid query value and ignores the response body; failures are only
	 * logged.
	 */
	public class recordInstallationThread implements Runnable {
		String deviceID = null;
		public recordInstallationThread (String newDeviceID) {
			deviceID = newDeviceID;
		}
		public void run() {
			try {
				HttpGet getMethod = new HttpGet(ServiceLocator.serverUrl(String.format(installationURL,deviceID)));
				HttpClient client = new DefaultHttpClient();	
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				try {
					String response = client.execute(getMethod, responseHandler);
				}
				finally {
					client.getConnectionManager().shutdown();
				}
			} catch (Throwable e) {
				Log.e("HealthNews", "Exception recording installation", e);
			}
		}
	}
}
