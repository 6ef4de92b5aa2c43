package com.velvilor.medpage.host;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The device's speech engine, the host's part: as on a device, the engine reports that it is ready
 * once bound, and an utterance starts at once (or, when added to the queue, once those before it
 * end) and ends after the time it takes to say it (a fifth
 * of a second a word), unless it is stopped or flushed first. Robolectric's own shadow never
 * reports ready and ends an utterance at once. Registered in robolectric.properties.
 */
@Implements(TextToSpeech.class)
public class SpeechEngine extends ShadowTextToSpeech {
    private static final long MILLIS_PER_WORD = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Marks the posted utterance events, which stopping or flushing drops. */
    private final Object utterances = new Object();
    /** When the last queued utterance ends. */
    private long queueEnd;

    @Override
    @Implementation
    protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine,
                                   String packageName, boolean useFallback) {
        super.__constructor__(context, listener, engine, packageName, useFallback);
        handler.post(() -> listener.onInit(TextToSpeech.SUCCESS));
    }

    @Override
    @Implementation
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        if (queueMode == TextToSpeech.QUEUE_FLUSH) handler.removeCallbacksAndMessages(utterances);
        int result = super.speak(text, queueMode, params, null);
        if (result == TextToSpeech.SUCCESS && utteranceId != null) {
            long now = SystemClock.uptimeMillis();
            if (queueMode != TextToSpeech.QUEUE_FLUSH) now = Math.max(now, queueEnd);
            queueEnd = now + MILLIS_PER_WORD * text.toString().split("\\s+").length;
            handler.postAtTime(() -> {
                UtteranceProgressListener listener = getUtteranceProgressListener();
                if (listener != null) listener.onStart(utteranceId);
            }, utterances, now);
            handler.postAtTime(() -> {
                UtteranceProgressListener listener = getUtteranceProgressListener();
                if (listener != null) listener.onDone(utteranceId);
            }, utterances, queueEnd);
        }
        return result;
    }

    @Override
    @Implementation
    protected int stop() {
        handler.removeCallbacksAndMessages(utterances);
        queueEnd = 0;
        return super.stop();
    }

    @Override
    @Implementation
    protected void shutdown() {
        handler.removeCallbacksAndMessages(null);
        super.shutdown();
    }
}
