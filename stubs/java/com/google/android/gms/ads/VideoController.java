// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a() says whether the ad has video content.
package com.google.android.gms.ads;

public class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean a() {
        return false;
    }

    public static abstract class VideoLifecycleCallbacks {
        /** Video ended. */
        public void a() {
        }
    }
}
