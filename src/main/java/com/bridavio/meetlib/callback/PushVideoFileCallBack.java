/*
 * MeetCallBack variant that also signals when pushing a file has ended.
 */
package com.bridavio.meetlib.callback;

public interface PushVideoFileCallBack<T extends Object> extends MeetCallBack<T> {
    void pushFileEnd();
}
