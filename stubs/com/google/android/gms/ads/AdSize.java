// Stand-in for Google Mobile Ads' AdSize: nothing here reads the size.
package com.google.android.gms.ads;

public final class AdSize {
    /** i: the default banner; q: the size taken when the screen height is unknown. */
    public static final AdSize i = new AdSize(320, 50), q = new AdSize(0, 0);
    public boolean d;

    public AdSize(int width, int height) {
    }
}
