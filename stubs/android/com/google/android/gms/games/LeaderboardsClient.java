package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Games SDK's leaderboards: it keeps the best score of each leaderboard and
 * answers the Intent of the leaderboards screen; signed out, that fails.
 */
public final class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    private static Map<String, Long> bestScores;

    LeaderboardsClient() {}

    public void submitScore(String leaderboardId, long score) {
        if (bestScores == null) bestScores = new HashMap<>();
        // The larger score is always kept, while a Play Games leaderboard may be set so that
        // smaller scores rank higher.
        bestScores.merge(leaderboardId, score, Math::max);
    }

    /** The best score submitted to the leaderboard, or null when none was. */
    public Long getBestScore(String leaderboardId) {
        return bestScores == null ? null : bestScores.get(leaderboardId);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return PlayGames.intentTask(new Intent(ACTION_SHOW_LEADERBOARDS).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return PlayGames.intentTask(new Intent(ACTION_SHOW_LEADERBOARDS));
    }
}
