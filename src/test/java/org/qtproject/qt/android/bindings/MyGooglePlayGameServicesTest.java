/*
 * Checks MyGooglePlayGameServices signed in and signed out. Signed out, scores and achievements
 * are dropped and the achievements and leaderboard screens show their error text in a dialog.
 * Signed in, scores and unlocks reach PlayGames and the screens start for a result with the
 * asserted request codes. Forcing the logged-in flag without a real sign-in makes the screen
 * requests fail and shows the status error.
 */
package org.qtproject.qt.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.renvivia.mahjong.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyGooglePlayGameServicesTest extends GameTestBase {
    private String latestDialogMessage() {
        // Reads the message of the newest alert dialog; there must be one, or getLatestAlertDialog
        // gives nothing to read.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void signIn() {
        // logIn without a prior init only creates the instance, as a later test shows, so init
        // comes first. init is called again after logIn before isLoggedIn is checked.
        MyGooglePlayGameServices.initGooglePlayGameServices();
        MyGooglePlayGameServices.logIn();
        MyGooglePlayGameServices.initGooglePlayGameServices();
    }

    @Test
    public void signedOutScoresAndAchievementsAreDroppedAndScreensShowTheErrorText() {
        MyGooglePlayGameServices.initGooglePlayGameServices();
        assertFalse(MyGooglePlayGameServices.isLoggedIn());

        MyGooglePlayGameServices.submitScore("board", 100);
        MyGooglePlayGameServices.unLockAchivement("first_win");
        // No score and no unlock were recorded, because the user is signed out.
        assertNull(PlayGames.getLeaderboardsClient(activity).getBestScore("board"));
        assertFalse(PlayGames.getAchievementsClient(activity).isUnlocked("first_win"));

        MyGooglePlayGameServices.showAchievements();
        assertEquals(activity.getString(R.string.achievements_exception), latestDialogMessage());
        MyGooglePlayGameServices.showLeaderboard("board");
        assertEquals(activity.getString(R.string.leaderboards_exception), latestDialogMessage());
        // Only dialogs were shown; no screen was started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void logInBeforeInitOnlyInitialises() {
        MyGooglePlayGameServices.logIn();
        // The instance exists but no sign-in happened.
        assertNotNull(MyGooglePlayGameServices.m_instance);
        MyGooglePlayGameServices.initGooglePlayGameServices();
        assertFalse(MyGooglePlayGameServices.isLoggedIn());
    }

    @Test
    public void signedInScoresAndAchievementsReachTheService() {
        signIn();
        assertTrue(MyGooglePlayGameServices.isLoggedIn());

        MyGooglePlayGameServices.submitScore("board", 100);
        // 40 is lower than 100, so the best score stays 100.
        MyGooglePlayGameServices.submitScore("board", 40);
        MyGooglePlayGameServices.unLockAchivement("first_win");
        assertEquals(Long.valueOf(100), PlayGames.getLeaderboardsClient(activity).getBestScore("board"));
        assertTrue(PlayGames.getAchievementsClient(activity).isUnlocked("first_win"));
    }

    @Test
    public void signedInTheScreensAreStartedForAResult() {
        signIn();
        MyGooglePlayGameServices.showLeaderboard("board");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The leaderboard screen uses request code 9004 and achievements use 9003, as asserted
        // below.
        assertEquals(9004, started.requestCode);
        assertEquals("board", started.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));

        // An empty id still opens the screen but adds no leaderboard id extra.
        MyGooglePlayGameServices.showLeaderboard("");
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9004, started.requestCode);
        assertFalse(started.intent.hasExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));

        MyGooglePlayGameServices.showAchievements();
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9003, started.requestCode);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, started.intent.getAction());
    }

    @Test
    public void aFailingScreenRequestShowsTheStatusError() {
        MyGooglePlayGameServices.initGooglePlayGameServices();
        // Sets the flag without signing in, so the screen request fails and its error dialog is
        // shown.
        MyGooglePlayGameServices.isLoggedIn = true;
        MyGooglePlayGameServices.showLeaderboard("board");
        String message = latestDialogMessage();
        // The message starts with the error text followed by " (status " and the code, and
        // contains the exception's name.
        assertTrue(message, message.startsWith(activity.getString(R.string.leaderboards_exception) + " (status " + PlayGames.SIGN_IN_REQUIRED + ")"));
        assertTrue(message, message.contains("ApiException"));

        MyGooglePlayGameServices.showAchievements();
        assertTrue(latestDialogMessage().startsWith(activity.getString(R.string.achievements_exception) + " (status "));
    }
}
