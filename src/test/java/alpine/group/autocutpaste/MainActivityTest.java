package alpine.group.autocutpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The cut-out editor started with a two-colour photo (left half A, right half B). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowMediaBitmap.class)
public class MainActivityTest {
    /** Robolectric's own getBitmap returns a blank 100x100 bitmap; this one reads the uri. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            // This decodes the real file, so the editor sees the two halves rather than a blank
            // square.
            try (InputStream in = new BufferedInputStream(cr.openInputStream(uri))) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * A and B differ by 0x11 in each of red, green and blue. Magic remove at its default tolerance
     * keeps B, and at bar progress 10 it takes B as well.
     */
    static final int A = 0xFF3366CC, B = 0xFF4477DD;

    MainActivity activity;
    int w, h, ox, oy, y;

    @Before
    public void setUp() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(A);
        // Columns 20 to 39, the right half, become B.
        for (int x = 20; x < 40; x++) for (int j = 0; j < 30; j++) photo.setPixel(x, j, B);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("imageUri", Uri.fromFile(file).toString());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Posted work must run before imageWidth and imageHeight are read.
        shadowOf(Looper.getMainLooper()).idle();
        w = activity.imageWidth;
        h = activity.imageHeight;
        // The image is drawn centred, so ox and oy turn bitmap coordinates into view coordinates.
        // For example, a 320 px wide editor and a 40 px image give ox = 140.
        ox = (activity.screenWidth - w) / 2;
        oy = (activity.editorHeight - h) / 2;
        // y is the middle row of the image.
        y = h / 2;
    }

    void touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.editor.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger stroke in view coordinates. */
    void stroke(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    int pixel(int x, int y) {
        return activity.editor.getResultBitmap().getPixel(x, y);
    }

    @Test
    public void eraseStrokeClearsAndUndoRedo() {
        assertEquals(A, pixel(w / 8, y));
        // The stroke runs along row y from w/8 to 3w/8. Its midpoint w/4 must clear, while row y +
        // 40 is outside the brush and keeps A.
        stroke(ox + w / 8, oy + y, ox + w * 3 / 8, oy + y);
        assertEquals(0, pixel(w / 4, y));
        assertEquals(A, pixel(w / 4, y + 40));
        click(R.id.undoButton);
        assertEquals(A, pixel(w / 4, y));
        // A redo button at alpha 1 shows that redo is available after an undo.
        assertEquals(1.0f, activity.redoButton.getAlpha(), 0f);
        click(R.id.redoButton);
        assertEquals(0, pixel(w / 4, y));
    }

    @Test
    public void mirrorFlipsImageAndTheOriginalUneraseRestores() {
        // A stroke that starts and ends on the same point still erases a dot.
        stroke(ox + 10, oy + y, ox + 10, oy + y);
        assertEquals(0, pixel(10, y));
        click(R.id.mirrorButton);
        // Mirroring maps column x to w - 1 - x, so B now lies on the left and the dot erased at 10
        // sits at w - 11.
        assertEquals(B, pixel(5, 5));
        assertEquals(A, pixel(w - 5, 5));
        assertEquals(0, pixel(w - 11, y));
        click(R.id.unerase_sub_button);
        stroke(ox + w - 11, oy + y, ox + w - 11, oy + y);
        // Unerase paints from the mirrored original, so the dot returns as A, the colour now on
        // the left... at w - 11, which is A after the flip.
        assertEquals(A, pixel(w - 11, y));
    }

    @Test
    public void magicRemoveWidenedByTheBarThenMagicRestore() {
        click(R.id.magicButton);
        // The tap at (5, 5) lands in the A half.
        touch(MotionEvent.ACTION_DOWN, ox + 5, oy + 5);
        assertEquals(0, pixel(w / 4, y));
        assertEquals(B, pixel(w * 3 / 4, y));
        SeekBar bar = activity.findViewById(R.id.magic_seekbar);
        bar.setProgress(10);
        // setProgress fires no stop-tracking callback, so the test calls it by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(0, pixel(w * 3 / 4, y));

        click(R.id.magic_restore_button);
        touch(MotionEvent.ACTION_DOWN, ox + 5, oy + 5);
        assertEquals(A, pixel(w / 4, y));
        // Magic restore brings back only the tapped colour A. B, removed by the wider tolerance,
        // stays cleared.
        assertEquals(0, pixel(w * 3 / 4, y));
    }

    @Test
    public void positionDragMovesImageAndLaterStrokesFollowIt() {
        Bitmap before = activity.editor.getResultBitmap();
        click(R.id.positionButton);
        // The drag moves the image by (30, 10) without changing its pixels.
        stroke(100, 100, 130, 110);
        assertEquals(true, before.sameAs(activity.editor.getResultBitmap()));
        Bitmap shown = Bitmap.createBitmap(activity.screenWidth, activity.editorHeight, Bitmap.Config.ARGB_8888);
        activity.editor.draw(new Canvas(shown));
        // These two pixels sit 2 px on either side of the shifted left edge.
        assertEquals(A, shown.getPixel(ox + 30 + 2, oy + 10 + 2));
        assertEquals(0, shown.getPixel(ox + 30 - 2, oy + 10 + 2));

        click(R.id.eraseButton);
        // With the image moved by (30, 10), this view point maps to bitmap x = 10.
        stroke(ox + 30 + 10, oy + 10 + y, ox + 30 + 10, oy + 10 + y);
        assertEquals(0, pixel(10, y));
        assertNotEquals(0, pixel(50, y));
    }

    @Test
    public void nextHandsTheResultToBrigtness() {
        click(R.id.nextButton);
        assertEquals(w, MainActivity.resultBitmap.getWidth());
        // The result crosses to the next screen through a static field, not through the intent.
        assertEquals(A, MainActivity.resultBitmap.getPixel(1, 1));
        assertEquals(brigtness.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A photo that can no longer be read closes the editor instead of crashing it. */
    @Test
    public void unreadablePhotoClosesTheEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("imageUri", Uri.fromFile(new File("/missing/photo.png")).toString());
        // The editor finishes itself during onCreate, so only create() is run.
        assertEquals(true, Robolectric.buildActivity(MainActivity.class, intent).create().get().isFinishing());
    }
}
