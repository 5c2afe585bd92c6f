/*
 * Logs a user in and caches the result for the rest of the library. Two methods log in with a
 * token through getUserInfoByToken and one sends a login request bean carrying this device's UUID;
 * all three store the meeting key and login bean in CacheDataUtil before calling onSuccess, and
 * FileToRtmpUtil builds its RTMP URL from that meeting key. They share one failure mapping: 6035
 * for a success status with no data or a transport failure, the body's own code and message when
 * there is a body, HTTP 601 with no body as "signed in on another device", the bare HTTP code
 * otherwise, and 6036 for any exception while handling.
 */
package com.bridavio.meetlib.operator;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.http.ResponseUtil;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.SdkLoginRequestBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.LoginResponseBean;
import com.bridavio.meetlib.model.SdkLoginResult;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.DeviceIdFactory;
import com.bridavio.meetlib.util.LogUtils;

public class LoginUtil {
    /**
     * Token login whose caller needs only the outcome, so success delivers null.
     */
    public static void login(String token, final MeetCallBack<Void> meetActionCallBack) {
        RetrofitUtil.getConferenceApi().getUserInfoByToken(token).enqueue(new Callback<BaseResponse<LoginResponseBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<LoginResponseBean>> call, Response<BaseResponse<LoginResponseBean>> response) {
                // onSuccess also runs inside this try, so an exception thrown by the caller's own
                // success handler is caught and followed by onFailed(6036).
                try {
                    if (ResponseUtil.isSuccess(response, response.body())) {
                        if (null != response.body() && null != response.body().getData()) {
                            CacheDataUtil.setMeetingKey(response.body().getData().getMeetingKey());
                            CacheDataUtil.setLoginBean(response.body().getData());
                            LogUtils.debugInfo("用户信息：" + response.body().getData().toString());
                            meetActionCallBack.onSuccess(null);
                        } else {
                            meetActionCallBack.onFailed(6035, "");
                        }
                    } else {
                        // Branch order matters: a body's code wins, and 601 is only special when
                        // there is no body; e.g. HTTP 500 with no body gives onFailed(500, "").
                        if (null != response.body()) {
                            meetActionCallBack.onFailed(response.body().getCode(), response.body().getMessage());
                        } else if (response.code() == 601) {
                            meetActionCallBack.onFailed(response.code(), "该账号已在其他设备登陆");
                        }else{
                            meetActionCallBack.onFailed(response.code(), "");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    meetActionCallBack.onFailed(6036, "");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<LoginResponseBean>> call, Throwable t) {
                meetActionCallBack.onFailed(6035, t.getMessage());
            }
        });
    }

    /**
     * Same request and handling as login(token), except the cached LoginResponseBean is also
     * handed to the caller.
     */
    public static void loginByToken(String token, final MeetCallBack<LoginResponseBean> meetActionCallBack) {
        RetrofitUtil.getConferenceApi().getUserInfoByToken(token).enqueue(new Callback<BaseResponse<LoginResponseBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<LoginResponseBean>> call, Response<BaseResponse<LoginResponseBean>> response) {
                try {
                    if (ResponseUtil.isSuccess(response, response.body())) {
                        if (null != response.body() && null != response.body().getData()) {
                            CacheDataUtil.setMeetingKey(response.body().getData().getMeetingKey());
                            CacheDataUtil.setLoginBean(response.body().getData());
                            LogUtils.debugInfo("用户信息：" + response.body().getData().toString());
                            meetActionCallBack.onSuccess(response.body().getData());
                        } else {
                            meetActionCallBack.onFailed(6035, "");
                        }
                    } else {
                        if (null != response.body()) {
                            meetActionCallBack.onFailed(response.body().getCode(), response.body().getMessage());
                        } else if (response.code() == 601) {
                            meetActionCallBack.onFailed(response.code(), "该账号已在其他设备登陆");
                        }else{
                            meetActionCallBack.onFailed(response.code(), "");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    meetActionCallBack.onFailed(6036, "");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<LoginResponseBean>> call, Throwable t) {
                meetActionCallBack.onFailed(6035, t.getMessage());
            }
        });
    }

    public static void login(final Context context, final SdkLoginRequestBean sdkLoginRequestBean,
                             final MeetCallBack<SdkLoginResult> meetActionCallBack) {
        // The device UUID is written into the caller's request bean before sending, so the bean
        // passed in is changed.
        sdkLoginRequestBean.setEquipmentCode(DeviceIdFactory.getInstance(context).getDeviceUuid());
        RetrofitUtil.getConferenceApi().login(sdkLoginRequestBean).enqueue(new Callback<BaseResponse<LoginResponseBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<LoginResponseBean>> call, Response<BaseResponse<LoginResponseBean>> response) {
                try {
                    if (ResponseUtil.isSuccess(response, response.body())) {
                        if (null != response.body() && null != response.body().getData()) {
                            CacheDataUtil.setMeetingKey(response.body().getData().getMeetingKey());
                            CacheDataUtil.setLoginBean(response.body().getData());
                            // The app id comes from the request, not the response, and is cached
                            // only on success.
                            CacheDataUtil.setAppId(sdkLoginRequestBean.getAppId());
                            // The DeviceIdFactory instance is released only on this success path;
                            // every failure branch leaves it as it is.
                            DeviceIdFactory.getInstance(context).release();
                            // The caller gets a SdkLoginResult holding the id, name, token and
                            // meeting key from the response data.
                            meetActionCallBack.onSuccess(new SdkLoginResult(response.body().getData().getId(),
                                    response.body().getData().getName(), response.body().getData().getToken(),
                                    response.body().getData().getMeetingKey()));
                        } else {
                            meetActionCallBack.onFailed(6035, "");
                        }
                    } else {
                        if (null != response.body()) {
                            meetActionCallBack.onFailed(response.body().getCode(), response.body().getMessage());
                        } else if (response.code() == 601) {
                            meetActionCallBack.onFailed(response.code(), "该账号已在其他设备登陆");
                        }else{
                            meetActionCallBack.onFailed(response.code(), "");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    meetActionCallBack.onFailed(6036, "");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<LoginResponseBean>> call, Throwable t) {
                meetActionCallBack.onFailed(6035, t.getMessage());
            }
        });
    }
}
