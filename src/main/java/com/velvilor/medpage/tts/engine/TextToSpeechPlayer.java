/*
 * Implements Player by reading items aloud with Android's TextToSpeech engine. play looks the item
 * up in PlaybackQueue2, splits its title, author and HTML description into numbered utterances
 * keyed "mediaId:index" and speaks one at a time, while onDone moves to the next index and calls
 * onFinished after the last. The engine starts asynchronously, so play may only set
 * playOnFocusGain; onInit later calls configPlayerState, which speaks once the engine is
 * initialized and audio focus is held. Losing focus pauses, unplugged headphones send a pause
 * command to the service, and stop releases focus, the noisy receiver, the engine and the wake
 * lock.
 */
package com.velvilor.medpage.tts.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Spannable;
import android.text.TextUtils;

import com.velvilor.medpage.logging.Logger;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.tts.PlaybackQueue2;
import com.velvilor.medpage.tts.TtsPlaybackService;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.html.HtmlSpanUtils;
import com.velvilor.medpage.utils.html.HtmlToSpannable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class TextToSpeechPlayer extends UtteranceProgressListener
    implements AudioManager.OnAudioFocusChangeListener,
        TextToSpeech.OnInitListener, Player {

  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance.
   */
  private static volatile TextToSpeechPlayer instance = null;

  public static final Logger log = ServiceLocator.getLogger();

  private static final String TAG = "LP";

  private Context getAppContext() {
    return ServiceLocator.getApp();
  }

  /**
   * Values for initStatus, kept apart from state: STOPPED means no engine, INIT_STARTED waits for
   * onInit, INITIALIZED is ready, EXCEPTION means the last init failed.
   */
  private static final int STATE_STOPPED = PlaybackStateCompat.STATE_STOPPED;
  private static final int STATE_INIT_STARTED = 2;
  private static final int STATE_INITIALIZED = 3;
  private static final int STATE_EXCEPTION = -1;

  /**
   * configPlayerState treats CAN_DUCK like no focus: it pauses and does not speak.
   */
  private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
  private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
  private static final int AUDIO_FOCUSED = 2;

  private int state = PlaybackStateCompat.STATE_NONE;
  /**
   * Prefix of every utterance id, which lets onDone ignore callbacks from a previous item.
   */
  private String currentMediaId;
  /**
   * Index of the utterance being spoken or about to be, not a time offset.
   */
  private int currentPosition;
  private int initStatus;

  private PlayerCallback callback;

  private int audioFocus = AUDIO_NO_FOCUS_NO_DUCK;
  private AudioManager audioManager;
  private TextToSpeech tts;

  private boolean receiverRegistered;
  private PowerManager.WakeLock wakeLock;

  /**
   * Set when speech should start once the engine is ready or focus returns; it also makes
   * isPlaying true.
   */
  private boolean playOnFocusGain;
  /**
   * Set by onStart and cleared by onDone, onError, pause and stop.
   */
  private boolean speaking;

  private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
  private final BroadcastReceiver noisyReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            log.logVerbose(TAG, "Headphones disconnected.");
            // Only sends the pause while something is playing or waiting to start.
            if (isPlaying()) {
              // Sending an intent to our service to pause the playback
              TtsPlaybackService.sendPauseCommand(context);
            }
          }
        }
      };

  /**
   * No engine exists yet; createTtsIfNeeded builds it on first play.
   */
  private TextToSpeechPlayer() {
    this.initStatus = STATE_STOPPED;
    this.audioManager = (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
  }

  public static TextToSpeechPlayer getInstance() {
    if (instance == null) {
      synchronized (TextToSpeechPlayer.class) {
        if (instance == null) {
          instance = new TextToSpeechPlayer();
        }
      }
    }
    return instance;
  }

  /**
   * Keys run "mediaId:0", "mediaId:1" and so on; setUpQueue replaces the whole map each time.
   */
  private LinkedHashMap<String, String> utterances;

  /**
   * Example: title "T", artist "A" and a description with two non-empty lines give id:0 "T", id:1
   * "By A", id:2 and id:3. The counter grows only on put, so indexes stay consecutive, which
   * onDone relies on to step through. Null metadata leaves an empty map.
   */
  private synchronized void setUpQueue(MediaMetadataCompat metadataCompat) {
    utterances = new LinkedHashMap<>();
    if (metadataCompat == null) {
      return;
    }
    String keyPrefix = currentMediaId + ":";
    String text;
    int textCount = 0;

    text = metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE);
    utterances.put(keyPrefix + textCount++, text);
    text = metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
    if (!TextUtil.isEmptyText(text)) {
      text = "By " + text;
      utterances.put(keyPrefix + textCount++, text);
    }

    String description = metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION);
    // A blank description leaves only the title and author entries.
    if (TextUtil.isBlankText(description)) {
      return;
    }
    HtmlToSpannable converter = new HtmlToSpannable(description);
    Spannable spannable = converter.toSpannable();
    List<Spannable> lines = HtmlSpanUtils.splitLines(spannable);

    for (Spannable l : lines) {
      // Empty lines and lines HtmlSpanUtils sees as tags are skipped without using an index.
      if (l.length() == 0 || HtmlSpanUtils.isTag(l)) {
        continue;
      }
      text = l.toString();
      utterances.put(keyPrefix + textCount++, text);
    }
    log.logVerbose(
        TAG,
        "setUpQueue + " + keyPrefix + " size of queue is " + utterances.size());
  }

  /**
   * The engine is shut down, the wake lock released and init is marked failed, so the next
   * createTtsIfNeeded builds a new engine.
   */
  private void onTtsError(String error) {
    log.logError(TAG, "TTS error: msg=" + error);
    shutdownTts();
    relaxResources(false);
    initStatus = STATE_EXCEPTION;
    state = PlaybackStateCompat.STATE_ERROR;
    // The callback gets the message with a "TTS error " prefix.
    if (callback != null) {
      callback.onError("TTS error " + error);
    }
  }

  /**
   * With true it also stops and shuts down the engine and cancels a pending resume; with false it
   * only releases the wake lock.
   */
  private void relaxResources(boolean textToSpeech) {
    log.logVerbose(TAG, "relaxResources. textToSpeech = " + textToSpeech);
    if (textToSpeech) {
      // stop and release the TTS engine, if it's available
      stopTts();
      shutdownTts();
      playOnFocusGain = false;
    }

    // release the wake lock, if we're holding it
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
    }
  }

  /**
   * setUpQueue must have run first. Without an engine or before init completes it returns with
   * state unchanged. QUEUE_FLUSH drops whatever the engine still had queued, so one utterance is
   * pending at a time and onDone asks for the next. An index past the end speaks nothing and
   * leaves state BUFFERING.
   */
  private synchronized void speakFrom(int pos) {
    log.logVerbose(TAG, "speaking from position =  " + pos);
    if (this.utterances == null) {
      throw new IllegalStateException("You must set up queue first");
    }
    if (tts == null) {
      log.logVerbose(TAG, "speak " + pos + " was called when TTS is null");
      return;
    }
    if (initStatus != STATE_INITIALIZED) {
      log.logVerbose(TAG, "TTS is not initialized yet");
      return;
    }
    state = PlaybackStateCompat.STATE_BUFFERING;
    HashMap<String, String> params = new HashMap<>();
    String key = this.currentMediaId + ":" + pos;
    String text = this.utterances.get(key);

    if (!TextUtil.isEmptyText(text)) {
      params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, key);
      tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
      state = PlaybackStateCompat.STATE_PLAYING;
    } else {
      log.logVerbose(TAG, "Nothing to put in queue");
    }
  }

  /**
   * Before init: CONNECTING. Initialized without focus: pause if playing. With focus: register the
   * noisy receiver and, if a resume is pending and nothing is being spoken, speak from
   * currentPosition. Every path reports state to the callback.
   */
  private void configPlayerState() {
    log.logVerbose(TAG, "configPlayerState. audioFocus=" + audioFocus);
    if (initStatus != STATE_INITIALIZED) {
      // the TTS engine is not ready yet
      log.logVerbose(TAG, "configPlayerState : initStatus != STATE_INITIALIZED");
      state = PlaybackStateCompat.STATE_CONNECTING;
    } else if (audioFocus != AUDIO_FOCUSED) {
      log.logVerbose(TAG, "configPlayerState : audioFocus != AUDIO_FOCUSED");
      // we don't have audio focus, so pause state
      if (state == PlaybackStateCompat.STATE_PLAYING) {
        log.logVerbose(TAG, "configPlayerState : state == PlaybackStateCompat.STATE_PLAYING");
        pause();
      }
    } else {
      log.logVerbose(TAG, "configPlayerState : else");
      registerNoisyReceiver();
      if (playOnFocusGain) {
        log.logVerbose(TAG, "configPlayerState : playOnFocusGain = true");
        if (tts != null && !speaking) {
          log.logVerbose(
              TAG, "configPlayerState startMediaPlayer. seeking to " + currentPosition);
          speakFrom(currentPosition);
        }
        playOnFocusGain = false;
      }
    }

    if (callback != null) {
      log.logVerbose(TAG, "configPlayerState : callback != null | state = " + state);
      callback.onStateChanged(state);
    }
  }

  /**
   * Creates the TTS engine if it doesn't exist yet and may be started; otherwise stops the
   * current speech of the existing engine.
   */
  private void createTtsIfNeeded() {
    log.logVerbose(TAG, "createMediaPlayerIfNeeded. needed? " + (tts == null));
    // A new engine is built only when none exists and the last init finished or failed; an engine
    // still initializing has tts set, so it falls to the stop branch.
    if (tts == null && (initStatus == STATE_STOPPED || initStatus == STATE_EXCEPTION)) {
      // Passing this as the init listener means onInit arrives later, not during this call.
      tts = new TextToSpeech(getAppContext(), this);
      // Hold a wake lock so the CPU doesn't go to sleep while speaking.
      acquireWakeLock();
      tts.setOnUtteranceProgressListener(this);
      // onInit accepts its call only in INIT_STARTED, tying it to this engine start.
      initStatus = STATE_INIT_STARTED;
    } else if (tts != null) {
      stopTts();
    } else {
      log.logVerbose(
          TAG, "textToSpeech is null and init state is wrong: " + initStatus);
    }
  }

  private void acquireWakeLock() {
    PowerManager power = (PowerManager) getAppContext().getSystemService(Context.POWER_SERVICE);
    // A partial wake lock keeps the CPU running with the screen off; relaxResources releases it.
    this.wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
    this.wakeLock.acquire();
  }

  private void tryToGetAudioFocus() {
    log.logVerbose(TAG, "tryToGetAudioFocus");
    // Requests lasting focus on the music stream; any result other than granted is recorded as no
    // focus.
    int result =
        this.audioManager.requestAudioFocus(
            this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    audioFocus =
        result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            ? AUDIO_FOCUSED
            : AUDIO_NO_FOCUS_NO_DUCK;
  }

  /** Called when we don't need the audio focus anymore. */
  private void giveUpAudioFocus() {
    log.logVerbose(TAG, "giveUpAudioFocus");
    // Focus state is reset only when the system grants the abandonment.
    if (this.audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      audioFocus = AUDIO_NO_FOCUS_NO_DUCK;
    }
  }

  private void registerNoisyReceiver() {
    // The flag prevents double registration and unregistering a receiver that was never
    // registered, which Android rejects with an exception.
    if (!receiverRegistered) {
      getAppContext().registerReceiver(noisyReceiver, noisyFilter);
      receiverRegistered = true;
    }
  }

  private void unregisterNoisyReceiver() {
    if (receiverRegistered) {
      getAppContext().unregisterReceiver(noisyReceiver);
      receiverRegistered = false;
    }
  }

  private void stopTts() {
    log.logVerbose(TAG, "stopTts");
    if (tts != null) {
      tts.stop();
    }
  }

  private void shutdownTts() {
    log.logVerbose(TAG, "shutdownTts");

    if (tts == null) {
      return;
    }
    tts.shutdown();
    tts = null;
    // Resetting to STOPPED lets createTtsIfNeeded build a new engine; onTtsError overwrites this
    // with EXCEPTION right after.
    initStatus = STATE_STOPPED;
  }

  @Override
  public void setState(int state) {
    this.state = state;
  }

  /**
   * Start/restart the speaking session with the given media item.
   *
   * @param item Item to be narrated.
   */
  @Override
  public void play(MediaSessionCompat.QueueItem item) {

    // Focus is requested and the receiver registered on every call, even when resuming.
    final String mediaId = item.getDescription().getMediaId();
    log.logVerbose(TAG, "play + " + mediaId);

    tryToGetAudioFocus();
    registerNoisyReceiver();

    // TextUtils.equals counts two nulls as equal, so a null id on the first play is not treated as
    // new media.
    boolean mediaHasChanged = !TextUtils.equals(mediaId, currentMediaId);
    log.logVerbose(TAG, "mediaHasChanged = " + mediaHasChanged);
    if (mediaHasChanged) {
      currentPosition = 0;
      currentMediaId = mediaId;
      stopTts();
      state = PlaybackStateCompat.STATE_STOPPED;
    }

    if (state == PlaybackStateCompat.STATE_PAUSED && tts != null) {
      // If we were playing when we lost focus, we need to resume playing.
      log.logVerbose(
          TAG,
          "playOnFocusGain = true : state == PlaybackStateCompat.STATE_PAUSED && textToSpeech != null");
      playOnFocusGain = true;
      configPlayerState();
    } else {
      // Any path except resuming a paused item restarts from the first utterance, even for the
      // same item; utterances are rebuilt only for a new id.
      state = PlaybackStateCompat.STATE_STOPPED;
      currentPosition = 0;
      if (mediaHasChanged) {
        MediaMetadataCompat singleItem = PlaybackQueue2.getInstance().getItem(mediaId);
        setUpQueue(singleItem);
      }

      // With the engine not ready, speakFrom below returns early; onInit then calls
      // configPlayerState, which speaks from currentPosition because of this flag.
      if (initStatus != STATE_INITIALIZED) {
        // request from engine, engine will notify us at onInit
        playOnFocusGain = true;
        log.logVerbose(TAG, "playOnFocusGain = true : initStatus != STATE_INITIALIZED");
      }

      // For an existing engine this only stops the current speech.
      createTtsIfNeeded();
      state = PlaybackStateCompat.STATE_BUFFERING;
      if (audioFocus == AUDIO_FOCUSED) {
        // Without focus nothing is spoken now; configPlayerState may start it when focus changes.
        speakFrom(currentPosition);
      }

      if (callback != null) {
        callback.onStateChanged(state);
      }
    }
  }

  @Override
  public void setCallback(PlayerCallback callback) {
    this.callback = callback;
  }

  @Override
  public void stop(boolean notifyListeners) {
    // Does nothing while already stopped. Otherwise it releases focus, receiver, engine and
    // wake lock, so the next play builds a new engine.
    if (initStatus == STATE_STOPPED) {
      return;
    }
    log.logVerbose(TAG, "stop called");
    state = PlaybackStateCompat.STATE_STOPPED;
    playOnFocusGain = false;
    speaking = false;

    // Listeners hear the stopped state before resources are released, and only when asked.
    if (notifyListeners && callback != null) {
      callback.onStateChanged(state);
    }
    log.logVerbose(TAG, "currentPosition = " + currentPosition);
    // give up the audio focus
    giveUpAudioFocus();

    // unregister the noisy receiver
    unregisterNoisyReceiver();

    // relax all resources
    relaxResources(true);
  }

  @Override
  public void pause() {
    log.logVerbose(TAG, "pause() ");

    // Before init completes, pause does nothing and reports no state.
    if (initStatus != STATE_INITIALIZED) {
      //      already stopped
      return;
    }

    // The wake lock is released only when pausing from PLAYING; the engine is kept so play can
    // resume. currentPosition still points at the interrupted utterance, so pausing during
    // utterance 3 and resuming speaks utterance 3 again from its start.
    if (state == PlaybackStateCompat.STATE_PLAYING) {
      if (tts != null && speaking) {
        log.logVerbose(TAG, "stopping playback...");
        // Stop speaking
        state = PlaybackStateCompat.STATE_PAUSED;
        stopTts();
      }
      // while paused, keep the TTS engine but release the wake lock
      relaxResources(false);
    }
    state = PlaybackStateCompat.STATE_PAUSED;
    speaking = false;
    if (callback != null) {
      callback.onStateChanged(state);
    }
    unregisterNoisyReceiver();
  }

  @Override
  public void seekTo(int position) {
    // seeking is not supported for TTS
  }

  @Override
  public int getState() {
    return state;
  }

  @Override
  public boolean isSeekable() {
    return false;
  }

  @Override
  public boolean isPlaying() {
    // A pending start counts as playing, so the delayed stop and the noisy receiver treat it as
    // active playback.
    return playOnFocusGain || (tts != null && speaking);
  }

  @Override
  public int getPosition() {
    return currentPosition;
  }

  @Override
  public String getCurrentMediaId() {
    return currentMediaId;
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
    log.logVerbose(TAG, "onAudioFocusChange. focusChange=" + focusChange);
    // After any change configPlayerState runs: a gain resumes if playOnFocusGain is set, a loss
    // pauses.
    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
      // We have gained focus:
      audioFocus = AUDIO_FOCUSED;
    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
        || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
        || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
      // We have lost focus; configPlayerState pauses the playback.
      boolean canDuck = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
      audioFocus = canDuck ? AUDIO_NO_FOCUS_CAN_DUCK : AUDIO_NO_FOCUS_NO_DUCK;

      // Only a loss that allows ducking resumes the playback once focus is regained.
      if (state == PlaybackStateCompat.STATE_PLAYING
          && canDuck) {
        log.logVerbose(TAG, "onAudioFocusChange : playOnFocusGain = true");
        playOnFocusGain = true;
      }
    } else {
      log.logVerbose(TAG, "onAudioFocusChange: Ignoring unsupported focusChange: " + focusChange);
    }

    configPlayerState();
  }

  @Override
  public void onDone(String utteranceId) {
    speaking = false;
    int pos = utteranceId.indexOf(":");
    // Ids with no ":" or starting with it are ignored.
    if (pos <= 0) {
      return;
    }

    String mediaId = utteranceId.substring(0, pos);
    // A finished utterance of a previous item only resets the position; nothing new is spoken.
    if (!mediaId.equals(currentMediaId)) {
      log.logVerbose(TAG, "onDone() - MediaId changed");
      currentPosition = 0;
      return;
    }

    int position = Integer.parseInt(utteranceId.substring(pos + 1));
    log.logVerbose(
        TAG,
        String.format(
            Locale.US,
            "Speaking done: %1$s pos = %2$d state is %3$d",
            mediaId,
            position,
            state));
    // Example: four utterances, indexes 0 to 3; finishing 3 calls onFinished and resets the
    // position. Without a callback it falls through and asks for index 4, which has no text.
    if (position >= utterances.size() - 1) {
      if (callback != null) {
        speaking = false;
        callback.onFinished();
        currentPosition = 0;
        log.logVerbose(TAG, "Speaking finished for item: " + mediaId);
        return;
      }
    }
    // Advances only while PLAYING, so after pause the chain stops and currentPosition keeps the
    // finished index.
    if (state == PlaybackStateCompat.STATE_PLAYING) {
      currentPosition = position + 1;
      speakFrom(currentPosition);
    }
  }

  /**
   * Unlike onTtsError, the engine is kept; only speaking and state change.
   */
  @Override
  public void onError(String utteranceId) {
    speaking = false;
    state = PlaybackStateCompat.STATE_ERROR;
    if (callback != null) {
      callback.onError("TTS error " + utteranceId);
    }
  }

  @Override
  public void onInit(int statusCode) {
    // Ignored unless an engine start is pending.
    if (this.initStatus != STATE_INIT_STARTED) {
      // called in wrong state
      log.logVerbose(
          TAG, "NotStarted called in wrong initState = " + initStatus);
      return;
    }
    int status = statusCode;
    String error = null;
    if (status == TextToSpeech.SUCCESS) {
      log.logVerbose(TAG, "NotStarted successful");
      // Success also needs US English to be available; missing data or no support counts as
      // failure.
      status = tts.setLanguage(Locale.US);
      if (status == TextToSpeech.LANG_MISSING_DATA || status == TextToSpeech.LANG_NOT_SUPPORTED) {
        error = "Text to Speech US language is not supported";
      }
    } else {
      error = "Text to Speech initialization failed";
    }

    if (error == null) {
      speaking = false;
      // Marking INITIALIZED before configPlayerState lets it speak at once when a start is pending
      // and focus is held.
      this.initStatus = STATE_INITIALIZED;
      tts.setOnUtteranceProgressListener(this);
      configPlayerState();
      log.logVerbose(TAG, "NotStarted Done");
    } else {
      // Any failure goes through onTtsError, which shuts the engine down so the next play builds a
      // new one.
      onTtsError(error);
    }
  }

  @Override
  public void onStart(String utteranceId) {
    // configPlayerState reads this to avoid restarting speech, and pause to decide whether to stop
    // the engine.
    speaking = true;
    log.logVerbose(TAG, "Speaking started : " + utteranceId);
  }
}
