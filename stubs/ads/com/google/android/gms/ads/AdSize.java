/*
 * Stand-in for the AdMob SDK's class of this name (the ad service is not rebuilt here): only the
 * members that the app calls.
 */
package com.google.android.gms.ads;

/**
 * Width and height in dp; FULL_WIDTH as the width means the width of the screen. No ad is ever
 * shown here, so the size is not kept.
 */
public class AdSize {

    public static final int FULL_WIDTH = -1;
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    public AdSize(int width, int height) {
    }
}
