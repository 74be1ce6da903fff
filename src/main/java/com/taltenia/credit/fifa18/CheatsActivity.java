/*
 * Screen that opens a rating dialog and several ad units, then fetches a JSON list of entries from
 * a script endpoint and shows each entry as a checkbox in SettingsFragment. onCreate starts the
 * interstitial load, builds the medium-rectangle banner and the dialog, wires the play button,
 * attaches the fragment and sends the POST. The response callback fills the fragment and keeps the
 * raw JSON in data. The play button hands data, which is null until a usable response arrives, to
 * CheatDetailActivity and picks an ad from the shared ClickCounter count. onDestroy relies on
 * banners and dialogue having run in onCreate.
 */
package com.taltenia.credit.fifa18;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class CheatsActivity extends AppCompatActivity {
    public static int clickCount;
    private AdView adView;
    private InterstitialAd intersAd;
    private AdView bannerAd;
    NativeExpressAdView adViewNative;

    /**
     * Raw JSON body of the last good response, set only when it parsed with an accs list; null
     * before that.
     */
    private String data;
    /**
     * Kept so onDestroy can dismiss the dialog.
     */
    private Dialog rateDialog;

    /**
     * Gson fills these fields by name from the response JSON; fields absent from the JSON stay
     * null.
     */
    class DataSet {
        ArrayList<Acc> accs;

        class Acc {
            String name;
            String banner;
            String inters;
        }
    }

    /**
     * The key fills the {key} path segment, and data is sent as a form-encoded field; a
     * FormUrlEncoded method needs at least one Field.
     */
    interface DataService {

        @FormUrlEncoded
        @POST("macros/s/{key}/exec")
        Call<ResponseBody> request(
                @Path("key") String key,
                @Field("data") String data
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheats);

        showIntersAd();

        banners();

        // The dialog is shown straight away each time onCreate runs, including when the screen is
        // recreated.
        dialogue();


        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CheatsActivity.this, CheatDetailActivity.class);
                // data is null if the fetch has not returned a usable body yet.
                intent.putExtra("data", data);
                startActivity(intent);
                // Uses ClickCounter's shared static count: a multiple of 3 tries the AdMob
                // interstitial, and any other value shows a StartApp ad. Counts 0, 1, 2 and 3 give
                // AdMob, StartApp, StartApp, AdMob.
                if (ClickCounter.clickCount % 3 == 0) {
                    showIntersAd();
                } else {
                    StartAppAd.showAd(CheatsActivity.this);
                }
                ClickCounter.clickCount++;
            }
        });


        final SettingsFragment mainFragment = new SettingsFragment();
        // The fragment is attached here, before the response can arrive; the callback still checks
        // isAdded before touching it.
        getSupportFragmentManager().beginTransaction().replace(R.id.frag_view, mainFragment).commit();
        // Retrofit needs the base URL to end in a slash so the relative path resolves under it.
        // The script.url system property points it at another server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("script.url", "https://script.google.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        DataService dataService = retrofit.create(DataService.class);
        // Asks for the accs data, keyed by the keyapp string resource. enqueue runs the call off
        // the main thread and delivers its callbacks on the main thread.
        dataService.request(getString(R.string.keyapp), "accs").enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Non-2xx responses, bodies without the accs list and answers that come after the
                // screen is gone are ignored, and the progress view stays visible.
                if (response.isSuccessful() && response.body() != null && mainFragment.isAdded()) {
                    try {
                        // string() consumes the body, so it is read once and the same text is used
                        // both for parsing and for data.
                        String body = response.body().string();
                        DataSet dataSet = new Gson().fromJson(body, DataSet.class);
                        // When the JSON has no accs list, data stays unchanged and the progress
                        // view stays visible.
                        if (dataSet == null || dataSet.accs == null) return;
                        data = body;

                        for (DataSet.Acc acc : dataSet.accs) {
                            if (acc.name == null) continue;
                            // The key is the name with its spaces removed, so names that differ
                            // only in spaces share a key. The summary joins banner and inters with
                            // CRLF, and a missing value appears as the text null through string
                            // concatenation.
                            mainFragment.addCheckBoxPreference(acc.name.replace(" ", ""), acc.name, acc.banner + "\r\n" + acc.inters, "acc");
                        }
                        // Hidden only after every entry has been added.
                        findViewById(R.id.progress).setVisibility(View.GONE);

                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {
                // Network failures are only logged; the progress view stays visible and data stays
                // null.
                Log.e("DATA", t.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // These three fields are set by dialogue and banners in onCreate, so both must have run
        // before this.
        rateDialog.dismiss();
        adView.destroy();
        adViewNative.destroy();
        super.onDestroy();
    }

    public void dialogue() {
        final Dialog dialog = new Dialog(this);
        rateDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_next);

        final RelativeLayout dialogAds = dialog.findViewById(R.id.diallogAds);
        adViewNative = new NativeExpressAdView(getApplicationContext());
        adViewNative.setAdUnitId(getString(R.string.admob_native_l));
        // Fixed 280 by 300 dp size for the dialog's ad slot.
        adViewNative.setAdSize(new AdSize(280, 300));

        dialogAds.addView(adViewNative);

        AdRequest request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adViewNative.loadAd(request);


        // On a failed load, a centred StartApp banner is added to the dialog's ad container next
        // to the unfilled native view.
        adViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Banner startAppBanner = new Banner(getApplicationContext());
                RelativeLayout.LayoutParams startAppBannerParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                startAppBannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                dialogAds.addView(startAppBanner, startAppBannerParams);
            }
        });

        Button rateButton = dialog.findViewById(R.id.button_rate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's Play Store page by its package name, then closes the dialog.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                dialog.dismiss();
            }
        });

        // Only closes the dialog.
        Button notRateButton = dialog.findViewById(R.id.button_yes);
        notRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.settings);
        }

        /**
         * Adds a checkbox preference with its key, title and summary set to the category keyed
         * category.
         */
        public void addCheckBoxPreference(String key, String title, String sum, String category) {
            // getContext() must be non-null, so this may only be called while the fragment is
            // attached. category must name a PreferenceCategory in the settings XML, or the
            // addPreference call fails.
            CheckBoxPreference pref = new CheckBoxPreference(getContext(), null, 0, R.style.Preference_CheckBoxPreference_Material);
            pref.setKey(key);
            pref.setTitle(title);
            pref.setSummary(sum);
            ((PreferenceCategory) findPreference(category)).addPreference(pref);
        }
    }

    public void banners() {
        final RelativeLayout bannerContainer = findViewById(R.id.banner_view);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        // MEDIUM_RECTANGLE is the 300 by 250 dp AdMob size.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerContainer.addView(adView);

        AdRequest request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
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

    //START AD CONDITIONS
    private AdView showBannerAd(AdSize pos, final View view) {
        // A null pos places a StartApp banner in view and returns null. Otherwise the AdMob view
        // replaces view's children only once an ad loads, so the returned view is not on screen
        // yet.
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
        // loads a new one without showing it. intersAd is null when onCreate calls this, so that
        // first call only loads.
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
                    StartAppAd.showAd(CheatsActivity.this);
                }
            });
        }
    }

    //END AD CONDITION
}
