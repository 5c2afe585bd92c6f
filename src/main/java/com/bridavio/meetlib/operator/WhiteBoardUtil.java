/*
 * Builds whiteboard page addresses and drives whiteboard open, close and delete through the
 * conference REST API, keeping the current page address in CacheDataUtil. Opening takes two steps:
 * the server request, then on success MessageUtil.openWhiteBoard. Only after that second step
 * succeeds is the owner's address cached and success reported. Closing clears the cached address
 * once the server confirms, and openWhiteBoard(view) loads whatever address is cached. The base
 * address is one of two encoded constants chosen by CompanyUtil.isChuangWei().
 */
package com.bridavio.meetlib.operator;

import android.content.Context;
import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.http.ResponseUtil;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.OpenWhiteBoardRequestBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.EmptyResponseBean;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.sdk.KTMeetEngine;
import com.bridavio.meetlib.util.Base64Utils;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.CompanyUtil;
import com.bridavio.meetlib.util.DisplayUtil;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.widget.WhiteBoradView;

public class WhiteBoardUtil {

    /**
     * Decodes the chosen constant on each call; the choice depends only on
     * CompanyUtil.isChuangWei().
     */
    private static String getBaseWhiteUrl(){
        if(CompanyUtil.isChuangWei()){
            return Base64Utils.decodeToString("aHR0cDovL2NodWFuZ3dlaXdiLmtldGlhbnl1bi5jb20vYm9hcmRzLw==");
        }else{
            return Base64Utils.decodeToString("aHR0cHM6Ly93Yi5rZXRpYW55dW4uY29tL3doaXRlYm9hcmQvaW5kZXguaHRtbA==");
        }
    }

    /**
     * The name is the part of owner before any "?" and then before any "&"; for "p42&width=10" it
     * is "p42", while the full owner string is still sent as the owner parameter. The visitor is
     * the cached user id. A null owner throws.
     */
    public static String getWhiteBoardUrl(String owner) {
        String[] result = owner.split("\\?");
        String userName = result[0].split("\\&")[0];

        String whiteBoardUrl = "";
        // In this branch the name is also appended as a path segment after the base, which is
        // decoded from the same constant getBaseWhiteUrl uses in its first branch; the other
        // branch puts the query straight after the base.
        if(CompanyUtil.isChuangWei()){
            whiteBoardUrl =  Base64Utils.decodeToString("aHR0cDovL2NodWFuZ3dlaXdiLmtldGlhbnl1bi5jb20vYm9hcmRzLw==")+userName+"?owner="+owner+"&visitor="+
                    CacheDataUtil.getUserId()+"&name="+userName;
        }else{
            whiteBoardUrl = getBaseWhiteUrl()+"?owner="+owner+"&visitor="+
                    CacheDataUtil.getUserId()+"&name="+userName;
        }
        return whiteBoardUrl;
    }

    /**
     * Takes the text after the first "owner=" and up to any further "owner=", then rebuilds the
     * address with the current user as visitor. Empty input, or input without "owner=", gives "".
     */
    public static String getWhiteBoardUrlByWbUrl(String url){
        if((!TextUtils.isEmpty(url))&&url.contains("owner=")){
            return getWhiteBoardUrl(url.split("owner=")[1]);
        }
        return "";
    }

    public static void openWhiteBoard(WhiteBoradView whiteBoradView){
        LogUtils.debugInfo("白板的地址："+ CacheDataUtil.getWhiteBoardUrl());
        // Nothing is loaded until an open has cached an address, and after a close the cached
        // value is null and is skipped.
        if(!TextUtils.isEmpty(CacheDataUtil.getWhiteBoardUrl())){
            whiteBoradView.loadUrl(CacheDataUtil.getWhiteBoardUrl());
        }
    }

    /**
     * Opens a whiteboard sized to the screen, with the own participant id as owner. Without
     * participant info it fails at once with code 1 and sends no request.
     */
    public static void openWhiteBoardByOwner(Context context,final MeetCallBack<Void> meetCallBack) {
        final MeetPersonBean myMeetPersonBean = KTMeetEngine.getMyMeetPersonBean();
        if(myMeetPersonBean==null||TextUtils.isEmpty(myMeetPersonBean.getParticipantId())){
            meetCallBack.onFailed(1,"自己的信息已丢失，开启失败");
            return;
        }
        int screenWidth = DisplayUtil.getScreenWidth(context);
        final int width = screenWidth;
        int screenHeight = DisplayUtil.getScreenHeight(context);
        final int height = screenHeight;
        // The address sent to the server carries the participant id as path and owner plus the
        // screen size, with no visitor parameter.
        String wbUrl = getBaseWhiteUrl()+myMeetPersonBean.getParticipantId()+"?owner=" + myMeetPersonBean.getParticipantId()+
                "&width="+screenWidth+"&height="+screenHeight;
        // The conference id is read from ConferenceOperation when the request is built.
        OpenWhiteBoardRequestBean openWhiteBoardRequestBean=new OpenWhiteBoardRequestBean(ConferenceOperation.getInstance().getConferenceId(),wbUrl,screenWidth,screenHeight);
        RetrofitUtil.getConferenceApi().openWhiteBoard(openWhiteBoardRequestBean)
                .enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                        BaseResponse<EmptyResponseBean> body = response.body();
                        if(ResponseUtil.isSuccess(response,body)){
                            // The server accepted, so participants are told through MessageUtil; a
                            // failure there is passed on unchanged and nothing is cached.
                            MessageUtil.openWhiteBoard(myMeetPersonBean.getParticipantId(), width, height, new MeetCallBack<Void>() {
                                @Override
                                public void onFailed(int code, String errorMsg) {
                                    meetCallBack.onFailed(code,errorMsg);
                                }

                                @Override
                                public void onSuccess(Void data) {
                                    // The cached local address names the owner as its own visitor;
                                    // openWhiteBoard(view) later loads this address.
                                    String url = getBaseWhiteUrl()+myMeetPersonBean.getParticipantId()+"?owner=" + myMeetPersonBean.getParticipantId()+"&visitor="+myMeetPersonBean.getParticipantId()+
                                            "&width="+width+"&height="+height;
                                    LogUtils.debugInfo("白板的本地地址："+url);
                                    CacheDataUtil.setWhiteBoardUrl(url);
                                    meetCallBack.onSuccess(null);
                                }
                            });
                        }else {
                            ResponseUtil.dealResponse(response,body,meetCallBack);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable throwable) {
                        // Transport failures report code 6049 with the exception message.
                        ResponseUtil.dealResponseFailed(6049,throwable.getMessage(),meetCallBack);
                    }
                });
    }

    /**
     * Same flow as the Context overload, but the caller gives the width and height instead of the
     * screen size.
     */
    public static void openWhiteBoardByOwner(int width, int height, final MeetCallBack<Void> meetCallBack) {
        final MeetPersonBean myMeetPersonBean = KTMeetEngine.getMyMeetPersonBean();
        if(myMeetPersonBean==null||TextUtils.isEmpty(myMeetPersonBean.getParticipantId())){
            meetCallBack.onFailed(1,"自己的信息已丢失，开启失败");
            return;
        }
        String wbUrl = getBaseWhiteUrl()+myMeetPersonBean.getParticipantId()+"?owner=" + myMeetPersonBean.getParticipantId()+
                "&width="+width+"&height="+height;
        OpenWhiteBoardRequestBean openWhiteBoardRequestBean=new OpenWhiteBoardRequestBean(ConferenceOperation.getInstance().getConferenceId(),wbUrl,width,height);
        RetrofitUtil.getConferenceApi().openWhiteBoard(openWhiteBoardRequestBean)
                .enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                        BaseResponse<EmptyResponseBean> body = response.body();
                        if(ResponseUtil.isSuccess(response,body)){
                            MessageUtil.openWhiteBoard(myMeetPersonBean.getParticipantId(), width, height, new MeetCallBack<Void>() {
                                @Override
                                public void onFailed(int code, String errorMsg) {
                                    meetCallBack.onFailed(code,errorMsg);
                                }

                                @Override
                                public void onSuccess(Void data) {
                                    String url = getBaseWhiteUrl()+myMeetPersonBean.getParticipantId()+"?owner=" + myMeetPersonBean.getParticipantId()+"&visitor="+myMeetPersonBean.getParticipantId()+
                                            "&width="+width+"&height="+height;
                                    LogUtils.debugInfo("白板的本地地址："+url);
                                    CacheDataUtil.setWhiteBoardUrl(url);
                                    meetCallBack.onSuccess(null);
                                }
                            });
                        }else {
                            ResponseUtil.dealResponse(response,body,meetCallBack);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable throwable) {
                        ResponseUtil.dealResponseFailed(6049,throwable.getMessage(),meetCallBack);
                    }
                });
    }

    /**
     * Participants are notified through MessageUtil only after the server confirms the close.
     */
    public static void closeWhiteBoardByOwner(final MeetCallBack<Void> meetCallBack) {
        RetrofitUtil.getConferenceApi().closeWhiteBoard(ConferenceOperation.getInstance().getConferenceId())
                .enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                        BaseResponse<EmptyResponseBean> body = response.body();
                        if(ResponseUtil.isSuccess(response,body)){
                            // The cached address is cleared before participants are notified, so
                            // even if MessageUtil.closeWhiteBoard fails, openWhiteBoard(view) has
                            // nothing to load; meetCallBack receives MessageUtil's result.
                            CacheDataUtil.setWhiteBoardUrl(null);
                            MessageUtil.closeWhiteBoard(meetCallBack);
                        }else {
                            ResponseUtil.dealResponse(response,body,meetCallBack);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable throwable) {
                        // Shares code 6049 with the open requests for transport failures.
                        ResponseUtil.dealResponseFailed(6049,throwable.getMessage(),meetCallBack);
                    }
                });
    }

    public static void deleteWhiteBoard(final MeetCallBack<Void> meetActionCallBack) {
        // Sends the login token with the conference id. The response goes straight to
        // ResponseUtil.dealResponse for both success and error, and the cached address is not
        // changed.
        RetrofitUtil.getConferenceApi().deleteWhiteBroad(CacheDataUtil.getLoginToken(), ConferenceOperation.getInstance().getConferenceId())
                .enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                        BaseResponse<EmptyResponseBean> body = response.body();
                        ResponseUtil.dealResponse(response,body,meetActionCallBack);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable throwable) {
                        // Transport failures report code 6030.
                        ResponseUtil.dealResponseFailed(6030,throwable.getMessage(),meetActionCallBack);
                    }
                });
    }
}
