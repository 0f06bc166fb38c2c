package com.valdaza.lockscreenemoji;

/**
 * Holds the interstitial shown when the user leaves the app with Back, loaded as AdsUtils loads
 * its own. It stays null until a load succeeds; the caller clears it once the ad is spent.
 */
public class AdsExit extends AdsUtils {
    public static AdsExit instance;

    public static AdsExit getInstance() {
        if (instance == null) {
            instance = new AdsExit();
        }
        return instance;
    }
}
