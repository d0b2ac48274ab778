// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games;

public class Player {
    private final String id, name;

    public Player(String playerId, String displayName) { id = playerId; name = displayName; }
    public String getPlayerId() { return id; }
    public String getDisplayName() { return name; }
}
