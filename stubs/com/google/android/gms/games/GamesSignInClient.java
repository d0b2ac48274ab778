// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games;

import com.google.android.gms.tasks.*;

public class GamesSignInClient {
    /** False: not authenticated, sign-in fails, every Play Games call fails. */
    public static boolean signedIn = true;

    public Task<AuthenticationResult> isAuthenticated() { return Tasks.forResult(new AuthenticationResult(signedIn)); }
    public Task<AuthenticationResult> signIn() { return isAuthenticated(); }

    public Task<String> requestServerSideAccess(String clientId, boolean forceRefresh) {
        return PlayGames.call(() -> "token:" + clientId + ":" + PlayGames.player.getPlayerId());
    }
}
