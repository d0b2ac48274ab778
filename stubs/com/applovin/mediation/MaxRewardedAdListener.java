// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation;

/** Events of a MAX rewarded ad. */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
