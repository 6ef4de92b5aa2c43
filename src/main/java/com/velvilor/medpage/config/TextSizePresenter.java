/*
 * Reads and writes the text size preference through prefs, with no state of its own.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.repository.PageRepository;
import com.velvilor.medpage.core.ServiceLocator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TextSizePresenter implements PageRepository {

    private final AppPreferences prefs;

    @Override
    public int getPage() {
        return prefs.getTextSize();
    }

    @Override
    public void setPage(int p) {
        // The size is stored as a string, so setPage(18) saves "18" while getPage returns it as an
        // int.
        prefs.edit()
                .setTextSize(String.valueOf(p))
                .apply();
    }

    public TextSizePresenter(AppPreferences prefs) {
        this.prefs = prefs;
    }

    public TextSizePresenter() {
        // 1 sets bit 1, so prefs comes from ServiceLocator.getPreferences().
        this(null, 1, null);
    }

    @SuppressWarnings("unused")
    public TextSizePresenter(AppPreferences prefs,
                             int i,
                             DefaultConstructorMarker marker) {
        this(
                (i & 1) != 0 ? ServiceLocator.getPreferences() : prefs);
    }
}
