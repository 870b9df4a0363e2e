// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a plain ViewGroup that shows nothing. Callers set no
// listener on it, so a load has no one to answer.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
