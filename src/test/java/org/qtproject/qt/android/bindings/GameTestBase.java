/*
 * Robolectric base for the game tests. Before each test it puts every mutable static field of the
 * app's compiled classes back to its first-load value, resets GameNativeSide, and builds
 * MyQtActivity through its setup lifecycle. Subclasses drive later lifecycle steps through
 * controller and run main-looper work with idle or idleFor, which is how posted and delayed tasks
 * are reached.
 */
package org.qtproject.qt.android.bindings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MyQtActivity as Android would, in a fresh state: the static fields of the app and of the
 * stand-ins are put back as they were when first loaded, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Static across all tests in the JVM, so the scan runs once, on the first test, and later
     * tests only replay it.
     */
    private static final Map<Field, Object> initialStatics = new LinkedHashMap<>();
    protected ActivityController<MyQtActivity> controller;
    protected MyQtActivity activity;

    @Before
    public void startGame() throws Exception {
        // Must come before the activity is built, so the activity starts from first-load statics.
        restoreStatics();
        GameNativeSide.reset();
        controller = Robolectric.buildActivity(MyQtActivity.class).setup();
        activity = controller.get();
    }

    private static void restoreStatics() throws Exception {
        if (!initialStatics.isEmpty()) {
            // Replays the snapshot taken on the first run, skipping the scan.
            for (Map.Entry<Field, Object> entry : initialStatics.entrySet()) entry.getKey().set(null, entry.getValue());
            return;
        }
        // Relative to the working directory, so the tests expect to run where target/classes
        // exists.
        Path classes = Paths.get("target/classes");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : files) {
            // target/classes/a/b/C.class becomes a.b.C; nested classes keep their $ names, which
            // Class.forName accepts.
            String name = classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
            // Loaded with initialisation, so static initialisers have run and the values read
            // below are each class's first-load values.
            for (Field field : Class.forName(name, true, GameTestBase.class.getClassLoader()).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final and synthetic fields are skipped; only plain mutable statics are recorded.
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) continue;
                // Needed so that private statics can be read now and written back later.
                field.setAccessible(true);
                initialStatics.put(field, field.get(null));
            }
        }
    }

    protected static void idle() {
        // Runs every main-looper task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the clock forward by millis and runs every task that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
