/*
 * Immutable op, path and value triple set once by the constructor and read through getters;
 * PublishRequestBean reuses it unchanged through its super call.
 */
package com.bridavio.meetlib.http.request;

/**
 * One JSON-patch operation on a stream, e.g. ("replace", "/media/audio/status", "inactive").
 */
public class UpdateAudioBean {
    private String op;
    private String path;
    private String value;

    public UpdateAudioBean(String op, String path, String value) {
        this.op = op;
        this.path = path;
        this.value = value;
    }

    public String getOp() {
        return op;
    }

    public String getPath() {
        return path;
    }

    public String getValue() {
        return value;
    }
}
