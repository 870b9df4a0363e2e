// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the listener AdManager's loads are answered
// through; only onAdFailedToLoad is called here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
