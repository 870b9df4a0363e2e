/*
 * Holds server-supplied links and three promoted-app lists in static fields that every screen
 * reads and writes. It also has two small helpers, one for connectivity and one for saved flags.
 */
package alpine.group.autocutpaste.alpgroup;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import model.AppItem;

/**
 * Links and promoted-app lists from the server, shared by the screens.
 */
public class AppConfig {
    public static String moreAppsUrl;
    public static String privacyPolicyUrl;

    public static ArrayList<AppItem> splashApps = new ArrayList<>();
    public static ArrayList<AppItem> exitApps = new ArrayList<>();
    public static ArrayList<AppItem> customApps = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when no network is active, and also when one exists but is not connected.
        return info != null && info.isConnected();
    }

    public static void putBoolean(Context context, String key, boolean val) {
        // Stored in the preferences file named after the package; apply writes it to disk
        // asynchronously.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }
}
