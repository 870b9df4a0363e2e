/*
 * Shows a full-screen splash and, on Android M and later, makes sure the read and write storage
 * permissions are held before going on. With no network it waits 1.5 seconds and then opens the
 * main screen. Otherwise fetchConfig starts an asynchronous request for remote settings, loads the
 * ad unit ids saved by earlier launches into AdManager's static fields, starts the ad SDKs and
 * opens the main screen after 4 seconds, whether or not the response has arrived. A successful
 * response rewrites those static ids and saves them in preferences, so it mostly shapes the next
 * launch. Every delayed hand-off goes through one Handler, which onDestroy clears.
 */
package alpine.group.autocutpaste.alpgroup;

import alpine.group.autocutpaste.R;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import model.AppItem;
import model.AppListResponse;
import api.ApiClient;
import api.ApiService;

import com.appnext.base.Appnext;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ALGLaunchScreen extends AppCompatActivity {
    /**
     * Store where a non-empty list of splash apps from a successful response is kept as JSON under
     * "splash_json".
     */
    private PrefStore prefs;
    MyappClass myApp;
    /**
     * Splash app list from the latest successful response; it stays null until a response with
     * status "true" arrives.
     */
    ArrayList<AppItem> splashItems;
    /**
     * Rebuilt on each fetchConfig call, with its base address chosen by the splashCustom argument.
     */
    ApiService apiService;
    /**
     * Carries both delayed openMainScreen posts; keeping it in a field lets onDestroy cancel
     * whichever one is pending.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.alg_launch_screen);

        myApp = (MyappClass) getApplication();
        prefs = PrefStore.getInstance(this);

        // Below M, permissions declared in the manifest are granted at install, so no runtime
        // check is needed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermissions();
        } else {
            proceedAfterSplash();
        }
    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay opens no main screen.
        handler.removeCallbacksAndMessages(null);
        AdManager.destroyAds();
        super.onDestroy();
    }

    /**
     * Reached only through the handler posts; finish removes the splash, so pressing back on the
     * main screen does not return to it.
     */
    private void openMainScreen() {
        startActivity(new Intent(this, ALGMainScreen.class));
        AdManager.onSplashClosed();
        finish();
    }

    /**
     * Without a network the config request is skipped: no ad ids are loaded and no ad SDK is
     * started on this path, and the main screen opens after 1500 ms instead of 4000.
     */
    private void proceedAfterSplash() {
        if (!AppConfig.isNetworkAvailable(this)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMainScreen();
                }
            }, 1500);
            return;
        }
        fetchConfig(0);
    }

    /**
     * If any storage permission is missing, the flow pauses here until onRequestPermissionsResult
     * answers request code 111; if both are held, it continues at once.
     */
    private void checkStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<>();
            List<String> permissionsList = new ArrayList<>();

            // Only permissionsList is passed to the request; permissionsNeeded gets a label
            // whenever addMissingPermission returns false.
            if (!addMissingPermission(permissionsList,
                    "android.permission.READ_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Read Storage");
            }
            if (!addMissingPermission(permissionsList,
                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Write Storage");
            }

            // Example: read held and write missing gives a one-element request for write only; the
            // result handler fills in read from its current state.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        111);
            } else {
                proceedAfterSplash();
            }
        }
    }

    /**
     * Appends the permission to the list only when it is not granted. It returns true when the
     * permission is held (or below M); otherwise it returns shouldShowRequestPermissionRationale,
     * which is false on the first ask and after the user picked "don't ask again".
     */
    private boolean addMissingPermission(List<String> permissionsList,
                                         String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                return shouldShowRequestPermissionRationale(permission);
            }
        }

        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Must match the code passed to requestPermissions in checkStoragePermissions.
        if (requestCode == 111) {
            // Both permissions start from their current state, so that one left out of the
            // request, because it was already held, still passes the check below.
            Map<String, Integer> perms = new HashMap<>();
            perms.put("android.permission.WRITE_EXTERNAL_STORAGE",
                    checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE"));
            perms.put("android.permission.READ_EXTERNAL_STORAGE",
                    checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE"));
            // Results from the dialog overwrite the current states; for example, permissions =
            // [WRITE] and grantResults = [GRANTED] with read already held leaves both granted and
            // the splash goes on.
            for (int i = 0; i < permissions.length; ++i)
                perms.put(permissions[i], grantResults[i]);

            // Any denial ends the activity after a long toast; the permissions are not asked for
            // again here.
            if (perms.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                    && perms.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                proceedAfterSplash();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Toast.makeText(
                            getApplicationContext(),
                            "My App cannot run without Storage Permissions."
                                    + "\nRelaunch My App or allow permissions" +
                                    " in Applications Settings",
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * splashCustom values 0, 1 and 2 take the base address from the application's getSplash,
     * getExit and getCustom; only 0 also stores the splash app list. This class calls it only with
     * 0.
     */
    public void fetchConfig(int splashCustom){

        if(splashCustom == 0){
            apiService = ApiClient.createService(ApiService.class, myApp.getSplash());
        }else if(splashCustom == 1){
            apiService = ApiClient.createService(ApiService.class, myApp.getExit());
        }else if(splashCustom == 2){
            apiService = ApiClient.createService(ApiService.class, myApp.getCustom());
        }

        // The same argument is sent on every call, whatever the base address.
        Call<AppListResponse> call = apiService.getAppConfig("41");
        // enqueue returns at once, so the code below this block runs before any response and reads
        // ids saved by earlier launches.
        call.enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                // isSuccessful is tested first, so body() is only read on a successful response.
                // Any status other than the string "true" leaves the static fields and preferences
                // untouched.
                if (response.isSuccessful() && response.body().getStatus().equals("true")){
                    AppConfig.moreAppsUrl = response.body().getMoreAppsLink();
                    AppConfig.privacyPolicyUrl = response.body().getPrivacyPolicyLink();
                    HouseAdData.houseAds = response.body().getHouseAds();

                    // When ads are on, each network's ids are copied from the response into
                    // AdManager's static fields, to be written to preferences below.
                    if (response.body().getAdsStatus().equals("true")) {
                        AdManager.putBooleanPreference(ALGLaunchScreen.this, AdManager.padsStatusKey, true);
                        AdManager.fbNativeBannerId = response.body().getFbNativeBanner();
                        AdManager.fbNativeId = response.body().getFbNative();
                        AdManager.fbInterstitialId1 = response.body().getFbInterstitial1();
                        AdManager.fbInterstitialId2 = response.body().getFbInterstitial2();
                        AdManager.fbInterstitialId3 = response.body().getFbInterstitial3();
                        AdManager.fbReward = response.body().getFbReward();
                        AdManager.admobAppId = response.body().getAdmobAppId();
                        AdManager.googleBannerAdUnitId = response.body().getAdmobBanner();
                        AdManager.googleNativeAdUnitId = response.body().getAdmobNative();
                        AdManager.googleInterstitialId1 = response.body().getAdmobInterstitial1();
                        AdManager.googleInterstitialId2 = response.body().getAdmobInterstitial2();
                        AdManager.googleInterstitialId3 = response.body().getAdmobInterstitial3();
                        AdManager.admobReward = response.body().getAdmobReward();
                        AdManager.appnextBanner = response.body().getAppnextBanner();
                        AdManager.appnextNativeId = response.body().getAppnextNative();
                        AdManager.appnextInterstitialId1 = response.body().getAppnextInterstitial1();
                        AdManager.appnextInterstitialId2 = response.body().getAppnextInterstitial2();
                        AdManager.appnextInterstitialId3 = response.body().getAppnextInterstitial3();
                        AdManager.appnextReward = response.body().getAppnextReward();

                    }  else {
                        // Saving empty strings, rather than skipping the save, clears ids kept
                        // from an earlier launch, so the next launch starts without ad units.
                        AdManager.putBooleanPreference(ALGLaunchScreen.this, AdManager.padsStatusKey, false);
                        AdManager.fbNativeBannerId = "";
                        AdManager.fbNativeId = "";
                        AdManager.fbInterstitialId1 = "";
                        AdManager.fbInterstitialId2 = "";
                        AdManager.fbInterstitialId3 = "";
                        AdManager.fbReward = "";
                        AdManager.admobAppId = "";
                        AdManager.googleBannerAdUnitId = "";
                        AdManager.googleNativeAdUnitId = "";
                        AdManager.googleInterstitialId1 = "";
                        AdManager.googleInterstitialId2 = "";
                        AdManager.googleInterstitialId3 = "";
                        AdManager.admobReward = "";
                        AdManager.appnextBanner = "";
                        AdManager.appnextNativeId = "";
                        AdManager.appnextInterstitialId1 = "";
                        AdManager.appnextInterstitialId2 = "";
                        AdManager.appnextInterstitialId3 = "";
                        AdManager.appnextReward = "";
                    }

                    // Runs after either branch and pairs each static field with its own key; the
                    // reads after enqueue use these same keys, so whatever is saved here is what
                    // the next launch loads.
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.pfNativeBannerKey, AdManager.fbNativeBannerId);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.pfNativeKey, AdManager.fbNativeId);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.pfInterstitial1Key, AdManager.fbInterstitialId1);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.pfInterstitial2Key, AdManager.fbInterstitialId2);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.pfInterstitial3Key, AdManager.fbInterstitialId3);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.pfInterstitialRewardKey, AdManager.fbReward);

                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.paAppIdKey, AdManager.admobAppId);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.paBannerKey, AdManager.googleBannerAdUnitId);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.paNativeKey, AdManager.googleNativeAdUnitId);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.paInterstitial1Key, AdManager.googleInterstitialId1);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.paInterstitial2Key, AdManager.googleInterstitialId2);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.paInterstitial3Key, AdManager.googleInterstitialId3);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.paInterstitialRewardKey, AdManager.admobReward);

                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.papNxtBannerKey, AdManager.appnextBanner);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.papNxtNativeKey, AdManager.appnextNativeId);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.papNxtInterstitial1Key, AdManager.appnextInterstitialId1);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.papNxtInterstitial2Key, AdManager.appnextInterstitialId2);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.papNxtInterstitial3Key, AdManager.appnextInterstitialId3);
                    AdManager.putStringPreference(ALGLaunchScreen.this, AdManager.papNxtRewardKey, AdManager.appnextReward);


                    splashItems = response.body().getSplashApps();

                    // An empty or null list sets AppConfig.splashApps to an empty list but leaves
                    // any "splash_json" saved by an earlier launch in place.
                    if (splashCustom == 0) {
                        if (splashItems != null && splashItems.size() > 0) {
                            prefs.putString("splash_json", new Gson().toJson(splashItems));
                            AppConfig.splashApps = splashItems;
                        } else {
                            AppConfig.splashApps = new ArrayList<>();
                        }
                    }
                }

            }

            // A failed request changes nothing, and the saved ids read below are used as they are.
            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
            }
        });

        // Load the ad unit ids saved by earlier launches
        AdManager.fbNativeBannerId = AdManager.getStringPreference(this, AdManager.pfNativeBannerKey);
        AdManager.fbNativeId = AdManager.getStringPreference(this, AdManager.pfNativeKey);
        AdManager.fbInterstitialId1 = AdManager.getStringPreference(this, AdManager.pfInterstitial1Key);
        AdManager.fbInterstitialId2 = AdManager.getStringPreference(this, AdManager.pfInterstitial2Key);
        AdManager.fbInterstitialId3 = AdManager.getStringPreference(this, AdManager.pfInterstitial3Key);
        AdManager.fbReward = AdManager.getStringPreference(this, AdManager.pfInterstitialRewardKey);

        AdManager.admobAppId = AdManager.getStringPreference(this, AdManager.paAppIdKey);
        AdManager.googleBannerAdUnitId = AdManager.getStringPreference(this, AdManager.paBannerKey);
        AdManager.googleNativeAdUnitId = AdManager.getStringPreference(this, AdManager.paNativeKey);
        AdManager.googleInterstitialId1 = AdManager.getStringPreference(this, AdManager.paInterstitial1Key);
        AdManager.googleInterstitialId2 = AdManager.getStringPreference(this, AdManager.paInterstitial2Key);
        AdManager.googleInterstitialId3 = AdManager.getStringPreference(this, AdManager.paInterstitial3Key);
        AdManager.admobReward = AdManager.getStringPreference(this, AdManager.paInterstitialRewardKey);

        AdManager.appnextBanner = AdManager.getStringPreference(this, AdManager.papNxtBannerKey);
        AdManager.appnextNativeId = AdManager.getStringPreference(this, AdManager.papNxtNativeKey);
        AdManager.appnextInterstitialId1 = AdManager.getStringPreference(this, AdManager.papNxtInterstitial1Key);
        AdManager.appnextInterstitialId2 = AdManager.getStringPreference(this, AdManager.papNxtInterstitial2Key);
        AdManager.appnextInterstitialId3 = AdManager.getStringPreference(this, AdManager.papNxtInterstitial3Key);
        AdManager.appnextReward = AdManager.getStringPreference(this, AdManager.papNxtRewardKey);

        // An empty or null AdMob app id starts Appnext instead of MobileAds. When the AdMob id and
        // the Facebook native id are both empty, Appnext.init runs twice, once in each check.
        if (AdManager.admobAppId != null && !AdManager.admobAppId.equals("")){
            MobileAds.initialize(this, AdManager.admobAppId);
        }else{
            Appnext.init(this);
        }

        // Only the native id is checked; the other Facebook ids read above do not decide whether
        // the Audience Network SDK starts.
        if (AdManager.fbNativeId != null && !AdManager.fbNativeId.equals("")){
            AudienceNetworkAds.initialize(this);
        }else{
            Appnext.init(this);
        }

        // Loads ads with the static ids as they stand now, that is, the saved values, unless a
        // response has already replaced them.
        AdManager.loadAds(this);

        // The 4000 ms count from the start of the request, not from its response. A response
        // arriving later still updates the static fields and preferences, while a destroyed splash
        // has this post removed in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainScreen();
            }
        }, 4000);
    }
}
