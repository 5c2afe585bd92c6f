/*
 * Static entry points that forward each request to SdkTool, keeping no state of their own; results
 * are delivered through the MeetCallBack the caller passes in. changeIp is the only method that
 * checks its input before forwarding.
 */
package com.bridavio.meetlib.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.bridavio.meetlib.callback.KtListener;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.model.AudioStats;
import com.bridavio.meetlib.model.MediaStats;
import com.bridavio.meetlib.operator.SdkTool;

/**
 * 库对外提供的API
 */
public class KTAudioEngine {
    public static void call(Context context, String userId, String sipAdress, String sipId, String userName,
                            int type, KtListener ktListener, MeetCallBack<Void> meetCallBack) {
        // All arguments are forwarded, but ktListener is passed ahead of type to fit
        // SdkTool.call's parameter order.
        SdkTool.call(context, userId, sipAdress, sipId, userName, ktListener, type, meetCallBack);
    }

    public static void callByDial(String phone, MeetCallBack<Void> meetCallBack) {
        SdkTool.callByDial(phone, meetCallBack);
    }

    public static void handup(MeetCallBack<Void> meetCallBack) {
        SdkTool.handup(meetCallBack);
    }

    // 切换为音频采集模式
    public static void openAudio(MeetCallBack<Void> meetCallBack) {
        SdkTool.openAudio(meetCallBack);
    }

    // 切换为音频关闭模式
    public static void closeAudio(MeetCallBack<Void> meetCallBack) {
        SdkTool.closeAudio(meetCallBack);
    }

    public static void changeIp(String changeIp) {
        // Null or empty input returns early, so SdkTool.setMode is never called with either.
        if (TextUtils.isEmpty(changeIp)) {
            return;
        }
        SdkTool.setMode(changeIp);
    }

    public static void enableNetAnalysis(boolean isEnable) {
        SdkTool.enableNetAnalysis(isEnable);
    }

    public static void getPublishAudioStats(int code, MeetCallBack<MediaStats> meetCallBack) {
        // Publish statistics come from SdkTool.getMinePublishAudioVideoStats as MediaStats, while
        // the receive side below yields AudioStats from SdkTool.getAudioStats.
        SdkTool.getMinePublishAudioVideoStats(code, meetCallBack);
    }

    public static void getReceiveAudioStats(int code, MeetCallBack<AudioStats> meetCallBack) {
        SdkTool.getAudioStats(code, meetCallBack);
    }
}
