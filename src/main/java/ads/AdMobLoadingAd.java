/*
 * Loads an AdMob app-open ad by default and reuses the parent's shared callback and ready()
 * hand-off, so its events reach the rotation the same way. The interstitial flag sends load() to
 * the parent instead. The parent then takes its interstitial branch, because this class never
 * passes a reward task.
 */
package ads;

import android.app.Activity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import platform.AdRotation;

/** An AdMob app-open ad for loading screens, or an AdMob interstitial when asked. */
public class AdMobLoadingAd extends AdMobFullscreenAd {
    private final boolean interstitial;

    public AdMobLoadingAd(AdRotation.Provider provider, Activity activity, String unitId) {
        this(provider, activity, unitId, false);
    }

    public AdMobLoadingAd(AdRotation.Provider provider, Activity activity, String unitId, boolean interstitial) {
        super(provider, activity, unitId);
        this.interstitial = interstitial;
    }

    @Override
    protected void load() {
        // super.load() sees a null onReward here and so loads an interstitial.
        if (interstitial) super.load();
        else AppOpenAd.load(activity, unitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override public void onAdLoaded(AppOpenAd ad) {
                ad.setFullScreenContentCallback(callback);
                // Only the show action is kept, so show() works only once this load has succeeded.
                ready(() -> ad.show(activity));
            }
            @Override public void onAdFailedToLoad(LoadAdError error) { failed(); }
        });
    }
}
