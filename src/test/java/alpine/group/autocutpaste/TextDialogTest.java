/*
 * Tests the text dialog of the decorate screen. Setup opens it on a blank 80x80 photo and keeps
 * its preview TextView. Entering text and pressing done fills the preview; the gradient button,
 * colour picker and font spinner restyle it. Close turns the preview into a bitmap that is added
 * to the canvas as a sticker.
 */
package alpine.group.autocutpaste;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import colorwheel.ColorWheelView;
import editor.FontLoader;
import editor.StickerView;

@RunWith(RobolectricTestRunner.class)
public class TextDialogTest {

    private PositionActivity activity;
    private Dialog dialog;
    private TextView preview;

    @Before
    public void openTextDialog() {
        brigtness.croppedBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(PositionActivity.class).setup().get();
        activity.findViewById(R.id.text).performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        // Confirms the latest dialog is the screen's own text dialog, so later lookups by id
        // search its layout.
        assertTrue(dialog instanceof PositionActivity.TextDialog);
        preview = dialog.findViewById(R.id.TV_Text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enterText(String text) {
        ((EditText) dialog.findViewById(R.id.ET_text)).setText(text);
        // Done checks the text first; on empty input the edit layer stays visible and the set-data
        // layer stays hidden.
        dialog.findViewById(R.id.ed_done).performClick();
        idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, starting with the view itself, and returns the first match, or
        // null when none is found.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void doneWithEmptyTextIsRefused() {
        enterText("");
        assertEquals("Please Enter Text", ((EditText) dialog.findViewById(R.id.ET_text)).getError().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_Editlayer).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.setdata).getVisibility());
    }

    @Test
    public void closeAddsTheTextAsACroppedSticker() {
        enterText("Hello");
        assertEquals("Hello", preview.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.setdata).getVisibility());
        // Read before closing, while the dialog is still laid out.
        int frameWidth = dialog.findViewById(R.id.FLText).getWidth();

        dialog.findViewById(R.id.dailog_close).performClick();
        idle();

        assertFalse(dialog.isShowing());
        View last = activity.canvasLayout.getChildAt(activity.canvasLayout.getChildCount() - 1);
        assertTrue(last instanceof StickerView);
        Bitmap text = activity.textBitmap;
        assertNotNull(text);
        // A bitmap narrower than the text frame shows it was trimmed rather than copying the whole
        // frame, and the count of non-transparent pixels shows the text survived the trim.
        assertTrue(text.getWidth() < frameWidth);
        int visible = 0;
        for (int y = 0; y < text.getHeight(); y++)
            for (int x = 0; x < text.getWidth(); x++)
                if (Color.alpha(text.getPixel(x, y)) > 0) visible++;
        assertTrue(visible > 0);
    }

    @Test
    public void colourButtonWithoutTextOpensNoPicker() {
        dialog.findViewById(R.id.colorpic).performClick();
        idle();
        // The same dialog still on top means no picker opened, and the toast gives the reason.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Text Is Not Found, Please Insert Text First.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyGivesAGradientAndThePickedColourReplacesIt() {
        enterText("Hi");
        dialog.findViewById(R.id.btn).performClick();
        // The gradient is applied as a shader on the preview's paint.
        assertNotNull(preview.getPaint().getShader());

        dialog.findViewById(R.id.colorpic).performClick();
        idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View root = picker.getWindow().getDecorView();
        ColorWheelView wheel = find(root, ColorWheelView.class);
        EditText hex = find(root, EditText.class);
        // The outermost ring's swatch on the right is hue 0 at full saturation.
        float x = wheel.getWidth() / 2f * (1 + 11f / 12f), y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // The hex field echoes the touched swatch; typing over it sets the colour that the
        // positive button applies.
        assertEquals("#FFFF0000", hex.getText().toString());
        hex.setText("#FF00FF00");

        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.GREEN, preview.getCurrentTextColor());
        // The picked solid colour must clear the shader, or the gradient would still paint the
        // text.
        assertNull(preview.getPaint().getShader());
    }

    @Test
    public void fontRowSetsItsTypeface() {
        enterText("Font");
        ((Spinner) dialog.findViewById(R.id.spinnerFont)).setSelection(2);
        idle();
        // Spinner row 2 maps to the third font, and comparing against the first font guards
        // against every row giving the same typeface.
        assertEquals(FontLoader.thirdFont(activity), preview.getTypeface());
        assertNotEquals(FontLoader.firstFont(activity), preview.getTypeface());
    }
}
