/*
 * Host-side audio controls over other participants: muting or unmuting everyone, muting or
 * unmuting one participant, and setting whether participants may unmute themselves. The group and
 * single-person mute methods first check that the local user is presenter and report a failure
 * code if not; the two allowUnmute variants send their request without that check. The work goes
 * through BaseAudioVideoUtil's HTTP helpers, MessageUtil signalling and the permission flag cached
 * in CacheDataUtil.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.constans.MeetConstans;
import com.bridavio.meetlib.http.ResponseUtil;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.AllowUnmuteRequestBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.EmptyResponseBean;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class OtherAudioVideoUtil extends BaseAudioVideoUtil {
    /**
     * Only the HTTP mute-all call reports to back; a non-presenter gets 6020.
     */
    public static void muteAll(MeetCallBack<Void> back) {
        if (MeetPersonUtil.getInstance().isMySelfIsPresenter()) {
            BaseAudioVideoUtil.muteAllByHttp(true, back);
            // The result of this call is ignored; both of its callbacks are empty.
            MeetUtil.muteJoinAudio(true, new MeetCallBack<Void>() {
                @Override
                public void onSuccess(Void data) {

                }

                @Override
                public void onFailed(int code, String message) {

                }


            });
        } else
            back.onFailed(6020, "只有主持人有权限");
    }

    public static void unmuteAll(final MeetCallBack<Void> meetActionCallBack) {
        if (MeetPersonUtil.getInstance().isMySelfIsPresenter()) {
            // The host unmute runs on a ThreadPoolUtil thread, so the callback is invoked from
            // there and not from the caller's thread.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    BaseAudioVideoUtil.muteOrUnmuteAllByHost(false, meetActionCallBack);
                }
            });
        } else
            meetActionCallBack.onFailed(6020, "只有主持人有权限");
    }

    public static void muteOther(MeetPersonBean bean, MeetCallBack<Void> back) {
        OtherAudioVideoUtil.muteUtil(bean, true, back);
    }

    public static void unmuteOther(MeetPersonBean bean, MeetCallBack<Void> back) {
        OtherAudioVideoUtil.muteUtil(bean, false, back);
    }

    /**
     * A null bean or a non-presenter caller fails with 6023 and an empty message. The path is then
     * chosen by join type and by which stream ids are set.
     */
    private static void muteUtil(MeetPersonBean bean, boolean muted, final MeetCallBack<Void> back) {
        if (bean == null) {
            back.onFailed(6023, "");
            return;
        }
        if (!MeetPersonUtil.getInstance().isMySelfIsPresenter()) {
            back.onFailed(6023, "");
            return;
        }

        // For a voip participant, a PSTN stream id takes precedence, then the regular stream id,
        // and only with neither is a signalling message used.
        if (MeetConstans.PersonJoinType.voip.value.equals(bean.getJoinType())) {
            //pstn
            if (!TextUtils.isEmpty(bean.getPstnStreamId())) {
                //禁pstn
                LogUtils.debugInfo("禁pstn");
                BaseAudioVideoUtil.updateAudioStatusByHttp(bean.getId(), bean.getPstnStreamId(), muted, back);
                return;
            } else {
                //禁自己本地或者别人的本地
                LogUtils.debugInfo("禁自己本地或者别人的本地");
                if (!TextUtils.isEmpty(bean.getStreamId())) {

                    BaseAudioVideoUtil.updateAudioStatusByHttp(bean.getId(), bean.getStreamId(), muted, back);
                    return;
                } else {
                    // With no stream id at all, the mute state is sent as a signalling message
                    // keyed by the participant id, and no HTTP request is made.
                    if (muted) {
                        MessageUtil.muteAudio(bean.getId());
                    } else {
                        MessageUtil.unmuteAudio(bean.getId());
                    }
                }

            }

        } else {
            // Every participant who did not join by voip goes through HTTP with their stream id,
            // whether or not it is empty.
            BaseAudioVideoUtil.updateAudioStatusByHttp(bean.getId(), bean.getStreamId(), muted, back);
            return;

        }
    }

    /**
     * Toggles the permission by requesting the opposite of the cached flag; the cache changes only
     * after the server reports success. For example, cached false leads to a request for true; on
     * success hands are lowered, the cache becomes true and allowParticipantUnmute is sent.
     */
    public static void allowUnmute(final MeetCallBack<Void> meetActionCallBack) {
        Call<BaseResponse<EmptyResponseBean>> baseResponseCall = RetrofitUtil.getConferenceApi().allowUnmute(CacheDataUtil.getLoginToken(), new AllowUnmuteRequestBean(!CacheDataUtil.isIsAllowParticipantUnmute(), ConferenceOperation.getInstance().getConferenceId()));
        baseResponseCall.enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                if (ResponseUtil.isSuccess(response, response.body())) {

                    // Checked before the flip below, so hands are lowered only when moving from
                    // not allowed to allowed.
                    if (!CacheDataUtil.isIsAllowParticipantUnmute()) {
                        MessageUtil.lowerAllHand();
                        MeetPersonUtil.getInstance().updatePersonAllHands();
                    }
                    CacheDataUtil.setIsAllowParticipantUnmute(!CacheDataUtil.isIsAllowParticipantUnmute());
                    if (CacheDataUtil.isIsAllowParticipantUnmute()) {
                        //允許解除靜音
                        MessageUtil.allowParticipantUnmute();
                    } else {
                        MessageUtil.notAllowParticipantUnmute();
                    }
                    meetActionCallBack.onSuccess(null);
                } else {
                    // Unsuccessful responses go to ResponseUtil, and transport failures are
                    // reported with code 6024.
                    ResponseUtil.dealResponse(response, response.body(), meetActionCallBack);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                ResponseUtil.dealResponseFailed(6024, t.getMessage(), meetActionCallBack);
            }
        });
    }

    /**
     * Sets the permission to isAllow instead of toggling it; hands are lowered whenever isAllow is
     * true, even if it was already allowed.
     */
    public static void allowUnmute(final boolean isAllow, final MeetCallBack<Void> meetActionCallBack) {
        Call<BaseResponse<EmptyResponseBean>> baseResponseCall = RetrofitUtil.getConferenceApi().allowUnmute(CacheDataUtil.getLoginToken(), new AllowUnmuteRequestBean(isAllow, ConferenceOperation.getInstance().getConferenceId()));
        baseResponseCall.enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                if (ResponseUtil.isSuccess(response, response.body())) {
                    if (isAllow) {
                        MessageUtil.lowerAllHand();
                        MeetPersonUtil.getInstance().updatePersonAllHands();
                    }
                    CacheDataUtil.setIsAllowParticipantUnmute(isAllow);
                    // Reads back the value just stored, so the message sent matches isAllow.
                    if (CacheDataUtil.isIsAllowParticipantUnmute()) {
                        //允許解除靜音
                        MessageUtil.allowParticipantUnmute();
                    } else {
                        MessageUtil.notAllowParticipantUnmute();
                    }
                    meetActionCallBack.onSuccess(null);
                } else {
                    ResponseUtil.dealResponse(response, response.body(), meetActionCallBack);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                ResponseUtil.dealResponseFailed(6024, t.getMessage(), meetActionCallBack);
            }
        });
    }
}
