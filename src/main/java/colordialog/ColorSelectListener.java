package colordialog;

import android.content.DialogInterface;

/**
 * Told when the colour dialog's positive button is pressed, with the picked colour.
 */
public interface ColorSelectListener {
    /**
     * allColors holds only the selected colour when the dialog comes from ColorPickerBuilder.
     */
    void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
