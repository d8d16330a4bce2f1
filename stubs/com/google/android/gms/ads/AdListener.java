// Stand-in for Google Mobile Ads' AdListener: told when an ad loads or fails to load (here loads
// always fail).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
