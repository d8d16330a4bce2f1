// Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad grants (no caller reads it,
// and no rewarded ad loads here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
