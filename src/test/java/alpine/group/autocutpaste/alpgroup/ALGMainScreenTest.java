package alpine.group.autocutpaste.alpgroup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import alpine.group.autocutpaste.R;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ALGMainScreenTest {
    static final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    static String registerStatus;
    static MockWebServer server;

    static String apps(String list, int n) {
        String s = "";
        for (int i = 1; i <= n; i++)
            s += (i > 1 ? "," : "") + String.format("{\"appName\":\"%s%d\",\"appIcon\":\"\",\"appLink\":\"https://example.com/%1$s%2$d\"}", list, i);
        return "[" + s + "]";
    }

    /** Serves the splash (2 apps), exit and custom (1 app) lists, the splash config, registration. */
    @Before
    public void serve() throws Exception {
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
        AppConfig.customApps = new ArrayList<>();
        AppConfig.privacyPolicyUrl = null;
        paths.clear();
        registerStatus = "true";
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String p = r.getPath().split("\\?")[0], list = p.split("/")[1];
                paths.add(p);
                return new MockResponse().setBody(p.endsWith("register") ? "{\"status\":\"" + registerStatus + "\"}"
                        : p.endsWith("config") ? "{\"status\":\"true\",\"adsStatus\":\"false\",\"splashApps\":" + apps(list, 2) + "}"
                        : "{\"appList\":" + apps(list, list.equals("splash") ? 2 : 1) + "}");
            }
        });
        server.start();
        System.setProperty("alg.server", server.url("/").toString());
        setOnline(true);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    static void setOnline(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? State.CONNECTED : State.DISCONNECTED));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static int count(String path) {
        return Collections.frequency(new ArrayList<>(paths), path);
    }

    static int shown(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private ALGMainScreen start() {
        return Robolectric.buildActivity(ALGMainScreen.class).setup().get();
    }

    @Test
    public void onlineFetchesCachesAndShowsSplashAppsWhoseTapOpensTheLink() throws Exception {
        ALGMainScreen a = start();
        RecyclerView rv = a.findViewById(R.id.rv_splash);
        PrefStore prefs = PrefStore.getInstance(a);
        waitFor(() -> shown(rv) == 2 && AppConfig.exitApps.size() == 1 && AppConfig.customApps.size() == 1);
        assertEquals(1, count("/exit/apps"));
        for (String list : new String[]{"splash", "exit", "custom"})
            assertTrue(prefs.getString(list + "_json").contains("\"" + list + "1\""));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlmoreappshead).getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        assertEquals(((AppDataAdapter) rv.getAdapter()).items.get(0).getAppLink(), shadowOf(a).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.findViewById(R.id.getapk).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheSplashListTheSplashScreenCached() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefStore prefs = PrefStore.getInstance(Robolectric.buildActivity(ALGLaunchScreen.class).setup().get());
        waitFor(() -> !prefs.getString("splash_json").isEmpty());

        setOnline(false);
        ALGMainScreen a = start();
        assertEquals(2, shown(a.findViewById(R.id.rv_splash)));
        assertEquals(0, count("/splash/apps") + count("/store/register"));
    }

    @Test
    public void registersOnceAndKeepsNoTokenUnlessStatusIsTrue() throws Exception {
        registerStatus = "false";
        ALGMainScreen a = start();
        assertEquals("1", a.getSharedPreferences(a.getPackageName(), 0).getString("gm", ""));
        waitFor(() -> count("/store/register") == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.getSharedPreferences(a.getPackageName(), 0).contains("token"));

        start();
        Thread.sleep(200);
        assertEquals(1, count("/store/register"));
    }

    @Test
    public void registrationWithStatusTrueSavesToken() throws Exception {
        ALGMainScreen a = start();
        waitFor(() -> a.getSharedPreferences(a.getPackageName(), 0).getBoolean("token", false));
    }

    @Test
    public void backOpensTheExitScreenOnlyWithExitAppsAndItsYesClosesTheMainScreen() throws Exception {
        setOnline(false);
        ALGMainScreen a = start();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        PrefStore.getInstance(a).putString("exit_json", apps("exit", 3));
        a = start();
        assertEquals(3, AppConfig.exitApps.size());
        a.onBackPressed();
        IntentForResult exit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, exit.requestCode);
        assertEquals(ALGEndScreen.class.getName(), exit.intent.getComponent().getClassName());

        ALGEndScreen end = Robolectric.buildActivity(ALGEndScreen.class, exit.intent).setup().get();
        end.findViewById(R.id.yes).performClick();
        shadowOf(a).receiveResult(exit.intent, shadowOf(end).getResultCode(), null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyOpensThePolicyScreenOnlyOnlineWithAUrl() {
        ALGMainScreen a = start();
        View privacy = a.findViewById(R.id.alpprivacy);
        privacy.performClick();
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        AppConfig.privacyPolicyUrl = server.url("/privacy").toString();
        setOnline(false);
        privacy.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        setOnline(true);
        privacy.performClick();
        Intent policy = shadowOf(a).getNextStartedActivity();
        assertEquals(ALGPrivacyScreen.class.getName(), policy.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(ALGPrivacyScreen.class, policy).setup().get().findViewById(R.id.wvPrivacyPolicy);
        assertEquals(AppConfig.privacyPolicyUrl, shadowOf(web).getLastLoadedUrl());
        // a link that no installed app opens leaves the policy screen running
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:policy@example.com"));
    }
}
