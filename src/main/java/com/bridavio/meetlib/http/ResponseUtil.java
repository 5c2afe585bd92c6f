/*
 * Turns a Retrofit response and its parsed BaseResponse into one success or failure call on a
 * MeetCallBack, so API callers share a single rule for what counts as success.
 */
package com.bridavio.meetlib.http;

import retrofit2.Response;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.http.response.BaseResponse;

/**
 * 请求结果处理类
 */
public class ResponseUtil {
    public static void dealResponse(Response retrofitResponse, BaseResponse body, MeetCallBack<Void> cb) {
        if (cb != null) {
            // A null response reports the fixed code 6036 with an empty message; a null body
            // reports the HTTP status, and status 601 gets a message saying the account is signed
            // in on another device.
            if (retrofitResponse == null || body == null) {
                if (retrofitResponse == null) {
                    cb.onFailed(6036, "");
                } else if (retrofitResponse.code() == 601) {
                    cb.onFailed(retrofitResponse.code(), "该账号已在其他设备登陆");
                } else {
                    cb.onFailed(retrofitResponse.code(), "");
                }
            } else {
                if (body.isSuccess()) {
                    cb.onSuccess(null);
                } else {
                    cb.onFailed(body.getCode(), body.getMessage());
                }
            }
        }
    }

    public static void dealResponseFailed(int code, String msg, MeetCallBack<Void> cb) {
        if (cb != null) {
            cb.onFailed(code, msg);
        }
    }

    public static boolean isSuccess(Response retrofitResponse, BaseResponse body) {
        return retrofitResponse != null && body != null && body.isSuccess();
    }
}
