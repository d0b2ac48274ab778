/*
 * Loads and shows one Unity Ads placement for the rotation. A single listener serves both the load
 * and the show calls and turns Unity's callbacks into loaded(), failed(), shown() and closed().
 */
package ads;

import android.app.Activity;
import com.unity3d.ads.*;
import platform.AdRotation;

/** A Unity Ads placement shown on loading screens. */
public class UnityLoadingAd extends AdRotation.Ad {
    private final Activity activity;
    private final String placementId;

    private final Listener listener = new Listener();

    public UnityLoadingAd(AdRotation.Provider provider, Activity activity, String placementId) {
        super(provider);
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    protected void load() {
        // The listener's load callbacks report the outcome; show() is meant to follow only after
        // loaded().
        UnityAds.load(placementId, listener);
    }

    @Override
    protected void show() {
        UnityAds.show(activity, placementId, listener);
    }

    /** Passes the Unity events on to the rotation */
    private class Listener implements IUnityAdsLoadListener, IUnityAdsShowListener {
        @Override public void onUnityAdsAdLoaded(String id) { loaded(); }
        @Override public void onUnityAdsFailedToLoad(String id, UnityAds.UnityAdsLoadError e, String message) { failed(); }
        @Override public void onUnityAdsShowFailure(String id, UnityAds.UnityAdsShowError e, String message) { failed(); }
        @Override public void onUnityAdsShowStart(String id) { shown(); }
        @Override public void onUnityAdsShowClick(String id) {}
        /**
         * Any completion state, whether skipped or completed, counts as the ad being closed.
         */
        @Override public void onUnityAdsShowComplete(String id, UnityAds.UnityAdsShowCompletionState state) { closed(); }
    }
}
