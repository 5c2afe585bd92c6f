package app.task.core.jobs.debug;

/**
 * Global debug flag of the task engine (set by DefaultConfig.configureDebug).
 */
public class DebugSwitch {
    /**
     * volatile so pool threads reading it in TaskHelper.prepare see a change.
     */
    private static volatile boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
