/*
 * Wraps one AdMob full-screen ad for the rotation: load() requests a rewarded ad when a reward
 * task was given and an interstitial otherwise. Each load callback stores how to show its ad and
 * then reports loaded(), so show() only works after a successful load. The shared callback passes
 * show, dismiss and show-failure events to shown(), closed() and failed(). Load failures also
 * report failed(), and a rewarded ad's earn event runs onReward.
 */
package ads;

import android.app.Activity;
import com.google.android.gms.ads.*;
import com.google.android.gms.ads.interstitial.*;
import com.google.android.gms.ads.rewarded.*;
import platform.AdRotation;

/** An AdMob interstitial, or a rewarded ad whose reward runs a task. */
public class AdMobFullscreenAd extends AdRotation.Ad {
    final Activity activity;
    final String unitId;
    private final Runnable onReward;
    /**
     * Null until the first successful load sets it, so show() must not run before then.
     */
    private Runnable showLoaded;

    /** Passes the show events of a loaded ad on to the rotation */
    final FullScreenContentCallback callback = new FullScreenContentCallback() {
        @Override public void onAdShowedFullScreenContent() { shown(); }
        @Override public void onAdDismissedFullScreenContent() { closed(); }
        @Override public void onAdFailedToShowFullScreenContent(AdError error) { failed(); }
    };

    public AdMobFullscreenAd(AdRotation.Provider provider, Activity activity, String unitId) {
        this(provider, activity, unitId, null);
    }

    public AdMobFullscreenAd(AdRotation.Provider provider, Activity activity, String unitId, Runnable onReward) {
        super(provider);
        this.activity = activity;
        this.unitId = unitId;
        this.onReward = onReward;
    }

    /** A load callback hands over how to show its ad */
    void ready(Runnable show) {
        // Stored before loaded() so that a show() reached from inside loaded() already finds the
        // new ad.
        showLoaded = show;
        loaded();
    }

    @Override
    protected void load() {
        var request = new AdRequest.Builder().build();
        // A null reward task selects the interstitial path below.
        if (onReward != null) RewardedAd.load(activity, unitId, request, new RewardedAdLoadCallback() {
            @Override public void onAdLoaded(RewardedAd ad) {
                ad.setFullScreenContentCallback(callback);
                // The earn listener ignores the reward's type and amount and only runs the task.
                ready(() -> ad.show(activity, reward -> onReward.run()));
            }
            @Override public void onAdFailedToLoad(LoadAdError error) { failed(); }
        });
        else InterstitialAd.load(activity, unitId, request, new InterstitialAdLoadCallback() {
            @Override public void onAdLoaded(InterstitialAd ad) {
                ad.setFullScreenContentCallback(callback);
                ready(() -> ad.show(activity));
            }
            @Override public void onAdFailedToLoad(LoadAdError error) { failed(); }
        });
    }

    @Override
    protected void show() {
        showLoaded.run();
    }
}
