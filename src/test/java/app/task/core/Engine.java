package app.task.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import jobs.callback.ConfigBuilder;
import org.robolectric.RuntimeEnvironment;

/** Test support: sets the engine up as ConferenceOperation.initTaskManager does, and bounded waits. */
public final class Engine {
    /**
     * Static helpers only.
     */
    private Engine() {
    }

    public static void init() {
        // Serial, not concurrent, timeout 3000, queue of 100, priority 1. TaskManagerTest checks
        // the queue size of 100.
        ConfigBuilder builder = TaskManager.createConfig();
        builder.configureConcurrent(false);
        builder.configureDebug(true);
        builder.configureTimeout(3000);
        builder.configureSerial(true);
        builder.configureQueueSize(100);
        builder.configurePriority(1);
        builder.initialize(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper and lets background threads work until the condition holds (5 s at most). */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 5 s of wall time and returns false rather than throwing, so callers
        // assert on the result.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Runs what is due on the main looper without moving the clock. The short sleep gives
            // worker threads time.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(5);
        }
        return false;
    }

    /** Moves the clock on (main and background loopers share it). */
    public static void advance(int ms) {
        // Advances the clock and runs the main-looper tasks that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
