/*
 * Keeps a boolean ads-consent flag and asynchronously loads the Play services advertising-id info,
 * emitted once as a Single.
 */
package com.velvilor.medpage.repository;

import io.reactivex.Single;

public interface AdsConsentRepository {

    void setAdsConsent(boolean hasConsent);

    boolean isAdsConsent();

    Single<com.google.android.gms.ads.identifier.AdvertisingIdClient.Info> loadAdsConsent();
}
