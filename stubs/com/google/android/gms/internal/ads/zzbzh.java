// Stand-in for a Google Mobile Ads internal holder; callers only read b.
package com.google.android.gms.internal.ads;

public final class zzbzh {
    public static final zzflm b = new zzflm();
}
