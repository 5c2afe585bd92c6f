/*
 * Publishes a raw YUV video file into the conference as a local stream, then adds the resulting
 * publication to the "common" view over HTTP. A lazily created single instance holds the capturer,
 * local stream and publication between publishVideoFile and unPublishVideoFile. The
 * isPublishAudioVideoing flag turns away a second publish while one is in progress. Except for the
 * early checks in publishVideoFile, the work runs as tasks on ThreadPoolUtil, and callbacks are
 * answered from that work or from Retrofit callbacks rather than on the caller's thread.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.VideoEncodingParameters;
import com.bridavio.conference.Publication;
import com.bridavio.conference.PublishOptions;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.capturer.KtyFileVideoCapturer;
import com.bridavio.meetlib.capturer.KtyLocalStream;
import com.bridavio.meetlib.codec.VideoEncodingUtil;
import com.bridavio.meetlib.constans.AudioStatus;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.constans.VideoStatus;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.PublishRequestBean;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class RawVideoFileUtil {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance; release
     * sets it to null, so the next getInstance builds a fresh one.
     */
    private volatile static RawVideoFileUtil rawVideoFileUtil;
    private KtyFileVideoCapturer ktyFileVideoCapturer;
    private KtyLocalStream localStream;
    private Publication publication;
    private VideoContants.VideoProfileType videoProfileType;
    /**
     * True from just before the publish request until the publish fails or the add-to-common
     * request returns; while it is true, publishVideoFile refuses with 6018.
     */
    private boolean isPublishAudioVideoing;


    private RawVideoFileUtil() {

    }

    public static RawVideoFileUtil getInstance() {
        if (rawVideoFileUtil == null) {
            synchronized (RawVideoFileUtil.class) {
                if (rawVideoFileUtil == null) {
                    rawVideoFileUtil = new RawVideoFileUtil();
                }
            }
        }
        return rawVideoFileUtil;
    }

    void publishVideoFile(final String filePath, VideoContants.VideoProfileType videoProfileType, final MeetCallBack<Void> meetActionCallBack) {

        // The check only needs ".yuv" somewhere in the path, e.g. "clip.yuv.bak" passes; a null or
        // empty path fails with 6018.
        if (TextUtils.isEmpty(filePath) || !filePath.contains(".yuv")) {
            meetActionCallBack.onFailed(6018, "不是yuv文件，无法推流");
            return;
        }
        if (isPublishAudioVideoing) {
            meetActionCallBack.onFailed(6018, "正在推送流，不能重复推");
            return;
        }
        // A null profile falls back to Standard and is stored in the field that the pool task
        // reads when it builds encoding parameters.
        this.videoProfileType = videoProfileType;
        if (videoProfileType == null) {
            videoProfileType = VideoContants.VideoProfileType.Standard;
            this.videoProfileType = videoProfileType;
        }
        // Capturer creation and publishing run off the caller's thread; the checks above answer
        // synchronously.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    ktyFileVideoCapturer = new KtyFileVideoCapturer(filePath);
                    localStream = new KtyLocalStream(ktyFileVideoCapturer);
                    // Encoding parameters come from the chosen profile, with the fixed arguments 0
                    // and 30 passed to VideoEncodingUtil.
                    VideoEncodingParameters videoProfileType1 = VideoEncodingUtil.getVideoEncoding(RawVideoFileUtil.this.videoProfileType, 0, 30);
                    HashMap<String, String> attrs = new HashMap<>(2);
                    //设置视频状态
                    attrs.put("videoStatus", VideoStatus.active.value);
                    attrs.put("audioStatus", AudioStatus.inactive.value);
                    // The stream is marked video active and audio inactive before publish is
                    // called below.
                    localStream.setAttributes(attrs);

                    PublishOptions video = PublishOptions.builder().addVideoParameter(videoProfileType1).build();
                    // Raised only after the capturer, stream and options are built, so an
                    // IOException from those steps leaves it false.
                    isPublishAudioVideoing = true;
                    ActionCallback<Publication> actionCallback = new ActionCallback<Publication>() {
                        @Override
                        public void onSuccess(Publication result) {
                            LogUtils.debugInfo("publish VIDEO成功");
                            // Kept so that unPublishVideoFile can stop it; the caller is answered
                            // only after the add-to-common request below returns.
                            publication = result;
                            addAudioToCommon(publication, meetActionCallBack);

                        }

                        @Override
                        public void onFailure(KtyError err) {
                            LogUtils.debugInfo("publish VIDEO失败" + err.errorMessage);
                            isPublishAudioVideoing = false;
                            // Failure codes: 6014 for a failed publish, 6015 for a failed
                            // add-to-common request, and 6047 for an IOException in this task.
                            meetActionCallBack.onFailed(6014, err.errorMessage);
                        }
                    };
                    ConferenceOperation.getInstance().getConferenceClient().publish(localStream, video, actionCallback);

                } catch (IOException e) {
                    e.printStackTrace();
                    meetActionCallBack.onFailed(6047, e.getMessage());

                }
            }
        });
    }

    /**
     * Sends an "add" patch for "/info/inViews" with the value "common" for this publication id.
     * Only a successful HTTP status counts as success.
     */
    private void addAudioToCommon(Publication result, final MeetCallBack<Void> publishAudioCallback) {

        List<PublishRequestBean> publishRequests = new ArrayList<>();
        publishRequests.add(new PublishRequestBean("add", "/info/inViews", "common"));
        // The patch targets the current conference id and the id of the publication that has just
        // succeeded.
        RetrofitUtil.getConferenceApi().publishStream(ConferenceOperation.getInstance().getConferenceId(), result.id(),
                publishRequests).enqueue(
                new Callback<JsonElement>() {
                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable throwable) {
                        LogUtils.debugInfo("添加到mix失败");
                        // Cleared on a network failure as well, so a later publish can be tried;
                        // the publication stays stored and can still be stopped.
                        isPublishAudioVideoing = false;
                        publishAudioCallback.onFailed(6015, throwable.getMessage());
                    }

                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        // Cleared before the status check, so any HTTP reply, successful or not,
                        // ends the in-progress state.
                        isPublishAudioVideoing = false;
                        if (!response.isSuccessful()) {
                            LogUtils.debugInfo("添加到mix失败");
                            publishAudioCallback.onFailed(6015, response.message());
                            return;
                        }
                        LogUtils.debugInfo("添加到mix成功");
                        publishAudioCallback.onSuccess(null);
                    }
                }
        );
    }


    /**
     * Only drops references and the singleton; it stops and disposes nothing, which is left to
     * unPublishVideoFile.
     */
    public void release() {
        publication = null;
        ktyFileVideoCapturer = null;
        localStream = null;
        rawVideoFileUtil = null;
    }

    public void unPublishVideoFile(final MeetCallBack<Void> meetCallBack) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debugInfo("自己 localCapturer dispose");
                try {
                    // Video is disabled, capture stopped, then the capturer and stream are
                    // disposed and nulled in that order; exceptions here are only printed, so the
                    // publication is still stopped below.
                    if (localStream != null) {
                        localStream.disableVideo();
                    }

                    if (ktyFileVideoCapturer != null) {
                        ktyFileVideoCapturer.stopCapture();
                    }
                    if (ktyFileVideoCapturer != null) {
                        ktyFileVideoCapturer.dispose();
                        ktyFileVideoCapturer = null;
                    }
                    if (localStream != null) {
                        localStream.dispose();
                        localStream = null;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Success needs a stored publication; if no publish succeeded, or the
                    // publication was already stopped, the callback gets 6018 even though the
                    // capturer and stream above were still released.
                    if (publication != null) {
                        publication.stop();
                        meetCallBack.onSuccess(null);
                        publication = null;
                    } else {
                        meetCallBack.onFailed(6018, "还没推送，无法关闭");


                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    meetCallBack.onFailed(6018, "关闭推送失败");
                }
            }
        });
    }


}
