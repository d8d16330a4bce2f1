// Part of the Google Mobile Ads stand-in (no counterpart in the real SDK): there is no ad server,
// so every ad load fails like an unfilled request, reported on the main thread as the SDK does.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class AdLoads {
    /** The SDK's code for a request that got no ad (ERROR_CODE_NO_FILL). */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdLoads() {
    }

    /** Posts the failure of a load for the given ad unit to the main thread. */
    public static void fail(String adUnitId, Consumer<LoadAdError> onFailure) {
        LoadAdError error = new LoadAdError(ERROR_CODE_NO_FILL,
                "No ad server: no ad for unit " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> onFailure.accept(error));
    }
}
