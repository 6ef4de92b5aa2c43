/*
 * Plain stand-in for the com.prisadex ad SDK's manager, which can't be had here: start() reports
 * the ad service connected and a finished sync on the main thread, as the SDK's callbacks arrive.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private ServiceListener serviceListener;
    private SyncListener syncListener;

    public interface ServiceListener {
        void onServiceConnected();
    }

    public interface SyncListener {
        void onSyncComplete();

        void onSyncFailed(int errorCode);

        void onSyncStarted();
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setServiceListener(ServiceListener listener) {
        serviceListener = listener;
    }

    public void setSyncListener(SyncListener listener) {
        syncListener = listener;
    }

    public void start(Context context) {
        final ServiceListener service = serviceListener;
        final SyncListener sync = syncListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sync != null) sync.onSyncStarted();
            if (service != null) service.onServiceConnected();
            if (sync != null) sync.onSyncComplete();
        });
    }
}
