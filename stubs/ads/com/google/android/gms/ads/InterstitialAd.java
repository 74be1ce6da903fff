/*
 * Stand-in for the AdMob SDK's full-screen ad (the ad service is not rebuilt here): only the
 * members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * It is loading from loadAd until its load fails with no fill; it never loads, so show() shows
 * nothing.
 */
public class InterstitialAd {

    private AdListener adListener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad unit id check, unlike AdMob, which throws when it is unset.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        AdRequest.failLater(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
