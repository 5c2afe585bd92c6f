/*
 * Reports whether the device is in a phone call, meaning the telephony call state is off-hook
 * rather than idle or ringing.
 */
package com.sf.iapp.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CallStateChecker {
    public static boolean isInCall(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return TelephonyManager.CALL_STATE_OFFHOOK == telephonyManager.getCallState();
    }
}
