/*
 * Android implementation of the game's Platform. It signs in to Google Play Games, publishes
 * scores and achievements, backs the profile up to Play Games snapshots and restores it, gathers
 * ad consent through the User Messaging Platform, and then builds the ad rotations the game draws
 * from. Start-up posts a consent request and fetches the current player; once consent is settled,
 * loadAdUnits sets consent flags on each ad SDK and fills GameContext's interstitial, rewarded and
 * loading-ad rotations, and getAdPolicy then decides per request whether to show, wait, retry or
 * block. Shared state covers the player ID, the corruption code stored under CORRUPT, the
 * consent-failed and ads-ready flags, and the loading-ad rotation. SDK callbacks reach the UI
 * thread through execute, which drops work once dispose has cleared the activity.
 */
package ahf.dummynation;

import ahf.dummynation.graphics.ui.AdPanel;
import ahf.dummynation.graphics.ui.EventHandlers;
import ahf.gdx.utils.Connection;
import ahf.gdx.utils.MultiLatch;
import ahf.gdx.utils.UiScale;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ConditionalAction;
import com.badlogic.gdx.utils.Array;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import dialogs.VipOfflineDialog;

import game.GameContext;
import game.GameLogger;

import ads.AdMobFullscreenAd;
import ads.AdMobLoadingAd;
import ads.AppLovinFullscreenAd;
import ads.AppLovinLoadingAd;
import ads.UnityLoadingAd;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import model.Country;

import mobile.MobileAdContent;

import model.Difficulty;
import model.GameError;
import model.PlayerProfile;
import model.Settings;

import platform.AdPolicy;
import platform.AdRotation;
import platform.LeaderboardEntry;
import platform.Platform;
import platform.PlatformLogger;

import org.json.JSONException;
import org.json.JSONObject;

import event.EventBus;
import events.ResponseHandlers;

import services.OnlineServices;

import io.ByteCapture;
import io.Channel;
import io.DataReader;
import io.DataWriter;
import io.SaveData;

public class GooglePlay implements Platform, DefaultLifecycleObserver, Executor {

    /**
     * Empty until the Play Games player lookup succeeds. writeCloudSave uploads nothing while it
     * is empty, and its hash is passed when backups are written and read.
     */
    protected String playerId = "";
    /**
     * The player's display name, cut to 20 characters by UiScale.truncate; null until the lookup
     * succeeds.
     */
    private String playerAvatarKey;

    /**
     * Null until loadAdUnits runs with ads enabled. Several methods copy it into a local first, so
     * one null check covers the use.
     */
    private AdRotation<?> loadingAds;
    /**
     * Set just before the consent form is shown and cleared by ConsentDismissListener. While it is
     * true, shouldShowAds keeps pushing its deadline forward.
     */
    public boolean consentFormShowing;
    /**
     * Set at the end of loadAdUnits whether or not ads are enabled. Once it is true, requestAds
     * returns at once and loadAdUnits only rebuilds when ads are enabled and no loading rotation
     * exists.
     */
    public boolean adsReady;

    /**
     * Cleared by dispose, after which execute drops any work it is given.
     */
    private Activity activity;

    /**
     * Build time of the device's system image
     */
    private final long buildTime;

    /**
     * Whether the game was installed from the Play Store
     */
    public boolean installedFromStore;

    /**
     * Built with syncCloudProfile and a count of 2. The player lookup in the constructor releases
     * index 0 and readCloudSave releases index 1.
     */
    private MultiLatch saveScheduler = new MultiLatch(this::syncCloudProfile, 2);

    /**
     * Set when the consent info request fails. hasConsent then treats consent as given, and
     * loadAdUnits uses the rotations without AdMob and reports consent to the SDKs as false unless
     * consent is not required.
     */
    private boolean consentFailed;
    /**
     * Zero means no corruption; any other value is a GameError code, written to cloud data under
     * CORRUPT and read back by readCloudSave. getAdPolicy and loadCloudSave only act on positive
     * values.
     */
    private int corruptState;

    public GooglePlay(Activity activity) {
        this.activity = activity;
        this.buildTime = Build.TIME;
        this.installedFromStore = isInstalledFromPlayStore();
        Settings.init();

        // Consent is requested through the event bus rather than inline, and only if ads are
        // enabled when the posted task runs.
        EventBus.DEFAULT.post(this::requestConsentIfNeeded);

        // The Play Games SDK is initialised before any PlayGames client is created below.
        PlayGamesSdk.initialize(activity);
        try {
            // Any failure here, thrown or reported by the task, is swallowed: the player ID stays
            // empty and index 0 of the save latch is not released on this path.
            PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(task -> {
                try {
                    var player = task.getResult();
                    playerId = player.getPlayerId();
                    playerAvatarKey = UiScale.truncate(player.getDisplayName(), 20);
                    saveScheduler.release(0);
                } catch (Throwable ex) {
                    // do nothing
                }
            });
        } catch (Throwable e) {
            // do nothing
        }

        // Checks services without prompting the user. OnlineServices.available is set only on a
        // true result; false or an exception leaves it unchanged.
        ensureGooglePlayServices(false).whenCompleteAsync((result, exception) -> {
            if (result != null && result) {
                OnlineServices.available = true;
            }
        });

        GameLogger.install(activity);
        // Registers with the process lifecycle so onPause can pause the loading ads when the app
        // goes to the background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Mark shaders as running on mobile
        ShaderProgram.prependVertexCode = "#define MOBILE\n";
        ShaderProgram.prependFragmentCode = "#define MOBILE\n";
    }

    @Override
    public String getAvatarKey() {
        return playerAvatarKey;
    }

    @Override
    public AdPanel.Content createAdUiBuilder(AdPanel ui) {
        return new MobileAdContent(ui);
    }

    @Override
    public long getBuildTime() {
        return buildTime;
    }

    @Override
    public boolean isPlatformBlocked() {
        return true;
    }

    @Override
    public boolean isCloudSaveEnabled() {
        return true;
    }

    @Override
    public boolean isLeaderboardEnabled() {
        return true;
    }

    @Override
    public Settings getSettings() {
        return null;
    }

    @Override
    public void onSaveOpened(PlayerProfile profile) {
        // Ignore
    }

    /**
     * Compares the installer package with the Play Store's package name. An unknown installer,
     * returned as null, gives false.
     */
    public boolean isInstalledFromPlayStore() {
        final var installerPackageName = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());

        // true if your app has been downloaded from Play Store
        return installerPackageName != null && installerPackageName.equals("com.android.vending");
    }

    @Override
    public void readCloudSave(SaveData data) {
        corruptState = data.getInt("CORRUPT", corruptState);
        // Releases the cloud-save half of saveScheduler; the player lookup releases the other
        // half.
        saveScheduler.release(1);
    }

    @Override
    public CompletableFuture<Boolean> getAdReadyFuture() {
        var ads = loadingAds;
        // A loading ad is shown only if all of these hold: ads are enabled, the rotation exists,
        // nothing is on screen, and the rotation reports loaded at the 0.66 threshold. Otherwise
        // Platform.NO_AD is returned.
        return !GameContext.adsDisabled() && ads != null && !ads.isShowing() && ads.isLoaded(0.66f) ? ads.show() : Platform.NO_AD;
    }

    @Override
    public void onError(Throwable error) {
        // Out-of-memory errors get the fixed GameError text instead of a description of the
        // throwable.
        var msg = error instanceof OutOfMemoryError ? GameError.OUT_OF_MEMORY.toString() : UiScale.describe(error);
        // The toast is posted to the UI thread because Toast must be shown from a Looper thread.
        activity.runOnUiThread(() -> this.showToast(msg));
    }

    @Override
    public PlatformLogger createLogger() {
        // Fix log level to info
        Gdx.app.setLogLevel(Application.LOG_INFO);

        var logger = new GameLogger();
        // Installs GameLogger as libGDX's application logger and returns the same instance to the
        // caller.
        Gdx.app.setApplicationLogger(logger);
        return logger;
    }

    @Override
    public GameError getCorruptionError() {
        var state = corruptState;
        // Zero means no corruption, so there is no error to report.
        if (state == 0) return null;
        try {
            // Any failure while decoding the stored code falls back to UNEXPECTED_ERROR.
            return GameError.fromCode(state);
        } catch (Throwable e) {
            return GameError.UNEXPECTED_ERROR;
        }
    }

    @Override
    public void setCorruptionError(GameError err) {
        // The profile is saved straight after the code changes, so the new code is written with
        // it.
        corruptState = err.getCode();
        GameContext.profile.save();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Copied into a local so a concurrent change cannot clear it between the check and the
        // call.
        var ads = loadingAds;
        if (ads != null) ads.pause();
    }

    @Override
    public void dispose() {
        // From here on, execute drops every runnable it receives.
        activity = null;
    }

    @Override
    public void execute(Runnable r) {
        var a = activity;
        if (a == null) return;
        // Runs on the Activity's UI thread. runSafely logs any throwable, so a failing callback
        // does not propagate on that thread.
        a.runOnUiThread(() -> runSafely(r));
    }

    private static void runSafely(Runnable r) {
        try {
            r.run();
        } catch (Throwable ex) {
            Gdx.app.error("UI Executor", "Unexpected error", ex);
        }
    }

    private boolean isAppLovinInitialized() {
        return AppLovinSdk.getInstance(activity).isInitialized();
    }

    /**
     * The status is ignored; the future completes with true whatever the mediation adapters
     * report.
     */
    private static void completeMobileAdsInit(CompletableFuture<Boolean> future, InitializationStatus ignored) {
        future.complete(true);
    }

    private void initMobileAds(CompletableFuture<Boolean> future) {
        // The future completes once MobileAds reports that initialisation has finished.
        MobileAds.initialize(activity, status -> completeMobileAdsInit(future, status));
    }

    private void initUnityAds(CompletableFuture<Boolean> future) {
        // UnityInitListener turns success or failure into true or false on the future.
        UnityAds.initialize(activity, "UNITY_GAME_ID", false, new UnityInitListener(this, future));
    }

    private static boolean isUnityInitialized() {
        return UnityAds.isInitialized();
    }

    private static void completeAppLovinInit(CompletableFuture<Boolean> future, AppLovinSdkConfiguration ignored) {
        future.complete(true);
    }

    private void initAppLovin(boolean gdprApproved, CompletableFuture<Boolean> future) {
        // The mediation provider and privacy flags are set before initializeSdk, so they are in
        // place when the SDK starts.
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.getInstance(activity).getSettings().setCreativeDebuggerEnabled(false);
        // Consent is true unless the consent request failed and consent is required. For example,
        // consentFailed with status NOT_REQUIRED still passes true.
        AppLovinPrivacySettings.setHasUserConsent(gdprApproved || !consentFailed, activity);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, activity);
        // Age restriction is always reported as false and do-not-sell as true.
        AppLovinPrivacySettings.setDoNotSell(true, activity);
        AppLovinSdk.initializeSdk(activity, configuration -> completeAppLovinInit(future, configuration));
    }

    private void onConsentInfoUpdated(ConsentInformation consentInformation, boolean showForm) {
        // If a form is available it is loaded, and shown only when showForm is true; if not, ads
        // load directly on the UI thread.
        if (consentInformation.isConsentFormAvailable()) {
            loadConsentForm(showForm);
        } else {
            execute(this::loadAdUnits);
        }
    }

    private void onConsentInfoFailed(FormError formError) {
        // The flag makes hasConsent return true, so later calls to requestConsent go straight to
        // loading ads. loadAdUnits then uses only AppLovin and Unity units.
        consentFailed = true;
        execute(this::loadAdUnits);
        // Error code 2 is not logged; every other code is.
        if (formError.getErrorCode() != 2) {
            log("GDPR", formError.getMessage());
        }
    }

    private void onGoogleServicesChecked(CompletableFuture<Boolean> future, int code, GoogleApiAvailability a, Task<?> task) {
        // On success, sign-in runs with autoLogin true, so an unauthenticated player is asked to
        // sign in.
        if (task.isSuccessful() && task.getException() == null) {
            signIn(true, future);
        } else {
            // When services cannot be made available, an analytics event records the status code,
            // the platform error dialog is shown and the future completes with false.
            var b = new Bundle();
            b.putInt("error", code);

            // Log event
            FirebaseAnalytics.getInstance(activity).logEvent("no_google_services", b);

            a.showErrorDialogFragment(activity, code, 0);
            future.complete(false);
        }
    }

    private void checkGoogleServices(GoogleApiAvailability a, CompletableFuture<Boolean> future, int code) {
        // Asks Play services to make itself available; onGoogleServicesChecked handles the
        // outcome.
        a.makeGooglePlayServicesAvailable(activity).addOnCompleteListener(task -> onGoogleServicesChecked(future, code, a, task));
    }

    private static void onLeaderboardLoaded(CompletableFuture<Array<LeaderboardEntry>> future, Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task) {
        try {
            if (task.isSuccessful()) {
                // When GameContext.screen is null, the result is released unused and the future
                // gets null.
                if (GameContext.screen == null) {
                    task.getResult().get().release();
                    future.complete(null);
                    return;
                }
                LeaderboardsClient.LeaderboardScores scoreBoard = task.getResult().get();
                LeaderboardScoreBuffer scores = scoreBoard.getScores();
                // Sized to the buffer's count; each score is wrapped in a PlayGamesScore by
                // addScore.
                var array = new Array<LeaderboardEntry>(scores.getCount());
                try {
                    scores.forEach(score -> addScore(array, score));
                } finally {
                    // The score buffer is released once the scores are wrapped, or wrapping fails.
                    scoreBoard.release();
                }
                // Every failure path, including an exception while wrapping, completes the future
                // with null instead of completing it exceptionally.
                future.complete(array);
            } else {
                log("Google Play", "Unable to load leaderboard", task.getException());
                future.complete(null);
            }
        } catch (Throwable ex) {
            log("Google Play", "Unable to load leaderboard", ex);
            future.complete(null);
        }
    }

    /**
     * Restores the profile from a loaded snapshot. Task failures and exceptions are only logged
     * and leave the profile untouched.
     */
    private void onBackupLoaded(PlayerProfile data, Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
        try {
            if (task.isSuccessful()) {
                var result = task.getResult();
                // On a conflict, the snapshot taken from the conflict object is read.
                var snapshot = result.isConflict() ? result.getConflict().getSnapshot() : result.getData();
                // The contents are read fully into memory before the snapshot is discarded, then
                // decoded with the same playerId hash that writeBackup uses.
                try (var reader = new DataReader(snapshot.getSnapshotContents().readFully())) {
                    PlayGames.getSnapshotsClient(activity).discardAndClose(snapshot);
                    data.restore(new SaveData().read(reader, playerId.hashCode()));
                }
            } else {
                log("BACKUP", "Unable to load backup data", task.getException());
            }
        } catch (Exception ex) {
            log("BACKUP", "Unable to load backup data", ex);
        }
    }

    private void onConsentFormLoaded(final boolean showForm, ConsentForm consentForm) {
        // If consent is already present, the loaded form goes unused and ads load instead.
        if (hasConsent()) {
            // User already consented
            execute(this::loadAdUnits);
            return;
        }

        // When showForm is false, the form is loaded but not shown.
        if (showForm) {
            consentFormShowing = true;
            // The flag is set before show, so shouldShowAds sees it at once;
            // ConsentDismissListener clears it on dismissal.
            consentForm.show(activity, new ConsentDismissListener(this));
        }
    }

    private static void onConsentFormError(FormError formError) {
        log("GDPR", formError.getMessage());
    }

    private static void addScore(Array<LeaderboardEntry> array, LeaderboardScore score) {
        array.add(new PlayGamesScore(score));
    }

    /**
     * Falls back to Android's Log when libGDX has no application object yet.
     */
    private static void error(String tag, String msg, Throwable exception) {
        var a = Gdx.app;
        if (a == null) {
            Log.e(tag, msg, exception);
        } else {
            a.error(tag, msg, exception);
        }
    }

    /**
     * Maps each difficulty that has an achievement to its ID. Any other difficulty yields an empty
     * string.
     */
    public static String difficultyAchievementId(Difficulty difficulty) {
        return switch (difficulty) {
            case VERY_EASY -> "ACHIEVEMENT_VERY_EASY_ID";
            case EASY -> "ACHIEVEMENT_EASY_ID";
            case HARD -> "ACHIEVEMENT_HARD_ID";
            case EXPERT -> "ACHIEVEMENT_EXPERT_ID";
            case LEGEND -> "ACHIEVEMENT_LEGEND_ID";
            default -> "";
        };
    }

    private void requestConsentIfNeeded() {
        if (!GameContext.adsDisabled()) {
            // Request consent as soon as possible, but only if ads are not disabled
            requestConsent(false);
        }
    }

    /**
     * Called only through execute, so it runs on the UI thread. It sets consent flags on each ad
     * SDK, then fills the interstitial, rewarded and loading-ad rotations.
     */
    final void loadAdUnits() {
        // Once ads are ready, a repeat call returns early if ads are disabled or a loading
        // rotation already exists. Before that, every call rebuilds.
        if (adsReady) {
            if (GameContext.adsDisabled()) {
                return;
            }

            if (loadingAds != null) return;
        }

        var consent = UserMessagingPlatform.getConsentInformation(activity);
        // Only NOT_REQUIRED counts as approval. Any other status, OBTAINED included, leaves
        // gdprApproved false, and consent then depends on consentFailed.
        var gdprApproved = consent.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED;

        // Unity consent
        var data = new MetaData(activity);
        // Unity gets the same value as AppLovin and InMobi: true unless the consent request failed
        // while consent was required.
        data.set("gdpr.consent", gdprApproved || !consentFailed);
        data.commit();

        AppLovinPrivacySettings.setHasUserConsent(gdprApproved || !consentFailed, activity);

        // InMobi receives the same availability flag, plus "gdpr" set to "0" when consent is not
        // required and "1" otherwise.
        var consentData = new JSONObject();
        try {
            consentData.put("gdpr_consent_available", gdprApproved || !consentFailed);
            consentData.put("gdpr", gdprApproved ? "0" : "1");
        } catch (JSONException e) {
            // A JSON failure is only printed; InMobi is still updated with whatever was put before
            // it.
            e.printStackTrace();
        }

        InMobiConsent.updateGDPRConsent(consentData);

        // The AdMob provider is created in every case but started only in the branch that uses
        // AdMob units.
        var admob = new AdRotation.Provider(this::initMobileAds, this).setPreload(true);

        // The Unity and AppLovin providers start immediately, each with a check that reports
        // whether its SDK is already initialised.
        var unity = new AdRotation.Provider(this::initUnityAds, this).setPreload(true).setInitializedCheck(GooglePlay::isUnityInitialized).start();
        var appLovin = new AdRotation.Provider(future -> this.initAppLovin(gdprApproved, future), this).setInitializedCheck(this::isAppLovinInitialized).start();

        // AdMob units are used only for Play Store installs whose consent request did not fail.
        // Otherwise every unit is AppLovin or Unity.
        if (installedFromStore && !consentFailed) {
            admob.start();

            // Eight interstitials: six AdMob and two AppLovin, interleaved.
            Array interstitial = new Array<>(8);
            interstitial.add(new AdMobFullscreenAd(admob, activity, "ADMOB_INTERSTITIAL_UNIT_1"));
            interstitial.add(new AdMobFullscreenAd(admob, activity, "ADMOB_INTERSTITIAL_UNIT_2"));
            interstitial.add(new AdMobFullscreenAd(admob, activity, "ADMOB_INTERSTITIAL_UNIT_3"));
            interstitial.add(new AdMobFullscreenAd(admob, activity, "ADMOB_INTERSTITIAL_UNIT_4"));
            interstitial.add(new AppLovinFullscreenAd(appLovin, activity, "APPLOVIN_INTERSTITIAL_UNIT_4"));
            interstitial.add(new AdMobFullscreenAd(admob, activity, "ADMOB_INTERSTITIAL_UNIT_5"));
            interstitial.add(new AdMobFullscreenAd(admob, activity, "ADMOB_INTERSTITIAL_UNIT_6"));
            interstitial.add(new AppLovinFullscreenAd(appLovin, activity, "APPLOVIN_INTERSTITIAL_UNIT_6"));
            // The interstitial and rewarded rotations are built even when ads are disabled; only
            // the loading rotation depends on adsDisabled.
            GameContext.interstitials = new AdRotation<>(interstitial).start(10L, 10L);

            // Reward ads
            Array reward = new Array<>(4);
            // Each rewarded unit grants its reward through the profile's grantReward callback.
            reward.add(new AdMobFullscreenAd(admob, activity, "ADMOB_REWARDED_UNIT_1", GameContext.profile::grantReward));
            reward.add(new AppLovinFullscreenAd(appLovin, activity, "APPLOVIN_REWARDED_UNIT_1", GameContext.profile::grantReward));
            reward.add(new AdMobFullscreenAd(admob, activity, "ADMOB_REWARDED_UNIT_2", GameContext.profile::grantReward));
            reward.add(new AppLovinFullscreenAd(appLovin, activity, "APPLOVIN_REWARDED_UNIT_2", GameContext.profile::grantReward));
            GameContext.rewardedAds = new AdRotation<>(reward).start(10L, 10L);
        } else {
            Array interstitial = new Array<>(6);

            interstitial.add(new AppLovinFullscreenAd(appLovin, activity, "APPLOVIN_INTERSTITIAL_UNIT_1"));
            interstitial.add(new AppLovinFullscreenAd(appLovin, activity, "APPLOVIN_INTERSTITIAL_UNIT_2"));
            interstitial.add(new AppLovinFullscreenAd(appLovin, activity, "APPLOVIN_INTERSTITIAL_UNIT_3"));
            interstitial.add(new AppLovinFullscreenAd(appLovin, activity, "APPLOVIN_INTERSTITIAL_UNIT_4"));
            interstitial.add(new AppLovinFullscreenAd(appLovin, activity, "APPLOVIN_INTERSTITIAL_UNIT_5"));
            interstitial.add(new AppLovinFullscreenAd(appLovin, activity, "APPLOVIN_INTERSTITIAL_UNIT_6"));
            GameContext.interstitials = new AdRotation<>(interstitial).start(10L, 10L);

            // Reward ads
            Array reward = new Array<>(4);
            reward.add(new AppLovinFullscreenAd(appLovin, activity, "APPLOVIN_REWARDED_UNIT_1", GameContext.profile::grantReward));
            reward.add(new AppLovinFullscreenAd(appLovin, activity, "APPLOVIN_REWARDED_UNIT_2", GameContext.profile::grantReward));
            GameContext.rewardedAds = new AdRotation<>(reward).start(10L, 10L);
        }

        // Loading-screen ads are built only when ads are enabled. adsReady is set either way, so
        // code waiting on it stops waiting.
        if (!GameContext.adsDisabled()) {
            // Loading screen ads
            Array ads = new Array<>(9);

            // Nine units with AdMob, or six AppLovin and Unity units without it.
            if (installedFromStore && !consentFailed) {
                ads.add(new AdMobLoadingAd(admob, activity, "ADMOB_LOADING_UNIT_1"));
                ads.add(new AdMobLoadingAd(admob, activity, "ADMOB_LOADING_UNIT_2"));
                ads.add(new AdMobLoadingAd(admob, activity, "ADMOB_LOADING_UNIT_3"));
                ads.add(new AppLovinLoadingAd(appLovin, activity, "APPLOVIN_LOADING_UNIT_3"));
                ads.add(new AdMobLoadingAd(admob, activity, "ADMOB_LOADING_UNIT_4"));
                ads.add(new AdMobLoadingAd(admob, activity, "ADMOB_LOADING_UNIT_5", true));
                ads.add(new UnityLoadingAd(unity, activity, "loading-high"));
                ads.add(new AppLovinLoadingAd(appLovin, activity, "APPLOVIN_LOADING_UNIT_4"));
                ads.add(new UnityLoadingAd(unity, activity, "loading-fill"));
            } else {
                ads.add(new AppLovinLoadingAd(appLovin, activity, "APPLOVIN_LOADING_UNIT_1"));
                ads.add(new AppLovinLoadingAd(appLovin, activity, "APPLOVIN_LOADING_UNIT_2"));
                ads.add(new AppLovinLoadingAd(appLovin, activity, "APPLOVIN_LOADING_UNIT_3"));
                ads.add(new UnityLoadingAd(unity, activity, "loading-high"));
                ads.add(new AppLovinLoadingAd(appLovin, activity, "APPLOVIN_LOADING_UNIT_4"));
                ads.add(new UnityLoadingAd(unity, activity, "loading-fill"));
            }

            AdRotation load = new AdRotation<>(ads);
            if (installedFromStore && !consentFailed) {
                // With AdMob, AppLovin gets a delay value of 3000 and Unity 6000, and AdMob gets
                // none. Without AdMob, only Unity is delayed, by 5000.
                load.delay(appLovin, 3000L).delay(unity, 6000L);
            } else {
                load.delay(unity, 5000L);
            }

            // loadingAds is assigned before adsReady is set.
            loadingAds = load.start(3L, 3L);
            adsReady = true;
        } else {
            adsReady = true;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only when consent is already settled, and in that case also queues loadAdUnits.
     * Otherwise it starts an asynchronous consent info update and returns false; force decides
     * whether a loaded form is shown.
     */
    private boolean requestConsent(boolean force) {
        if (hasConsent()) {
            execute(this::loadAdUnits);
            return true;
        }

        // Users are never tagged as under the age of consent.
        var params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        final var consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity, params,
                () -> onConsentInfoUpdated(consentInformation, force),
                this::onConsentInfoFailed
        );

        return false;
    }

    private static void onScoreUploaded(Task<Void> task) {
        // Failures are only logged; the score is not resubmitted.
        if (!task.isSuccessful()) {
            error("Google Play", "Unable to upload score", task.getException());
        }
    }

    private static void onServerTokenFetched(CompletableFuture<String> future, Task<String> task) {
        // The future gets the token on success and null on failure, never an exception, so
        // loadCloudSave only has to test for null.
        if (task.isSuccessful()) {
            future.complete(task.getResult());
        } else {
            future.complete(null);
            var ex = task.getException();
            if (ex != null) {
                error("AUTH", "Unable to get server token", ex);
            }
        }
    }

    private boolean hasConsent() {
        // A failed consent request counts as consent, so requestConsent and getAdPolicy go on to
        // ads instead of waiting.
        if (consentFailed) return true;
        var consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        var status = consentInformation.getConsentStatus();
        // True for OBTAINED or NOT_REQUIRED; any other status gives false.
        return (status == ConsentInformation.ConsentStatus.OBTAINED) || (status == ConsentInformation.ConsentStatus.NOT_REQUIRED);
    }

    private static void onAuthResult(CompletableFuture<Boolean> future, Task<AuthenticationResult> task) {
        // Authenticated only if the task succeeded and its result says so. On failure the task's
        // exception, which may be null, is logged.
        var result = task.isSuccessful() && task.getResult().isAuthenticated();
        future.complete(result);
        if (!result) {
            log("AUTH", "Unable to connect", task.getException());
        }
    }

    /**
     * Info-level log that falls back to Android's Log before libGDX's application object exists.
     */
    static void log(String tag, String message) {
        var a = Gdx.app;
        if (a == null) {
            Log.i(tag, message);
        } else {
            a.log(tag, message);
        }
    }

    private static void log(String tag, String message, Throwable throwable) {
        var a = Gdx.app;
        if (a == null) {
            Log.i(tag, message, throwable);
        } else {
            a.log(tag, message, throwable);
        }
    }

    /**
     * An already signed-in player completes the future with true without any prompt.
     */
    private static void onSignInChecked(CompletableFuture<Boolean> future, boolean autoLogin, GamesSignInClient gamesSignInClient, Task<AuthenticationResult> task) {
        boolean isAuthenticated = (task.isSuccessful() && task.getResult().isAuthenticated());
        if (isAuthenticated) {
            future.complete(true);
        } else if (autoLogin) {
            gamesSignInClient.signIn().addOnCompleteListener(signInTask -> onAuthResult(future, signInTask));
        } else {
            future.complete(false);
        }
    }

    private CompletableFuture<Boolean> connectPlayGames() {
        // Uses autoLogin true, so a missing Play services install starts the repair flow and an
        // unauthenticated player is asked to sign in.
        return ensureGooglePlayServices(true);
    }

    private void onSnapshotLoaded(CompletableFuture<GameError> future, DataReader d) {
        // The response handler is reset first, so later server responses cannot reach this future.
        GameContext.server.setResponseHandler(ResponseHandlers::ignore);
        // Status 0 means success, and the next long is the sync token.
        var status = d.readVarInt();

        if (status == 0) {
            corruptState = 0;
            GameContext.server.syncToken = d.readLong();
            future.complete(null);
        } else {
            var error = GameError.UNEXPECTED_ERROR;
            // Codes within GameError's range map through fromCode; negative codes and codes past
            // the end become UNEXPECTED_ERROR. A CORRUPTED result also stores the code, so later
            // getAdPolicy calls block ads.
            if (status >= 0 && status < GameError.values().length) {
                error = GameError.fromCode(status);
                if (error == GameError.CORRUPTED) corruptState = status;
            }
            future.complete(error);
        }
    }

    private static void writeSaveData(String id, DataWriter data) throws IOException {
        // The payload is these three fixed varints, then the token string, then the profile bytes,
        // in that order.
        data.writeVarInt(17);
        data.writeVarInt(8);
        data.writeVarInt(6);

        // Append save key
        data.writeString(id);

        // Write data
        data.writeBytes(GameContext.profile.toBytes());
    }


    final void loadConsentForm(final boolean show) {
        // The form is loaded on every call; onConsentFormLoaded decides whether to show it.
        UserMessagingPlatform.loadConsentForm(activity, c -> this.onConsentFormLoaded(show, c), GooglePlay::onConsentFormError);
    }

    private static void showOfflineVip() {
        GameContext.post(GameError.VIP_REQUIRED_OFFLINE::show);
    }

    private CompletableFuture<String> getServerToken() {
        var future = new CompletableFuture<String>();
        // Requests server-side access with forceRefreshToken true; onServerTokenFetched completes
        // the future.
        PlayGames.getGamesSignInClient(activity).requestServerSideAccess("SERVER_CLIENT_ID.apps.googleusercontent.com", true).addOnCompleteListener(task -> onServerTokenFetched(future, task));
        return future;
    }

    /**
     * Condition for the action added in showAdWhenReady; it returns true once it has posted a
     * runnable and false while still waiting. Ready ads run the task. While the consent form is
     * open, the deadline moves to at least five seconds from now. Once the deadline passes, VIPs
     * get the task and everyone else the offline-VIP error. Example: called at 0 s, the deadline
     * is 10 s; if the form is open at 8 s, the deadline becomes 13 s.
     */
    private boolean shouldShowAds(Runnable task, AtomicLong t) {
        if (adsReady) {
            EventHandlers.postRunnable(task);
            return true;
        }

        if (consentFormShowing) {
            // Keep trying while consent is being gathered
            t.set(Math.max(t.get(), System.currentTimeMillis() + 5000L));
            return false;
        }

        if (System.currentTimeMillis() > t.get()) {
            if (GameContext.profile.isVip()) {
                EventHandlers.postRunnable(task);
            } else {
                // Show offline VIP
                EventHandlers.postRunnable(GooglePlay::showOfflineVip);
            }

            return true;
        }
        return false;
    }

    private void signIn(boolean autoLogin, CompletableFuture<Boolean> future) {
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(activity);
        // Checks existing authentication first; onSignInChecked prompts only when autoLogin is
        // true.
        gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> onSignInChecked(future, autoLogin, gamesSignInClient, task));
    }

    private void showAdWhenReady(Runnable task) {
        // Wait at least 10 seconds
        var t = new AtomicLong(System.currentTimeMillis() + 10000L);
        EventHandlers.addAction(new ConditionalAction(() -> shouldShowAds(task, t)));
    }

    /**
     * Show loading ad
     */
    private void showLoadingAd() {
        // Expects loadingAds to be set; the only call shown, in getAdPolicy, comes after a
        // non-null and ready check.
        loadingAds.show();
    }

    /**
     * Show ad, then run the callback after a delay
     */
    private void showAdDelayed(Runnable onDone) {
        // The ad is requested, and onDone runs five seconds later whether or not an ad appeared.
        loadingAds.show();

        EventHandlers.addAction(Actions.delay(5.0F, Actions.run(onDone)));
    }

    private static void showVipDialog() {
        GameError.VIP_REQUIRED_OFFLINE.show();
        // Shows both the error and the VIP dialog, the dialog on the event stage with the game
        // skin.
        new VipOfflineDialog(null, GameContext.skin).show(EventHandlers.getStage());
    }

    private static void showVipOfflineDialog() {
        GameContext.post(GooglePlay::showVipDialog);
    }

    @Override
    public AdPolicy getAdPolicy() {
        // Checks run in order: ads disabled, corrupted save, consent missing, ad ready, and
        // otherwise retry.
        if (GameContext.adsDisabled()) {
            // Ads are disabled
            return AdPolicy.NONE;
        }

        if (corruptState > 0) {
            try {
                // Showing the error is best effort; if it fails, ads stay blocked anyway.
                GameError.fromCode(corruptState).show();
            } catch (Throwable e) {
                // Ignore
            }

            // Corrupted save: don't allow users to view ads
            return AdPolicy.BLOCKED;
        }

        // Check for consent before showing ads
        if (!requestConsent(true)) {
            // requestConsent(true) has started a request that may show the form; the returned
            // policy waits through showAdWhenReady.
            return new AdPolicy(this::showAdWhenReady);
        }

        if (loadingAds != null) {
            // A ready ad is scheduled to show one second later, and NONE is returned because it is
            // already on its way.
            if (loadingAds.isReady()) {
                // Show ad in 1 second
                EventHandlers.addAction(Actions.delay(1.0f, Actions.run(this::showLoadingAd)));

                // Ad will be shown shortly
                return AdPolicy.NONE;
            }

            // Cycle through ads, so it goes through all the ads until one is ready
            loadingAds.next();
        }

        return new AdPolicy(this::scheduleRetry);
    }

    private void scheduleRetry(Runnable failure) {
        // The condition reads as (a rotation exists and is ready) or not VIP. A non-VIP always
        // retries after a delay, 3 seconds with a rotation and 8 without; a VIP retries only when
        // an ad is ready. Example: a VIP with no ad ready gets failure posted at once.
        if (loadingAds != null && loadingAds.isReady() || !GameContext.profile.isVip()) {
            // Try once more at a later point in time
            GameContext.scheduler.schedule(() -> postAfterAuthCheck(failure), loadingAds != null ? 3L : 8L, TimeUnit.SECONDS);
            return;
        }

        // VIP players skip the ad
        EventHandlers.postRunnable(failure);
    }

    private void postAfterAuthCheck(Runnable onDone) {
        // The check runs on the background executor and hands UI work back through EventHandlers.
        GameContext.backgroundExecutor().execute(() -> postWhenAdsReady(onDone));
    }

    /**
     * Runs after the retry delay. If any loading ad failed, an ad is shown anyway and onDone runs
     * five seconds later. VIPs get onDone at once. Everyone else sees the offline-VIP dialog, and
     * onDone is not run.
     */
    private void postWhenAdsReady(Runnable onDone) {
        var lAds = loadingAds;
        if (lAds != null && lAds.hasFailed()) {
            // At least 1 ad failed to load
            // Show ad after additional delay
            EventHandlers.runLater(() -> showAdDelayed(onDone));
        } else if (GameContext.profile.isVip()) {
            // User is VIP
            EventHandlers.postRunnable(onDone);
        } else {
            // Show "offline VIP"
            EventHandlers.runLater(GooglePlay::showVipOfflineDialog);
        }
    }

    @Override
    public String getPlatformName() {
        return "Android";
    }

    @Override
    public String getPlayerId() {
        return playerId;
    }

    @Override
    public void unlockAchievements(Country country) {
        // Only Play Store installs submit scores or unlock achievements.
        if (!installedFromStore) return;
        // Submits the profile score immediately; onScoreUploaded only logs failures.
        PlayGames.getLeaderboardsClient(activity).submitScoreImmediate("LEADERBOARD_SCORE_ID", GameContext.profile.getScore()).addOnCompleteListener(GooglePlay::onScoreUploaded);

        // One achievement per difficulty
        for (Difficulty difficulty : Difficulty.VALUES) {
            if (difficulty.isCompleted(country)) {
                // Difficulties with no mapped achievement yield an empty ID.
                var id = difficultyAchievementId(difficulty);
                PlayGames.getAchievementsClient(activity).unlock(id);
            }
        }
    }

    /**
     * If services are available, sign-in is checked, with a prompt only under autoLogin. If not,
     * autoLogin starts the repair flow on a later frame; without autoLogin the future completes
     * with false at once.
     */
    private CompletableFuture<Boolean> ensureGooglePlayServices(boolean autoLogin) {
        var future = new CompletableFuture<Boolean>();
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int status = api.isGooglePlayServicesAvailable(activity);
        if (status == ConnectionResult.SUCCESS) {
            signIn(autoLogin, future);
        } else if (autoLogin) {
            EventHandlers.runLater(() -> checkGoogleServices(api, future, status));
        } else {
            future.complete(false);
        }

        return future;
    }

    @Override
    public GameError loadCloudSave(Supplier<Connection> supplier) {
        try {
            // A known corruption skips the network and returns CORRUPTED.
            if (corruptState > 0) return GameError.CORRUPTED;

            // When GameContext.server reports empty, nothing is loaded and null is returned as no
            // error.
            if (GameContext.server.isEmpty()) {
                return null;
            }

            var signedIn = connectPlayGames().get(300L, TimeUnit.SECONDS);
            if (signedIn == null || !signedIn) {
                return GameError.UNABLE_TO_AUTH_GOOGLE;
            }

            var token = getServerToken().get(20L, TimeUnit.SECONDS);
            if (token == null) return GameError.UNABLE_TO_CONNECT;

            Channel channel = supplier.get();

            var future = new CompletableFuture<GameError>();

            // The handler is installed before the request is sent, so even a fast reply reaches
            // the future. onSnapshotLoaded removes it again.
            GameContext.server.setResponseHandler(data -> onSnapshotLoaded(future, data));

            // Restore snapshot data
            channel.send(data -> writeSaveData(token, data)).get(20L, TimeUnit.SECONDS);

            return future.get(30L, TimeUnit.SECONDS);

        } catch (Throwable e) {
            log("AUTH", "Timeout", e);
            return GameError.UNABLE_TO_CONNECT;
        }
    }

    private static void writeBackup(SaveData data, String playerId, DataWriter d) throws IOException {
        // Writes with the playerId hash; onBackupLoaded reads with the same hash, so the two must
        // stay in step.
        data.write(d, playerId.hashCode());
    }

    /**
     * Task failures and exceptions are only logged, so a backup can be skipped without the caller
     * knowing.
     */
    private static void onSnapshotSaved(SaveData data, String playerId, SnapshotsClient client, Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
        try {
            if (task.isSuccessful()) {
                var result = task.getResult();
                // On a conflict, the new bytes go into the conflict object's snapshot. The bytes
                // are captured in memory first and written whole.
                var snapshot = result.isConflict() ? result.getConflict().getSnapshot() : result.getData();

                // Write data
                snapshot.getSnapshotContents().writeBytes(ByteCapture.capture(out -> writeBackup(data, playerId, out)).finish().toByteArray());

                // A conflict is resolved with its conflict ID and the rewritten snapshot.
                // Otherwise the snapshot is committed with no metadata change.
                if (result.isConflict()) {
                    // Handle conflict
                    client.resolveConflict(result.getConflict().getConflictId(), snapshot);
                } else {
                    // No conflict, commit
                    client.commitAndClose(snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
                }
            } else {
                error("BACKUP", "Unable to backup data", task.getException());
            }
        } catch (Exception e) {
            error("BACKUP", "Unable to backup data", e);
        }
    }

    @Override
    public void writeCloudSave(final SaveData data) {
        // The corruption code and player ID are put into the data even when nothing is uploaded.
        data.putInt("CORRUPT", corruptState);
        data.putString("PLAYER", playerId);

        var id = playerId;

        if (id == null || id.isEmpty()) {
            // No point in writing if playerId is not there yet
            return;
        }

        final SnapshotsClient client = PlayGames.getSnapshotsClient(activity);

        // The snapshot is named PROFILE_ plus the player ID and is created if absent.
        // syncCloudProfile opens the same name.
        client.open("PROFILE_" + id, true, 2).addOnCompleteListener(task -> onSnapshotSaved(data, id, client, task));
    }

    protected void syncCloudProfile() {
        PlayerProfile profile = GameContext.profile;
        // Locks the profile, so the player check, a possible reset and the store writes happen as
        // one step for other code locking the profile.
        synchronized (profile) {
            String savedId = profile.store.getString("PLAYER", "");
            // On the first sync the player ID is stored. A different stored ID means another
            // player, so the profile is reset before that player's backup is loaded.
            if (savedId.isEmpty()) {
                profile.store.putString("PLAYER", playerId);
            } else if (!savedId.contentEquals(playerId)) {
                // Another player signed in on this device
                profile.store.putString("PLAYER", playerId);
                profile.reset();
            }
            // The restore happens in onBackupLoaded when the open task completes.
            PlayGames.getSnapshotsClient(activity).open("PROFILE_" + playerId, true, 2).addOnCompleteListener(task -> onBackupLoaded(profile, task));
        }
    }

    /**
     * Known type names map to leaderboard IDs; anything else is returned unchanged.
     */
    public static String mapLeaderboardType(String type) {
        return switch (type) {
            case "SCORE" -> "LEADERBOARD_SCORE_ID";
            case "INFLUENCE" -> "LEADERBOARD_INFLUENCE_ID";
            case "RATING" -> "LEADERBOARD_RATING_ID";
            default -> type;
        };
    }

    private void addLeaderboardListener(CompletableFuture<Array<LeaderboardEntry>> future, Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task) {
        task.addOnCompleteListener(result -> onLeaderboardLoaded(future, result));
    }

    @Override
    public CompletableFuture<Array<LeaderboardEntry>> loadLeaderboard(String id, int max, boolean local) {
        try {
            var mode = LeaderboardVariant.TIME_SPAN_ALL_TIME;
            // The influence and rating boards use the weekly span; every other board uses
            // all-time.
            if ("LEADERBOARD_INFLUENCE_ID".equals(id) // INFLUENCE
                    || "LEADERBOARD_RATING_ID".equals(id) // RATING
            ) {
                mode = LeaderboardVariant.TIME_SPAN_WEEKLY;
            }

            // Keeps the count within 1 to 25: asking for 40 gives 25, and 0 gives 1.
            max = MathUtils.clamp(max, 1, 25);

            var future = new CompletableFuture<Array<LeaderboardEntry>>();

            if (local) {
                // local loads the scores around the player, otherwise the top scores. Both use the
                // public collection and force a reload.
                var task = PlayGames.getLeaderboardsClient(activity).loadPlayerCenteredScores(id, mode, LeaderboardVariant.COLLECTION_PUBLIC, max, true);
                addLeaderboardListener(future, task);
            } else {
                var task = PlayGames.getLeaderboardsClient(activity).loadTopScores(id, mode, LeaderboardVariant.COLLECTION_PUBLIC, max, true);
                addLeaderboardListener(future, task);
            }

            return future;
        } catch (Throwable e) {
            log("Google Play", "Unable to load leaderboard", e);
            // Synchronous failures also complete with null, matching onLeaderboardLoaded.
            return CompletableFuture.completedFuture(null);
        }
    }

    @Override
    public void onSaveClosed() {

    }

    @Override
    public boolean requestAds(boolean force) {
        // Returns true only once ads are built. Otherwise it starts a consent request, where force
        // decides whether the form is shown, and returns false.
        if (adsReady) return true;
        requestConsent(force);
        return false;
    }

    public Activity getActivity() {
        return activity;
    }
}
