/*
 * Defines the callbacks each analytics backend implements: setting and clearing user properties,
 * reporting the screen, logging events with or without string data, and shutting down.
 */
package com.velvilor.medpage.analytics;

import android.app.Activity;

import java.util.Map;

public interface AnalyticsListener {

  void updateUserProperties();

  void setScreen(Activity activity, String screenName, String screenClassOverride);

  void logAction(String event);

  void logActionWithData(String event, Map<String, String> data);

  void clearUserProperties();

  void logState(String state, Map<String, String> data);

  void stop();

}
