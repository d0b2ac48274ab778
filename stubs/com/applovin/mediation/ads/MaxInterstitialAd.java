// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private final String unitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String unitId, Activity activity) { this.unitId = unitId; }

    public void setListener(MaxAdListener listener) { this.listener = listener; }
    /**
     * Calls the listener at once, where the SDK loads in the background.
     */
    public void loadAd() { AppLovinSdk.fill(unitId, listener); }
    public void showAd() { AppLovinSdk.show(listener, false); }
}
