/*
 * Shows the HTML files found at the root of the app's assets as a list, with native ad rows mixed
 * in, and opens WebViewActivity with the tapped item's URL. onCreate builds the list from
 * getAsset, inserts null placeholders at a random spacing, and hands it to AssetAdapter. The
 * adapter draws a text row for each real item and an ad frame for each null. Item taps and back
 * presses drive the full-screen ad logic, and a static counter shared by every instance picks
 * between an AdMob interstitial and a StartApp ad. The collapsing toolbar shows the app name only
 * while it is fully collapsed.
 */
package com.taltenia.credit.fifa18;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AssetListActivity extends AppCompatActivity {


    Random rand = new Random();
    /**
     * Spacing between ad placeholder rows, drawn once per activity instance: nextInt(3) gives 0 to
     * 2, so step is 2, 3 or 4.
     */
    int step = rand.nextInt(3) + 2;
    private ListView listView;
    private ProgressBar progressBar;
    private InterstitialAd intersAd;
    /**
     * Static, so the count survives across instances of this activity and is never reset. Its
     * parity picks which full-screen ad a tap shows, and back presses also advance it.
     */
    private static int clickCount;
    private AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Must be assigned before getAsset runs, because getAsset hides this bar when it finishes.
        progressBar = findViewById(R.id.progress_bar);

        initCollapsingToolbar();
        // intersAd is still null in a fresh instance, so this call only starts loading an
        // interstitial; nothing is shown until a later call.
        showIntersAd();

        // With a null size, showBannerAd places a StartApp banner in the container and returns
        // null, so bannerAd stays null and the lifecycle calls below are skipped.
        bannerAd = showBannerAd(null, findViewById(R.id.banner_view));

        // null entries are placeholders for native ad rows
        final ArrayList<DataAsset> assets = getAsset();
        // The list grows with each insert and size() is read again on every pass, so placeholders
        // land at every step-th index of the final list. With step 2 and items a, b, c: index 0
        // gets null (n,a,b,c), index 2 gets null (n,a,n,b,c), index 4 gets null (n,a,n,b,n,c),
        // then i reaches 6 and the loop stops. An empty list gets no placeholders.
        for (int i = 0; i < assets.size(); i++) {
            if (i % step == 0 && i < assets.size()) assets.add(i, null);
        }

        final AssetAdapter adapter = new AssetAdapter(AssetListActivity.this, assets);

        listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null positions are ad rows, so tapping one does nothing.
                DataAsset item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                Intent intentWebView = new Intent(AssetListActivity.this, WebViewActivity.class);
                intentWebView.putExtra("url", item.getUrl());
                // Passes ClickCounter's counter, not this class's own clickCount.
                intentWebView.putExtra("clickCount", ClickCounter.clickCount);

                startActivity(intentWebView);

                // Even counts try the AdMob interstitial and odd counts show a StartApp ad, so the
                // two alternate across taps. Back presses also increment the count, which can
                // shift the pattern.
                if (clickCount % 2 == 0) {
                    showIntersAd();
                } else {
                    StartAppAd.showAd(AssetListActivity.this);
                }
                clickCount++;
            }
        });
    }

    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Total scroll range, measured on the first callback and cached after that; -1 means
            // it has not been measured yet.
            int scrollRange = -1;
            // Tracks whether the title is showing, so the blank title is set once when the bar
            // starts to expand rather than on every callback.
            boolean isShow = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the range. With a range
                // of 300, an offset of -300 sums to 0, which means fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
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
        // The default back handling runs first; the ad call and the counter bump follow it.
        super.onBackPressed();
        showIntersAd();
        clickCount++;
    }


    //get asset
    private ArrayList<DataAsset> getAsset() {
        ArrayList<DataAsset> items = new ArrayList<>();
        AssetManager assetManager = getAssets();
        try {
            // Lists only the top level of the assets folder, and names ending in .html in any
            // letter case become items. If listing throws, the exception is printed and the list
            // comes back empty.
            String[] nameFiles = assetManager.list("");
            for (String file : nameFiles) {
                if (file.toLowerCase().endsWith(".html")) {
                    Log.e("FILE", file);
                    items.add(new DataAsset(file));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs whether or not listing succeeded, so the spinner is hidden once this call returns.
        progressBar.setVisibility(View.GONE);
        return items;
    }

    //START AD CONDITIONS
    public AdView showBannerAd(AdSize pos, final View view) {
        // pos selects the AdMob size. A null pos means no AdMob view is made and a StartApp banner
        // fills view instead. Otherwise the AdMob view replaces view's children only once an ad
        // loads, so the returned AdView is not on screen yet. view must be a ViewGroup.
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
        // Shows the current interstitial if it is loaded or still loading. Otherwise a new one is
        // created and loaded, and this call shows nothing.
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
                    // After a close this re-enters showIntersAd, which shows the ad again if it
                    // still reports loading or loaded, or else loads a new one.
                    showIntersAd();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed AdMob load falls back to an immediate StartApp full-screen ad.
                    StartAppAd.showAd(AssetListActivity.this);
                }
            });
        }
    }

    //END AD CONDITION


    private class AssetAdapter extends ArrayAdapter<DataAsset> {

        AssetAdapter(@NonNull Context context, @NonNull List<DataAsset> objects) {
            // No layout resource is given because getView inflates rows itself.
            super(context, -1, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            DataAsset item = getItem(position);
            if (item != null) {
                ViewHolder viewHolder = null;
                // Recycled views may be ad frames, since no view types are declared. Only a view
                // tagged with a ViewHolder is reused as a text row; any other view is replaced by
                // a fresh inflation.
                if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                    convertView = LayoutInflater.
                            from(getContext())
                            .inflate(R.layout.item_list, parent, false);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                }
                if (viewHolder == null && convertView != null) {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                if (viewHolder != null) {
                    viewHolder.bind(item);
                }
            } else {
                // An ad frame is reused if convertView carries a NativeExpressAdView tag;
                // otherwise a new frame with its own ad request is built.
                NativeHolder nativeHolder = new NativeHolder(convertView);
                convertView = nativeHolder.nativeView;
            }
            return convertView;
        }

        private class ViewHolder {

            private TextView textView;

            ViewHolder(View parent) {
                textView = parent.findViewById(R.id.textView);
            }

            void bind(DataAsset dataAsset) {
                textView.setText(dataAsset.getTitle());
            }

        }

        private class NativeHolder {

            FrameLayout nativeView;

            NativeHolder(View convertView) {

                if (convertView != null && convertView.getTag() instanceof NativeExpressAdView) {
                    nativeView = (FrameLayout) convertView;
                } else {
                    nativeView = new FrameLayout(getContext());
                    NativeExpressAdView adView = new NativeExpressAdView(getContext());

                    // A boolean resource picks the ad unit and height: a full-width ad 80 dp tall
                    // when it is set, otherwise 250 dp.
                    if (getResources().getBoolean(R.bool.listview_small_native)) {
                        adView.setAdUnitId(getString(R.string.admob_native_s));
                        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
                    } else {
                        adView.setAdUnitId(getString(R.string.admob_native_l));
                        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 250));
                    }

                    AdRequest request = new AdRequest.Builder().build();
                    adView.loadAd(request);

                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The ad joins the frame only after it loads, so the row stays empty
                            // until then.
                            nativeView.addView(adView);
                        }
                    });
                    // The tag marks this frame as an ad row, so the check in NativeHolder's
                    // constructor can recognise it when it is recycled.
                    nativeView.setTag(adView);
                }
            }
        }
    }

}
