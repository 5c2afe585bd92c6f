/*
 * Routes throwables to an installed ExceptionHandler. Otherwise it logs the message through
 * LogUtils2 and, when debuggable, prints the stack trace.
 */
package jobs.util;

import jobs.callback.ExceptionHandler;

/**
 * The type Exception utils.
 */
public class ExceptionUtils {
    static String tag = "ExceptionUtils";
    private static ExceptionHandler exceptionHandler;

    /**
     * Handle exception.
     */
    public static void handleException(Throwable e) {
        // An installed handler takes over completely, so no logging or stack printing follows it,
        // even for null.
        if (exceptionHandler != null) {
            exceptionHandler.handle(e);
            return;
        }
        if (e != null && e.getMessage() != null) {
            LogUtils2.info(tag, e.getMessage());
        }
        if (e != null && LogUtils2.isDebuggable()) {
            e.printStackTrace();
        }
    }


    /**
     * Set exception handler.
     */
    public static void setExceptionHandler(ExceptionHandler handler) {
        exceptionHandler = handler;
    }


}
