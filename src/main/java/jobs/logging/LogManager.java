/*
 * Static facade over a single Logger2. Every call forwards to the installed logger and does
 * nothing until setLogger supplies one.
 */
package jobs.logging;

import java.util.UUID;

public class LogManager {

    private static Logger2 logger;

    public static void setLevel(int level) {
        if (logger != null) {
            logger.setLevel(level);
        }
    }

    /**
     * Installing a logger immediately logs a freshly generated random UUID through it. Passing
     * null turns off all forwarding.
     */
    public static void setLogger(Logger2 log) {
        logger = log;
        LogManager.debug(UUID.randomUUID());
    }


    public static void flush() {
        if (logger != null)
            logger.flush();
    }

    /**
     * log信息. 有log输出等级.
     *
     */
    public static void debug(Object... messages) {
        if (logger != null) {
            logger.debug(messages);
        }
    }


    /**
     * Logs the exception message, then one error line per frame. For example, a 30-frame trace
     * produces 13 error calls: the message plus frames 0 to 11.
     */
    public static void printException(final Throwable e) {
        if (e == null || logger == null) return;
        logger.error(e.getMessage());
        StackTraceElement[] ste = e.getStackTrace();
        if (ste == null) return;
        // only the first 12 frames are logged
        final int max = ste.length > 12 ? 12 : ste.length;
        for (int i = 0; i < max; i++) {
            StackTraceElement naming = ste[i];
            logger.error(naming.toString());
        }
    }


    /**
     * 错误显示.
     *
     */
    public static void error(final Object... messages) {
        if (logger != null) {
            logger.error(messages);
        }
    }


}
