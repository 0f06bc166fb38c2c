// Stand-in for a Google Mobile Ads internal type (the type of zzbzh.b); it holds nothing.
package com.google.android.gms.internal.ads;

public final class zzflm {
}
