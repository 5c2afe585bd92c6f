/*
 * Builds a caller trace from the current stack: msg, a space, the last frame that mentions
 * subModule, a newline, then one line per remaining frame.
 */
package jobs.util;

public class StackTraceUtils {
    public static String buildStackTrace(String msg, String subModule) {
        String taskFrom = "";

        Throwable e = new Throwable();
        StackTraceElement[] ste = e.getStackTrace();
        if (ste == null) return taskFrom;
        StringBuilder stackTrace = new StringBuilder();
        StackTraceElement local = null;
        // Frames that mention subModule are held back, and the last one wins. Frames starting with
        // android., java. or com.android. are skipped. If no frame matches, the text null appears
        // after msg.
        for (StackTraceElement naming : ste) {
            if (String.valueOf(naming).contains(subModule)) {
                local = naming;
            } else if (String.valueOf(naming).startsWith("android.")
                    || String.valueOf(naming).startsWith("java.")
                    || String.valueOf(naming).startsWith("com.android.")) {
            } else {
                stackTrace.append(naming).append('\n');
            }
        }
        stackTrace.insert(0, '\n');
        stackTrace.insert(0, local);
        stackTrace.insert(0, " ");
        stackTrace.insert(0, msg);
        taskFrom = stackTrace.toString();
        return taskFrom;
    }
}
