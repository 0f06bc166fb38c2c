// Stand-in for Google Mobile Ads' NativeAdView: a frame that keeps its asset views. f(id) returns
// the headline ("3001"), call to action ("3002") or body ("3004"); a() to e() the advertiser, icon,
// price, star rating and store views. Nothing tracks clicks here.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

public class NativeAdView extends FrameLayout {
    private final HashMap<String, View> assets = new HashMap<>();
    private View advertiser, icon, price, starRating, store;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        assets.put("3001", view);
    }

    public void setCallToActionView(View view) {
        assets.put("3002", view);
    }

    public void setBodyView(View view) {
        assets.put("3004", view);
    }

    public View f(String assetId) {
        return assets.get(assetId);
    }

    public void setAdvertiserView(View view) {
        advertiser = view;
    }

    public View a() {
        return advertiser;
    }

    public void setIconView(View view) {
        icon = view;
    }

    public View b() {
        return icon;
    }

    public void setPriceView(View view) {
        price = view;
    }

    public View c() {
        return price;
    }

    public void setStarRatingView(View view) {
        starRating = view;
    }

    public View d() {
        return starRating;
    }

    public void setStoreView(View view) {
        store = view;
    }

    public View e() {
        return store;
    }

    public void setMediaView(MediaView view) {
    }

    public void setImageView(View view) {
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
