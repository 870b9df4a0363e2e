/*
 * Holds app-wide static values: a store link prefix, the app name and title, a shared bitmap and a
 * share path.
 */
package alpine.group.autocutpaste;

import android.graphics.Bitmap;

public class AppConstants {
    // config
    public static String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";
    public static String appName = "Auto Cut Paste";
    public static String appTitle = "Auto Cut Paste";
    public static Bitmap savedBitmap;
    public static String sharePath;
}
