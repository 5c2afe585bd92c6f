/*
 * Runs the meeting lifecycle for the SDK by calling the conference HTTP API through RetrofitUtil
 * and the conference client held by the ConferenceOperation singleton. A join runs in a chain:
 * checkJoin asks the status endpoint, join optionally fetches the user's other ongoing sessions,
 * joinByCommon obtains a token, and dealGetTokenSuccess uses that token on a pool thread with a
 * timeout guard. Every result is delivered asynchronously through MeetCallBack. The other entry
 * points create, end, leave, lock, unlock, mute-on-join, focus, reconnect reporting and info
 * refresh. They share state kept in CacheDataUtil, ConferenceOperation and MeetPersonUtil, and the
 * join steps stop early when SdkTool.isHandup is set.
 */
package com.bridavio.meetlib.operator;

import android.content.Context;
import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.conference.ConferenceInfo;
import com.bridavio.meetlib.callback.JoinConferenceTimeOutCallBack;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.constans.MeetConnectStatus;
import com.bridavio.meetlib.constans.MeetType;
import com.bridavio.meetlib.http.ResponseUtil;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.CreateRequestBean;
import com.bridavio.meetlib.http.request.FailedMessageBean;
import com.bridavio.meetlib.http.request.FocusUserVideoRequestBean;
import com.bridavio.meetlib.http.request.JoinRequestBean;
import com.bridavio.meetlib.http.request.LockConferenceRequestBean;
import com.bridavio.meetlib.http.request.MuteJoinAudioRequestBean;
import com.bridavio.meetlib.http.request.ReconnectRequestBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.CreateResponseBean;
import com.bridavio.meetlib.http.response.EmptyResponseBean;
import com.bridavio.meetlib.http.response.JoinResponseBean;
import com.bridavio.meetlib.http.response.MyOngoingMeetsResponseBean;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.model.UserJoinPermissionBean;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.IpUtils;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.SystemUtil;

import app.task.core.ThreadPoolUtil;

import java.util.List;

/**
 * Package-private collection of static helpers with no fields of its own; anything that must
 * outlive a call is written to CacheDataUtil, ConferenceOperation or MeetPersonUtil.
 */
class MeetUtil {
    /**
     * 检查加会权限
     */
    private static void checkJoin(Context context, String name, String meetingKey, String userId, String password, MeetCallBack<Boolean> joinMeetingCallback) {
        // Delegates with the password bypass turned off, so a -105 reply stops the flow with a
        // password prompt instead of continuing to join.
        checkJoin(context, name, meetingKey, userId, password, joinMeetingCallback, false);
    }

    /**
     * 检查加会状态
     *
     * @param context              上下文
     * @param meetingKey           号码
     * @param name                 名字
     * @param userId               用户id
     * @param password             密码
     * @param joinMeetingCallback  回调
     */
    public static void checkMeetStatus(Context context, String meetingKey, String name, String userId, String password, MeetCallBack<Boolean> joinMeetingCallback) {
        JoinRequestBean joinRequestBean;
        // An empty or null userId selects the constructor without a user id; the other request
        // fields are built the same way in both branches.
        if (TextUtils.isEmpty(userId)) {
            joinRequestBean = new JoinRequestBean(meetingKey, name, MeetUtil.getAppVersionName(), SystemUtil.getSystemVersion(), SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel(), IpUtils.getIPAddress(context));
        } else {
            joinRequestBean = new JoinRequestBean(meetingKey, name, userId, MeetUtil.getAppVersionName(), SystemUtil.getSystemVersion(), SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel(), IpUtils.getIPAddress(context));
        }
        // Password and SDK tag are set after construction so both constructor branches share them.
        joinRequestBean.setPassword(password);
        joinRequestBean.setSdkVersion("SF-Android-release-20210922");

        // Only queries the status endpoint and reports true on success; unlike checkJoin it never
        // goes on to the real join or touches cached state.
        RetrofitUtil.getConferenceApi().joinConferenceByStatus(joinRequestBean).enqueue(
                new Callback<BaseResponse<JoinResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<JoinResponseBean>> call, Response<BaseResponse<JoinResponseBean>> response) {
                        try {
                            // A missing response or body is reported as 6008 with an empty
                            // message, before any call that would dereference the body.
                            if (response == null || response.body() == null) {
                                LogUtils.debugInfo("加会失败1");
                                joinMeetingCallback.onFailed(6008, "");
                                return;
                            }

                            if (ResponseUtil.isSuccess(response, response.body())) {
                                joinMeetingCallback.onSuccess(true);
                                return;
                            }

                            // -105 is turned into a prompt asking for the meeting password; every
                            // other unsuccessful code is passed through with the server's own
                            // message.
                            if (response.body().getCode() == -105) {
                                joinMeetingCallback.onFailed(-105, "请输入会议密码");
                                return;
                            }

                            LogUtils.debugInfo("加会失败4");
                            joinMeetingCallback.onFailed(response.body().getCode(), response.body().getMessage());
                        } catch (Exception e) {
                            LogUtils.debugInfo("加会失败2");
                            joinMeetingCallback.onFailed(6008, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<JoinResponseBean>> call, Throwable t) {
                        // Transport-level failure (no HTTP response at all) is also reported as
                        // 6008.
                        LogUtils.debugInfo("加会失败3");
                        joinMeetingCallback.onFailed(6008, t.getMessage());
                    }
                }
        );
    }

    public static void createMeet(String roomName, MeetType meetType, MeetCallBack<String> meetActionCallBack) {
        // The device description is brand and model joined by one space, so a brand "A" and model
        // "B" send "A B"; the same format is used by every request in this class.
        final CreateRequestBean createRequestBean = new CreateRequestBean(roomName, false, getAppVersionName(), SystemUtil.getSystemVersion(), SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        // Marks the creator as an SDK user and sends the enum's numeric value as the meeting type.
        createRequestBean.setSdkUser(true);
        createRequestBean.setMeetingType(meetType.value);
        // The cached login token authorises creation; it is read at call time, so it must be set
        // before createMeet is called.
        RetrofitUtil.getConferenceApi().createConference(CacheDataUtil.getLoginToken(), createRequestBean).enqueue(
                new Callback<BaseResponse<CreateResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<CreateResponseBean>> call, Response<BaseResponse<CreateResponseBean>> response) {
                        if (ResponseUtil.isSuccess(response, response.body())) {
                            // A successful reply without data still fails with 6037, because the
                            // meeting key and participant id handed back come from that data.
                            if (response.body().getData() != null) {
                                // Participant id, full response, room name and type are cached
                                // before onSuccess, so the caller can read them from CacheDataUtil
                                // inside its callback.
                                CacheDataUtil.setJoinParticipantId(response.body().getData().getParticipantId());
                                CacheDataUtil.setCreateResponseBean(response.body().getData());
                                CacheDataUtil.setRoomName(roomName);
                                CacheDataUtil.setConferenceType(meetType.value);
                                meetActionCallBack.onSuccess(response.body().getData().getMeetingKey());
                            } else {
                                meetActionCallBack.onFailed(6037, "");
                            }
                        } else {
                            // Unsuccessful replies go through dealResponse, which maps a missing
                            // body to the HTTP status code and otherwise passes the server code
                            // and message on.
                            MeetUtil.dealResponse(response, response.body(), meetActionCallBack);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<CreateResponseBean>> call, Throwable t) {
                        // Network failure during creation uses 6037, the same code as the
                        // empty-data case.
                        meetActionCallBack.onFailed(6037, t.getMessage());
                    }
                }
        );
    }

    /**
     * 解决网络请求结果
     *
     * @param joinResponse
     * @param joinMeetingCallback
     */
    public static void dealResponse(Response rawResponse, BaseResponse joinResponse, MeetCallBack<String> joinMeetingCallback) {
        // Without a callback there is nothing to report, so the result is dropped.
        if (joinMeetingCallback == null) {
            return;
        }

        // Checked in order: no raw response gives 6036; a raw response without a parsed body
        // reports its HTTP status, and status 601 gets a message saying the account is logged in
        // on another device.
        if (rawResponse == null || joinResponse == null) {
            if (rawResponse == null) {
                joinMeetingCallback.onFailed(6036, "");
            } else if (rawResponse.code() == 601) {
                joinMeetingCallback.onFailed(rawResponse.code(), "该账号已在其他设备登陆");
            } else {
                joinMeetingCallback.onFailed(rawResponse.code(), "");
            }
            return;
        }

        // Success carries a null payload, so a String-typed caller receives null rather than any
        // field of the body.
        if (joinResponse.isSuccess()) {
            joinMeetingCallback.onSuccess(null);
        } else {
            joinMeetingCallback.onFailed(joinResponse.getCode(), joinResponse.getMessage());
        }
    }

    /**
     * 拿到token，结合sdk加会
     *
     * @param responseData
     * @param meetId
     * @param joinMeetingCallback
     */
    private static void dealGetTokenSuccess(Context context, JoinResponseBean responseData, String name, String meetId, MyOngoingMeetsResponseBean meetsResponseBean, MeetCallBack<Boolean> joinMeetingCallback) {
        LogUtils.debugInfo("开始用token加会");
        // isHandup is checked here and again inside the pool task, because it may be set while the
        // task waits in the queue; either check drops the join without calling back.
        if (SdkTool.isHandup) {
            return;
        }

        // joinByCommon only calls this with a non-empty token, so this branch always runs from
        // that path; with an empty token nothing would be scheduled and no callback made.
        if (!TextUtils.isEmpty(responseData.getToken())) {
            // Client initialisation and the SDK join run on a ThreadPoolUtil thread instead of the
            // Retrofit callback thread.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    if (SdkTool.isHandup) {
                        return;
                    }

                    try {
                        // initConference must run before getConferenceClient; if it still leaves
                        // no client, the caller gets 6008 with a message that the meeting has
                        // ended.
                        ConferenceOperation.getInstance().initConference(context);

                        if (ConferenceOperation.getInstance().getConferenceClient() == null) {
                            joinMeetingCallback.onFailed(6008, "会议已经结束了");
                            return;
                        }

                        // The timeout listener is registered before join so that a join which
                        // never answers still produces a result; callbacks with isTimeOut false
                        // are ignored.
                        ConferenceOperation.getInstance().listenJoinRunnable(new JoinConferenceTimeOutCallBack() {
                            @Override
                            public void callback(boolean isTimeOut) {
                                if (!isTimeOut) {
                                    return;
                                }

                                // Timeout reports 6008 and sends a failure statistic; exceptions
                                // from either are swallowed so they cannot escape into the timer's
                                // thread.
                                try {
                                    LogUtils.debugInfo("加会失败超时");
                                    joinMeetingCallback.onFailed(6008, "超时");
                                    statisticsFailedMessage(false, "加会超时");
                                } catch (Exception ignored) {

                                }
                            }
                        });

                        // Joins the conference client with the server-issued token; exactly one of
                        // the two methods below is expected from the SDK.
                        ConferenceOperation.getInstance().getConferenceClient().join(responseData.getToken(), new ActionCallback<ConferenceInfo>() {
                            @Override
                            public void onFailure(KtyError ktyError) {
                                try {
                                    // The timeout runnable is removed first so a later timeout
                                    // cannot report a second failure for the same attempt.
                                    ConferenceOperation.getInstance().removeJoinRunnable();
                                    LogUtils.debugInfo("加会失败8");
                                    joinMeetingCallback.onFailed(6008, ktyError.errorMessage);
                                    statisticsFailedMessage(false, ktyError.errorMessage);
                                } catch (Exception ignored) {

                                }
                            }

                            @Override
                            public void onSuccess(ConferenceInfo conferenceInfo) {
                                // Other sessions of this user, listed earlier by joinByDropMine,
                                // are dropped by id within the returned confId; this runs even
                                // when the join has already timed out.
                                if (meetsResponseBean != null) {
                                    List<String> ids = meetsResponseBean.getIds();
                                    if (ids != null && ids.size() > 0) {
                                        LogUtils.debugInfo("-----start------drop-------mine------");
                                        for (String id : ids) {
                                            DropUserUtil.dropOtherMine(meetsResponseBean.getConfId(), id);
                                        }
                                    }
                                }

                                // If the timeout has already reported failure, success is not
                                // reported afterwards and none of the state below is written.
                                if (ConferenceOperation.getInstance().isJoinTimeOut()) {
                                    return;
                                }

                                LogUtils.debugInfo("加会成功");
                                try {
                                    // Status, recording ids, cached join response, meeting key,
                                    // permissions and host id are all set before onSuccess, so the
                                    // caller sees complete state when notified.
                                    ConferenceOperation.getInstance().setMeetStatus(MeetConnectStatus.Connect);
                                    ConferenceOperation.getInstance().removeJoinRunnable();
                                    ConferenceOperation.getInstance().setStartMixRecordId(responseData.getMixVideoRecordingId());
                                    ConferenceOperation.getInstance().setStartShareRecordId(responseData.getShareRecordingId());
                                    CacheDataUtil.setJoinResponseBean(responseData);
                                    CacheDataUtil.setMeetingKey(meetId);
                                    CacheDataUtil.setUserJoinPermissionBean(new UserJoinPermissionBean(responseData));
                                    MeetPersonUtil.getInstance().setCurrentHostId(responseData.getHostId());
                                    // The Boolean result tells the caller whether this user is the
                                    // host.
                                    joinMeetingCallback.onSuccess(responseData.isHost());
                                    // A true flag sends a statistic with only the participant id,
                                    // read from the join response cached just above.
                                    statisticsFailedMessage(true, "");
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any exception while initialising or registering is reported as 6008 with
                        // the exception text appended to a prefix.
                        joinMeetingCallback.onFailed(6008, "出现异常：" + e.getMessage());
                    }
                }
            });
        }
    }

    public static void endMeeting(MeetCallBack<Void> callback) {
        LogUtils.debugInfo("调用了endMeeting");
        try {
            // Local state is marked as ended and the client observer and listener removed before
            // the asynchronous HTTP end call is sent.
            ConferenceOperation.getInstance().setLeaveOrEndMeeting(true);
            ConferenceOperation.getInstance().setMeetStatus(MeetConnectStatus.EndOrLeave);
            ConferenceOperation.getInstance().removeConferenceClientObserver();
            ConferenceOperation.getInstance().removeConferenceListener();

            // The HTTP end request is retried exactly once on failure, and the outcome of the
            // retry is ignored.
            endMeetingByHttp(new MeetCallBack<Void>() {
                @Override
                public void onSuccess(Void unused) {

                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    endMeetingByHttp(new MeetCallBack<Void>() {
                        @Override
                        public void onSuccess(Void unused) {

                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {

                        }
                    });
                }
            });

            // Success is reported at once, without waiting for the HTTP result.
            callback.onSuccess(null);
        } catch (Exception e) {
            // If local teardown throws, the HTTP end with its single retry is still sent, and
            // success is reported whether or not sending it throws as well.
            try {
                endMeetingByHttp(new MeetCallBack<Void>() {
                    @Override
                    public void onSuccess(Void unused) {

                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        endMeetingByHttp(new MeetCallBack<Void>() {
                            @Override
                            public void onSuccess(Void unused) {

                            }

                            @Override
                            public void onFailed(int errorCode, String msg) {

                            }
                        });
                    }
                });

                callback.onSuccess(null);
            } catch (Exception ignored) {
                callback.onSuccess(null);
            }
        }
    }

    private static void endMeetingByHttp(MeetCallBack<Void> meetActionCallBack) {
        try {
            // Ends the meeting identified by the confId cached during joinByCommon, not the id
            // held by ConferenceOperation.
            RetrofitUtil.getConferenceApi().endConference(CacheDataUtil.getLoginToken(), new LockConferenceRequestBean(CacheDataUtil.getConfId())).enqueue(
                    new Callback<BaseResponse<EmptyResponseBean>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                            // Every HTTP response, whatever its body says, is passed on as
                            // success; only transport failures and exceptions while building the
                            // call become 6010.
                            meetActionCallBack.onSuccess(null);
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                            meetActionCallBack.onFailed(6010, t.getMessage());
                        }
                    }
            );
        } catch (Exception e) {
            meetActionCallBack.onFailed(6010, e.getMessage());
        }
    }


    public static void focusUserVideo(final String userId, final MeetCallBack<Void> callback) {
        // The conference id comes from ConferenceOperation, so this requires a joined meeting.
        RetrofitUtil.getConferenceApi().focusUserVideo(new FocusUserVideoRequestBean(ConferenceOperation.getInstance().getConferenceId(), userId)).enqueue(
                new Callback<BaseResponse<EmptyResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                        // On success the focused user is cached and then announced through
                        // MessageUtil, which receives the caller's callback and so decides the
                        // final result.
                        if (ResponseUtil.isSuccess(response, response.body())) {
                            CacheDataUtil.setFocusUserId(userId);
                            MessageUtil.focusUserVideo(userId, callback);
                        } else {
                            // Unsuccessful replies are mapped by ResponseUtil.dealResponse rather
                            // than this class's own dealResponse.
                            ResponseUtil.dealResponse(response, response.body(), callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                        // Network failure is reported with code 1.
                        ResponseUtil.dealResponseFailed(1, t.getMessage(), callback);
                    }
                }
        );
    }

    public static String getAppVersionName() {
        // An empty or null cached version falls back to a fixed default, so requests always carry
        // some version string.
        if (TextUtils.isEmpty(CacheDataUtil.getAppVersionName())) {
            return "1.11.0";
        }

        return CacheDataUtil.getAppVersionName();
    }

    /**
     * 加会操作
     *
     * @param joinRequestBean
     * @param joinMeetingCallback
     */
    private static void join(Context context, JoinRequestBean joinRequestBean, MeetCallBack<Boolean> joinMeetingCallback) {
        // With a user id, the user's other ongoing sessions are fetched first so
        // dealGetTokenSuccess can drop them after the join succeeds; without one the join goes
        // straight to joinByCommon.
        if (!TextUtils.isEmpty(joinRequestBean.getUserId())) {
            joinByDropMine(joinRequestBean, new MeetCallBack<MyOngoingMeetsResponseBean>() {
                @Override
                public void onSuccess(MyOngoingMeetsResponseBean myOngoingMeetsResponseBean) {
                    joinByCommon(context, joinRequestBean, myOngoingMeetsResponseBean, joinMeetingCallback);
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    // Either outcome continues the join; a failure just means there is no session
                    // list to drop.
                    joinByCommon(context, joinRequestBean, null, joinMeetingCallback);
                }
            });
        } else {
            joinByCommon(context, joinRequestBean, null, joinMeetingCallback);
        }
    }

    private static void joinByCommon(Context context, JoinRequestBean joinRequestBean, MyOngoingMeetsResponseBean meetsResponseBean, MeetCallBack<Boolean> joinMeetingCallback) {
        // An abandoned join stops before the HTTP request is sent.
        if (SdkTool.isHandup) {
            return;
        }

        LogUtils.debugInfo("-----start------join------");
        RetrofitUtil.getConferenceApi().joinConference(joinRequestBean).enqueue(
                new Callback<BaseResponse<JoinResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<JoinResponseBean>> call, Response<BaseResponse<JoinResponseBean>> response) {
                        try {
                            // All four conditions are needed: a body, a successful code, data, and
                            // a non-empty token; anything short of that is a failure.
                            if (response.body() != null && response.body().isSuccess() && response.body().getData() != null && !TextUtils.isEmpty(response.body().getData().getToken())) {
                                // Org id, password, participant id and confId are cached before
                                // the token join; confId is what endMeetingByHttp later sends.
                                CacheDataUtil.setOrgId(response.body().getData().getOrgId());
                                CacheDataUtil.setMeetingPwd(response.body().getData().getPassword());
                                CacheDataUtil.setJoinParticipantId(response.body().getData().getParticipantId());
                                CacheDataUtil.setConfId(response.body().getData().getConfId());
                                dealGetTokenSuccess(context, response.body().getData(), joinRequestBean.getName(), joinRequestBean.getMeetingKey(), meetsResponseBean, joinMeetingCallback);
                            } else {
                                // A body without the needed data passes the server code and
                                // message through; a missing body becomes 6008.
                                if (response.body() != null) {
                                    LogUtils.debugInfo("加会失败5");
                                    joinMeetingCallback.onFailed(response.body().getCode(), response.body().getMessage());
                                } else {
                                    LogUtils.debugInfo("加会失败6");
                                    joinMeetingCallback.onFailed(6008, "加会失败");
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions while reading the reply, including ones from
                            // dealGetTokenSuccess before it hands off to the pool, become 6008.
                            joinMeetingCallback.onFailed(6008, "加会失败:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<JoinResponseBean>> call, Throwable t) {
                        LogUtils.debugInfo("加会失败7");
                        joinMeetingCallback.onFailed(6008, t.getMessage());
                    }
                }
        );
    }

    private static void joinByDropMine(final JoinRequestBean joinRequestBean, final MeetCallBack<MyOngoingMeetsResponseBean> meetCallBack) {
        RetrofitUtil.getConferenceApi().getMyOnGoingMeets(joinRequestBean.getMeetingKey(), joinRequestBean.getUserId()).enqueue(
                new Callback<BaseResponse<MyOngoingMeetsResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<MyOngoingMeetsResponseBean>> call, Response<BaseResponse<MyOngoingMeetsResponseBean>> response) {
                        // Every outcome, transport failure included, is delivered as onSuccess;
                        // null means there is no usable session list, so the join always proceeds.
                        if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                            meetCallBack.onSuccess(response.body().getData());
                        } else {
                            meetCallBack.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<MyOngoingMeetsResponseBean>> call, Throwable t) {
                        meetCallBack.onSuccess(null);
                    }
                }
        );
    }

    /**
     * 加会
     *
     * @param context        上下文
     * @param name           用户名
     * @param meetId         会议号
     * @param userId         用户id（可为空），如果在本平台是唯一的，会用于个人会议号加会的重复加会判断；如果为空，登录其他设备则不能被踢下线。
     * @param pwd            密码（可为空）
     * @param joinMeetCallBack 结果回调
     */
    public static void joinMeet(Context context, String name, String meetId, String userId, String pwd, MeetCallBack<Boolean> joinMeetCallBack) {
        // Public entry point that enforces the meeting password: a -105 status ends the attempt
        // with a password prompt.
        checkJoin(context, name, meetId, userId, pwd, joinMeetCallBack);
    }

    /**
     * Same as joinMeet except that a -105 status from the check still proceeds to join with the
     * given password.
     */
    public static void joinMeetIgnorePassword(Context context, String name, String meetId, String userId, String pwd, MeetCallBack<Boolean> joinMeetCallBack) {
        checkJoin(context, name, meetId, userId, pwd, joinMeetCallBack, true);
    }

    /**
     * 加会（不带用户id）
     */
    public static void joinMeet(Context context, String name, String meetId, String pwd, MeetCallBack<Boolean> joinMeetCallBack) {
        // Passes an empty userId, so the request has no user id and the other-session drop step is
        // skipped.
        checkJoin(context, name, meetId, "", pwd, joinMeetCallBack);
    }

    /**
     * 离开会议
     */
    public static void leaveMeeting(MeetCallBack<Void> callback) {
        LogUtils.debugInfo("调用了leaveMeeting");

        // With no connection, 6010 is reported and no local state is changed.
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            callback.onFailed(6010, "当前的网络已经断开");
            return;
        }

        // Local teardown runs only while the server connection is still up; in both cases the
        // phone-line drop and success follow.
        if (!ConferenceOperation.getInstance().isMeetServerDisConnect()) {
            ConferenceOperation.getInstance().setLeaveOrEndMeeting(true);
            ConferenceOperation.getInstance().setMeetStatus(MeetConnectStatus.EndOrLeave);
            // Remote streams are released before the observer and listener are removed.
            RemoteStreamUtil.releaseStreamByParticipant();
            ConferenceOperation.getInstance().removeConferenceClientObserver();
            ConferenceOperation.getInstance().removeConferenceListener();
        }

        DropUserUtil.dropMyPstn();
        callback.onSuccess(null);
    }

    /**
     * 锁定会议
     */
    public static void lockMeet(final MeetCallBack<Void> meetActionCallBack) {
        // Uses ConferenceOperation's conference id and the cached login token.
        RetrofitUtil.getConferenceApi().lockConference(CacheDataUtil.getLoginToken(), new LockConferenceRequestBean(ConferenceOperation.getInstance().getConferenceId())).enqueue(
                new Callback<BaseResponse<EmptyResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                        // On any HTTP response the lock is announced through MessageUtil, the
                        // local lock flag is set, and success is reported.
                        MessageUtil.lockMeet();
                        CacheDataUtil.setIsMeetLocking(true);
                        meetActionCallBack.onSuccess(null);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                        // Lock and unlock share failure code 6011.
                        meetActionCallBack.onFailed(6011, t.getMessage());
                    }
                }
        );
    }

    /**
     * 设置加会时是否静音
     *
     * @param isMute 是否静音
     * @param meetActionCallBack
     */
    public static void muteJoinAudio(final boolean isMute, final MeetCallBack<Void> meetActionCallBack) {
        // The requested value is sent, then cached when the reply arrives; the cache is read back
        // so the message broadcast matches what was stored.
        RetrofitUtil.getConferenceApi().muteJoinAudio(CacheDataUtil.getLoginToken(), new MuteJoinAudioRequestBean(ConferenceOperation.getInstance().getConferenceId(), isMute)).enqueue(
                new Callback<BaseResponse<EmptyResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                        CacheDataUtil.setIsJoinMuteAudio(isMute);

                        if (CacheDataUtil.isIsJoinMuteAudio()) {
                            // Results of the mute and unmute broadcasts are ignored; the caller is
                            // told of success either way.
                            MessageUtil.enterMuteAudio(new MeetCallBack<Void>() {
                                @Override
                                public void onSuccess(Void unused) {

                                }

                                @Override
                                public void onFailed(int errorCode, String msg) {

                                }
                            });
                        } else {
                            MessageUtil.enterUnmuteAudio(new MeetCallBack<Void>() {
                                @Override
                                public void onSuccess(Void unused) {

                                }

                                @Override
                                public void onFailed(int errorCode, String msg) {

                                }
                            });
                        }

                        meetActionCallBack.onSuccess(null);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                        // Both mute-on-join variants use failure code 6012.
                        meetActionCallBack.onFailed(6012, t.getMessage());
                    }
                }
        );
    }

    /**
     * 切换加会时是否静音
     *
     * @param meetActionCallBack
     */
    public static void muteJoinAudio(final MeetCallBack<Void> meetActionCallBack) {
        // Sends the inverse of the cached flag and flips the cache again when the reply arrives:
        // cached false sends true, the reply sets true, and enterMuteAudio is broadcast.
        RetrofitUtil.getConferenceApi().muteJoinAudio(CacheDataUtil.getLoginToken(), new MuteJoinAudioRequestBean(ConferenceOperation.getInstance().getConferenceId(), !CacheDataUtil.isIsJoinMuteAudio())).enqueue(
                new Callback<BaseResponse<EmptyResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                        CacheDataUtil.setIsJoinMuteAudio(!CacheDataUtil.isIsJoinMuteAudio());

                        if (CacheDataUtil.isIsJoinMuteAudio()) {
                            MessageUtil.enterMuteAudio(new MeetCallBack<Void>() {
                                @Override
                                public void onSuccess(Void unused) {

                                }

                                @Override
                                public void onFailed(int errorCode, String msg) {

                                }
                            });
                        } else {
                            MessageUtil.enterUnmuteAudio(new MeetCallBack<Void>() {
                                @Override
                                public void onSuccess(Void unused) {

                                }

                                @Override
                                public void onFailed(int errorCode, String msg) {

                                }
                            });
                        }

                        meetActionCallBack.onSuccess(null);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                        meetActionCallBack.onFailed(6012, t.getMessage());
                    }
                }
        );
    }

    /**
     * 处理重连次数
     *
     * @param reconnectCount
     */
    public static void reconnect(final int reconnectCount) {
        // Without this user's own participant record there is no id to report under, so nothing is
        // sent.
        MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getMyConferencePersonBean();
        if (meetPersonBean == null) {
            return;
        }

        // Reports this user's participant id with the count given by the caller; the outcome is
        // only logged.
        ReconnectRequestBean reconnectRequestBean = new ReconnectRequestBean(meetPersonBean.getParticipantId(), reconnectCount);
        RetrofitUtil.getConferenceApi().reconnectCount(reconnectRequestBean).enqueue(
                new Callback<BaseResponse<EmptyResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                        LogUtils.debugInfo("统计重连次数成功：" + reconnectCount);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                        LogUtils.debugInfo("统计重连次数失败：" + reconnectCount);
                    }
                }
        );
    }

    /**
     * 数据统计失败
     */
    private static void statisticsFailedMessage(boolean isSuccess, String message) {
        FailedMessageBean failedMessageBean;
        // A success report carries only the participant id; a failure report adds a fixed string
        // and the failure message, with the id read from CacheDataUtil at call time.
        if (isSuccess) {
            failedMessageBean = new FailedMessageBean(CacheDataUtil.getJoinResponseBeanParticipantId());
        } else {
            failedMessageBean = new FailedMessageBean(CacheDataUtil.getJoinResponseBeanParticipantId(), "1.3", message);
        }

        // Fire-and-forget: both outcomes are only logged and nothing is returned to callers.
        RetrofitUtil.getConferenceApi().statisticsFailedMessage(failedMessageBean).enqueue(
                new Callback<BaseResponse<EmptyResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                        LogUtils.debugInfo("发送错误日志成功");
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                        LogUtils.debugInfo("发送错误失败");
                    }
                }
        );
    }

    /**
     * 解锁会议
     */
    public static void unlockMeet(final MeetCallBack<Void> meetActionCallBack) {
        // Mirrors lockMeet: same id source and token, clears the lock flag, and uses failure code
        // 6011.
        RetrofitUtil.getConferenceApi().unlockConference(CacheDataUtil.getLoginToken(), new LockConferenceRequestBean(ConferenceOperation.getInstance().getConferenceId())).enqueue(
                new Callback<BaseResponse<EmptyResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                        // On any HTTP response the unlock is announced, the local flag cleared,
                        // and success reported.
                        MessageUtil.unlockMeet();
                        CacheDataUtil.setIsMeetLocking(false);
                        meetActionCallBack.onSuccess(null);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                        meetActionCallBack.onFailed(6011, t.getMessage());
                    }
                }
        );
    }

    /**
     * 通过网络获取最新的录像信息
     */
    public static void updateConferenceInfoByHttp(MeetCallBack<Void> meetCallBack) {
        RetrofitUtil.getConferenceApi().getConferenceInfo(ConferenceOperation.getInstance().getConferenceId()).enqueue(
                new Callback<BaseResponse<JoinResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<JoinResponseBean>> call, Response<BaseResponse<JoinResponseBean>> response) {
                        // A missing or unsuccessful reply returns here without calling the
                        // callback.
                        if (response == null || response.body() == null || !response.body().isSuccess()) {
                            return;
                        }

                        // Null data skips the updates below but is still reported as success.
                        JoinResponseBean responseBean = response.body().getData();
                        if (responseBean != null) {
                            // Refreshes the mix and share recording ids and replaces the cached
                            // join response with the latest server copy.
                            ConferenceOperation.getInstance().setStartMixRecordId(responseBean.getMixVideoRecordingId());
                            ConferenceOperation.getInstance().setStartShareRecordId(responseBean.getShareRecordingId());
                            CacheDataUtil.setJoinResponseBean(responseBean);
                        }

                        meetCallBack.onSuccess(null);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<JoinResponseBean>> call, Throwable t) {
                        // Network failure uses code 1 with a refresh-failed prefix.
                        meetCallBack.onFailed(1, "刷新会议信息失败：" + t.getMessage());
                    }
                }
        );
    }

    /**
     * 检查加会权限
     *
     * @param meetingKey
     * @param joinMeetingCallback
     * @param isSpecialJoinOperate 是否忽略密码
     */
    private static void checkJoin(Context context, String name, String meetingKey, String userId, String password, MeetCallBack<Boolean> joinMeetingCallback, boolean isSpecialJoinOperate) {
        JoinRequestBean joinRequestBean;
        // Same request construction as checkMeetStatus: an empty or null userId selects the
        // constructor without a user id.
        if (TextUtils.isEmpty(userId)) {
            joinRequestBean = new JoinRequestBean(meetingKey, name, MeetUtil.getAppVersionName(), SystemUtil.getSystemVersion(), SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel(), IpUtils.getIPAddress(context));
        } else {
            joinRequestBean = new JoinRequestBean(meetingKey, name, userId, MeetUtil.getAppVersionName(), SystemUtil.getSystemVersion(), SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel(), IpUtils.getIPAddress(context));
        }
        joinRequestBean.setPassword(password);
        joinRequestBean.setSdkVersion("SF-Android-release-20210922");

        // joinRequestBean is assigned in two branches and so is not effectively final; this copy
        // lets the anonymous callback use it.
        JoinRequestBean finalJoinRequestBean = joinRequestBean;
        RetrofitUtil.getConferenceApi().joinConferenceByStatus(joinRequestBean).enqueue(
                new Callback<BaseResponse<JoinResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<JoinResponseBean>> call, Response<BaseResponse<JoinResponseBean>> response) {
                        try {
                            if (response == null || response.body() == null) {
                                LogUtils.debugInfo("加会失败1");
                                joinMeetingCallback.onFailed(6008, "");
                                return;
                            }

                            // A successful status check continues to join with the same request
                            // object, password included.
                            if (ResponseUtil.isSuccess(response, response.body())) {
                                join(context, finalJoinRequestBean, joinMeetingCallback);
                                return;
                            }

                            if (response.body().getCode() == -105) {
                                // With the bypass flag set, a -105 reply still proceeds to join
                                // with whatever password was supplied.
                                if (isSpecialJoinOperate) {
                                    join(context, finalJoinRequestBean, joinMeetingCallback);
                                    return;
                                }

                                joinMeetingCallback.onFailed(-105, "请输入会议密码");
                                return;
                            }

                            // Any other unsuccessful code is passed to the caller with the
                            // server's message.
                            LogUtils.debugInfo("加会失败4");
                            joinMeetingCallback.onFailed(response.body().getCode(), response.body().getMessage());
                        } catch (Exception e) {
                            // Exceptions here, including any thrown synchronously by join, are
                            // reported as 6008.
                            LogUtils.debugInfo("加会失败2");
                            joinMeetingCallback.onFailed(6008, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<JoinResponseBean>> call, Throwable t) {
                        LogUtils.debugInfo("加会失败3");
                        // Transport failure of the status check is reported as 6008.
                        joinMeetingCallback.onFailed(6008, t.getMessage());
                    }
                }
        );
    }
}
