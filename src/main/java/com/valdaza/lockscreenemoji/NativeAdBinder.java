/*
 * Receives a loaded Google Mobile Ads native ad and shows it in a given container. It inflates the
 * ad_unified layout, registers each asset view with the NativeAdView, and fills the views. Missing
 * optional assets are hidden. It then attaches the ad and replaces whatever the container held.
 * Video ads use the MediaView, and other ads use the first image.
 */
package com.valdaza.lockscreenemoji;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;
import java.util.Objects;

public final class NativeAdBinder implements NativeAd.OnNativeAdLoadedListener {

    /**
     * Used only for its LayoutInflater.
     */
    public final Activity activity;
    public final FrameLayout container;

    public NativeAdBinder(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Inflated with no parent; the view is attached to container only at the end.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        MediaContent mediaContent = nativeAd.getMediaContent();
        // Throws NullPointerException when the ad has no media content, before any view is
        // changed.
        Objects.requireNonNull(mediaContent);
        VideoController videoController = mediaContent.getVideoController();
        // The anonymous subclass overrides nothing, so each video event gets the base class's
        // empty handling.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);
        // Only one of MediaView and ImageView is registered and shown. An image ad with an empty
        // image list leaves the image view registered but blank.
        boolean hasVideoContent = videoController.hasVideoContent();

        if (hasVideoContent) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() > 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        // Each view must be registered before the matching getter below, since those getters
        // return the registered view.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Headline, body and call-to-action are set with no null check, unlike the optional assets
        // below.
        TextView headline = (TextView) adView.getHeadlineView();
        headline.setText(nativeAd.getHeadline());
        TextView body = (TextView) adView.getBodyView();
        body.setText(nativeAd.getBody());
        Button callToAction = (Button) adView.getCallToActionView();
        callToAction.setText(nativeAd.getCallToAction());

        // A missing icon uses GONE and frees its space, while missing price, store, rating and
        // advertiser use INVISIBLE and keep their layout slot.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }


        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is registered and filled, so the SDK can track clicks and
        // impressions on those views.
        adView.setNativeAd(nativeAd);

        // Clearing first means a newly loaded ad replaces the previous one instead of being added
        // next to it.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
