package com.velvilor.medpage.repository;

import io.a.w;

/**
 * Holds the ads consent flag through setAdsConsent and isAdsConsent, and fetches consent
 * separately through loadAdsConsent.
 */
public interface AdsConsentRepository {

    void setAdsConsent(boolean hasConsent);

    boolean isAdsConsent();

    w<com.google.android.gms.ads.c.a_2.a_3> loadAdsConsent();
}
