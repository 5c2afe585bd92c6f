/*
 * Sends text through the conference client held by ConferenceOperation, either to one member or
 * with no target, and builds the meeting control commands on top of that. Every command is the MD5
 * of a fixed literal followed by the Base64 encoding of a marker string. Some markers are followed
 * by a slash and a participant id, and a few by query-style parameters. Failures are reported
 * through MeetCallBack as code 6013 with the client's error message. Many commands pass no
 * callback, and exceptions thrown while sending are printed and swallowed.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.conference.Participant;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.constans.AssignHostType;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.util.Base64Utils;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.MD5;
import com.bridavio.meetlib.util.TextUtil;

/**
 * Every member is static, and no state is kept between sends.
 */
class MessageUtil {

    /**
     * The id is resolved through MeetPersonUtil, and the message goes to that bean's getId(). When
     * the client or the bean is missing, nothing is sent and the callback is never called.
     */
    public static void sendMessage(String id, String message, MeetCallBack<Void> sendMessageCallback) {
        try {
            MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanById(id);
            if (ConferenceOperation.getInstance().getConferenceClient() != null && meetPersonBean != null)
                ConferenceOperation.getInstance().getConferenceClient().send(meetPersonBean.getId(), message, new ActionCallback<Void>() {
                    @Override
                    public final void onSuccess(Void unused) {
                        // Unlike the overload without an id, this one uses the callback without a
                        // null check.
                        sendMessageCallback.onSuccess(null);

                    }

                    @Override
                    public final void onFailure(KtyError ktyError) {
                        sendMessageCallback.onFailed(6013, ktyError.errorMessage);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends with no target id. A null callback is allowed and simply skipped. If the client is
     * missing, nothing is sent and no callback fires.
     */
    public static void sendMessage(String message, MeetCallBack<Void> sendMessageCallback) {
        try {
            if (ConferenceOperation.getInstance().getConferenceClient() != null)
                ConferenceOperation.getInstance().getConferenceClient().send(message, new ActionCallback<Void>() {
                    @Override
                    public final void onSuccess(Void unused) {
                        if (sendMessageCallback != null) {
                            sendMessageCallback.onSuccess(null);
                        }
                    }

                    @Override
                    public final void onFailure(KtyError ktyError) {
                        if (sendMessageCallback != null) {
                            sendMessageCallback.onFailed(6013, ktyError.errorMessage);
                        }

                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 允许别人解除静音/举手
     */
    public static void allowParticipantUnmute() {
        // Carries no participant id and no callback, so the caller never learns whether the send
        // succeeded.
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%allow_unmute*&^%$"), null);
    }

    /**
     * 不允许别人解除静音/举手
     */
    public static void notAllowParticipantUnmute() {
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%not_allow_unmute*&^%$"), null);
    }

    /**
     * 进入会议就自动静音
     */
    public static void enterMuteAudio(MeetCallBack<Void> back) {
        // The caller's callback is passed through, so success means the text was sent, not that
        // any member acted on it.
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%enter_mute_audio*&^%$"), back);
    }

    /**
     * 清除自动静音
     */
    public static void enterUnmuteAudio(MeetCallBack<Void> back) {
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%enter_unmute_audio*&^%$"), back);
    }

    /**
     * 发送锁定会议
     */
    public static void lockMeet() {
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%lock_conference*&^%$"), null);
    }

    /**
     * 发送解锁会议
     */
    public static void unlockMeet() {
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%unLock_conference*&^%$"), null);
    }

    /**
     * 结束会议
     */
    public static void endMeeting(MeetCallBack<Void> back) {

        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%endmeeting*&^%$"), back);
    }

    /**
     * 举手
     */
    public static void raiseHand(String myParticipantId) {
        // An empty or null id sends nothing, and with no callback the caller gets no signal either
        // way.
        if (!TextUtils.isEmpty(myParticipantId)) {
            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%raiseHand*&^%$/" + myParticipantId), null);
        }
    }

    /**
     * 放下手
     */
    public static void lowerHand(String myParticipantId) {
        if (!TextUtils.isEmpty(myParticipantId)) {
            LogUtils.debugInfo("有人放下手：" + myParticipantId);
            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%lowerHand*&^%$/" + myParticipantId), null);
        }

    }


    /**
     * 同意举手
     */
    public static void agreeHand(String myParticipantId, MeetCallBack<Void> back) {
        // The id follows the marker after a slash. With an empty id nothing is sent, and back is
        // never called.
        if (!TextUtils.isEmpty(myParticipantId)) {
            LogUtils.debugInfo("同意举手：" + myParticipantId);
            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%agree_unmute*&^%$/" + myParticipantId), back);

        }

    }

    /**
     * 拒绝举手
     */
    public static void rejectHand(String myParticipantId, MeetCallBack<Void> back) {
        if (!TextUtils.isEmpty(myParticipantId)) {
            LogUtils.debugInfo("拒绝举手：" + myParticipantId);
            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%refuse_unmute*&^%$/" + myParticipantId), back);
        }

    }

    /**
     * 所有人放下手
     */
    public static void lowerAllHand() {
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%allHandDown*&^%$"), null);
    }

    /**
     * 踢掉某个人
     */
    public static void dropUser(String myParticipantId) {
        if (!TextUtils.isEmpty(myParticipantId)) {
            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%kickoff*&^%$/" + myParticipantId), null);
        }

    }

    /**
     * 静音某个人
     */
    public static void muteAudio(String myParticipantId) {
        if (!TextUtils.isEmpty(myParticipantId)) {
            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%close&&audio*&^%$/" + myParticipantId), null);
        }

    }

    /**
     * 解除静音某个人
     */
    public static void unmuteAudio(String myParticipantId) {
        if (!TextUtils.isEmpty(myParticipantId)) {
            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%open&&audio*&^%$/" + myParticipantId), null);
        }

    }

    /**
     * 关闭我自己的视频
     */
    public static void muteMySelfVideo() {
        // Uses the local Participant's id rather than an argument. Until the local participant is
        // known, nothing is sent.
        Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
        if (mySelfInfo != null) {

            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%close&&video*&^%$/" + mySelfInfo.id), null);
        }


    }

    /**
     * 打开我自己的视频
     */
    public static void unmuteMySelfVideo() {
        Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
        if (mySelfInfo != null) {
            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%open&&video*&^%$/" + mySelfInfo.id), null);
        }

    }

    /**
     * 通知我自己未连接音频
     */
    public static void disconnectMySelfVideo() {
        // Same pattern as the video pair: a different marker, followed by the local participant's
        // id.
        Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
        if (mySelfInfo != null) {
            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%not_connect_audio*&^%$/" + mySelfInfo.id), null);
        }

    }

    /**
     * 焦点视频
     */
    public static void focusUserVideo(String myParticipantId, MeetCallBack<Void> back) {
        // There is no empty check here, so string concatenation turns a null id into the text
        // null.
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%focus_Someone*&^%$/" + myParticipantId), back);
    }

    /**
     * 强制静音所有人
     */
    public static void muteAllAudio() {
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%close&&all&&audio*&^%$"), null);
    }

    /**
     * 强制解除静音所有人
     */
    public static void unmuteAllAudio() {
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%open&&all&&audio*&^%$"), null);
    }

    /**
     * 更改用户的名字
     */
    public static void changeUserName(String userId, String trim) {

        // Both values are appended as given, after a slash and ?name=; a null becomes the text
        // null.
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%rename*&^%$/" + userId +"?name="+trim ), null);

    }

    /**
     * 打开白板
     */
    public static void openWhiteBoard(String caseId, int width, int height, MeetCallBack<Void> back) {
        if (!TextUtils.isEmpty(caseId)) {
            LogUtils.debugInfo("有人放下手：" + caseId);
            // Width and height follow as query-style parameters. Example: case id c1 with 1280 and
            // 720 gives a marker ending /c1?width=1280&height=720 before encoding.
            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%open_white_board*&^%$/" + caseId + "?width=" + width + "&height=" + height), back);
        }

    }

    /**
     * 关闭白板
     */
    public static void closeWhiteBoard(MeetCallBack<Void> back) {
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%close_white_board*&^%$"), back);
    }

    /**
     * 按类型切换主持人
     */
    public static void assignHost(String userId, AssignHostType type) {
        if (!TextUtils.isEmpty(userId)) {
            // type.value is read while the text is built, outside sendMessage's try, so a null
            // type throws to the caller.
            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%assign_host_type*&^%$/" + userId + "?type=" + type.value), null);
        }
    }

    /**
     * 切换主持人
     */
    public static void assignHost(String userId) {

        if (!TextUtils.isEmpty(userId)) {
            sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%assign_host*&^%$/" + userId), null);
        }


    }

    /**
     * 停止录制
     */
    public static void stopRecord() {
        // Uses the same marker as assignHostToSendRecordId, with both the mix and share values
        // left empty.
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%record_id*&^%$/mix=&share="), null);
    }

    /**
     * 分发录制,null的用空字符串代替
     */
    public static void assignHostToSendRecordId(String mix, String share) {
        mix = TextUtil.getTextExcludeEmpty(mix);
        share = TextUtil.getTextExcludeEmpty(share);

        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%record_id*&^%$/mix=" + mix + "&share=" + share), null);
    }

    public static void rejectHand() {

        // Unlike rejectHand with an id, the marker ends in a bare slash with no id, and no
        // callback is passed.
        sendMessage(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%refuse_unmute*&^%$/"), null);
    }

}
