// Stand-in for Google Mobile Ads' banner AdView: a FrameLayout usable in layouts. No ad server is
// reachable, so a load leaves it empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Nothing can fill the banner, so it is left without content. */
    public void loadAd(AdRequest request) {
        removeAllViews();
    }
}
