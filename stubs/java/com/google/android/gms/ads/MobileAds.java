// Stand-in for Google Mobile Ads (com.google.android.gms.ads): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
