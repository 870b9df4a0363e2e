/*
 * Tests the decorate screen by giving it a solid 40x40 photo of one colour through a static field,
 * then reading back rendered pixels. The effect, brightness and saturation controls are judged by
 * the colour at the centre of the photo view. Save is judged by the JPEG it writes, the media
 * scanner broadcast and the share screen it opens.
 */
package alpine.group.autocutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import alpine.group.autocutpaste.activities.ImageShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Effects, brightness, saturation and Save on the decorate screen. */
@RunWith(RobolectricTestRunner.class)
public class PositionActivityTest {
    /**
     * With channels (100, 50, 150), a +100 brightness shift gives (200, 150, 250), which stays
     * under 255 so nothing clips.
     */
    private static final int PHOTO = Color.rgb(100, 50, 150);
    private PositionActivity activity;

    @Before
    public void setUp() {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // Set before the activity is built so the screen starts with this photo.
        brigtness.croppedBitmap = photo;
        activity = Robolectric.buildActivity(PositionActivity.class).setup().get();
        idle();
    }

    private void idle() {
        // Runs posted main-looper work, such as adapter binds, so views have holders and content
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int photoPixel() {
        View photo = activity.findViewById(R.id.kps);
        Bitmap out = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(out));
        // Draws the view into a bitmap and reads its centre, masking off alpha so results compare
        // with plain RGB values like PHOTO & 0xFFFFFF.
        return out.getPixel(photo.getWidth() / 2, photo.getHeight() / 2) & 0xFFFFFF;
    }

    private int background(RecyclerView list, int position) {
        // Requires the item background to be a ColorDrawable; the cast throws otherwise.
        return ((ColorDrawable) list.findViewHolderForAdapterPosition(position).itemView.getBackground()).getColor();
    }

    private void touch(View v, int action, float x) {
        // Touches at the view's vertical middle, so only x chooses the position on a seek bar.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void greyEffectHighlightsItsItemAndGreysThePhoto() {
        activity.findViewById(R.id.effect).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.ef);
        int news = activity.getResources().getColor(R.color.news);
        // Item 0 starts highlighted in the news colour before any effect is chosen.
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals(news, background(list, 0));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(news, background(list, 1));
        assertNotEquals(news, background(list, 0));
        int p = photoPixel();
        // A grey pixel has equal channels; a tolerance of 1 allows for rounding.
        assertTrue(Math.abs(Color.red(p) - Color.green(p)) <= 1 && Math.abs(Color.green(p) - Color.blue(p)) <= 1);
        assertNotEquals(PHOTO & 0xFFFFFF, p);
    }

    @Test
    public void brightnessBarShiftsColoursByProgressMinus155() {
        activity.findViewById(R.id.seek_brigh).performClick();
        SeekBar bar = activity.findViewById(R.id.seek_brightness);
        // Progress 255 gives a shift of 255 - 155 = +100, turning (100, 50, 150) into (200, 150,
        // 250); progress 155 gives a shift of 0 and the original colour.
        bar.setProgress(255);
        assertEquals(Color.rgb(200, 150, 250) & 0xFFFFFF, photoPixel());
        bar.setProgress(155);
        assertEquals(PHOTO & 0xFFFFFF, photoPixel());
    }

    @Test
    public void saturationBarGreysOnReleaseAndRestoresFromOriginal() {
        activity.findViewById(R.id.seekkk).performClick();
        idle();
        SeekBar bar = activity.findViewById(R.id.satbar);
        touch(bar, MotionEvent.ACTION_DOWN, 0);
        // A press and release at x = 0 drives the bar to 0, and the check follows the release,
        // when the greying is expected.
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(0, bar.getProgress());
        int p = photoPixel();
        assertTrue(Math.abs(Color.red(p) - Color.blue(p)) <= 1 && Math.abs(Color.red(p) - Color.green(p)) <= 1);

        // At the far right the bar reaches 256, and the pixel must equal PHOTO exactly, which
        // holds only if it is rebuilt from the original rather than from the greyed copy.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth());
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth());
        assertEquals(256, bar.getProgress());
        assertEquals(PHOTO & 0xFFFFFF, photoPixel());
    }

    @Test
    public void saveWritesTheCanvasAsJpegAndOpensShareScreen() throws Exception {
        activity.findViewById(R.id.frame_saves).performClick();
        idle();
        // The saved path is published through AppConstants.sharePath and must sit directly in the
        // appName folder of external storage.
        File saved = new File(AppConstants.sharePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConstants.appName), saved.getParentFile());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Bitmap canvas = AppConstants.savedBitmap;
        assertEquals(canvas.getWidth(), jpeg.getWidth());
        assertEquals(canvas.getHeight(), jpeg.getHeight());
        int p = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        // JPEG is lossy, so each channel of the centre pixel may differ from (100, 50, 150) by up
        // to 5.
        assertTrue(Math.abs(Color.red(p) - 100) < 6 && Math.abs(Color.green(p) - 50) < 6 && Math.abs(Color.blue(p) - 150) < 6);
        // the media scanner is pointed at the saved file itself
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageShareActivity.class.getName(), next.getComponent().getClassName());

        // This back button finishes the screen.
        activity.findViewById(R.id.baaa).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A save that cannot write the file opens no share screen. */
    @Test
    public void failedSaveOpensNoShareScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.appName);
        folder.getParentFile().mkdirs();
        // A plain file where the folder should be stops the folder from being created, so the save
        // cannot write.
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.frame_saves).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
