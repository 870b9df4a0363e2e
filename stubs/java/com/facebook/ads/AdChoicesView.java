// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a plain View that shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
