/*
 * Immutable pair of an error code and message from a failed call. KtCallListener builds it and
 * hands it to the event, the manager and analytics.
 */
package com.sf.iapp.ktyaudio;

public class CallFailedModel {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }


    public String getMessage() {
        return message;
    }

    public CallFailedModel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Fields print as code=... and msg='...'; a null message appears as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "KtCallFailedModel{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
