/*
 * Loads the URL passed in the url extra into a WebView with JavaScript on, zoom gestures off and
 * long presses swallowed. When there is no connected network it loads a bundled offline page
 * instead. A medium-rectangle AdMob banner sits in banner_view and falls back to a StartApp
 * banner, and bannerAd ties it to the pause, resume and destroy callbacks. A static clickCount
 * shared by every instance decides on open whether to start loading an interstitial, and on back
 * whether that interstitial or a StartApp ad is shown; each back press advances the count.
 */
package com.taltenia.credit.fifa18;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class WebViewActivity extends AppCompatActivity {

    //    Banner
    private AdView adView;
    private InterstitialAd intersAd;
    /**
     * Static and never reset. Even values start an interstitial load when the screen is created,
     * and each back press adds one.
     */
    private static int clickCount;
    private AdView bannerAd;


    //    Web
    WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // intersAd is null in a new instance, so this only starts a load; if the load fails, a
        // StartApp ad shows at once.
        if (clickCount % 2 == 0) {
            showIntersAd();
        }

        banners();


        webView = findViewById(R.id.web_view);

        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setSupportZoom(false); // disable the whole zoom option
        webView.getSettings().setBuiltInZoomControls(true); // enable the controls
        webView.getSettings().setDisplayZoomControls(false); // this will hide on screen zoom buttons

        webView.setLongClickable(false);
        // Returning true consumes long presses, so the WebView's own long-press handling does not
        // start.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // checkConnectivity already loads the offline page when it returns false, so only the
        // connected case loads the extra. webView must be assigned before this call.
        if (checkConnectivity()) {
            webView.loadUrl(getIntent().getStringExtra("url"));
        }

    }

    //connectivity check
    private boolean checkConnectivity() {
        boolean enabled = true;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected or not available, counts as offline.
        if ((networkInfo == null) || (!networkInfo.isConnected()) || (!networkInfo.isAvailable())) {
            enabled = false;
            webView.loadUrl("file:///android_asset/img/nointernet.html");
        }
        return enabled;
    }


    public void banners() {
        final RelativeLayout bannerContainer = findViewById(R.id.banner_view);
        adView = new AdView(this);
        // Storing the same view in bannerAd lets the lifecycle methods pause, resume and destroy
        // this banner.
        bannerAd = adView;
        adView.setAdUnitId(getString(R.string.admob_banner));
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerContainer.addView(adView);

        AdRequest request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(request);

        // On a failed load, a StartApp banner is centred in the same container and the AdMob view
        // is left in place.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Banner startAppBanner = new Banner(getApplicationContext());
                RelativeLayout.LayoutParams startAppBannerParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                startAppBannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                bannerContainer.addView(startAppBanner, startAppBannerParams);
            }
        });

    }


    @Override
    protected void onPause() {
        if (bannerAd != null) bannerAd.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd != null) bannerAd.resume();
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // intersAd is non-null only when onCreate saw an even count. In that case the interstitial
        // is shown or reloaded; otherwise a StartApp ad shows. With count 0, opening loads an
        // interstitial and back shows it. The count then becomes 1, so the next open loads none
        // and back shows StartApp.
        if (intersAd != null) {
            showIntersAd();
        } else {
            StartAppAd.showAd(this);
        }
        clickCount++;
    }

    public AdView showBannerAd(AdSize pos, final View view) {
        // A null pos places a StartApp banner in view and returns null. Otherwise the AdMob view
        // replaces view's children only once an ad loads.
        AdView admobView = null;
        if (pos != null) {
            admobView = new AdView(this);
            admobView.setAdSize(pos);
            admobView.setAdUnitId(getString(R.string.admob_banner));

            AdRequest request = new AdRequest.Builder().build();
            admobView.loadAd(request);

            final AdView finalAdView = admobView;
            admobView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (view != null) {
                        ((ViewGroup) view).removeAllViews();
                        ((ViewGroup) view).addView(finalAdView);
                    }
                }
            });
        }
        if (admobView == null) {
            Banner startAppBanner = new Banner(this);
            if (view != null) {
                ((ViewGroup) view).removeAllViews();
                ((ViewGroup) view).addView(startAppBanner);
            }
        }
        return admobView;
    }

    private void showIntersAd() {
        // Shows the current interstitial if it is loaded or loading; otherwise it creates and
        // loads a new one without showing it.
        if (intersAd != null && (intersAd.isLoading() || intersAd.isLoaded())) {
            intersAd.show();
        } else {
            intersAd = new InterstitialAd(this);
            intersAd.setAdUnitId(getString(R.string.admob_inters));
            AdRequest adIRequest = new AdRequest.Builder().build();
            intersAd.loadAd(adIRequest);
            intersAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Re-enters this method after a close, which shows the ad again or loads a new
                    // one depending on its state.
                    showIntersAd();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed AdMob load falls back to an immediate StartApp full-screen ad.
                    StartAppAd.showAd(WebViewActivity.this);
                }
            });
        }
    }


}
