// Stand-in for Google Mobile Ads' LoadAdError: here it only means "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
