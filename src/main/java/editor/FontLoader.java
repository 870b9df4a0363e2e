/*
 * Loads each of eleven fixed font files from the app's assets through one private helper; each
 * public method passes its own file name and returns the resulting Typeface, with no state kept
 * between calls.
 */
package editor;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The eleven typefaces of the text dialog, each made from a font file in the assets folder.
 */
public class FontLoader {

    /**
     * The file name is a path relative to the assets root, so it must match the packaged file
     * exactly.
     */
    private static Typeface load(Context context, String file) {
        return Typeface.createFromAsset(context.getAssets(), file);
    }

    public static Typeface firstFont(Context context) {
        return load(context, "font1.ttf");
    }

    public static Typeface secondFont(Context context) {
        return load(context, "font2.ttf");
    }

    public static Typeface thirdFont(Context context) {
        return load(context, "font3.ttf");
    }

    public static Typeface fourthFont(Context context) {
        // From here on the files end in .otf instead of .ttf; the extension is part of the name
        // that is looked up.
        return load(context, "font4.otf");
    }

    public static Typeface fifthFont(Context context) {
        return load(context, "font5.otf");
    }

    public static Typeface sixthFont(Context context) {
        return load(context, "font6.otf");
    }

    public static Typeface seventhFont(Context context) {
        return load(context, "font7.otf");
    }

    public static Typeface eighthFont(Context context) {
        return load(context, "font8.otf");
    }

    public static Typeface ninthFont(Context context) {
        return load(context, "font9.otf");
    }

    public static Typeface tenthFont(Context context) {
        return load(context, "font10.otf");
    }

    public static Typeface eleventhFont(Context context) {
        return load(context, "font11.otf");
    }
}
