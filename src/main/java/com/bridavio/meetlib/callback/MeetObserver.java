/*
 * The conference layer drives this internal observer with raw Participant and RemoteStream objects
 * and session id strings. It covers reconnection, messages, joins, full-screen and no-video
 * display, and mixed and Pstn stream handling. It also carries mute and host commands, raised
 * hands, meeting end, and rtmp and share stream recording.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.conference.Participant;
import com.bridavio.conference.RemoteStream;

public interface MeetObserver {

    //正在重连
    public void onReconnecting(boolean b);

    public void onServerDisconnected();

    /**
     * Argument order here is message, then session id and user name, which differs from
     * ConferenceClientObserverCallback, where sessionId comes first.
     */
    public void onMessageReceived(String message, String sessionId, String userName);

    //有人员加入
    void onParticipantJoined(Participant participant);

    //加载视频流
    void showFullScreenRenderer(RemoteStream remoteStream, boolean close, int noVideoResId, int muteResId, Participant participant);

    void hideFullScreenLayout();

    void showFullNoVideoLayout(Participant participant);

    public void beforeShowFullScreenRenderer(RemoteStream remoteStream);

    void dealMixStreamEnd();

    void dealPstnStreamRemoved(String streamId);

    public void dealPstn(RemoteStream remoteStream);

    public void updateAllowParticipantUnmuteOrNotAllow(boolean allowUnmute);

    void refrushPersonList();

    public void muteAllAudio();

    public void muteMyVideo();

    public void assginHost();

    public void changeHost(String sessionId);

    public void unmuteAllAudio();

    public void muteSelfAudio();

    public void dropMySelf();

    public void unmuteSelfAudio();

    public void muteOtherAudio(String sessionId);

    public void unmuteOtherAudio(String sessionId);

    public void showPersonRaiseHand(String sessionId, boolean b);

    void notifyPersonJoinToConferencePersonPage();

    //结束会议
    void meetingEnded();

    void initRtmpStream();

    void startRecordShareStream();

    void stopRecordShareStream();
}
