// Stand-in for Google Mobile Ads' NativeAd: the assets of one native ad (zzbqy holds them).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        public Drawable b;

        public Drawable a() {
            return b;
        }
    }

    /** Advertiser. */
    public abstract String a();

    /** Body. */
    public abstract String b();

    /** Call to action. */
    public abstract String c();

    /** Headline. */
    public abstract String d();

    /** Media content (a zzep). */
    public abstract Object e();

    /** Price. */
    public abstract String f();

    /** Star rating. */
    public abstract Double h();

    /** Store. */
    public abstract String i();
}
