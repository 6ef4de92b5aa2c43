/*
 * Clickable text that passes its Uri, with a null second argument, to IntentHelper.openUri on a
 * tap, keeping the default link styling.
 */
package com.velvilor.medpage.utils.spans;

import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velvilor.medpage.utils.IntentHelper;

public final class UriSpan extends ClickableSpan {
    private final Uri uri;

    public UriSpan(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void onClick(View widget) {
        IntentHelper.INSTANCE.openUri(uri, null);
    }
}
