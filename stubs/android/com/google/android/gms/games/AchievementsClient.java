package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Play Games SDK's achievements: it keeps the unlocked ids and answers the Intent
 * of the achievements screen; signed out, that fails.
 */
public final class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    private static Set<String> unlocked;

    AchievementsClient() {}

    public void unlock(String achievementId) {
        if (unlocked == null) unlocked = new HashSet<>();
        unlocked.add(achievementId);
    }

    public boolean isUnlocked(String achievementId) { return unlocked != null && unlocked.contains(achievementId); }

    public Task<Intent> getAchievementsIntent() {
        return PlayGames.intentTask(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
