/*
 * Removes participants from a conference through the conference API's dropParticipant call, taking
 * the conference id from ConferenceOperation and participants from MeetPersonUtil. dropUser checks
 * presenter rights and then takes one of two paths. For a voip member it sends a drop message
 * through MessageUtil, reports success at once and makes the API call after a 3000 delay; for any
 * other member it makes the API call and reports its result. The other helpers drop a given
 * participant, all SIP users, or the local user's own PSTN leg found through that stream's origin.
 * Several of them ignore the HTTP outcome.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.base.RemoteStream;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.constans.MeetConstans;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

import java.util.List;

/**
 * @key 踢人
 */
class DropUserUtil {

    /**
     * Uses a callback that does nothing, for callers that do not need the outcome.
     */
    static void dropMyPstn() {
        dropMyPstn(new MeetCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }


    /**
     * Fire-and-forget: nothing is sent if either id is empty, and the response is ignored.
     */
    public static void dropOtherMine(String conferenceId, String participantId) {
        if (TextUtils.isEmpty(conferenceId) || TextUtils.isEmpty(participantId))
            return;
        RetrofitUtil.getConferenceApi().dropParticipant(conferenceId, participantId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> param) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Each SIP person with a non-empty id gets its own request. onResponse logs success for any
     * HTTP response, including error codes, because isSuccessful is not checked.
     */
    public static void dropSip() {
        List<MeetPersonBean> sipBeanList = MeetPersonUtil.getInstance().getConferencePersonBeanBySipUsers();
        if (sipBeanList != null && sipBeanList.size() > 0) {
            for (MeetPersonBean person : sipBeanList) {
                if (person == null || TextUtils.isEmpty(person.getId()))
                    continue;
                RetrofitUtil.getConferenceApi().dropParticipant(ConferenceOperation.getInstance().getConferenceId(),
                        person.getId()).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> param) {
                        LogUtils.debugInfo("踢出sip成功");
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        LogUtils.debugInfo("踢出sip失败" + t.getMessage());
                    }
                });
            }
        }
    }

    /**
     * The callback must be non-null: a non-presenter gets onFailed 6040. An id not found returns
     * without calling the callback at all, so a caller waiting on it gets no answer.
     */
    public static void dropUser(String id, final MeetCallBack<Void> meetActionCallBack) {
        if (!MeetPersonUtil.getInstance().isMySelfIsPresenter()) {
            meetActionCallBack.onFailed(6040, "只有主持人有权限");
            return;
        }
        final MeetPersonBean conferencePersonBean = MeetPersonUtil.getInstance().getConferencePersonBeanById(id);
        if (conferencePersonBean == null) {
            return;
        }
        LogUtils.debugInfo("踢出sip " + conferencePersonBean.toString());
        if (!MeetConstans.PersonJoinType.voip.value.equals(conferencePersonBean.getJoinType())) {
            //不是voip
            RetrofitUtil.getConferenceApi().dropParticipant(ConferenceOperation.getInstance().getConferenceId(),
                    conferencePersonBean.getId()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> param) {
                    // A non-2xx response reports 6005 with the HTTP message. A transport failure
                    // also reports 6005, with the exception message.
                    if (!param.isSuccessful()) {
                        LogUtils.debugInfo("踢出sip失败" + param.code());
                        meetActionCallBack.onFailed(6005, param.message());
                        return;
                    }
                    LogUtils.debugInfo("踢出sip成功");
                    meetActionCallBack.onSuccess(null);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LogUtils.debugInfo("踢出sip失败" + t.getMessage());
                    meetActionCallBack.onFailed(6005, t.getMessage());
                }
            });
        } else {
            //voip
            MessageUtil.dropUser(conferencePersonBean.getId());
            // Success is reported before the server call, whose result is discarded. The person
            // bean is captured as final so the delayed task can still read its id.
            meetActionCallBack.onSuccess(null);
            ThreadPoolUtil.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    RetrofitUtil.getConferenceApi().dropParticipant(ConferenceOperation.getInstance().getConferenceId(),
                            conferencePersonBean.getId()).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> param) {

                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                        }
                    });
                }
            }, 3000);
        }
    }

    /**
     * The PSTN participant to drop is identified by the stream's origin, not by the person id. A
     * missing person, stream id, stream, origin or conference id returns without calling the
     * callback.
     */
    static void dropMyPstn(final MeetCallBack<Void> meetCallBack) {
        MeetPersonBean myPerson = MeetPersonUtil.getInstance().getMyPersonBean();
        if (myPerson == null || TextUtils.isEmpty(myPerson.getPstnStreamId())) return;
        RemoteStream pstnStream = RemoteStreamUtil.getRemoteStreamById(myPerson.getPstnStreamId());
        if (pstnStream == null || TextUtils.isEmpty(pstnStream.origin()) || TextUtils.isEmpty(ConferenceOperation.getInstance().getConferenceId())) {
            return;
        }
        // Both onResponse and onFailure call onSuccess, so the callback cannot tell a failed drop
        // from a successful one.
        RetrofitUtil.getConferenceApi().dropParticipant(ConferenceOperation.getInstance().getConferenceId(),
                pstnStream.origin()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> param) {
                LogUtils.debugInfo("自己的pstn给挂了：成功");
                meetCallBack.onSuccess(null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtils.debugInfo("自己的pstn给挂了：失败");
                meetCallBack.onSuccess(null);
            }
        });
    }
}
