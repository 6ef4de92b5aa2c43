/* Plain stand-in for Play services' ConnectionResult (stubs/). */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
