package org.qtproject.qt.android.bindings;

import android.app.Activity;

/**
 * Stand-in for Qt's QtActivity, which loads the Qt runtime and the game's native libraries. Here it
 * is a plain Activity, so that MyQtActivity can be started without the Qt runtime.
 */
public class QtActivity extends Activity {
}
