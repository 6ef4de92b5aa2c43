/*
 * Subclass of TtsPlaybackService that runs clearQueueCallback, removeFromQueue and recordPlayback
 * on the AndroidAnnotations BackgroundExecutor instead of the calling thread. Each override queues
 * a task that calls the superclass method, so callers return before the work runs and get no
 * result or exception back. ServiceBuilder makes intents that target this subclass, so a service
 * started through builder uses these overrides.
 */
package com.velvilor.medpage.tts;

import android.content.Context;

public final class TtsPlaybackService_ extends TtsPlaybackService {

    /**
     * The intents target TtsPlaybackService_, not the base class, so the deferred overrides below
     * take effect.
     */
    public static class ServiceBuilder extends org.androidannotations.api.builder.ServiceIntentBuilder<ServiceBuilder> {
        public ServiceBuilder(Context context) {
            super(context, TtsPlaybackService_.class);
        }
    }

    public static ServiceBuilder builder(Context context) {
        return new ServiceBuilder(context);
    }

    @Override void clearQueueCallback() {
        // The superclass call runs inside the task passed to org.androidannotations.api.BackgroundExecutor.a. Any throwable goes to
        // the default uncaught-exception handler rather than being dropped.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override public void execute() {
                try {
                    TtsPlaybackService_.super.clearQueueCallback();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * itemId is captured by the task and removed later on the executor thread, so a caller reading
     * the queue right after this returns may still see the item.
     */
    @Override void removeFromQueue(String itemId) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override public void execute() {
                try {
                    TtsPlaybackService_.super.removeFromQueue(itemId);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * As with removeFromQueue, the recording is deferred to the executor, and its failures reach
     * the default uncaught-exception handler, not the caller.
     */
    @Override void recordPlayback(String itemId) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override public void execute() {
                try {
                    TtsPlaybackService_.super.recordPlayback(itemId);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

}
