package com.velvilor.medpage.tts;

import android.content.Context;

public final class TtsPlaybackService_ extends TtsPlaybackService {

    /**
     * Targets TtsPlaybackService_ rather than the base class, so the overrides below are the ones
     * in effect.
     */
    public static class ServiceBuilder extends org.a.a.a.f<ServiceBuilder> {
        public ServiceBuilder(Context context) {
            super(context, TtsPlaybackService_.class);
        }
    }

    public static ServiceBuilder builder(Context context) {
        return new ServiceBuilder(context);
    }

    @Override void clearQueueCallback() {
        // The superclass call runs inside the task passed to org.a.a.a_2.a. Any throwable goes to
        // the default uncaught-exception handler rather than being dropped.
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {
            @Override public void a() {
                try {
                    TtsPlaybackService_.super.clearQueueCallback();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override void removeFromQueue(String itemId) {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {
            @Override public void a() {
                try {
                    TtsPlaybackService_.super.removeFromQueue(itemId);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override void recordPlayback(String itemId) {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {
            @Override public void a() {
                try {
                    TtsPlaybackService_.super.recordPlayback(itemId);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

}
