/*
 * Wraps one AppLovin MAX ad for the rotation: with no reward task it loads an interstitial,
 * otherwise a rewarded ad. Each ad is built on the first load() and reused on later loads. One
 * listener serves both kinds and turns load, display, hide and failure events into loaded(),
 * shown(), closed() and failed(). A user reward runs onReward. show() chooses whichever ad load()
 * built, so load() has to run first.
 */
package ads;

import android.app.Activity;
import com.applovin.mediation.*;
import com.applovin.mediation.ads.*;
import platform.AdRotation;

/** An AppLovin MAX interstitial, or a rewarded ad whose reward runs a task. */
public class AppLovinFullscreenAd extends AdRotation.Ad {
    private final Activity activity;
    private final String unitId;
    private final Runnable onReward;
    private MaxInterstitialAd interstitial;
    private MaxRewardedAd rewarded;

    private final MaxRewardedAdListener listener = new MaxRewardedAdListener() {
        @Override public void onAdLoaded(MaxAd ad) { loaded(); }
        @Override public void onAdLoadFailed(String adUnitId, MaxError error) { failed(); }
        @Override public void onAdDisplayed(MaxAd ad) { shown(); }
        @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) { failed(); }
        @Override public void onAdHidden(MaxAd ad) { closed(); }
        @Override public void onAdClicked(MaxAd ad) {}
        // Only rewarded ads raise this event, and those exist only when onReward was given.
        @Override public void onUserRewarded(MaxAd ad, MaxReward reward) { onReward.run(); }
    };

    public AppLovinFullscreenAd(AdRotation.Provider provider, Activity activity, String unitId) {
        this(provider, activity, unitId, null);
    }

    public AppLovinFullscreenAd(AdRotation.Provider provider, Activity activity, String unitId, Runnable onReward) {
        super(provider);
        this.activity = activity;
        this.unitId = unitId;
        this.onReward = onReward;
    }

    /** Makes the MAX ad on the first load, once the SDK is initialised */
    @Override
    protected void load() {
        if (onReward == null) {
            if (interstitial == null) interstitial = new MaxInterstitialAd(unitId, activity);
            // The listener is set again on every load; it is the same object each time.
            interstitial.setListener(listener);
            interstitial.loadAd();
        } else {
            if (rewarded == null) rewarded = MaxRewardedAd.getInstance(unitId, activity);
            rewarded.setListener(listener);
            rewarded.loadAd();
        }
    }

    @Override
    protected void show() {
        // rewarded is non-null only when a reward task was given and load() has run; otherwise the
        // interstitial is shown.
        if (rewarded != null) rewarded.showAd();
        else interstitial.showAd();
    }
}
