// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games;

import java.util.*;

public class AchievementsClient {
    /** Ids unlocked so far. */
    public static final Set<String> unlocked = new HashSet<>();

    public void unlock(String id) { PlayGames.call(() -> unlocked.add(id)); }
}
