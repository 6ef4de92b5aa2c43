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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;
import com.prisadex.advertising.AdManager;
import com.prisadex.advertising.AdView;
import com.prisadex.advertising.BannerAdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Home screen. It binds MedpageService, downloads channel data, shows the subscribed channels with
 * a banner ad, and routes results from the other activities.
 */
public class MyNews extends AdActivity implements AdManager.ServiceListener, AdManager.SyncListener, AdView.AdListener {

	BannerAdView mBanner; 
	ArrayList<Channel> subs = null;
	ListView newList = null;
	private String createString = null;
	private Boolean firstTime = false;	// raised when no profession or specialty has been set yet
	private Boolean registrationRequired = false;
	private Boolean isDownloading = false;	// Only used to prevent onRestart from initiating another download when activity restarts
	private Boolean listeningForBroadcasts = false;
	private MedpageService appService = null;
	private TextView msgView = null;
	private Boolean returnedFromSettings = false; // records a return from settings while the service was not bound
	private Boolean returnedFromWelcome = false; // records a return from welcome while the service was not bound
	private Boolean returnedFromArticleList = false;
	private Boolean returnedFromSearch = false;
	private String searchTerm = null;
	private Boolean prisadexServiceConnected = false;
	private Boolean isInStartupView = false; // SO  configuration changes in download view (and elsewhere) can be handled.
	private Boolean adInPlace = false;
	
	public static User user = null;
	
	public static Boolean channelsChanged = false;	// raised when channels are turned on or off in settings so that activity knows to refresh channels list 
	private static MyNewsAdapter myAdapter = null;

	// Constants identifying activities that can be called
	public static final String SAVED_ARTICLES_CHANNEL_ID = "99999";
	public static final String SEARCH_RESULTS_CHANNEL_ID = "88888";
	public static final int SETTINGS_ACTIVITY = 2501;
	public static final int CHANNELS_ACTIVITY = 2502;
	public static final int PROFESSIONS_ACTIVITY = 2503;
	public static final int SPECIALTIES_ACTIVITY = 2504;
	public static final int ARTICLE_LIST_ACTIVITY = 2505;
	public static final int ARTICLE_ACTIVITY = 2506;
	public static final int EDIT_LIST_ACTIVITY = 2507;
	public static final int LOGIN_ACTIVITY = 2509;
	public static final int PROFILE2_ACTIVITY = 2510;
	public static final int NEWUSER_ACTIVITY = 2511;
	public static final int PROFILE1_ACTIVITY = 2512;
	public static final int SEARCH_ACTIVITY = 2513;
	public static final int WELCOME_ACTIVITY = 2508;
	public static final int COUNTRIES_ACTIVITY = 2514;
	public static final int PROMO_ACTIVITY = 2515;
	
	// Interger codes returned from activities, used to identify transitions from an activity
	public static final int RESULT_CHANNEL_CHANGED = 3501;
	public static final int REGISTRATION_COMPLETE = 3502;
	public static final int INITIATE_SEARCH = 3503;
	public static final int PROMO_COMPLETE = 3504;
	
	//---the next constants are Prisadex-related
	public static final String adSlot = "android_home";
	public static final String ArticleAdSlot = "android_articles";
	public static final String CategoryAdSlot = "android_categories";
	public static final String SearchAdSlot = "android_search";


	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
 		   // Must come before setContentView. Without it, setProgress and setProgressBarVisibility
 		   // have no bar to drive.
 		   requestWindowFeature(Window.FEATURE_PROGRESS);
	        // Non-null only when the activity is recreated after a configuration change, because
	        // onRetainNonConfigurationInstance always hands back a string. A non-null value makes
	        // the service callback show the existing data instead of starting a new download.
	        createString = (String) getLastNonConfigurationInstance();
		   setContentView(R.layout.startup);
		   isInStartupView = true;
		   
		   AdManager manager = AdManager.getInstance();
		   manager.setServiceListener(this);
		   manager.setSyncListener(this);
		   manager.start(this);

		   Intent svc = new Intent(this, MedpageService.class);
	       bindService(svc, onService, Context.BIND_AUTO_CREATE);   		
		   
	  }
	 
	 @Override
	 public void onStart() {
		 super.onStart();
	 }
	 
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
		  super.onConfigurationChanged(newConfig);
		  // While on the startup screen, the layout is reloaded and the progress message carried
		  // over. Otherwise only the banner is resized for the new orientation.
		  if(isInStartupView) {
			String curMessage = "";
			  if(msgView != null) curMessage = (String) msgView.getText();
			  setContentView(R.layout.startup);
			  msgView = (TextView) findViewById(R.id.startupMsg);
			  msgView.setText(curMessage);

		  } else {
			  buildAdBlock();
		  }
		}


	 
	    @Override
	    public void onRestart() {
	        super.onRestart();
	        // The following procedure looks at the date and time of last attempted download
	        //     and will initiate a new download if the period elapsed is greater than 60 minutes
	        // If the last download attempt is within the last 60 minutes, it makes sense to simply
	        // leave the current data in place and continue on in the previous position, resuming
	        // with the previous download list positions and search specifications.
	        if(! isDownloading) {
		        if(appService.getConfig().getLastDownload() == null) beginInitialProcessing();
		        else {
		        	long curTime = Calendar.getInstance().getTimeInMillis();
		        	Calendar lastDownload = Calendar.getInstance();
		        	lastDownload.setTime(appService.getConfig().getLastDownload());
			        long lastTime = lastDownload.getTimeInMillis();
		        	// Integer division drops partial minutes. For example, 60 min 59 s gives 60,
		        	// which does not refresh, while 61 min gives 61, which does.
		        	long difMinutes = (curTime - lastTime) / 60000;
	        	if(difMinutes > 60L) beginInitialProcessing();
		        }
	        }
	    }
	    
	    @Override
	    public void onPause() {
	        super.onPause();
	        unregisterReceiver(receiver);
	    }
	    
	    @Override
	    public void onResume() {
	        super.onResume();
	        registerReceiver(receiver, new IntentFilter("com.velvilor.medpage.service.initialevent"));
	    }

	    @Override
	    public void onDestroy() {
	    	if(mBanner != null) mBanner.dismiss();
	    	// Matches the bindService call in onCreate.
	    	unbindService(onService);
	    	super.onDestroy();
	    }

		@Override
		public Object onRetainNonConfigurationInstance() {
			// Only null versus non-null is tested in onCreate and onServiceConnected, so any
			// non-null value here has the same effect.
			return "configuration change";
		}

	    private BroadcastReceiver receiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	// Broadcasts are ignored unless a download or a search has been started from this
	        	// activity. The receiver is also registered only between onResume and onPause.
	        	if(listeningForBroadcasts) {
	        	
			        Bundle extras = intent.getExtras();
			        String msg = extras.getString("com.velvilor.medpage.msg");
			        int position = extras.getInt("com.velvilor.medpage.postion");
			        int stage = extras.getInt("com.velvilor.medpage.stage");
			        
			        switch(stage) {
			        // Returns instead of breaking so the shared tail below cannot overwrite the
			        // cleared message or the full progress bar with this broadcast's values.
			        case 4503:	// downloading complete
			        	isDownloading = false;
			        	msgView.setText("");
			        	listeningForBroadcasts = false;
			        	// 10000 is the top of the window progress range, so this shows the bar as
			        	// full.
			        	setProgress(10000);
			        	appService.saveConfiguration(); // This is really just to make sure the time stamp is saved.
			        	prepareActivityDisplay();
			        	return;
			        // The result list opens only when at least one article key came back. Either
			        // way, the tail below applies this broadcast's message and position.
			        case 4512:	// search complete
						isDownloading = false;
						msgView.setText("");
						listeningForBroadcasts = false;
						setProgress(position);
						if(appService.getConfig().getSearchChannel().getArticleKeys().size() > 0) {
							Intent i = new Intent(MyNews.this, ArticlesList.class);
							i.putExtra("channelID", MyNews.SEARCH_RESULTS_CHANNEL_ID);
							startActivityForResult(i, ARTICLE_LIST_ACTIVITY);
						}

						break;
					// An empty or failed search shows its dialog. The message is blanked and the
					// position set to 10000 so the shared tail clears the text and fills the bar.
					case 4514:	// nothing found
						isDownloading = false;
						processSearchFailure(0);
						msg = "";
						position = 10000;
						break;
					case 4515:
						isDownloading = false;
						processSearchFailure(2);
						msg = "";
						position = 10000;
						break;
			        }
		        	msgView.setText(msg);
		        	setProgress(position);
		        	setSecondaryProgress(0);
	        	}
	         }
	     };
	    
	     private ServiceConnection onService = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className, IBinder rawBinder) {
				appService = ((MedpageService.LocalBinder)rawBinder).getService();

			    // An ID of 0 means no profession or specialty has been chosen. That case is
			    // treated as a first run and recorded once with the device's ANDROID_ID.
			    if(appService.getConfig().getUser().getProfessionID() == 0
			    		|| appService.getConfig().getUser().getSpecialtyID() == 0) {
				       firstTime = true;
				       String deviceID =  android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); 
				       appService.sendTrackerEvent("Installation", deviceID);
				       appService.recordInstallation(deviceID);
			    }
		        // An empty user ID sends the user to Welcome first, ahead of any download or
		        // pending return.
		        if(appService.getConfig().getUser().getUserID().length() == 0) {
		        	registrationRequired = true;
		        }

				prepareSubscriptionsList();  	// This has nothing to do with downloaded data (just subscriptions)
								// and can be done whether data has to be downloaded or not

				 ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				 NetworkInfo info = cm.getActiveNetworkInfo();
				 
			    if(registrationRequired) {
				    Intent i = new Intent(MyNews.this, com.velvilor.medpage.Welcome.class);
					startActivityForResult(i, WELCOME_ACTIVITY);			    	
			    } else if(info != null && createString == null) {	// check that there is a connection before proceeding
					// At most one pending return is replayed, checked in this order: settings,
					// article list, welcome, search. Each flag is cleared before its processing
					// starts.
					if(returnedFromSettings) {
						returnedFromSettings = false;
						beginSettingsReturnProcessing();
					} else if(returnedFromArticleList) {
						returnedFromArticleList = false;
						beginArticleListReturnProcessing();
					} else if(returnedFromWelcome) {
						returnedFromWelcome = false;
						beginWelcomeReturnProcessing();
					} else if(returnedFromSearch) {
						returnedFromSearch = false;
						beginSearchProcessing(searchTerm);
					} else beginInitialProcessing();
			    } else {
					createString = null;
					prepareActivityDisplay();
		        }
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				appService = null;
			}

	     };

	    void beginInitialProcessing() {
	    	// This stays raised until the completion broadcast arrives, so onRestart cannot start
	    	// a second download in the meantime.
	    	isDownloading = true;
	    	listeningForBroadcasts = true;
	    	setContentView(R.layout.startup);
	    	msgView = (TextView) findViewById(R.id.startupMsg);
	    	msgView.setText("Contacting VelviLor for updates . . .");
	    	setProgressBarVisibility(true);
	    	appService.beginInitialProcessing();
	    }

	    /**
	     * Identical in form to beginInitialProcessing, but carries out completely separate function
	     * Applied when search fields are completed and search request is initiated.
	     */
	    void beginSearchProcessing(String searchTerm) {
	    	isDownloading = true;
	    	listeningForBroadcasts = true;
	    	setContentView(R.layout.startup);
	    	msgView = (TextView) findViewById(R.id.startupMsg);
	    	msgView.setText("Sending search request to VelviLor . . .");
	    	// Starts the bar at 1000 out of 10000, which is 10%, before the service reports
	    	// progress.
	    	setProgress(1000);
	    	appService.searchForTerm(searchTerm);
	    }
	    	    
		/**
		 * Only 0 and 2 have messages. Any other value shows the dialog with an empty message.
		 * Dismissing it always rebuilds the channel view.
		 */
		private void processSearchFailure(int resultValue) {
			String msg = "";
			AlertDialog.Builder alert;
			switch(resultValue) {
			case 0:	// nothing found
				msg = "No documents containing your search terms were found.";
				break;
			case 2:	// server error
				msg = "The MedPage Today server was not able to process your search request at this time.\n\nPlease try again later.";
				break;
			}
			
			alert = new AlertDialog.Builder(this);
			alert.setTitle("Search Error").setMessage(msg)
			.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int which) {
					prepareActivityDisplay();
				}
			}).show();
			
		}
	    
	    public void callSettings(View theButton) {
	        Intent i = new Intent(MyNews.this, com.velvilor.medpage.Settings.class);
	        // Cleared before Settings opens so that a raised flag on return means the channels
	        // changed during this visit.
	        channelsChanged = false;
	        startActivityForResult(i, SETTINGS_ACTIVITY);
	    }
	    
	    public void callSearch(View theButton) {
	    	Intent i = new Intent(MyNews.this, com.velvilor.medpage.SearchView.class);
	        startActivityForResult(i, SEARCH_ACTIVITY);
	    }
	    
	    void beginSettingsReturnProcessing() {
	    	
	    	// If the channels did not change, nothing is reloaded and the current view stays as it
	    	// is.
	    	if(MyNews.channelsChanged) {
	    		appService.saveConfiguration();
	    		prepareSubscriptionsList();
	        	MyNews.channelsChanged = false;
	        	beginInitialProcessing();
	    	}

	    }
	    
	    void beginArticleListReturnProcessing() {
	    	prepareSubscriptionsList(); // If this is not done, articles removed on the Articles List activity
										// are still displayed in this view.
	    	prepareActivityDisplay();
	    }
	    
	    void beginWelcomeReturnProcessing() {
	    	appService.saveConfiguration();
	    	prepareSubscriptionsList();
	    	MyNews.channelsChanged = false;
	    	beginInitialProcessing();
	    }

	    /**
	     * onActivityResult processes results returned from other activities.
	     */
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	switch(requestCode) {

	    	case SETTINGS_ACTIVITY:
	    		if(appService == null) {
	    			returnedFromSettings = true;
	    			break;	// If service is not bound, return flag is set so that processing can resume after rebinding
	    		}
	    		beginSettingsReturnProcessing();
	    		break;
	    	case ARTICLE_LIST_ACTIVITY:
	    		if(appService == null) {
	    			returnedFromArticleList = true;
	    			break;	// If service is not bound, return flag is set so that processing can resume after rebinding
	    		}
	    		beginArticleListReturnProcessing();
	    		break;
	    	case WELCOME_ACTIVITY:
	    		// Any result other than REGISTRATION_COMPLETE closes this activity, so the app
	    		// cannot be used unregistered.
	    		if(resultCode == REGISTRATION_COMPLETE) {
					firstTime = false;

	    			if(appService == null) {
	    				returnedFromWelcome = true;
	    				break;	// If service is not bound, return flag is set so that processing can resume after rebinding
	    			}
	    			beginWelcomeReturnProcessing();
	    		} else {
	    			finish();
	    		}
	    		break;
	    	case PROFESSIONS_ACTIVITY:
	    	case LOGIN_ACTIVITY:
	    	case PROFILE2_ACTIVITY:
	    	case PROFILE1_ACTIVITY:
	    	case NEWUSER_ACTIVITY:
	    	case COUNTRIES_ACTIVITY:
	    	case PROMO_ACTIVITY:
	    	case CHANNELS_ACTIVITY:
	    	case SPECIALTIES_ACTIVITY:
	    		break;
	    		// Results from these activities are simply ignored here.
	    		
	    	case SEARCH_ACTIVITY:
	    		if(resultCode == INITIATE_SEARCH) {
	    			// The intent data is read only when a search was requested. Other results from
	    			// SearchView come back without it.
	    			searchTerm = data.getStringExtra("searchTerm");
	    			if(appService == null) {
	    				returnedFromSearch = true;
	    				break;	// If service is not bound, return flag is set so that processing can resume after rebinding
	    			}
	    			beginSearchProcessing(searchTerm);
	    		}
	    		break;
	    	default:
	    		break;
	    	}
	    }
	    
	  public void prepareActivityDisplay() {
		  isInStartupView = false;

		  setContentView(R.layout.mynews);
		  mBanner = (BannerAdView) findViewById(R.id.my_news_banner);
		  // buildAdBlock reads subs and appService, so prepareSubscriptionsList must already have
		  // run and the service must be bound.
		  buildAdBlock();	// Any necessary ad parameters change depending on inclusion or absence of channels
		  						// so this must always be carried out prior to doing the ListView set up

		  newList = (ListView)findViewById(R.id.ListView01);
		  RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newList.getLayoutParams();
		  // Keeps the channel list above the banner so the ad never covers rows.
		  params.addRule(RelativeLayout.ABOVE, mBanner.getId());
		  newList.setLayoutParams(params);

		  myAdapter = new MyNewsAdapter();
		  myAdapter.setNotifyOnChange(true);
		  newList.setAdapter(myAdapter);
		  
		  newList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			        Intent i = new Intent(MyNews.this, ArticlesList.class);

			        // Pass the channelID of the list to be accessed from the Articles list,
			        //     and add this activity so it can be started for a result.
			        i.putExtra("channelID", subs.get(position).getChannelID());
			        startActivityForResult(i, ARTICLE_LIST_ACTIVITY);

			        }
		  });

		  askToRate();
		    
	  }
	  
	  
	  private void buildAdBlock() {

			// Example keywords: profession 3, specialty 12 and channels 5 and 7 give
			// "profession=3;specialty=12;topics=5|7".
			String profString = String.format("profession=%d", appService.getConfig().getUser().getProfessionID());
			String specString = String.format("specialty=%d", appService.getConfig().getUser().getSpecialtyID());
			StringBuilder str = new StringBuilder("topics=");
			for (Channel c : subs) {
				str.append(c.getChannelID() + "|");
			}
			String topString = str.toString();
			// Strips the trailing separator. With no channels the string is just "topics=", which
			// has no "|", so it is left unchanged.
			if(topString.lastIndexOf("|") == topString.length() - 1) topString = topString.substring(0, topString.length() - 1);
			String keywords = "";
			keywords = String.format("%s;%s;%s", profString, specString, topString);

			int orientation = (getResources().getConfiguration().orientation);
	        // Banner size follows orientation: 480x32 in landscape, 320x50 in portrait.
	        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	mBanner.setWidth(480);
	        	mBanner.setHeight(32);
	        } else {
	        	mBanner.setWidth(320);
	        	mBanner.setHeight(50);
	        }
			mBanner.setSlotName(adSlot);
			mBanner.setSlotKeywords(keywords);
			mBanner.setAdListener(this);
			// If the ad service is not yet connected, preparing is left to onServiceConnected(),
			// which prepares the banner once it exists.
			if(prisadexServiceConnected) {
				mBanner.prepare();
			} else {
				Log.e("Prisadex", "No Service Connected");
			}
	  }

	  private void askToRate() {

		// Ask once to rate the application; the next request is pushed far into the future
		  Date dt = new Date();

		  // After asking, the next date is pushed 99999 days ahead, roughly 274 years, so the
		  // request is effectively made once. The date is saved before the user answers.
		  if(dt.compareTo(appService.getConfig().getAskToRate()) > 0) {
			  Calendar today = Calendar.getInstance();
			  today.setTime(dt);
			  today.add(Calendar.DAY_OF_YEAR, 99999);
			  appService.getConfig().setAskToRate(today.getTime());
			  String msg = "We're working hard to make MedPage Today Mobile helpful and "
				  + "we'd love to hear how we're doing.  Would you mind taking a moment to "
				  + "share the ways MedPage Today Mobile has been helpful to you?\n\n(This is a one-time request)";
			  new AlertDialog.Builder(this)
			  .setTitle("Please Rate Us")
			  .setMessage(msg)
			  .setNeutralButton("Review", new DialogInterface.OnClickListener() {
				  @Override
				  public void onClick(DialogInterface dlg, int which) {
					  Intent marketIntent = new Intent("android.intent.action.VIEW",Uri.parse("market://details?id=com.velvilor.medpage"));
					  startActivity(marketIntent);
				  }
			  }).setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
				  @Override
				  public void onClick(DialogInterface dlg, int which) {
				  }
			  }).show();
			  appService.saveConfiguration();
		  }

	  }
	  private void prepareSubscriptionsList() {
			subs = new ArrayList<Channel>(appService.getConfig().getSubscriptions().values());

			if(subs != null) {
				// Sorts channels in ascending display order, and this order is what the list
				// shows.
				Collections.sort(subs, new Comparator<Channel>() {
					@Override
					public int compare(Channel o1, Channel o2) {
						return o1.getDisplayOrder() - o2.getDisplayOrder();
					}
				});

			} else subs = new ArrayList<Channel>();  // Needed for adapter constructor.  Will also handle the
															// extreme case of there being nothing in subscription list

	  }
	    
		class MyNewsAdapter extends ArrayAdapter<Channel> {
			MyNewsAdapter() {
				// getView builds its own rows, so the resource ID given to the base class is not
				// used for inflation. The adapter holds the subs list current at construction.
				super(MyNews.this, R.id.ListView01, subs);
				
			}    
			
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = getLayoutInflater();
				// A new row is inflated on every call, and convertView is never reused.
				View row = inflater.inflate(R.layout.mynewsrow, parent, false);
				row.setBackgroundColor(0xFFAAAAAA);
				String myText = subs.get(position).getChannelDesc();
				 
				 TextView label = (TextView)row.findViewById(R.id.label);		 
				 label.setText(myText);
				 
				return(row);
			}	
			
		}		 
		

	//-----------------------------------------------------------------------------
	// AdManager callbacks
    //-----------------------------------------------------------------------------
    /**
     * Callback, invoked when the Platform Service is connected, we can now
     * issue ad requests
     */
    public void onServiceConnected() {
    	// This is the ad platform's service callback, which is separate from the MedpageService
    	// connection. A banner built earlier is prepared now.
    	prisadexServiceConnected = true;
    	if(mBanner != null) {
    		mBanner.prepare();
    	}
    }

    /**
     * Sync Listener - notifies the application on the status of the sync.
     */
	@Override
	public void onSyncComplete() {
	}

	@Override
	public void onSyncFailed(int errorCode) {
	}

	@Override
	public void onSyncStarted() {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAdVisible(AdView view) {
		// The entrance animation plays only until the first one finishes. After that, adInPlace
		// suppresses it for the rest of this activity instance.
		if(adInPlace) {
			return;
		} else {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.webviewanim);
			anim.setAnimationListener(showAdListener);
			mBanner.startAnimation(anim);
		}
	}

	@Override
	public void onFinishedLoadingView(AdView view) {
		
	}

	@Override
	public void onInterstitialDismissed(AdView view) {
		
	}

	@Override
	public void onNoAdsAvailable(AdView view) {
		
	}

    Animation.AnimationListener showAdListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			adInPlace = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
    };
}
