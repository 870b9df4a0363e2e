package colorwheel;

/**
 * Told each time a colour is picked in the colour wheel, before the dialog is confirmed.
 */
public interface ColorChangeListener {
    /**
     * Called only when the colour actually changes, not on a repeat pick.
     */
    void onColorChanged(int color);
}
