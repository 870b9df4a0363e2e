// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a loaded native ad. The stand-in loads never give one.
// a() advertiser, b() body, c() call to action, d() headline, e() icon, f() images, g() price,
// h() star rating, i() store, j() video controller.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class UnifiedNativeAd {
    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract NativeAd.Image e();

    public abstract List<NativeAd.Image> f();

    public abstract String g();

    public abstract Double h();

    public abstract String i();

    public abstract VideoController j();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
