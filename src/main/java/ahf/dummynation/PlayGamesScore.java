/*
 * Adapts a Play Games leaderboard score to the game's LeaderboardEntry and reads rank, holder
 * display name and raw score from it on each call.
 */
package ahf.dummynation;

import com.google.android.gms.games.leaderboard.LeaderboardScore;

import platform.LeaderboardEntry;

/** A Play Games leaderboard score as the game's leaderboard entry. */
class PlayGamesScore implements LeaderboardEntry {

    private final LeaderboardScore score;

    PlayGamesScore(LeaderboardScore score) {
        this.score = score;
    }

    @Override
    public long getRank() {
        return score.getRank();
    }

    @Override
    public String getName() {
        return score.getScoreHolderDisplayName();
    }

    @Override
    public long getScore() {
        // The raw score is the plain long value, not the formatted display string.
        return score.getRawScore();
    }
}
