// Stand-in for the older Google Mobile Ads interstitial (com.google.android.gms.ads.InterstitialAd):
// a load for its unit id reports a failure to its listener, so it never becomes loaded and show()
// has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The failure reaches the listener set when it is delivered (the SDK allows setting it after loadAd). */
    public void loadAd(AdRequest request) {
        AdLoads.fail(adUnitId, error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    /** No ad is ever loaded here. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; none ever loads, so nothing is shown. */
    public void show() {
    }
}
