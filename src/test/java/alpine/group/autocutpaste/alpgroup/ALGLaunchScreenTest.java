/*
 * Drives the launch activity under Robolectric against a local MockWebServer, whose base URL each
 * test hands over through the alg.server system property before any activity is built. Each test
 * queues a config from config(), launches with or without storage permissions, pumps the main
 * looper, and checks what AdManager, AppConfig, HouseAdData and the preferences hold, how many
 * requests reached the server, and which screen was started and when. The ad ids and config fields
 * are static, so one launch's results stay visible to the next launch in the same test.
 */
package alpine.group.autocutpaste.alpgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alpine.group.autocutpaste.R;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import model.AppItem;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ALGLaunchScreenTest {
    /**
     * The two storage permissions that launch(true) grants and that the refusal test passes back
     * with one of them denied.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Context ctx = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set before any launch so that the activity built later sees this server's URL.
        System.setProperty("alg.server", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Only status and adsStatus vary; they go in as JSON strings, so config("true", "false")
     * yields "status":"true","adsStatus":"false". The fixed ids fb-n, adm-i3 and apx-r are the
     * values the first test looks for once the config is applied.
     */
    private static String config(String status, String adsStatus) {
        return "{\"status\":\"" + status + "\",\"adsStatus\":\"" + adsStatus + "\","
                + "\"moreAppsLink\":\"https://more.example/apps\",\"privacyPolicyLink\":\"https://more.example/policy\","
                + "\"fbNative\":\"fb-n\",\"admobInterstitial3\":\"adm-i3\",\"appnextReward\":\"apx-r\","
                + "\"splashApps\":[{\"appName\":\"One\",\"appIcon\":\"http://i/1.png\",\"appLink\":\"http://l/1\"}],"
                + "\"houseAds\":[{\"bannerImageUrl\":\"b.png\",\"nativeImageUrl\":\"n.png\",\"appUrl\":\"http://house\"}]}";
    }

    /**
     * Without the grant, the launch asks for the permissions instead (see the refusal test).
     * idle() runs the tasks already due on the main looper; delayed ones wait for idleFor.
     */
    private ALGLaunchScreen launch(boolean grant) {
        if (grant) shadowOf((Application) ctx).grantPermissions(STORAGE);
        ALGLaunchScreen activity = Robolectric.buildActivity(ALGLaunchScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Polls every 20 ms of real time and idles the main looper before each check, so results
     * posted back to it get applied. It returns false if the deadline passes first, which the
     * second test relies on to show that nothing changed.
     */
    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    private String saved(String key) {
        return AdManager.getStringPreference(ctx, key);
    }

    @Test
    public void onlineConfigWithAdsOnIsAppliedSavedAndMainScreenFollowsAfterFourSeconds() throws Exception {
        server.enqueue(new MockResponse().setBody(config("true", "true")));
        ALGLaunchScreen activity = launch(true);

        // The saved native id is the signal that the config has been applied; the other checks
        // read state only after it appears.
        assertTrue(waitFor(() -> "fb-n".equals(saved(AdManager.pfNativeKey)), 5000));
        // The first recorded request must be the config fetch with code 41.
        assertEquals("/splash/config?code=41", server.takeRequest().getPath());
        assertEquals("fb-n", AdManager.fbNativeId);
        assertEquals("adm-i3", AdManager.googleInterstitialId3);
        assertEquals("apx-r", AdManager.appnextReward);
        assertEquals("adm-i3", saved(AdManager.paInterstitial3Key));
        assertEquals("apx-r", saved(AdManager.papNxtRewardKey));
        // The default is false, so true proves the flag was written as true in the preferences
        // file named after app_name.
        assertTrue(ctx.getSharedPreferences(ctx.getString(R.string.app_name), 0).getBoolean(AdManager.padsStatusKey, false));
        assertEquals("https://more.example/apps", AppConfig.moreAppsUrl);
        assertEquals("https://more.example/policy", AppConfig.privacyPolicyUrl);
        assertEquals("http://house", HouseAdData.houseAds.get(0).getAppUrl());
        assertEquals("One", AppConfig.splashApps.get(0).getAppName());
        // The main screen's offline path reads the saved splash list back as Gson JSON.
        List<AppItem> cached = new Gson().fromJson(PrefStore.getInstance(ctx).getString("splash_json"),
                new TypeToken<List<AppItem>>() {}.getType());
        assertEquals("http://l/1", cached.get(0).getAppLink());

        // The 3900 ms and 200 ms steps bracket the delay: nothing has started at 3900 ms, and the
        // main screen has started by 4100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ALGMainScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * The first launch turns ads off and must blank the saved and live ids; the second launch's
     * config has status "false" and must leave everything as it was.
     */
    @Test
    public void configWithAdsOffClearsSavedIds_andStatusNotTrueChangesNothing() throws Exception {
        // Non-empty ids are seeded first, so that a change to "" can only come from the launch.
        AdManager.putStringPreference(ctx, AdManager.pfNativeKey, "old-fb");
        AdManager.putStringPreference(ctx, AdManager.paBannerKey, "old-adm");
        server.enqueue(new MockResponse().setBody(config("true", "false")));
        launch(true);

        assertTrue(waitFor(() -> "".equals(saved(AdManager.pfNativeKey)), 5000));
        assertEquals("", saved(AdManager.paBannerKey));
        assertEquals("", AdManager.fbNativeId);
        assertEquals("", AdManager.googleBannerAdUnitId);
        // The default is true here, so false proves the flag was written as false.
        assertFalse(ctx.getSharedPreferences(ctx.getString(R.string.app_name), 0).getBoolean(AdManager.padsStatusKey, true));

        // A second launch whose config status is not "true": nothing is applied or saved.
        AdManager.putStringPreference(ctx, AdManager.pfNativeKey, "kept");
        // Cleared so that an applied config would show by setting it again.
        AppConfig.moreAppsUrl = null;
        server.enqueue(new MockResponse().setBody(config("false", "true")));
        launch(true);
        // For 1500 ms the saved id must stay "kept", so waitFor has to time out and return false.
        assertFalse(waitFor(() -> !"kept".equals(saved(AdManager.pfNativeKey)), 1500));
        // Two requests show that the second launch did fetch its config, so the unchanged values
        // come from the status check and not from a missing request.
        assertEquals(2, server.getRequestCount());
        // The live id equals the seeded preference, so the launch still reads the saved ids into
        // AdManager when it ignores the config.
        assertEquals("kept", AdManager.fbNativeId);
        assertNull(AppConfig.moreAppsUrl);
    }

    @Test
    public void offlineOpensMainScreenAfterOneAndAHalfSecondsWithoutRequest() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the launch must take the offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        ALGLaunchScreen activity = launch(true);

        // The 1400 ms and 200 ms steps bracket a delay of 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ALGMainScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void refusedPermissionsShowMessageAndFinish() {
        ALGLaunchScreen activity = launch(false);
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Only the first result is denied; one denial is enough to show the message and finish.
        activity.onRequestPermissionsResult(111, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));
        assertTrue(activity.isFinishing());
        // No config request is made before the permissions are settled.
        assertEquals(0, server.getRequestCount());
    }
}
