// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener: told when a rewarded ad grants its
// reward (never here: no rewarded ad loads).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
