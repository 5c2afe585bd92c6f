/*
 * Static tag-based logging that forwards to an installed Logger2 with level 1 for info and 2 for
 * error. Without one, it falls back to android.util.Log.
 */
package jobs.util;

import android.util.Log;

import jobs.logging.Logger2;

/**
 * 日志打印分类
 */
public class LogUtils2 {
    static Logger2 logger;

    /**
     * Info.
     *
     */
    public static void info(String tag, Object... messages) {
        if (logger != null) {
            logger.log(1, tag, messages);
        } else if (messages != null && messages.length > 0) {
            for (Object msg : messages) {
                // The fallback writes each message as its own Log.d line through toString, so a
                // null element is not supported.
                Log.d(tag, msg.toString());
            }
        }

    }

    /**
     * Error.
     */
    public static void error(String tag, Object... messages) {
        if (logger != null) {
            logger.log(2, tag, messages);
        } else if (messages != null && messages.length > 0) {
            for (Object msg : messages) {
                Log.e(tag, msg.toString());
            }
        }
    }


    /**
     * Is debuggable boolean.
     */
    public static boolean isDebuggable() {
        // With no logger, debugging is reported as off. This also disables the duplicate-task
        // exception in TaskQueue and stack printing in ExceptionUtils.
        if (logger != null) {
            return logger.isDebuggable();
        }
        return false;
    }


    public static void setLogger(Logger2 logger) {
        LogUtils2.logger = logger;
    }
}
