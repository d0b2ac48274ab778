// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games;

import android.app.Activity;
import com.google.android.gms.tasks.*;
import java.util.concurrent.Callable;

public final class PlayGames {
    /** The signed-in player; tests may swap it. */
    public static Player player = new Player("g07341298563140227", "Commander Wilhelmina Ashbury");

    public static PlayersClient getPlayersClient(Activity a) { return new PlayersClient(); }
    public static GamesSignInClient getGamesSignInClient(Activity a) { return new GamesSignInClient(); }
    public static LeaderboardsClient getLeaderboardsClient(Activity a) { return new LeaderboardsClient(); }
    public static AchievementsClient getAchievementsClient(Activity a) { return new AchievementsClient(); }
    public static SnapshotsClient getSnapshotsClient(Activity a) { return new SnapshotsClient(); }

    /** Runs c as a finished task; fails when nobody is signed in. */
    static <T> Task<T> call(Callable<T> c) {
        try {
            if (!GamesSignInClient.signedIn || player == null) throw new Exception("Not signed in");
            return Tasks.forResult(c.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
