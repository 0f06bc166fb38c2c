// Stand-in for Google Mobile Ads' VideoController: a is its lock, b the video content (none here).
package com.google.android.gms.ads;

public class VideoController {
    public final Object a = new Object();
    public Object b;

    public void a(VideoLifecycleCallbacks callbacks) {
    }

    public void b(Object content) {
        synchronized (a) {
            b = content;
        }
    }

    public abstract static class VideoLifecycleCallbacks {
    }
}
