// Stand-in for Google Mobile Ads' NativeAd: the assets of one native ad. Only headline, body and
// call to action are set here; the image list is empty and the other assets are null.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private Drawable drawable;

        public Drawable getDrawable() {
            return drawable;
        }
    }

    private final String headline, body, callToAction;
    private final List<Image> images = new ArrayList<>();
    private final VideoController videoController = new VideoController();

    public NativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public Image getIcon() {
        return null;
    }

    public List<Image> getImages() {
        return images;
    }

    public MediaContent getMediaContent() {
        return () -> videoController;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }
}
