package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/** Stand-in for the Play Games SDK's entry point to its clients. */
public final class PlayGames {
    /** The status code of a call that needs a signed-in player. */
    public static final int SIGN_IN_REQUIRED = 4;

    private PlayGames() {}

    public static GamesSignInClient getGamesSignInClient(Activity activity) { return new GamesSignInClient(); }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) { return new LeaderboardsClient(); }

    public static AchievementsClient getAchievementsClient(Activity activity) { return new AchievementsClient(); }

    static Task<Intent> intentTask(Intent intent) {
        if (GamesSignInClient.signedIn) return Task.forResult(intent);
        return Task.forException(new ApiException(SIGN_IN_REQUIRED, "Sign in required"));
    }
}
