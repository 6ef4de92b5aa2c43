/*
 * Subclass of MediaService that adds only a static builder whose IntentBuilder creates intents
 * aimed at this class.
 */
package com.velvilor.medpage.media;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class MediaService_
    extends MediaService {

    public MediaService_() {
    }

    public static MediaService_.IntentBuilder builder(Context context) {
        return new MediaService_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends ServiceIntentBuilder<MediaService_.IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, MediaService_.class);
        }

    }

}
