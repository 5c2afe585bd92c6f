/*
 * Singleton that owns the conference client for one meeting session and turns its callbacks into
 * person-list updates and listener events. initConference builds the client and a private handler
 * thread, joinInit loads the person list and registers the observer, and release or release2 tears
 * everything down and clears the singleton. Most observer callbacks hand their work to the "KTY"
 * tagged thread pool. The handler thread runs three delayed timeouts (join, SIP call, socket loss)
 * guarded by handlerLock. Chat content carrying an MD5-derived marker is decoded as a Base64
 * control command instead of being forwarded as chat, and shared "loading"/"need reload" flags
 * make joins during a load trigger a reload.
 */
package com.bridavio.meetlib.operator;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.CustomAudioConfig;
import com.bridavio.base.KtyError;
import com.bridavio.conference.ConferenceClient;
import com.bridavio.conference.ConferenceClientConfiguration;
import com.bridavio.conference.ConferenceInfo;
import com.bridavio.conference.Participant;
import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.JoinConferenceTimeOutCallBack;
import com.bridavio.meetlib.callback.KtListener;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.callback.MeetListener;
import com.bridavio.meetlib.callback.OnAudioChangeListener;
import com.bridavio.meetlib.callback.OnCameraListener;
import com.bridavio.meetlib.callback.OnVideoChangeListener;
import com.bridavio.meetlib.capturer.StreamSender;
import com.bridavio.meetlib.constans.AssignHostType;
import com.bridavio.meetlib.constans.AudioStatus;
import com.bridavio.meetlib.constans.ChatType;
import com.bridavio.meetlib.constans.MeetConnectStatus;
import com.bridavio.meetlib.constans.MeetConstans;
import com.bridavio.meetlib.constans.VideoStatus;
import com.bridavio.meetlib.http.HttpUtils;
import com.bridavio.meetlib.model.AudioVideoParam;
import com.bridavio.meetlib.model.ConferenceMessage;
import com.bridavio.meetlib.model.KtyRtcQuality;
import com.bridavio.meetlib.model.KtyRtcVolumeInfo;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.model.PstnJoinBean;
import com.bridavio.meetlib.model.RecordResultBean;
import com.bridavio.meetlib.model.VideoStats;
import com.bridavio.meetlib.util.Base64Utils;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.CompanyUtil;
import com.bridavio.meetlib.util.KTLogging;
import com.bridavio.meetlib.util.KtyAudioUtil;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.MD5;
import com.bridavio.meetlib.util.StreamUtil;
import com.bridavio.meetlib.util.TextUtil;
import com.bridavio.meetlib.util.TimeUtil;

import app.task.core.ThreadPoolUtil;
import app.task.core.TaskManager;
import jobs.callback.ConfigBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.KTRTCConfig;
import org.webrtc.PeerConnection;

public class ConferenceOperation {
    /**
     * Taken from the KTRTCConfig singleton when this instance is built; release nulls it, so only
     * a fresh instance from getInstance has a config again.
     */
    private KTRTCConfig mRTCConfig;
    /**
     * Created by initConference and null until then; addOberver and onConnectToSubsribeOtherStream
     * use it without a null check, so they require initConference to have succeeded.
     */
    private ConferenceClient conferenceClient;
    private Context mContext;
    /**
     * One observer instance built in the constructor; the same reference is passed to addObserver
     * and removeObserver so that removal matches the registration.
     */
    private ConferenceClient.ConferenceClientObserver conferenceClientObserver;
    private MeetListener conferenceListener;
    private OnAudioChangeListener onAudioChangeListener;
    private KtListener ktListener;
    private OnCameraListener cameraListener;

    private OnVideoChangeListener onVideoChangeListener;
    /**
     * Handler on the "kty_OnReconnect" thread created by initHander; all timeout runnables are
     * posted here. It becomes null on release or when a dispatched message throws.
     */
    private Handler renderThreadHandler;
    /**
     * Guards renderThreadHandler between the exception callback that nulls it and the join and SIP
     * timeout runnables that check it before acting.
     */
    private final Object handlerLock = new Object();
    private final int onReconnectTimeOut = 5000;
    /**
     * Delay before onJoinRunnable fires: 30000 ms, that is 30 seconds after listenJoinRunnable.
     */
    private final int onJoinTimeOut = 30000;
    /**
     * 30000 * 2 = 60000 ms: if reconnection has not succeeded one minute after the first
     * disconnect notice, disconnectSocketRunnable reports the meeting as ended.
     */
    private final int socketTimeOut = 30000 * 2;
    private static volatile ConferenceOperation conferenceOperation;
    /**
     * Each sender created by publishAudioVideoByOtherMode is appended here and found later by its
     * UUID; this class only adds entries, and releaseOtherPublish walks all of them.
     */
    private List<OtherPublishAudioVideo> otherPublishAudioVideoList;
    /**
     * Set once the first person-list load in joinInit succeeds; later joinInit calls skip the load
     * and only re-announce an existing share stream. Reset by release.
     */
    private boolean isJoinInit;
    private boolean isJoinInitToLoadMixStream;
    private Runnable onJoinRunnable;
    private Runnable onCallSipRunnable;
    private Runnable disconnectSocketRunnable;

    private JoinConferenceTimeOutCallBack joinConferenceTimeOutCallBack;
    private JoinConferenceTimeOutCallBack callSipTimeOutCallBack;
    /**
     * Consecutive failed mix-audio checks; dealCheckMixFailed restarts the mix on the first
     * failure and escalates on the second.
     */
    private int checkMixStreamFailedCount;
    /**
     * Number of onReconnecting(false) calls since the last successful reconnect; only the first
     * one starts the socket timeout and sends the disconnect notice.
     */
    private int onReconnectingCount;
    /**
     * True while a person-list load is in flight; joins and stream additions seen meanwhile set
     * isNeedLoadPersonList so loadPersonList runs again.
     */
    private boolean isLoadPersonListing;
    /**
     * True while the client's conference info is being refreshed after reconnect; joins and stream
     * additions seen meanwhile set isNeedLoadConferenceInfo.
     */
    private boolean isLoadConferenceInfoing;
    private boolean isNeedLoadPersonList;
    private boolean isNeedLoadConferenceInfo;
    /**
     * When true, chat, joins, leaves, stream removals and ICE errors are ignored or only logged;
     * set from outside through setLeaveOrEndMeeting.
     */
    private boolean isLeaveOrEndMeeting;
    private String rtmpStreamId;
    private boolean isJoinTimeOut;
    /**
     * Defaults to true, which keeps active-speaker events from running checkMixStream and keeps a
     * plain reconnect refresh from resubscribing the mix.
     */
    private boolean isNeedLoadMixByManual = true;
    private String startMixRecordId;
    private String startShareRecordId;
    private MeetConnectStatus meetConnectStatus;
    /**
     * True for 2000 ms after joinInit succeeds; active-speaker events in that window skip the mix
     * check.
     */
    private boolean isNeedDelayToCheckMix;
    /**
     * Time in ms of the last accepted active-speaker event, used to accept at most one event per 2
     * seconds.
     */
    private long currentTime;
    /**
     * Gate for onUserVoiceVolume; volume data is parsed and forwarded only while this is true.
     */
    private boolean isEnableAudioVolumeEvaluation;
    /**
     * hasOnPeerDisconnected value from the previous in-meeting onReconnecting call, so a repeated
     * success report does not run dealReconnect twice.
     */
    private boolean onReconnectingStatus;
    private KTLogging ktLogging;
    private boolean isStartRecordVideo;

    public boolean isStartRecordVideo() {
        return isStartRecordVideo;
    }

    public void setStartRecordVideo(boolean startRecordVideo) {
        isStartRecordVideo = startRecordVideo;
    }

    public void setStartShareRecordId(String startShareRecordId) {
        this.startShareRecordId = startShareRecordId;
    }

    public void setStartMixRecordId(String startMixRecordId) {
        this.startMixRecordId = startMixRecordId;
    }

    public String getStartShareRecordId() {
        return startShareRecordId;
    }

    public String getStartMixRecordId() {
        return startMixRecordId;
    }

    public boolean isJoinTimeOut() {
        return isJoinTimeOut;
    }

    public ConferenceClient getConferenceClient() {
        return conferenceClient;
    }

    /**
     * Incremented before each successful reconnect and passed to MeetUtil.reconnect, so the first
     * reconnect passes 1, the second 2.
     */
    private int reconnectSuccessCount;

    public OnCameraListener getCameraListener() {
        return cameraListener;
    }

    public void setCameraListener(OnCameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    /**
     * Builds the observer and the three timeout runnables once; the client, handler thread and
     * logging are created later by initConference.
     */
    private ConferenceOperation() {
        reconnectSuccessCount = 0;
        meetConnectStatus = null;
        mRTCConfig = KTRTCConfig.getInstance();
        otherPublishAudioVideoList = new ArrayList<>();
        conferenceClientObserver = new ConferenceClient.ConferenceClientObserver() {

            @Override
            public void onActiveAudioInputChange(final String activeAudioInput) {
                LogUtils.debugInfo("----》触发了语音激励：" + activeAudioInput);
                // Throttle by accepted time: with events at t=1000, t=2500 and t=3100 ms, the
                // first is accepted, the second dropped (1500 < 2000), and the third accepted
                // (2100 since the last accepted one).
                if (currentTime > 0 && System.currentTimeMillis() - currentTime < 2000) {
                    LogUtils.debugInfo("语音激励太频繁了");
                    return;
                }
                currentTime = System.currentTimeMillis();
                // The mix check runs only outside the 2 s post-join window and only when mix
                // loading is not manual.
                if (!isNeedDelayToCheckMix) {
                    if (!isNeedLoadMixByManual) {
                        checkMixStream();
                    }
                } else {
                    LogUtils.debugInfo("现在还需要延迟检查mix");
                }
                // Stream and person lookup plus listener dispatch run on the "KTY" tagged pool,
                // off the client's callback thread.
                ThreadPoolUtil.executeByTag(new Runnable() {
                    @Override
                    public void run() {
                        dealOnActiveAudioInputChange(activeAudioInput);
                    }
                }, "KTY");
            }

            @Override
            public void onMessageReceived(String content, String senderId, String sessionType) {
                // Empty content, or any message after leave or end, is only logged.
                if (!TextUtils.isEmpty(content) && !isLeaveOrEndMeeting) {
                    // The marker is the MD5 hash of "kty"; its presence in upper or lower case
                    // marks the content as an encoded control command rather than chat.
                    String kty = MD5.MD5("kty");
                    if (content.contains(kty.toUpperCase()) || content.contains(kty.toLowerCase())) {
                        dealAudioAndVideo(content, senderId, sessionType, kty);
                    } else {
                        ConferenceMessage conferenceMessage = new ConferenceMessage();
                        conferenceMessage.setId(UUID.randomUUID().toString());
                        conferenceMessage.setChatMsg(content);
                        conferenceMessage.setChatTime(TimeUtil.getCurrentDate());
                        // A session type equal to the first SEND_BROAD_TYPE entry is tagged
                        // ChatType.Me, any other as ChatType.ALL.
                        conferenceMessage.setMessageType(MeetConstans.SEND_BROAD_TYPE[0].equals(sessionType) ? ChatType.Me : ChatType.ALL);
                        conferenceMessage.setConferenceId(getConferenceId());

                        // The sender is resolved by matching senderId against participant ids in
                        // the client's conference info; with no info or no match the sender fields
                        // stay unset and the message is still delivered.
                        ConferenceInfo conferenceInfo = getConferenceInfo();
                        if (conferenceInfo != null) {
                            List<Participant> participants = conferenceInfo.getParticipants();
                            for (Participant participant : participants) {
                                if (participant != null && !TextUtils.isEmpty(senderId) && senderId.equals(participant.id)) {
                                    conferenceMessage.setSendUserId(participant.id);
                                    conferenceMessage.setSendUserName(TextUtil.getUserName(participant.userId));
                                    break;
                                }
                            }
                        }
                        if (conferenceListener != null) {
                            conferenceListener.onMessageReceived(conferenceMessage);
                        }
                    }
                } else {
                    LogUtils.debugInfo("msg1:消息是null");
                }
            }

            @Override
            public void onParticipantJoined(final Participant participant) {
                LogUtils.debugInfo("有人进来了onParticipantJoined");
                // The loading flags are checked on the pool thread: a join during a person-list or
                // conference-info load marks that load to be redone or its refresh branch taken.
                if (!isLeaveOrEndMeeting) {
                    ThreadPoolUtil.executeByTag(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoadPersonListing) {
                                isNeedLoadPersonList = true;
                            }
                            if (isLoadConferenceInfoing) {
                                isNeedLoadConferenceInfo = true;
                            }
                            dealOnParticipantJoined(participant);
                        }
                    }, "KTY");
                }
            }

            @Override
            public void onParticipantLeft(String participantId, Participant participant) {
                LogUtils.debugInfo("onParticipantLeft");
                if (!isLeaveOrEndMeeting) {
                    ThreadPoolUtil.executeByTag(new Runnable() {
                        @Override
                        public void run() {
                            dealOnParticipantLeft(participantId, participant);
                        }
                    }, "KTY");
                } else {
                    LogUtils.debugInfo("有人离开");
                }
            }

            @Override
            public void onPeerConnectIceError(String peerID, int disconnectType, String message) {
                try {
                    LogUtils.debugInfo("peerconnect出现错误：id:" + peerID + ",错误：" + message + ",错误码：" + disconnectType);
                    // ICE errors are acted on only while in the meeting and connected; during
                    // reconnection they are only logged and left to the reconnect flow.
                    if (!isLeaveOrEndMeeting && isMeetConnect()) {
                        if (!TextUtils.isEmpty(peerID)) {
                            // Routing order: own published stream, then the mix stream, then the
                            // extra publisher's streams; anything else goes to both subscribe
                            // utilities.
                            int index = MineAudioVideoUtil.getInstance().isMinePublishPeerConnect(peerID);
                            // A positive index from isMinePublishPeerConnect is passed to
                            // restartPublishStream to choose which own stream is restarted.
                            if (index > 0) {
                                LogUtils.debugInfo("我的流出现的ice错误：id:" + peerID + ",错误：" + message + ",错误码：" + disconnectType);
                                MineAudioVideoUtil.getInstance().restartPublishStream(index, message);
                            } else if (MixStreamSubscribeUtil.getInstance().isMixStream(peerID)) {
                                LogUtils.debugInfo("mix出现的ice错误：id:" + peerID + ",错误：" + message + ",错误码：" + disconnectType);
                                MixStreamSubscribeUtil.getInstance().restartMixStream(message);
                            } else if (OtherPublishAudioVideoMethodUtil.getInstance().isMineOtherPublish(peerID)) {
                                OtherPublishAudioVideoMethodUtil.getInstance().restartPublishStream(message);
                            } else {
                                LogUtils.debugInfo("普通流出现的ice错误：id:" + peerID + ",错误：" + message + ",错误码：" + disconnectType);
                                VideoSubscribeUtil.getInstance().dealOnPeerConnectIceError(peerID, disconnectType, message);
                                VideoBufferSubscribeUtil.getInstance().dealOnPeerConnectIceError(peerID, disconnectType, message);
                            }
                        }
                    } else {
                        LogUtils.debugInfo("-----》断网中或者已经离会，ice出错不处理");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onReceiveFirstAudioFrame(RemoteStream remotePlayer) {
                // The person found by remote stream id may be null; it is passed to the listener
                // either way.
                MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanByStreamId(remotePlayer.id());
                if (conferenceListener != null) {
                    LogUtils.debugInfo("onReceiveFirstAudioFrame:");
                    conferenceListener.onReceiveFirstAudioFrame(meetPersonBean);
                }
            }

            @Override
            public void onReceiveFirstVideoFrame(RemoteStream remotePlayer) {
                if (remotePlayer != null) {
                    LogUtils.debugInfo("onReceiveFirstVideoFrame--->" + remotePlayer.remoteStreamId());
                    // Video frames look persons up by remoteStreamId with the second lookup, and
                    // the listener is called only when a person is found.
                    MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanByStreamId2(remotePlayer.remoteStreamId());
                    if (conferenceListener != null && meetPersonBean != null) {
                        LogUtils.debugInfo("onReceiveFirstVideoFrame: " + meetPersonBean.getUser());
                        conferenceListener.onReceiveFirstVideoFrame(meetPersonBean);
                    }
                }
            }

            @Override
            public void onReconnecting(boolean hasOnPeerDisconnected) {
                LogUtils.debugInfo("onReconnecting重连中：" + hasOnPeerDisconnected);
                // true means the connection is back (Connect), false means still reconnecting
                // (Disconnect); the status is written even after leaving.
                meetConnectStatus = hasOnPeerDisconnected ? MeetConnectStatus.Connect : MeetConnectStatus.Disconnect;
                if (!isLeaveOrEndMeeting) {
                    if (hasOnPeerDisconnected) {//重连成功
                        // Only a change from not-reconnected to reconnected runs dealReconnect:
                        // false then true runs it, true then true does not. It also cancels the 60
                        // s socket timeout.
                        if (!onReconnectingStatus) {
                            onReconnectingCount = 0;
                            LogUtils.debugInfo("重连成功：" + System.currentTimeMillis());
                            removeSocketTimeoutRunnable();
                            dealReconnect();
                        }
                    } else {//重连中
                        onReconnectingCount++;
                        // The first failure in a run starts the socket timeout and sends
                        // onNetworkDisconnect; later ones send onReconnecting. Example: three
                        // false calls give disconnect, reconnecting, reconnecting.
                        if (onReconnectingCount == 1) {
                            listenSocketTimeoutRunnable();
                            //只有在开始断网的时候出发一次
                            if (conferenceListener != null) {
                                conferenceListener.onNetworkDisconnect();
                            }
                            if (ktListener != null) {
                                ktListener.onNetworkDisconnect();
                            }
                        } else {
                            if (conferenceListener != null) {
                                conferenceListener.onReconnecting();
                            }
                            if (ktListener != null) {
                                ktListener.onReconnecting();
                            }
                        }
                    }
                    // Stored only while in the meeting, so reports after leaving do not affect the
                    // next success check.
                    onReconnectingStatus = hasOnPeerDisconnected;
                }
            }

            @Override
            public void onSendFirstLocalAudioFrame() {
                if (conferenceListener != null) {
                    conferenceListener.onSendFirstLocalAudioFrame();
                }
            }

            @Override
            public void onSendFirstLocalVideoFrame(int i) {
                if (conferenceListener != null) {
                    conferenceListener.onSendFirstLocalVideoFrame(i);
                }
            }

            @Override
            public void onServerDisconnected() {
                LogUtils.debugInfo("onServerDisconnectedToConference");
                // EndOrLeave is kept, so a server disconnect after leaving skips the teardown in
                // onServerDisconnectedToConference.
                if (meetConnectStatus != MeetConnectStatus.EndOrLeave) {
                    meetConnectStatus = MeetConnectStatus.ServerDisconnect;
                }
                if (meetConnectStatus == MeetConnectStatus.ServerDisconnect) {
                    onServerDisconnectedToConference();
                }
                // The socket timeout is cancelled because the end is reported directly below.
                removeSocketTimeoutRunnable();
                if (conferenceListener != null && !isLeaveOrEndMeeting) {
                    LogUtils.debugInfo("meetingEndByServerDisconnected2222");
                    conferenceListener.meetingEndByServerDisconnected();
                }

                if (ktListener != null && !isLeaveOrEndMeeting) {
                    LogUtils.debugInfo("meetingEndByServerDisconnected2222");
                    ktListener.callEnded();
                }
            }

            @Override
            public void onSipAndPstnJoinInfo(String info) {
                ThreadPoolUtil.executeByTag(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!TextUtils.isEmpty(info)) {
                                LogUtils.debugInfo("------》pstn或者sip进入：" + info);
                                // PstnUtil parses the join info; a join of this user's own phone
                                // leg goes to onMyPstnJoin, others to onMemberJoin. ktListener
                                // gets onMemberJoin for any parsed join, which also cancels the
                                // SIP-call timeout.
                                PstnUtil.dealOnSipAdd(info, new MeetCallBack<PstnJoinBean>() {
                                    @Override
                                    public void onSuccess(PstnJoinBean pstnJoinBean) {
                                        if (pstnJoinBean != null && conferenceListener != null) {
                                            if (pstnJoinBean.isMySelf()) {
                                                conferenceListener.onMyPstnJoin();
                                            } else {
                                                MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanByStreamId(pstnJoinBean.getStreamId());
                                                conferenceListener.onMemberJoin(meetPersonBean);
                                            }
                                        }
                                        if (pstnJoinBean != null && ktListener != null) {
                                            MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanByStreamId(pstnJoinBean.getStreamId());
                                            ktListener.onMemberJoin(meetPersonBean);
                                            removeCallSipRunnable();
                                        }
                                    }

                                    @Override
                                    public void onFailed(int i, String s) {
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.debugInfo("------》pstn或者sip进入异常:" + e.getMessage());
                        }
                    }
                }, "KTY");
            }

            @Override
            public void onStreamAdded(final RemoteStream remoteStream) {
                LogUtils.debugInfo("onStreamAdded");
                if (remoteStream != null) {
                    try {
                        // Share streams are handled on the callback thread; when this user is
                        // presenter and recording is enabled, a share recording starts and its id
                        // is kept in startShareRecordId.
                        if (RemoteStreamUtil.isShareStream(remoteStream)) {
                            if (MeetPersonUtil.getInstance().isMySelfIsPresenter() && isStartRecordVideo) {
                                RecordStreamUtil.startReocrdShareStream(new MeetCallBack<RecordResultBean>() {
                                    @Override
                                    public void onSuccess(RecordResultBean recordResultBean) {
                                        if (recordResultBean!=null){
                                            startShareRecordId=recordResultBean.getRecordId();
                                        }
                                    }

                                    @Override
                                    public void onFailed(int i, String s) {

                                    }
                                });
                            }
                            if (onVideoChangeListener != null) {
                                onVideoChangeListener.onShareStreamAdd(remoteStream.id());
                            }
                        } else {
                            // Non-share streams go to the pool and, like joins, mark any in-flight
                            // person-list or conference-info load for redo.
                            ThreadPoolUtil.executeByTag(new Runnable() {
                                @Override
                                public void run() {
                                    if (isLoadPersonListing) {
                                        isNeedLoadPersonList = true;
                                    }
                                    if (isLoadConferenceInfoing) {
                                        isNeedLoadConferenceInfo = true;
                                    }
                                    dealOnStreamAdded(remoteStream);
                                }
                            }, "KTY");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStreamRemoved(final String streamId, final RemoteStream remoteStream, boolean removeByAll) {
                LogUtils.debugInfo("onStreamRemoved");
                if (!isLeaveOrEndMeeting) {
                    ThreadPoolUtil.executeByTag(new Runnable() {
                        @Override
                        public void run() {
                            dealOnStreamRemoved(streamId, remoteStream);
                        }
                    }, "KTY");
                }
            }

            @Override
            public void onStreamUpdated(String s, JSONObject jsonObject) {
                LogUtils.debugInfo("流变化了：" + s + ",info:" + jsonObject);
                // Stream updates go straight to the video render utility on the callback thread.
                VideoSubscribeUtil.getInstance().updateVideoRenderStream(s, jsonObject);
            }

            @Override
            public void onUserVoiceVolume(JSONObject data) {
                // Expects data.value as an array of objects with streamName_ and energy_; the
                // second listener argument is the first entry's energy, or 0 for an empty array.
                // Missing keys throw JSONException, which drops the event.
                if (isEnableAudioVolumeEvaluation) {
                    if (data != null) {
                        try {
                            LogUtils.debugInfo("---》onUserVoiceVolume:" + data.toString());
                            if (conferenceListener != null && data.getJSONObject("data") != null) {
                                JSONArray jsonArray = data.getJSONObject("data").getJSONArray("value");
                                if (jsonArray != null) {
                                    List<KtyRtcVolumeInfo> ktyRtcVolumeInfos = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        KtyRtcVolumeInfo ktyRtcVolumeInfo = new KtyRtcVolumeInfo(jsonObject.getString("streamName_"), jsonObject.getInt("energy_"));
                                        ktyRtcVolumeInfos.add(ktyRtcVolumeInfo);
                                    }

                                    conferenceListener.onUserVoiceVolume(ktyRtcVolumeInfos, ktyRtcVolumeInfos.size() == 0 ? 0 : ktyRtcVolumeInfos.get(0).getEnergy());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        onJoinRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the handler thread 30 s after listenJoinRunnable unless removed: marks
                // the join as timed out, disconnects the socket and reports true, all under
                // handlerLock and only while the handler and callback exist.
                synchronized (handlerLock) {
                    if (renderThreadHandler != null) {
                        if (joinConferenceTimeOutCallBack != null) {
                            isJoinTimeOut = true;
                            if (conferenceClient != null) {
                                LogUtils.debugInfo("超时主动端socket");
                                conferenceClient.disconnectSocket();
                            }
                            joinConferenceTimeOutCallBack.callback(true);
                            removeJoinRunnable();
                        }
                    }
                }
            }
        };
        // Runs the given number of ms after listenCallSipRunnable unless removeCallSipRunnable
        // cancels it, as a successful PSTN or SIP join does.
        onCallSipRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (handlerLock) {
                    if (renderThreadHandler != null) {
                        if (callSipTimeOutCallBack != null) {
                            callSipTimeOutCallBack.callback(true);
                            removeJoinRunnable();
                        }
                    }
                }
            }
        };
        // Posted 60 s after the first reconnecting callback; removed when reconnect succeeds or
        // the server disconnect is reported. If it runs, both listeners are told the meeting
        // ended.
        disconnectSocketRunnable = new Runnable() {
            @Override
            public void run() {
                if (conferenceListener != null) {
                    LogUtils.debugInfo("meetingEndByServerDisconnected88888");
                    conferenceListener.meetingEndByServerDisconnected();
                }

                if (ktListener != null) {
                    LogUtils.debugInfo("meetingEndByServerDisconnected888888");
                    ktListener.callEnded();
                }
            }
        };
    }

    /**
     * Double-checked locking over the volatile field; release and release2 clear the field, so the
     * next call builds a fresh instance with a new observer and runnables.
     */
    public static ConferenceOperation getInstance() {
        if (conferenceOperation == null) {
            synchronized (ConferenceOperation.class) {
                if (conferenceOperation == null) {
                    conferenceOperation = new ConferenceOperation();
                }
            }
        }
        return conferenceOperation;
    }

    /**
     * Teardown that also disposes the local stream; it skips some steps release performs, such as
     * stopping log dumping, audio deinit, releasing the extra publishers and subscribe utilities,
     * and context deinit.
     */
    public void release2() {
        LogUtils.debugInfo("释放会议release1");
        try {
            clearSubscribeRemoteStreamList();
            removeConferenceClientObserver();
            MeetPersonUtil.getInstance().release();
            NetStatusUtil.getInstance().release();//网络状态信息
            MeetNetUtil.getInstance().release();
            MineAudioVideoUtil.getInstance().disposeStream();//停止本地流
            MineAudioVideoUtil.getInstance().release();//释放自己发布流的信息
            MixStreamSubscribeUtil.getInstance().relase();//mix信息
            removeCallSipRunnable();
            LogUtils.debugInfo("释放会议release2");
            if (renderThreadHandler != null) {
                // Pending join and socket timeouts are removed first; quit is posted so it runs
                // after messages already queued on the handler thread.
                renderThreadHandler.removeCallbacks(onJoinRunnable);
                renderThreadHandler.removeCallbacks(disconnectSocketRunnable);
                final Looper looper = renderThreadHandler.getLooper();
                renderThreadHandler.post(() -> looper.quit());
                renderThreadHandler = null;
            }
        } catch (Exception e) {
            LogUtils.debugInfo("释放会议release1：" + e.getMessage());
        }
        // After these resets this instance is not reused: the singleton field is cleared at the
        // end, so getInstance builds a new one.
        onJoinRunnable = null;
        disconnectSocketRunnable = null;
        renderThreadHandler = null;
        conferenceListener = null;
        onAudioChangeListener = null;
        ktListener = null;
        onVideoChangeListener = null;
        joinConferenceTimeOutCallBack = null;
        isJoinInit = false;
        checkMixStreamFailedCount = 0;
        rtmpStreamId = null;
        startMixRecordId = null;
        startShareRecordId = null;
        meetConnectStatus = null;
        // The socket is disconnected before destroy and close; an exception from disconnect is
        // swallowed so the client is still destroyed.
        try {
            if (conferenceClient != null) {
                LogUtils.debugInfo("主动断socket");
                conferenceClient.disconnectSocket();
            }
        } catch (Exception e) {
        }
        if (conferenceClient != null) {
            conferenceClient.destoryClient();
            conferenceClient.closeInternal();
        }
        mRTCConfig.release();
        mRTCConfig = null;
        conferenceClientObserver = null;
        conferenceClient = null;
        conferenceOperation = null;
        LogUtils.debugInfo("释放会议release3");
    }

    /**
     * Full teardown: stops log dumping and audio, clears the subscribe and person lists, removes
     * the observer, then releases publishers, subscriptions, person data, network monitors and
     * surfaces, the handler thread and finally the client. An exception in the first block is
     * logged and the field resets below still run.
     */
    public void release() {
        LogUtils.debugInfo("释放会议release1");
        try {
            if (ktLogging != null) {
                ktLogging.stopDumpLog();
            }
            AudioInitializationUtil.getInstance().deinit();
            clearSubscribeRemoteStreamList();
            removeConferenceClientObserver();
            MineAudioVideoUtil.getInstance().release();//释放自己发布流的信息
            OtherPublishAudioVideoMethodUtil.getInstance().release();//释放自己发布流的信息
            releaseOtherPublish();
            VideoSubscribeUtil.getInstance().release();//流信息
            VideoBufferSubscribeUtil.getInstance().release();
            MeetPersonUtil.getInstance().release();
            MixStreamSubscribeUtil.getInstance().relase();//mix信息
            NetStatusUtil.getInstance().release();//网络状态信息
            MeetNetUtil.getInstance().release();
            releaseSurface();
            LogUtils.debugInfo("释放会议release2");
            if (renderThreadHandler != null) {
                renderThreadHandler.removeCallbacks(onJoinRunnable);
                renderThreadHandler.removeCallbacks(disconnectSocketRunnable);
                final Looper looper = renderThreadHandler.getLooper();
                renderThreadHandler.post(() -> looper.quit());
                renderThreadHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("释放会议release1：" + e.getMessage());
        }
        onJoinRunnable = null;
        disconnectSocketRunnable = null;
        renderThreadHandler = null;
        conferenceListener = null;
        onAudioChangeListener = null;
        ktListener = null;
        onVideoChangeListener = null;
        joinConferenceTimeOutCallBack = null;
        isJoinInit = false;
        checkMixStreamFailedCount = 0;
        rtmpStreamId = null;
        startMixRecordId = null;
        startShareRecordId = null;
        meetConnectStatus = null;
        try {
            if (conferenceClient != null) {
                LogUtils.debugInfo("主动断socket");
                conferenceClient.disconnectSocket();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The global custom-audio-record flag is set to false before the client is destroyed.
        CustomAudioConfig.useCustomAudioRecord = false;
        if (conferenceClient != null) {
            conferenceClient.destoryClient();
            conferenceClient.closeInternal();
        }
        ContextInitializationUtil.deinit();
        mRTCConfig.release();
        mRTCConfig = null;
        conferenceClientObserver = null;
        conferenceClient = null;
        conferenceOperation = null;
        LogUtils.debugInfo("释放会议release3");
    }

    public String getRtmpStreamId() {
        return rtmpStreamId;
    }

    /**
     * Only one MeetListener is kept; a new call replaces the previous one.
     */
    public void addConferenceListener(MeetListener listener) {
        conferenceListener = listener;
    }

    /**
     * Clears the KtListener as well as the MeetListener.
     */
    public void removeConferenceListener() {
        conferenceListener = null;
        ktListener = null;
    }

    public void addOnAudioChangeListener(OnAudioChangeListener listener) {
        onAudioChangeListener = listener;
    }

    public void removeOnAudioChangeListener() {
        onAudioChangeListener = null;
    }

    public void setKtListener(KtListener ktListener) {
        this.ktListener = ktListener;
    }

    public void removeKtListener() {
        this.ktListener = null;
    }


    public void removeOnVideoChangeListener() {
        onVideoChangeListener = null;
    }

    public void addOnVideoChangeListener(OnVideoChangeListener listener) {
        onVideoChangeListener = listener;
    }

    /**
     * Requires initConference to have created the client; otherwise this throws
     * NullPointerException.
     */
    public void addOberver() {
        conferenceClient.addObserver(conferenceClientObserver);
    }

    /**
     * First call loads the person list (repeating while joins arrive), marks init done, opens a 2
     * s window blocking mix checks, registers the observer, subscribes the mix, sets Connect and
     * reports success. Later calls only re-announce a share stream. Without a client the callback
     * is never called.
     */
    public void joinInit(final MeetCallBack<Void> meetCallBack) {
        LogUtils.debugInfo("会议的id：" + getConferenceId());
        if (conferenceClient != null) {
            if (!isJoinInit) {
                LogUtils.debugInfo("---------------》joinInit");
                loadPersonList(new MeetCallBack<Void>() {
                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        if (meetCallBack != null) {
                            // The loader's error code is replaced by 1 and its message appended to
                            // a fixed prefix; the failure path checks meetCallBack for null, the
                            // success paths do not.
                            meetCallBack.onFailed(1, "初始化人员列表出错:" + errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        isJoinInit = true;
                        isNeedDelayToCheckMix = true;
                        ThreadPoolUtil.executeDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.debugInfo("放开了延迟检查mix");
                                isNeedDelayToCheckMix = false;
                            }
                        }, 2000);
                        // Registering the observer here, after the list loads, means join and
                        // stream events are only handled once the person list exists.
                        dealJoinInit();
                        MixStreamSubscribeUtil.getInstance().dealSubscriptionMixStream();
                        meetConnectStatus = MeetConnectStatus.Connect;
                        if (SdkTool.isNeedStartNetCollectByAuto) {
                            MeetNetUtil.getInstance().start();
                        }
                        meetCallBack.onSuccess(null);
                    }
                });
            } else {
                LogUtils.debugInfo("---------------》已经joinInit了");
                // Re-announcing an existing share stream lets a listener attached after the first
                // joinInit still render it.
                if (onVideoChangeListener != null && RemoteStreamUtil.isHaveShareStream()) {
                    com.bridavio.base.RemoteStream shareStream = RemoteStreamUtil.getShareStream();
                    if (shareStream != null) {
                        onVideoChangeListener.onShareStreamAdd(shareStream.id());
                    }
                }
                meetCallBack.onSuccess(null);
            }
        }
    }

    private void dealJoinInit() {
        try {
            conferenceClient.addObserver(conferenceClientObserver);
            // A share stream that already existed before joining is announced so the listener can
            // show it.
            if (onVideoChangeListener != null && RemoteStreamUtil.isHaveShareStream()) {
                com.bridavio.base.RemoteStream shareStream = RemoteStreamUtil.getShareStream();
                if (shareStream != null) {
                    onVideoChangeListener.onShareStreamAdd(shareStream.id());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument leaves that setting unchanged; the context is reinitialized only if at least
     * one value actually differs. Example: (null, true) with AGC already on changes nothing and
     * does not reinit.
     */
    public void setAudioPreprocessPreference(Integer MODE_3A, Boolean enableAGC) {
        boolean reinitService = false;
        if (MODE_3A != null && getRTCConfig().getMode3A() != MODE_3A) {
            LogUtils.debugInfo("setMode3A: " + MODE_3A);
            getRTCConfig().setMode3A(MODE_3A);
            reinitService = true;
        }
        if (enableAGC != null && getRTCConfig().getEnableCustomAGC() != enableAGC) {
            LogUtils.debugInfo("setCustomAGC: " + enableAGC);
            getRTCConfig().setEnableCustomAGC(enableAGC);
            reinitService = true;
        }
        if (reinitService) {
            ContextInitializationUtil.reinitContext();
        }
    }

    /**
     * 处理带标记的控制消息（音视频开关、踢人、主持人、举手、白板、录制等）
     */
    private void dealAudioAndVideo(String content, String senderId, String sessionType, String kty) {
        try {
            // Commands whose sender is this user are ignored, so echoed own commands are not
            // applied twice.
            if (!TextUtils.isEmpty(senderId) && senderId.equals(MeetPersonUtil.getInstance().getMySelfInfoId())) {
                LogUtils.debugInfo("我发送的消息");
                return;
            }
            // Both cases of the marker are stripped before Base64 decoding; the decoded text is
            // matched against command tags in order and only the first matching branch runs. Where
            // a tag ends with "/", the text after it is the payload, usually a user id.
            if (content.contains(kty.toUpperCase()) || content.contains(kty.toLowerCase())) {
                String msg = Base64Utils.decodeToString(content.replace(kty.toUpperCase(), "").replace(kty.toLowerCase(), ""));
                LogUtils.debugInfo("msg：" + msg);
                if (msg.contains("!@#$%open&&audio*&^%$/")) {
                    // For this user: the hand is lowered, the local mic opened and unmuteSelfAudio
                    // sent only if opening succeeds. For others: marked active, hand lowered and
                    // unmuteOtherAudio sent.
                    String userId = msg.replace("!@#$%open&&audio*&^%$/", "");
                    LogUtils.debugInfo("音视频用户id：" + userId);
                    LogUtils.debugInfo("开启音频");
                    if (MeetPersonUtil.getInstance().isMySelf(userId)) {
                        LogUtils.debugInfo("开启自己的音频");
                        MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(userId, false);
                        MineAudioVideoUtil.getInstance().openAudio(new MeetCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if (onAudioChangeListener != null) {
                                    onAudioChangeListener.unmuteSelfAudio();
                                }
                            }

                            @Override
                            public void onFailed(int i, String s) {
                            }
                        });
                    } else {
                        MeetPersonUtil.getInstance().updatePersonBeanAudio(userId, AudioStatus.active);
                        LogUtils.debugInfo("开启其他人的音频");
                        MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(userId, false);
                        if (onAudioChangeListener != null) {
                            onAudioChangeListener.unmuteOtherAudio(userId);
                        }
                    }
                } else if (msg.contains("!@#$%close&&audio*&^%$/")) {
                    String userId = msg.replace("!@#$%close&&audio*&^%$/", "");
                    LogUtils.debugInfo("音视频用户id：" + userId);
                    LogUtils.debugInfo("关闭音频");
                    // An empty user id makes the close command a no-op.
                    if (!TextUtils.isEmpty(userId)) {
                        if (MeetPersonUtil.getInstance().isMySelf(userId)) {
                            MeetPersonBean myPersonBean = MeetPersonUtil.getInstance().getMyPersonBean();
                            if (myPersonBean != null && userId.equals(myPersonBean.getId()) && !TextUtils.isEmpty(myPersonBean.getPstnStreamId())) {
                                MeetPersonUtil.getInstance().updatePersonBeanAudio(senderId, KtyAudioUtil.getAudioStatus(true));
                            }
                            MineAudioVideoUtil.getInstance().closeAudio(new MeetCallBack<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    LogUtils.debugInfo("关闭自己的音频");
                                    if (onAudioChangeListener != null) {
                                        onAudioChangeListener.muteSelfAudio();
                                    }
                                }

                                @Override
                                public void onFailed(int i, String s) {
                                }
                            });
                        } else {
                            MeetPersonUtil.getInstance().updatePersonBeanAudio(userId, AudioStatus.inactive);
                            LogUtils.debugInfo("关闭其他人的音频");
                            if (onAudioChangeListener != null) {
                                onAudioChangeListener.muteOtherAudio(userId);
                            }
                        }
                    }
                } else if (msg.contains("!@#$%not_connect_audio*&^%$/")) {
                    String userId = msg.replace("!@#$%not_connect_audio*&^%$/", "");
                    LogUtils.debugInfo("音视频用户id：" + userId);
                    LogUtils.debugInfo("有用户断开音频了");
                    // The person is marked notConnect and passed to the listener, possibly null if
                    // unknown.
                    MeetPersonUtil.getInstance().updatePersonBeanAudioByDisconnecAudio(userId, AudioStatus.notConnect);
                    MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanById(userId);
                    if (onAudioChangeListener != null) {
                        onAudioChangeListener.disConnectAudio(meetPersonBean);
                    }
                } else if (msg.contains("!@#$%open&&video*&^%$/")) {
                    String userId = msg.replace("!@#$%open&&video*&^%$/", "");
                    LogUtils.debugInfo("音视频用户id：" + userId);
                    LogUtils.debugInfo("其他人的视频开了");
                    // The flag passed is false for open and true for close, the same polarity as
                    // isHasVideo in dealOnStreamAdded, which is false when videoStatus is active.
                    MeetPersonUtil.getInstance().updatePersonBeanVideo(userId, false);
                    MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanById(userId);
                    if (onVideoChangeListener != null) {
                        onVideoChangeListener.onVideoOpen(meetPersonBean);
                    }
                } else if (msg.contains("!@#$%close&&video*&^%$/")) {
                    String userId = msg.replace("!@#$%close&&video*&^%$/", "");
                    LogUtils.debugInfo("音视频用户id：" + userId);
                    LogUtils.debugInfo("其他人的视频关了");
                    MeetPersonUtil.getInstance().updatePersonBeanVideo(userId, true);
                    MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanById(userId);
                    if (onVideoChangeListener != null) {
                        onVideoChangeListener.onVideoClose(meetPersonBean);
                    }
                } else if (msg.contains("!@#$%open&&all&&audio*&^%$")) {
                    // The all-audio commands carry no user id; the leftover text is only logged
                    // and every person's audio status is changed.
                    LogUtils.debugInfo("音视频用户id：" + msg.replace("!@#$%open&&all&&audio*&^%$", ""));
                    LogUtils.debugInfo("开启所有人的音频");
                    MeetPersonUtil.getInstance().updateAllPersonBeanAudioByUnMuteAll(AudioStatus.active);
                    if (onAudioChangeListener != null) {
                        onAudioChangeListener.unmuteAllAudio();
                    }
                } else if (msg.contains("!@#$%close&&all&&audio*&^%$")) {
                    LogUtils.debugInfo("音视频用户id：" + msg.replace("!@#$%close&&all&&audio*&^%$", ""));
                    LogUtils.debugInfo("静音所有人");
                    MeetPersonUtil.getInstance().updateAllPersonBeanAudioByMuteAll(AudioStatus.inactive);
                    if (onAudioChangeListener != null) {
                        onAudioChangeListener.muteAllAudio();
                    }
                } else if (msg.contains("!@#$%kickoff*&^%$/")) {
                    String userId = msg.replace("!@#$%kickoff*&^%$/", "");
                    LogUtils.debugInfo("被踢的人id：" + userId);
                    Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
                    LogUtils.debugInfo(mySelfInfo == null ? "我自己的信息为空" : "我的id:" + mySelfInfo.id);
                    // A kick applies only when the target equals this user's participant id and
                    // the sender is the current host; anything else is logged and ignored.
                    if (!TextUtils.isEmpty(userId) && mySelfInfo != null && userId.equals(mySelfInfo.id) && isSenderHost(senderId)) {
                        LogUtils.debugInfo("我被踢了");
                        if (conferenceListener != null) {
                            conferenceListener.dropMe();
                        }
                    } else {
                        LogUtils.debugInfo("不是我被踢");
                    }
                } else if (msg.contains("!@#$%endmeeting*&^%$")) {
                    // End-meeting commands are honoured only from the current host; both listeners
                    // are then told.
                    if (!isSenderHost(senderId)) {
                        return;
                    }
                    if (conferenceListener != null) {
                        conferenceListener.meetingEnded();
                    }
                    if (ktListener != null) {
                        ktListener.callEnded();
                    }
                } else if (msg.contains("!@#$%assign_host*&^%$/")) {
                    String userId = msg.replace("!@#$%assign_host*&^%$/", "");
                    LogUtils.debugInfo("当前主持人的id：" + userId);
                    MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanById(userId);
                    if (meetPersonBean != null && !TextUtils.isEmpty(meetPersonBean.getUser())) {
                        LogUtils.debugInfo("当前主持人的名字：" + meetPersonBean.getUser());
                    }
                    // The new host id is stored and person flags updated without checking the
                    // sender.
                    MeetPersonUtil.getInstance().setCurrentHostId(userId);
                    MeetPersonUtil.getInstance().updatePersonBeanHost(userId);
                    if (conferenceListener != null) {
                        conferenceListener.changeHost(userId, AssignHostType.hostPassToParticipant);
                    }
                } else if (msg.contains("!@#$%assign_host_type*&^%$/")) {
                    // 主持人类型消息不处理
                    return;
                } else if (msg.contains("!@#$%raiseHand*&^%$/")) {
                    String userId = msg.replace("!@#$%raiseHand*&^%$/", "");
                    LogUtils.debugInfo("有人举手了" + userId);
                    MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(userId, true);
                    if (conferenceListener != null) {
                        conferenceListener.showPersonRaiseHand(MeetPersonUtil.getInstance().getConferencePersonBeanById(userId), true);
                    }
                } else if (msg.contains("!@#$%lowerHand*&^%$/")) {
                    String userId = msg.replace("!@#$%lowerHand*&^%$/", "");
                    MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(userId, false);
                    if (conferenceListener != null) {
                        conferenceListener.showPersonRaiseHand(MeetPersonUtil.getInstance().getConferencePersonBeanById(userId), false);
                    }
                } else if (msg.contains("!@#$%refuse_unmute*&^%$/")) {
                    // With ids, those hands are lowered and the listener told whether this user's
                    // id appears in the string (substring match). Without ids, all hands are
                    // lowered and the listener told whether this user's hand was raised.
                    String userIds = msg.replace("!@#$%refuse_unmute*&^%$/", "");
                    if (!TextUtils.isEmpty(userIds)) {
                        LogUtils.debugInfo("拒绝举手" + userIds);
                        MeetPersonUtil.getInstance().updatePersonsRaiseHandOrLower(userIds, false);
                        if (userIds.contains(MeetPersonUtil.getInstance().getMySelfInfoId())) {
                            if (conferenceListener != null) {
                                conferenceListener.refuseHand(true);
                            }
                        } else {
                            if (conferenceListener != null) {
                                conferenceListener.refuseHand(false);
                            }
                        }
                    } else {
                        // Read before updatePersonAllHands resets the flags, since the reset would
                        // hide the previous state.
                        boolean isMyHandRaised = false;
                        MeetPersonBean myConferencePersonBean = MeetPersonUtil.getInstance().getMyConferencePersonBean();
                        if (myConferencePersonBean != null) {
                            isMyHandRaised = myConferencePersonBean.isRaiseHand();
                        }
                        MeetPersonUtil.getInstance().updatePersonAllHands();
                        if (conferenceListener != null) {
                            conferenceListener.refuseHand(isMyHandRaised);
                        }
                    }
                } else if (msg.contains("!@#$%agree_unmute*&^%$/")) {
                    String userId = msg.replace("!@#$%agree_unmute*&^%$/", "");
                    LogUtils.debugInfo("同意举手" + userId);
                    MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(userId, false);
                    if (MeetPersonUtil.getInstance().isMySelf(userId)) {
                        LogUtils.debugInfo("开启自己的音频");
                        MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(userId, false);
                        MineAudioVideoUtil.getInstance().openAudio(new MeetCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if (onAudioChangeListener != null) {
                                    onAudioChangeListener.unmuteSelfAudio();
                                }
                            }

                            @Override
                            public void onFailed(int i, String s) {
                            }
                        });
                        if (conferenceListener != null) {
                            conferenceListener.agreeHand();
                        }
                    }
                } else if (msg.contains("!@#$%allow_unmute*&^%$")) {
                    // The cache flag is written only when a listener is set; hands are reset
                    // either way.
                    if (conferenceListener != null) {
                        CacheDataUtil.setIsAllowParticipantUnmute(true);
                        conferenceListener.updateAllowParticipantUnmuteOrNotAllow(true);
                    }
                    MeetPersonUtil.getInstance().updatePersonAllHands();
                } else if (msg.contains("!@#$%not_allow_unmute*&^%$")) {
                    if (conferenceListener != null) {
                        CacheDataUtil.setIsAllowParticipantUnmute(false);
                        conferenceListener.updateAllowParticipantUnmuteOrNotAllow(false);
                    }
                    MeetPersonUtil.getInstance().updatePersonAllHands();
                } else if (msg.contains("!@#$%allHandDown*&^%$")) {
                    MeetPersonUtil.getInstance().updatePersonAllHands();
                    if (conferenceListener != null) {
                        conferenceListener.lowerAllHand();
                    }
                } else if (msg.contains("!@#$%lock_conference*&^%$")) {
                    CacheDataUtil.setIsMeetLocking(true);
                    if (conferenceListener != null) {
                        conferenceListener.onLockOrUnlockMeet(true);
                    }
                } else if (msg.contains("!@#$%unLock_conference*&^%$")) {
                    CacheDataUtil.setIsMeetLocking(false);
                    if (conferenceListener != null) {
                        conferenceListener.onLockOrUnlockMeet(false);
                    }
                } else if (msg.contains("!@#$%focus_Someone*&^%$/")) {
                    // An empty id clears focus; otherwise the person's participant id, not the id
                    // in the message, is cached. An unknown person is ignored.
                    String userId = msg.replace("!@#$%focus_Someone*&^%$/", "");
                    if (TextUtils.isEmpty(userId)) {
                        CacheDataUtil.setFocusUserId("");
                        if (conferenceListener != null) {
                            conferenceListener.onUnFocusUserVideo();
                        }
                    } else {
                        MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanById(userId);
                        if (meetPersonBean != null) {
                            CacheDataUtil.setFocusUserId(meetPersonBean.getParticipantId());
                            if (conferenceListener != null) {
                                conferenceListener.onFocusUserVideo(meetPersonBean);
                            }
                        }
                    }
                } else if (msg.contains("!@#$%enter_mute_audio*&^%$")) {
                    CacheDataUtil.setIsJoinMuteAudio(true);
                } else if (msg.contains("!@#$%enter_unmute_audio*&^%$")) {
                    CacheDataUtil.setIsJoinMuteAudio(false);
                } else if (msg.contains("!@#$%rename*&^%$/")) {
                    LogUtils.debugInfo("----》有人改名了");
                    String renameInfo = msg.replace("!@#$%rename*&^%$/", "");
                    // TextUtil splits the payload into user id and new name; both must be
                    // non-empty or nothing changes.
                    String userIdByMessage = TextUtil.getUserIdByMessage(renameInfo);
                    String userNameByMessage = TextUtil.getUserNameByMessage(renameInfo);
                    if (!TextUtils.isEmpty(userIdByMessage) && !TextUtils.isEmpty(userNameByMessage)) {
                        MeetPersonUtil.getInstance().updatePersonBeanUserName(userIdByMessage, userNameByMessage);
                        if (conferenceListener != null) {
                            conferenceListener.onChangeName(MeetPersonUtil.getInstance().getConferencePersonBeanById(userIdByMessage));
                        }
                    }
                } else if (msg.contains("!@#$%open_white_board*&^%$/")) {
                    LogUtils.debugInfo("打开白板");
                    String whiteBoardInfo = msg.replace("!@#$%open_white_board*&^%$/", "");
                    if (!TextUtils.isEmpty(whiteBoardInfo)) {
                        // The whiteboard URL is derived from the payload by WhiteBoardUtil and
                        // cached; an empty payload is ignored.
                        CacheDataUtil.setWhiteBoardUrl(WhiteBoardUtil.getWhiteBoardUrl(whiteBoardInfo));
                        if (conferenceListener != null) {
                            conferenceListener.onOpenWhiteBoard();
                        }
                    }
                } else if (msg.contains("!@#$%close_white_board*&^%$")) {
                    LogUtils.debugInfo("关闭白板");
                    CacheDataUtil.setWhiteBoardUrl(null);
                    if (conferenceListener != null) {
                        conferenceListener.onCloseWhiteBoard();
                    }
                } else if (msg.contains("!@#$%record_id*&^%$/")) {
                    try {
                        // Expects "mix=<id>&share=<id>": "mix=a1&share=b2" stores a1 and b2, and
                        // "mix=&share=" stores two empty ids and so reports stop. Payloads without
                        // '&' or with a part count other than 2 keep the previous ids; recording
                        // is on when either id is non-empty.
                        String recordIds = msg.replace("!@#$%record_id*&^%$/", "");
                        LogUtils.debugInfo("录制id：" + recordIds);
                        if (!TextUtils.isEmpty(recordIds) && recordIds.contains("&")) {
                            String[] split = recordIds.split("&");
                            if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                                String mixId = split[0].replace("mix=", "");
                                String shareId = split[1].replace("share=", "");
                                LogUtils.debugInfo("录制mixid：" + mixId);
                                LogUtils.debugInfo("录制shareId：" + shareId);
                                startMixRecordId = mixId;
                                startShareRecordId = shareId;
                            }
                        }
                        CacheDataUtil.setIsRecording(!TextUtils.isEmpty(startMixRecordId) || !TextUtils.isEmpty(startShareRecordId));
                        callBackRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False for an empty sender and whenever the host id is empty, as it is right after
     * dealReconnect clears it.
     */
    private boolean isSenderHost(String senderId) {
        String hostId = MeetPersonUtil.getInstance().getCurrentHostId();
        return !TextUtils.isEmpty(senderId) && senderId.equals(hostId);
    }

    private void dealOnActiveAudioInputChange(String activeAudioInput) {
        try {
            // For PSTN or SIP streams the person is found via the phone stream and, if that person
            // has a main stream id, the main stream replaces it so the listener gets that id.
            RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(activeAudioInput);
            MeetPersonBean meetPersonBean = null;
            if (RemoteStreamUtil.isPstnOrSipStream(remoteStream)) {
                meetPersonBean = MeetPersonUtil.getInstance().getHavePstnOrSipStreamPersonBean(remoteStream);
                if (meetPersonBean != null && !TextUtils.isEmpty(meetPersonBean.getStreamId())) {
                    remoteStream = RemoteStreamUtil.getRemoteStreamById(meetPersonBean.getStreamId());
                }
            } else {
                meetPersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanByStreamId(activeAudioInput);
            }
            if (remoteStream != null && meetPersonBean != null && conferenceListener != null) {
                // On TV builds the phone volume is set from the speaking stream, unless the stream
                // belongs to this user.
                if (CompanyUtil.isTv() && !MeetPersonUtil.getInstance().isMySelf(remoteStream.origin())) {
                    LogUtils.debugInfo("设置tv的音量");
                    BlackPhoneVolumeUtil.getInstance().setPhoneVolume(remoteStream);
                }
                conferenceListener.onActiveAudioInputChange(meetPersonBean, remoteStream.id(), RemoteStreamUtil.isHaveShareStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealOnParticipantJoined(Participant participant) {
        try {
            if (!isLeaveOrEndMeeting) {
                LogUtils.debugInfo("---------------》 dealOnParticipantJoined2");
                // Participants of type 2 are ignored, and PSTN joins are skipped here; others are
                // added with audio inactive and announced.
                if (participant.type != 2) {
                    if (!StreamUtil.isPstnUserJoin(participant)) {
                        MeetPersonUtil.getInstance().addPersonBeanList(participant, true, AudioStatus.inactive);
                        MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanById(participant.id);
                        if (conferenceListener != null) {
                            conferenceListener.onMemberJoin(meetPersonBean);
                        }
                    } else {
                        LogUtils.debugInfo("是sip或者pstn的人进入了，不处理");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealOnStreamAdded(RemoteStream remoteStream) {
        try {
            if (!isLeaveOrEndMeeting) {
                LogUtils.debugInfo("---------------》 onStreamAdded2");
                LogUtils.debugInfo("进来的流id：" + remoteStream.id() + ",origin:" + remoteStream.origin());
                // Share streams are handled in onStreamAdded; a PSTN stream whose participant
                // joined by PSTN is only logged.
                if (!RemoteStreamUtil.isShareStream(remoteStream)) {
                    Participant participant = MeetPersonUtil.getInstance().getParticipantByRemoteStreamOrigin(remoteStream.origin());
                    if (StreamUtil.isPstnStream(remoteStream) && participant != null && StreamUtil.isPstnUserJoin(participant)) {
                        LogUtils.debugInfo("pstn进来了");
                    } else {
                        boolean isHasVideo = true;
                        AudioStatus audioStatus = AudioStatus.inactive;
                        // Without attributes the video flag stays true and audio inactive; with
                        // videoStatus equal to the active value the flag becomes false.
                        if (remoteStream.getAttributes() != null) {
                            String videoStatus = (String) remoteStream.getAttributes().get("videoStatus");
                            String audioStatusStr = (String) remoteStream.getAttributes().get("audioStatus");
                            isHasVideo = VideoStatus.active.value.equals(videoStatus) ? false : true;
                            audioStatus = KtyAudioUtil.getAudioStatus(audioStatusStr);
                        }
                        // Only persons already in the list are updated; a stream from an unknown
                        // owner still reaches the video listener.
                        if (MeetPersonUtil.getInstance().isHasPersonInPersonBeanList(remoteStream.origin())) {
                            LogUtils.debugInfo("已经存在人员");
                            MeetPersonUtil.getInstance().updatePersonBeanList(remoteStream.origin(), remoteStream.id(), isHasVideo, audioStatus);
                        }
                        if (onVideoChangeListener != null && remoteStream != null) {

                            if (CompanyUtil.isTv()) {
                                LogUtils.debugInfo("设置tv的音量");
                                BlackPhoneVolumeUtil.getInstance().setPhoneVolume(remoteStream);
                            }
                            onVideoChangeListener.onCommonStreamAdd(remoteStream.id());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealOnParticipantLeft(String participantId, Participant participant) {
        try {
            // Type 2 participants are ignored; a person with a PSTN stream is converted via
            // changePersonBeanListByPstn instead of removed, and listeners get the bean fetched
            // before removal.
            if (participant.type != 2) {
                if (!isLeaveOrEndMeeting && !TextUtils.isEmpty(participantId)) {
                    LogUtils.debugInfo("---------------》 onParticipantLeft2:" + participantId);
                    MeetPersonBean conferencePersonBeanById = MeetPersonUtil.getInstance().getConferencePersonBeanById(participantId);
                    if (conferencePersonBeanById != null && !TextUtils.isEmpty(conferencePersonBeanById.getPstnStreamId())) {
                        MeetPersonUtil.getInstance().changePersonBeanListByPstn(conferencePersonBeanById);
                    } else {
                        //移除人员列表
                        MeetPersonUtil.getInstance().deletePersonBeanList(participantId);
                    }
                    if (conferenceListener != null) {
                        conferenceListener.onMemberLeave(conferencePersonBeanById);
                    }
                    if (ktListener != null) {
                        ktListener.onMemberLeave(conferencePersonBeanById);
                    }
                    LogUtils.debugInfo("主持人id:" + MeetPersonUtil.getInstance().getCurrentHostId());
                    LogUtils.debugInfo("离开人id:" + participant.userId);
                    // The leaver's userId is split on commas and its first part looked for in the
                    // whiteboard URL; on a match the whiteboard is deleted, and it is cleared and
                    // closed locally whether the delete succeeds or fails.
                    String[] split = participant.userId.split(",");
                    if (split.length > 0 && !TextUtils.isEmpty(CacheDataUtil.getWhiteBoardUrl()) && CacheDataUtil.getWhiteBoardUrl().contains(split[0])) {
                        WhiteBoardUtil.deleteWhiteBoard(new MeetCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                CacheDataUtil.setWhiteBoardUrl(null);
                                if (conferenceListener != null) {
                                    conferenceListener.onCloseWhiteBoard();
                                }
                            }

                            @Override
                            public void onFailed(int i, String s) {
                                CacheDataUtil.setWhiteBoardUrl(null);
                                if (conferenceListener != null) {
                                    conferenceListener.onCloseWhiteBoard();
                                }
                            }
                        });
                    }
                    // If the leaver was presenter, host assignment is requested with an empty id;
                    // on success the listener gets the resulting host with hostLeave.
                    if (MeetPersonUtil.getInstance().isParticipantPresenter(participant)) {
                        LogUtils.debugInfo("有人离开，请求主持人2");
                        AssignHostUtil.assginHost("", new MeetCallBack<Void>() {
                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                            }

                            @Override
                            public void onSuccess(Void response) {
                                if (conferenceListener != null) {
                                    conferenceListener.changeHost(MeetPersonUtil.getInstance().getCurrentHostId(), AssignHostType.hostLeave);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealOnStreamRemoved(final String streamId, final RemoteStream remoteStream) {
        try {
            if (!isLeaveOrEndMeeting && !TextUtils.isEmpty(streamId)) {
                LogUtils.debugInfo("---------------》 onStreamRemoved2");
                dealStreamRemoved(streamId, remoteStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the host first makes isSenderHost reject host-only commands until refreshed data
     * sets a host again; the counter is incremented before MeetUtil.reconnect sees it.
     */
    private void dealReconnect() {
        //清除之前的主持人
        MeetPersonUtil.getInstance().setCurrentHostId("");
        LogUtils.debugInfo("onReconnecting---->执行重连的所有操作");
        MeetUtil.reconnect(++reconnectSuccessCount);
        // Mix restart, republishing and the data refresh run on the async pool, off the client's
        // callback thread.
        ThreadPoolUtil.executeAsync(new Runnable() {
            @Override
            public void run() {
                MixStreamSubscribeUtil.getInstance().restartMixStream("");
                MineAudioVideoUtil.getInstance().restartPublishStream();
                refrushReconnectData();
            }
        });
    }

    private void dealStreamRemoved(String streamId, RemoteStream remoteStream) {
        // Three cases: this user's own PSTN or SIP stream, a share stream, or an ordinary stream;
        // a null non-own stream is ignored.
        if (RemoteStreamUtil.isMySelfPstnOrSipStream(remoteStream)) {
            MeetPersonUtil.getInstance().updatePersonBeanListByStreamRemove(streamId, StreamUtil.isPstnStream(remoteStream));
            if (conferenceListener != null) {
                conferenceListener.onMyPstnLeave();
            }
            LogUtils.debugInfo("我的pstn流走了");
            MixStreamSubscribeUtil.getInstance().dealSubscriptionMixStream();
        } else if (remoteStream != null) {
            if (RemoteStreamUtil.isShareStream(remoteStream)) {
                // Share recording is stopped when this user is presenter and recording is enabled;
                // its result is ignored.
                if (MeetPersonUtil.getInstance().isMySelfIsPresenter() && isStartRecordVideo) {
                    LogUtils.debugInfo("dealStreamRemoved 停止录制");
                    RecordStreamUtil.stopRecordShareStream(new MeetCallBack<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                        }

                        @Override
                        public void onFailed(int i, String s) {

                        }
                    });
                }
                if (onVideoChangeListener != null) {
                    onVideoChangeListener.onShareStreamRemove(remoteStream.id(), MeetPersonUtil.getInstance().isMySelf(remoteStream.origin()));
                }
                MeetPersonUtil.getInstance().updatePersonBeanListByStreamRemove(streamId, StreamUtil.isPstnStream(remoteStream));
            } else {
                if (onVideoChangeListener != null) {
                    onVideoChangeListener.onCommonStreamRemove(remoteStream.id());
                }
                MeetPersonUtil.getInstance().updatePersonBeanListByStreamRemove(streamId, StreamUtil.isPstnStream(remoteStream));
                if (StreamUtil.isPstnStream(remoteStream) && onVideoChangeListener != null) {
                    onVideoChangeListener.onPstnRemove();
                }
            }
        }
    }

    private void checkMixStream() {
        ThreadPoolUtil.executeAsync(new Runnable() {
            @Override
            public void run() {
                LogUtils.debugInfo("当前是否断开音频：" + MineAudioVideoUtil.getInstance().isDisconnectMyAudio);
                LogUtils.debugInfo("当前是否需要关闭mix：" + MixStreamSubscribeUtil.getInstance().isNeedMuteMixAudio());
                // The check runs only while connected, with this user's audio not disconnected and
                // the mix not muted; otherwise it is only logged.
                if (isMeetConnect() && !MineAudioVideoUtil.getInstance().isDisconnectMyAudio && !MixStreamSubscribeUtil.getInstance().isNeedMuteMixAudio()) {
                    LogUtils.debugInfo("----》检测当前的音频是否已经断开");
                    MixStreamSubscribeUtil.getInstance().checkAudioIsConnect(new MeetCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // A healthy result resets the failure count and unmutes the mix; an
                            // unhealthy result or a failed check counts as a failure.
                            if (aBoolean) {//正常
                                LogUtils.debugInfo("音频流正常，不处理");
                                checkMixStreamFailedCount = 0;
                                MixStreamSubscribeUtil.getInstance().unmuteMixStreamAudioByCheck();
                            } else {//不正常
                                checkMixStreamFailedCount++;
                                dealCheckMixFailed();
                            }
                        }

                        @Override
                        public void onFailed(int i, String s) {
                            checkMixStreamFailedCount++;
                            dealCheckMixFailed();
                        }
                    });
                } else {
                    LogUtils.debugInfo("----》检测当前的音频是否已经断开:会议连接正在重连中或者断开音频，不处理");
                }

            }
        });
    }

    private void dealCheckMixFailed() {
        // First consecutive failure restarts the mix; the second reports dealMixReceivedFailed and
        // resets to 0. Example: fail, fail gives restart then failure report; fail, success, fail
        // gives two restarts.
        if (checkMixStreamFailedCount == 1) {
            MixStreamSubscribeUtil.getInstance().restartMixStream("");
        } else if (checkMixStreamFailedCount > 1) {
            checkMixStreamFailedCount = 0;
            MixStreamSubscribeUtil.getInstance().dealMixReceivedFailed();
        }
    }

    public void initConference(Context context) {
        try {
            // Order: app context, audio init, reset the join-timeout flag, handler thread, task
            // manager, context init, then the client. An exception is only printed and leaves the
            // client unset if thrown before it is built.
            mContext = context.getApplicationContext();
            AudioInitializationUtil.getInstance().init(mContext);
            isJoinTimeOut = false;
            initHander();
            initTaskManager(context);

            ContextInitializationUtil.init(context);

            // Four ICE servers are configured: three STUN entries and one TURN entry with
            // credentials.
            List<PeerConnection.IceServer> iceServers = new ArrayList<>();
            PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder("stun:webcs.agora.io:3478").createIceServer();
            iceServers.add(iceServer);
            PeerConnection.IceServer iceServer2 = PeerConnection.IceServer.builder("stun:203.0.113.10:3478").createIceServer();
            iceServers.add(iceServer2);
            PeerConnection.IceServer iceServer3 = PeerConnection.IceServer.builder("stun:stun1.meeting.example:3478").createIceServer();
            iceServers.add(iceServer3);
            PeerConnection.IceServer iceServer4 = PeerConnection.IceServer.builder("turn:203.0.113.20:3478").setUsername("TURN_USERNAME").setPassword("TURN_PASSWORD").createIceServer();
            iceServers.add(iceServer4);
            PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);
            // DTLS-SRTP on, candidates gathered continually, TCP candidates disabled, media
            // bundled on one transport and RTCP mux negotiated.
            configuration.enableDtlsSrtp = true;
            configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
            configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
            configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
            configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE;
            // Signalling TLS uses the hostname verifier and SSL socket factory from HttpUtils.
            ConferenceClientConfiguration conferenceClientConfiguration = ConferenceClientConfiguration.builder().setRTCConfiguration(configuration).
                    setHostnameVerifier(HttpUtils.getHostnameVerifier()).setSSLSocketFactory(HttpUtils.getSSLSocketFactoryCertificate(null)).build();
            conferenceClient = new ConferenceClient(conferenceClientConfiguration);
            ktLogging = new KTLogging();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTaskManager(Context context) {
        try {
            // Serial, non-concurrent task queue with a 3000 ms timeout, queue size 100 and
            // priority 1; the cast requires the application context to be an Application, and any
            // failure is only printed.
            ConfigBuilder builder = TaskManager.createConfig();
            builder.configureConcurrent(false);
            builder.configureDebug(true);
            builder.configureTimeout(3000);
            builder.configureSerial(true);
            builder.configureQueueSize(100);
            builder.configurePriority(1);
            builder.initialize((Application) context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerCallback();
    }

    private void registerCallback() {
    }

    public void unPublishAudioVideoByOtherMode(String uuid, MeetCallBack<Void> meetCallBack) {
        // The first sender whose UUID equals the argument is unpublished; an empty or unknown uuid
        // means the callback is never called.
        for (OtherPublishAudioVideo otherPublishAudioVideo : otherPublishAudioVideoList) {
            if (!TextUtils.isEmpty(uuid) && otherPublishAudioVideo != null && uuid.equals(otherPublishAudioVideo.getUuid())) {
                otherPublishAudioVideo.unPublishVideo(meetCallBack);
                break;
            }
        }
    }

    public StreamSender publishAudioVideoByOtherMode(Context context, AudioVideoParam audioVideoParam, MeetCallBack<String> meetActionCallBack) {
        final OtherPublishAudioVideo otherPublishAudioVideo = new OtherPublishAudioVideo();
        // The sender is tracked before publishing, so it stays in the list even if publishing
        // fails; success returns its UUID.
        otherPublishAudioVideoList.add(otherPublishAudioVideo);
        return otherPublishAudioVideo.publishAudioVideoByParam(context, audioVideoParam, new MeetCallBack<Void>() {
            @Override
            public void onFailed(int i, String msg) {
                meetActionCallBack.onFailed(i, msg);
            }

            @Override
            public void onSuccess(Void aVoid) {
                meetActionCallBack.onSuccess(otherPublishAudioVideo.getUuid());
            }
        });
    }

    public void getMinePublishStreamStatsByOtherMode(String uuid, int videoOrAudio, MeetCallBack<VideoStats> meetCallBack) {
        // Same UUID lookup as unPublishAudioVideoByOtherMode; no match means no callback.
        for (OtherPublishAudioVideo otherPublishAudioVideo : otherPublishAudioVideoList) {
            if (!TextUtils.isEmpty(uuid) && otherPublishAudioVideo != null && uuid.equals(otherPublishAudioVideo.getUuid())) {
                otherPublishAudioVideo.getStats(videoOrAudio, meetCallBack);
                break;
            }
        }
    }

    /**
     * 释放其他方式发布的音视频
     */
    public void releaseOtherPublish() {
        try {
            // Each sender is released but the list itself is kept.
            if (otherPublishAudioVideoList != null) {
                for (OtherPublishAudioVideo otherPublishAudioVideo : otherPublishAudioVideoList) {
                    if (otherPublishAudioVideo != null) {
                        otherPublishAudioVideo.release();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseSurface() {
        ContextInitializationUtil.releaseSurface();
    }

    public void clearSubscribeRemoteStreamList() {
        // Clears the video subscription list and the person list; an exception is printed and not
        // rethrown.
        try {
            VideoSubscribeUtil.getInstance().clearList();
            MeetPersonUtil.getInstance().clearPersonList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public List<Participant> getParticipants() {
        // Returns a new list, empty when there is no client or conference info.
        List<Participant> participantList = new ArrayList<>();
        if (getConferenceInfo() != null) {
            participantList.addAll(getConferenceInfo().getParticipants());
        }
        return participantList;
    }

    public void initHander() {
        // Creates the thread only if no handler exists; the exception callback nulls the field
        // under handlerLock, so timeouts are not posted again until initHander runs.
        if (renderThreadHandler == null) {
            HandlerThread renderThread = new HandlerThread("kty_OnReconnect");
            renderThread.start();
            renderThreadHandler = new HandlerWithExceptionCallback(renderThread.getLooper(), new Runnable() {
                @Override
                public void run() {
                    synchronized (handlerLock) {
                        renderThreadHandler = null;
                    }
                }
            });
        }
    }

    /**
     * Calls the callback and rethrows, so a failing message still ends the looper thread while the
     * owner stops using the handler.
     */
    static class HandlerWithExceptionCallback extends Handler {
        private final Runnable exceptionCallback;

        public HandlerWithExceptionCallback(Looper looper, Runnable exceptionCallback) {
            super(looper);
            this.exceptionCallback = exceptionCallback;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                LogUtils.debugInfo("线程异常:" + e.getMessage());
                exceptionCallback.run();
                throw e;
            }
        }
    }

    void listenJoinRunnable(JoinConferenceTimeOutCallBack joinConferenceTimeOutCallBack) {
        try {
            // Does nothing if no handler exists; a second call replaces the stored callback and
            // posts the runnable again.
            if (renderThreadHandler != null) {
                this.joinConferenceTimeOutCallBack = joinConferenceTimeOutCallBack;
                renderThreadHandler.postDelayed(onJoinRunnable, onJoinTimeOut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void listenCallSipRunnable(JoinConferenceTimeOutCallBack callSipTimeOutCallBack, int time) {
        try {
            // time is the delay in ms before the SIP timeout fires; a missing handler makes this a
            // no-op.
            if (renderThreadHandler != null) {
                this.callSipTimeOutCallBack = callSipTimeOutCallBack;
                renderThreadHandler.postDelayed(onCallSipRunnable, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void listenSocketTimeoutRunnable() {
        try {
            if (renderThreadHandler != null) {
                LogUtils.debugInfo("開啟SocketTimeout线程");
                // Posts the 60000 ms socket-loss runnable; removeSocketTimeoutRunnable cancels it.
                renderThreadHandler.postDelayed(disconnectSocketRunnable, socketTimeOut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void removeCallSipRunnable() {
        try {
            if (renderThreadHandler != null) {
                LogUtils.debugInfo("释放callSip线程");
                renderThreadHandler.removeCallbacks(onCallSipRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void removeJoinRunnable() {
        try {
            if (renderThreadHandler != null) {
                LogUtils.debugInfo("释放join线程");
                renderThreadHandler.removeCallbacks(onJoinRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeSocketTimeoutRunnable() {
        try {
            if (renderThreadHandler != null) {
                LogUtils.debugInfo("释放SocketTimeout线程");
                renderThreadHandler.removeCallbacks(disconnectSocketRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refrushReconnectData() {
        LogUtils.debugInfo("刷新数据refrushReconnectData");
        // Three chained steps: HTTP conference info, person list refresh, then the client's
        // reconnect info update; a failure at any step reports the meeting ended to both
        // listeners.
        MeetUtil.updateConferenceInfoByHttp(new MeetCallBack<Void>() {
            @Override
            public void onFailed(int i, String s) {
                if (conferenceListener != null) {
                    LogUtils.debugInfo("meetingEndByServerDisconnected77777");
                    conferenceListener.meetingEndByServerDisconnected();
                }
                if (ktListener != null) {
                    LogUtils.debugInfo("meetingEndByServerDisconnected777777");
                    ktListener.callEnded();
                }
            }

            @Override
            public void onSuccess(Void isSuccess) {
                isLoadPersonListing = true;
                MeetPersonUtil.getInstance().refrushPersonList(new MeetCallBack<Void>() {
                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        if (conferenceListener != null) {
                            LogUtils.debugInfo("meetingEndByServerDisconnected66666");
                            conferenceListener.meetingEndByServerDisconnected();
                        }
                        if (ktListener != null) {
                            LogUtils.debugInfo("meetingEndByServerDisconnected66666");
                            ktListener.callEnded();
                        }
                    }

                    @Override
                    public void onSuccess(Void response) {
                        isLoadPersonListing = false;
                        Participant participant = MeetPersonUtil.getInstance().getMySelfInfo();
                        // Without this user's participant id the info update cannot run, so the
                        // meeting is reported ended.
                        if (participant != null && !TextUtils.isEmpty(participant.id)) {
                            LogUtils.debugInfo("执行断网重新恢复流数据");
                            isLoadConferenceInfoing = true;
                            conferenceClient.updateConferenceInfoByReconnect(participant.id, new ActionCallback<Void>() {
                                @Override
                                public void onFailure(KtyError ktyError) {
                                    isLoadConferenceInfoing = false;
                                    isNeedLoadConferenceInfo = false;
                                    if (conferenceListener != null) {
                                        LogUtils.debugInfo("meetingEndByServerDisconnected44444");
                                        conferenceListener.meetingEndByServerDisconnected();
                                    }
                                    if (ktListener != null) {
                                        LogUtils.debugInfo("meetingEndByServerDisconnected4444");
                                        ktListener.callEnded();
                                    }
                                    LogUtils.debugInfo("refrushConferenceInfoByReconnect2：" + ktyError.errorMessage);
                                }

                                @Override
                                public void onSuccess(Void aVoid) {
                                    LogUtils.debugInfo("refrushConferenceInfoByReconnect 成功");
                                    try {
                                        // When joins or stream additions came during the update,
                                        // the mix is not resubscribed here; either way the loading
                                        // flags are cleared and both listeners get
                                        // onReconnectSuccess.
                                        if (isNeedLoadConferenceInfo) {
                                            LogUtils.debugInfo("refrushConferenceInfoByReconnect 成功,有其他人员进出等操作，重新刷新数据");
                                            isLoadConferenceInfoing = false;
                                            isNeedLoadConferenceInfo = false;
                                            if (conferenceListener != null) {
                                                LogUtils.debugInfo("从refrushConferenceInfoByReconnect后成功后出发了onReconnectSuccess");
                                                conferenceListener.onReconnectSuccess();
                                            }
                                            if (ktListener!=null){
                                                ktListener.onReconnectSuccess();
                                            }

                                        } else {
                                            LogUtils.debugInfo("refrushConferenceInfoByReconnect 成功2:");
                                            if (!isNeedLoadMixByManual) {
                                                MixStreamSubscribeUtil.getInstance().dealSubscriptionMixStream();
                                            }
                                            isLoadConferenceInfoing = false;
                                            isNeedLoadConferenceInfo = false;
                                            if (conferenceListener != null) {
                                                LogUtils.debugInfo("从refrushConferenceInfoByReconnect后成功后出发了onReconnectSuccess");
                                                conferenceListener.onReconnectSuccess();
                                            }
                                            if (ktListener!=null){
                                                ktListener.onReconnectSuccess();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (conferenceListener != null) {
                                            LogUtils.debugInfo("meetingEndByServerDisconnected3333");
                                            conferenceListener.meetingEndByServerDisconnected();
                                        }
                                        if (ktListener != null) {
                                            LogUtils.debugInfo("meetingEndByServerDisconnected3333");
                                            ktListener.callEnded();
                                        }
                                        LogUtils.debugInfo("refrushConferenceInfoByReconnect1：" + e.getMessage());
                                    }
                                }
                            });
                        } else {
                            if (conferenceListener != null) {
                                LogUtils.debugInfo("meetingEndByServerDisconnected55555");
                                conferenceListener.meetingEndByServerDisconnected();
                            }
                            if (ktListener != null) {
                                LogUtils.debugInfo("meetingEndByServerDisconnected55555");
                                ktListener.callEnded();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * If a join arrived during the load, the whole load runs again before success is reported: one
     * join during the load gives two loads and a single success callback.
     */
    private void loadPersonList(MeetCallBack<Void> meetCallBack) {
        LogUtils.debugInfo("--------------->触发了再次更新人员列表loadPersonList");
        isLoadPersonListing = true;
        MeetPersonUtil.getInstance().initPersonList(new MeetCallBack<Void>() {
            @Override
            public void onFailed(int i, String s) {
                isLoadPersonListing = false;
                isNeedLoadPersonList = false;
                meetCallBack.onFailed(i, s);
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (isNeedLoadPersonList) {
                    isLoadPersonListing = false;
                    isNeedLoadPersonList = false;
                    loadPersonList(meetCallBack);
                } else {
                    isLoadPersonListing = false;
                    isNeedLoadPersonList = false;
                    meetCallBack.onSuccess(null);
                }
            }
        });
    }

    /**
     * Teardown after a server disconnect: unsubscribes the mix, removes the observer, stops
     * ordinary subscriptions, extra publishers and screen share, and clears lists; results of the
     * async stops are ignored.
     */
    public void onServerDisconnectedToConference() {
        try {
            LogUtils.debugInfo("-------------》onServerDisconnectedToConference ----》unPublishVideo");
            //取消拉mix流
            MixStreamSubscribeUtil.getInstance().dealUnSubscriptionMixStream();
            removeConferenceClientObserver();
            //停止所有的普通流的视频拉流和音频
            VideoBufferSubscribeUtil.getInstance().unSubscriptionAllStream();
            //停掉其他摄像头的推流信息
            OtherPublishAudioVideoMethodUtil.getInstance().unPublishVideo(new MeetCallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }

                @Override
                public void onFailed(int i, String s) {

                }
            });
            MineAudioVideoUtil.getInstance().stopShareScreen(new MeetCallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailed(int i, String s) {
                }
            });
            VideoSubscribeUtil.getInstance().clearList();
            //人员信息
            MeetPersonUtil.getInstance().clearPersonList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeConferenceClientObserver() {
        if (conferenceClient != null) {
            if (conferenceClientObserver != null) {
                conferenceClient.removeObserver(conferenceClientObserver);
            }
        }
    }

    public ConferenceInfo getConferenceInfo() {
        // Null when there is no client.
        if (conferenceClient != null) {
            return conferenceClient.info();
        }
        return null;
    }

    public KTRTCConfig getRTCConfig() {
        return mRTCConfig;
    }

    public boolean isMeetConnect() {
        // True only for Connect; the status is null before joinInit and after release.
        return meetConnectStatus != null && meetConnectStatus == MeetConnectStatus.Connect;
    }

    public boolean isMeetLeaveOrEnd() {
        return meetConnectStatus != null && meetConnectStatus == MeetConnectStatus.EndOrLeave;
    }

    public boolean isMeetServerDisConnect() {
        return meetConnectStatus == MeetConnectStatus.ServerDisconnect;
    }

    public boolean isOnRecording() {
        return CacheDataUtil.isIsRecording();
    }

    /**
     * Passing false lets active-speaker events run checkMixStream and lets a plain reconnect
     * refresh resubscribe the mix.
     */
    public void setNeedLoadMixByManual(boolean needLoadMixByManual) {
        isNeedLoadMixByManual = needLoadMixByManual;
    }

    public void onConnectToSubsribeOtherStream() {
        LogUtils.debugInfo("去订阅mix流");
        // Requires the client; the observer is registered, an RTMP stream started with its id
        // stored on success, the mix subscribed and any share stream re-announced.
        conferenceClient.addObserver(conferenceClientObserver);
        RtmpUtil.startRtmpStream(new MeetCallBack<String>() {
            @Override
            public void onSuccess(String streamId) {
                rtmpStreamId = streamId;
            }

            @Override
            public void onFailed(int i, String s) {
            }
        });
        //去订阅mix
        MixStreamSubscribeUtil.getInstance().dealSubscriptionMixStream();
        if (onVideoChangeListener != null && RemoteStreamUtil.isHaveShareStream()) {
            com.bridavio.base.RemoteStream shareStream = RemoteStreamUtil.getShareStream();
            if (shareStream != null) {
                onVideoChangeListener.onShareStreamAdd(shareStream.id());
            }
        }
    }

    public void getPersonListBySocket(ActionCallback<String> json) {
        // With no client the callback is never invoked.
        if (conferenceClient != null) {
            conferenceClient.getParticipantsList(json);
        }
    }

    public void callBackRecord() {
        // Reads the cached recording flag and sends startRecord or stopRecord to the listener.
        if (!CacheDataUtil.isIsRecording()) {
            if (conferenceListener != null) {
                conferenceListener.stopRecord();
            }
        } else {
            if (conferenceListener != null) {
                conferenceListener.startRecord();
            }
        }
    }

    public void setMeetStatus(MeetConnectStatus meetStatus) {
        this.meetConnectStatus = meetStatus;
    }

    public void dealMeetNetWatch(final KtyRtcQuality localStats, final List<KtyRtcQuality> remoteStats) {
        try {
            // Null stats make the log calls throw; the exception is printed and the listener is
            // not called.
            LogUtils.debugInfo("当前的网络状况数据：" + remoteStats.toString());
            LogUtils.debugInfo("本地的网络状况数据：" + localStats.toString());
            if (conferenceListener != null) {
                conferenceListener.onNetworkQuality(localStats, remoteStats);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves on the async pool and returns at once; leaveRoomByParticipant does the same on the
     * caller's thread.
     */
    public void leaveRoom() {
        ThreadPoolUtil.executeAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    if (conferenceClient != null) {
                        conferenceClient.leave();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void leaveRoomByParticipant() {
        try {
            if (conferenceClient != null) {
                conferenceClient.leave();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getConferenceId() {
        // Empty string when there is no client or conference info.
        return getConferenceInfo() != null ? getConferenceInfo().id() : "";
    }

    public void setMuteRemoteAudioByJoin(boolean flag) {
        MixStreamSubscribeUtil.getInstance().setMuteRemoteAudioByJoin(flag);
    }

    public void enableAudioVolumeEvaluation() {
        isEnableAudioVolumeEvaluation = true;
    }

    public void disableAudioVolumeEvaluation() {
        isEnableAudioVolumeEvaluation = false;
    }

    public void setLeaveOrEndMeeting(boolean leaveOrEndMeeting) {
        // Setting true makes the observer ignore chat, joins, leaves, stream removals and ICE
        // errors.
        isLeaveOrEndMeeting = leaveOrEndMeeting;
    }

    public boolean isLeaveOrEndMeeting() {
        return isLeaveOrEndMeeting;
    }

    public void setOutputDebugLevel(int level) {
        if (ktLogging != null) {
            ktLogging.setOutputDebugLevel(level);
        }
    }

    public void startDumpLog(String folderPath) {
        if (ktLogging != null) {
            ktLogging.startDumpLog(folderPath);
        }
    }

    public void stopDumpLog() {
        if (ktLogging != null) {
            ktLogging.stopDumpLog();
        }
    }
}
