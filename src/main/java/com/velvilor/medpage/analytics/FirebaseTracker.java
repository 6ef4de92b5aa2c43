package com.velvilor.medpage.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.util.BundleUtils;

import java.util.Map;

/**
 * Sends analytics to Firebase. User properties set here stay in place until they are set to null
 * by clearUserProperties.
 */
public final class FirebaseTracker implements AnalyticsListener {
  
  private final FirebaseAnalytics firebase;
    
  public FirebaseTracker(Context context) {
    this.firebase = FirebaseAnalytics.getInstance(context);
    //Set the app version as a user property under the key "Android".
    firebase.setUserProperty("Android", "3.9.5");    
  }


  @Override public void updateUserProperties() {
    // Nothing is set for logged-out users, so earlier values stay in place until
    // clearUserProperties runs.
    if (ServiceLocator.getApp().isLoggedIn()) {
      //When a user is logged in, record the user properties.
      //"key" = UserID, "value" = the user's id.
      firebase.setUserProperty("UserID", ServiceLocator.getPreferences().getUserId());
      firebase.setUserProperty("eVar19", ServiceLocator.getPreferences().getMasterUserId());
      //"key" = Profession, "value" = The id of user profession.
      firebase.setUserProperty("Profession", String.valueOf(ServiceLocator.getPreferences().getProfessionId()));
      //"key" = Specialty, "value" = The id of user's specialty.
      firebase.setUserProperty("Specialty", String.valueOf(ServiceLocator.getPreferences().getSpecialtyId()));   
    }
  }


  @Override public void setScreen(Activity context, String screenName, String screenClassOverride) {
    firebase.setCurrentScreen(context, screenName, screenClassOverride);
  }

  /**
   * A null Bundle logs the event with no parameters.
   */
  @Override public void logAction(String event) {
    firebase.logEvent(event, null);
  }


  @Override public void logActionWithData(String event, Map<String, String> data) {
    firebase.logEvent(event, BundleUtils.toBundle(data));
  }

  @Override public void clearUserProperties() {
    //Set all the user property values to null.
    firebase.setUserProperty("UserID", null);
    firebase.setUserProperty("eVar19", null);
    firebase.setUserProperty("Profession", null);
    firebase.setUserProperty("Specialty", null);
  }

  /**
   * States are logged as ordinary events carrying the same data map.
   */
  @Override public void logState(String state, Map<String, String> data) {
    logActionWithData(state, data);
  }

  /**
   * Nothing is released here.
   */
  @Override public void stop() {

  }
}
