// Stand-in for Google Mobile Ads' NativeAd and its loaded-listener. No native ad ever loads here
// (no ad server), so no instance exists.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
