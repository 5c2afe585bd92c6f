/*
 * An app implements this main listener to follow a meeting. It covers normal and server-caused
 * ending, lock and unmute-permission changes, being dropped, host changes, members joining,
 * leaving or renaming, and messages. It also reports first media frames, the whiteboard, network
 * quality, volume, audio routing, video focus, raised hands, recording and reconnection. Member
 * events hand over MeetPersonBean records rather than raw ids, and message events a
 * ConferenceMessage.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.meetlib.constans.AssignHostType;
import com.bridavio.meetlib.model.ConferenceMessage;
import com.bridavio.meetlib.model.KtyRtcQuality;
import com.bridavio.meetlib.model.KtyRtcVolumeInfo;
import com.bridavio.meetlib.model.MeetPersonBean;

import java.util.List;

public interface MeetListener {

    public void onMyPstnJoin();

    public void onMyPstnLeave();

    //会议结束
    public void meetingEnded();

    //与服务器断开导致会议结束
    public void meetingEndByServerDisconnected();

    //更新打开会议锁
    public void onLockOrUnlockMeet(boolean lock);

    //更新是否允许与会人员解除静音
    public void updateAllowParticipantUnmuteOrNotAllow(boolean allow);

    //主持人将我踢出
    public void dropMe();

    //我的主持权限被抢
    public void changeHost(String userId, AssignHostType assignHostType);

    //有成员加入
    public void onMemberJoin(MeetPersonBean meetPersonBean);

    //有成员离开
    public void onMemberLeave(MeetPersonBean meetPersonBean);

    //成员名称变化
    public void onChangeName(MeetPersonBean meetPersonBean);

    //收到会议消息
    public void onMessageReceived(ConferenceMessage message);

    //收到对方成功接收我的音频第一帧能力包
    public void onSendFirstLocalAudioFrame();

    //收到对方成功接收我的视频第一帧能力包
    public void onSendFirstLocalVideoFrame(int elapsed);

    //收到对方成功发送视频第一帧
    public void onReceiveFirstVideoFrame(MeetPersonBean person);

    //收到对方成功发送音频第一帧
    public void onReceiveFirstAudioFrame(MeetPersonBean person);

    //打开白板
    public void onOpenWhiteBoard();

    //关闭白板
    public void onCloseWhiteBoard();

    /**
     * Local quality arrives as one KtyRtcQuality and remote peers as a list, so a single call
     * reports both sides.
     */
    public void onNetworkQuality(KtyRtcQuality localQuality, List<KtyRtcQuality> remoteQuality);

    /**
     * Both the old and new routing values are passed as ints, so the receiver can compare them.
     */
    public void onAudioRouteChange(int oldRouting, int newRouting);

    public void onFocusUserVideo(MeetPersonBean meetPersonBean);

    public void onUnFocusUserVideo();

    /**
     * Gives per-speaker volume entries together with an overall totalVolume.
     */
    public void onUserVoiceVolume(List<KtyRtcVolumeInfo> speakers, int totalVolume);

    /**
     * active tells whether the given stream of this person has become the active audio input.
     */
    public void onActiveAudioInputChange(MeetPersonBean person, String streamId, boolean active);

    public void showPersonRaiseHand(MeetPersonBean person, boolean isRaised);

    public void startRecord();

    public void stopRecord();

    public void refuseHand(boolean b);

    public void agreeHand();

    public void lowerAllHand();

    public void onReconnecting();

    public void onReconnectSuccess();

    public void onNetworkDisconnect();
}
