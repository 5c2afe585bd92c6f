/*
 * Starts and stops server-side recording of the conference's mix stream and share stream, which
 * only a presenter with record permission may do. A start sends one HTTP request for each of those
 * streams that currently exists and keeps each returned record id in ConferenceOperation. A stop
 * ends every recording whose id is still held and clears that id. joinStartCallBack and
 * joinStopCallBack merge the replies for each stream into the single answer the caller receives.
 * The recording flags in ConferenceOperation and CacheDataUtil are set when a start begins; they
 * are cleared when every start fails and, for CacheDataUtil's flag, when a stop is called.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.base.RemoteStream;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.http.ResponseUtil;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.StartRecordRequestBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.EmptyResponseBean;
import com.bridavio.meetlib.model.RecordResultBean;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.LogUtils;

class RecordStreamUtil {
    /**
     * 录制
     *
     * @param type       录制流类型，0:wall，1:share
     * @param streamId   录制流id
     * @param recordCall 录制结果回调
     */
    private static void startRecordStream(final int type, String streamId, final MeetCallBack<RecordResultBean> recordCall) {
        StartRecordRequestBean bean = new StartRecordRequestBean();
        bean.setConfId(ConferenceOperation.getInstance().getConferenceId());
        bean.setStreamId(streamId);
        bean.setType(type);
        // Sent with the cached login token; on success the response data becomes the record id
        // inside RecordResultBean, tagged with the same type.
        RetrofitUtil.getConferenceApi().startRecord(CacheDataUtil.getLoginToken(), bean).enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable throwable) {
                recordCall.onFailed(6027, throwable.getMessage());
            }

            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                if (ResponseUtil.isSuccess(response, response.body())) {
                    recordCall.onSuccess(new RecordResultBean(type, response.body().getData()));
                } else {
                    // A reply that ResponseUtil.isSuccess rejects gives 6027 with an empty
                    // message, while a network failure carries the throwable's message.
                    recordCall.onFailed(6027, "");
                }
            }
        });
    }

    /**
     * 开启录制，仅主持人可调用，录制所有的 混图/共享
     */
    public static void startReocrd(MeetCallBack<Void> back) {
        // Needs both the record permission in the join permission bean and the presenter role; if
        // either is missing the result is 6020 and no flag changes.
        if (CacheDataUtil.getUserJoinPermissionBean() == null || !CacheDataUtil.getUserJoinPermissionBean().isRecord() ||
                !MeetPersonUtil.getInstance().isMySelfIsPresenter()) {
            back.onFailed(6020, "没有录制权限");
            return;
        }
        // The recording flags are set before any request is sent; they are cleared again, and back
        // told of the failure, when every start that was sent fails.
        ConferenceOperation.getInstance().setStartRecordVideo(true);
        CacheDataUtil.setIsRecording(true);
        // Counts only the streams that will get a request, because the start helpers below neither
        // send nor answer when their stream is absent; e.g. mix present and share absent gives
        // starts = 1.
        int starts = (RemoteStreamUtil.getConferenceClientMixStream() != null ? 1 : 0) + (RemoteStreamUtil.getShareStream() != null ? 1 : 0);
        final MeetCallBack<Void> startBack = joinStartCallBack(back, starts);
        startReocrdMixStream(new MeetCallBack<RecordResultBean>() {
            @Override
            public void onSuccess(RecordResultBean recordResultBean) {
                ConferenceOperation.getInstance().setStartMixRecordId(recordResultBean.getRecordId());
                // The two requests may finish in either order, so the share id sent here is
                // whatever ConferenceOperation holds when the mix reply arrives.
                MessageUtil.assignHostToSendRecordId(ConferenceOperation.getInstance().getStartMixRecordId(), ConferenceOperation.getInstance().getStartShareRecordId());
                ConferenceOperation.getInstance().callBackRecord();
                startBack.onSuccess(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed start clears that stream's stored id, so stopReocrd will not try to end
                // it.
                ConferenceOperation.getInstance().setStartMixRecordId("");
                startBack.onFailed(code, msg);
            }
        });
        startReocrdShareStream(new MeetCallBack<RecordResultBean>() {
            @Override
            public void onSuccess(RecordResultBean recordResultBean) {
                ConferenceOperation.getInstance().setStartShareRecordId(recordResultBean.getRecordId());
                startBack.onSuccess(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                ConferenceOperation.getInstance().setStartShareRecordId("");
                startBack.onFailed(code, msg);
            }
        });
        // With neither stream present no request is sent, so back succeeds here and the recording
        // flags stay set.
        if (starts == 0 && back != null) {
            back.onSuccess(null);
        }
    }




    /**
     * 开始录制混图流
     */
    public static void startReocrdMixStream(MeetCallBack<RecordResultBean> recordCall) {
        RemoteStream conferenceClientMixStream = RemoteStreamUtil.getConferenceClientMixStream();
        if (conferenceClientMixStream != null) {
            startRecordStream(0, conferenceClientMixStream.id(), recordCall);
        }
    }

    /**
     * 开始录制共享流
     */
    public static void startReocrdShareStream(MeetCallBack<RecordResultBean> recordCall) {
        RemoteStream shareStream = RemoteStreamUtil.getShareStream();
        if (shareStream != null) {
            startRecordStream(1, shareStream.id(), recordCall);
        }
    }

    public static void stopRecordMixStream(MeetCallBack<Void> back) {
        LogUtils.debugInfo("调用了停止录制44444");
        // The stored id is read and the request enqueued before the id is cleared; the clear
        // happens at once, not after the reply, and also when stopRecordStream fails early.
        stopRecordStream(ConferenceOperation.getInstance().getStartMixRecordId(), back);
        ConferenceOperation.getInstance().setStartMixRecordId("");
    }

    public static void stopRecordShareStream(MeetCallBack<Void> back) {
        stopRecordStream(ConferenceOperation.getInstance().getStartShareRecordId(), back);
        ConferenceOperation.getInstance().setStartShareRecordId("");
    }


    private static void stopRecordStream(String recordId, final MeetCallBack<Void> recordCall) {
        // A missing conference id or record id fails synchronously with 6027 and sends nothing.
        if (TextUtils.isEmpty(ConferenceOperation.getInstance().getConferenceId()) || TextUtils.isEmpty(recordId)) {
            recordCall.onFailed(6027, "录制id为空");
            return;
        }
        Call<BaseResponse<EmptyResponseBean>> conferenceId = RetrofitUtil.getConferenceApi().endRecord(CacheDataUtil.getLoginToken(), ConferenceOperation.getInstance().getConferenceId(), recordId);

        LogUtils.debugInfo("cccc 开始录制5");
        conferenceId.enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
            @Override
            public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable throwable) {
                recordCall.onFailed(6027, throwable.getMessage());
            }

            @Override
            public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                if (ResponseUtil.isSuccess(response, response.body())) {
                    recordCall.onSuccess(null);
                } else {
                    recordCall.onFailed(6027, "");
                }
            }
        });
    }

    /**
     * 结束录制
     */
    public static void stopReocrd(MeetCallBack<Void> back) {
        if (CacheDataUtil.getUserJoinPermissionBean() == null || !CacheDataUtil.getUserJoinPermissionBean().isRecord() ||
                !MeetPersonUtil.getInstance().isMySelfIsPresenter()) {
            back.onFailed(6020, "没有录制权限");
            return;
        }
        LogUtils.debugInfo("调用了停止录制333333");
        // Only streams whose record id is still held are stopped; e.g. mix id held and share id
        // empty gives a join count of 1.
        boolean stopMix = !TextUtils.isEmpty(ConferenceOperation.getInstance().getStartMixRecordId());
        boolean stopShare = !TextUtils.isEmpty(ConferenceOperation.getInstance().getStartShareRecordId());
        MeetCallBack<Void> stopBack = joinStopCallBack(back, (stopMix ? 1 : 0) + (stopShare ? 1 : 0));
        if (stopMix) {
            stopRecordMixStream(stopBack);
        }
        if (stopShare) {
            stopRecordShareStream(stopBack);
        }
        // Nothing to stop, so back succeeds at once.
        if (!stopMix && !stopShare && back != null) {
            back.onSuccess(null);
        }
        // These run without waiting for the stop replies, so CacheDataUtil's flag is cleared and
        // callBackRecord runs even if a stop request later fails.
        MessageUtil.stopRecord();
        CacheDataUtil.setIsRecording(false);
        ConferenceOperation.getInstance().callBackRecord();

    }

    /**
     * Answers back once: success at the first of count starts that succeeds, failure (clearing the
     * recording flags) when all of them have failed.
     */
    private static MeetCallBack<Void> joinStartCallBack(final MeetCallBack<Void> back, final int count) {
        // Example with count 2: the mix start fails, left drops from 2 to 1 and nothing is
        // reported; the share start then succeeds and back gets success. If the share start fails
        // too, left reaches 0, the flags are cleared and back gets the second failure's code.
        return new MeetCallBack<Void>() {
            private int left = count;
            private boolean answered;

            @Override
            public void onSuccess(Void v) {
                if (!answered) {
                    answered = true;
                    if (back != null) {
                        back.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // left is decremented before answered is checked, so a failure after a success
                // still counts down but is ignored; successes never decrement.
                if (--left > 0 || answered) {
                    return;
                }
                answered = true;
                ConferenceOperation.getInstance().setStartRecordVideo(false);
                CacheDataUtil.setIsRecording(false);
                if (back != null) {
                    back.onFailed(code, msg);
                }
            }
        };
    }

    /**
     * Waits for all count replies and then answers back once: success only if none failed,
     * otherwise the first failure's code and message. Example: count 2, first reply fails with
     * 6027, second succeeds, and back gets onFailed(6027, "").
     */
    private static MeetCallBack<Void> joinStopCallBack(final MeetCallBack<Void> back, final int count) {
        return new MeetCallBack<Void>() {
            private int left = count;
            private boolean failed;
            private int failCode;
            private String failMsg;

            @Override
            public void onSuccess(Void v) {
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!failed) {
                    failed = true;
                    failCode = code;
                    failMsg = msg;
                }
                finish();
            }

            private void finish() {
                // With count 0 no reply ever arrives, and stopReocrd covers that case by answering
                // back itself.
                if (--left > 0 || back == null) {
                    return;
                }
                if (failed) {
                    back.onFailed(failCode, failMsg);
                } else {
                    back.onSuccess(null);
                }
            }
        };
    }
}
