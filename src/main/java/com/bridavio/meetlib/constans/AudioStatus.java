/*
 * Audio states of a participant, where each string value matches its constant name.
 */
package com.bridavio.meetlib.constans;

public enum AudioStatus{
    active("active"),
    inactive("inactive"),
    notConnect("notConnect");
    public String value;
    AudioStatus(String value){
        this.value = value;
    }
}
