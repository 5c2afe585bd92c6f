// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel (the Flutter embedding is not served and
// its host cannot run here). Only the reply side that the launchers call: Result.success and Result.error.
package io.flutter.plugin.common;

public class MethodChannel {

    /**
     * The host's end of one method call: the launchers answer it once.
     */
    public interface Result {
        /**
         * Flutter's Result also declares notImplemented(), which this stub leaves out.
         */
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }
}
