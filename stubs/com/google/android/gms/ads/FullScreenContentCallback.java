// Stand-in for Google Mobile Ads' FullScreenContentCallback. The dismissal is the only event this
// stand-in reports; the other two are events callers may override.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
