package app.task.core;

import app.task.core.jobs.debug.DebugSwitch;
import jobs.util.StackTraceUtils;

/**
 * Readies a task before it is handed to the scheduler and releases one taken out of the queue.
 */
public class TaskHelper {

    /**
     * Clears what a former run left and, in debug mode, records where the task was posted from.
     */
    public static void prepare(Task task) {
        // Reset so dependent tasks do not see a former run as finished and getResult does not
        // return a stale value.
        task.finished = false;
        task.result = null;
        if (DebugSwitch.isDebug()) {
            task.from = StackTraceUtils.buildStackTrace(task.getName(), "app.task.core");
        }
    }

    /**
     * A removed task is cancelled and drops what it holds, so it never runs.
     */
    public static void recycle(Task task) {
        // Cancelled first so that if the task still reaches TaskInfo.run, doTask is skipped.
        task.cancel();
        task.result = null;
        task.batch = null;
        // Same lock as dependsOn and isDependentsComplete.
        synchronized (task.dependencies) {
            task.dependencies.clear();
        }
    }
}
