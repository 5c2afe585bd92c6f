/*
 * Hands an Android Message to the implementer to process.
 */
package com.bridavio.meetlib.callback;

import android.os.Message;

public interface MeetThreadCallBack {

    void dealHandlerMessage(Message msg);

}
