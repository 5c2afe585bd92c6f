/*
 * Wraps plain Runnables in single-use tasks and posts them to the task engine, either to the UI
 * thread or to the background pool. Several method names lead to the same operation. Each call
 * creates a new task with its own id, so posting the same Runnable twice runs it twice.
 */
package app.task.core;

/**
 * Static façade over the task engine. Its names are five operations: UI thread, UI thread delayed,
 * background, named serial lane (same name: run one after another, in order), background delayed.
 */
public class ThreadPoolUtil {

    /**
     * Task whose doTask only runs the given Runnable, on whatever thread the task was posted to.
     */
    private static final class RunnableTask extends Task {
        private final Runnable runnable;

        RunnableTask(Runnable runnable, String name) {
            super(name);
            this.runnable = runnable;
        }

        @Override
        public void doTask() {
            runnable.run();
        }
    }

    /**
     * A delay of 0 or less makes the scheduler run the task at once; a larger value is in
     * milliseconds, because it is passed to Handler.postDelayed.
     */
    private static Task task(Runnable runnable, String name, int delay) {
        return new RunnableTask(runnable, name).updateDelay(delay);
    }

    // UI thread

    public static void runOnUiThread(Runnable runnable) {
        // postUI sets the running thread to UI before posting, so the scheduler sends this task to
        // the main looper.
        task(runnable, null, 0).postUI();
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void post(Runnable runnable) {
        runOnUiThread(runnable);
    }

    // UI thread, delayed

    public static void runOnUiThreadDelayed(Runnable runnable, int delay) {
        // For example, a delay of 500 makes the scheduler hold the task on the main handler for
        // 500 ms, then run it on the UI thread.
        task(runnable, null, delay).postUI();
    }

    public static void postDelayed(Runnable runnable, int delay) {
        runOnUiThreadDelayed(runnable, delay);
    }

    public static void runDelayed(Runnable runnable, int delay) {
        runOnUiThreadDelayed(runnable, delay);
    }

    // background

    public static void execute(Runnable runnable) {
        task(runnable, null, 0).postAsync();
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void executeAsync(Runnable runnable) {
        execute(runnable);
    }

    // named serial lane

    public static void execute(Runnable runnable, String name) {
        // The name is both the task name and its serial group, so two calls with the same name run
        // one after the other, in posting order, on background threads.
        task(runnable, name, 0).setSerialGroupName(name).postAsync();
    }

    public static void executeByGroup(Runnable runnable, String name) {
        execute(runnable, name);
    }

    public static void executeByTag(Runnable runnable, String name) {
        execute(runnable, name);
    }

    public static void executeNamed(Runnable runnable, String name) {
        execute(runnable, name);
    }

    public static void runInNamedThread(Runnable runnable, String name) {
        execute(runnable, name);
    }

    public static void runOnNamedThread(Runnable runnable, String name) {
        execute(runnable, name);
    }

    public static void runOnThread(Runnable runnable, String name) {
        execute(runnable, name);
    }

    // background, delayed

    public static void executeDelayed(Runnable runnable, int delay) {
        task(runnable, null, delay).postAsync();
    }
}
