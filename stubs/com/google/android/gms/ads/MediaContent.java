// Stand-in for Google Mobile Ads' MediaContent: a native ad's media, whose video controller holds
// no video here.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
