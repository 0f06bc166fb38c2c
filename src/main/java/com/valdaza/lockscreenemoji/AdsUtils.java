package com.valdaza.lockscreenemoji;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds the interstitial shown once the permissions are granted. It stays null until a load
 * succeeds; the caller clears it once the ad is spent.
 */
public class AdsUtils {
    public static AdsUtils instance;

    public InterstitialAd interstitialAd;

    public static AdsUtils getInstance() {
        if (instance == null) {
            instance = new AdsUtils();
        }
        return instance;
    }

    /**
     * Preloads the first ad at application start.
     */
    public final void init(Context context) {
        loadAd(context);
    }

    /**
     * The parameter is named for its callers, which pass an activity. Any Context that can resolve
     * the string resource works here.
     */
    public final void loadAd(Context activity) {
        InterstitialAd.load(activity, activity.getString(R.string.admob_fulls_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }
}
