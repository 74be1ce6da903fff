/*
 * Stand-in for the AdMob SDK's native express ad view (the ad service is not rebuilt here): only
 * the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
