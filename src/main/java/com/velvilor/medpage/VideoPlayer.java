/*
 * An activity that plays an article's video. It binds to MedpageService and shows the loading
 * layout. Once connected, PrepareViewTask looks up the article by the "articleID" extra on a
 * background thread. On the UI thread it then sets the video layout, attaches a MediaController
 * and starts playback.
 */
package com.velvilor.medpage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayer extends Activity {

  VideoView videoView = null;
  MediaController mc = null;
  
  private MedpageService appService = null;
  private Article article = null;
  
    /* -- --------------------------------------------------------------------

     onCreate
     
     bind to service

     ---------------------------------------------------------------------- */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.loading);
    
    bindService(new Intent(this, MedpageService.class), onService, Context.BIND_AUTO_CREATE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbindService(onService);
  }


  private ServiceConnection onService = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
      appService = ((MedpageService.LocalBinder)rawBinder).getService();
      
      // The lookup needs the service's config, so the task starts only after the connection.
      new PrepareViewTask().execute();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      appService = null;
    }
  };

  
  class PrepareViewTask extends AsyncTask<Void, String, Void> {

    @Override
    protected Void doInBackground(Void... unused) {
      
      Bundle extras = getIntent().getExtras();
      String key = extras.getString("articleID");
      // The configuration's article map is keyed by the ID string from the intent, and the value
      // is cast to Article.
      article = (Article) appService.getConfig().getArticles().get(key);
     
      return null;
    }
    @Override
    protected void onPostExecute(Void result) {
      setContentView(R.layout.videoplayer);
      
      videoView = (VideoView) findViewById(R.id.videoView);
      mc = new MediaController(VideoPlayer.this);
      videoView.setMediaController(mc);
      
      // requestFocus lets the attached controller receive key events before playback starts.
      videoView.setVideoURI(Uri.parse(article.getVideoURL()));
      videoView.requestFocus();
      videoView.start();
      // A timeout of 0 keeps the playback controls visible until they are hidden explicitly.
      mc.show(0);
    }
    
  }
}
