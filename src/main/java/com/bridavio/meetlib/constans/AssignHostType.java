/*
 * Host handover kinds, where each string value matches its constant name.
 */
package com.bridavio.meetlib.constans;

public enum AssignHostType {
    hostPassToParticipant("hostPassToParticipant"),
    hostLeave("hostLeave"),
    getbackHost("getbackHost");

    public String value;

    AssignHostType(String value) {
        this.value = value;
    }
}
