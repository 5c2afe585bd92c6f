/*
 * Extends MeetCallBack with per-frame delivery of I420 frames as YuvI420Bean objects.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.meetlib.model.YuvI420Bean;

public interface MeetVideoBufferCallBack <T extends Object>extends MeetCallBack<T>{
    void onFrame(YuvI420Bean i420Bean);
}
