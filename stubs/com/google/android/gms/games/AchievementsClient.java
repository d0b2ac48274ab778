// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games;

import java.util.*;

/** Unlocks achievements for the signed-in player. */
public class AchievementsClient {
    /** Ids unlocked so far. */
    public static final Set<String> unlocked = new HashSet<>();

    public void unlock(String id) { PlayGames.call(() -> unlocked.add(id)); }
}
