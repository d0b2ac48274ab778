/*
 * Starts the app through AppRun and checks how ad consent, ad loading and the ad policy work
 * together, reading the outcome from static counters and flags on the ad and consent SDK classes.
 * Each test queues one step with getAdPolicy().then and counts its runs in steps. The count shows
 * whether the step ran at once, waited for consent or an ad, or never ran. AppRun.reset puts the
 * shared static state back before each test.
 */
package ahf.dummynation;

import static org.junit.Assert.*;

import ahf.dummynation.graphics.ui.AdPanel;
import ahf.dummynation.graphics.ui.UiStage;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.unity3d.ads.metadata.MetaData;

import dialogs.VipOfflineDialog;

import game.GameContext;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.AdPolicy;
import platform.Platform;

/** Consent gathering, ad rotations and the ad policy, from the started app. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * JUnit builds a new instance for each test, so this count starts at zero every time.
     */
    private final AtomicInteger steps = new AtomicInteger();

    @Before
    public void reset() {
        AppRun.reset();
    }

    @Test
    public void storeInstallAsksConsentThenShowsAdMobAndAppLovinAds() throws Exception {
        var run = new AppRun(true);
        // The step is queued while consent is still pending, and the assert below expects exactly
        // one run after two frames.
        run.platform.getAdPolicy().then(steps::incrementAndGet);
        run.frames(2);
        assertEquals("the step waited for consent, then ran", 1, steps.get());
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, ConsentInformation.status);
        assertFalse(run.platform.consentFormShowing);
        assertEquals(true, MetaData.committed.get("gdpr.consent"));
        assertEquals(true, AppLovinPrivacySettings.userConsent);
        assertEquals("1", InMobiConsent.lastConsent.getString("gdpr"));

        int shown        = MobileAds.adsShown;
        var interstitial = GameContext.interstitials;
        // show() gives a future; get() waits for it, and true goes with one more ad counted by
        // MobileAds.
        assertTrue(GameContext.interstitials.show().get());
        assertEquals(shown + 1, MobileAds.adsShown);
        assertSame("a loading ad is ready", AdPolicy.NONE, run.platform.getAdPolicy());
        // Advancing the stage 1.1 s runs its actions. A second ad is expected about a second after
        // the first, from the same interstitials object.
        UiStage.get().act(1.1f);
        assertEquals("shown a second later", shown + 2, MobileAds.adsShown);
        assertSame("not built again", interstitial, GameContext.interstitials);

        var panel = new AdPanel(GameContext.skin);
        ((TextButton) panel.getChildren().first()).toggle();
        // Toggling the panel's first button is expected to credit one REWARDS in the profile
        // store.
        assertEquals(1, GameContext.profile.store.getInt("REWARDS", 0));
        run.stop();
    }

    @Test
    public void failedConsentLeavesAdMobOutAndDisabledAdsAskNothing() throws Exception {
        // The next consent request fails, so the consent flags are committed as false and AdMob is
        // left out.
        ConsentInformation.failNextRequest = new FormError(1, "offline");
        var run = new AppRun(true);
        assertTrue(run.platform.requestAds(false));
        assertEquals(false, MetaData.committed.get("gdpr.consent"));
        // With no AdMob ad, show() returns the shared NO_AD constant itself, which is why
        // assertSame holds.
        assertSame("no AdMob ad to show", Platform.NO_AD, GameContext.interstitials.show());
        GameContext.profile.store.putInt("NO_ADS", 1);
        GameContext.profile.save();
        assertSame(AdPolicy.NONE, run.platform.getAdPolicy());
        run.stop();

        AppRun.reset();
        // A fresh start with NO_ADS saved leaves the status UNKNOWN, showing that no consent
        // request went out.
        run = new AppRun(true);
        assertEquals("no consent request", ConsentInformation.ConsentStatus.UNKNOWN, ConsentInformation.status);
        run.stop();
    }

    @Test
    public void otherInstallsRetryUntilAnAppLovinAdLoads() throws Exception {
        // Without a store installer package, this run counts as not from the store.
        var run = new AppRun();
        run.platform.requestAds(true);
        run.frames(1);
        // After one frame nothing has loaded yet, so the ready future is NO_AD.
        assertSame("nothing loaded yet", Platform.NO_AD, run.platform.getAdReadyFuture());

        GameContext.profile.store.putInt("VIP", 1);
        run.platform.getAdPolicy().then(steps::incrementAndGet);
        run.frames(1);
        // With VIP set, the step runs in the next frame without waiting for an ad.
        assertEquals("VIP players go on at once", 1, steps.get());

        GameContext.profile.store.putInt("VIP", 0);
        run.platform.getAdPolicy().then(steps::incrementAndGet);
        // Frames run until a VipOfflineDialog is on the stage; by then the step queued without VIP
        // must not have run.
        run.until(() -> UiStage.get().getActors().select(actor -> actor instanceof VipOfflineDialog).iterator().hasNext());
        assertEquals(1, steps.get());
        int shown = AppLovinSdk.adsShown;
        // get() waits on the ready future, which is expected to complete true once ads load on the
        // 3 s tick.
        assertTrue("AppLovin ads loaded on the 3 s tick", run.platform.getAdReadyFuture().get());
        assertEquals(shown + 1, AppLovinSdk.adsShown);
        run.stop();
    }

    @Test
    public void aFailedAdIsShownWithTheStepLater() throws Exception {
        // Every AdMob load fails from the start of this run.
        MobileAds.failLoads = true;
        var run = new AppRun(true);
        run.platform.requestAds(true);
        run.frames(1);
        run.platform.getAdPolicy().then(steps::incrementAndGet);
        // Waits until the stage root has an action queued; advancing the stage 5.1 s must then let
        // the step run once.
        run.until(() -> UiStage.get().getRoot().getActions().size > 0);
        UiStage.get().act(5.1f);
        assertEquals(1, steps.get());
        run.stop();
    }
}
