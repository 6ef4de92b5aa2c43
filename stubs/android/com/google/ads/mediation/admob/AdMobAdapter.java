/* Plain stand-in for AdMob's mediation adapter class (stubs/): only its class names the network extras. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
