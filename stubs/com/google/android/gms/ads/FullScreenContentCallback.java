// Stand-in for Google Mobile Ads' FullScreenContentCallback: events of a shown full-screen ad.
// No ad ever loads here, so none is called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
