/*
 * Process-wide singleton that holds the state of the current voice call and drives its side
 * effects: audio routing, the ringtone sound pool, the ongoing-call notification, the float window
 * and a one-second elapsed-time timer. init must be called with a Context before routing or
 * releaseHelpDesk use it, because context is otherwise null. KtCallListener moves the call forward
 * through onCallAccepted and setCallState and ends it with reset. reset returns the fields to
 * their starting values and asks the audio engine to hang up. The telephony listeners read
 * isCallActive to decide whether a phone call should reroute audio or end the voice call.
 */
package com.sf.iapp.ktyaudio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.sdk.KTAudioEngine;
import com.sf.iapp.device.AudioRouter;
import com.sf.iapp.device.CallNotificationHelper;
import com.sf.iapp.device.EventBroadcaster;
import com.sf.iapp.helpdesk.floatwindow.FloatWindow;
import com.sf.iapp.helpdesk.floatwindow.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class CallVoiceManager {

    /**
     * Created on the first getInstance call and then kept in this static field for the life of the
     * process.
     */
    private static CallVoiceManager instance;
    private Context context;
    private boolean ready = true;
    private boolean speakerOn = false;
    private boolean answered = false;
    private String meetingId = "";
    private Timer timer;
    private int elapsedSeconds = 0;
    private SoundPool soundPool;
    private int soundId;
    /**
     * Plain string state. isCallActive counts ACCEPTED, RECONNECTING and CONNECTING as active, and
     * releaseHelpDesk treats anything but DISCONNECTED as a call still in progress.
     */
    private String callState = "DISCONNECTED";
    /**
     * Set when a member joins and cleared only by reset; reconnecting does not change it.
     */
    private boolean hasConnected = false;

    private CallVoiceManager() {

    }

    public static CallVoiceManager getInstance() {
        if (instance == null) {
            instance = new CallVoiceManager();
        }
        return instance;
    }

    /**
     * The pool allows one stream, so at most one sound plays at a time. From Lollipop on it uses
     * ringtone audio attributes; older releases use the system stream.
     */
    private void initSoundPool(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder().setAudioAttributes(attrs).setMaxStreams(1).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        }
    }

    public void onCallFailed(CallFailedModel callFailedModel) {
        Log.i("zzb", "eventbus callFailed code = " + callFailedModel.getCode() + " msg = " + callFailedModel.getMessage());
        callFailedModel.getCode();
    }

    /**
     * Runs when a member joins. It marks the call accepted and connected, then routes audio to the
     * speaker if speakerOn is set and to Bluetooth otherwise. It stops the ringtone, shows the
     * notification and starts counting seconds.
     */
    public void onCallAccepted() {
        setCallState("ACCEPTED");
        hasConnected = true;
        setAnswered(true);
        EventBroadcaster.sendVoiceCallEvent();
        if (getInstance().isSpeakerOn()) {
            Log.i("zzb", "onMemberJoin 打开扬声器");
            AudioRouter.enableSpeaker(context);
        } else {
            Log.i("zzb", "onMemberJoin 关闭扬声器");
            AudioRouter.routeToBluetooth(context);
        }
        getInstance().stopRingtone();
        CallNotificationHelper.getInstance().show();
        startTimer();
    }

    public String getCallState() {
        return callState;
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public Context getContext() {
        return context;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void init(final Context context) {
        this.context = context;
        initSoundPool();
    }

    /**
     * Reapplies the current routing choice, using setSpeakerMode for the speaker case rather than
     * the enableSpeaker call in onCallAccepted. The phone listeners call it when a phone call goes
     * idle so the voice call gets its route back.
     */
    public void initSpeaker() {
        boolean isOpenSpeaker = getInstance().isSpeakerOn();
        Log.i("zzb", "initSpeaker isOpenSpeaker = " + isOpenSpeaker);
        if (isOpenSpeaker) {
            Log.i("zzb", "initSpeaker 打开扬声器");
            AudioRouter.setSpeakerMode(context);
        } else {
            Log.i("zzb", "initSpeaker 关闭扬声器");
            AudioRouter.routeToBluetooth(context);
        }
    }

    public boolean isConnected() {
        return hasConnected;
    }

    public boolean isCallActive() {
        return callState.equals("ACCEPTED") || callState.equals("RECONNECTING") || callState.equals("CONNECTING");
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /**
     * Clears local state first and asks the engine to hang up last, so an exception from the
     * engine is only logged after everything is reset. speakerOn is cleared before initSpeaker
     * runs, so a reset always routes audio to Bluetooth.
     */
    public void reset() {
        ready = true;
        speakerOn = false;
        answered = false;
        meetingId = "";
        setCallState("DISCONNECTED");
        hasConnected = false;
        stopTimer();
        stopRingtone();
        CallNotificationHelper.getInstance().cancel();
        FloatWindow.getInstance().dismiss();
        EventBroadcaster.sendFloatButtonVisibility(false);
        initSpeaker();
        try {
            // The hang-up result arrives through this callback, and both outcomes are only logged.
            KTAudioEngine.handup(new MeetCallBack<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    Log.i("zzb", "CallVoiceManager 挂断成功");
                }

                @Override
                public void onFailed(int code, String subErrorStr) {
                    Log.i("zzb", "CallVoiceManager onFailed挂断失败 code = " + code + " msg = " + subErrorStr);
                }
            });
        } catch (Exception e) {
            Log.e("zzb", "CallVoiceManager reset handup 失败 " + e.toString());
        }
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public void setMeetingId(String meetId) {
        this.meetingId = meetId;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    /**
     * Shows the float window only while callState is not DISCONNECTED and the network is
     * available.
     */
    public void releaseHelpDesk() {
        if (!callState.equals("DISCONNECTED") && NetworkUtil.isAvailable(context)) {
            //当前语音没有挂断，展示浮窗
            FloatWindow.getInstance().showFloatWindow();
        }
    }

    /**
     * Posts one CallEvent at once. Then each second the task adds one to elapsedSeconds and posts
     * the same event object again from the Timer's background thread. elapsedSeconds is not
     * cleared here, so after stopTimer and three ticks it reads 3.
     */
    public void startTimer() {
        final CallEvent event = new CallEvent();
        EventBus.getDefault().post(event);
        event.setTimerRunning(true);
        // A running timer is cancelled and replaced, so only one task ticks at a time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
                //发送通知
                EventBus.getDefault().post(event);
            }
        };
        // The first tick comes after 1000 ms and then every 1000 ms at a fixed rate, so a delayed
        // tick is made up by quicker ones.
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
    }

    /**
     * Before init the pool is null and this does nothing.
     */
    public void stopRingtone() {
        if(soundPool != null){
            soundPool.stop(soundId);
        }
    }

    /**
     * Cancelling and nulling the timer lets the next startTimer begin fresh. elapsedSeconds
     * returns to 0 even when no timer was running.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        elapsedSeconds = 0;
    }
}
