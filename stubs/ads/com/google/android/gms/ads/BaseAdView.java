/*
 * Stand-in for the AdMob SDK's common part of its ad views (the ad service is not rebuilt here):
 * only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An ad view that stays empty: its load always ends in onAdFailedToLoad with no fill, unless the
 * view is destroyed first.
 */
public abstract class BaseAdView extends FrameLayout {

    private AdListener adListener;
    private boolean destroyed;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Checks neither the size nor the unit id, unlike AdMob, which throws when either is unset.
     */
    public void loadAd(AdRequest request) {
        AdRequest.failLater(new Runnable() {
            @Override
            public void run() {
                if (adListener != null && !destroyed) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
