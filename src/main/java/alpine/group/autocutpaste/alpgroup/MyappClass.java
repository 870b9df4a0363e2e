/*
 * Application class that loads the "native-lib" library and exposes four strings from it;
 * ALGMainScreen passes these to ApiClient.createService for its splash, exit, custom and store
 * requests.
 */
package alpine.group.autocutpaste.alpgroup;

import android.app.Application;

public class MyappClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

    }

    public native String stringFromJNIsplash();
    public native String stringFromJNIcustome();
    public native String stringFromJNIstore();
    public native String stringFromJNIexit();

    public String getSplash() {
        return stringFromJNIsplash();
    }
    public String getCustom() {
        return stringFromJNIcustome();
    }
    public String getStore() {
        return stringFromJNIstore();
    }
    public String getExit() {
        return stringFromJNIexit();
    }
    static {
        // Loaded in a static initializer, so the library is in place before any native method of
        // this class can run.
        System.loadLibrary("native-lib");
    }



    }
