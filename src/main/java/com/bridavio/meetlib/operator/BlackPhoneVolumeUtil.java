/*
 * Sets the speaker volume for a newly received remote stream from the sender's device model. The
 * model text comes from the stream's attributes and is matched case-insensitively against a list
 * of low-volume models, and the resulting rate (0.5 on a match, 0.4 otherwise) goes to
 * SpeakerUtil.getDefaultStreamVolume, whose result is applied with setSpeakerVolume. One shared
 * instance holds the list, which is seeded with the built-in models the first time addPhoneList or
 * either setPhoneVolume runs. The overload without a Context skips a stream id equal to the last
 * one it handled, and runs on a pool thread using the context held by MineAudioVideoUtil.
 */
package com.bridavio.meetlib.operator;

import android.content.Context;
import android.text.TextUtils;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.SpeakerUtil;

import app.task.core.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 远端流来自音量小的黑名单中的机型时，默认播放音量为0.5*最大音量
 * 其他机型默认播放音量0.4*最大音量
 */
class BlackPhoneVolumeUtil {
    /**
     * Entries match as lowercase substrings of the model text, so "tcl 10pro" matches a model such
     * as "TCL 10Pro Max".
     */
    private static final String[] defaultPhoneList = {"ios", "tcl 10pro", "tcl 20pro",
            "tcl 10 pro", "tcl 20 pro"};//默认的音量小的机型黑名单
    private static final float DEFAULT_RATE = 0.4f;//整体设置音量的比例
    private static final float BLACK_RATE = 0.5f;//黑名单设置音量的比例
    private List<String> phoneList;
    /**
     * Static and read or written only by the Context-free setPhoneVolume. Starting empty means the
     * first stream with a non-empty id is never skipped.
     */
    private static String lastStreamId = "";

    private static volatile BlackPhoneVolumeUtil blackPhoneVolumeUtil;

    private BlackPhoneVolumeUtil() {}

    public static BlackPhoneVolumeUtil getInstance() {
        if (blackPhoneVolumeUtil == null) {
            synchronized (BlackPhoneVolumeUtil.class) {
                if (blackPhoneVolumeUtil == null) {
                    blackPhoneVolumeUtil = new BlackPhoneVolumeUtil();
                }
            }
        }
        return blackPhoneVolumeUtil;
    }

    /**
     * The defaults are seeded before the caller's entries are appended, so callers extend the
     * built-in list rather than replace it. Repeated calls append duplicates, which do not change
     * the match result.
     */
    public void addPhoneList(List<String> phoneList) {
        try {
            //校验数据
            if (this.phoneList == null) {
                this.phoneList = new ArrayList<>();
                this.phoneList.addAll(Arrays.asList(defaultPhoneList));
            }
            if (phoneList != null && phoneList.size() > 0) {
                this.phoneList.addAll(phoneList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * "phoneModel" wins over "from". A null stream, null attributes or neither key gives "", which
     * isBlackPhone never matches, so the 0.4 rate is used.
     */
    public String getRemoteStreamFromPhoneModel(RemoteStream remoteStream) {
        try {
            if (remoteStream != null && remoteStream.getAttributes() != null && remoteStream.getAttributes().get("phoneModel") != null) {
                return remoteStream.getAttributes().get("phoneModel");
            }
            if (remoteStream != null && remoteStream.getAttributes() != null && remoteStream.getAttributes().get("from") != null) {
                return remoteStream.getAttributes().get("from");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public void setPhoneVolume(Context context, RemoteStream remoteStream) {
        try {
            //校验数据
            if (this.phoneList == null) {
                this.phoneList = new ArrayList<>();
                this.phoneList.addAll(Arrays.asList(defaultPhoneList));
            }
            // For example, a model string "iOS 17" contains "ios", so BLACK_RATE 0.5 is passed;
            // "Pixel 7" matches nothing and gets 0.4.
            int defaultVolume = SpeakerUtil.getDefaultStreamVolume(context, isBlackPhone(getRemoteStreamFromPhoneModel(remoteStream)) ? BLACK_RATE : DEFAULT_RATE);
            SpeakerUtil.setSpeakerVolume(context, defaultVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPhoneVolume(RemoteStream remoteStream) {
        // Only a non-null stream with a non-empty id equal to lastStreamId is skipped. A null
        // stream still reaches the pool task and is rejected there.
        if (remoteStream != null && !TextUtils.isEmpty(remoteStream.id()) && remoteStream.id().equals(lastStreamId)) {
            LogUtils.debugInfo("流是空的，或者和之前设置的流的音量是一样的，不处理");
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //校验数据
                    if (phoneList == null) {
                        phoneList = new ArrayList<>();
                        phoneList.addAll(Arrays.asList(defaultPhoneList));
                    }
                    if (MineAudioVideoUtil.getInstance().getmContext() == null || remoteStream == null) {
                        LogUtils.debugInfo("上下文为空，无法设置");
                        return;
                    }
                    // The id is recorded only after the context check passes, so a stream rejected
                    // for a missing context is tried again on the next call. Because it is
                    // recorded before the volume is set, a later exception still marks the stream
                    // as handled.
                    lastStreamId = remoteStream.id();
                    int defaultVolume = SpeakerUtil.getDefaultStreamVolume(
                            MineAudioVideoUtil.getInstance().getmContext(), isBlackPhone(getRemoteStreamFromPhoneModel(remoteStream)) ? BLACK_RATE : DEFAULT_RATE);
                    SpeakerUtil.setSpeakerVolume(MineAudioVideoUtil.getInstance().getmContext(), defaultVolume);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "setVolume");
    }

    /**
     * Returns true at the first list entry contained in the model text. An empty model or an empty
     * entry never matches, and an exception returns false.
     */
    private boolean isBlackPhone(String from) {
        boolean isBlack = false;
        try {
            if (phoneList != null) {
                for (String phoneWindow : phoneList) {
                    if (!TextUtils.isEmpty(from) &&
                            !TextUtils.isEmpty(phoneWindow) && from.toLowerCase().contains(phoneWindow.toLowerCase())) {
                        isBlack = true;
                        LogUtils.debugInfo("进会的在音量小的黑名单中");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBlack;
    }
}
