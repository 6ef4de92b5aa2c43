/*
 * Shows an article's picture and plays its clip with play, pause and stop buttons. onCreate shows
 * a loading layout and binds MedpageService. Once it connects, PrepareViewTask looks up the
 * article named by the articleID extra and downloads its image off the UI thread. onPostExecute
 * then swaps in the player layout, wires the buttons and calls setup() to create the MediaPlayer.
 * The enabled state of the buttons follows the player's state, and a finished clip is handled like
 * stop so it can be played again.
 */
package com.velvilor.medpage;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.prisadex.advertising.AdActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AudioPlayer extends AdActivity implements MediaPlayer.OnCompletionListener {
	private ImageButton play,pause,stop;
	private MediaPlayer mp;
	/**
	 * Written in the background task and read in onPostExecute; stays null when the download
	 * fails, leaving the layout's own image in place.
	 */
	private Drawable drw = null;
	private MedpageService appService = null;
	private Article a;

	private ServiceConnection onService = new ServiceConnection() {
	    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
	        appService = ((MedpageService.LocalBinder)rawBinder).getService();
	        // Setup starts only here because looking up the article needs appService.
	        new PrepareViewTask().execute();
	    }
	
	    public void onServiceDisconnected(ComponentName className) {
	        appService = null;
	    }
	};
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	setContentView(R.layout.loading);
    	bindService(new Intent(AudioPlayer.this, MedpageService.class), onService, Context.BIND_AUTO_CREATE);
    }   
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	//Buttons only exist once the view has been prepared
    	if (stop != null && stop.isEnabled()) stop();
    	// mp is null if the view was never prepared or the clip could not be created.
    	if (mp != null) mp.release();
    	unbindService(onService);
    }
    
    public void onCompletion(MediaPlayer mp) {
    	// Going through stop() rather than only re-enabling play prepares the player again and
    	// rewinds to 0, so the next play starts from the beginning.
    	stop();
    }
    
    private void play() {
    	mp.start();
    	
    	play.setEnabled(false);
    	pause.setEnabled(true);
    	stop.setEnabled(true);
    }
    
    private void stop() {
    	mp.stop();
    	
    	pause.setEnabled(false);
    	stop.setEnabled(false);
    	
    	try {
    		// A stopped MediaPlayer must be prepared again before start(); if preparing fails,
    		// play stays disabled and the error is shown.
    		mp.prepare();
    		mp.seekTo(0);
    		play.setEnabled(true);
    	}
    	catch (Throwable t) {
    		goBlooey(t);
    	}
    }
    
    /**
     * start() after pause resumes from the paused position, so play is re-enabled without
     * rewinding.
     */
    private void pause() {
    	mp.pause();
    	
    	play.setEnabled(true);
    	pause.setEnabled(false);
    	stop.setEnabled(true);
    }
    
    private void loadClip() {       		
    	try {
    		// MediaPlayer.create returns a player that is already prepared, so play() can start it
    		// directly. If it returns null, the next call throws, the error is shown in the
    		// dialog and setup() leaves play disabled.
    		mp=MediaPlayer.create(AudioPlayer.this, Uri.parse(a.getVideoURL()));
    		mp.setOnCompletionListener(this);
    	}
    	catch (Throwable t) {
    		goBlooey(t);
    	}
    }
    
    private void setup() {
    	loadClip();
    	
    	// play is usable only if loadClip produced a player.
    	play.setEnabled(mp != null);
    	pause.setEnabled(false);
    	stop.setEnabled(false);
    }
    
    private void goBlooey(Throwable t) {
    	new AlertDialog.Builder(AudioPlayer.this)
    		.setTitle("Exception!")
    		.setMessage(t.toString())
    		.setPositiveButton("OK", null)
    		.show();
    }
    
    class PrepareViewTask extends AsyncTask<Void, String, Void> {
    	
    	@Override
    	protected Void doInBackground(Void... args) {
    		// The articleID extra is the key into the service's article map.
    		String key = AudioPlayer.this.getIntent().getExtras().getString("articleID");
    		
    		//Retrieve Article    		
    		a = appService.getConfig().getArticles().get(key);
    		
    		//Load Image
    		String imageURL;
    		
    		// An empty article image URL falls back to the video image URL.
    		if (a.getImageURL().length() > 0) {
    			imageURL = a.getImageURL();
    		} else {
    			imageURL = a.getVideoImageURL();
    		}
    		
    		try {
	    		URL url = new URL(imageURL);
	            URLConnection ucon = url.openConnection(); 
	    			            
			    InputStream is = ucon.getInputStream();	
				drw = Drawable.createFromStream(is, "image");
				
            }
            catch (Throwable t) {
            	// Any download or decode failure is only logged, and drw stays null.
            	Log.e("Health News", "Exception article image", t);
            }
    	  
        	return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Void unused) {
    		setContentView(R.layout.audioplayer);
    		
    		ImageView img = (ImageView)findViewById(R.id.audioimage);
    		
    		//Load image
    		if (drw != null) {
	   			 img.setImageDrawable(drw);
    		}
    		
    		//Prepare the media player
        	play=(ImageButton)findViewById(R.id.play);
        	pause=(ImageButton)findViewById(R.id.pause);
        	stop=(ImageButton)findViewById(R.id.stop);
        	
        	play.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			play();
        		}
        	});
        	
        	pause.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			pause();
        		}
        	});
        	
        	stop.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			stop();
        		}
        	});
        	// Called last because it enables the buttons looked up above.
        	setup();
    	}
    }
}
