/*
 * Handles phone-call states the same way as PhoneCallStateListener, but through the
 * TelephonyCallback API, whose callback receives only the state and no number. Idle reapplies
 * routing during an active voice call, ringing reads the volume, and off-hook posts
 * callStateOffhook and resets the call. Both listeners act on the same CallVoiceManager singleton.
 */
package com.sf.iapp.ktyaudio;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sf.iapp.device.AudioRouter;

import org.greenrobot.eventbus.EventBus;

public class TelephonyStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    @Override
    public void onCallStateChanged(int state) {
        Log.i("zzb", "AndroidSTelephonyCallback state = " + state);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (CallVoiceManager.getInstance().isCallActive()) {
                    CallVoiceManager.getInstance().initSpeaker();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Log.i("zzb", " 来电的音量 = ");
                AudioRouter.getInitialVolume(CallVoiceManager.getInstance().getContext());
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // The event is posted before reset, so subscribers learn why the call ended before
                // its state is cleared.
                if (CallVoiceManager.getInstance().isCallActive()) {
                    CallStateEvent callStateEvent = new CallStateEvent("callStateOffhook");
                    EventBus.getDefault().post(callStateEvent);
                    //此时拨打电话，挂断当前通讯，恢复原界面
                    CallVoiceManager.getInstance().reset();
                }
                break;
        }
    }
}
