// Stand-in for Google Mobile Ads' internal logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzbzo {
    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
