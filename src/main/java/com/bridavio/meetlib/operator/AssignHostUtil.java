/*
 * Changes the host of the current conference through one server request, then applies the result
 * locally and announces it to others. Both methods follow the same path. If a target is given, its
 * raised hand is lowered first. The method then sends the conference id, target id and current
 * host id to the assign-host endpoint. On a successful reply with data, it stores the returned
 * host id, sends the host-change messages and recording ids, updates the participant list and
 * reports success. The methods differ only in the change type they send.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.constans.AssignHostType;
import com.bridavio.meetlib.http.ResponseUtil;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.AssignHostRequestBean;
import com.bridavio.meetlib.http.response.AssignHostResponseBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.util.LogUtils;

class AssignHostUtil {

    /**
     * A non-empty participantId passes hosting to that participant. An empty or null one sends the
     * request with no target, and the new host is whatever id the server returns. The callback is
     * invoked from the Retrofit enqueue callbacks, not before this method returns.
     */
    public static void assginHost(final String participantId, final MeetCallBack<Void> meetActionCallBack){
        // The hand-lowering callbacks are empty, so its outcome is ignored and a failure there
        // does not stop the host request.
        if (!TextUtils.isEmpty(participantId)) {
            RaiseHandUtil.lowerHand(participantId, new MeetCallBack<Void>() {
                @Override
                public void onFailed(int errorCode, String message) {
                }

                @Override
                public void onSuccess(Void aVoid) {
                }
            });
        }
        // The current host id is read while the request is built, so the request names the host
        // that was current at send time.
        RetrofitUtil.getConferenceApi().assignHostNew(new AssignHostRequestBean(ConferenceOperation.getInstance().getConferenceId(), participantId,MeetPersonUtil.getInstance().getCurrentHostId()))
                .enqueue(new Callback<BaseResponse<AssignHostResponseBean>>() {

                    @Override
                    public void onFailure(Call<BaseResponse<AssignHostResponseBean>> call,
                                          Throwable throwable) {
                        // When the call itself fails, the error is passed through ResponseUtil as
                        // code 6001 with the throwable's message.
                        ResponseUtil.dealResponseFailed(6001, throwable.getMessage(), meetActionCallBack);
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<AssignHostResponseBean>> call, Response<BaseResponse<AssignHostResponseBean>> response) {
                        // response.body() is called before the null check below, so that check cannot
                        // protect this call.
                        if (ResponseUtil.isSuccess(response, response.body())) {
                            // A success reply that carries no data is still reported as failure
                            // 6001 with an empty message. Callers therefore see success only once
                            // a new host id is known.
                            if (response != null && response.body() != null && response.body().getData() != null) {
                                AssignHostResponseBean assignHostResponseBean = response.body().getData();
                                if (assignHostResponseBean != null) {
                                    // Lowering the local user's hand is wrapped in a try block, so
                                    // any exception is printed and the host-state updates below
                                    // still run.
                                    try {
                                        // This branch applies only when no target was given and
                                        // the server picked the local user. For example, with an
                                        // empty participantId and a returned hostId equal to my
                                        // id, my raised hand is lowered if it is up.
                                        if (TextUtils.isEmpty(participantId)
                                                && MeetPersonUtil.getInstance().isMySelfPersonBean(assignHostResponseBean.getHostId())) {
                                            LogUtils.debugInfo("主持人自己离开，后台指定给我主持人权限，关闭举手");
                                            MeetPersonBean personBean = MeetPersonUtil.getInstance().getMyConferencePersonBean();
                                            if (personBean != null) {
                                                if (personBean.isRaiseHand()) {
                                                    LogUtils.debugInfo("主持人自己离开，后台指定给我主持人权限，关闭举手2");
                                                    RaiseHandUtil.lowerHand(personBean, new MeetCallBack<Void>() {
                                                        @Override
                                                        public void onFailed(int errorCode, String message) {
                                                        }

                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                        }
                                                    });

                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //指定新的主持人
                                    MeetPersonUtil.getInstance().setCurrentHostId(assignHostResponseBean.getHostId());
                                    //通知新的主持人
                                    MessageUtil.assignHost(assignHostResponseBean.getHostId());
                                    // Two assignHost messages go out for the same host id: a plain
                                    // one and one tagged with the change type. The type is
                                    // hostLeave when participantId is empty and
                                    // hostPassToParticipant otherwise.
                                    MessageUtil.assignHost(assignHostResponseBean.getHostId(), TextUtils.isEmpty(participantId) ? AssignHostType.hostLeave : AssignHostType.hostPassToParticipant);
                                    //通知混画以及演示Recording id
                                    MessageUtil.assignHostToSendRecordId(assignHostResponseBean.getMixVideoRecordingId(), assignHostResponseBean.getShareRecordingId());
                                    //自己更新主持人的状态
                                    MeetPersonUtil.getInstance().updatePersonBeanHost(assignHostResponseBean.getHostId());
                                    // Success is reported only after the stored host id, the
                                    // outgoing messages and the participant list are all updated,
                                    // so code reading host state inside onSuccess sees the new
                                    // host.
                                    meetActionCallBack.onSuccess(null);

                                } else {
                                    meetActionCallBack.onFailed(6001, "");
                                }
                            } else {
                                meetActionCallBack.onFailed(6001, "");
                            }
                        } else {
                            // Any reply that ResponseUtil does not judge successful is handed back
                            // to it to report through the callback.
                            ResponseUtil.dealResponse(response, response.body(), meetActionCallBack);
                        }
                    }
                });
    }

    /**
     * 收回主持人权限
     */
    public static void recallOfHost(final String participantId, final MeetCallBack<Void> meetActionCallBack){
        // As in assginHost, a given target's hand is lowered first and the result is ignored. The
        // request body is built from the same three ids.
        if (!TextUtils.isEmpty(participantId)) {
            RaiseHandUtil.lowerHand(participantId, new MeetCallBack<Void>() {
                @Override
                public void onFailed(int errorCode, String message) {
                }

                @Override
                public void onSuccess(Void aVoid) {
                }
            });
        }
        RetrofitUtil.getConferenceApi().assignHostNew(new AssignHostRequestBean(ConferenceOperation.getInstance().getConferenceId(), participantId,MeetPersonUtil.getInstance().getCurrentHostId()))
                .enqueue(new Callback<BaseResponse<AssignHostResponseBean>>() {

                    @Override
                    public void onFailure(Call<BaseResponse<AssignHostResponseBean>> call,
                                          Throwable throwable) {
                        ResponseUtil.dealResponseFailed(6001, throwable.getMessage(), meetActionCallBack);
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<AssignHostResponseBean>> call, Response<BaseResponse<AssignHostResponseBean>> response) {
                        // Handling matches assginHost. Success with data updates host state and
                        // notifies others, success without data fails with 6001, and any other
                        // reply goes to ResponseUtil.dealResponse.
                        if (ResponseUtil.isSuccess(response, response.body())) {
                            if (response != null && response.body() != null && response.body().getData() != null) {
                                AssignHostResponseBean assignHostResponseBean = response.body().getData();
                                if (assignHostResponseBean != null) {
                                    try {
                                        // The own-hand check still applies only when participantId
                                        // is empty and the server returns my id.
                                        if (TextUtils.isEmpty(participantId)
                                                && MeetPersonUtil.getInstance().isMySelfPersonBean(assignHostResponseBean.getHostId())) {
                                            LogUtils.debugInfo("主持人自己离开，后台指定给我主持人权限，关闭举手");
                                            MeetPersonBean personBean = MeetPersonUtil.getInstance().getMyConferencePersonBean();
                                            if (personBean != null) {
                                                if (personBean.isRaiseHand()) {
                                                    LogUtils.debugInfo("主持人自己离开，后台指定给我主持人权限，关闭举手2");
                                                    RaiseHandUtil.lowerHand(personBean, new MeetCallBack<Void>() {
                                                        @Override
                                                        public void onFailed(int errorCode, String message) {
                                                        }

                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                        }
                                                    });

                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //指定新的主持人
                                    MeetPersonUtil.getInstance().setCurrentHostId(assignHostResponseBean.getHostId());
                                    //通知新的主持人
                                    MessageUtil.assignHost(assignHostResponseBean.getHostId());
                                    // Unlike assginHost, the change type here is always
                                    // getbackHost, whether or not participantId was empty.
                                    MessageUtil.assignHost(assignHostResponseBean.getHostId(),AssignHostType.getbackHost);
                                    //通知混画以及演示Recording id
                                    MessageUtil.assignHostToSendRecordId(assignHostResponseBean.getMixVideoRecordingId(), assignHostResponseBean.getShareRecordingId());
                                    //自己更新主持人的状态
                                    MeetPersonUtil.getInstance().updatePersonBeanHost(assignHostResponseBean.getHostId());
                                    meetActionCallBack.onSuccess(null);

                                } else {
                                    meetActionCallBack.onFailed(6001, "");
                                }
                            } else {
                                meetActionCallBack.onFailed(6001, "");
                            }
                        } else {
                            ResponseUtil.dealResponse(response, response.body(), meetActionCallBack);
                        }
                    }
                });
    }

}
