/*
 * Keeps process-wide counters in atomics, so any thread can update them without locks; report
 * reads each counter separately and writes the line to both logs.
 */
package app.task.core.stats;

import java.util.concurrent.atomic.AtomicLong;

import jobs.logging.LogManager;
import jobs.util.LogUtils2;

/**
 * Counts the tasks the engine ran and reports the counts.
 */
public class TaskStats {
    private static final String TAG = "TaskStats";
    private static final AtomicLong run = new AtomicLong();
    private static final AtomicLong failed = new AtomicLong();
    private static final AtomicLong cancelled = new AtomicLong();
    private static final AtomicLong costMillis = new AtomicLong();

    public static void record(boolean isCancelled, boolean isFailed, long cost) {
        // A cancelled task counts only here: record(true, true, 50) adds 1 to cancelled and leaves
        // run, failed and cost unchanged.
        if (isCancelled) {
            cancelled.incrementAndGet();
            return;
        }
        run.incrementAndGet();
        if (isFailed) {
            failed.incrementAndGet();
        }
        // The cost is added for failed runs too, so it is the total time of all non-cancelled
        // runs.
        costMillis.addAndGet(cost);
    }

    public static String report() {
        String text = "tasks run=" + run.get() + " failed=" + failed.get() + " cancelled=" + cancelled.get()
                + " cost=" + costMillis.get() + "ms";
        LogUtils2.info(TAG, text);
        LogManager.debug(TAG, text);
        return text;
    }
}
