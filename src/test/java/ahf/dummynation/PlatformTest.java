/*
 * Starts the app with AppRun and checks the Google Play platform's jobs against the Play Games,
 * ads and analytics classes. The tests both prime and inspect the static maps and flags on those
 * classes. The jobs covered are profile backup and restore, cloud loads through the game server,
 * corruption handling, achievements and leaderboards, Play Services checks, error toasts and the
 * executor. reset() before each test puts that static state back; a test that starts a second run
 * calls AppRun.reset again between runs.
 */
package ahf.dummynation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.firebase.analytics.FirebaseAnalytics;

import game.GameContext;
import game.GameLogger;

import io.ByteCapture;
import io.DataReader;
import io.SaveData;

import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import model.Country;
import model.Difficulty;
import model.GameError;
import model.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platform.AdPolicy;
import platform.Platform;

import server.GameServerStandIn;

import services.OnlineServices;

/** The Google Play jobs, from the started app. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Before
    public void reset() {
        AppRun.reset();
    }

    /**
     * Decodes the snapshot stored under PROFILE_ plus the id, passing the id's hashCode, the same
     * int the sign-in test hands to write when it builds a backup by hand.
     */
    private static SaveData backup(String playerId) {
        return new SaveData().read(new DataReader(SnapshotsClient.saved.get("PROFILE_" + playerId)), playerId.hashCode());
    }

    /** loadCloudSave blocks: the game calls it off the UI thread while frames go on */
    private static GameError load(AppRun run) throws Exception {
        // supplyAsync runs the blocking load on the common pool while until() keeps drawing frames
        // on this thread. Work the load waits for on the GL or UI thread can therefore still run.
        var result = CompletableFuture.supplyAsync(() -> run.platform.loadCloudSave(GameContext.server::connect));
        run.until(result::isDone);
        // If until() gave up after its 500 frames, get() goes on blocking here until the load
        // ends.
        return result.get();
    }

    @Test
    public void signInBacksUpAndRestoresTheProfile() throws Exception {
        var run = new AppRun();
        var id  = PlayGames.player.getPlayerId();
        assertEquals(id, run.platform.getPlayerId());
        // The avatar key is expected to be the display name cut to its first 20 characters.
        assertEquals(PlayGames.player.getDisplayName().substring(0, 20), run.platform.getAvatarKey());
        GameContext.profile.store.putInt("COINS", 5);
        GameContext.profile.save();
        // One frame lets the saved profile reach the cloud backup.
        run.frames(1);
        assertEquals(5, backup(id).getInt("COINS", 0));
        run.stop();

        // Another player signs in on this device: the profile is reset, then their backup restored
        var theirs = new SaveData();
        theirs.putInt("SCORE", 7);
        // Encodes the other player's data with their id's hashCode, as backup() expects when
        // reading.
        SnapshotsClient.saved.put("PROFILE_b-1", ByteCapture.capture(out -> theirs.write(out, "b-1".hashCode())).finish().toByteArray());
        PlayGames.player = new Player("b-1", "Bea");
        run = new AppRun();
        // COINS back at 0 shows the local profile was reset, and SCORE 7 shows the other player's
        // backup was restored.
        assertEquals(0, GameContext.profile.store.getInt("COINS", 0));
        assertEquals(7, GameContext.profile.getScore());
        run.stop();
    }

    @Test
    public void withoutSignInNothingIsWrittenToTheCloud() throws Exception {
        GamesSignInClient.signedIn = false;
        var run = new AppRun();
        // When not signed in, the player id is the empty string and is stored as PLAYER in the
        // profile.
        assertEquals("", run.platform.getPlayerId());
        GameContext.profile.save();
        run.frames(1);
        assertTrue(SnapshotsClient.saved.isEmpty());
        assertEquals("", GameContext.profile.store.getString("PLAYER", null));
        try (var server = new GameServerStandIn()) {
            Settings.server = server.address();
            // Even with a server that answers, a signed-out load reports UNABLE_TO_AUTH_GOOGLE.
            assertEquals(GameError.UNABLE_TO_AUTH_GOOGLE, load(run));
        }
        run.stop();
    }

    @Test
    public void aCorruptSaveBlocksCloudLoadsAndAds() throws Exception {
        var run = new AppRun();
        assertNull(run.platform.getCorruptionError());
        // Setting the error writes its code into the backup under CORRUPT, blocks ads, and makes
        // loadCloudSave return it. Because loadCloudSave returns it without touching the null
        // supplier, no NullPointerException is thrown.
        run.platform.setCorruptionError(GameError.CORRUPTED);
        run.frames(1);
        assertEquals(GameError.CORRUPTED.getCode(), backup(run.platform.getPlayerId()).getInt("CORRUPT", 0));
        assertEquals(GameError.CORRUPTED, run.platform.getCorruptionError());
        assertEquals(GameError.CORRUPTED, run.platform.loadCloudSave(null));
        assertSame(AdPolicy.BLOCKED, run.platform.getAdPolicy());

        var data = new SaveData();
        data.putInt("CORRUPT", 99);
        // readCloudSave maps the stored code back: 99 comes out as UNEXPECTED_ERROR, and 0 clears
        // the error.
        run.platform.readCloudSave(data);
        assertEquals(GameError.UNEXPECTED_ERROR, run.platform.getCorruptionError());
        data.putInt("CORRUPT", 0);
        run.platform.readCloudSave(data);
        assertNull(run.platform.getCorruptionError());
        run.stop();
    }

    @Test
    public void cloudLoadAsksTheGameServer() throws Exception {
        var run = new AppRun();
        // With no server set, the load returns null, which means no error.
        assertNull("no server set", load(run));
        // Binding port 0 and closing the socket at once yields a local port with no listener, so
        // the load fails with UNABLE_TO_CONNECT.
        try (var closed = new ServerSocket(0)) {
            Settings.server = "localhost:" + closed.getLocalPort();
        }
        assertEquals(GameError.UNABLE_TO_CONNECT, load(run));
        try (var server = new GameServerStandIn()) {
            Settings.server = server.address();
            assertNull(load(run));
            // A successful load keeps the server's sync token and sends a token built from the
            // server client id and the player id.
            assertEquals(server.lastSyncToken, GameContext.server.syncToken);
            assertEquals("token:SERVER_CLIENT_ID.apps.googleusercontent.com:" + run.platform.getPlayerId(), server.lastToken);
            // A status code from the server becomes the returned error. Of the two checked, only
            // CORRUPTED is also kept as the corruption error.
            server.status = GameError.VIP_REQUIRED_OFFLINE.getCode();
            assertEquals(GameError.VIP_REQUIRED_OFFLINE, load(run));
            assertNull(run.platform.getCorruptionError());
            server.status = GameError.CORRUPTED.getCode();
            assertEquals(GameError.CORRUPTED, load(run));
            assertEquals(GameError.CORRUPTED, run.platform.getCorruptionError());
        }
        run.stop();
    }

    @Test
    public void leaderboardsAndAchievements() throws Exception {
        // A store install, since only store installs submit scores and achievements.
        var run     = new AppRun(true);
        var country = new Country(1, "Avalon", Color.RED);
        country.getProgress().set(100, 90);
        GameContext.difficulty = Difficulty.HARD;
        GameContext.profile.store.putInt("SCORE", 1200);
        // With HARD difficulty and a score of 1200, the HARD achievement unlocks but EXPERT does
        // not.
        run.platform.unlockAchievements(country);
        run.frames(1);
        assertTrue(AchievementsClient.unlocked.contains("ACHIEVEMENT_HARD_ID"));
        assertFalse(AchievementsClient.unlocked.contains("ACHIEVEMENT_EXPERT_ID"));

        var board = LeaderboardsClient.boards.get("LEADERBOARD_SCORE_ID");
        // Thirty other scores from 0 to 290, all below the player's 1200.
        for (int i = 0; i < 30; i++) board.put("p" + i, new LeaderboardScore(0, "P" + i, i * 10));
        var top = run.platform.loadLeaderboard("LEADERBOARD_SCORE_ID", 100, false);
        run.until(top::isDone);
        // Asking for 100 entries yields 25, with the player first at 1200.
        assertEquals(25, top.get().size);
        assertEquals(PlayGames.player.getDisplayName(), top.get().first().getName());
        assertEquals(1200, top.get().first().getScore());
        var mine = run.platform.loadLeaderboard("LEADERBOARD_SCORE_ID", 0, true);
        run.until(mine::isDone);
        // A local load with max 0 still gives one entry.
        assertEquals(1, mine.get().size);

        // With no screen set, the future completes with null instead of entries.
        GameContext.screen = null;
        var none = run.platform.loadLeaderboard("LEADERBOARD_SCORE_ID", 5, false);
        run.until(none::isDone);
        assertNull(none.get());
        run.stop();

        AppRun.reset();
        // A non-store install submits neither achievements nor scores.
        run = new AppRun(false);
        run.platform.unlockAchievements(country);
        run.frames(1);
        assertTrue("only store installs submit", LeaderboardsClient.boards.isEmpty() && AchievementsClient.unlocked.isEmpty());
        run.stop();
    }

    @Test
    public void missingPlayServicesAreAskedForOnLoad() throws Exception {
        var run = new AppRun();
        // until() waits for the Play Services check to mark online services available.
        run.until(() -> OnlineServices.available);
        assertTrue(OnlineServices.available);
        run.stop();

        AppRun.reset();
        // Services are missing and cannot be installed. A load then fails sign-in, the error
        // dialog is shown for SERVICE_MISSING, and the last analytics event records the code.
        GoogleApiAvailability.status      = ConnectionResult.SERVICE_MISSING;
        GoogleApiAvailability.installable = false;
        run = new AppRun();
        try (var server = new GameServerStandIn()) {
            Settings.server = server.address();
            assertEquals(GameError.UNABLE_TO_AUTH_GOOGLE, load(run));
        }
        assertEquals(ConnectionResult.SERVICE_MISSING, GoogleApiAvailability.lastErrorDialog);
        var event = FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1);
        assertEquals("no_google_services", event.first);
        assertEquals(ConnectionResult.SERVICE_MISSING, event.second.getInt("error"));
        run.stop();
    }

    @Test
    public void errorsLoggerExecutorAndBackground() throws Exception {
        var run = new AppRun();
        assertTrue(Gdx.app.getApplicationLogger() instanceof GameLogger);
        // onError posts a toast to the UI thread, hence the idle(). OutOfMemoryError shows
        // OUT_OF_MEMORY, and other throwables show their simple class name and message.
        run.platform.onError(new OutOfMemoryError());
        shadowOf(getMainLooper()).idle();
        assertEquals(GameError.OUT_OF_MEMORY.toString(), ShadowToast.getTextOfLatestToast());
        run.platform.onError(new IllegalStateException("boom"));
        shadowOf(getMainLooper()).idle();
        assertEquals("IllegalStateException: boom", ShadowToast.getTextOfLatestToast());

        var ranOn = new AtomicReference<Thread>();
        // execute, called from another thread, runs the task on the main looper's thread.
        var poster = new Thread(() -> run.platform.execute(() -> ranOn.set(Thread.currentThread())));
        poster.start();
        poster.join();
        shadowOf(getMainLooper()).idle();
        assertSame(getMainLooper().getThread(), ranOn.get());

        // Loading ads are built once consent is given; in the background they are not loaded
        MobileAds.failLoads = true;
        // Loads fail while the app is in front and would succeed after stop. After 3.5 s the ready
        // future is still NO_AD, because nothing loads in the background.
        run.platform.requestAds(true);
        run.frames(1);
        run.stop();
        MobileAds.failLoads = false;
        Thread.sleep(3500);
        shadowOf(getMainLooper()).idle();
        assertSame(Platform.NO_AD, run.platform.getAdReadyFuture());

        run.platform.dispose();
        // After dispose, execute must drop the task; if it ran, the idle below would reach fail().
        run.platform.execute(() -> fail("ran after dispose"));
        shadowOf(getMainLooper()).idle();
    }
}
