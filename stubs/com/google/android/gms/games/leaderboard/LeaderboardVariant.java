// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
    int TIME_SPAN_WEEKLY = 1, TIME_SPAN_ALL_TIME = 2, COLLECTION_PUBLIC = 0;
}
