// Stand-in for Google Mobile Ads' internal media content, which callers cast NativeAd.e() to:
// a gives the video content (none here), b is its VideoController.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

import com.google.android.gms.ads.VideoController;

public class zzep {
    public interface Content {
        Object f() throws RemoteException;
    }

    public final Content a = () -> null;
    public final VideoController b = new VideoController();
}
