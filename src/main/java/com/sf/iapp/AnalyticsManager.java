package com.sf.iapp;

import android.util.Log;

import java.util.Map;

/**
 * The app's analytics bridge: call results and events are written to the log under one tag.
 */
public class AnalyticsManager {

    private static final String TAG = "Analytics";
    private static AnalyticsManager instance;

    private AnalyticsManager() {
    }

    /**
     * Created on first call; it holds no state, so every instance logs the same way.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * @param result -1 the call failed, 0 hung up here, 1 the other side left
     */
    public void reportCallResult(int result, int code, String message) {
        Log.i(TAG, "callResult result = " + result + " code = " + code + " msg = " + message);
    }

    public void trackEvent(String event, Map<String, Object> params) {
        // A null map logs only the event name; otherwise the map's toString follows it.
        Log.i(TAG, "event " + event + (params == null ? "" : " " + params));
    }

    public void logEvent(String event, Map<String, Object> params) {
        // Same output as trackEvent.
        trackEvent(event, params);
    }

    public void trackSendMsgFail(Map<String, Object> params) {
        trackEvent("send_msg_fail", params);
    }
}
