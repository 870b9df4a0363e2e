package colorwheel;

import android.graphics.Color;

/**
 * What the colour dialog is built with: the wheel's swatch shape and ring count, the colour picked
 * at first, whether the hex field shows, and the buttons' accent colour.
 */
public class ColorDialogOptions {

    /** The shape each swatch of the wheel is drawn in. */
    public enum ColorShape {
        CIRCLE
    }

    public int initialColor = Color.WHITE;
    public ColorShape shape = ColorShape.CIRCLE;
    /**
     * The number of rings in the wheel; values below 2 are treated as 2.
     */
    public int density = 10;
    /**
     * False by default, so no hex field is shown.
     */
    public boolean editEnabled;
    public int accentColor = Color.BLACK;
    public ColorChangeListener changeListener;
}
