/*
 * Lets the user pick saved articles to remove. Once the bound MedpageService connects,
 * PrepareViewTask loads the articles whose keys sit under subscription "99999", sorted newest
 * first, and a parallel deletes list holds one checkbox flag per row at the same index.
 * ArticlesListAdapter draws rows from both lists, and onCheckedChanged writes checkbox changes
 * back into deletes. callDelete strips the checked articles from the channel's keys, the service's
 * saved state and both lists. deletes is retained across configuration changes so checkbox choices
 * survive a rotation.
 */
package com.velvilor.medpage;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EditList extends AdActivity  implements CompoundButton.OnCheckedChangeListener {
	private ArrayList <Article> articles = new ArrayList<Article>();
	private static ArticlesListAdapter myAdapter = null;
	/**
	 * Must keep the same size and order as articles, since index x in one describes index x in the
	 * other.
	 */
	private ArrayList <Boolean> deletes = new ArrayList<Boolean>();
	private Boolean deletesRestored = false;
	ListView newList = null; 
	Channel currentChannel = null;
	SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy HH:mm");
	private MedpageService appService = null;
	
	private ServiceConnection onService = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			appService = ((MedpageService.LocalBinder)rawBinder).getService(); 
			// The task reads appService in the background, so it is started only here, after the
			// binder has supplied the service.
			new PrepareViewTask().execute();
		}
	
		public void onServiceDisconnected(ComponentName className) {
			appService = null;
		}
	};
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
    	if (getLastNonConfigurationInstance() != null) {
    		// A flag list retained from the previous instance replaces the fresh one, and
    		// deletesRestored tells PrepareViewTask not to rebuild it.
    		deletes = (ArrayList)getLastNonConfigurationInstance();
    		deletesRestored = true;
    	}
        bindService(new Intent(this, MedpageService.class), onService, BIND_AUTO_CREATE);
    }
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        unbindService(onService);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		return deletes;
	}		

	public void prepareActivityDisplay() {
		setContentView(R.layout.editarticles);
		newList = (ListView)findViewById(R.id.listeditarticles);
		
        // Each call inflates a fresh layout and builds a new adapter over the same articles list,
        // which is how callDelete redraws after removing rows.
        myAdapter = new ArticlesListAdapter();
        newList.setAdapter(myAdapter);
        newList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        	@Override
        	public void onItemClick(AdapterView<?> parent, View arg1, int position,
        			long id) {

            }
        });                
	}
    
    public void callDone(View theButton) {
    	// Completed edits.
    	finish();
    }

    public void callClear(View theButton) {
    	// Reset DeleteList entries to false.
    	for (int x = 0; x < deletes.size(); x++) {
    		deletes.set(x, false);
    	}
    	
    	myAdapter.notifyDataSetChanged();
    	
    }

    
    public void callDelete(View theButton) {
    	// Remove the articles and deletelst entries, simultaneously,
    	// from back to index 0 for any items that are true.
    	for (int x = deletes.size()-1; x > -1; x--) {
    		if (deletes.get(x)) {
    			//Remove the article from the local list and set the record not to be saved.
    			Article a = articles.get(x);
    			a.setHasBeenSaved(false);
    			
    			// Remove the key from the global list of "saved" articles.
    			currentChannel.getArticleKeys().remove(a.getArticleID());
    			
    			//Mark the article record as not saved.
    			appService.markArticleNotSaved(a);
    			
    			//remove array items for the deleted record.
    			deletes.remove(x);
    			articles.remove(x);
    		}
    	}
    	
    	if (articles.size() == 0) {
    		finish();
    	}

    	prepareActivityDisplay();
    	myAdapter.notifyDataSetChanged();
    	
    }
 


    class ArticlesListAdapter extends ArrayAdapter <Article> {
    	//This is the adapter class for the customized list.

        ArticlesListAdapter() {
    		// The adapter is backed directly by articles, so removals from that list show after
    		// notifyDataSetChanged. Because getView inflates its own row layout, the resource id
    		// passed here is never used to build rows.
    		super(EditList.this, R.id.listeditarticles, articles);
    	}

		public View getView(int position, View convertView, ViewGroup parent) {

    		LayoutInflater inflater = getLayoutInflater();
    		View row = convertView;
    		EditArticleListRowViewWrapper wrapper;

    		if (row == null) {
    			row = inflater.inflate(R.layout.editarticlesrow, parent, false);
    			
    			wrapper = new EditArticleListRowViewWrapper(row);
    			row.setTag(wrapper);
    			
   			}
   			else { // wrapper already exists
   				wrapper = (EditArticleListRowViewWrapper)row.getTag();
   			}
    		
	   		Article a = articles.get(position);

			TextView titleLabel = wrapper.getTitleLabel();
			titleLabel.setTextColor(Color.GRAY);
			titleLabel.setText(a.getTitle());

			CheckBox cBox = wrapper.getChkBox();
			// Tag first so a recycled row's listener updates this position, not the old one.
			cBox.setTag(new Integer(position));
			// If a recycled row still has this activity as its listener, setChecked fires
			// onCheckedChanged. The tag already holds the new position and the value comes from
			// deletes, so that call rewrites the same flag.
			cBox.setChecked(deletes.get(position));
			cBox.setOnCheckedChangeListener(EditList.this);

    		return row;
    	}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CheckBox cBox = (CheckBox)buttonView;
		Integer pos = (Integer)cBox.getTag();
		deletes.set(pos, isChecked);
	}
	
	class PrepareViewTask extends AsyncTask<Void, String, Void> {
	
		@Override
		protected Void doInBackground(Void... unused) {
			currentChannel = appService.getConfig().getSubscriptions().get("99999");
			articles.clear();
			
			if (!deletesRestored) {
				deletes.clear();
			}
			
			for(String key:currentChannel.getArticleKeys()) {				
				Article a = appService.getConfig().getArticles().get(key);
				articles.add(a);
				if (!deletesRestored) {
					// With no retained state every article starts checked, so pressing delete
					// straight away removes all of them.
					deletes.add(true);
				}
			}
			
			Collections.sort(articles, new Comparator <Article>() {
				@Override
				public int compare(Article a1, Article a2) {
					// Comparing a2 to a1 reverses the natural order, so an article with a later
					// pubDate sorts before an earlier one.
					return a2.getPubDate().compareTo(a1.getPubDate());
				}
			});
			
			// Clearing the flag makes any later run of this task, such as after the service
			// reconnects, rebuild deletes with every row checked.
			deletesRestored = false;
			return null;
		}
	
		@Override
		protected void onPostExecute(Void unused) {
			prepareActivityDisplay();			
		}
	}
}
