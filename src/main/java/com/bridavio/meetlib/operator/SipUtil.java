/*
 * Sends SIP invitations and DTMF dial input for the current conference through Retrofit's
 * conference API, and reports outcomes through a MeetCallBack. The invite methods build a
 * CallSipRequestBean with the conference id from ConferenceOperation and post it with the cached
 * login token. Server answers go through ResponseUtil.dealResponse, and transport failures go to
 * dealResponseFailed with code 6029. callSip and callSip2 first require a video-terminal
 * permission and the presenter role; callSipBySF skips that check and adds a country code.
 * callSipByDial instead needs a cached meeting key and judges success by HTTP status alone.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.http.ResponseUtil;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.CallSipByDialRequestBean;
import com.bridavio.meetlib.http.request.CallSipRequestBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.EmptyResponseBean;
import com.bridavio.meetlib.model.InviteMobilePhoneBean;
import com.bridavio.meetlib.util.CacheDataUtil;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

class SipUtil {
    /**
     * The permission check runs before any request. Without a permission bean, without
     * isVideoTerminal, or when not presenter, the callback gets 6020 synchronously and nothing is
     * sent. Each phone entry becomes a terminal built from its name and phone number, in the same
     * order.
     */
    public static void callSip(List<InviteMobilePhoneBean> mobilePhones,
                               final MeetCallBack<Void> meetActionCallBack) {
        if (CacheDataUtil.getUserJoinPermissionBean() != null&&CacheDataUtil.getUserJoinPermissionBean().isVideoTerminal()&& MeetPersonUtil.getInstance().isMySelfIsPresenter()) {
            CallSipRequestBean callSipRequestBean = new CallSipRequestBean();
            callSipRequestBean.setConfId(ConferenceOperation.getInstance().getConferenceId());
            List<CallSipRequestBean.SipTerminalBean> sipTerminals = new ArrayList<>();
            for (InviteMobilePhoneBean mobilePhoneBean : mobilePhones) {
                CallSipRequestBean.SipTerminalBean sipTerminalBean =
                        new CallSipRequestBean.SipTerminalBean(mobilePhoneBean.getName(),
                                mobilePhoneBean.getTelPhone());
                sipTerminals.add(sipTerminalBean);
            }
            callSipRequestBean.setSipTerminal(sipTerminals);
            // The call is asynchronous: this method returns before the server answers, and the
            // callback fires later when Retrofit completes the call.
            RetrofitUtil.getConferenceApi().inviteSip(CacheDataUtil.getLoginToken(),
                    callSipRequestBean).enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
                @Override
                public void onResponse(Call<BaseResponse<EmptyResponseBean>> call,
                                       Response<BaseResponse<EmptyResponseBean>> response) {
                    ResponseUtil.dealResponse(response, response.body(), meetActionCallBack);
                }

                @Override
                public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                    ResponseUtil.dealResponseFailed(6029,
                            t.getMessage(), meetActionCallBack);
                }
            });
        } else {
            meetActionCallBack.onFailed(6020, "没有sip权限,并且不是主持人");
        }

    }

    /**
     * Same check and request as callSip, but the caller supplies ready-built terminals, which are
     * passed on as the same list object.
     */
    public static void callSip2(List<CallSipRequestBean.SipTerminalBean> sipTerminals,
                                final MeetCallBack<Void> meetActionCallBack) {
        if (CacheDataUtil.getUserJoinPermissionBean() != null&&CacheDataUtil.getUserJoinPermissionBean().isVideoTerminal()&& MeetPersonUtil.getInstance().isMySelfIsPresenter()) {
            CallSipRequestBean callSipRequestBean = new CallSipRequestBean();
            callSipRequestBean.setConfId(ConferenceOperation.getInstance().getConferenceId());
            callSipRequestBean.setSipTerminal(sipTerminals);
            RetrofitUtil.getConferenceApi().inviteSip(CacheDataUtil.getLoginToken(),
                    callSipRequestBean).enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
                @Override
                public void onResponse(Call<BaseResponse<EmptyResponseBean>> call,
                                       Response<BaseResponse<EmptyResponseBean>> response) {
                    ResponseUtil.dealResponse(response, response.body(), meetActionCallBack);
                }

                @Override
                public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                    ResponseUtil.dealResponseFailed(6029,
                            t.getMessage(), meetActionCallBack);
                }
            });
        } else {
            meetActionCallBack.onFailed(6020, "没有sip权限,并且不是主持人");
        }

    }


    /**
     * Rejects an empty dtmf or a missing cached meeting key with 6029 before sending. Unlike the
     * invite calls, this request carries no login token and has no permission check.
     */
    public static void callSipByDial(final String dtmf, final MeetCallBack<Void> meetActionCallBack) {
        if (TextUtils.isEmpty(dtmf)||TextUtils.isEmpty(CacheDataUtil.getMeetingKey())) {
            meetActionCallBack.onFailed(6029, "输入的拨号为空或者还未呼叫成功");
            return;
        }
        CallSipByDialRequestBean callSipRequestBean = new CallSipByDialRequestBean();
        callSipRequestBean.setDtmf(dtmf);
        callSipRequestBean.setMeetingKey(CacheDataUtil.getMeetingKey());
        RetrofitUtil.getConferenceApi().callSipByDial(callSipRequestBean).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                // Success means HTTP 200 only. Any other status reports 6036 with the HTTP reason
                // phrase, and the body is not inspected.
                if (meetActionCallBack != null && response != null) {
                    if (response.code() == 200) {
                        meetActionCallBack.onSuccess(null);
                    } else {
                        meetActionCallBack.onFailed(6036,response.message());
                    }
                } else {
                    meetActionCallBack.onFailed(6036,"");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ResponseUtil.dealResponseFailed(6029,
                        t.getMessage(), meetActionCallBack);
            }
        });
    }



    /**
     * Invites one terminal without the permission and presenter check done by callSip. countryCode
     * is sent as the request's outCountry, and the outcome is handled like the other invites.
     */
    public static void callSipBySF(String countryCode,CallSipRequestBean.SipTerminalBean sipTerminalBean, final MeetCallBack<Void> meetActionCallBack){
        CallSipRequestBean callSipRequestBean = new CallSipRequestBean();
        callSipRequestBean.setConfId(ConferenceOperation.getInstance().getConferenceId());
        List<CallSipRequestBean.SipTerminalBean> sipTerminals = new ArrayList<>();
        sipTerminals.add(sipTerminalBean);
        callSipRequestBean.setSipTerminal(sipTerminals);
        callSipRequestBean.setOutCountry(countryCode);
        RetrofitUtil.getConferenceApi().inviteSip(CacheDataUtil.getLoginToken(),
                callSipRequestBean).enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<EmptyResponseBean>> call,
                                   Response<BaseResponse<EmptyResponseBean>> response) {
                ResponseUtil.dealResponse(response, response.body(), meetActionCallBack);
            }

            @Override
            public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                ResponseUtil.dealResponseFailed(6029,
                        t.getMessage(), meetActionCallBack);
            }
        });
    }


}
