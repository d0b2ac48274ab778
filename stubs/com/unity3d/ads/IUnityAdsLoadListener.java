// Stand-in for the Unity Ads SDK.
package com.unity3d.ads;

/** Told when a placement loads or fails to. */
public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);
    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
