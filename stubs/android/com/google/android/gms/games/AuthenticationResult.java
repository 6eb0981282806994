package com.google.android.gms.games;

/** Stand-in for the Play Games SDK's answer to a sign-in check. */
public final class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() { return authenticated; }
}
