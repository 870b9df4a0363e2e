/*
 * Collects options through chained setters. In build, it assembles an AlertDialog around a
 * ColorWheelView and an optional hex EditText that stay in step both ways. A pick on the wheel
 * rewrites the hex text, and typed text that parses moves the wheel; the fromEdit flag keeps typed
 * text from being rewritten while it is being edited. The positive button reads the wheel's colour
 * when pressed, so setPositiveButton must be called before the dialog is shown.
 */
package colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import colorwheel.ColorChangeListener;
import colorwheel.ColorDialogOptions;
import colorwheel.ColorWheelView;

/**
 * Builds the colour dialog: a wheel of swatches, an optional hex field, and positive and
 * negative buttons in the accent colour.
 */
public class ColorPickerBuilder {

    private Context context;
    /**
     * Passed to the wheel as is, and the wheel reads its initial colour and ring count from it.
     */
    private ColorDialogOptions options = new ColorDialogOptions();
    private String positiveText, negativeText;
    private ColorSelectListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * True only while a typed colour is being pushed to the wheel, so that the wheel's callback
     * leaves the text field alone.
     */
    private boolean fromEdit;

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder create(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setInitialColor(int color) {
        options.initialColor = color;
        return this;
    }

    public ColorPickerBuilder setShape(ColorDialogOptions.ColorShape shape) {
        options.shape = shape;
        return this;
    }

    public ColorPickerBuilder setDensity(int density) {
        options.density = density;
        return this;
    }

    public ColorPickerBuilder setOnColorChangeListener(ColorChangeListener listener) {
        options.changeListener = listener;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, ColorSelectListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public ColorPickerBuilder setEditEnabled(boolean enabled) {
        options.editEnabled = enabled;
        return this;
    }

    public ColorPickerBuilder setAccentColor(int color) {
        options.accentColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp on three sides and none at the bottom; at density 2.0 that is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);

        // Null when editing is off; every later use checks for that.
        final EditText hexField = options.editEnabled ? new EditText(context) : null;
        final ColorWheelView wheel = new ColorWheelView(context, options, new ColorChangeListener() {
            @Override
            public void onColorChanged(int color) {
                // A colour typed in the hex field is left as typed.
                if (hexField != null && !fromEdit) {
                    hexField.setText(toHex(color));
                }
                if (options.changeListener != null) {
                    // The caller's listener hears every change, whether it comes from a tap or
                    // from typed text.
                    options.changeListener.onColorChanged(color);
                }
            }
        });
        layout.addView(wheel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (hexField != null) {
            hexField.setSingleLine(true);
            // Set before the watcher is attached, so this initial text is not parsed back into the
            // wheel.
            hexField.setText(toHex(options.initialColor));
            hexField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString().trim();
                    try {
                        // A missing '#' is added: 'ff0000' becomes '#ff0000', which parses to
                        // opaque red, while a partial value such as 'ff00' throws and is ignored.
                        // Text that the wheel itself wrote is parsed back too, and that is
                        // harmless, because setSelectedColor returns early when the colour is
                        // unchanged.
                        int color = Color.parseColor(text.startsWith("#") ? text : "#" + text);
                        fromEdit = true;
                        wheel.setSelectedColor(color);
                    } catch (IllegalArgumentException e) {
                        // Not a whole colour yet: nothing is picked.
                    } finally {
                        // Cleared in finally, so a parse failure cannot leave the flag set.
                        fromEdit = false;
                    }
                }
            });
            layout.addView(hexField);
        }

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int color = wheel.getSelectedColor();
                        // The array holds only the one picked colour.
                        positiveListener.onColorSelected(d, color, new Integer[]{color});
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The buttons exist only once the dialog is showing, so their colour is set here.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.accentColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.accentColor);
            }
        });
        return dialog;
    }

    private static String toHex(int color) {
        // Gives eight hex digits including alpha: Color.WHITE gives '#FFFFFFFF', which parseColor
        // accepts back.
        return String.format("#%08X", color);
    }
}
