// Stand-in for the AppLovin MAX SDK.
package com.applovin.sdk;

import android.content.Context;
import com.applovin.mediation.*;
import com.google.android.gms.ads.MobileAds;

public class AppLovinSdk {
    private static boolean initialized;
    /** AppLovin ads shown so far */
    public static int adsShown;

    /**
     * Returns a new object each call, not the SDK's shared one; all copies share the static state.
     */
    public static AppLovinSdk getInstance(Context context) { return new AppLovinSdk(); }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        initialized = true;
        // Calls back synchronously and never fails, unlike the SDK.
        listener.onSdkInitialized(new AppLovinSdkConfiguration() {});
    }

    public boolean isInitialized() { return initialized; }
    public void setMediationProvider(String provider) {}
    public AppLovinSdkSettings getSettings() { return new AppLovinSdkSettings(); }

    public static void fill(String unitId, MaxAdListener listener) {
        if (MobileAds.failLoads) listener.onAdLoadFailed(unitId, new MaxError() {});
        else listener.onAdLoaded(new MaxAd() {});
    }

    public static void show(MaxAdListener listener, boolean reward) {
        adsShown++;
        MaxAd ad = new MaxAd() {};
        listener.onAdDisplayed(ad);
        if (reward) ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {});
        listener.onAdHidden(ad);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
