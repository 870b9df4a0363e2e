/*
 * Tests the exit screen with the served-lists setup of ALGMainScreenTest, which one shared
 * instance starts before and stops after each test. One test seeds AppConfig.exitApps and checks
 * the grid, the fetch and the stored JSON. The other checks that back is ignored and that No
 * cancels.
 */
package alpine.group.autocutpaste.alpgroup;

import static alpine.group.autocutpaste.alpgroup.ALGMainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import alpine.group.autocutpaste.R;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.AppItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ALGEndScreenTest {
    /**
     * An instance is kept because serve and stop are instance methods of that test.
     */
    private final ALGMainScreenTest main = new ALGMainScreenTest();

    @Before
    public void serve() throws Exception {
        main.serve();
    }

    @After
    public void stop() throws Exception {
        main.stop();
    }

    private ALGEndScreen start() {
        return Robolectric.buildActivity(ALGEndScreen.class).setup().get();
    }

    @Test
    public void broadcastShowsExitAppsInAFourColumnGridAndFetchesTheLists() throws Exception {
        // Seeds the static exit list with items parsed from apps("exit", 5) before the screen is
        // built.
        AppConfig.exitApps = new Gson().fromJson(apps("exit", 5), new TypeToken<ArrayList<AppItem>>() {
        }.getType());
        ALGEndScreen end = start();
        RecyclerView grid = end.findViewById(R.id.rvApplist);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Polls until the grid and the custom list reach their expected sizes, then requires the
        // exit list path to have been requested exactly once.
        waitFor(() -> shown(grid) == 1 && AppConfig.customApps.size() == 1);
        assertEquals(1, count("/exit/apps"));
        // The fetched exit list is kept under exit_json in PrefStore.
        assertTrue(PrefStore.getInstance(end).getString("exit_json").contains("\"exit1\""));
    }

    @Test
    public void noReturnsAndBackDoesNothing() {
        ALGEndScreen end = start();
        // Back is ignored, so the screen stays open.
        end.onBackPressed();
        assertFalse(end.isFinishing());
        end.findViewById(R.id.no).performClick();
        assertTrue(end.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(end).getResultCode());
    }
}
