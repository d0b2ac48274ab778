// Stand-in for the Unity Ads SDK.
package com.unity3d.ads;

/** Told when initialization completes or fails. */
public interface IUnityAdsInitializationListener {
    void onInitializationComplete();
    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
