/*
 * Stand-in for the StartApp SDK's full-screen ad (the ad service is not rebuilt here): only the
 * member that the app calls.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    /**
     * No ad network is reachable here, so nothing is shown.
     */
    public static void showAd(Context context) {
        Log.i("StartAppAd", "no ad to show");
    }
}
