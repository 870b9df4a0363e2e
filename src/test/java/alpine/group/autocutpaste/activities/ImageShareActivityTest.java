/*
 * Tests the share screen against a saved JPEG whose path is put in AppConstants.sharePath before
 * the activity is built. One test gives a single target package a handler and makes unresolved
 * launches fail, so one share button succeeds and the next falls back to a toast. The other test
 * checks the preview image, the chooser and the Next button.
 */
package alpine.group.autocutpaste.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import alpine.group.autocutpaste.AppConstants;
import alpine.group.autocutpaste.R;
import alpine.group.autocutpaste.alpgroup.ALGMainScreen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share screen sends the saved image to an app, to the chooser, or goes home. */
@RunWith(RobolectricTestRunner.class)
public class ImageShareActivityTest {
    private ImageShareActivity share;

    @Before
    public void open() throws Exception {
        // FileProvider caches its roots statically; each test has its own external-storage folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The image is written before the activity starts so the screen finds it when it loads the
        // preview.
        AppConstants.sharePath = AlbumActivityTest.saveImage("saved.jpg", Bitmap.CompressFormat.JPEG).getPath();
        share = Robolectric.buildActivity(ImageShareActivity.class).setup().get();
    }

    @Test
    public void whatsappGetsTheImageAsAContentUriAndAMissingAppGetsTheMessage() {
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.ContactPicker";
        // Only this package gets a handler for an image send.
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.whatsapp"), whatsapp);
        // With activity checking on, starting an intent that no activity handles fails as on a
        // device, instead of just being recorded.
        shadowOf(share.getApplication()).checkActivities(true);

        share.findViewById(R.id.tvSharewa).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        // The file goes out as a content URI from the FileProvider, not as a file URI.
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The message text ends with the store link prefix followed by this app's package name.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConstants.storeUrlPrefix + share.getPackageName()));

        share.findViewById(R.id.tvSharefb).performClick();
        // The second button's package has no handler, so nothing is started and the toast is
        // shown.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheImageMoreSendsAChooserAndNextGoesHome() {
        assertNotNull(((ImageView) share.findViewById(R.id.ivviewimage)).getDrawable());

        share.findViewById(R.id.tvSharemore).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The inner send intent names no package, leaving the choice to the chooser.
        assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        share.findViewById(R.id.tvnext).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(ALGMainScreen.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings back the main screen already on the stack instead of adding another
        // one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }
}
