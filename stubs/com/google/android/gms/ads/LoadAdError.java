// Stand-in for Google Mobile Ads' LoadAdError: why an ad did not load. Here every load ends with
// one, since there is no ad server (see AdLoads).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
