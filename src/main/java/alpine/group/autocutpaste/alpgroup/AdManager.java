/*
 * Chooses an ad network for each screen slot by checking which unit-ID strings are non-empty, then
 * loads the ad. When a load fails, it walks a fixed fallback chain through Facebook Audience
 * Network, Google Mobile Ads and Appnext, and can end at house ads drawn from HouseAdData. All
 * state is static: callers fill the public ID fields, the load methods store the ad objects they
 * create in private fields, and the matching show and destroy methods read those same fields
 * later. Native and banner ads replace the children of a caller's LinearLayout once the SDK
 * callback fires. An interstitial slot must be loaded before its show method runs, or the show
 * chain finds nothing ready and only logs.
 */
package alpine.group.autocutpaste.alpgroup;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import alpine.group.autocutpaste.R;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Never instantiated in the code shown; every member is static, so there is one set of ad objects
 * per process, and a second load for a slot replaces the first in its field.
 */
public class AdManager {

    public static String spareAdIdOne = "";
    public static String spareAdIdTwo = "";
    public static String spareAdIdThree = "";
    public static String spareAdIdFour = "";
    public static String spareAdIdFive = "";

    //AppNext

    public static String googleInterstitialId1 = "";
    /**
     * Appnext native placement ID. An empty string makes both the large and the small native
     * chains skip their Appnext step and go straight to the house ads.
     */
    public static String appnextNativeId = "";

    /**
     * These view fields are shared by the large and small Appnext layouts. Whichever load ran last
     * owns them, and each onAdLoaded moves the layout into its own container and fills it.
     */
    private static NativeAdView appnextNativeAdView;
    private static ImageView appnextIconView;
    private static TextView appnextTitleView, appnextRatingView, appnextDescriptionView;
    private static Button appnextInstallButton;
    private static MediaView appnextMediaView;
    private static ProgressBar appnextProgressBar;
    private static RelativeLayout appnextContainerLayout;
    private static com.appnext.nativeads.NativeAd appnextNativeAd;
    /**
     * Holds only the install button and the media view. The title, icon and description are filled
     * in but are not registered as Appnext click targets.
     */
    private static ArrayList<View> appnextClickableViews;

    //Appnext Interstitial

    public static String appnextInterstitialId1 = "";
    public static String appnextInterstitialId2 = "";
    public static String appnextInterstitialId3 = "";
    /**
     * Set by loadAppnextInterstitialN and read by showAppnextInterstitialN. Each stays null until
     * the first load for its slot, which the show methods check for.
     */
    public static Interstitial appnextInterstitial1, appnextInterstitial2, appnextInterstitial3;

    //Banner Ad
    public static String googleBannerAdUnitId = "";

    /**
     * Shared by the large and small Google native paths. The two paths differ only in the layout
     * they inflate, the populate method they call and their failure fallback.
     */
    public static String googleNativeAdUnitId = "";
    public static String googleInterstitialId2 = "";
    public static String googleInterstitialId3 = "";
    /**
     * A non-empty value makes Facebook the first step of loadSmallNativeAd. fbNativeId plays the
     * same role for loadLargeNativeAd.
     */
    public static String fbNativeBannerId = "";
    public static String fbNativeId = "";
    public static String fbInterstitialId1 = "";
    public static String fbInterstitialId2 = "";
    public static String fbInterstitialId3 = "";
    public static String fbReward = "";
    public static String admobAppId = "";
    public static String admobReward = "";
    public static String appnextBanner = "";
    public static String appnextReward = "";
    /**
     * Kept static so the show and destroy methods, which take no Context, can reach the ad objects
     * created by the load methods.
     */
    @SuppressLint("StaticFieldLeak")
    private static InterstitialAd fbInterstitialAd1, fbInterstitialAd2, fbInterstitialAd3;
    /**
     * One Google interstitial per slot. Each is null until that slot's Google load runs;
     * showGoogleInterstitialN checks for null before calling isLoaded.
     */
    private static com.google.android.gms.ads.InterstitialAd googleInterstitialAd1, googleInterstitialAd2, googleInterstitialAd3;
    /**
     * The current Facebook native ad. onAdLoaded compares the callback's ad against this field to
     * drop results from an older request.
     */
    private static NativeAd fbNativeAd;
    /**
     * References to the last inflated layouts. Each load overwrites them, and they are read back
     * only within the method that inflated them.
     */
    private static LinearLayout houseAdLayout, fbNativeAdLayout, fbNativeBannerAdLayout;
    private static NativeBannerAd fbNativeBannerAd;


    //Preference keys
    public static String padsStatusKey = "padsstatus";
    public static String pfNativeBannerKey = "pfnativebanner";
    public static String pfNativeKey = "pfnative";
    public static String pfInterstitial1Key = "pfinterstitial1";
    public static String pfInterstitial2Key = "pfinterstitial2";
    public static String pfInterstitial3Key = "pfinterstitial3";
    public static String pfInterstitialRewardKey = "pfinterstitialreward";

    public static String paAppIdKey = "paappid";
    public static String paNativeKey = "panative";
    public static String paBannerKey = "pabanner";
    public static String paInterstitial1Key = "painterstitial1";
    public static String paInterstitial2Key = "painterstitial2";
    public static String paInterstitial3Key = "painterstitial3";
    public static String paInterstitialRewardKey = "painterstitialreward";

    public static String papNxtBannerKey = "papnxtbanner";
    public static String papNxtNativeKey = "papnxtnative";
    public static String papNxtInterstitial1Key = "papnxtinterstitial1";
    public static String papNxtInterstitial2Key = "papnxtinterstitial2";
    public static String papNxtInterstitial3Key = "papnxtinterstitial3";
    public static String papNxtRewardKey = "papnxtreward";

    //Get string from preference, "blank" if missing or no context
    public static String getStringPreference(Context context, String key) {
        // A null context returns the same "blank" as a missing key, so callers cannot tell the two
        // cases apart from the result.
        if (context != null) {
            // The file name joins the app_name string and the package name. For example, app name
            // Foo and package a.b give the file "Fooa.b". putStringPreference builds the same
            // name.
            SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name) + context.getPackageName(), Context.MODE_PRIVATE);
            return preferences.getString(key, "blank");
        } else
            return "blank";
    }

    //Save string to preference
    public static void putStringPreference(Context context, String key, String val) {
        // Uses the same app_name plus package file name as getStringPreference, so a string saved
        // here is what that method reads back for the key.
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name) + context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, val);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // boolean is discarded here.
        editor.commit();
    }

    //Save boolean to preference
    public static void putBooleanPreference(Context context, String key, boolean val) {
        // This file name is app_name alone, without the package name the string helpers append, so
        // booleans are stored in a different file from the strings.
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    //Load Appnext Native Ad
    private static void loadAppnextNativeAd(final Context context, final LinearLayout container) {
        // Inflated with a null parent, so the layout stays detached; it joins a container only in
        // onAdLoaded.
        appnextContainerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_annativean, null);
        appnextNativeAdView = appnextContainerLayout.findViewById(R.id.na_view);
        appnextIconView = appnextContainerLayout.findViewById(R.id.na_icon);
        appnextTitleView = appnextContainerLayout.findViewById(R.id.na_title);
        appnextMediaView = appnextContainerLayout.findViewById(R.id.na_media);
        appnextProgressBar = appnextContainerLayout.findViewById(R.id.progressBar);
        appnextInstallButton = appnextContainerLayout.findViewById(R.id.install);
        appnextRatingView = appnextContainerLayout.findViewById(R.id.rating);
        appnextDescriptionView = appnextContainerLayout.findViewById(R.id.description);

        // A new list for each load keeps views from an earlier layout out of
        // registerClickableViews.
        appnextClickableViews = new ArrayList<>();
        appnextClickableViews.add(appnextInstallButton);
        appnextClickableViews.add(appnextMediaView);

        // A fresh ad object for every call. The listener fills the views from the ad it receives
        // as a parameter, not from this field.
        appnextNativeAd = new com.appnext.nativeads.NativeAd(context, appnextNativeId);
        appnextNativeAd.setPrivacyPolicyColor(0);
        // The listener captures context and container from this call, but reads the static view
        // fields only when it fires.
        appnextNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void adImpression(com.appnext.nativeads.NativeAd ad) {
                super.adImpression(ad);
            }

            @Override
            public void onAdClicked(com.appnext.nativeads.NativeAd ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onAdLoaded(com.appnext.nativeads.NativeAd ad, AppnextAdCreativeType creativeType) {
                super.onAdLoaded(ad, creativeType);
                // Clears any earlier ad or fallback that the container was showing before this
                // result arrived.
                if (container != null)
                    container.removeAllViews();
                // The shared layout may still sit in the container of an earlier Appnext load.
                if (appnextContainerLayout.getParent() != null)
                    ((ViewGroup) appnextContainerLayout.getParent()).removeView(appnextContainerLayout);
                // addView throws IllegalStateException for a view that already has a parent, which
                // is why the layout is detached above first.
                container.addView(appnextContainerLayout);
                // The spinner is part of the inflated layout and is hidden as soon as content
                // arrives.
                appnextProgressBar.setVisibility(View.GONE);
                // The SDK downloads the icon from its URL into the ImageView. The title, rating
                // and description are set as plain text.
                ad.downloadAndDisplayImage(appnextIconView, ad.getIconURL());
                appnextTitleView.setText(ad.getAdTitle());
                ad.setMediaView(appnextMediaView);
                appnextRatingView.setText(ad.getStoreRating());
                appnextDescriptionView.setText(ad.getAdDescription());
                // Registration comes last, after every view already holds its content.
                ad.registerClickableViews(appnextClickableViews);
                ad.setNativeAdView(appnextNativeAdView);
            }

            @Override
            public void onError(com.appnext.nativeads.NativeAd ad, AppnextError error) {
                super.onError(ad, error);
                // On failure the spinner is hidden and the large house ad takes over the
                // container. If HouseAdData has no ads, the container is left as it was.
                appnextProgressBar.setVisibility(View.GONE);
                loadHouseNativeAd(context, container);
                Log.e("Tag AN", "Native ad failed to load: " + error);
            }
        });
        // Requests static caching only, every creative type, short videos and low video quality.
        // The result arrives in onAdLoaded or in onError.
        appnextNativeAd.loadAd(new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW));

    }

    //Load Appnext Native Ad Small
    private static void loadAppnextNativeAdSmall(final Context context, final LinearLayout container) {
        // Same flow as loadAppnextNativeAd but with the smaller layout. The one step that differs
        // is onError.
        appnextContainerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_annativeansmall, null);
        appnextNativeAdView = appnextContainerLayout.findViewById(R.id.na_view);
        appnextIconView = appnextContainerLayout.findViewById(R.id.na_icon);
        appnextTitleView = appnextContainerLayout.findViewById(R.id.na_title);
        appnextMediaView = appnextContainerLayout.findViewById(R.id.na_media);
        appnextProgressBar = appnextContainerLayout.findViewById(R.id.progressBar);
        appnextInstallButton = appnextContainerLayout.findViewById(R.id.install);
        appnextRatingView = appnextContainerLayout.findViewById(R.id.rating);
        appnextDescriptionView = appnextContainerLayout.findViewById(R.id.description);

        appnextClickableViews = new ArrayList<>();
        appnextClickableViews.add(appnextInstallButton);
        appnextClickableViews.add(appnextMediaView);

        appnextNativeAd = new com.appnext.nativeads.NativeAd(context, appnextNativeId);
        appnextNativeAd.setPrivacyPolicyColor(0);
        appnextNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void adImpression(com.appnext.nativeads.NativeAd ad) {
                super.adImpression(ad);
            }

            @Override
            public void onAdClicked(com.appnext.nativeads.NativeAd ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onAdLoaded(com.appnext.nativeads.NativeAd ad, AppnextAdCreativeType creativeType) {
                super.onAdLoaded(ad, creativeType);
                if (container != null)
                    container.removeAllViews();
                // The shared layout may still sit in the container of an earlier Appnext load.
                if (appnextContainerLayout.getParent() != null)
                    ((ViewGroup) appnextContainerLayout.getParent()).removeView(appnextContainerLayout);
                container.addView(appnextContainerLayout);
                appnextProgressBar.setVisibility(View.GONE);
                ad.downloadAndDisplayImage(appnextIconView, ad.getIconURL());
                appnextTitleView.setText(ad.getAdTitle());
                ad.setMediaView(appnextMediaView);
                appnextRatingView.setText(ad.getStoreRating());
                appnextDescriptionView.setText(ad.getAdDescription());
                ad.registerClickableViews(appnextClickableViews);
                ad.setNativeAdView(appnextNativeAdView);
            }


            @Override
            public void onError(com.appnext.nativeads.NativeAd ad, AppnextError error) {
                super.onError(ad, error);
                appnextProgressBar.setVisibility(View.GONE);
                // Small slots fall back to the banner-shaped house ad, which matches the small
                // layout, rather than to the house native ad.
                loadHouseBannerAd(context, container);
                Log.e("Tag AN", "Native ad failed to load: " + error);
            }
        });
        appnextNativeAd.loadAd(new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW));

    }

    //Load Appnext Interstitial
    public static void loadAppnextInterstitial1(Context context) {
        // Each call builds a new Interstitial and replaces the one in the static field, so
        // showAppnextInterstitial1 sees only the latest.
        appnextInterstitial1 = new Interstitial(context, appnextInterstitialId1);
        // Starts the fetch. Readiness is checked later through isAdLoaded in
        // showAppnextInterstitial1.
        appnextInterstitial1.loadAd();
        // The loaded, opened, clicked and closed callbacks do nothing. Only errors are logged, and
        // no further fallback starts from here, so Appnext ends each interstitial chain that
        // reaches it.
        appnextInterstitial1.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId, AppnextAdCreativeType state) {
            }
        });
        appnextInterstitial1.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
            }
        });
        appnextInterstitial1.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
            }
        });
        appnextInterstitial1.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
            }
        });
        appnextInterstitial1.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                Log.e("Tag AN", "Interstitial ad failed to load: " + error);
            }
        });
    }

    public static void loadAppnextInterstitial2(Context context) {
        // Same as slot 1 but with appnextInterstitialId2. This is the last step of slot 2's load
        // chain, after Google and Facebook.
        appnextInterstitial2 = new Interstitial(context, appnextInterstitialId2);
        appnextInterstitial2.loadAd();
        appnextInterstitial2.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId, AppnextAdCreativeType state) {
            }
        });
        appnextInterstitial2.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
            }
        });
        appnextInterstitial2.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
            }
        });
        appnextInterstitial2.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
            }
        });
        appnextInterstitial2.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                Log.e("Tag AN", "Interstitial ad failed to load: " + error);
            }
        });
    }

    public static void loadAppnextInterstitial3(Context context) {
        // Same as slot 1 but with appnextInterstitialId3. This is the last step of slot 3's load
        // chain.
        appnextInterstitial3 = new Interstitial(context, appnextInterstitialId3);
        appnextInterstitial3.loadAd();
        appnextInterstitial3.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId, AppnextAdCreativeType state) {
            }
        });
        appnextInterstitial3.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
            }
        });
        appnextInterstitial3.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
            }
        });
        appnextInterstitial3.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
            }
        });
        appnextInterstitial3.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                Log.e("Tag AN", "Interstitial ad failed to load: " + error);
            }
        });
    }





    //GoogleAd Specific Methods

    //Load Google Native Ad
    public static void loadGoogleNativeAd(final Context context, final LinearLayout container) {
        // The builder combines the unit ID, the loaded-ad handler, the video options and the
        // failure listener into one AdLoader. loadAd at the end sends the request.
        AdLoader.Builder builder = new AdLoader.Builder(context, googleNativeAdUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // A fresh view tree is inflated for every loaded ad, with a null parent, so no two
                // results share views.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_native, null);
                // The view is filled before it is added, so the container never shows an empty
                // template.
                AdManager.populateGoogleNativeAd(nativeAd, adView);
                if (container != null)
                    container.removeAllViews();
                container.addView(adView);
            }
        });
        // Default VideoOptions, so the builder's defaults apply to any video in the native ad.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());
        builder.withAdListener(new AdListener() {
            // A failed large slot ends with the house native ad; the errorCode is only logged.
            @Override
            public void onAdFailedToLoad(int errorCode) {
               loadHouseNativeAd(context,container);
                Log.e("Ad native int load :", errorCode+"");

            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    //Load Google Native Ad Small
    public static void loadGoogleNativeAdSmall(final Context context, final LinearLayout container) {
        // Same as loadGoogleNativeAd but with the ad_native_small layout and
        // populateGoogleNativeAdSmall.
        AdLoader.Builder builder = new AdLoader.Builder(context, googleNativeAdUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_native_small, null);

                AdManager.populateGoogleNativeAdSmall(nativeAd, adView);
                if (container != null)
                    container.removeAllViews();

                container.addView(adView);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed small slot falls back to the house banner, not the house native ad.
                loadHouseBannerAd(context,container);
                Log.e("Ad native int load :", errorCode+"");

            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    //Load Google Interstitial
    public static void loadGoogleInterstitial1(Context context) {
        // Builds a fresh interstitial for slot 1 on every call and replaces the stored reference.
        googleInterstitialAd1 = new com.google.android.gms.ads.InterstitialAd(context);
        googleInterstitialAd1.setAdUnitId(googleInterstitialId1);
        // The request goes out here. showGoogleInterstitial1 later checks isLoaded before it shows
        // anything.
        googleInterstitialAd1.loadAd(new AdRequest.Builder().build());
        googleInterstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("Ad TAG", "The interstitial loaded.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("Ad TAG", "The interstitial wasn't loaded yet, Error Code : " + errorCode);

                // On failure slot 1 tries Appnext. If the Appnext ID is empty, the chain ends and
                // nothing is loaded.
                if (appnextInterstitialId1 != null && !appnextInterstitialId1.equals("")) {
                    loadAppnextInterstitial1(context);
                }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    public static void loadGoogleInterstitial2(Context context) {
        // Slot 2 starts with Google in loadFallbackInterstitial2, so this method is normally the
        // first step of that chain.
        googleInterstitialAd2 = new com.google.android.gms.ads.InterstitialAd(context);
        googleInterstitialAd2.setAdUnitId(googleInterstitialId2);
        googleInterstitialAd2.loadAd(new AdRequest.Builder().build());
        googleInterstitialAd2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("Ad TAG", "The interstitial loaded.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("Ad TAG", "The interstitial wasn't loaded yet, Error Code : " + errorCode);

                // On failure slot 2 moves to Facebook, whose own error handler then moves on to
                // Appnext.
                if (fbInterstitialId2 != null && !fbInterstitialId2.equals("")) {
                    loadFbInterstitial2(context);
                }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    public static void loadGoogleInterstitial3(Context context) {
        // Reached from loadFallbackInterstitial3 when no Facebook ID is set, or from the Facebook
        // slot 3 error handler.
        googleInterstitialAd3 = new com.google.android.gms.ads.InterstitialAd(context);
        googleInterstitialAd3.setAdUnitId(googleInterstitialId3);
        googleInterstitialAd3.loadAd(new AdRequest.Builder().build());
        googleInterstitialAd3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("Ad TAG", "The interstitial loaded.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("Ad TAG", "The interstitial wasn't loaded yet, Error Code : " + errorCode);

                // Appnext is the last step after a Google failure in slot 3.
                if (appnextInterstitialId3 != null && !appnextInterstitialId3.equals("")) {
                    loadAppnextInterstitial3(context);
                }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    //Populate Google Native Ad
    private static void populateGoogleNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // The video controller is queried for every ad; hasVideoContent below picks between the
        // media view and the still image.
        VideoController vc = nativeAd.getVideoController();

        //Set video callbacks
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            // The end-of-video callback only calls super, so it has no effect here.
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The layout holds both views; only one of them is registered with the ad view and made
        // visible.
        com.google.android.gms.ads.formats.MediaView mediaView =
                adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        //Set media view and image view based on available content
        if (vc.hasVideoContent()) {
            // With video, the MediaView is registered and the still image is hidden.
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
        } else {
            // Without video, the image view is registered and the first entry of getImages() is
            // drawn, so such an ad must carry at least one image.
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setVisibility(View.VISIBLE);

            mainImageView
                    .setImageDrawable(nativeAd.getImages()
                            .get(0).getDrawable());
        }

        //Set views and their visibilies
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Every asset view is registered by ID before any text is set. The getters below, such as
        // getHeadlineView, return these same views, so the casts depend on the layout's view
        // types.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        //Set icon, image, or media view based on content
        if (nativeAd.getIcon() == null) {
            // A missing icon uses GONE and frees its space. The other optional assets below use
            // INVISIBLE and keep theirs.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // For example, an ad with a price but no store shows the price and leaves a blank area
        // where the store text would be.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The rating arrives as a Double; floatValue converts it for the RatingBar, so 4.5 becomes
        // 4.5f.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    //Populate Google Native Ad Small
    private static void populateGoogleNativeAdSmall(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Same as populateGoogleNativeAd without the media-or-image choice and without body text.
        // The body view is registered, but its text is never set.
        VideoController vc = nativeAd.getVideoController();
        //Set video callbacks
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        //Set views and their visibilies
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        //Set icon, image, or media view based on content
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // As in the large version, the ad is bound only after all views are registered and filled.
        adView.setNativeAd(nativeAd);
    }






    //Facebook Specific Methods

    //Load Facebook Native Ad
    public static void loadFbNativeAd(final Context context, final LinearLayout container) {
        // Replaces the static fbNativeAd, so a callback from the previous object fails the
        // identity check in onAdLoaded.
        fbNativeAd = new NativeAd(context, fbNativeId);
        fbNativeAd.setAdListener(new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Fb native ad load :", adError.getErrorMessage()+"");
                // A Facebook failure walks the rest of the large chain: Google native, then a
                // Google banner, then Appnext native, then the house native ad. Each step is
                // picked only if its ID is non-empty.
                if (!AdManager.googleNativeAdUnitId.equals("") && AdManager.googleNativeAdUnitId != null) {
                    loadGoogleNativeAd(context, container);
                } else if (!AdManager.googleBannerAdUnitId.equals("") && AdManager.googleBannerAdUnitId != null) {
                    // The banner is added at once, before it loads. No listener is attached, so
                    // the container keeps this AdView whatever the outcome of the request.
                    AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.k);
                    adView.setAdUnitId(googleBannerAdUnitId);
                    AdRequest request = new AdRequest.Builder().build();
                    adView.loadAd(request);
                    if (container != null)
                        container.removeAllViews();
                    container.addView(adView);
                } else if (!appnextNativeId.equals("") && appnextNativeId != null) {
                    loadAppnextNativeAd(context, container);
                } else {
                    loadHouseNativeAd(context,container);
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // For example, with two calls A then B, fbNativeAd is B, so A's late onAdLoaded
                // returns here and only B is shown.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    // Ignore callbacks for an ad other than the current one
                    return;
                }
                // Passes the field, which is the same object as ad once the check above has
                // passed.
                inflateFbNativeAd(fbNativeAd, context, container);


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // loadAd runs after the listener is set, so both outcomes reach the handlers above.
        fbNativeAd.loadAd();
    }

    //Load Fb Native Banner Ad
    public static void loadFbNativeBannerAd(final Context context, final LinearLayout container) {
        // Same structure as loadFbNativeAd, but for the small slot; errors walk the small chain.
        fbNativeBannerAd = new NativeBannerAd(context, fbNativeBannerId);
        // set a listener for the events related to the native banner ad
        fbNativeBannerAd.setAdListener(new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // The failure order is Google native small, then a Google banner at AdSize.i, then
                // Appnext small native, then the house banner.
                if (!AdManager.googleNativeAdUnitId.equals("") && AdManager.googleNativeAdUnitId != null) {
                    loadGoogleNativeAdSmall(context, container);
                } else if (!AdManager.googleBannerAdUnitId.equals("") && AdManager.googleBannerAdUnitId != null) {
                    AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.i);
                    adView.setAdUnitId(googleBannerAdUnitId);
                    AdRequest request = new AdRequest.Builder().build();
                    adView.loadAd(request);
                    if (container != null)
                        container.removeAllViews();
                    container.addView(adView);
                } else if (!appnextNativeId.equals("") && appnextNativeId != null) {
                    loadAppnextNativeAdSmall(context, container);
                } else {
                    loadHouseBannerAd(context, container);
                }


                Log.e("FB Ad TAG", "The native wasn't loaded yet, Error Code : " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (fbNativeBannerAd == null || fbNativeBannerAd != ad) {
                    // Ignore callbacks for an ad other than the current one
                    return;
                }
                inflateFbNativeBannerAd(fbNativeBannerAd, context, container);
            }


            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Request an ad
        fbNativeBannerAd.loadAd();
    }

    //Load Facebook Interstitial
    public static void loadFbInterstitial1(final Context context) {
        // Creates a new ad for slot 1 and overwrites fbInterstitialAd1, which showFbInterstitial1
        // and destroyFbInterstitial1 read.
        fbInterstitialAd1 = new InterstitialAd(context, fbInterstitialId1);
        fbInterstitialAd1.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FB Ad TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // For example, Facebook fails while the Appnext ID is empty and the Google ID is
                // set: Google loads next. If Google also fails, its handler checks the same empty
                // Appnext ID and stops.
                if (appnextInterstitialId1 != null && !appnextInterstitialId1.equals("")) {
                    loadAppnextInterstitial1(context);
                } else if (googleInterstitialId1 != null && !googleInterstitialId1.equals(""))
                    loadGoogleInterstitial1(context);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("FB Ad TAG", "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        });
        // Loading starts only after the listener is in place.
        fbInterstitialAd1.loadAd();
    }

    public static void loadFbInterstitial2(final Context context) {
        // Reached from loadFallbackInterstitial2 when no Google ID is set, or from Google's slot 2
        // error handler.
        fbInterstitialAd2 = new InterstitialAd(context, fbInterstitialId2);
        fbInterstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (appnextInterstitialId2 != null && !appnextInterstitialId2.equals("")) {
                    // After Facebook, Appnext is the only fallback in slot 2.
                    loadAppnextInterstitial2(context);
                }

                Log.e("FB Ad TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("FB Ad TAG", "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        });
        fbInterstitialAd2.loadAd();
    }

    public static void loadFbInterstitial3(final Context context) {
        // Slot 3 starts here whenever fbInterstitialId3 is set.
        fbInterstitialAd3 = new InterstitialAd(context, fbInterstitialId3);
        fbInterstitialAd3.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (googleInterstitialId3 != null && !googleInterstitialId3.equals("")) {
                    // Slot 3 tries Google first after a Facebook failure, and Appnext only when no
                    // Google ID is set. Google's own failure then moves on to Appnext.
                    loadGoogleInterstitial3(context);
                } else if (appnextInterstitialId3 != null && !appnextInterstitialId3.equals("")) {
                    loadAppnextInterstitial3(context);
                }

                Log.e("FB Ad TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("FB Ad TAG", "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        });
        fbInterstitialAd3.loadAd();
    }



    //Inflate Facebook Native Ad
    private static void inflateFbNativeAd(NativeAd nativeAd, Context context, LinearLayout container) {

        // Clears any view binding this ad already holds before it is bound to the new layout.
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing container with attachToRoot false gives the layout its LayoutParams without
        // adding it. The layout is added only after the container is cleared.
        fbNativeAdLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, container, false);

        if (container != null)
            container.removeAllViews();
        container.addView(fbNativeAdLayout);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = fbNativeAdLayout.findViewById(R.id.ad_choices_container);
        // Inserted at index 0, so the AdChoices control comes before any children the layout
        // defines in that container.
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = fbNativeAdLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = fbNativeAdLayout.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = fbNativeAdLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = fbNativeAdLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = fbNativeAdLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = fbNativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = fbNativeAdLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Without a call to action the button becomes INVISIBLE, so it keeps its space in the
        // layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are passed as clickable. The media and icon
        // views go to registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                fbNativeAdLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }

    //Inflate Facebook Native Ad Small
    private static void inflateFbNativeBannerAd(NativeBannerAd nativeBannerAd, Context context, LinearLayout container) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against container for its LayoutParams but not attached; it is added once the
        // container has been cleared.
        fbNativeBannerAdLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, container, false);

        if (container != null)
            container.removeAllViews();
        container.addView(fbNativeBannerAdLayout);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = fbNativeBannerAdLayout.findViewById(R.id.ad_choices_container);
        // Placed first in its container, as in the large Facebook layout.
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = fbNativeBannerAdLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = fbNativeBannerAdLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = fbNativeBannerAdLayout.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = fbNativeBannerAdLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = fbNativeBannerAdLayout.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // The title and the call-to-action button are clickable; the icon view is handed to
        // registration separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title, CTA button and Icon to listen for clicks.
        nativeBannerAd.registerViewForInteraction(fbNativeBannerAdLayout, nativeAdIconView, clickableViews);
    }





    //Load House Banner Ad
    public static void loadHouseBannerAd(Context context, LinearLayout container) {
        // Does nothing when the list is null or empty, leaving the container untouched and showing
        // no ad.
        if (HouseAdData.houseAds != null && HouseAdData.houseAds.size() > 0) {
            // Shuffling in place makes element 0 a random pick, and it also changes the order seen
            // by every other reader of the shared list.
            Collections.shuffle(HouseAdData.houseAds);
            // Inflated against container for its LayoutParams, then added after the old children
            // are removed.
            houseAdLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.appad_banner, container, false);
            if (container != null)
                container.removeAllViews();
            container.addView(houseAdLayout);
            ImageView houseAd = houseAdLayout.findViewById(R.id.ad_image);
            // Glide loads the banner image asynchronously and shows the launcher icon as a
            // placeholder until it arrives.
            Glide.with(context).asBitmap().load(HouseAdData.houseAds.get(0).getBannerImageUrl())
                    .placeholder(R.mipmap.ic_launcher).into(houseAd);
            // The URL is read from element 0 when the ad is shown, so a later shuffle by another
            // house ad does not change which link opens.
            final String appHref = HouseAdData.houseAds.get(0).getAppUrl();
            houseAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent pxIntent = new Intent(Intent.ACTION_VIEW,

                                Uri.parse(appHref));

                        // Any installed app that handles ACTION_VIEW for this URL may open it.
                        context.startActivity(pxIntent);

                    } catch (ActivityNotFoundException anfe) {
                        // The toast appears whenever no activity handles the URL, not only when
                        // the store app is missing.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }

    //Load House Native Ad
    public static void loadHouseNativeAd(Context context, LinearLayout container) {
        // Same as loadHouseBannerAd but with the native layout and getNativeImageUrl.
        if (HouseAdData.houseAds != null && HouseAdData.houseAds.size() > 0) {
            Collections.shuffle(HouseAdData.houseAds);
            houseAdLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.appad_native, container, false);
            if (container != null)
                container.removeAllViews();
            container.addView(houseAdLayout);
            ImageView houseAd = houseAdLayout.findViewById(R.id.ad_image);
            Glide.with(context).asBitmap().load(HouseAdData.houseAds.get(0).getNativeImageUrl())
                    .placeholder(R.mipmap.ic_launcher).into(houseAd);
            // Read into a local before the listener is created, as in the banner version, so a
            // click opens the link of the ad that was drawn.
            final String appHref = HouseAdData.houseAds.get(0).getAppUrl();
            houseAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent pxIntent = new Intent(Intent.ACTION_VIEW,

                                Uri.parse(appHref));

                        context.startActivity(pxIntent);

                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }






    //Destroy Fb Interstitial 1,2,3

    public static void destroyFbInterstitial1() {
        // The null check lets this run safely for a slot whose Facebook load never happened.
        if (fbInterstitialAd1 != null)
            fbInterstitialAd1.destroy();
    }

    public static void destroyFbInterstitial2() {
        if (fbInterstitialAd2 != null)
            fbInterstitialAd2.destroy();
    }

    public static void destroyFbInterstitial3() {
        if (fbInterstitialAd3 != null)
            fbInterstitialAd3.destroy();
    }





    //Show Interstitial 1,2,3

    public static void showAppnextInterstitial1() {
        // Null means the slot was never loaded; a false isAdLoaded means the request has not
        // finished or has failed. Either way only a debug log is written.
        if (appnextInterstitial1 != null && appnextInterstitial1.isAdLoaded()) {
            appnextInterstitial1.showAd();
        } else {
            Log.d("Tag AN", "Interstitial ad is not loaded or not ready to be displayed!");
        }
    }

    public static void showAppnextInterstitial2() {
        if (appnextInterstitial2 != null && appnextInterstitial2.isAdLoaded()) {
            appnextInterstitial2.showAd();
        } else {
            Log.d("Tag AN", "Interstitial ad is not loaded or not ready to be displayed!");
        }
    }

    public static void showAppnextInterstitial3() {
        if (appnextInterstitial3 != null && appnextInterstitial3.isAdLoaded()) {
            appnextInterstitial3.showAd();
        } else {
            Log.d("Tag AN", "Interstitial ad is not loaded or not ready to be displayed!");
        }
    }


    public static void showFbInterstitial1() {
        // When Facebook is not ready, slot 1 tries Appnext if its ID is set, otherwise Google. The
        // failure is logged in both cases.
        if (fbInterstitialAd1 != null && fbInterstitialAd1.isAdLoaded()) {
            fbInterstitialAd1.show();
        } else {
            if (appnextInterstitialId1 != null && !appnextInterstitialId1.equals("")) {
                showAppnextInterstitial1();
            } else if (googleInterstitialId1 != null && !googleInterstitialId1.equals(""))
                showGoogleInterstitial1();

            Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public static void showFbInterstitial2() {
        if (fbInterstitialAd2 != null && fbInterstitialAd2.isAdLoaded()) {
            fbInterstitialAd2.show();
        } else {
            // After Facebook, the show chain for slot 2 has only Appnext left.
            if (appnextInterstitialId2 != null && !appnextInterstitialId2.equals("")) {
                showAppnextInterstitial2();
            }
            Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public static void showFbInterstitial3() {
        if (fbInterstitialAd3 != null && fbInterstitialAd3.isAdLoaded()) {
            fbInterstitialAd3.show();
        } else {
            // Slot 3 tries Google before Appnext, which is the same order as the load handler in
            // loadFbInterstitial3.
            if (googleInterstitialId3 != null && !googleInterstitialId3.equals("")) {
                showGoogleInterstitial3();
            } else if (appnextInterstitialId3 != null && !appnextInterstitialId3.equals("")) {
                showAppnextInterstitial3();
            }
            Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }


    /**
     * The readiness check and show go through the Google interstitial's isLoaded() and show().
     * Whichever branch runs, a failure is logged.
     */
    public static void showGoogleInterstitial1() {
        // The failure log runs only in the not-ready branch, after the Appnext attempt.
        if (googleInterstitialAd1 != null && googleInterstitialAd1.isLoaded()) {
            googleInterstitialAd1.show();
        } else {
            // For example, Google is not loaded and the Appnext ID is set but Appnext was never
            // loaded: showAppnextInterstitial1 finds nothing ready and logs, so no ad is shown.
            if (appnextInterstitialId1 != null && !appnextInterstitialId1.equals("")) {
                showAppnextInterstitial1();
            }
            Log.e("Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public static void showGoogleInterstitial2() {
        if (googleInterstitialAd2 != null && googleInterstitialAd2.isLoaded()) {
            googleInterstitialAd2.show();
        } else {
            // Falls to Facebook slot 2, which can itself fall to Appnext.
            if (fbInterstitialId2 != null && !fbInterstitialId2.equals("")) {
                showFbInterstitial2();
            }
            Log.e("Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public static void showGoogleInterstitial3() {
        if (googleInterstitialAd3 != null && googleInterstitialAd3.isLoaded()) {
            googleInterstitialAd3.show();
        } else {
            if (appnextInterstitialId3 != null && !appnextInterstitialId3.equals("")) {
                showAppnextInterstitial3();
            }
            Log.e("Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }


    /**
     * Uses the same order as loadFallbackInterstitial1, so showing starts at the network where
     * loading started.
     */
    public static void showFallbackInterstitial1() {
        if (fbInterstitialId1 != null && !fbInterstitialId1.equals("")) {
            showFbInterstitial1();
        } else if (appnextInterstitialId1 != null && !appnextInterstitialId1.equals("")) {
            showAppnextInterstitial1();
        } else if (googleInterstitialId1 != null && !googleInterstitialId1.equals(""))
            showGoogleInterstitial1();
    }

    /**
     * Google, then Facebook, then Appnext, matching loadFallbackInterstitial2.
     */
    public static void showFallbackInterstitial2() {
        if (googleInterstitialId2 != null && !googleInterstitialId2.equals("")) {
            showGoogleInterstitial2();
        } else if (fbInterstitialId2 != null && !fbInterstitialId2.equals("")) {
            showFbInterstitial2();
        } else if (appnextInterstitialId2 != null && !appnextInterstitialId2.equals("")) {
            showAppnextInterstitial2();
        }
    }

    /**
     * Facebook, then Google, then Appnext, matching loadFallbackInterstitial3.
     */
    public static void showFallbackInterstitial3() {
        if (fbInterstitialId3 != null && !fbInterstitialId3.equals("")) {
            showFbInterstitial3();
        } else if (googleInterstitialId3 != null && !googleInterstitialId3.equals("")) {
            showGoogleInterstitial3();
        } else if (appnextInterstitialId3 != null && !appnextInterstitialId3.equals("")) {
            showAppnextInterstitial3();
        }
    }

    //Load Interstitial Fallback 1,2,3
    public static void loadFallbackInterstitial1(Context context) {
        // Picks the first network with a non-empty ID. Later networks load only through that
        // network's error handler. For example, with an empty Facebook ID and an Appnext ID set,
        // Appnext loads and Google is never tried, because Appnext's error handler only logs.
        if (fbInterstitialId1 != null && !fbInterstitialId1.equals("")) {
            loadFbInterstitial1(context);
        } else if (appnextInterstitialId1 != null && !appnextInterstitialId1.equals("")) {
            loadAppnextInterstitial1(context);
        } else if (googleInterstitialId1 != null && !googleInterstitialId1.equals("")) {
            loadGoogleInterstitial1(context);
        }
    }

    public static void loadFallbackInterstitial2(Context context) {
        if (googleInterstitialId2 != null && !googleInterstitialId2.equals("")) {
            loadGoogleInterstitial2(context);
        } else if (fbInterstitialId2 != null && !fbInterstitialId2.equals("")) {
            loadFbInterstitial2(context);
        } else if (appnextInterstitialId2 != null && !appnextInterstitialId2.equals("")) {
            loadAppnextInterstitial2(context);
        }
    }

    public static void loadFallbackInterstitial3(Context context) {
        if (fbInterstitialId3 != null && !fbInterstitialId3.equals("")) {
            loadFbInterstitial3(context);
        } else if (googleInterstitialId3 != null && !googleInterstitialId3.equals("")) {
            loadGoogleInterstitial3(context);
        } else if (appnextInterstitialId3 != null && !appnextInterstitialId3.equals("")) {
            loadAppnextInterstitial3(context);
        }
    }

    //Splash ads: interstitial slot 3, which no other screen uses
    public static void loadAds(Context context) {
        // Starts loading slot 3. onSplashClosed has to run afterwards, once the load has had time
        // to finish, or nothing is ready to show.
        loadFallbackInterstitial3(context);
    }

    public static void onSplashClosed() {
        // If no network in slot 3 is ready yet, every step only logs and no ad appears.
        showFallbackInterstitial3();
    }

    public static void destroyAds() {
        // Only the Facebook slot 3 ad is destroyed; the Google and Appnext slot 3 objects stay in
        // their fields.
        destroyFbInterstitial3();
    }

    //Load Large Native Ad
    public static void loadLargeNativeAd(Context context, LinearLayout container) {
        // Same order as the Facebook error handler in loadFbNativeAd, with Facebook itself in
        // front.
        if (fbNativeId != null && !fbNativeId.equals("")) {
            loadFbNativeAd(context, container);
        } else if (!googleNativeAdUnitId.equals("") && googleNativeAdUnitId != null) {
            loadGoogleNativeAd(context, container);
        } else if (!googleBannerAdUnitId.equals("") && googleBannerAdUnitId != null) {
            // AdSize.k is the size this large path uses; the small path uses AdSize.i. The view is
            // added before the request finishes, and no failure fallback is attached.
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.k);
            adView.setAdUnitId(googleBannerAdUnitId);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
            if (container != null)
                container.removeAllViews();
            container.addView(adView);
        } else if (!appnextNativeId.equals("") && appnextNativeId != null) {
            loadAppnextNativeAd(context, container);
        } else {
            // With every ID empty, the house native ad is the only source, and it shows nothing if
            // HouseAdData is empty.
            loadHouseNativeAd(context,container);
        }
    }

    //Load Small Native Ad
    public static void loadSmallNativeAd(Context context, LinearLayout container) {
        // The small counterpart: Facebook native banner first, then the same Google native, banner
        // and Appnext steps with small layouts, and finally the house banner.
        if (fbNativeBannerId != null && !fbNativeBannerId.equals("")) {
            loadFbNativeBannerAd(context, container);
        } else if (!googleNativeAdUnitId.equals("") && googleNativeAdUnitId != null) {
            loadGoogleNativeAdSmall(context, container);
        } else if (!googleBannerAdUnitId.equals("") && googleBannerAdUnitId != null) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.i);
            adView.setAdUnitId(googleBannerAdUnitId);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
            if (container != null)
                container.removeAllViews();
            container.addView(adView);
        } else if (!appnextNativeId.equals("") && appnextNativeId != null) {
            loadAppnextNativeAdSmall(context, container);
        } else {
            loadHouseBannerAd(context,container);
        }
    }

}
