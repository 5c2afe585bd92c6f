/*
 * Keeps one process-wide, in-memory list of meeting attendees (MeetPersonBean rows) and answers
 * lookups against it and against the live conference's Participant objects. initPersonList asks
 * ConferenceOperation for the person list over the socket, and dealPersonListResult parses it.
 * Each entry is merged with its matching PSTN entry, entries with a peer id are dropped, and the
 * new list replaces the old one through setConferencePersonBeanList. After that, stream, audio,
 * video, name, hand-raise and host events find rows by socket id, participant id or stream id and
 * change them in place; many of these loops hold the handlerPersonList lock. The add methods only
 * append when the list already has rows, so a successful person-list load has to come first. The
 * host id is written both to a field and to CacheDataUtil, and different readers use different
 * copies.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.RemoteStream;
import com.bridavio.conference.Participant;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.constans.AudioStatus;
import com.bridavio.meetlib.constans.MeetConstans;
import com.bridavio.meetlib.constans.VideoStatus;
import com.bridavio.meetlib.http.ResponseUtil;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.ChangeUserNameRequestBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.ConferencePersonListBean;
import com.bridavio.meetlib.http.response.EmptyResponseBean;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.KtyAudioUtil;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.PstnSipUtil;
import com.bridavio.meetlib.util.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton reached only through getInstance; all state lives in the fields below and is shared by
 * every caller in the process.
 */
class MeetPersonUtil {
    /**
     * Null until the first successful person-list parse, emptied but kept by clearPersonList, and
     * set to null by release; most methods check for null and empty before touching it.
     */
    private List<MeetPersonBean> conferencePersonBeanList;
    /**
     * Lock taken around the list swap and around most in-place update loops; plain lookups and the
     * add methods read or append without it.
     */
    private final Object handlerPersonList = new Object();
    /**
     * Compared with participant ids by isParticipantPresenter and by the host flag recomputed in
     * the update methods; getCurrentHostId does not read this field but the CacheDataUtil copy.
     */
    private String currentHostId;//当前主持人id

    /**
     * Writes both copies so that readers of either the field or CacheDataUtil see the new host.
     */
    public void setCurrentHostId(String currentHostId) {
        this.currentHostId = currentHostId;
        CacheDataUtil.setHostId(currentHostId);
    }// 设置主持人

    /**
     * Reads CacheDataUtil, so it can still return the last host after clearPersonList or release
     * have set the field to null, because those methods do not touch the cache.
     */
    public String getCurrentHostId() {
        return CacheDataUtil.getHostId();
    }// 获取主持人

    /**
     * Private so that the only instance comes from getInstance.
     */
    private MeetPersonUtil() {
    }

    /**
     * Volatile so a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed instance.
     */
    private volatile static MeetPersonUtil meetPersonUtilInstance;

    /**
     * Double-checked locking: the outer check avoids the lock once an instance exists, and the
     * inner check stops two threads that both saw null from creating two instances; after release
     * the next call builds a fresh, empty instance.
     */
    public static MeetPersonUtil getInstance() {
        if (meetPersonUtilInstance == null) {
            synchronized (MeetPersonUtil.class) {
                if (meetPersonUtilInstance == null) {
                    meetPersonUtilInstance = new MeetPersonUtil();
                }
            }
        }
        return meetPersonUtilInstance;
    }


    /**
     * Clears the list before dropping it, so anyone still holding the object from
     * getConferencePersonBeanList sees it emptied; then forgets the host field and the singleton,
     * while CacheDataUtil keeps its host id.
     */
    public void release() {
        try {
            if (conferencePersonBeanList != null) {
                conferencePersonBeanList.clear();
                conferencePersonBeanList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentHostId = null;
        meetPersonUtilInstance = null;
    }

    /**
     * 清空人员列表
     */
    public void clearPersonList() {
        // The list object stays non-null but empty; because every add method requires at least one
        // row, adds are ignored from now until the next person-list load fills it again.
        if (conferencePersonBeanList != null) {
            conferencePersonBeanList.clear();
        }
        currentHostId = null;
    }


    /**
     * Asynchronous; the result arrives through the socket callback. An empty payload or a socket
     * failure is logged and reported to meetActionCallBack through onFailed.
     */
    public void initPersonList(final MeetCallBack<Void> meetActionCallBack) {

        // Debug trace marking each person-list request, including those made through
        // refrushPersonList.
        LogUtils.debugInfo("------------》调用了initPersonList");
        // The result comes back as a raw JSON string in the callback, on whatever thread
        // ConferenceOperation uses for socket replies.
        ConferenceOperation.getInstance().getPersonListBySocket(new ActionCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    // TextUtils.isEmpty treats both null and "" as empty, so either one is
                    // reported as failure code 1 without parsing.
                    if (!TextUtils.isEmpty(data)) {
                        dealPersonListResult(data, meetActionCallBack);
                    } else {

                        LogUtils.debugErrorInfo("获取人员列表报错：空数据");
                        meetActionCallBack.onFailed(1, "获取人员列表报错：空数据");

                    }
                } catch (Exception e) {
                    // Only logged: dealPersonListResult already reports its own errors, so an
                    // exception that reaches this point, such as one thrown by the caller's
                    // callback, produces no further callback.
                    e.printStackTrace();

                    LogUtils.debugErrorInfo("获取人员列表报错：" + e.getMessage());
                }
            }

            @Override
            public void onFailure(KtyError ktyError) {
                // Socket-level failure: the KtyError message is passed to the caller with code 1,
                // and the list is left as it was.
                LogUtils.debugErrorInfo("获取人员列表报错：" + ktyError.errorMessage);
                meetActionCallBack.onFailed(1, ktyError.errorMessage);
            }
        });
    }

    /**
     * 刷新人员列表
     */
    public void refrushPersonList(final MeetCallBack<Void> meetActionCallBack) {
        // A refresh is a full reload: the parsed result replaces the whole list rather than
        // merging with it.
        initPersonList(meetActionCallBack);
    }


    /**
     * 处理人员列表数据
     */
    private void dealPersonListResult(String data, MeetCallBack<Void> meetActionCallBack) {
        // Parse-and-merge path for the socket payload; any exception, including a JSON syntax
        // error from Gson, ends in onFailed(1, message) with the old list unchanged.
        try {
            // The TypeToken subclass carries the generic element type, so Gson builds a List of
            // ConferencePersonListBean instead of a list of untyped maps.
            Gson gson = new Gson();
            List<ConferencePersonListBean> result = gson.fromJson(data, new TypeToken<List<ConferencePersonListBean>>() {
            }.getType());
            // A null or empty array skips the rebuild entirely, so the previous list survives, yet
            // onSuccess is still called below.
            if (result != null && result.size() > 0) {
                List<MeetPersonBean> tempConferencePersonBeanList = new ArrayList<>();
                for (ConferencePersonListBean conferencePersonListBean : result) {

                    if (conferencePersonListBean != null) {
                        // Runs before the peer-id filter, so a host entry that is later dropped
                        // still sets the host id; if several entries are marked host, the last one
                        // in the array wins.
                        if (conferencePersonListBean.isHost()) {

                            MeetPersonUtil.this.setCurrentHostId(conferencePersonListBean.getParticipantId());

                        }
                        // Looks up, in the same array, a PSTN entry tied to this entry's id; a
                        // non-null result selects the merged branch below.
                        ConferencePersonListBean pstnPersonListBean = PstnSipUtil.getPstnBean(result, conferencePersonListBean.getId());
                        PstnSipUtil.getSipBean(result, conferencePersonListBean.getId());
                        // Entries with a non-empty peer id produce no row, and the empty branch is
                        // what filters them out.
                        if (!TextUtils.isEmpty(conferencePersonListBean.getPeerId())) {//不显示a路   有peerId的是a路

                        } else if (pstnPersonListBean != null) {
                            // Merged row: identity, host flag, start time, photo and webrtc stream
                            // come from this entry, while the PSTN stream id, user name and user
                            // id come from the paired PSTN entry.
                            MeetPersonBean meetPersonBean = new MeetPersonBean();
                            meetPersonBean.setId(conferencePersonListBean.getId());// id对上socket id
                            meetPersonBean.setParticipantId(conferencePersonListBean.getParticipantId());// 参会人ID
                            meetPersonBean.setUser(conferencePersonListBean.getUser());// 参会人名称
                            meetPersonBean.setStartTime(conferencePersonListBean.getStartTime());//入会时间
                            meetPersonBean.setHost(conferencePersonListBean.isHost());//是否是主持人
                            meetPersonBean.setStreamId(conferencePersonListBean.getStreamId());//webrtc 流ID
                            meetPersonBean.setPstnStreamId(pstnPersonListBean.getStreamId());//pstn 流ID
                            meetPersonBean.setPstnUserName(pstnPersonListBean.getUser());//PSTN的用户名
                            meetPersonBean.setPstnUserId(pstnPersonListBean.getId());//PSTN的用户id
                            meetPersonBean.setJoinType(conferencePersonListBean.getJoinType());//JoinType:  sip pstn voip
                            meetPersonBean.setRaiseHand(conferencePersonListBean.getHandUp() == 1);// 封装为boolean
                            meetPersonBean.setPhoto(conferencePersonListBean.getPhoto());//用户头像
                            //有pstn音频状态就以pstn音频状态为准
                            if (!TextUtils.isEmpty(pstnPersonListBean.getAudioStatus())) {
                                meetPersonBean.setAudioStatus(AudioStatus.active.value.equals(pstnPersonListBean.getAudioStatus())?AudioStatus.active:AudioStatus.inactive);
                            } else {
                                meetPersonBean.setAudioStatus(KtyAudioUtil.getAudioStatus(conferencePersonListBean.getAudioStatus()));
                            }
                            //任意一路视频为active即视为打开视频
                            meetPersonBean.setVideoMute(!(VideoStatus.active.value.equals(conferencePersonListBean.getVideoStatus())||VideoStatus.active.value.equals(pstnPersonListBean.getVideoStatus())));

                            tempConferencePersonBeanList.add(meetPersonBean);
                        } else {
                            // Plain row with no PSTN pairing; its PSTN fields keep whatever
                            // defaults MeetPersonBean gives them.
                            MeetPersonBean meetPersonBean = new MeetPersonBean();
                            meetPersonBean.setId(conferencePersonListBean.getId());// id对上socket id
                            meetPersonBean.setParticipantId(conferencePersonListBean.getParticipantId());// 参会人ID
                            meetPersonBean.setUser(conferencePersonListBean.getUser());// 参会人名称
                            meetPersonBean.setHost(conferencePersonListBean.isHost());//是否是主持人
                            meetPersonBean.setStartTime(conferencePersonListBean.getStartTime());//入会时间
                            meetPersonBean.setStreamId(conferencePersonListBean.getStreamId());//webrtc 流ID
                            meetPersonBean.setJoinType(conferencePersonListBean.getJoinType());//JoinType:  sip pstn voip
                            meetPersonBean.setPhoto(conferencePersonListBean.getPhoto());//用户头像
                            meetPersonBean.setAudioStatus(KtyAudioUtil.getAudioStatus(conferencePersonListBean.getAudioStatus()));
                            meetPersonBean.setRaiseHand(conferencePersonListBean.getHandUp() == 1);// 封装为boolean
                            //视频状态，active 为打开视频
                            meetPersonBean.setVideoMute(!(VideoStatus.active.value.equals(conferencePersonListBean.getVideoStatus())));
                            tempConferencePersonBeanList.add(meetPersonBean);
                        }

                    }

                }

                //更新内存
                MeetPersonUtil.this.setConferencePersonBeanList(tempConferencePersonBeanList);
            }
            // Reached on both the rebuilt and the empty-array paths, so success here does not mean
            // the list changed.
            meetActionCallBack.onSuccess(null);

        } catch (Exception e) {
            e.printStackTrace();
            // Code 1 with the exception message; the stored list was not replaced, because
            // setConferencePersonBeanList runs only after the loop finishes.
            meetActionCallBack.onFailed(1, e.getMessage());
        }
    }

    /**
     * 处理接口返回的人员列表数据
     */
    private void dealPersonListResult(BaseResponse<List<ConferencePersonListBean>> response, MeetCallBack<Void> meetActionCallBack) {
        // Same merge for an HTTP response that has already been parsed; unlike the socket
        // overload, it does not update the host id and copies neither the photo nor the PSTN user
        // name and id.
        try {
            // A response that is not successful goes to the caller as code 6007 with the server's
            // message, and the list is untouched.
            if (response.isSuccess()) {
                if (response.getData() != null && response.getData().size() > 0) {
                    List<MeetPersonBean> tempConferencePersonBeanList = new ArrayList<>();
                    for (ConferencePersonListBean conferencePersonListBean : response.getData()) {

                        if (conferencePersonListBean != null) {
                            ConferencePersonListBean pstnPersonListBean = PstnSipUtil.getPstnBean(response.getData(), conferencePersonListBean.getId());
                            PstnSipUtil.getSipBean(response.getData(), conferencePersonListBean.getId());
                            if (!TextUtils.isEmpty(conferencePersonListBean.getPeerId())) {//不显示a路   有peerId的是a路

                            } else if (pstnPersonListBean != null) {
                                MeetPersonBean meetPersonBean = new MeetPersonBean();
                                meetPersonBean.setId(conferencePersonListBean.getId());
                                meetPersonBean.setParticipantId(conferencePersonListBean.getParticipantId());
                                meetPersonBean.setUser(conferencePersonListBean.getUser());
                                meetPersonBean.setHost(conferencePersonListBean.isHost());
                                meetPersonBean.setStartTime(conferencePersonListBean.getStartTime());
                                meetPersonBean.setStreamId(conferencePersonListBean.getStreamId());
                                meetPersonBean.setPstnStreamId(pstnPersonListBean.getStreamId());
                                meetPersonBean.setJoinType(conferencePersonListBean.getJoinType());
                                meetPersonBean.setRaiseHand(conferencePersonListBean.getHandUp() == 1);
                                if (!TextUtils.isEmpty(pstnPersonListBean.getAudioStatus())) {
                                    meetPersonBean.setAudioStatus(AudioStatus.active.value.equals(pstnPersonListBean.getAudioStatus())?AudioStatus.active:AudioStatus.inactive);
                                } else {
                                    meetPersonBean.setAudioStatus(KtyAudioUtil.getAudioStatus(conferencePersonListBean.getAudioStatus()));
                                }
                                // Video counts as open if either leg is active; for example,
                                // webrtc "inactive" and PSTN "active" gives !(false || true) =
                                // false, so the row is not muted.
                                meetPersonBean.setVideoMute(!(VideoStatus.active.value.equals(conferencePersonListBean.getVideoStatus())||VideoStatus.active.value.equals(pstnPersonListBean.getVideoStatus())));

                                tempConferencePersonBeanList.add(meetPersonBean);
                            } else {
                                MeetPersonBean meetPersonBean = new MeetPersonBean();
                                meetPersonBean.setId(conferencePersonListBean.getId());
                                meetPersonBean.setParticipantId(conferencePersonListBean.getParticipantId());
                                meetPersonBean.setUser(conferencePersonListBean.getUser());
                                meetPersonBean.setHost(conferencePersonListBean.isHost());
                                meetPersonBean.setStartTime(conferencePersonListBean.getStartTime());
                                meetPersonBean.setStreamId(conferencePersonListBean.getStreamId());
                                meetPersonBean.setJoinType(conferencePersonListBean.getJoinType());
                                meetPersonBean.setAudioStatus(KtyAudioUtil.getAudioStatus(conferencePersonListBean.getAudioStatus()));
                                meetPersonBean.setRaiseHand(conferencePersonListBean.getHandUp() == 1);
                                meetPersonBean.setVideoMute(!(VideoStatus.active.value.equals(conferencePersonListBean.getVideoStatus())));
                                tempConferencePersonBeanList.add(meetPersonBean);
                            }

                        }

                    }

                    MeetPersonUtil.this.setConferencePersonBeanList(tempConferencePersonBeanList);
                }
                // As in the socket overload, success is reported even when the data was null or
                // empty and nothing was rebuilt.
                meetActionCallBack.onSuccess(null);
            } else {
                meetActionCallBack.onFailed(6007, response.getMessage());
            }
        } catch (Exception e) {
            // Exceptions are only logged here, so the caller's callback is never called on this
            // path.
            e.printStackTrace();
        }
    }


    /**
     * 获取当前用户信息
     */
    public Participant getMySelfInfo() {
        // Null when there is no conference info, so every caller that goes through self() handles
        // null.
        return ConferenceOperation.getInstance().getConferenceInfo() != null ? ConferenceOperation.getInstance().getConferenceInfo().self() : null;
    }

    /**
     * Never returns null: a missing self or an empty self id both become "". Each getMySelfInfo
     * call reads the conference info again.
     */
    public String getMySelfInfoId() {
        if (getMySelfInfo() != null) {
            if (!TextUtils.isEmpty(getMySelfInfo().id)) {
                return getMySelfInfo().id;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * 获取第一个非主持人的参会人
     */
    public Participant getParticipantUser() {
        // The first participant that isParticipantPresenter rejects; when no host id is set,
        // nobody counts as host, so the first participant in the list is returned, which may be
        // the local user.
        try {
            if (ConferenceOperation.getInstance().getConferenceInfo() != null) {
                List<Participant> participantList = ConferenceOperation.getInstance().getConferenceInfo().getParticipants();
                if (participantList != null) {
                    for (Participant participant : participantList) {
                        if (!isParticipantPresenter(participant)) {
                            return participant;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取一个没有打开视频的其他参会人
     */
    public Participant getParticipantUserNoOpenVideo() {

        // Walks the person list without a null check; if the list is null, the loop throws and the
        // catch turns that into a null result.
        Participant result = null;
        try {
            if (ConferenceOperation.getInstance().getConferenceInfo() != null) {

                MeetPersonBean personBean = null;
                for (MeetPersonBean bean : conferencePersonBeanList) {


                    Participant myParticipant = this.getMySelfInfo();
                    // Picks the first row that is not the local user and has either no stream or a
                    // stream RemoteStreamUtil reports as having no video; if the self id is
                    // unknown, no row qualifies.
                    if (myParticipant != null && bean != null && !TextUtils.isEmpty(myParticipant.id) && !myParticipant.id.equals(bean.getId()) && (TextUtils.isEmpty(bean.getStreamId()) || !RemoteStreamUtil.isRemoteHasVideo(bean.getStreamId()))) {
                        personBean = bean;
                        break;
                    }
                }
                if (personBean != null) {
                    // Converts the row back into a Participant by socket id; this is null when the
                    // conference's participant list has no such id.
                    result = this.getParticipantById(personBean.getId());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取一个打开了视频的其他参会人
     */
    public Participant getParticipantUserOpenVideo() {

        Participant result = null;
        try {
            if (ConferenceOperation.getInstance().getConferenceInfo() != null) {
                MeetPersonBean personBean = null;
                for (MeetPersonBean bean : conferencePersonBeanList) {

                    Participant myParticipant = this.getMySelfInfo();
                    // Mirror of the no-video search: the row needs a non-empty stream id that
                    // RemoteStreamUtil reports as carrying video.
                    if (myParticipant != null && bean != null && !TextUtils.isEmpty(myParticipant.id) && !myParticipant.id.equals(bean.getId()) && !TextUtils.isEmpty(bean.getStreamId()) && RemoteStreamUtil.isRemoteHasVideo(bean.getStreamId())) {
                        personBean = bean;
                        break;
                    }
                }
                if (personBean != null) {
                    result = this.getParticipantById(personBean.getId());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取主持人
     */
    public Participant getPresenterUser() {
        // Relies on the currentHostId field, so it returns null until a host id has been set.
        try {
            if (ConferenceOperation.getInstance().getConferenceInfo() != null) {
                List<Participant> participantList = ConferenceOperation.getInstance().getConferenceInfo().getParticipants();
                if (participantList != null) {
                    for (Participant participant : participantList) {
                        if (isParticipantPresenter(participant)) {
                            return participant;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * userId 逗号前的部分与主持人id相同即为主持人
     */
    public boolean isParticipantPresenter(Participant participant) {

        try {
            // Only the part of userId before the first comma is compared; for example, userId
            // "u7,Ann" with host id "u7" gives true, while a plain "u7" without a comma gives
            // false even though it is equal.
            if (participant != null && !TextUtils.isEmpty(participant.userId) && !TextUtils.isEmpty(currentHostId) && participant.userId.contains(",")) {
                String[] data = participant.userId.split(",");
                if (data.length > 0 && currentHostId.equals(data[0]))
                    return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Hands out the live list itself, so callers iterate and modify it without the
     * handlerPersonList lock.
     */
    public List<MeetPersonBean> getConferencePersonBeanList() {
        return conferencePersonBeanList;
    }

    /**
     * 设置人员列表
     */
    public void setConferencePersonBeanList(List<MeetPersonBean> tempConferencePersonBeanList) {
        // Only the reference swap is locked; an update loop already holding the lock finishes on
        // the old list before the new one becomes visible to it.
        synchronized (handlerPersonList) {
            conferencePersonBeanList = tempConferencePersonBeanList;
        }
    }


    /**
     * 流移除时更新会议人员列表
     *
     * @param streamId
     */
    public void updatePersonBeanListByStreamRemove(String streamId, boolean isPstn) {

        // isPstn selects which stream field is matched; each branch stops at the first matching
        // row, so at most one row changes per call.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (isPstn) {

                            LogUtils.debugInfo("updatePersonBeanListByStreamRemove--》这个是pstn流");
                            // The removed stream is the PSTN leg of a merged row: the PSTN fields
                            // are cleared, the row falls back to voip, and audio returns to
                            // notConnect when it was disconnected before the PSTN leg joined (a
                            // flag recorded in updatePersonBeanListByPstn).
                            if (!TextUtils.isEmpty(streamId) && personBean != null && streamId.equals(personBean.getPstnStreamId())) {

                                LogUtils.debugInfo("updatePersonBeanListByStreamRemove--》这个是二合一pstn流");
                                personBean.setPstnStreamId("");//pstn流

                                personBean.setPstnUserName("");
                                personBean.setPstnUserId("");
                                personBean.setJoinType(MeetConstans.PersonJoinType.voip.value);
                                if (personBean.isDisconnectAudioBeforePstn()) {
                                    personBean.setAudioStatus(AudioStatus.notConnect);
                                }
                                break;
                            } else if (!TextUtils.isEmpty(streamId) && personBean != null && streamId.equals(personBean.getStreamId())) {

                                // The PSTN stream belongs to a standalone row: its stream is
                                // cleared, video is muted and audio is set to inactive, which
                                // differs from the non-PSTN branch below.
                                LogUtils.debugInfo("updatePersonBeanListByStreamRemove--》这个不是二合一pstn流");
                                personBean.setStreamId("");
                                personBean.setJoinType(MeetConstans.PersonJoinType.voip.value);
                                personBean.setVideoMute(true);
                                personBean.setAudioStatus(AudioStatus.inactive);
                                break;
                            }

                        } else {
                            // A webrtc stream left: the stream is cleared, the type becomes voip
                            // and video is muted, while audio status is left as it was.
                            if (!TextUtils.isEmpty(streamId) && personBean != null && streamId.equals(personBean.getStreamId())) {
                                personBean.setStreamId("");//流
                                personBean.setJoinType(MeetConstans.PersonJoinType.voip.value);
                                personBean.setVideoMute(true);
                                break;

                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 流移除时清空对应的流id
     *
     * @param streamId
     */
    public void removeStreamByStreamRemove(String streamId) {
        // Runs without the lock; for the first row where the id equals either the webrtc or the
        // PSTN stream, it clears only that one id and leaves join type and media flags alone.
        try {
            if (conferencePersonBeanList != null) {
                for (MeetPersonBean personBean : conferencePersonBeanList) {
                    if (!TextUtils.isEmpty(streamId) && personBean != null) {
                        if (streamId.equals(personBean.getStreamId())) {
                            personBean.setStreamId("");
                            return;
                        }
                        if (streamId.equals(personBean.getPstnStreamId())) {
                            personBean.setPstnStreamId("");
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空自己的pstn流信息
     */
    public void updateMyPstnStreamByStreamRemove() {
        // Finds the local row through getMyConferencePersonBean and then searches the list again
        // by its id to clear the three PSTN fields; this runs without the lock.
        try {
            MeetPersonBean myPersonBean = this.getMyConferencePersonBean();
            if (conferencePersonBeanList != null && myPersonBean != null && !TextUtils.isEmpty(myPersonBean.getId())) {
                for (MeetPersonBean personBean : conferencePersonBeanList) {

                    if (personBean != null && myPersonBean.getId().equals(personBean.getId())) {
                        personBean.setPstnStreamId("");//流
                        personBean.setPstnUserId("");
                        personBean.setPstnUserName("");
                        break;

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 移除会议人员列表
     *
     * @param id
     */
    public void deletePersonBeanList(final String id) {

        // Removes only the first row with this socket id; Iterator.remove is used so that removing
        // during iteration does not throw ConcurrentModificationException.
        try {
            LogUtils.debugInfo("开始删除用户：" + id);
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    Iterator<MeetPersonBean> iterator = conferencePersonBeanList.iterator();
                    while (iterator.hasNext()) {
                        MeetPersonBean personBean = iterator.next();
                        if (!TextUtils.isEmpty(id) && id.equals(personBean.getId())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加会议人员
     */
    public void addPersonBeanList(Participant participant, final boolean videoMute, final AudioStatus audioStatus) {

        // Appends only when the list already has rows. No duplicate check is made, so adding a
        // participant who is already listed gives two rows with the same id, and the append runs
        // without the lock.
        if (participant != null) {
            try {

                if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                    String id = participant.userId;
                    // TextUtil derives the user id, display name and image from the combined
                    // participant.userId string; the derived user id is also what the host flag is
                    // compared against.
                    String userId = TextUtil.getUserId(id);//用户id
                    String userName = TextUtil.getUserName(id);//用户名
                    String userImage = TextUtil.getUserImage(id);//用户头像
                    MeetPersonBean personBean = new MeetPersonBean(participant.id, userId, userName);
                    personBean.setPhoto(userImage);
                    personBean.setAudioStatus(audioStatus);
                    personBean.setVideoMute(videoMute);
                    personBean.setHost(currentHostId != null && currentHostId.equals(userId));
                    personBean.setJoinType(getPersonJoinType(participant));
                    conferencePersonBeanList.add(personBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加会议人员
     */
    public void addPersonBeanList(Participant participant, String streamId, final boolean videoMute, final AudioStatus audioStatus) {

        // Same as the overload above, but it also records the stream id, sets no photo, and has no
        // null check on participant; a null participant ends in the catch.
        try {

            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                String id = participant.userId;
                String userId = TextUtil.getUserId(id);//用户id
                String userName = TextUtil.getUserName(id);//用户名
                MeetPersonBean personBean = new MeetPersonBean(participant.id, userId, userName);
                personBean.setStreamId(streamId);//流
                personBean.setAudioStatus(audioStatus);
                personBean.setVideoMute(videoMute);
                personBean.setHost(currentHostId != null && currentHostId.equals(userId));
                personBean.setJoinType(getPersonJoinType(participant));
                conferencePersonBeanList.add(personBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Case-insensitive classification of participant.userId: "sip:pstn" is tested before "sip:"
     * because every PSTN id also contains "sip:"; for example, "SIP:PSTN:1" gives pstn,
     * "sip:100@x" gives sip, and anything else, or an empty id, gives voip.
     */
    private String getPersonJoinType(Participant participant) {

        String participantType = MeetConstans.PersonJoinType.voip.value;

        if (participant != null && !TextUtils.isEmpty(participant.userId)) {

            if (participant.userId.toLowerCase().contains("sip:pstn")) {
                participantType = MeetConstans.PersonJoinType.pstn.value;
            } else if (participant.userId.toLowerCase().contains("sip:")) {
                participantType = MeetConstans.PersonJoinType.sip.value;
            }
        }

        return participantType;
    }


    /**
     * 添加pstn/sip会议人员
     */
    public void addPersonBeanListByPstn(String id, String userName, String userId, String streamId, final boolean videoMute, final AudioStatus audioStatus, final String joinType) {

        // PSTN or SIP row built from fields the caller supplies directly; it shares the non-empty
        // precondition and has no duplicate check, like the other add methods.
        try {

            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                MeetPersonBean personBean = new MeetPersonBean(id, userId, userName);
                personBean.setStreamId(streamId);//流
                personBean.setAudioStatus(audioStatus);
                personBean.setVideoMute(videoMute);
                personBean.setJoinType(joinType);
                personBean.setHost(currentHostId != null && currentHostId.equals(userId));
                conferencePersonBeanList.add(personBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新视频静音
     *
     * @param id
     * @param videoMute
     */
    public void updatePersonBeanVideo(final String id, final boolean videoMute) {

        // Besides the video flag, this recomputes the host flag from currentHostId, so a null host
        // id clears the flag on the row being touched; the other single-row updates do the same.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (!TextUtils.isEmpty(id) && personBean != null && id.equals(personBean.getId())) {
                            personBean.setVideoMute(videoMute);
                            personBean.setHost(currentHostId != null && currentHostId.equals(personBean.getParticipantId()));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新人员列表
     *
     * @param id
     */
    public void updatePersonBeanList(final String id, String streamId, final boolean videoMute, final AudioStatus audioStatus) {

        // Replaces stream, video and audio together on the first row with this socket id.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (!TextUtils.isEmpty(id) && personBean != null && id.equals(personBean.getId())) {
                            personBean.setStreamId(streamId);
                            personBean.setVideoMute(videoMute);
                            personBean.setAudioStatus(audioStatus);
                            personBean.setHost(currentHostId != null && currentHostId.equals(personBean.getParticipantId()));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新人员列表
     *
     * @param id
     */
    public void updatePersonBeanListByPstn(final String id, String pstnStreamId,
                                           final boolean videoMute, final AudioStatus audioStatus, final String joinType, String pstnUserName, String pstnUserId) {

        // Attaches a PSTN leg to an existing row by socket id; it sets the audio status, join type
        // and PSTN stream, name and id, but does not write the video flag from the videoMute
        // parameter.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (!TextUtils.isEmpty(id) && personBean != null && id.equals(personBean.getId())) {
                            personBean.setPstnStreamId(pstnStreamId);
                            // Must read the old audio status before the next line overwrites it;
                            // updatePersonBeanListByStreamRemove uses this flag to restore
                            // notConnect when the PSTN leg leaves.
                            personBean.setDisconnectAudioBeforePstn(personBean.getAudioStatus() == AudioStatus.notConnect);
                            personBean.setAudioStatus(audioStatus);
                            personBean.setJoinType(joinType);
                            personBean.setPstnUserName(pstnUserName);
                            personBean.setPstnUserId(pstnUserId);
                            personBean.setHost(currentHostId != null && currentHostId.equals(personBean.getParticipantId()));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新用户名
     *
     * @param id
     */
    public void updatePersonBeanUserName(final String id, String userName) {

        // Local-only rename; changeUserName calls it after both the server and the socket have
        // accepted the new name.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (!TextUtils.isEmpty(id) && personBean != null && id.equals(personBean.getId())) {
                            personBean.setUser(userName);
                            personBean.setHost(currentHostId != null && currentHostId.equals(personBean.getParticipantId()));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改参会人名称
     */
    public void changeUserName(String id, final String userName, final MeetCallBack<Void> meetCallBack) {
        // Three steps in order: the HTTP rename keyed by conference id and participant id, then
        // the socket rename keyed by socket id, then the local list update and MessageUtil; a
        // failure at any step stops the chain and reaches meetCallBack once.
        final MeetPersonBean meetPersonBean = getConferencePersonBeanById(id);
        if (meetPersonBean != null) {
            RetrofitUtil.getConferenceApi().changeUserName(new ChangeUserNameRequestBean(ConferenceOperation.getInstance().getConferenceId(), userName, meetPersonBean.getParticipantId())).enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
                @Override
                public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                    // A failed HTTP result or body is handed to ResponseUtil.dealResponse, which
                    // reports it to meetCallBack; the socket rename is then never attempted.
                    if (ResponseUtil.isSuccess(response, response.body())) {
                        if (ConferenceOperation.getInstance().getConferenceClient() != null) {
                            ConferenceOperation.getInstance().getConferenceClient().changeUserName(meetPersonBean.getId(), userName, new ActionCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    if (result) {
                                        // Only after the socket confirms with true are the local
                                        // row and MessageUtil updated, so a failed rename leaves
                                        // the old name shown.
                                        updatePersonBeanUserName(meetPersonBean.getId(), userName);
                                        MessageUtil.changeUserName(meetPersonBean.getId(), userName);
                                        meetCallBack.onSuccess(null);
                                    } else {
                                        meetCallBack.onFailed(1, "socket改名失败");
                                    }
                                }

                                @Override
                                public void onFailure(KtyError ktyError) {
                                    meetCallBack.onFailed(1, ktyError.errorMessage);
                                }
                            });
                        } else {
                            meetCallBack.onFailed(1, "Client已经不在");
                        }
                    } else {
                        ResponseUtil.dealResponse(response, response.body(), meetCallBack);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                    // Transport failures such as no network are reported as code 6001 with the
                    // throwable's message.
                    ResponseUtil.dealResponseFailed(6001, t.getMessage(), meetCallBack);
                }
            });
        } else {
            // An id that matches no row by participant id or socket id fails at once with code 1,
            // and no request is sent.
            meetCallBack.onFailed(1, "人是空的");
        }
    }


    /**
     * 更新人员音频状态
     *
     * @param id
     */
    public void updatePersonBeanAudio(final String id, final AudioStatus audioStatus) {

        // Sets the audio status of the first row with this socket id and recomputes its host flag.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (!TextUtils.isEmpty(id) && personBean != null && id.equals(personBean.getId())) {
                            personBean.setAudioStatus(audioStatus);
                            personBean.setHost(currentHostId != null && currentHostId.equals(personBean.getParticipantId()));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用pstn信息替换人员信息 在移除pstn的时候使用
     *
     * @param personBean
     */
    public void changePersonBeanListByPstn(MeetPersonBean personBean) {

        // Turns a merged row into a standalone PSTN row: its socket id, stream and name are
        // replaced by the PSTN user id, PSTN stream and PSTN name, and then the PSTN fields are
        // cleared; for example, id "s1" with pstnUserId "p9" and pstnStreamId "ps3" becomes id
        // "p9" and stream "ps3".
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0 && personBean != null) {
                LogUtils.debugInfo("开始替换pstn的用户名和密码：" + personBean.toString());
                synchronized (handlerPersonList) {
                    for (MeetPersonBean bean : conferencePersonBeanList) {
                        if (bean != null && !TextUtils.isEmpty(bean.getId()) && bean.getId().equals(personBean.getId())) {
                            //拿到，pstn的用户编号
                            LogUtils.debugInfo("开始替换pstn-----》");
                            bean.setId(bean.getPstnUserId());
                            bean.setStreamId(bean.getPstnStreamId());

                            bean.setUser(bean.getPstnUserName());
                            bean.setJoinType(MeetConstans.PersonJoinType.pstn.value);

                            bean.setPstnUserId("");
                            bean.setPstnUserName("");
                            bean.setPstnStreamId("");

                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消全员静音
     */
    public void updateAllPersonBeanAudioByUnMuteAll(AudioStatus audioStatus) {

        // Hosts are skipped entirely. For everyone else, the hand is lowered, and audio changes
        // only when it is connected and the join type is not voip, so app users keep their own
        // audio status.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (personBean != null && !personBean.isHost()) {
                            if (personBean.getAudioStatus() != AudioStatus.notConnect && !MeetConstans.PersonJoinType.voip.value.equals(personBean.getJoinType())) {
                                personBean.setAudioStatus(audioStatus);
                            }
                            personBean.setRaiseHand(false);//其他人自动放下手
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全员静音 过滤主持人
     */
    public void updateAllPersonBeanAudio(AudioStatus audioStatus) {

        // Sets every non-host row, including rows whose audio is notConnect; compare
        // updateAllPersonBeanAudioByMuteAll, which leaves those rows alone.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (personBean != null && !personBean.isHost()) {
                            personBean.setAudioStatus(audioStatus);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全员静音 过滤未连接和主持人
     */
    public void updateAllPersonBeanAudioByMuteAll(AudioStatus audioStatus) {

        // Like updateAllPersonBeanAudio but also skips notConnect rows, so a disconnected attendee
        // does not appear to have audio.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (personBean != null && !personBean.isHost() && personBean.getAudioStatus() != AudioStatus.notConnect) {
                            personBean.setAudioStatus(audioStatus);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 全员静音 主持人时候过滤自己
     */
    public void updateAllPersonBeanAudioExcludeMySelf(AudioStatus audioStatus) {

        // Skips the local user's row (matched by socket id) and notConnect rows; unlike the other
        // bulk updates, host rows are not excluded, and getMySelfInfo is read again for every row.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {

                        if (personBean != null && getMySelfInfo() != null && personBean.getId().equals(getMySelfInfo().id)) {
                            LogUtils.debugInfo("我自己是主持人，不用静音了:" + audioStatus.value);
                            continue;
                        }
                        if (personBean != null && personBean.getAudioStatus() != null && AudioStatus.notConnect.value.equals(personBean.getAudioStatus().value)) {
                            continue;
                        }
                        personBean.setAudioStatus(audioStatus);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 所有人放下手
     */
    public void updatePersonAllHands() {

        // Lowers the hand on every row, hosts included.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (personBean != null) {
                            personBean.setRaiseHand(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新单个人员举手或放下
     */
    public void updatePersonBeanRaiseHandOrLower(final String id, final boolean raiseHand) {

        // Only the first row with this socket id is changed.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (personBean != null && !TextUtils.isEmpty(id) && id.equals(personBean.getId())) {
                            personBean.setRaiseHand(raiseHand);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新多个人员举手或放下，ids 中包含人员id即更新
     */
    public void updatePersonsRaiseHandOrLower(final String ids, final boolean raiseHand) {

        // Uses substring containment rather than splitting, so every row whose id appears anywhere
        // in ids is updated; for example, ids "ab,cd" also matches a row with id "b".
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (personBean != null && !TextUtils.isEmpty(ids) && ids.contains(personBean.getId())) {
                            personBean.setRaiseHand(raiseHand);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新人员音视频状态
     *
     * @param id
     */
    public void updatePersonBeanAudioVideo(final String id, final AudioStatus audioStatus, final boolean videoMute) {

        // Sets video and audio together on the first row with this socket id and recomputes its
        // host flag.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (!TextUtils.isEmpty(id) && personBean != null && id.equals(personBean.getId())) {
                            personBean.setVideoMute(videoMute);
                            personBean.setAudioStatus(audioStatus);
                            personBean.setHost(currentHostId != null && currentHostId.equals(personBean.getParticipantId()));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 断开音频时更新人员音频状态
     *
     * @param id
     */
    public void updatePersonBeanAudioByDisconnecAudio(final String id, final AudioStatus audioStatus) {

        // Same single-row audio write as updatePersonBeanAudio, used when audio is disconnected.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (!TextUtils.isEmpty(id) && personBean != null && id.equals(personBean.getId())) {
                            personBean.setAudioStatus(audioStatus);
                            personBean.setHost(currentHostId != null && currentHostId.equals(personBean.getParticipantId()));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新主持人
     *
     * @param id
     */
    public void updatePersonBeanHost(final String id) {

        // Matches by participant id, not socket id: the matching row becomes host with its hand
        // lowered and every other row loses the host flag, so an empty id clears all of them;
        // currentHostId and the cache are not changed here.
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                synchronized (handlerPersonList) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {
                        if (personBean != null) {
                            if (!TextUtils.isEmpty(id) && id.equals(personBean.getParticipantId())) {
                                personBean.setHost(true);
                                personBean.setRaiseHand(false);//主持人自动放下手
                            } else {
                                personBean.setHost(false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Accepts either a participant id or a socket id and returns the first row that matches either
     * one, or null.
     */
    public MeetPersonBean getConferencePersonBeanById(String id) {

        MeetPersonBean personBean = null;
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                for (MeetPersonBean personBeanTemp : conferencePersonBeanList) {
                    if (personBeanTemp != null && !TextUtils.isEmpty(id) && (id.equals(personBeanTemp.getParticipantId()) || id.equals(personBeanTemp.getId()))) {
                        personBean = personBeanTemp;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return personBean;
    }

    /**
     * 通过流id获取participant
     *
     * @param id
     * @return
     */
    public Participant getParticipantByRemoteStreamId(String id) {
        // Resolves the stream through RemoteStreamUtil and uses its origin as a socket id in the
        // conference's participant list.
        Participant participant = null;
        try {
            RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(id);
            if (remoteStream != null && !TextUtils.isEmpty(remoteStream.origin())) {
                participant = getInstance().getParticipantById(remoteStream.origin());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return participant;
    }


    /**
     * Defaults to voip when no row has this socket id; a matching row whose join type is null
     * returns null.
     */
    public String getParticiantJoinType(String id) {

        String participantType = MeetConstans.PersonJoinType.voip.value;

        try {
            if (conferencePersonBeanList != null) {
                for (MeetPersonBean bean : conferencePersonBeanList) {
                    if (bean != null && !TextUtils.isEmpty(id) && id.equals(bean.getId())) {
                        participantType = bean.getJoinType();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return participantType;
    }

    /**
     * Matches on socket id only, not participant id.
     */
    public boolean isHasPersonInPersonBeanList(String id) {
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                for (MeetPersonBean personBeanTemp : conferencePersonBeanList) {
                    if (personBeanTemp != null && !TextUtils.isEmpty(id) && id.equals(personBeanTemp.getId())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The row whose socket id equals the local participant's id; null when self is unknown or the
     * list is null or empty.
     */
    public MeetPersonBean getMyConferencePersonBean() {
        try {

            Participant myParticipant = this.getMySelfInfo();
            if (myParticipant != null) {
                if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                    for (MeetPersonBean personBeanTemp : conferencePersonBeanList) {
                        if (personBeanTemp != null && !TextUtils.isEmpty(myParticipant.id) && myParticipant.id.equals(personBeanTemp.getId())) {
                            return personBeanTemp;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The entry whose id or participant id is the cached host id.
     */
    public MeetPersonBean getHostConferencePersonBean() {
        // Uses the CacheDataUtil copy of the host id and accepts a match on either the socket id
        // or the participant id.
        try {

            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                for (MeetPersonBean personBeanTemp : conferencePersonBeanList) {
                    if (personBeanTemp != null && !TextUtils.isEmpty(CacheDataUtil.getHostId()) && (CacheDataUtil.getHostId().equals(personBeanTemp.getId()) || CacheDataUtil.getHostId().equals(personBeanTemp.getParticipantId()))) {
                        return personBeanTemp;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 获取主持人的人员信息
     */
    private MeetPersonBean getPresenterPersonBean() {
        // Uses the currentHostId field and compares it only with participant ids; a null list
        // throws inside the try and yields null.
        try {
            for (MeetPersonBean personBeanTemp : conferencePersonBeanList) {
                if (personBeanTemp != null && !TextUtils.isEmpty(personBeanTemp.getParticipantId()) && personBeanTemp.getParticipantId().equals(currentHostId)) {
                    return personBeanTemp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same match as getMyConferencePersonBean, but without the empty-list guard; a null list
     * throws and the catch returns null.
     */
    public MeetPersonBean getMyPersonBean() {
        try {

            Participant myParticipant = this.getMySelfInfo();

            for (MeetPersonBean personBeanTemp : conferencePersonBeanList) {
                if (personBeanTemp != null && !TextUtils.isEmpty(personBeanTemp.getId()) && myParticipant != null && personBeanTemp.getId().equals(myParticipant.id)) {
                    return personBeanTemp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the row whose socket id equals the self id, whatever its stream fields hold.
     */
    public MeetPersonBean getMyPstnOrSipStreamPersonBean() {
        try {
            Participant myParticipant = this.getMySelfInfo();
            if (myParticipant != null) {
                if (conferencePersonBeanList != null) {
                    for (MeetPersonBean personBeanTemp : conferencePersonBeanList) {
                        if (personBeanTemp != null && !TextUtils.isEmpty(personBeanTemp.getId()) && personBeanTemp.getId().equals(myParticipant.id)) {
                            return personBeanTemp;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches only the PSTN stream id, so it finds rows that carry this stream as a merged PSTN
     * leg.
     */
    public MeetPersonBean getHavePstnOrSipStreamPersonBean(com.bridavio.conference.RemoteStream remoteStream) {
        try {

            if (remoteStream != null) {
                if (conferencePersonBeanList != null) {
                    for (MeetPersonBean personBeanTemp : conferencePersonBeanList) {
                        if (personBeanTemp != null && !TextUtils.isEmpty(remoteStream.id()) && remoteStream.id().equals(personBeanTemp.getPstnStreamId())) {
                            return personBeanTemp;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Two passes: a direct match on the webrtc or PSTN stream id, then a fallback that asks
     * RemoteStreamUtil for the stream's origin and matches it with row socket ids.
     */
    public MeetPersonBean getConferencePersonBeanByStreamId2(String id) {

        MeetPersonBean personBean = null;
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                for (MeetPersonBean personTemp : conferencePersonBeanList) {
                    if (personTemp != null && !TextUtils.isEmpty(id) && (id.equals(personTemp.getStreamId()) || id.equals(personTemp.getPstnStreamId()))) {
                        personBean = personTemp;
                        break;
                    }
                }

                if (personBean == null) {

                    RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(id);
                    for (MeetPersonBean personTemp : conferencePersonBeanList) {
                        if (personTemp != null && remoteStream != null && !TextUtils.isEmpty(remoteStream.origin()) && remoteStream.origin().equals(personTemp.getId())) {
                            personBean = personTemp;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return personBean;
    }

    /**
     * Same two-pass search as getConferencePersonBeanByStreamId2.
     */
    public MeetPersonBean getConferencePersonBeanByStreamId(String id) {

        MeetPersonBean personBean = null;
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                for (MeetPersonBean personTemp : conferencePersonBeanList) {
                    if (personTemp != null && !TextUtils.isEmpty(id) && (id.equals(personTemp.getStreamId()) || id.equals(personTemp.getPstnStreamId()))) {
                        personBean = personTemp;
                        break;
                    }
                }

                if (personBean == null) {

                    RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(id);
                    for (MeetPersonBean personTemp : conferencePersonBeanList) {
                        if (personTemp != null && remoteStream != null && !TextUtils.isEmpty(remoteStream.origin()) && remoteStream.origin().equals(personTemp.getId())) {
                            personBean = personTemp;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return personBean;
    }


    /**
     * Every row whose join type is not voip, so SIP and PSTN rows and also rows with a null type;
     * the list is new on each call, but the rows in it are the live ones.
     */
    public List<MeetPersonBean> getConferencePersonBeanBySipUsers() {

        List<MeetPersonBean> sipUserList = new ArrayList<>();
        try {
            if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                for (MeetPersonBean personTemp : conferencePersonBeanList) {

                    if (personTemp != null && !MeetConstans.PersonJoinType.voip.value.equals(personTemp.getJoinType())) {
                        sipUserList.add(personTemp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sipUserList;
    }


    /**
     * Searches ConferenceOperation.getParticipants() for a participant whose id equals the given
     * stream origin.
     */
    public Participant getParticipantByRemoteStreamOrigin(String id) {
        try {
            List<Participant> participantList = ConferenceOperation.getInstance().getParticipants();
            if (participantList != null) {
                for (Participant participant : participantList) {
                    if (participant != null && !TextUtils.isEmpty(id) && id.equals(participant.id)) {
                        return participant;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A share stream is matched to a participant directly by its origin; any other stream first
     * goes through the person list by webrtc or PSTN stream id and then by that row's socket id.
     */
    public Participant getParticipantByRemoteStream(com.bridavio.conference.RemoteStream remoteStream) {
        Participant participant = null;
        try {

            if (RemoteStreamUtil.isShareStream(remoteStream)) {
                List<Participant> participantList = ConferenceOperation.getInstance().getParticipants();
                if (participantList != null) {
                    for (Participant tempParticipant : participantList) {
                        if (tempParticipant != null && remoteStream.origin().equals(tempParticipant.id)) {
                            participant = tempParticipant;
                            break;
                        }
                    }
                }

            } else {
                MeetPersonBean tempBean = null;
                if (conferencePersonBeanList != null && conferencePersonBeanList.size() > 0) {
                    for (MeetPersonBean personBean : conferencePersonBeanList) {

                        if (personBean != null && remoteStream != null && !TextUtils.isEmpty(personBean.getId()) && !TextUtils.isEmpty(remoteStream.id()) && (remoteStream.id().equals(personBean.getStreamId()) || remoteStream.id().equals(personBean.getPstnStreamId()))) {
                            tempBean = personBean;
                            break;
                        }
                    }

                }
                if (tempBean != null && !TextUtils.isEmpty(tempBean.getId())) {
                    LogUtils.debugInfo("tempBean 不为空");
                    List<Participant> participantList = ConferenceOperation.getInstance().getParticipants();
                    if (participantList != null) {
                        for (Participant tempParticipant : participantList) {
                            if (tempParticipant != null && tempBean.getId().equals(tempParticipant.id)) {
                                participant = tempParticipant;
                                break;
                            }
                        }
                    }
                } else {
                    LogUtils.debugInfo("tempBean 为空");
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return participant;
    }


    /**
     * Throws inside the try when there is no conference info, which yields null.
     */
    private Participant getParticipantById(String id) {
        try {
            List<Participant> participantList = ConferenceOperation.getInstance().getConferenceInfo().getParticipants();
            if (participantList != null) {
                for (Participant participant : participantList) {
                    if (participant != null && !TextUtils.isEmpty(id) && id.equals(participant.id)) {
                        return participant;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 流的发起者是否还在会议里面
     */
    public boolean isExistParticipantByStreamId(com.bridavio.conference.RemoteStream remoteStream) {
        // True while some participant in the conference info has the stream's origin as its id.
        try {
            if (ConferenceOperation.getInstance().getConferenceInfo() != null && remoteStream != null) {
                List<Participant> participantList = ConferenceOperation.getInstance().getConferenceInfo().getParticipants();
                if (participantList != null) {
                    for (Participant participant : participantList) {
                        if (participant != null && !TextUtils.isEmpty(participant.id) && participant.id.equals(remoteStream.origin())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Host check on the local participant through the comma rule in isParticipantPresenter; false
     * without conference info or when no host id is set.
     */
    public boolean isMySelfIsPresenter() {
        try {
            Participant myParticipant = this.getMySelfInfo();
            if (ConferenceOperation.getInstance().getConferenceInfo() != null && isParticipantPresenter(myParticipant)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares with the self socket id; a null self id never matches.
     */
    public boolean isMySelf(String participantId) {
        if (ConferenceOperation.getInstance().getConferenceInfo() != null && ConferenceOperation.getInstance().getConferenceInfo().self() != null && ConferenceOperation.getInstance().getConferenceInfo().self().id != null && ConferenceOperation.getInstance().getConferenceInfo().self().id.equals(participantId)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts either the local row's participant id or its socket id.
     */
    public boolean isMySelfPersonBean(String id) {
        MeetPersonBean myParticipant = this.getMyConferencePersonBean();
        return myParticipant != null && !TextUtils.isEmpty(id) && (id.equals(myParticipant.getParticipantId()) || id.equals(myParticipant.getId()));
    }


}
