// Stand-in for the AdMob SDK.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.*;

public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String unitId, AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.fill(callback, new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Every show grants the reward, whereas the SDK grants it only when earned.
        MobileAds.show(callback, () -> listener.onUserEarnedReward(new RewardItem() {}));
    }
}
