package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Play Games SDK's sign-in client. The player is signed out at first; signIn
 * stands for the player choosing an account.
 */
public final class GamesSignInClient {
    static boolean signedIn;

    GamesSignInClient() {}

    public Task<AuthenticationResult> isAuthenticated() {
        return Task.forResult(new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        // The player never cancels here, unlike Play Games' sign-in screen.
        signedIn = true;
        return isAuthenticated();
    }
}
