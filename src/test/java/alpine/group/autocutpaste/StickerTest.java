/*
 * Tests stickers on the decorate screen, using a grey 40x40 photo and the sticker panel that setup
 * opens. Stickers are added by tapping list items. Edit mode is detected from rendered pixels: a
 * red delete handle drawn at the image's top-left corner. Coordinates come from the canvas centre,
 * where new stickers appear, and half the width of drawable e1, which the tests use as every
 * sticker's half size.
 */
package alpine.group.autocutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import editor.StickerView;

/** The sticker list, sticker selection, moving, deleting and deselecting. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private PositionActivity activity;
    private ViewGroup canvas;
    /**
     * Canvas centre and half the sticker image width, in canvas pixels, computed once in setUp
     * after layout.
     */
    private float cx, cy, half;

    @Before
    public void setUp() {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        brigtness.croppedBitmap = photo;
        activity = Robolectric.buildActivity(PositionActivity.class).setup().get();
        activity.findViewById(R.id.stickers).performClick();
        idle();
        canvas = activity.findViewById(R.id.llkms);
        cx = canvas.getWidth() / 2f;
        cy = canvas.getHeight() / 2f;
        half = BitmapFactory.decodeResource(activity.getResources(), R.drawable.e1).getWidth() / 2f;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        // Idles after each event so any work the touch posts is done before the next event or
        // check.
        idle();
    }

    private void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    private StickerView addSticker(int position) {
        ViewGroup list = activity.findViewById(R.id.hl_stickerlist);
        View item = list.getChildAt(position);
        // Taps the list at the item's centre. The new sticker is read as the last canvas child, so
        // stickers are expected to be appended on top.
        tap(list, (item.getLeft() + item.getRight()) / 2f, (item.getTop() + item.getBottom()) / 2f);
        return (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private static int pixel(View v, float x, float y) {
        Bitmap out = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(out));
        return out.getPixel((int) x, (int) y);
    }

    /** In edit mode the red delete handle sits on the image's top-left corner. */
    private boolean inEdit(View sticker, float centreX, float centreY) {
        // For a sticker centred at (cx, cy) the probe is at (cx - half - 8, cy - half): the height
        // of the image's top edge, 8 pixels left of its left edge.
        return pixel(sticker, centreX - half - 8, centreY - half) == Color.RED;
    }

    @Test
    public void tapOnListItem4AddsStickerE5InEditMode() {
        StickerView sticker = addSticker(4);
        // The canvas holds one child besides stickers from the start, so one sticker makes two.
        assertEquals(2, canvas.getChildCount());
        // The e5 pixel at (half, half) is its centre only when e5 is the same size as e1.
        int e5 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.e5).getPixel((int) half, (int) half);
        assertEquals(e5, pixel(sticker, cx, cy));
        assertTrue(inEdit(sticker, cx, cy));
    }

    @Test
    public void stickersTakeEditModeMoveAndDelete() {
        StickerView first = addSticker(0);
        StickerView second = addSticker(1);
        assertTrue(inEdit(second, cx, cy));
        // Adding a sticker takes edit mode away from the one added before it.
        assertFalse(inEdit(first, cx, cy));

        // a drag moves the top sticker; the first one is then under the finger and answers
        touch(canvas, MotionEvent.ACTION_DOWN, cx, cy);
        touch(canvas, MotionEvent.ACTION_MOVE, cx + 40, cy);
        touch(canvas, MotionEvent.ACTION_MOVE, cx + 100, cy);
        touch(canvas, MotionEvent.ACTION_UP, cx + 100, cy);
        // After the 100-pixel drag, the second sticker no longer covers cx - half/2, so its own
        // view is transparent there.
        assertEquals(Color.TRANSPARENT, pixel(second, cx - half / 2, cy));
        assertTrue(inEdit(second, cx + 100, cy));

        tap(canvas, cx, cy);
        // With the second sticker moved away, a tap at the centre hits the first sticker, which
        // takes edit mode from the second.
        assertTrue(inEdit(first, cx, cy));
        assertFalse(inEdit(second, cx + 100, cy));

        // The tap lands on the first sticker's top-left corner, where its delete handle is,
        // removing it and leaving the other child and the second sticker.
        tap(canvas, cx - half, cy - half);
        assertEquals(-1, canvas.indexOfChild(first));
        assertEquals(2, canvas.getChildCount());
    }

    @Test
    public void tapOnPhotoLeavesNoStickerInEdit() {
        StickerView sticker = addSticker(2);
        // (5, 5) is near the canvas corner, away from the centred sticker.
        tap(canvas, 5, 5);
        assertEquals(2, canvas.getChildCount());
        assertFalse(inEdit(sticker, cx, cy));
    }
}
