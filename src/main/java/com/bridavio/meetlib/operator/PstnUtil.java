/*
 * Connects phone-line (PSTN) calls to a meeting and adds phone participants to the shared person
 * list held by MeetPersonUtil. callSelf asks the server to ring a given number, and callPhone
 * starts a device call to the cached dial-in number. dealPstnJoin (from a RemoteStream plus a
 * server lookup) and dealOnSipAdd (from a JSON message) both branch on the peer id. With no peer
 * id they add a phone-only person; with one they attach the phone stream to that existing person
 * and use dealMyPstn to decide whether the local user should be muted. All results go back through
 * MeetCallBack.
 */
package com.bridavio.meetlib.operator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.conference.Participant;
import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.constans.VideoStatus;
import com.bridavio.meetlib.http.ResponseUtil;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.CallSelfPstnRequestBean;
import com.bridavio.meetlib.http.request.ConferenceUserInfoRequestBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.ConferencePersonListBean;
import com.bridavio.meetlib.http.response.EmptyResponseBean;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.model.PstnJoinBean;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.KtyAudioUtil;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.TextUtil;

import java.util.List;

/**
 * Stateless static helpers that read cached session data from CacheDataUtil and MeetPersonUtil;
 * nothing in this class holds state between calls.
 */
class PstnUtil {

    /**
     * 呼叫自己
     *
     * @param telephone
     * @param meetActionCallBack
     */
    public static void callSelf(String telephone, final MeetCallBack<Void> meetActionCallBack) {
        // The permission bean is re-read from the cache for both checks. If it is missing or phone
        // access is off, the failure is reported synchronously with code 6020 and no request is
        // sent.
        if (CacheDataUtil.getUserJoinPermissionBean() != null &&
                CacheDataUtil.getUserJoinPermissionBean().isPstn()) {
            CallSelfPstnRequestBean callSelfPstnRequestBean = new
                    CallSelfPstnRequestBean(CacheDataUtil.getJoinParticipantId(), telephone);
            // The request is asynchronous, so the callback fires later from Retrofit's callback,
            // not before this method returns.
            RetrofitUtil.getConferenceApi().callSelfPstn(callSelfPstnRequestBean).enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
                @Override
                public void onResponse(
                        Call<BaseResponse<EmptyResponseBean>> call,
                        Response<BaseResponse<EmptyResponseBean>> response) {
                    ResponseUtil.dealResponse(response, response.body(), meetActionCallBack);
                }

                @Override
                public void onFailure(
                        Call<BaseResponse<EmptyResponseBean>> call,
                        Throwable t) {
                    // A transport-level failure is reported as code 6025 carrying the throwable's
                    // message.
                    ResponseUtil.dealResponseFailed(6025
                            , t.getMessage(), meetActionCallBack);
                }
            });
        } else {
            meetActionCallBack.onFailed(6020, "没有pstn权限");
        }
    }

    /**
     * 呼叫会管电话
     */
    public static void callPhone(Context context, MeetCallBack<Void> meetActionCallBack) {
        // The same phone-permission gate as callSelf comes first. After it, the runtime call
        // permission is checked before any intent is built.
        if (CacheDataUtil.getUserJoinPermissionBean() != null &&
                CacheDataUtil.getUserJoinPermissionBean().isPstn()) {
            if (KtyPermissionUtil.checkCallPermission(context)) {
                try {
                    // 拨入号码，停顿后再拨会议号和 #
                    String call = TextUtil.getTextExcludeEmpty(CacheDataUtil.getPstnCallInNumber())
                            + ",," +
                            TextUtil.getTextExcludeEmpty(CacheDataUtil.getMeetingKey());
                    // The '#' is percent-encoded because a raw '#' in a tel: URI would be read as
                    // a fragment and dropped. For example, dial-in 4001234567 and key 998877
                    // become "tel:4001234567,,998877%23", where each comma is a dialer pause.
                    String callWithPound = call + Uri.encode("#");
                    Intent intent;
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:".concat(String.valueOf(callWithPound))));
                    context.startActivity(intent);

                    // Success means only that the call activity was started, not that the call
                    // connected.
                    meetActionCallBack.onSuccess(null);
                } catch (Exception e) {
                    // If starting the activity throws, the exception is only printed, and neither
                    // onSuccess nor onFailed is called.
                    e.printStackTrace();
                }
            } else {
                // Without the runtime call permission the failure uses code 6026 with an empty
                // message, and no intent is sent.
                meetActionCallBack.onFailed(6026, "");
            }

        } else {
            meetActionCallBack.onFailed(6020,
                    "没有pstn权限");
        }

    }

    /**
     * 处理pstn加入
     */
    public static void dealPstnJoin(final RemoteStream remoteStream, final MeetCallBack<PstnJoinBean> meetCallBack) {
        // A null stream returns at once without invoking the callback.
        if (remoteStream == null) {
            return;
        }
        try {
            // The participant is found by the stream's origin. If none matches, an empty
            // participant id is sent, and the server lookup relies on the stream id.
            Participant participantBean = MeetPersonUtil.getInstance().getParticipantByRemoteStreamOrigin(remoteStream.origin());
            RetrofitUtil.getConferenceApi().getConferenceUserInfo(
                    CacheDataUtil.getLoginToken(),
                            new ConferenceUserInfoRequestBean(ConferenceOperation.getInstance().getConferenceId(),
                                    participantBean == null ? "" : participantBean.id, remoteStream.id()))
                    .enqueue(new Callback<BaseResponse<ConferencePersonListBean>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<ConferencePersonListBean>> call
                                , Response<BaseResponse<ConferencePersonListBean>> response) {
                            BaseResponse<ConferencePersonListBean> baseResponse = response.body();
                            // A null body, missing data, a non-success flag or an empty id all end
                            // silently. onFailure is empty too, so in those cases the callback
                            // never fires.
                            if (baseResponse != null && baseResponse.getData() != null && baseResponse.isSuccess()
                                    && !TextUtils.isEmpty(baseResponse.getData().getId())) {
                                // An empty peer id means the phone person is not tied to an
                                // existing participant. A new person is added, keyed by the stream
                                // origin, and needMute is always false on this path.
                                if (TextUtils.isEmpty(baseResponse.getData().getPeerId())
                                ) {
                                    MeetPersonUtil.getInstance().addPersonBeanListByPstn(
                                            remoteStream.origin(),
                                            baseResponse.getData().getUser(),
                                            baseResponse.getData().getParticipantId(),
                                            remoteStream.id(),
                                            !VideoStatus.active.value.equals(baseResponse.getData().getVideoStatus()),
                                            KtyAudioUtil.getAudioStatus(baseResponse.getData().getAudioStatus()),
                                            baseResponse.getData().getJoinType()
                                    );
                                    meetCallBack.onSuccess(new PstnJoinBean(remoteStream.id(),
                                            false));
                                } else {
                                    // A non-empty peer id means an existing person gains this
                                    // phone stream, its statuses and the record id. dealMyPstn
                                    // then checks whether that person is the local user.
                                    MeetPersonUtil.getInstance().updatePersonBeanListByPstn(baseResponse.getData().getPeerId()
                                            , remoteStream.id(), !VideoStatus.active.value.equals(baseResponse.getData().getVideoStatus())
                                            , KtyAudioUtil.getAudioStatus(baseResponse.getData().getAudioStatus())
                                            , baseResponse.getData().getJoinType(), baseResponse.getData().getUser()
                                            , baseResponse.getData().getId());
                                    dealMyPstn(remoteStream, meetCallBack);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<ConferencePersonListBean>> call, Throwable t) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * data must be non-null, because toString is called on it. Gson returns null for empty input,
     * and the check below covers that case.
     */
    public static void dealOnSipAdd(String data, final MeetCallBack<PstnJoinBean> meetCallBack) {
        Gson gson = new Gson();
        ConferencePersonListBean participantBean = gson.fromJson(data.toString(), ConferencePersonListBean.class);
        if (participantBean == null || TextUtils.isEmpty(participantBean.getId())) {
            return;
        }
        // This follows the same peer-id split as dealPstnJoin, but the new person is keyed by the
        // message's own id rather than a stream origin.
        if (TextUtils.isEmpty(participantBean.getPeerId())) {
            // The lookup guards against duplicates. If a person with this id already exists,
            // nothing is added, yet success with needMute false is still reported, so repeated
            // messages leave the list unchanged.
            if (MeetPersonUtil.getInstance().getConferencePersonBeanById(participantBean.getId()) == null) {
                MeetPersonUtil.getInstance().addPersonBeanListByPstn(
                        participantBean.getId(),
                        participantBean.getUser(),
                        participantBean.getParticipantId(),
                        participantBean.getStreamId(),
                        !VideoStatus.active.value.equals(participantBean.getVideoStatus()),
                        KtyAudioUtil.getAudioStatus(participantBean.getAudioStatus()),
                        participantBean.getJoinType()
                );
                meetCallBack.onSuccess(new PstnJoinBean(participantBean.getStreamId(),
                        false
                ));
            } else {
                meetCallBack.onSuccess(new PstnJoinBean(participantBean.getStreamId(),
                        false
                ));
            }

        } else {
            // The existing person is updated by peer id with the stream id carried in the message
            // itself.
            MeetPersonUtil.getInstance().updatePersonBeanListByPstn(participantBean.getPeerId(), participantBean.getStreamId()
                    , !VideoStatus.active.value.equals(participantBean.getVideoStatus())
                    , KtyAudioUtil.getAudioStatus(participantBean.getAudioStatus())
                    , participantBean.getJoinType(), participantBean.getUser(), participantBean.getId());
            dealMyPstn(participantBean.getStreamId(), meetCallBack);

        }
    }

    /**
     * Searches the person list for an entry whose phone stream id equals streamId and whose id
     * equals the local user's id; a match sets needMute. For example, local id "u1" and an entry
     * u1 with phone stream "s9" give needMute true when streamId is "s9". If the list is null or
     * empty, no callback is made.
     */
    private static void dealMyPstn(String streamId, final MeetCallBack<PstnJoinBean> meetCallBack) {
        List<MeetPersonBean> meetPersonBeanList = MeetPersonUtil.getInstance().getConferencePersonBeanList();
        LogUtils.debugInfo("pstn流的id：" + streamId);
        if (meetPersonBeanList != null && meetPersonBeanList.size() > 0) {
            boolean needMute = false;
            Participant participantBean = MeetPersonUtil.getInstance().getMySelfInfo();
            for (MeetPersonBean meetPersonBean : meetPersonBeanList) {
                // The empty-string checks keep an unset phone stream id or local id from matching
                // another empty value.
                if (meetPersonBean != null
                        && !TextUtils.isEmpty(streamId)
                        && participantBean != null
                        && !TextUtils.isEmpty(meetPersonBean.getPstnStreamId())
                        && meetPersonBean.getPstnStreamId().equals(streamId)
                        && !TextUtils.isEmpty(participantBean.id)
                        && participantBean.id.equals(meetPersonBean.getId())

                ) {
                    LogUtils.debugInfo("自己的pstn进来了，把自己静音");
                    needMute = true;
                    break;
                }
            }
            // The result is reported whether or not a match was found; needMute is false when the
            // loop finds none.
            meetCallBack.onSuccess(new PstnJoinBean(streamId, needMute));
        }
    }

    /**
     * Same search as the String overload, comparing against remoteStream.id(). The stream must be
     * non-null, because its id is logged before the loop; dealPstnJoin has already rejected null.
     */
    private static void dealMyPstn(RemoteStream remoteStream, final MeetCallBack<PstnJoinBean> meetCallBack) {
        List<MeetPersonBean> meetPersonBeanList = MeetPersonUtil.getInstance().getConferencePersonBeanList();
        LogUtils.debugInfo("pstn流的id：" + remoteStream.id());
        if (meetPersonBeanList != null && meetPersonBeanList.size() > 0) {
            boolean needMute = false;
            Participant participantBean = MeetPersonUtil.getInstance().getMySelfInfo();
            for (MeetPersonBean meetPersonBean : meetPersonBeanList) {
                if (meetPersonBean != null
                        && remoteStream != null
                        && participantBean != null
                        && !TextUtils.isEmpty(meetPersonBean.getPstnStreamId())
                        && meetPersonBean.getPstnStreamId().equals(remoteStream.id())
                        && !TextUtils.isEmpty(participantBean.id)
                        && participantBean.id.equals(meetPersonBean.getId())

                ) {
                    LogUtils.debugInfo("自己的pstn进来了，把自己静音");
                    needMute = true;
                    break;
                }
            }
            // As with the other overload, an empty person list skips this callback entirely.
            meetCallBack.onSuccess(new PstnJoinBean(remoteStream.id(), needMute));
        }
    }
}
