/*
 * Mutable event object posted on EventBus to report call changes. KtCallListener fills in a name,
 * sets active and sometimes adds a failure model. CallVoiceManager's timer posts one shared
 * instance on each tick with timerRunning set.
 */
package com.sf.iapp.ktyaudio;

import com.bridavio.meetlib.model.MeetPersonBean;

public class CallEvent {
    private boolean active;
    private String eventName;
    /**
     * Set only by the callFailed path in KtCallListener, so it stays null for every other event.
     */
    private CallFailedModel failedModel;
    private boolean timerRunning;

    public CallFailedModel getFailedModel() {
        return failedModel;
    }

    public String getEventName() {
        return eventName;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isTimerRunning() {
        return timerRunning;
    }

    public void setFailedModel(CallFailedModel failedModel) {
        this.failedModel = failedModel;
    }

    public void setPersonBean(MeetPersonBean bean) {

    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTimerRunning(boolean timerRunning) {
        this.timerRunning = timerRunning;
    }
}
