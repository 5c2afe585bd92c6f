/*
 * Wraps the conference server's HTTP calls that switch audio and video status and screen sharing,
 * plus a host-side bulk mute that goes through the conference client instead. Each status request
 * is a one-element list holding a "replace" operation on a media status path with "active" or
 * "inactive". It is sent asynchronously through Retrofit for the conference id held by
 * ConferenceOperation. On success the callbacks broadcast the change through MessageUtil, update
 * the local participant list in MeetPersonUtil and then call onSuccess. Failures go to onFailed
 * with a per-operation code: 6002 for audio, 6003 for video, 6004 for mute-all and 1 for sharing
 * and host control.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.conference.Participant;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.constans.MeetConstans;
import com.bridavio.meetlib.http.ResponseUtil;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.UpdateAudioBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.EmptyResponseBean;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.util.KtyAudioUtil;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.widget.BaseVideoRender;

import java.util.ArrayList;
import java.util.List;

class BaseAudioVideoUtil {
    /**
     * Changed in this class only by updateMinePstnAudioStatusByHttp, after the server accepts the
     * request.
     */
    public boolean isOpenAudio;
    public boolean isOpenVideo;
    /**
     * Written only through setDisconnectMyAudio; nothing in this class reads it.
     */
    public boolean isDisconnectMyAudio;

    /**
     * This method and the other empty public methods below do nothing in this class, and
     * isMineOtherPublish always returns false here.
     */
    public void startCapture() {
    }

    public void stopCamera() {
    }

    public void addLocalVideoRender(BaseVideoRender videoRender) {
    }

    public boolean isMineOtherPublish(String publicationId) {
        return false;
    }

    public void restartPublishStream(String publicationId) {
    }


    /**
     * Mutes or unmutes everyone through a single server request, sent under the host's stream id.
     */
    static void muteAllByHttp(final boolean isMute, final MeetCallBack<Void> meetActionCallBack) {

        List<UpdateAudioBean> audioBeanList = new ArrayList<>();
        UpdateAudioBean mUpdateAudioBean = new UpdateAudioBean("replace", "/media/audio/status", isMute ? "inactive" : "active");
        audioBeanList.add(mUpdateAudioBean);

        // Stays empty when the participant list is null or has no host, and the request is then
        // sent with an empty stream id.
        String myStreamId = "";
        //获取主持人id
        List<MeetPersonBean> conferencePersonBeanList = MeetPersonUtil.getInstance().getConferencePersonBeanList();
        if (conferencePersonBeanList != null) {
            for (int i = 0; i < conferencePersonBeanList.size(); i++) {
                if (conferencePersonBeanList.get(i).isHost()) {
                    // A non-empty PSTN stream id takes precedence. For example, a host with
                    // pstnStreamId "" and streamId "s1" yields "s1".
                    myStreamId = !TextUtils.isEmpty(conferencePersonBeanList.get(i).getPstnStreamId())? conferencePersonBeanList.get(i).getPstnStreamId(): conferencePersonBeanList.get(i).getStreamId();
                    break;
                }
            }
        }
        // Retrofit on Android delivers these callbacks on the main thread, so the MeetPersonUtil
        // and MessageUtil updates below run there.
        RetrofitUtil.getConferenceApi().muteOrUnMuteAllAudio(ConferenceOperation.getInstance().getConferenceId(), myStreamId, audioBeanList).enqueue(new Callback<JsonElement>() {
            // Error status codes are reported as failures here; transport failures reach
            // onFailure.
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A rejected request leaves local participant state and messages untouched.
                if (!response.isSuccessful()) {
                    meetActionCallBack.onFailed(6004, response.message());
                    return;
                }
                //更新其他人的音频状态
                MeetPersonUtil.getInstance().updateAllPersonBeanAudioExcludeMySelf(KtyAudioUtil.getAudioStatus(isMute));
                if(isMute){
                    MessageUtil.muteAllAudio();
                } else{
                    // On unmute, raised hands are lowered and cleared locally before the unmute
                    // broadcast.
                    MessageUtil.lowerAllHand();
                    //更新其他人的举手状态
                    MeetPersonUtil.getInstance().updatePersonAllHands();
                    MessageUtil.unmuteAllAudio();
                }
                meetActionCallBack.onSuccess(null);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                meetActionCallBack.onFailed(6004, t.getMessage());
            }
        });

    }


    /**
     * The flag here means "open", so true sends "active". This is the reverse of the audio
     * methods, where isMute true sends "inactive".
     */
    static void updateVideoStatusByHttp(String streamId, final boolean isOpenV, final MeetCallBack<Void> publishAudioCallback) {
        List<UpdateAudioBean> audioBeanList = new ArrayList<>();
        UpdateAudioBean mUpdateAudioBean = new UpdateAudioBean("replace", "/media/video/status", isOpenV ? "active" : "inactive");
        audioBeanList.add(mUpdateAudioBean);

        RetrofitUtil.getConferenceApi().updateVideo(ConferenceOperation.getInstance().getConferenceId(), streamId, audioBeanList).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (!response.isSuccessful()) {
                    publishAudioCallback.onFailed(6003, response.message());
                    return;
                }
                if (!isOpenV) {
                    MessageUtil.muteMySelfVideo();
                } else {
                    MessageUtil.unmuteMySelfVideo();
                }
                // If there is no self entry, the local update is skipped but success is still
                // reported; updatePersonBeanVideo receives !isOpenV, the muted flag.
                Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
                if(mySelfInfo!=null){
                    //更新我自己的状态
                    MeetPersonUtil.getInstance().updatePersonBeanVideo(mySelfInfo.id, !isOpenV);
                }
                publishAudioCallback.onSuccess(null);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                publishAudioCallback.onFailed(6003, t.getMessage());
            }
        });

    }


    /**
     * 用下服务器提供的http接口来控制开关音频的。
     */
    static void updateAudioStatusByHttp(final String id, String streamId, final boolean isMute, final MeetCallBack<Void> meetActionCallBack) {
        // Targets any participant by id and stream id; unlike updateMinePstnAudioStatusByHttp, it
        // leaves isOpenAudio untouched.
        List<UpdateAudioBean> audioBeanList = new ArrayList<>();
        UpdateAudioBean mUpdateAudioBean = new UpdateAudioBean("replace", "/media/audio/status", isMute ? "inactive" : "active");
        audioBeanList.add(mUpdateAudioBean);

        RetrofitUtil.getConferenceApi().updateAudio(ConferenceOperation.getInstance().getConferenceId(), streamId, audioBeanList).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (!response.isSuccessful()) {
                    meetActionCallBack.onFailed(6002, response.message());
                    return;
                }
                LogUtils.debugInfo("是否开启自己的音频：" + !isMute);
                // Unmuting also clears that participant's raised hand before the broadcast goes
                // out.
                if (isMute) {
                    MessageUtil.muteAudio(id);
                } else {
                    //更新状态-下麦
                    MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(id, false);
                    MessageUtil.unmuteAudio(id);
                }
                // Runs for both mute and unmute, storing the status that KtyAudioUtil derives from
                // isMute.
                MeetPersonUtil.getInstance().updatePersonBeanAudio(id, KtyAudioUtil.getAudioStatus(isMute));
                meetActionCallBack.onSuccess(null);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                meetActionCallBack.onFailed(6002, t.getMessage());
            }
        });
    }



    /**
     * Works the same as updateAudioStatusByHttp, but as an instance method so it can record the
     * user's own audio state.
     */
    void updateMinePstnAudioStatusByHttp(final String id, String streamId, final boolean isMute, final MeetCallBack<Void> meetActionCallBack) {
        List<UpdateAudioBean> audioBeanList = new ArrayList<>();
        UpdateAudioBean mUpdateAudioBean = new UpdateAudioBean("replace", "/media/audio/status", isMute ? "inactive" : "active");
        audioBeanList.add(mUpdateAudioBean);

        RetrofitUtil.getConferenceApi().updateAudio(ConferenceOperation.getInstance().getConferenceId(), streamId, audioBeanList).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (!response.isSuccessful()) {
                    meetActionCallBack.onFailed(6002, response.message());
                    return;
                }
                LogUtils.debugInfo("是否开启自己的音频：" + !isMute);
                // Set only after a successful response, so an HTTP error or transport failure
                // leaves the earlier value in place.
                isOpenAudio = !isMute;
                if (isMute) {
                    MessageUtil.muteAudio(id);
                } else {
                    //更新自己状态-下麦
                    MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(id, false);
                    MessageUtil.unmuteAudio(id);
                }
                MeetPersonUtil.getInstance().updatePersonBeanAudio(id, KtyAudioUtil.getAudioStatus(isMute));
                meetActionCallBack.onSuccess(null);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                meetActionCallBack.onFailed(6002, t.getMessage());
            }
        });
    }

    public void setDisconnectMyAudio(boolean disconnectMyAudio) {
        isDisconnectMyAudio = disconnectMyAudio;
    }

    /**
     * Success requires ResponseUtil.isSuccess on both the response and its body; every other
     * outcome goes to ResponseUtil.dealResponse, which decides how the failure is reported.
     */
    static void startShare(final MeetCallBack<Void> meetCallBack) {
        RetrofitUtil.getConferenceApi().startShareScreen(ConferenceOperation.getInstance().getConferenceId()).enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                BaseResponse<EmptyResponseBean> body = response.body();
                if (ResponseUtil.isSuccess(response, body)) {
                    meetCallBack.onSuccess(null);
                } else {
                    ResponseUtil.dealResponse(response, body, meetCallBack);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                meetCallBack.onFailed(1, t.getMessage());
            }
        });
    }

    /**
     * Unlike startShare, any unsuccessful response reports code 1 with a fixed message instead of
     * going through ResponseUtil.dealResponse.
     */
    static void stopShare(final MeetCallBack<Void> meetCallBack) {
        RetrofitUtil.getConferenceApi().stopShareScreen(ConferenceOperation.getInstance().getConferenceId()).enqueue(new Callback<BaseResponse<EmptyResponseBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<EmptyResponseBean>> call, Response<BaseResponse<EmptyResponseBean>> response) {
                BaseResponse<EmptyResponseBean> body = response.body();
                if (ResponseUtil.isSuccess(response, body)) {
                    meetCallBack.onSuccess(null);
                } else {
                    meetCallBack.onFailed(1, "停止共享失败");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<EmptyResponseBean>> call, Throwable t) {
                meetCallBack.onFailed(1, "停止共享失败：" + t.getMessage());
            }
        });
    }


    /**
     * 主持人批量禁言普通与会者的音频(需要用到客户端方式)
     *
     * @param isMute             是否禁言
     * @param meetActionCallBack 操作结果回调
     */
    public static void muteOrUnmuteAllByHost(final boolean isMute, final MeetCallBack<Void> meetActionCallBack) {
        // Returns without calling either callback method when there is no conference client, or
        // (below) when the current user is not the presenter.
        if(ConferenceOperation.getInstance().getConferenceClient()==null){
            return;
        }
        if (MeetPersonUtil.getInstance().isMySelfIsPresenter()) {
            //获取所有的参会者的streamid
            List<String> allStreamIds = new ArrayList<>();
            List<MeetPersonBean> conferencePersonBeanList = MeetPersonUtil.getInstance().getConferencePersonBeanList();
            if (conferencePersonBeanList != null) {
                for (int i = 0; i < conferencePersonBeanList.size(); i++) {
                    // Skips null entries, the host and voip participants. For example, a host, one
                    // voip participant and two others give two stream ids.
                    if (null != conferencePersonBeanList.get(i)
                            && !conferencePersonBeanList.get(i).isHost()
                            && !MeetConstans.PersonJoinType.voip.value.equals(conferencePersonBeanList.get(i).getJoinType())) {
                        allStreamIds.add(conferencePersonBeanList.get(i).getStreamId());
                    }
                }
            }
            if (allStreamIds.size() > 0) {
                ConferenceOperation.getInstance().getConferenceClient().controlAudioStreamsByHost(allStreamIds, isMute, new ActionCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // The log and follow-up depend on whether isMute was set.
                        if (isMute) {
                            MessageUtil.muteAllAudio();
                        } else {
                            LogUtils.debugInfo("取消全部静音成功");
                            //更其他人的举手状态
                            MeetPersonUtil.getInstance().updatePersonAllHands();
                            MessageUtil.unmuteAllAudio();
                        }
                        meetActionCallBack.onSuccess(null);
                    }

                    @Override
                    public void onFailure(KtyError error) {
                        // Client-side errors are reported with code 1 and the KtyError message.
                        meetActionCallBack.onFailed(1, error.errorMessage);
                    }
                });
            } else { //没有需要控制的与会者时直接回调成功
                // With no stream ids to control, no call is made and success is reported at once;
                // this path lowers hands and broadcasts unmute whatever the value of isMute.
                LogUtils.debugInfo("取消全部静音成功");
                //更其他人的举手状态
                MeetPersonUtil.getInstance().updatePersonAllHands();
                MessageUtil.unmuteAllAudio();
                meetActionCallBack.onSuccess(null);
            }
        }
    }
}
