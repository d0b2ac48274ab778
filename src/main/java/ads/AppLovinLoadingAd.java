package ads;

import android.app.Activity;
import platform.AdRotation;

/** An AppLovin MAX interstitial shown on loading screens. */
public class AppLovinLoadingAd extends AppLovinFullscreenAd {
    public AppLovinLoadingAd(AdRotation.Provider provider, Activity activity, String unitId) {
        super(provider, activity, unitId);
    }
}
