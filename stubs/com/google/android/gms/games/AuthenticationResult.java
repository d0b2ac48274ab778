// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean ok;

    AuthenticationResult(boolean ok) { this.ok = ok; }
    public boolean isAuthenticated() { return ok; }
}
