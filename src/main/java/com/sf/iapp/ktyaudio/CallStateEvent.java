/*
 * EventBus event carrying one name; the telephony listeners post it with "callStateOffhook".
 */
package com.sf.iapp.ktyaudio;

public class CallStateEvent {
    private String eventName;

    public String getEventName() {
        return eventName;
    }

    public CallStateEvent(String eventName) {
        this.eventName = eventName;
    }
}
