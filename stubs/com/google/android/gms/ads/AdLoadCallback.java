// Stand-in for the AdMob SDK.
package com.google.android.gms.ads;

/** Result of loading an ad. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}
    public void onAdFailedToLoad(LoadAdError error) {}
}
