/*
 * Pushes a local video file into the current conference over RTMP and registers the resulting
 * stream with the conference server. publishVideoFile checks the path, then on a pool thread
 * builds a random RTMP URL under the meeting key, registers an FFmpegHandle callback and starts
 * the push. When FFmpeg reports the push has started, startRtmpStreamIn asks the server to take in
 * that URL, stores the returned id in the static fileRtmpId and adds the stream to the "common"
 * view. When the push ends, stopPushVideoFileByHttp asks the server to stop the stream-in and
 * clears fileRtmpId, while stopPushVideoFile only halts the local push.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.conference.Participant;
import com.bridavio.meetlib.callback.PushVideoFileCallBack;
import com.bridavio.meetlib.http.Api;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.PublishRequestBean;
import com.bridavio.meetlib.http.request.RtmpStreamInRequestBean;
import com.bridavio.meetlib.http.response.RtmpStreamInResponseBean;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.rtmp.FFmpegHandle;
import com.bridavio.rtmp.PushCallback;

import app.task.core.ThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileToRtmpUtil {
    /**
     * Server id of the current file stream-in. It is set only by a successful startRtmpStreamIn
     * response and cleared in both callbacks of the stop request; being one static field, a second
     * push overwrites it.
     */
    private static String fileRtmpId;

    // 把推入的流加入到 common 混流视图
    private static void addAudioToCommon(String streamInId) {
        List<PublishRequestBean> publishRequestBeans = new ArrayList<>();
        // The single operation sent asks the server to add "common" at this stream's /info/inViews
        // path.
        publishRequestBeans.add(new PublishRequestBean("add", "/info/inViews", "common"));
        RetrofitUtil.getConferenceApi().publishStream(ConferenceOperation.getInstance().getConferenceId(),
                streamInId, publishRequestBeans)
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        // Retrofit calls onResponse for any HTTP status, error codes included;
                        // both outcomes are only logged and nothing is passed back to the
                        // publishVideoFile caller.
                        LogUtils.debugInfo("添加到mix成功");
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        LogUtils.debugInfo("添加到mix失败");
                    }
                });
    }

    /**
     * 推视频文件到会议里去
     *
     * @param filePath     视频文件路径(从本地获取)
     */
    public static void publishVideoFile(final String filePath, final PushVideoFileCallBack<Void> meetCallBack) {
        // Both guards report 6028 synchronously on the caller's thread and return before any URL
        // is built or any push begins.
        if (TextUtils.isEmpty(filePath)) {
            meetCallBack.onFailed(6028, "文件路径为空");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            meetCallBack.onFailed(6028, "文件不存在");
            return;
        }
        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The URL is APP_MEET_RTMP_URL, the cached meeting key, "/" and a random UUID, so
                // each call gets a fresh path, e.g. key "abc" gives a URL ending in "abc/" plus
                // the UUID. The callbacks capture this same url so the server is later told to
                // take in exactly this stream.
                final String url = Api.APP_MEET_RTMP_URL + CacheDataUtil.getMeetingKey() + "/"
                        + UUID.randomUUID().toString();
                LogUtils.debugErrorInfo("地址：" + url);
                LogUtils.debugErrorInfo("文件地址：" + filePath);
                // The callback is registered before pushRtmpFile is called, so the start, end and
                // failure events of this push can reach it.
                FFmpegHandle.setCallback(new PushCallback() {
                    @Override
                    public void pushStart() {
                        LogUtils.debugInfo("推流开始pushStart");
                        // startRtmpStreamIn runs only after FFmpeg has begun pushing, and is
                        // posted to the main thread, so the server request and the caller's result
                        // callbacks start from there.
                        ThreadPoolUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                startRtmpStreamIn(filePath, url, meetCallBack);
                            }
                        });
                    }

                    @Override
                    public void videoCallback(long videoTime, long videoTimeRecorded, long audioTime, long audioTimeRecorded) {

                    }

                    // The server-side stop comes before the caller's pushFileEnd; if no stream id
                    // was stored, stopPushVideoFileByHttp only logs.
                    @Override
                    public void pushEnd() {
                        LogUtils.debugInfo("推流结束pushend");
                        ThreadPoolUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                stopPushVideoFileByHttp();
                                meetCallBack.pushFileEnd();
                            }
                        });
                    }

                    @Override
                    public void pushFailed(String message, int errorCode) {
                        LogUtils.debugInfo("推流失败：" + message);
                        // Unlike pushStart and pushEnd, this is not posted to the main thread, so
                        // the caller's onFailed runs on the thread that delivers the FFmpeg
                        // callback; fileRtmpId is left as it is.
                        meetCallBack.onFailed(errorCode, message);
                    }
                });
                FFmpegHandle.pushRtmpFile(filePath, url);
            }
        });
    }

    /**
     * Asks the conference server to take in url as an RTMP stream owned by the local participant,
     * over tcp, with audio and video both on and marked active, tagged as coming from
     * "android_rtmp". If the local participant is null, no request is sent and neither caller
     * callback runs.
     */
    static void startRtmpStreamIn(String filePath, final String url, final PushVideoFileCallBack<Void> meetCallBack) {
        Participant participant = MeetPersonUtil.getInstance().getMySelfInfo();
        if (null != participant) {
            RtmpStreamInRequestBean rtmpStreamInRequestBean = new RtmpStreamInRequestBean();
            rtmpStreamInRequestBean.setOwner(participant.id);
            rtmpStreamInRequestBean.setUrl(url);
            rtmpStreamInRequestBean.setTransport(new RtmpStreamInRequestBean.TransportBean("tcp"));
            RtmpStreamInRequestBean.MediaBean mediaBean = new RtmpStreamInRequestBean.MediaBean();
            mediaBean.setAudio(true);
            mediaBean.setVideo(true);
            rtmpStreamInRequestBean.setMedia(mediaBean);
            RtmpStreamInRequestBean.AttributesBean attributesBean = new RtmpStreamInRequestBean.AttributesBean();
            attributesBean.setAudioStatus("active");
            attributesBean.setVideoStatus("active");
            attributesBean.setFrom("android_rtmp");
            rtmpStreamInRequestBean.setAttributes(attributesBean);
            RetrofitUtil.getConferenceApi().startRtmpStreamIn(ConferenceOperation.getInstance().getConferenceId(),
                    rtmpStreamInRequestBean)
                    .enqueue(new Callback<RtmpStreamInResponseBean>() {
                        @Override
                        public void onResponse(Call<RtmpStreamInResponseBean> call, Response<RtmpStreamInResponseBean> response) {
                            // On a body, the id is stored before addAudioToCommon uses it, and the
                            // caller then gets onSuccess(null).
                            if (null != response.body()) {
                                fileRtmpId = response.body().getId();
                                LogUtils.debugInfo("startRtmpStreamIn成功：" + fileRtmpId);
                                LogUtils.debugInfo("startRtmpStreamIn随机地址：" + url);
                                addAudioToCommon(fileRtmpId);
                                meetCallBack.onSuccess(null);
                            } else {
                                // Retrofit leaves body() null for non-2xx responses, so HTTP
                                // errors land here too; the local push is stopped because the
                                // server did not accept the stream, and the caller gets 6028 with
                                // an empty message.
                                FFmpegHandle.stopPushRtmpFile();
                                meetCallBack.onFailed(6028, "");
                            }
                        }

                        @Override
                        public void onFailure(Call<RtmpStreamInResponseBean> call, Throwable t) {
                            // A transport failure gets the same handling, with the throwable's
                            // message passed on.
                            FFmpegHandle.stopPushRtmpFile();
                            meetCallBack.onFailed(6028, t.getMessage());
                        }
                    });
        }
    }

    /**
     * 停止推本地视频文件
     */
    public static void stopPushVideoFile() {
        // Stops only the local FFmpeg push, and only while a stream id is stored; before the
        // server accepts the stream-in, or after the stop request has cleared the id, this does
        // nothing.
        if (!TextUtils.isEmpty(fileRtmpId)) {
            FFmpegHandle.stopPushRtmpFile();
        }
    }

    /**
     * Clearing fileRtmpId in both callbacks means even a failed stop resets the state, so a later
     * call takes the empty-id branch instead of sending the same id again.
     */
    static void stopPushVideoFileByHttp() {
        if (!TextUtils.isEmpty(fileRtmpId)) {
            RetrofitUtil.getConferenceApi().stopRtmpStreamIn(ConferenceOperation.getInstance().getConferenceId(),
                    fileRtmpId).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    fileRtmpId = null;
                    LogUtils.debugInfo("stopRtmpStreamIn成功");
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    fileRtmpId = null;
                    LogUtils.debugInfo("stopRtmpStreamIn失败：" + t.getMessage());
                }
            });
        } else {
            LogUtils.debugInfo("rtmp推流id为空");
        }
    }


}
