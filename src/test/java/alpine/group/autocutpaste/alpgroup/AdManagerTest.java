/*
 * Exercises AdManager's ad slots under Robolectric with ad SDK classes that always answer "no
 * fill", so each load falls through to the next network whose id is set and ends in a house ad or
 * a Google banner view. A MockWebServer records every request path and answers 404. The house ad's
 * image URLs point at that server, so a recorded /native.png or /banner.png shows which house
 * image a slot tried to fetch. setUp clears the five static ids and rebuilds the static house ad
 * list before each test, so nothing carries over between tests.
 */
package alpine.group.autocutpaste.alpgroup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import alpine.group.autocutpaste.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.time.Duration;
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

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    static final String APP_URL = "https://example.com/house-app";
    /**
     * Synchronized because the dispatcher adds to it on the server's threads while the test reads
     * it on its own thread.
     */
    final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Every answer is 404, so no image ever loads; the tests check which path was requested,
        // not what was drawn.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                paths.add(r.getPath());
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("alg.server", server.url("/").toString());
        // An empty string stands for a network whose id is not set.
        setIds("", "", "", "", "");
        HouseAdData.houseAds = new ArrayList<>();
        HouseAdData.houseAds.add(new Gson().fromJson("{\"bannerImageUrl\":\"" + server.url("/banner.png")
                + "\",\"nativeImageUrl\":\"" + server.url("/native.png") + "\",\"appUrl\":\"" + APP_URL + "\"}", HouseAdData.class));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The argument order matches the columns of the case table in
     * slotsFallThroughToHouseAdOrGoogleBanner.
     */
    static void setIds(String fbNative, String fbBanner, String gNative, String gBanner, String anNative) {
        AdManager.fbNativeId = fbNative;
        AdManager.fbNativeBannerId = fbBanner;
        AdManager.googleNativeAdUnitId = gNative;
        AdManager.googleBannerAdUnitId = gBanner;
        AdManager.appnextNativeId = anNative;
    }

    /**
     * Up to 50 rounds, each advancing the looper 100 ms and sleeping 20 ms, which is about 5 s of
     * looper time. It returns quietly on timeout, so the assertions that follow report the
     * failure.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Null unless the container holds exactly one child, so an empty or untouched container never
     * counts as showing a house ad.
     */
    static View houseImage(LinearLayout container) {
        return container.getChildCount() == 1 ? container.getChildAt(0).findViewById(R.id.ad_image) : null;
    }

    /** On the main screen every network answers "no fill", the large slot ends in the house ad. */
    @Test
    public void mainScreenLargeSlotEndsInHouseAdWhoseTapOpensItsApp() throws Exception {
        // The native ids of all three networks are set but not the Google banner id, so the slot
        // must try each one before it reaches the house ad.
        setIds("fb", "", "google", "", "appnext");
        ALGMainScreen screen = Robolectric.buildActivity(ALGMainScreen.class).setup().get();
        LinearLayout container = screen.findViewById(R.id.ll_ad_container);
        await(() -> houseImage(container) != null && paths.contains("/native.png"));
        assertNotNull(houseImage(container));
        assertTrue(paths.toString(), paths.contains("/native.png"));

        while (shadowOf(screen).getNextStartedActivity() != null) ;
        houseImage(container).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(APP_URL, view.getDataString());
    }

    /** Each slot falls through the networks whose ids are set; large ends in the native image, small in the banner. */
    @Test
    public void slotsFallThroughToHouseAdOrGoogleBanner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Columns: fbNative, fbBanner, gNative, gBanner, anNative. Only the last row sets gBanner,
        // so only it takes the AdView branch. For example, row 2 ("fb","fbb","google","","") must
        // fall through to the house image.
        String[][] cases = {
                {"", "", "", "", ""},
                {"fb", "fbb", "google", "", ""},
                {"fb", "fbb", "", "", "appnext"},
                {"", "", "", "", "appnext"},
                {"fb", "fbb", "", "banner", "appnext"}};
        for (String[] c : cases) {
            for (boolean large : new boolean[]{true, false}) {
                setIds(c[0], c[1], c[2], c[3], c[4]);
                // A fresh container and a cleared path list for each run, so views or fetches left
                // from an earlier run can't satisfy the checks.
                LinearLayout container = new LinearLayout(activity);
                activity.setContentView(container);
                paths.clear();
                String image = large ? "/native.png" : "/banner.png";
                if (large) AdManager.loadLargeNativeAd(activity, container);
                else AdManager.loadSmallNativeAd(activity, container);
                String what = String.join(",", c) + (large ? " large" : " small");
                // With a Google banner id set, large and small slots alike must end at once in a
                // single AdView child. The stub AdView answers nothing, so no further fall-through
                // follows.
                if (!c[3].isEmpty()) {
                    shadowOf(Looper.getMainLooper()).idle();
                    assertEquals(what, 1, container.getChildCount());
                    assertTrue(what, container.getChildAt(0) instanceof AdView);
                    continue;
                }
                await(() -> houseImage(container) != null && paths.contains(image));
                assertNotNull(what, houseImage(container));
                assertTrue(what + " " + paths, paths.contains(image));
            }
        }
    }

    /** A house ad's tap opens the app it shows, even after another house ad reorders the list. */
    @Test
    public void houseAdTapOpensTheAppItShows() throws Exception {
        // Gson leaves this second ad's image URLs null; it exists so that reversing the list
        // changes which ad comes first.
        HouseAdData.houseAds.add(new Gson().fromJson("{\"appUrl\":\"https://example.com/other-app\"}", HouseAdData.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (boolean banner : new boolean[]{true, false}) {
            LinearLayout container = new LinearLayout(activity);
            if (banner) AdManager.loadHouseBannerAd(activity, container);
            else AdManager.loadHouseNativeAd(activity, container);
            // The first entry right after the load is taken as the ad on screen. The list is then
            // reversed, so a tap that looked the list up again would open the other app.
            String shown = HouseAdData.houseAds.get(0).getAppUrl();
            Collections.reverse(HouseAdData.houseAds);
            // No await: the house view must already be in the container when the load call
            // returns.
            houseImage(container).performClick();
            assertEquals(shown, shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    /** With no house ads, the chain's end leaves the container as it was. */
    @Test
    public void noHouseAdsLeavesContainerAsItWas() throws Exception {
        HouseAdData.houseAds.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        TextView old = new TextView(activity);
        container.addView(old);
        // Runs once with no ids set and once with the Facebook ids set, whose stub failures arrive
        // only when the looper is idled.
        for (String fb : new String[]{"", "fb"}) {
            setIds(fb, fb, "", "", "");
            AdManager.loadLargeNativeAd(activity, container);
            AdManager.loadSmallNativeAd(activity, container);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, container.getChildCount());
            // The very same view must remain as the only child, so the chain neither removed it
            // nor added anything.
            assertSame(old, container.getChildAt(0));
        }
    }
}
