/*
 * Stand-in for the AdMob SDK's class of this name (the ad service is not rebuilt here): only the
 * members that the app calls.
 */
package com.google.android.gms.ads;

/**
 * Told what became of an ad; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
