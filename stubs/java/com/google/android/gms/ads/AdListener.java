// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the listener AdManager's loads are answered
// through. d() loaded, a() closed, c() left application, e() opened; none is called here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void d() {
    }

    public void a() {
    }

    public void c() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
