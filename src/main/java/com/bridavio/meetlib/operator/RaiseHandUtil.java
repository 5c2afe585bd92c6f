/*
 * Raises or lowers hands in a meeting: the local user's own hand, another participant's hand, or
 * every hand at once for the presenter. Each action calls MessageUtil with the person's id,
 * updates the hand state held by MeetPersonUtil, reports success and enqueues a Retrofit request
 * keyed by the participant id. The caller's callback depends only on the local checks, because the
 * server's answer is only logged or ignored.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.http.ResponseUtil;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.LowSomeHandsRequestBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.EmptyResponseBean;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.util.LogUtils;

import java.util.ArrayList;

class RaiseHandUtil {
    /**
     * 举手
     */
    public static void raiseHand(MeetCallBack<Void> back) {
        // A null local bean or an empty id fails with code 1 before anything is sent or changed.
        MeetPersonBean myPersonBean = MeetPersonUtil.getInstance().getMyPersonBean();
        if (myPersonBean != null && !TextUtils.isEmpty(myPersonBean.getId())) {
            MessageUtil.raiseHand(myPersonBean.getId());
            MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(myPersonBean.getId(), true);
            // Success is reported before the HTTP request is enqueued, so a later server failure
            // never reaches back.
            back.onSuccess(null);
            // The server call uses getParticipantId, whereas the message and the local update
            // above use getId.
            raiseHandByHttp(myPersonBean.getParticipantId());
        } else {
            back.onFailed(1, "举手失败，我自己的数据为空");
        }
    }

    /**
     * 手放下
     */
    public static void lowerHand(MeetCallBack<Void> back) {
        MeetPersonBean myPersonBean = MeetPersonUtil.getInstance().getMyPersonBean();
        if (myPersonBean != null && !TextUtils.isEmpty(myPersonBean.getId())) {
            MessageUtil.lowerHand(myPersonBean.getId());
            MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(myPersonBean.getId(), false);
            // Here the request is enqueued before back is told of success; either way back hears
            // success whatever the server answers.
            lowerHandByHttp(myPersonBean.getParticipantId());
            back.onSuccess(null);
        } else {
            back.onFailed(1, "举手失败，我自己的数据为空");
        }
    }

    /**
     * The participant is looked up by id in MeetPersonUtil; an unknown id or a bean with an empty
     * id fails with code 1.
     */
    public static void lowerHand(String id, MeetCallBack<Void> back) {
        MeetPersonBean conferencePersonBeanById = MeetPersonUtil.getInstance().getConferencePersonBeanById(id);
        if (conferencePersonBeanById != null && !TextUtils.isEmpty(conferencePersonBeanById.getId())) {
            LogUtils.debugInfo("手放下");
            MessageUtil.lowerHand(conferencePersonBeanById.getId());
            MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(conferencePersonBeanById.getId(), false);
            lowerHandByHttp(conferencePersonBeanById.getParticipantId());
            back.onSuccess(null);
        } else {
            back.onFailed(1, "举手失败，数据为空");
        }

    }

    /**
     * Same steps as the id overload, for a bean the caller already holds, so no lookup is done.
     */
    public static void lowerHand(MeetPersonBean conferencePersonBeanById, MeetCallBack<Void> back) {
        if (conferencePersonBeanById != null && !TextUtils.isEmpty(conferencePersonBeanById.getId())) {
            LogUtils.debugInfo("手放下");
            MessageUtil.lowerHand(conferencePersonBeanById.getId());
            MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(conferencePersonBeanById.getId(), false);
            lowerHandByHttp(conferencePersonBeanById.getParticipantId());
            back.onSuccess(null);
        } else {
            back.onFailed(1, "举手失败，数据为空");
        }
    }

    private static void lowerHandByHttp(String participantId) {
        // Both outcomes are only written to the debug log; success needs ResponseUtil.isSuccess to
        // accept both the response and its body.
        RetrofitUtil.getConferenceApi().lowerHand(participantId).enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
            @Override
            public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                // Wrapped so an exception raised while building or writing the log message cannot
                // escape the Retrofit failure callback.
                try {
                    LogUtils.debugInfo("放下手----》http-----》失败：" + t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                if (ResponseUtil.isSuccess(response, response.body())) {
                    LogUtils.debugInfo("放下手----》http-----》成功");
                } else {
                    LogUtils.debugInfo("放下手----》http-----》失败：onResponse");
                }
            }
        });
    }

    private static void raiseHandByHttp(String participantId) {
        RetrofitUtil.getConferenceApi().raiseHand(participantId).enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
            @Override
            public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                try {
                    LogUtils.debugInfo("举手----》http-----》失败：" + t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                if (ResponseUtil.isSuccess(response, response.body())) {
                    LogUtils.debugInfo("举手----》http-----》成功");
                } else {
                    LogUtils.debugInfo("举手----》http-----》失败：onResponse");
                }
            }
        });
    }

    public static void lowerAllHand(MeetCallBack<Void> back) {
        // Only the presenter acts; for anyone else the method returns without changing state or
        // calling back.
        if (MeetPersonUtil.getInstance().isMySelfIsPresenter()) {
            MessageUtil.lowerAllHand();
            MeetPersonUtil.getInstance().updatePersonAllHands();
            back.onSuccess(null);
            lowerSomeHandByHttp();
        }
    }

    public static void rejectAllHand(MeetCallBack<Void> back) {
        if (MeetPersonUtil.getInstance().isMySelfIsPresenter()) {
            // Differs from lowerAllHand only in the MessageUtil call; the local update and the
            // server request are the same.
            MessageUtil.rejectHand();
            MeetPersonUtil.getInstance().updatePersonAllHands();
            back.onSuccess(null);
            lowerSomeHandByHttp();
        }
    }


    private static void lowerSomeHandByHttp() {
        // The request carries the current conference id and an empty list, and both callbacks are
        // empty, so the server's answer changes nothing.
        LowSomeHandsRequestBean bean = new LowSomeHandsRequestBean(ConferenceOperation.getInstance().getConferenceId(), new ArrayList<>());
        RetrofitUtil.getConferenceApi().lowerSomeHand(bean).enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
            @Override
            public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
            }
        });
    }

}
