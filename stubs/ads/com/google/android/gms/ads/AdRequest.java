/*
 * Stand-in for the AdMob SDK's class of this name (the ad service is not rebuilt here): only the
 * members that the app calls.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * No ad network is reachable here, so every load ends in no fill. The listener is asked for
     * later on the main thread, because the app sets it after loadAd.
     */
    static void failLater(final Runnable onFailed) {
        new Handler(Looper.getMainLooper()).post(onFailed);
    }

    public static class Builder {

        /**
         * Ignores the id, unlike AdMob, which serves test ads to that device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
