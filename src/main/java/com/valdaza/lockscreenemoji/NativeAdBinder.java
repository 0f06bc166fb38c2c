package com.valdaza.lockscreenemoji;

import android.app.Activity;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.internal.client.zzep;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.zzbqy;
import com.google.android.gms.internal.ads.zzbzo;

import java.util.List;
import java.util.Objects;

/**
 * Inflates the ad layout, fills it with one loaded ad, and replaces whatever the container showed
 * before.
 */
public final class NativeAdBinder implements com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener {

    public final Activity activity;
    public final FrameLayout container;

    public NativeAdBinder(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        Activity activity = this.activity;
        FrameLayout container = this.container;
        // The view is inflated without a parent; it gets its layout params when added to the
        // container below.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, (ViewGroup) null);
        zzep mediaContent = (zzep) nativeAd.e();
        // An ad with no media content throws here, before any view or the container is touched.
        Objects.requireNonNull(mediaContent);
        try {
            if (mediaContent.a.f() != null) {
                mediaContent.b.b(mediaContent.a.f());
            }
        } catch (RemoteException e) {
            zzbzo.e("Exception occurred while getting video controller", e);
        }
        VideoController videoController = mediaContent.b;
        videoController.a(new VideoController.VideoLifecycleCallbacks() {
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);
        boolean hasVideoContent;
        // Read under the controller's own lock object.
        synchronized (videoController.a) {
            hasVideoContent = videoController.b != null;
        }

        // Exactly one of the media view and the image view is registered and visible: the media
        // view when video content exists.
        if (hasVideoContent) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = ((zzbqy)nativeAd).b;
            // With an empty image list, the image view stays registered but blank.
            if (images.size() > 0) {
                imageView.setImageDrawable(images.get(0).a());
            }
        }
        // Asset views must be registered before the lookups below, which fetch them back from
        // adView.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // These three are filled unconditionally. The optional views below are hidden when their
        // value is null.
        TextView headline = (TextView) adView.f("3001");
        headline.setText(nativeAd.d());
        TextView body = (TextView) adView.f("3004");
        body.setText(nativeAd.b());
        Button callToAction = (Button) adView.f("3002");
        callToAction.setText(nativeAd.c());

        zzbqy adImpl = (zzbqy) nativeAd;
        // This view uses GONE and frees its space. The later optional views use INVISIBLE and keep
        // theirs.
        if (adImpl.c == null) {
            adView.b().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.b()).setImageDrawable(adImpl.c.b);
            adView.b().setVisibility(View.VISIBLE);
        }

        if (nativeAd.f() == null) {
            adView.c().setVisibility(View.INVISIBLE);
        } else {
            adView.c().setVisibility(View.VISIBLE);
            ((TextView) adView.c()).setText(nativeAd.f());
        }

        if (nativeAd.i() == null) {
            adView.e().setVisibility(View.INVISIBLE);
        } else {
            adView.e().setVisibility(View.VISIBLE);
            ((TextView) adView.e()).setText(nativeAd.i());
        }


        if (nativeAd.h() == null) {
            adView.d().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.d()).setRating(nativeAd.h().floatValue());
            adView.d().setVisibility(View.VISIBLE);
        }


        if (nativeAd.a() == null) {
            adView.a().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.a()).setText(nativeAd.a());
            adView.a().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);

        // Clearing first keeps only the latest ad. The container becomes visible only once the
        // filled view is attached.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
