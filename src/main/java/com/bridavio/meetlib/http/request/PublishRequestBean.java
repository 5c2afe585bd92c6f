package com.bridavio.meetlib.http.request;

/**
 * The same JSON-patch operation as UpdateAudioBean, e.g. ("add", "/info/inViews", "common").
 */
public class PublishRequestBean extends UpdateAudioBean {
    /**
     * Adds nothing to UpdateAudioBean; op, path and value pass through unchanged.
     */
    public PublishRequestBean(String op, String path, String value) {
        super(op, path, value);
    }
}
