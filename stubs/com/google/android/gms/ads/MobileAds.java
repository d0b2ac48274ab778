// Stand-in for the AdMob SDK.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** When set, every load of every network (AdMob, AppLovin, Unity) fails */
    public static boolean failLoads;
    /** AdMob ads shown so far */
    public static int adsShown;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {});
    }

    public static <T> void fill(AdLoadCallback<T> callback, T ad) {
        if (failLoads) callback.onAdFailedToLoad(new LoadAdError(3, "No fill", ""));
        else callback.onAdLoaded(ad);
    }

    public static void show(FullScreenContentCallback callback, Runnable reward) {
        adsShown++;
        callback.onAdShowedFullScreenContent();
        if (reward != null) reward.run();
        callback.onAdDismissedFullScreenContent();
    }
}
