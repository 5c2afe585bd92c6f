/*
 * Reacts to system phone-call states through PhoneStateListener so a cellular call does not clash
 * with the voice call. When the phone goes idle during an active voice call, audio routing is
 * reapplied. Ringing only reads the volume. Going off-hook posts a callStateOffhook event and
 * resets the voice call.
 */
package com.sf.iapp.ktyaudio;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sf.iapp.device.AudioRouter;

import org.greenrobot.eventbus.EventBus;

public class PhoneCallStateListener extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        Log.i("zzb", "state==>" + state);
        Log.i("zzb", "phoneNumber==>" + incomingNumber);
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
                // Checked first so an off-hook with no active voice call leaves the manager
                // untouched.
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
