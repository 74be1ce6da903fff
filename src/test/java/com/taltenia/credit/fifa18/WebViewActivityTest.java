/*
 * Opens WebViewActivity with a url extra for a bundled page and checks three things: it loads that
 * URL with JavaScript on, it loads the bundled no-internet page when there is no active network,
 * and a failed AdMob banner load adds a StartApp Banner to banner_view unless the screen was
 * destroyed first.
 */
package com.taltenia.credit.fifa18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String PAGE = "file:///android_asset/tips.html";

    private Intent page() {
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", PAGE);
    }

    private WebViewActivity open() {
        return Robolectric.buildActivity(WebViewActivity.class, page()).setup().get();
    }

    @Test
    public void loadsThePageOfTheUrlExtra() {
        WebViewActivity activity = open();
        // webView is read as a field, so it must stay visible to this package.
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void loadsTheNoticeWhenOffline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the activity takes as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebViewActivity activity = open();
        assertEquals("file:///android_asset/img/nointernet.html", shadowOf(activity.webView).getLastLoadedUrl());
        // Opening the asset proves the notice page is bundled, not only that its URL was loaded; a
        // missing file throws.
        activity.getAssets().open("img/nointernet.html").close();
    }

    @Test
    public void failedAdMobBannerGivesWayToStartApp() {
        WebViewActivity activity = open();
        // Runs the posted no-fill failure, to which the banner's listener answers by adding the
        // fallback.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = activity.findViewById(R.id.banner_view);
        // The fallback is always the last child of banner_view.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof Banner);

        // Closed before the load ends: the banner is destroyed, so no fallback is added.
        activity = Robolectric.buildActivity(WebViewActivity.class, page()).create().destroy().get();
        shadowOf(Looper.getMainLooper()).idle();
        banner = activity.findViewById(R.id.banner_view);
        // After destroy the failure callback skips its listener, so the last child is still the
        // AdMob view.
        assertFalse(banner.getChildAt(banner.getChildCount() - 1) instanceof Banner);
    }
}
