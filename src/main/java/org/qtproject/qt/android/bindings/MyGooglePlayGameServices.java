/*
 * Connects the game to Google Play Games for sign-in, leaderboards and achievements.
 * initGooglePlayGameServices initializes the SDK, creates the sign-in client and checks whether
 * the player is already authenticated; the result reaches the shared volatile isLoggedIn flag
 * through onConnected or onDisconnected, which write it on the UI thread. That flag gates the
 * other operations: scores and unlocks are dropped while it is false, and the show methods display
 * a plain alert instead of the Play Games screens. Failures while fetching those screens go to
 * handleException, which shows a dialog with a status code. Every method uses
 * MyQtActivity.m_instance, so the activity must exist first.
 */
package org.qtproject.qt.android.bindings;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.renvivia.mahjong.R;

public class MyGooglePlayGameServices {
    /**
     * Volatile because it is written on the UI thread but read from whatever thread calls
     * submitScore, unLockAchivement or the show methods.
     */
    public static volatile boolean isLoggedIn = false;
    public static MyGooglePlayGameServices m_instance = null;
    public static GamesSignInClient mGamesSignInClient;

    // Requested REQUEST_CODES
    private static final int RC_UNUSED = 5001;
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request codes passed to startActivityForResult when opening the achievements and leaderboard
     * screens.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;

    public static void initGooglePlayGameServices() {
        if (m_instance==null) {
            m_instance = new MyGooglePlayGameServices();
        }
        // The SDK is initialized before the sign-in client is fetched from it.
        PlayGamesSdk.initialize(MyQtActivity.m_instance);

        mGamesSignInClient = PlayGames.getGamesSignInClient(MyQtActivity.m_instance);
        mGamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            // The && means getResult is read only from a successful task; a failed check counts as
            // not authenticated, and its exception is logged.
            boolean isAuthenticated =
                (task.isSuccessful() &&
                    task.getResult().isAuthenticated());
            if (isAuthenticated) {
                Log.d(MyConstants.LOG_TAG+"-MyGooglePlayGameServices", "isAuthenticated(): success");
                onConnected();
            } else {
                Log.d(MyConstants.LOG_TAG+"-MyGooglePlayGameServices", "isAuthenticated(): failure", task.getException());
                onDisconnected();
            }
        });


    }

    public static void logIn() {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(MyConstants.LOG_TAG+"-MyGooglePlayGameServices", "logIn(): connecting");
                // If the services were never initialized, the call only runs the silent
                // authentication check and returns without starting sign-in.
                if (m_instance == null) { 
                    initGooglePlayGameServices();
                    return;
                }
                try {
                    // The task returned by signIn is not observed here, so isLoggedIn changes only
                    // through the check in initGooglePlayGameServices.
                    mGamesSignInClient.signIn();
                } catch(Exception e) {
                    Log.d(MyConstants.LOG_TAG, "MyGooglePlayGameServices - MAJOR FAILURE to logIn");        
                }
            }
        });
    }

    public static boolean isLoggedIn() {
        return isLoggedIn;
    }

    public static void onStop() {
        // Only logs; no connection state is cleared.
        Log.d(MyConstants.LOG_TAG+"-MyGooglePlayGameServices", "onStop(): disconnecting");
    }

    public static void submitScore(String leaderboardId, int score) {
        // Scores submitted while not logged in are discarded, not queued.
        if (isLoggedIn()) {
            PlayGames.getLeaderboardsClient(MyQtActivity.m_instance).
                submitScore(leaderboardId, score);
        }
    }

    public static void unLockAchivement(String achievementId) {
        if (isLoggedIn()) {
            PlayGames.getAchievementsClient(MyQtActivity.m_instance).unlock(achievementId);
        }
    }

    public static void showAchievements() {
        if (isLoggedIn()) {
            PlayGames.getAchievementsClient(MyQtActivity.m_instance).
                getAchievementsIntent().
                addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // Starting the screen is posted to the UI thread, and its result returns
                        // to the activity under RC_ACHIEVEMENT_UI.
                        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyQtActivity.m_instance.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                            }
                        });
                    }
                }).
                addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleException(e, MyQtActivity.m_instance.getString(R.string.achievements_exception));
                    }
                });
        } else {
            // When logged out, the same achievements error text is shown as a plain alert with one
            // OK button.
            MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(MyQtActivity.m_instance).
                        setMessage(MyQtActivity.m_instance.getString(R.string.achievements_exception)).
                        setNeutralButton(android.R.string.ok, null).show();
                }
            });
        }
    }

    public static void showLeaderboard(String leaderboardId) {
        if (isLoggedIn()) {
            try {
                // A non-empty id opens that single leaderboard and an empty one opens the list of
                // all leaderboards; a null id throws when its length is read, which the outer
                // catch logs.
                if (leaderboardId.length() > 0) {
                    PlayGames.getLeaderboardsClient(MyQtActivity.m_instance).
                        getLeaderboardIntent(leaderboardId).
                        addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Failures starting the activity are logged rather than
                                        // propagated, so the caller is not interrupted.
                                        try {
                                            MyQtActivity.m_instance.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                        } catch(Exception e) {
                                            Log.d(MyConstants.LOG_TAG+"-MyGooglePlayGameServices", "FAILURE - showLeaderboard - onSuccess()");        
                                        }
                                    }
                                });
                    }}).
                    addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            handleException(e, MyQtActivity.m_instance.getString(R.string.leaderboards_exception));
                        }
                    });
                } else {
                    PlayGames.getLeaderboardsClient(MyQtActivity.m_instance).
                        getAllLeaderboardsIntent().
                        addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            MyQtActivity.m_instance.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                        } catch(Exception e) {
                                            Log.d(MyConstants.LOG_TAG+"-MyGooglePlayGameServices", "FAILURE - showLeaderboard - onSuccess()");        
                                        }
                                    }
                                });
                    }}).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            handleException(e, MyQtActivity.m_instance.getString(R.string.leaderboards_exception));
                        }
                    });
                }
            } catch(Exception e) {
                Log.d(MyConstants.LOG_TAG+"-MyGooglePlayGameServices", "FAILURE - TOP - showLeaderboard - onSuccess()");        
            }
        } else {
            MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(MyQtActivity.m_instance).
                        setMessage(MyQtActivity.m_instance.getString(R.string.leaderboards_exception)).
                        setNeutralButton(android.R.string.ok, null).show();
                }
            });
        }
    }

    /**
     * Handle a connection failure.
     * @param e an exception that's causing the failure (or null).
     * @param details Any details that are specific to this particular operation (or null).
     */
    private static void handleException(Exception e, String details) {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stays 0 unless e is an ApiException, e.g. an ApiException with code 4 puts 4 in
                // the message, while any other exception, or null, puts 0.
                int status = 0;
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    status = apiException.getStatusCode();
                }

                // The status_exception_error format receives details, status and the exception in
                // that order, so its format arguments must follow that order.
                String message = MyQtActivity.m_instance.getString(R.string.status_exception_error, details, status, e);

                new AlertDialog.Builder(MyQtActivity.m_instance).
                    setMessage(message).
                    setNeutralButton(android.R.string.ok, null).show();
            }
        
        });
    }

    private static void onConnected() {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(MyConstants.LOG_TAG+"-MyGooglePlayGameServices", "onConnected(): connected to Google APIs");
                // The flag changes only when this posted runnable runs, so a caller right after
                // the check completes can still see the old value.
                isLoggedIn = true;
            }
        
        });
    }

    private static void onDisconnected() {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(MyConstants.LOG_TAG+"-MyGooglePlayGameServices", "onDisconnected()");
                isLoggedIn = false;
            }
        
        });
    }

}
