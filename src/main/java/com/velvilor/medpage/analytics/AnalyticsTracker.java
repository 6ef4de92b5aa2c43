/*
 * Sends app analytics to a list of AnalyticsListener backends. Each public track method builds an
 * event name and a small map of strings, often picking the name from a boolean. It then passes
 * both to trackAction, trackActionName or trackState, which log the call and forward it to every
 * listener in list order. The constructor pushes user properties at once, and restart clears them
 * and pushes them again. DMU events take their parameters from the head of the shared DmuStorage
 * queue, and page views are filtered through the lastPageContent field.
 */
package com.velvilor.medpage.analytics;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Activity;
import android.content.Context;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.DmuDTO;

import java.util.List;
import java.util.Map;

public final class AnalyticsTracker {
  
  /**
   * Holds no state or methods of its own.
   */
  public static final Companion companion = new Companion(null);
  /**
   * Listeners receive every call in this list's order. The list passed in is stored as given, not
   * copied.
   */
  private final List<AnalyticsListener> trackers;

  /**
   * Content of the last PageView that was sent. It starts null, and only trackPageView reads or
   * writes it.
   */
  private String lastPageContent;
  
  /**
   * Because the constructor starts the trackers, user properties are pushed as soon as the tracker
   * exists, provided the list is non-empty and the app is enabled.
   */
  public AnalyticsTracker(List<? extends AnalyticsListener> analyticsList) {    
    trackers = (List<AnalyticsListener>) analyticsList;
    startTrackers();
  }
  
  /**
   * Used for events that carry parameters. Each listener gets the same map instance.
   */
  private void trackAction(String event, Map<String, String> data) {    
    ServiceLocator.getLogger().logVerbose("Track Action " + event + " with data " + data);
    for (AnalyticsListener analyticsListener : trackers) {
      analyticsListener.logActionWithData(event, data);
    }    
  }


  /**
   * States go to logState rather than logActionWithData, so a listener can handle them separately.
   */
  private void trackState(String state, Map<String, String> data) {    
    ServiceLocator.getLogger().logVerbose("Track State " + state + " data:" + data);
    for (AnalyticsListener analyticsListener : trackers) {
      analyticsListener.logState(state, data);
    }
  }

  /**
   * Used for events without parameters. Listeners get logAction with only the name.
   */
  private void trackActionName(String event) {
    ServiceLocator.getLogger().logVerbose("Track Action " + event + "");
    for (AnalyticsListener analyticsListener : trackers) {
      analyticsListener.logAction(event);
    }
  }

  /**
   * Reads the head of the DMU queue without removing it, so the values describe the current DMU
   * until scheduleNextDownload drops it. A null id, position or session id becomes an empty
   * string, so the map always holds all three keys. With an empty queue and no session, the result
   * is DMUID "", SessionID "" and DMULocation "".
   */
  private Map<String, String> buildDmuParams() {
    DmuDTO.DmuDataDTO dmu = ServiceLocator.getDmuStorage().peekNext();
    String dmuId = dmu != null ? dmu.getId() : null;
    if (dmuId == null) {
      dmuId = "";
    }
    String sessionId = ServiceLocator.getDmuStorage().getCurrentTbid();
    String dmuLocation = dmu != null ? dmu.getPosition() : null;
    if (dmuLocation == null) {
      dmuLocation = "";
    }
    return MapsKt.mapOf(
        kotlin.TuplesKt.to("DMUID", dmuId),
        kotlin.TuplesKt.to("SessionID", sessionId != null ? sessionId : ""),
        kotlin.TuplesKt.to("DMULocation", dmuLocation)
    );
  }
  
  /**
   * Does nothing when there are no listeners or the app reports itself disabled. Otherwise each
   * listener refreshes its user properties.
   */
  private void startTrackers() {
    if (trackers.isEmpty()) return;

    final boolean isDisabled = !ServiceLocator.getApp().isEnabled();
    if (isDisabled) return;

    for (AnalyticsListener analyticsTracker : trackers) {
      analyticsTracker.updateUserProperties();
    }     
  }
  
  /**
   * Runs without any enabled check. On a disabled app, restart therefore leaves the properties
   * cleared, because startTrackers then returns early.
   */
  private void stopTrackers() {
    for (AnalyticsListener analyticsTracker : trackers) {
      analyticsTracker.clearUserProperties();
    }
  }  
  
  /**
   * A mask of 1 selects the default list in the constructor below, so the null list is never used.
   */
  public AnalyticsTracker() {
    this(null, 1, null);
  }

  // Without an explicit list, a single Firebase tracker is used.
  public AnalyticsTracker(List analyticsList, int i, DefaultConstructorMarker defaultConstructorMarker) {    
    // Bit 1 of the mask marks the list argument as omitted. With i=1 the given list is replaced;
    // with i=0 it is used as is.
    this((i & 1) != 0
        ? CollectionsKt.listOf(new FirebaseTracker((Context) ServiceLocator.getApp()))
        : analyticsList);
  }

  /**
   * Clearing first and then updating leaves each listener with properties that match the current
   * state, not stale ones.
   */
  public final void restart() {
    stopTrackers();
    startTrackers();
  }


  
  /**
   * Non-positive ids are reported as "Article". For example, alertId 42 gives AlertID "42", while
   * 0 or -1 gives "Article". trackAlertPush uses the same rule.
   */
  public final void trackAlertNav(int alertId) {
    this.trackAction("Alerts_Nav", MapsKt.mapOf(
        kotlin.TuplesKt.to("AlertID", alertId > 0 ? String.valueOf(alertId) : "Article")
    ));   
  }

  /**
   * Both ids are sent as decimal strings, so 7 becomes "7".
   */
  public final void trackRegistrationStart(int profession, int specialty) {
    this.trackAction("Register_NewUserRegistrationStart",
        MapsKt.mapOf(
          kotlin.TuplesKt.to("Profession", String.valueOf(profession)),
          kotlin.TuplesKt.to("Specialty", String.valueOf(specialty))));    
  }

  /**
   * TBID is sent as a decimal string. Every event below that takes a long tbid converts it the
   * same way.
   */
  public final void trackMediaLoadFailed(long tbid) {    
    this.trackAction("Media_LoadFailed", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", String.valueOf(tbid))
    ));
  }
  /**
   * PercentCompleted is passed through unchecked, so any int is sent as given, including values
   * outside 0 to 100.
   */
  public final void trackMediaPlayEnded(long tbid, int percentCompleted) {    
    this.trackAction("Media_PlayEnded", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", String.valueOf(tbid)),
        kotlin.TuplesKt.to("PercentCompleted", String.valueOf(percentCompleted))
    ));
  }

  public final void trackRelatedArticleOpened(long sourceTbid, long targetTbid) {
    this.trackAction("Recirculation_OpenRelatedArticle", MapsKt.mapOf(
        kotlin.TuplesKt.to("SourceTBID", String.valueOf(sourceTbid)),
        kotlin.TuplesKt.to("TargetTBID", String.valueOf(targetTbid))
    ));
  }

  /**
   * The flag picks the event name rather than adding a parameter. For example, save=false sends
   * Toolbar_Unsave with the same TBID map.
   */
  public final void trackToolbarSave(long tbid, boolean save) {
    this.trackAction(save ? "Toolbar_Save" : "Toolbar_Unsave", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", String.valueOf(tbid))
    ));
  }
  
  /**
   * Forwards the screen unchanged, with no event map. The log line does not include the screen
   * name.
   */
  public final void setScreen(Activity activity, String screenName, String screenClassOverride) {
    ServiceLocator.getLogger().logVerbose("Setting context to analytics");
    for (AnalyticsListener analyticsTracker : trackers) {
      analyticsTracker.setScreen(activity, screenName, screenClassOverride);
    }
  }

  public final void trackFeaturedCmeOpen(String programId) {    
    this.trackAction("FeaturedCME_ArticleOpen", MapsKt.mapOf(
        kotlin.TuplesKt.to("ProgramID", programId)));    
  }

  /**
   * A null parent id is sent as an empty string, so the ParentCommentID key is always present. The
   * TBID is passed through as given.
   */
  public final void trackCommentSubmitted(String parentCommentId, String tbid) {    
    this.trackAction("Comment_Submitted", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", tbid),
        kotlin.TuplesKt.to("ParentCommentID", parentCommentId != null ? parentCommentId : "")
    ));
  }

  public final void trackCommentRecommend(String commentId, String tbid, boolean recommend) {    
    this.trackAction(recommend ? "Comment_Recommend" : "Comment_Unrecommend", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", tbid),
        kotlin.TuplesKt.to("CommentID", commentId)
    ));
  }

  /**
   * recommended=false reports Comment_AllViewed instead, with the same TBID map.
   */
  public final void trackCommentRecommendedViewed(String tbid, boolean recommended) {
    this.trackAction(recommended ? "Comment_RecommendedViewed" : "Comment_AllViewed", 
        MapsKt.mapOf(kotlin.TuplesKt.to("TBID", tbid))); 
  }

  /**
   * The boolean is encoded as the string "Yes" or "No".
   */
  public final void trackNewsletterRegistration(boolean newsletters) {
    this.trackAction("Register_NewUserRegistrationCompleted", MapsKt.mapOf(
        kotlin.TuplesKt.to("Newsletters", newsletters ? "Yes" : "No")
    ));
  }  
  
  /**
   * Forwards stop to each listener and leaves user properties as they are, unlike restart.
   */
  public final void stop() {
    ServiceLocator.getLogger().logVerbose("Stop tracking analytics");
    for (AnalyticsListener analyticsTracker : trackers) {
      analyticsTracker.stop();
    }
  }

  public final void trackAlertPush(int alertId) {    
    this.trackAction("Alerts_Push", MapsKt.mapOf(
        kotlin.TuplesKt.to("AlertID", alertId > 0 ? String.valueOf(alertId) : "Article")
    ));
  }

  public final void trackMediaLoaded(long tbid) {    
    this.trackAction("Media_Loaded", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", String.valueOf(tbid))
    ));
  }

  public final void trackRecommendedArticleOpened(long sourceTbid, long targetTbid) {
    this.trackAction("Recirculation_OpenRecommendedArticle", MapsKt.mapOf(
        kotlin.TuplesKt.to("SourceTBID", String.valueOf(sourceTbid)),
        kotlin.TuplesKt.to("TargetTBID", String.valueOf(targetTbid))
    ));    
  }


  public final void trackPlaylistItemToggle(long tbid, boolean added) {    
    this.trackAction(added ? "Toolbar_ItemAddToPlaylist" : "Toolbar_ItemRemoveFromPlaylist", 
        MapsKt.mapOf(kotlin.TuplesKt.to("TBID", String.valueOf(tbid))));
  }

  public final void trackRegistrationFailed(String resultCode) {    
    this.trackAction("Register_NewUserRegistrationFailed", MapsKt.mapOf(
        kotlin.TuplesKt.to("ResultCode", resultCode)
    ));
  }

  /**
   * Uses null-safe equality, so a null that follows a null also counts as a repeat. Because
   * lastPageContent starts null, a first call with null content sends nothing.
   */
  public final void trackPageView(String content, String channel) {  
    // The same page is not reported twice in a row.
    if (kotlin.jvm.internal.Intrinsics.areEqual((Object) content, (Object) this.lastPageContent)) return;
    
    this.lastPageContent = content;

    // A null channel is sent as an empty string.
    String channelName = channel != null ? channel : "";

    // Sent as a state, not an action, so listeners receive it through logState.
    this.trackState("PageView", MapsKt.mapOf(
        kotlin.TuplesKt.to("Page", content),
        kotlin.TuplesKt.to("Channel", channelName)
    ));    
  }

  public final void trackChannelFavoriteToggle(String channelTitle, boolean favorite) {    
    this.trackAction(favorite ? "Toolbar_ChannelAddToFavorites" : "Toolbar_ChannelRemoveFromFavorites", 
        MapsKt.mapOf(kotlin.TuplesKt.to("Channel", channelTitle)));
  }

  /**
   * Has no parameters, so it goes through trackActionName.
   */
  public final void trackAlertsInbox() {
    this.trackActionName("Alerts_Inbox");
  }

  public final void trackCmePosttestStart(long tbid) {
    this.trackAction("CME_PosttestStart", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", String.valueOf(tbid))
    ));
  }

  public final void trackChannelAddToPlaylist(String channelTitle) {    
    this.trackAction("Toolbar_ChannelAddToPlaylist", 
        MapsKt.mapOf(kotlin.TuplesKt.to("Channel", channelTitle)));
  }

  /**
   * All DMU events share buildDmuParams, so each one reports whichever item is at the head of the
   * queue at the moment of the call.
   */
  public final void trackDmuPixel() {
    this.trackAction("DMU_1_pixel", this.buildDmuParams());
  }

  public final void trackCmePosttestComplete(long tbid) {
    this.trackAction("CME_PosttestComplete", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", String.valueOf(tbid))
    ));
  }

  public final void trackChannelReplacePlaylist(String channelTitle) {    
    this.trackAction("Toolbar_ChannelReplacePlaylist", 
        MapsKt.mapOf(kotlin.TuplesKt.to("Channel", channelTitle)));
  }

  public final void trackDmuExposure() {
    this.trackAction("DMU_exposure", this.buildDmuParams());
  }

  public final void trackCmeEvaluationStart(long tbid) {
    this.trackAction("CME_EvaluationStart", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", String.valueOf(tbid))
    ));
  }

  public final void trackTtsStart(String tbid) {    
    this.trackAction("TTS_Start", MapsKt.mapOf(kotlin.TuplesKt.to("TBID", tbid)));
  }

  public final void trackDmu25() {
    this.trackAction("DMU_25_shown", this.buildDmuParams());
  }

  public final void trackCmeEvaluationComplete(long tbid) {
    this.trackAction("CME_EvaluationComplete", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", String.valueOf(tbid))
    ));
  }

  public final void trackTtsComplete(String tbid) {    
    this.trackAction("TTS_Complete", MapsKt.mapOf(kotlin.TuplesKt.to("TBID", tbid)));
  }

  public final void trackDmu50() {
    this.trackAction("DMU_50_shown", this.buildDmuParams());
  }

  public final void trackToolbarComments(long tbid) {
    this.trackAction("Toolbar_Comments", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", String.valueOf(tbid))
    ));
  }

  public final void trackTtsItemRemoved(String tbid) {    
    this.trackAction("TTS_ItemRemoved", MapsKt.mapOf(kotlin.TuplesKt.to("TBID", tbid)));
  }

  public final void trackDmu100() {
    this.trackAction("DMU_100_shown", this.buildDmuParams());
  }

  public final void trackToolbarTextSize(long tbid) {
    this.trackAction("Toolbar_TextSize", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", String.valueOf(tbid))
    ));
  }
  
  public final void trackDmuEngagement() {
    this.trackAction("DMU_engagement", this.buildDmuParams());
  }

  public final void trackToolbarShare(long tbid) {
    this.trackAction("Toolbar_Share", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", String.valueOf(tbid))
    ));
  }

  /** Moving from one article of the reading screen to another. */
  public final void trackNavigation(long sourceTbid, long targetTbid) {
    this.trackAction("Reading_Navigate", MapsKt.mapOf(
        kotlin.TuplesKt.to("SourceTBID", String.valueOf(sourceTbid)),
        kotlin.TuplesKt.to("TargetTBID", String.valueOf(targetTbid))
    ));
  }

  public final void trackNewFeatureDialog() {
    this.trackActionName("NewFeature_DialogShown");
  }

  public final void trackFeaturedCmeOverlayOpen() {
    this.trackActionName("FeaturedCME_OverlayOpen");
  }

  public final void trackToolbarTts(long tbid) {
    this.trackAction("Toolbar_TTS", MapsKt.mapOf(
        kotlin.TuplesKt.to("TBID", String.valueOf(tbid))
    ));
  }

  public final void trackFeaturedCmeOverlayClose() {
    this.trackActionName("FeaturedCME_OverlayClose");
  }

  public final void trackInstalled() {
    this.trackActionName("Installed");
  }

  public final void trackRegisterWelcomeStart() {
    this.trackActionName("Register_WelcomeStart");
  }

  public final void trackRegisterProfessionStart() {
    this.trackActionName("Register_ProfessionStart");  
  }

  public final void trackRegisterSpecialtyStart() {
    this.trackActionName("Register_SpecialtyStart");
  }

  public final void trackExistingLoginStart() {
    this.trackActionName("Register_ExistingLoginStart");
  }

  public final void trackExistingLoginCompleted() {
    this.trackActionName("Register_ExistingLoginCompleted");
  }
  
  /**
   * Has no members beyond a private constructor and a synthetic one that delegates to it.
   */
  public static final class Companion {
    private Companion() {
    }
    public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }



}
