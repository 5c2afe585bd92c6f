/*
 * Video states of a participant, where each string value matches its constant name.
 */
package com.bridavio.meetlib.constans;

public enum VideoStatus {
    active("active"),
    inactive("inactive");

    public String value;

    VideoStatus(String value) {
        this.value = value;
    }
}
