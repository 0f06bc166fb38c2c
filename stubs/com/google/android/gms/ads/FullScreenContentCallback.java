// Stand-in for Google Mobile Ads' FullScreenContentCallback. a() is the dismissal, the only event
// this stand-in reports; b() and c() are the other events callers may override.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
