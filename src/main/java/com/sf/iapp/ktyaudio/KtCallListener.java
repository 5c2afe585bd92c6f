/*
 * Receives call callbacks from the meeting library and turns each one into an EventBus CallEvent
 * named after the callback, then updates CallVoiceManager and analytics. callEnded and
 * onMemberLeave both end by calling reset, onMemberJoin marks the call accepted, and
 * onReconnecting sets the state to RECONNECTING. The three post helpers differ only in the extra
 * payload they attach.
 */
package com.sf.iapp.ktyaudio;

import android.util.Log;

import com.bridavio.meetlib.callback.KtListener;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.sf.iapp.AnalyticsManager;

import org.greenrobot.eventbus.EventBus;

public class KtCallListener implements KtListener {

    //会议被挂断
    @Override
    public void callEnded() {
        Log.i("zzb", "MyKtListener callEnded");
        // The event goes out before reset clears the manager state.
        postEvent("callEnded");
        CallVoiceManager.getInstance().reset();
    }

    //会议失败
    @Override
    public void callFailed(int code, String error) {
        Log.i("zzb", "MyKtListener callFailed code = " + code + " msg = " + error);
        CallFailedModel failedModel = new CallFailedModel(code, error);
        postFailedEvent("callFailed", failedModel);
        CallVoiceManager.getInstance().onCallFailed(failedModel);
        // A failure is reported as result -1 with the library's code and message; onMemberLeave
        // reports 1, 0 and null instead.
        AnalyticsManager.getInstance().reportCallResult(-1, failedModel.getCode(), failedModel.getMessage());
    }

    @Override
    public void onMemberJoin(MeetPersonBean meetPersonBean) {
        Log.i("zzb", "MyKtListener onMemberJoin conferencePersonBean = " + meetPersonBean);
        postMemberEvent("onMemberJoin", meetPersonBean);
        // The other side joining is what marks the call as answered, which starts routing and the
        // timer.
        CallVoiceManager.getInstance().onCallAccepted();
        AnalyticsManager.getInstance().trackEvent("voice_start_talk", null);
    }

    @Override
    public void onMemberLeave(MeetPersonBean meetPersonBean) {
        Log.i("zzb", "MyKtListener onMemberLeave conferencePersonBean = " + meetPersonBean);
        // Analytics is recorded before reset hangs up the engine and clears the call state.
        AnalyticsManager.getInstance().reportCallResult(1, 0, null);
        postMemberEvent("onMemberLeave", meetPersonBean);
        CallVoiceManager.getInstance().reset();
    }

    @Override
    public void onNetworkDisconnect() {
        Log.i("zzb", "MyKtListener onNetworkDisconnect 网络断开");
        // Network loss only posts the event; callState is left unchanged until onReconnecting sets
        // RECONNECTING.
        postEvent("onNetworkDisconnect");
    }

    @Override
    public void onReconnectSuccess() {
        Log.i("zzb", "MyKtListener onReconnectSuccess 网络重连成功");
        // callState is not set back to ACCEPTED here, so it stays RECONNECTING, which isCallActive
        // still counts as active.
        postEvent("onReconnectSuccess");
    }

    @Override
    public void onReconnecting() {
        Log.i("zzb", "MyKtListener onReconnecting 网络重连中");
        postEvent("onReconnecting");
        CallVoiceManager.getInstance().setCallState("RECONNECTING");
    }

    /**
     * Each helper builds a new event with active set, so subscribers can tell listener events from
     * the timer's ticks, which leave active false.
     */
    private void postEvent(String eventName) {
        CallEvent mEvent = new CallEvent();
        mEvent.setActive(true);
        mEvent.setEventName(eventName);
        EventBus.getDefault().post(mEvent);
    }

    private void postMemberEvent(String eventName, MeetPersonBean meetPersonBean) {
        CallEvent mEvent = new CallEvent();
        mEvent.setActive(true);
        mEvent.setEventName(eventName);
        mEvent.setPersonBean(meetPersonBean);
        EventBus.getDefault().post(mEvent);
    }

    private void postFailedEvent(String eventName, CallFailedModel callFailedModel) {
        CallEvent mEvent = new CallEvent();
        mEvent.setActive(true);
        mEvent.setEventName(eventName);
        mEvent.setFailedModel(callFailedModel);
        EventBus.getDefault().post(mEvent);
    }
}
