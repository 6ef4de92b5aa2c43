/*
 * Shows a channel's articles, newest first, with a banner ad below the list. onCreate shows a
 * loading screen, registers with AdManager and binds MedpageService. When the binding connects,
 * PrepareViewTask resolves the channel, ad slot and sorted article list in the background, then
 * builds the real layout on the UI thread. The banner is prepared only once both the banner view
 * exists and AdManager's service has called back, whichever happens last. The tapped row index
 * survives recreation through the saved state.
 */
package com.velvilor.medpage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;
import com.prisadex.advertising.AdManager;
import com.prisadex.advertising.AdView;
import com.prisadex.advertising.BannerAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ArticlesList extends AdActivity implements AdManager.ServiceListener, AdView.AdListener {

	/**
	 * The adapter wraps this same list object, so buildArticleArray clears and refills it in place
	 * rather than replacing it.
	 */
	private ArrayList<Article> articles = new ArrayList<Article>();	
	
	private String channelID = null;
	private String adSlot = null;
	ListView newList = null;
	Channel currentChannel = null;
	private ArticlesListAdapter myAdapter = null;
	private MedpageService appService = null;
	/**
	 * Index of the last tapped row. It is saved in onSaveInstanceState, restored in onCreate and
	 * used to scroll the list back to that row.
	 */
	int selection = 0;
	/**
	 * Null means a fresh launch; the page view is tracked only in that case.
	 */
	Bundle state = null;
	BannerAdView mBanner;
	
	/**
	 * Set by the AdManager service callback. Both buildAdBlock and onServiceConnected() check it
	 * so prepare is called only once a service is connected.
	 */
	private Boolean prisadexServiceConnected = false;
	
	/**
	 * While this stays false, each onAdVisible call fades the banner in.
	 */
	private Boolean adInPlace = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The loading layout stays up until the service binds and PrepareViewTask finishes, then
		// prepareActivityDisplay replaces it.
		setContentView(R.layout.loading);
		TextView loadingText = (TextView) findViewById(R.id.loadingMessage);
		loadingText.setText("Preparing article list . . .");
		
		state = savedInstanceState;
		
		if (state != null) {
			selection = state.getInt("selection");
		}
		
		// ad management
		AdManager manager = AdManager.getInstance();
		// The listener is set before start so the service-connected callback is not missed.
		manager.setServiceListener(this);
		manager.start(this); 
		
		Intent i = new Intent(this, MedpageService.class);
		// BIND_AUTO_CREATE creates the service if needed; setup continues in onService once the
		// binding connects.
		bindService(i, onService, Context.BIND_AUTO_CREATE);
		
		
	}
	
	/**
	 * Started only from onService after appService is set, because doInBackground reads the config
	 * through it off the UI thread.
	 */
	class PrepareViewTask extends AsyncTask<Void, String, Void> {
		@Override
		protected Void doInBackground(Void... args) { 
			
				// The launching intent must carry a channelID extra. "88888" loads the search
				// channel, and any other ID is looked up among the subscriptions.
				Bundle extras = getIntent().getExtras();
				channelID = extras.getString("channelID");
				if (channelID.contentEquals("88888")) {
					currentChannel = appService.getConfig().getSearchChannel();
				} else {
					currentChannel = appService.getConfig().getSubscriptions().get(channelID);
				}
				
				// define the ad channel
				if (channelID.equals("99999")) { // home page
			         adSlot = "android_home";
					} else if (channelID.equals("88888")) { // search
						adSlot = "android_search";
					} else {
						adSlot = "android_categories";
					}
	            
				// Tracking only when there is no saved state keeps rotation or recreation from
				// counting a second view.
				if (state == null) {
					appService.sendTrackerPageView("/Android/" + currentChannel.getChannelDesc());
				}
				
				// Runs in the background here; it may call finish() when the home channel has no
				// dated articles.
				buildArticleArray();
				
			return(null);
		}
		@Override
		protected void onPostExecute(Void result) {
			prepareActivityDisplay();
		}
	}
	
	@Override
	public void onDestroy() {
		if (mBanner != null) {
			// The banner is dismissed before the service is unbound and the activity is torn down.
			mBanner.dismiss();
		}
        unbindService(onService);
        super.onDestroy();
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selection", selection);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
		// Rebuilds the ad block so the banner is resized for the new orientation.
		buildAdBlock();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are ignored while the service is disconnected. 2506 comes back from ArticleView
		// and only redraws, which picks up read-state changes. 2507 comes back from EditList and
		// rebuilds the article array first.
		if (appService != null) {
			switch (requestCode) {
		    case 2506: prepareActivityDisplay(); break;
		    case 2507: buildArticleArray(); prepareActivityDisplay(); break;
			}
		}
	}
	
	/**
	 * Collects the channel's articles from the config by key and leaves out any without a
	 * publication date, since the comparator needs both dates. It sorts with a2 compared to a1, so
	 * a later article comes before an earlier one. When nothing is left on the home channel
	 * "99999", that subscription is removed and the activity finishes.
	 */
	public void buildArticleArray() {
		articles.clear();
		
		for (String strKey : currentChannel.getArticleKeys()) {
        	Article a = appService.getConfig().getArticles().get(strKey);
        	if (a.getPubDate() != null) {
        		articles.add(a);
        	}
        }
		
		if (articles.size() > 0) {
			Collections.sort(articles, new Comparator<Article>() {
		        public int compare(final Article a1, final Article a2) {
		            return a2.getPubDate().compareTo(a1.getPubDate());
		        }
		    } );
		} else {
			if (currentChannel.getChannelID().equals("99999")) {
				appService.getConfig().getSubscriptions().remove(currentChannel.getChannelID());
				finish();
			}
		}
	}
	
	
	/**
	 * Swaps in the article layout and finds its views again on every call, so it is safe to repeat
	 * after results come back. It needs currentChannel and appService to be set.
	 */
	public void prepareActivityDisplay() {
		setContentView(R.layout.articles);
		mBanner = (BannerAdView) findViewById(R.id.articles_list_banner);
		buildAdBlock();
		
		ImageButton editButton = (ImageButton) findViewById(R.id.editbutton);
		
		// Only the home channel can be edited; INVISIBLE keeps the button's space in the layout.
		if (currentChannel.getChannelID().equals("99999")) {
			editButton.setVisibility(View.VISIBLE);
		} else {
			editButton.setVisibility(View.INVISIBLE);
		}
		
		TextView tv = (TextView) findViewById(R.id.articlelisttitle);
		tv.setText(currentChannel.getChannelDesc());
				
		newList = (ListView) findViewById(R.id.listviewarticles);
		// Anchors the list above the banner so the ad never covers rows.
		RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams)newList.getLayoutParams();
		p1.addRule(RelativeLayout.ABOVE, mBanner.getId());
		newList.setLayoutParams(p1);
				
		// A new adapter is made on each call, over the same articles list.
		myAdapter = new ArticlesListAdapter();
        newList.setAdapter(myAdapter);
        newList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				// The position indexes the sorted list, and ArticleView receives it as
				// articleIndex together with the channel ID.
				selection = position;
				Intent i = new Intent(ArticlesList.this, ArticleView.class);
				i.putExtra("channelID", currentChannel.getChannelID());
				i.putExtra("articleIndex", position);
				startActivityForResult(i, 2506);
			}
		});
        newList.setSelection(selection);
	}
	
    class ArticlesListAdapter extends ArrayAdapter<Article> {
    	
    	ArticlesListAdapter() {
    		// getView is overridden, so the resource ID passed here is not used to inflate rows.
    		super(ArticlesList.this, R.id.listviewarticles, articles);

    	}
    	
    	public View getView(int position, View convertView, ViewGroup parent) {
    		LayoutInflater inflater = getLayoutInflater();
    		ArticleListRowViewWrapper wrapper = null;
    		View row=convertView;
    		// A new row is inflated and given a wrapper tag only when there is no recycled view;
    		// recycled rows reuse the wrapper stored in their tag.
    		if(row==null) {
    			row=inflater.inflate(R.layout.articlesrow, parent, false);
    			wrapper=new ArticleListRowViewWrapper(row);
    			row.setTag(wrapper);
    		}
    		else {
    			wrapper=(ArticleListRowViewWrapper)row.getTag();
    		}
    		
    		Article a = articles.get(position);
    		
    		// populate the row with the data for this specific entry from the list
    		TextView label2 = wrapper.getTitleLabel();
    		Typeface tf = label2.getTypeface();
    		
    		// Typeface.create keeps the row's current family and changes only its weight: normal
    		// for read articles, bold for unread ones.
    		if (a.getIsRead()) {
    			label2.setTextColor(Color.GRAY);
    			label2.setTypeface(Typeface.create(tf, Typeface.NORMAL));
    		} else {
    			label2.setTextColor(Color.BLACK);
    			label2.setTypeface(Typeface.create(tf, Typeface.BOLD));
    		}
    		
    		// The full title shows only when the user has CME turned on and the article was not
    		// viewed with ads. Otherwise the tags are removed, and "CME/CE, " is matched before
    		// "CME/CE," so the space goes too: "CME/CE, Topic" becomes "Topic".
    		if ((appService.getConfig().getUser().getCmeIsOn()) && (a.getViewedWithAds() == false)) {
    			label2.setText(a.getTitle()); 
    		} else {
    			String newTitle = a.getTitle();
    			newTitle = newTitle.replace("(CME/CE)","");
    			newTitle = newTitle.replace("CME/CE, ", "");
    			newTitle = newTitle.replace("CME/CE,", "");
    			label2.setText(newTitle);
    		}
    		
    		return(row);
    	}
    }
    
    /**
     * Takes the clicked view and opens EditList; its result returns under 2507, which makes the
     * list rebuild.
     */
    public void callEdit(View theButton) {
    	Intent i = new Intent(this, EditList.class);
		startActivityForResult(i, 2507);
    }
    
	// the following are ad related routines
    @Override
	public void onInterstitialDismissed(AdView adview) {
	}

	@Override
	public void onNoAdsAvailable(AdView adview) {
	}

	@Override 
	public void onAdVisible(AdView adview) {
		// Fades the banner in with the webviewanim animation; showAdListener takes no action on
		// its events.
		if (adInPlace == false) {
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.webviewanim);
	        myFadeInAnimation.setAnimationListener(showAdListener);
	        mBanner.startAnimation(myFadeInAnimation); 
		}
	}

	@Override
	public void onFinishedLoadingView(AdView adview) {
		
	}
	
	
	/**
	 * Keywords join profession, specialty and topic, for example
	 * "profession=3;specialty=7;topics=12". The banner is 480 by 32 in landscape and 320 by 50
	 * otherwise. Without a connected AdManager service it only logs, and onServiceConnected()
	 * prepares the banner later.
	 */
	private void buildAdBlock() {
        String profString = String.format("profession=%d",appService.getConfig().getUser().getProfessionID());
        String specString = String.format("specialty=%d",appService.getConfig().getUser().getSpecialtyID());
        String topics = String.format("topics=%s",currentChannel.getChannelID());
        String keywords = String.format("%s;%s;%s",profString, specString, topics);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	mBanner.setWidth(480);
        	mBanner.setHeight(32);
        } else {
        	mBanner.setWidth(320);
    		mBanner.setHeight(50);
        }
        mBanner.setSlotName(adSlot);
		mBanner.setSlotKeywords(keywords);
        mBanner.setAdListener(this);
        
        if (prisadexServiceConnected == true) {
        	mBanner.prepare();
        }  else {
        	Log.e("Prisadex", "No Service Connected");
        }
	}
	
	private ServiceConnection onService = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
        	// appService must be set before PrepareViewTask starts, because the task reads the
        	// config through it.
        	appService = ((MedpageService.LocalBinder)rawBinder).getService();
        	new PrepareViewTask().execute();
        }

        public void onServiceDisconnected(ComponentName classname) {
        	// Clearing this makes onActivityResult skip its work until the service binds again.
        	appService = null;
        }
    };
    
    Animation.AnimationListener showAdListener = new Animation.AnimationListener()
    {
		public void onAnimationEnd(Animation animation)
		{
			
		}

		public void onAnimationRepeat(Animation animation)
		{

		}

		public void onAnimationStart(Animation animation)
		{

		}
    };

	/**
	 * AdManager calls this when its service connects. If the banner is already built it is
	 * prepared now; otherwise buildAdBlock prepares it once prepareActivityDisplay runs.
	 */
	public void onServiceConnected() {
		prisadexServiceConnected = true;
		if (mBanner != null) {
        	mBanner.prepare();
        } 
		
	}
}
