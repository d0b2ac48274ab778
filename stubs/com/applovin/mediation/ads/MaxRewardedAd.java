// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxRewardedAd {
    private String unitId;
    private MaxRewardedAdListener listener;

    /**
     * Builds a new ad on each call, unlike the SDK's one instance per unit.
     */
    public static MaxRewardedAd getInstance(String unitId, Activity activity) {
        var ad = new MaxRewardedAd();
        ad.unitId = unitId;
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) { this.listener = listener; }
    public void loadAd() { AppLovinSdk.fill(unitId, listener); }
    public void showAd() { AppLovinSdk.show(listener, true); }
}
