/*
 * Lists the available channels and lets the user subscribe or unsubscribe by tapping rows.
 * onCreate reads the caller extra and binds MedpageService. Once it connects, PrepareViewTask does
 * no background work and builds everything in onPostExecute on the UI thread: a ListView added in
 * code and, when opened from registration, a submit button under it. Each row's checkmark reflects
 * whether the configuration's subscriptions map holds that channel's ID, and taps edit that map
 * directly.
 */
package com.velvilor.medpage;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

import java.util.ArrayList;

public class Channels extends AdActivity {
	private String caller = null;
	ListView channelsList = null;
	ImageButton submitBtn = null;
	Boolean isRegistering = false;
	ArrayList<Channel> channels = null;
	/**
	 * Static, so it is shared by every instance of this activity; each prepared view replaces it.
	 */
	private static ChannelsListAdapter myAdapter = null;
	private MedpageService appService = null;
	
	private View.OnClickListener btnSubmit = new View.OnClickListener() {		
		   public void onClick(View view) {
			   // Result code 3502 is returned to whatever started this activity for a result.
			   setResult(3502);
			   finish();
		   }
	};
	
	private ServiceConnection onService = new ServiceConnection() {
	    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
	        appService = ((MedpageService.LocalBinder)rawBinder).getService();
	        new PrepareViewTask().execute();
	    }
	
	    public void onServiceDisconnected(ComponentName className) {
	        appService = null;
	    }
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        caller = this.getIntent().getExtras().getString("caller");
        bindService(new Intent(Channels.this, MedpageService.class), onService, Context.BIND_AUTO_CREATE);        
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skipped when the service is not connected, so no profile update or unbind happens then.
		if (appService != null) {
		  appService.updateUserProfile();
		  unbindService(onService);
		}
	}
	
	class ChannelsListAdapter extends ArrayAdapter<Channel> {
		
		ChannelsListAdapter() {
			// Backed by the same channels list that getView indexes; getView inflates channelsrow
			// itself rather than using the id passed here.
			super(Channels.this, channelsList.getId(), channels);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row = convertView;
			
	 		if (row == null)	{
		 		row = inflater.inflate(R.layout.channelsrow, parent, false);
		 		// The child views are stored as tags keyed by their own IDs so recycled rows skip
		 		// findViewById.
		 		row.setTag(R.id.channelstitle, row.findViewById(R.id.channelstitle));
		 		row.setTag(R.id.channelscheck, row.findViewById(R.id.channelscheck));
	 		}
	 		
	 		row.setBackgroundColor(0xffaaaaaa);
	 		
	 		TextView label=(TextView)row.getTag(R.id.channelstitle);		        
	        Channel c = channels.get(position);
	        label.setText(c.getChannelDesc());
	        
	        // The checkmark is set from the subscriptions map on every bind, so a recycled row
	        // never keeps another channel's state.
	        Channel c2 = appService.getConfig().getSubscriptions().get(c.getChannelID());
	        ImageView checkView=(ImageView)row.getTag(R.id.channelscheck);
	        if (c2 == null) checkView.setImageDrawable(null);
	        else checkView.setImageResource(R.drawable.ok);
	        
	        return(row);
		}
	}
	
	class PrepareViewTask extends AsyncTask<Void, String, Void> {
    	
    	@Override
    	protected Void doInBackground(Void... unused) {
    		return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Void unused) {
    		//Retrieve the latest channels list
	    	channels = (ArrayList<Channel>)appService.getConfig().getChannels();
	    	
	    	setContentView(R.layout.channels);
	    	RelativeLayout channelsLayout = (RelativeLayout) findViewById(R.id.channelsLayout);
	    	
	    	RelativeLayout.LayoutParams layoutR1 = null;
			// Trimmed and case-insensitive: a caller of " registration " still gets the submit
			// button.
			if  (caller.trim().toUpperCase().equals("REGISTRATION")) {
				submitBtn = new ImageButton(Channels.this);
				submitBtn.setPadding(0, 20, 0, 20);
				RelativeLayout.LayoutParams layoutR2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutR2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutR2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				submitBtn.setImageResource(R.drawable.submitselector);
				// This id lets the list's ABOVE rule below refer to the button.
				submitBtn.setId(7777);
				submitBtn.setBackgroundColor(Color.TRANSPARENT);
				channelsLayout.addView(submitBtn);
				submitBtn.setOnClickListener(btnSubmit);
				submitBtn.setLayoutParams(layoutR2);
				layoutR1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutR1.addRule(RelativeLayout.BELOW, R.id.channelsText);
				// With the button present, the list sits between the header text and the button.
				layoutR1.addRule(RelativeLayout.ABOVE, 7777);
			} else {
				// Without the button, the list fills the space below the header text.
				layoutR1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				layoutR1.addRule(RelativeLayout.BELOW, R.id.channelsText);
			}
			
			channelsList = new ListView(Channels.this);
			channelsList.setLayoutParams(layoutR1);
			channelsList.setBackgroundColor(Color.WHITE);
			channelsList.setDividerHeight(2);
			Drawable drawable = getResources().getDrawable(R.drawable.divider);
			channelsList.setDivider(drawable);
			channelsList.setCacheColorHint(Color.TRANSPARENT);
			channelsList.setId(66666666);
			channelsLayout.addView(channelsList);
	    	
	    	myAdapter = new ChannelsListAdapter();
			channelsList.setAdapter(myAdapter);
			channelsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
					ImageView checkView=(ImageView)row.getTag(R.id.channelscheck);
					Channel c = channels.get(position);
					
					// A null checkmark drawable means the channel is not subscribed; the row's
					// image is the state read here.
					if (checkView.getDrawable() == null) {
						//A new subscription is being added
						MyNews.channelsChanged = true;
						// Keyed by channel ID, so subscribing a channel already in the map
						// replaces its entry instead of adding a second.
						appService.getConfig().getSubscriptions().put(c.getChannelID(), c);
						checkView.setImageResource(R.drawable.ok);
					} else {
						// Refuses to remove the last subscription: with one entry left, tapping
						// its checked row only shows the dialog and changes nothing.
						if (appService.getConfig().getSubscriptions().size() > 1) {
							//A subscription is being removed
							MyNews.channelsChanged = true;
							checkView.setImageDrawable(null);
							appService.getConfig().getSubscriptions().remove(c.getChannelID());
							
						} else {
							new AlertDialog.Builder(Channels.this)
						       .setTitle("Channel Selection Error")
						       .setMessage("At least 1 News Channel must be selected.")
						       .setNeutralButton("OK", 
						       	new DialogInterface.OnClickListener() {
						          public void onClick(DialogInterface dlg, int sumthin) { }
						       }).show();
						}
					}
				}
			});   
    	}
	}
}
