/*
 * Runs a background thread with its own Looper and forwards every Message sent to its Handler to
 * the callback, on this thread. Messages are dropped if the callback is null.
 */
package com.bridavio.meetlib.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bridavio.meetlib.callback.MeetThreadCallBack;

/**
 * function： 会议的一些数据处理要放在另外的线程中
 */
public class MeetThread extends Thread {

    private MeetThreadCallBack meetThreadCallBack;
    private Handler            messageHandler;

    public MeetThread(MeetThreadCallBack meetThreadCallBack) {
        this.meetThreadCallBack = meetThreadCallBack;
    }

    /**
     * Returns null until run has created the Handler, so after start() callers must wait for a
     * non-null value before sending.
     */
    public Handler getMessageHandler() {
        return messageHandler;
    }

    @Override
    public void run() {
        super.run();
        Looper.prepare();//不报错
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (meetThreadCallBack != null) {
                    meetThreadCallBack.dealHandlerMessage(msg);
                }
            }
        };
        Looper.loop();
    }
}
