/*
 * Runs the brigtness activity under Robolectric, with a small cut-out bitmap put in a static field
 * of MainActivity before launch. The tests then drive it through its background tiles, the gallery
 * pick result, touch events sent through the activity, and the save button. Each check reads back
 * views by id or static fields of brigtness. Main-looper tasks are drained after each step, since
 * the assertions depend on posted work having run.
 */
package alpine.group.autocutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BrigtnessTest {
    /**
     * Colour expected at a background pixel after tile 3 is tapped, checked both in the kp view
     * and in the saved capture.
     */
    private static final int BG3 = 0xFF43A047;
    private brigtness activity;

    @Before
    public void setUp() {
        // the cut-out: a magenta square in the middle of a transparent 20x20 bitmap
        Bitmap cut = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // Pixels 5 to 14 on each axis are magenta, a 10x10 square centred in the bitmap; the
        // border stays transparent.
        for (int x = 5; x < 15; x++) for (int y = 5; y < 15; y++) cut.setPixel(x, y, Color.MAGENTA);
        // Set before the activity is built; the tests expect kppp to show this bitmap.
        MainActivity.resultBitmap = cut;
        activity = Robolectric.buildActivity(brigtness.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted work finishes before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapTile(int pos) {
        RecyclerView list = activity.findViewById(R.id.bg_images_recycler);
        // The holder is null unless that row has been laid out, so pos must be a tile that is on
        // screen.
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    private int backgroundPixel() {
        ImageView kp = activity.findViewById(R.id.kp);
        // Assumes kp holds a BitmapDrawable; pixel (1,1) sits near its corner.
        return ((BitmapDrawable) kp.getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void tile3SetsBg3BehindTheCutOut() {
        tapTile(3);
        assertEquals(BG3, backgroundPixel());
        ImageView cut = activity.findViewById(R.id.kppp);
        assertEquals(MainActivity.resultBitmap, ((BitmapDrawable) cut.getDrawable()).getBitmap());
    }

    @Test
    public void tile0PicksAPhotoAsBackground() {
        // Recorded so the test can show that the cancelled pick leaves it unchanged.
        int before = backgroundPixel();
        tapTile(0);
        ShadowActivity sa = shadowOf(activity);
        // Tile 0 must start an activity for result; this same intent is fed back below.
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://gallery.test/photos/7");
        // The content resolver now serves the PNG bytes for this uri as a gallery would, with a
        // fresh stream on each open.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(png.toByteArray()));
        // a cancelled pick leaves the background alone
        sa.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(before, backgroundPixel());

        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        assertEquals(uri, brigtness.pickedImageUri);
        // The photo is one flat colour, so any pixel of the background reads blue however the
        // activity scales it.
        assertEquals(Color.BLUE, backgroundPixel());
    }

    /**
     * Builds a MotionEvent from x, y pairs, one pointer per pair with ids 0, 1, and so on; both
     * timestamps are now, with no meta state, precision 1 and zeros for the rest.
     */
    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndPinchZoomsTheCutOut() {
        // the touch comes through the activity, as on a device, at points inside the frame
        ImageView cut = activity.findViewById(R.id.kppp);
        int[] at = new int[2];
        activity.findViewById(R.id.llkm).getLocationInWindow(at);
        // Points are offsets from the frame's top-left in window coordinates, so they land inside
        // the frame when dispatched through the activity.
        float x = at[0], y = at[1];
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x + 100, y + 100));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 130, y + 150));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + 130, y + 150));
        // The drag ran from (100, 100) to (130, 150) relative to the frame, so the cut-out moves
        // 30 px right and 50 px down.
        assertEquals(30f, cut.getTranslationX(), 0.01f);
        assertEquals(50f, cut.getTranslationY(), 0.01f);

        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x + 100, y + 100));
        // The action carries pointer index 1 in its upper bits, marking the second finger as the
        // one going down; it starts 40 px from the first.
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x + 100, y + 100, x + 140, y + 100));
        // the fingers spread from 40 px to 80 px apart in four moves: the zoom follows them
        for (int i = 1; i <= 4; i++) {
            // Step i puts the fingers 40 + 10i px apart, i.e. 50, 60, 70 and 80 px, for scales
            // 1.25, 1.5, 1.75 and 2.
            activity.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 100 - 2.5f * i, y + 100, x + 140 + 7.5f * i, y + 100));
        }
        assertEquals(2f, cut.getScaleX(), 0.01f);
        // Two-finger moves only zoom, so the offset from the first drag is kept.
        assertEquals(30f, cut.getTranslationX(), 0.01f);
    }

    @Test
    public void saveCapturesTheFrameForPositionActivity() {
        // Tile 3 gives a known background colour to look for in the capture.
        tapTile(3);
        activity.findViewById(R.id.frame_save).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PositionActivity.class.getName(), next.getComponent().getClassName());
        FrameLayout frame = activity.findViewById(R.id.llkm);
        // The capture is published in a static field of brigtness.
        Bitmap shot = brigtness.croppedBitmap;
        assertNotNull(shot);
        // The capture matches the frame's size exactly, so it is the whole frame and not the
        // cut-out alone.
        assertEquals(frame.getWidth(), shot.getWidth());
        assertEquals(frame.getHeight(), shot.getHeight());
        assertEquals(BG3, shot.getPixel(2, 2));
        // The frame's centre shows the magenta square, so the cut-out is drawn over the background
        // in the capture.
        assertEquals(Color.MAGENTA, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
    }
}
