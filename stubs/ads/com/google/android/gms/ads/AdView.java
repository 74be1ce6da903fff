/*
 * Stand-in for the AdMob SDK's banner view (the ad service is not rebuilt here): only the members
 * that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
