// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rank, score;
    private final String holder;

    public LeaderboardScore(long rank, String holder, long score) { this.rank = rank; this.holder = holder; this.score = score; }
    public long getRank() { return rank; }
    public String getScoreHolderDisplayName() { return holder; }
    public long getRawScore() { return score; }
}
