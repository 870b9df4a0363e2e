/*
 * Singleton over a SharedPreferences file named by the app name, which ALGMainScreen uses to cache
 * app lists as JSON strings.
 */
package alpine.group.autocutpaste.alpgroup;

import alpine.group.autocutpaste.R;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    public static String appName ;
    private static PrefStore instance;
    private static Context context;

    /**
     * Each call replaces the static context and app name, so the last caller's context serves
     * every later read and write; the instance itself is created only once.
     */
    public static PrefStore getInstance(Context ctx){
        context=ctx;
        appName=ctx.getString(R.string.app_name);

        if(instance==null)
            instance=new PrefStore();

        return instance;
    }

public String getString(String key){
    // Before any getInstance call there is no context, so the empty string comes back; a missing
    // key also gives the empty string.
    if(context!=null){
        SharedPreferences prefs = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        return prefs.getString(key,"");
    }
    return "";
}
    /**
     * getInstance must have run first, because context is used here without a check; commit writes
     * synchronously before returning.
     */
    public void putString(String key,String value){
            SharedPreferences prefs = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
            SharedPreferences.Editor preceditor=prefs.edit();
            preceditor.putString(key,value);
            preceditor.commit();
    }
}
