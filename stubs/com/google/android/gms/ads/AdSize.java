// Stand-in for Google Mobile Ads' AdSize: nothing here reads the size.
package com.google.android.gms.ads;

public final class AdSize {
    /** BANNER: the default banner; INVALID: the size taken when the screen height is unknown. */
    public static final AdSize BANNER = new AdSize(320, 50), INVALID = new AdSize(0, 0);
    public boolean d;

    public AdSize(int width, int height) {
    }
}
