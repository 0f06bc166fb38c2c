// Stand-in for Google Mobile Ads' AdRequest: no ad network here.
package com.google.android.gms.ads;

public class AdRequest {
    /** Off by default, so every load answers "no fill". Only a test sets it, to make loads fill. */
    public static boolean testFill;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
