/*
 * Base for alert handlers: holds the Context and extras Bundle given at construction, and
 * subclasses build and post their notification through prepare and show.
 */
package com.velvilor.medpage.datamodel.alert;

import android.content.Context;
import android.os.Bundle;

public abstract class AlertStrategy {
    private final Context context;

    private final Bundle extras;

    public AlertStrategy(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras;
    }

    public final Context getContext() {
        return context;
    }

    public final Bundle getExtras() {
        return extras;
    }

    public abstract void prepare();

    public abstract void show();
}
