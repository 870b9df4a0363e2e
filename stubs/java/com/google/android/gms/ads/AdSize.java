// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the banner sizes AdManager names (i small, k large).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize i = new AdSize();
    public static final AdSize k = new AdSize();
}
