/*
 * Stand-in for the Google Mobile Ads SDK's interstitial ad, which no registry here serves: it shows
 * nothing. loadAd makes it loaded; show() closes it at once and tells the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
