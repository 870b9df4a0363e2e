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
    private static final int BG3 = 0xFF43A047;
    private brigtness activity;

    @Before
    public void setUp() {
        // the cut-out: a magenta square in the middle of a transparent 20x20 bitmap
        Bitmap cut = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 5; x < 15; x++) for (int y = 5; y < 15; y++) cut.setPixel(x, y, Color.MAGENTA);
        MainActivity.resultBitmap = cut;
        activity = Robolectric.buildActivity(brigtness.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapTile(int pos) {
        RecyclerView list = activity.findViewById(R.id.bg_images_recycler);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    private int backgroundPixel() {
        ImageView kp = activity.findViewById(R.id.kp);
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
        int before = backgroundPixel();
        tapTile(0);
        ShadowActivity sa = shadowOf(activity);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://gallery.test/photos/7");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(png.toByteArray()));
        // a cancelled pick leaves the background alone
        sa.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(before, backgroundPixel());

        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        assertEquals(uri, brigtness.pickedImageUri);
        assertEquals(Color.BLUE, backgroundPixel());
    }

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
        ImageView cut = activity.findViewById(R.id.kppp);
        cut.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        cut.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 150));
        cut.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 130, 150));
        assertEquals(30f, cut.getTranslationX(), 0.01f);
        assertEquals(50f, cut.getTranslationY(), 0.01f);

        cut.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        cut.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100));
        cut.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 90, 100, 170, 100));
        assertEquals(2f, cut.getScaleX(), 0.01f);
        assertEquals(30f, cut.getTranslationX(), 0.01f);
    }

    @Test
    public void saveCapturesTheFrameForPositionActivity() {
        tapTile(3);
        activity.findViewById(R.id.frame_save).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PositionActivity.class.getName(), next.getComponent().getClassName());
        FrameLayout frame = activity.findViewById(R.id.llkm);
        Bitmap shot = brigtness.croppedBitmap;
        assertNotNull(shot);
        assertEquals(frame.getWidth(), shot.getWidth());
        assertEquals(frame.getHeight(), shot.getHeight());
        assertEquals(BG3, shot.getPixel(2, 2));
        assertEquals(Color.MAGENTA, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
    }
}
