// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.*;
import com.google.android.gms.tasks.Task;
import java.util.*;

public class LeaderboardsClient {
    /** Board id -> player id -> best score (rank unused); tests may read or seed it. */
    public static final Map<String, Map<String, LeaderboardScore>> boards = new HashMap<>();

    /** One page of ranked scores. */
    public static class LeaderboardScores {
        private LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer s) { scores = s; }
        public LeaderboardScoreBuffer getScores() { return scores; }
        public void release() { scores = null; }
    }

    /**
     * Keeps each player's highest score, whatever the board's configured sort order.
     */
    public Task<Void> submitScoreImmediate(String id, long score) {
        return PlayGames.call(() -> {
            var p = PlayGames.player;
            boards.computeIfAbsent(id, k -> new HashMap<>()).merge(p.getPlayerId(), new LeaderboardScore(0,
                    p.getDisplayName(), score), (a, b) -> b.getRawScore() > a.getRawScore() ? b : a);
            return null;
        });
    }

    /**
     * Time span, collection and reload are ignored here, so every score counts as all-time and
     * public.
     */
    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String id, int span, int coll, int max, boolean reload) {
        return load(id, max, false);
    }

    /** Up to max scores around the player's, or the top ones if the player has none. */
    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String id, int span, int coll, int max, boolean reload) {
        return load(id, max, true);
    }

    private static Task<AnnotatedData<LeaderboardScores>> load(String id, int max, boolean centred) {
        return PlayGames.call(() -> {
            var board = boards.getOrDefault(id, Map.of());
            var ids = new ArrayList<>(board.keySet());
            ids.sort(Comparator.comparingLong((String k) -> -board.get(k).getRawScore()).thenComparing(k -> k));
            int me = centred ? ids.indexOf(PlayGames.player.getPlayerId()) : -1;
            int from = Math.max(0, Math.min(me - max / 2, ids.size() - max));
            var page = new ArrayList<LeaderboardScore>();
            for (int i = from; i < ids.size() && i < from + max; i++) {
                var s = board.get(ids.get(i));
                page.add(new LeaderboardScore(i + 1, s.getScoreHolderDisplayName(), s.getRawScore()));
            }
            return new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(page)));
        });
    }
}
