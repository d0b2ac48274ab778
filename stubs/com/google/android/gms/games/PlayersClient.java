// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() { return PlayGames.call(() -> PlayGames.player); }
}
