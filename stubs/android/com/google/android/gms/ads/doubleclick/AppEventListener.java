/* Plain stand-in for Google Ad Manager's AppEventListener (stubs/). */
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
