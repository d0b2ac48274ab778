// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games.leaderboard;

import java.util.*;

public class LeaderboardScoreBuffer implements Iterable<LeaderboardScore> {
    private final List<LeaderboardScore> scores;

    public LeaderboardScoreBuffer(List<LeaderboardScore> scores) { this.scores = scores; }
    public int getCount() { return scores.size(); }
    @Override public Iterator<LeaderboardScore> iterator() { return scores.iterator(); }
}
