package com.google.android.gms.games;

import android.content.Context;

/** Stand-in for the Play Games SDK's initialisation: it is kept. */
public final class PlayGamesSdk {
    private static boolean initialized;

    private PlayGamesSdk() {}

    public static void initialize(Context context) { initialized = true; }

    public static boolean isInitialized() { return initialized; }
}
