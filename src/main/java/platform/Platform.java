/*
 * Declares what the game needs from the system it runs on: who the player is, cloud saves,
 * achievements, leaderboards, ads, error reporting and logging. Results that arrive later come
 * back as CompletableFutures. NO_AD is one shared future, already completed with false, that
 * stands for no ad. Callers such as the tests compare it by identity, so an implementation with no
 * ad should hand back this constant rather than a new completed future.
 */
package platform;

import ahf.dummynation.graphics.ui.AdPanel;
import ahf.gdx.utils.Connection;

import com.badlogic.gdx.utils.Array;

import io.SaveData;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import model.Country;
import model.GameError;
import model.PlayerProfile;
import model.Settings;

/** What the game asks of the system it runs on: sign-in, cloud saves, leaderboards and ads. */
public interface Platform {

    /** Given when no ad is shown */
    CompletableFuture<Boolean> NO_AD = CompletableFuture.completedFuture(false);

    String getAvatarKey();

    AdPanel.Content createAdUiBuilder(AdPanel ui);

    long getBuildTime();

    boolean isPlatformBlocked();

    boolean isCloudSaveEnabled();

    boolean isLeaderboardEnabled();

    Settings getSettings();

    void onSaveOpened(PlayerProfile profile);

    void readCloudSave(SaveData data);

    CompletableFuture<Boolean> getAdReadyFuture();

    void onError(Throwable error);

    PlatformLogger createLogger();

    GameError getCorruptionError();

    void setCorruptionError(GameError err);

    void dispose();

    AdPolicy getAdPolicy();

    String getPlatformName();

    String getPlayerId();

    void unlockAchievements(Country country);

    GameError loadCloudSave(Supplier<Connection> supplier);

    void writeCloudSave(SaveData data);

    CompletableFuture<Array<LeaderboardEntry>> loadLeaderboard(String id, int max, boolean local);

    void onSaveClosed();

    boolean requestAds(boolean force);
}
