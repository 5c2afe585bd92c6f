/*
 * Subscribes to remote conference video streams and delivers each decoded frame to the caller as
 * raw I420 planes, not drawing it. subscribeVideoStream looks up the stream and then takes one of
 * two paths. If the sink already has a subscription, it retargets that subscription with
 * applyOptions. Otherwise it opens a new subscription with computed constraints, and on failure it
 * retries once with default constraints. Each new subscription is stored with a fresh KtyVideoSink
 * and its stream in subscribeList, the shared state that lookup, unsubscribe, ICE-error handling
 * and reconnection all walk; additions in the subscribe callbacks and removals in the unsubscribe
 * methods lock handlerSubscribeList. Success reports the sink id, which the caller then uses as
 * its handle for unsubscribing.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.MediaConstraints;
import com.bridavio.conference.RemoteStream;
import com.bridavio.conference.SubscribeOptions;
import com.bridavio.conference.Subscription;
import com.bridavio.meetlib.callback.MeetVideoBufferCallBack;
import com.bridavio.meetlib.callback.VideoBufferCallBack;
import com.bridavio.meetlib.codec.VideoSubscriptionConstraintUtil;
import com.bridavio.meetlib.model.SubscriptionVideoSinkBean;
import com.bridavio.meetlib.model.VideoWidthHeightFrameRateBean;
import com.bridavio.meetlib.model.YuvI420Bean;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.widget.KtyVideoSink;

import app.task.core.ThreadPoolUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class VideoBufferSubscribeUtil {
    /**
     * Created lazily by getInstance; volatile so the double-checked creation there hands other
     * threads a fully built instance.
     */
    private static volatile VideoBufferSubscribeUtil videoSubscribeUtil;                            //订阅时候使用到的单例
    /**
     * Each entry pairs one Subscription with its sink and stream, keyed by the sink's id. release
     * sets this to null, which is why the readers below test it for null.
     */
    List<SubscriptionVideoSinkBean> subscribeList = new ArrayList();                                              //订阅流-已订阅的流列表

    private VideoBufferSubscribeUtil() {
    }
    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both saw null from each creating an instance.
     */
    public static VideoBufferSubscribeUtil getInstance() {

        if (videoSubscribeUtil == null) {
            synchronized (VideoSubscribeUtil.class) {
                if (videoSubscribeUtil == null) {
                    videoSubscribeUtil = new VideoBufferSubscribeUtil();
                }
            }
        }

        return videoSubscribeUtil;


    }

    /**
     * 创建KtyVideoSink
     *
     * @param meetCallBack
     * @return
     */
    final KtyVideoSink getKtyVideoSink(final MeetVideoBufferCallBack<String> meetCallBack) {
        // The sink's frame handler forwards only complete three-plane frames of positive size. For
        // example, a 640x360 frame with Y, U and V buffers becomes one YuvI420Bean, while a frame
        // with two buffers or a width of 0 is dropped without any callback.
        return new KtyVideoSink(new VideoBufferCallBack() {
            @Override
            public void onFrame(String sinkId, int width, int height, ByteBuffer[]byteBuffers) {
                try {
                    if (meetCallBack != null && width > 0 && height > 0 && byteBuffers != null && byteBuffers.length == 3) {
                        // Buffers 0, 1 and 2 are passed in that order as the three planes of the
                        // bean.
                        YuvI420Bean yuvbean = new YuvI420Bean(width, height, byteBuffers[0], byteBuffers[1], byteBuffers[2]);
                        meetCallBack.onFrame(yuvbean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debugErrorInfo("onFrame异常---》" + e.getMessage());
                }
            }
        });
    }

    /**
     * 根据流id和resolution订阅流
     *
     * @param streamId
     * @param meetCallBack                               订阅流的返回结果
     */
    void subscribeVideoStream(final String sinkId, String streamId, final MeetVideoBufferCallBack<String> meetCallBack) {
        // When there is no conference client at all this check is skipped; there are then no remote
        // streams either, so the stream lookup below fails with 6048 before any subscribe.
        if (ConferenceOperation.getInstance().getConferenceClient() != null) {
            // A disconnected room fails at once with 6048, before the stream lookup.
            if (!ConferenceOperation.getInstance().getConferenceClient().isRoomConnect()) {
                LogUtils.debugInfo("当前手机与server端的连接已经断开");

                meetCallBack.onFailed(6048, "当前手机与server端的连接已经断开");

                return;
            }
        }
        // Returns null for an unknown id, which also fails with 6048 below.
        final RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(streamId);

        if (remoteStream == null) {
            LogUtils.debugInfo("流是空的，订阅失败");
            meetCallBack.onFailed(6048, "流是空的，订阅失败");
            return;
        }

        //判断音频流时候不做订阅
        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            LogUtils.debugInfo("音频流，不订阅");
            meetCallBack.onFailed(6048, "音频流，不订阅");
            return;
        }

        //订阅参数配置
        SubscribeOptions.VideoSubscriptionConstraints videoSubscriptionConstraints = null;

        //获取视频流宽高帧率码流等信息 {@link VideoWidthHeightFrameRateBean}
        final VideoWidthHeightFrameRateBean remoteStreamwidthAndHeightFrameRateBean = ResolutionUtil.getRemoteStreamWidthAndHeight(remoteStream);

        //设置某个订阅是否已经添加了
        boolean isExists = false;

        //查找当前sink对应的订阅
        SubscriptionVideoSinkBean subscriptionVideoSinkBean = getSubscriptionVideoSinkBeanBySinkId(sinkId);

        //如果当前订阅存在就走applyOptions方法，如果不存在就走subscribe方法
        if (subscriptionVideoSinkBean != null && subscriptionVideoSinkBean.getSubscription() != null && subscriptionVideoSinkBean.getKtyVideoSink() != null) {
            // The sink already owns a subscription, so that same subscription is switched to the
            // new stream. The sink id stays the same, which lets the caller keep its handle, and
            // no second entry is added to subscribeList.
            isExists = true;

            changeSubscriptionStreamId(subscriptionVideoSinkBean,sinkId, remoteStream, remoteStreamwidthAndHeightFrameRateBean, meetCallBack);

        }
        // New-subscription path: build constraints, subscribe, then create and register the sink
        // in the callback.
        if (!isExists) {

            int remoteStreamWidth = remoteStreamwidthAndHeightFrameRateBean.getWidth();

            int remoteStreamHeight = remoteStreamwidthAndHeightFrameRateBean.getHeight();

            // For an unknown size (width or height 0) or a stream judged to come from Android,
            // videoSubscriptionConstraints stays null on this branch and the log records a
            // subscription at the original resolution.
            if (remoteStreamWidth == 0 || remoteStreamHeight == 0||ResolutionUtil.isAndroidRemoteStream(remoteStream)) {
                if (!RemoteStreamUtil.isShareStream(remoteStream)) {
                    VideoSubscriptionConstraintUtil.getVideoSubscriptionConstraints(15);
                } else {
                    VideoSubscriptionConstraintUtil.getVideoSubscriptionConstraints(6);
                }

                LogUtils.debugInfo("订阅了原始分辨率");
            } else {
                int fps = remoteStreamwidthAndHeightFrameRateBean.getFramerate();

                double bitrate = remoteStreamwidthAndHeightFrameRateBean.getBitrate();

                // A reported frame rate of 1 is replaced before constraints are built. For
                // example, a 1280x720 camera stream reporting fps 1 is requested at 15 fps with
                // its reported bitrate, and a share stream at 6 fps.
                if (fps == 1) {
                    if (!RemoteStreamUtil.isShareStream(remoteStream)) {
                        fps = 15;
                    }else{
                        fps = 6;

                    }
                }

                // Constraints are derived from the stream's own width, height, adjusted fps and
                // bitrate.
                videoSubscriptionConstraints = VideoSubscriptionConstraintUtil.getVideoSubscriptionConstraints(remoteStreamWidth, remoteStreamHeight, fps, bitrate);

                LogUtils.debugInfo("计算了的分辨率" + "width:" + remoteStreamWidth + "," + "height:" + remoteStreamHeight + "," + "rate:" + fps + "," + "bitrate:" + bitrate);
            }

            String remoteStreamFromTag = ResolutionUtil.getRemoteStreamFromTag(remoteStream);

            if ("ios".equals(remoteStreamFromTag)) {

                VideoSubscriptionConstraintUtil.getVideoSubscriptionConstraints();

            }
            // Share streams always end up with the default constraints, replacing whatever either
            // branch above produced.
            if(RemoteStreamUtil.isShareStream(remoteStream)){
                videoSubscriptionConstraints = VideoSubscriptionConstraintUtil.getVideoSubscriptionConstraints();

            }


            // Built the same way as in subscribeVideoStreamTwice; the two differ only in the video
            // constraints passed in.
            SubscribeOptions subscribeOptions = SubscribeOptions.builder(false, true).setVideoOption(videoSubscriptionConstraints).build();
            LogUtils.debugInfo("开始订阅-----------------------------------------》,当前订阅的流id:" + remoteStream.id());
            //开始订阅
            ConferenceOperation.getInstance().
                    getConferenceClient().
                    subscribe(remoteStream, subscribeOptions, new ActionCallback<Subscription>() {
                        // If the SDK reports success with a null subscription, neither onSuccess
                        // nor onFailed reaches the caller.
                        @Override
                        public void onSuccess(final Subscription subscription) {
                            if (subscription != null) {
                                // Sink creation and registration run as a ThreadPoolUtil task
                                // instead of on the thread that delivered the subscribe result.
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each new subscription gets its own sink, and that sink's
                                        // id becomes the caller's handle.
                                        final KtyVideoSink sink = getKtyVideoSink(meetCallBack);

                                        SubscriptionVideoSinkBean subscriptionVideoSinkBean = new SubscriptionVideoSinkBean(subscription, sink, remoteStream);

                                        // The entry is added before onSuccess, so a call that uses
                                        // the returned sink id straight away already finds it in
                                        // the list.
                                        synchronized (handlerSubscribeList) {
                                            subscribeList.add(subscriptionVideoSinkBean);
                                        }

                                        meetCallBack.onSuccess(sink.getSinkId());

                                        // Attaching comes after registration; from then on frames
                                        // flow into the sink and out through meetCallBack.onFrame.
                                        remoteStream.attach(sink);

                                        //监听流的状态，流更新时调用applyOptions方法替换收到的流
                                        remoteStream.addObserver(new RemoteStream.StreamObserver() {
                                            // Runs each time the remote stream reports an update,
                                            // for as long as the observer stays registered on the
                                            // stream.
                                            @Override
                                            public void onUpdated() {

                                                // The observer looks the entry up again by the
                                                // new sink's id each time, so once that sink is
                                                // unsubscribed and removed, later stream updates do
                                                // nothing.
                                                SubscriptionVideoSinkBean subscriptionVideoSinkBean = getSubscriptionVideoSinkBeanBySinkId(sink.getSinkId());

                                                if (subscriptionVideoSinkBean != null && subscriptionVideoSinkBean.getSubscription() != null && subscriptionVideoSinkBean.getKtyVideoSink() != null) {
                                                    // Reuses the size and frame-rate bean captured when
                                                    // this subscription was made, not values read from
                                                    // the updated stream. Each successful retarget calls
                                                    // meetCallBack.onSuccess again, so the caller can
                                                    // receive onSuccess several times for one sink.
                                                    changeSubscriptionStreamId(subscriptionVideoSinkBean,sink.getSinkId(), remoteStream, remoteStreamwidthAndHeightFrameRateBean, meetCallBack);
                                                }
                                            }

                                            // An ended stream leaves the entry in subscribeList;
                                            // only the unsubscribe methods remove it.
                                            @Override
                                            public void onEnded() {
                                            }
                                        });
                                    }
                                }, "KTY_VIDEO");
                            }
                        }
                        // Any failure of the first subscribe gets exactly one retry with default
                        // constraints. Failures in that retry go straight to onFailed with code 1.
                        @Override
                        public void onFailure(KtyError ktyError) {
                            //订阅失败时进行第二次订阅
                            subscribeVideoStreamTwice(sinkId,remoteStream, meetCallBack);
                        }
                    });
        }
    }

    /**
     * 使用applyOptions方法，判断订阅流参数，订阅流，播流
     *
     * @param remoteStream
     * @param remoteStreamwidthAndHeightFrameRateBean
     * @param meetCallBack
     */
    final void changeSubscriptionStreamId(final SubscriptionVideoSinkBean subscriptionVideoSinkBean,final String sinkId, final RemoteStream remoteStream, final VideoWidthHeightFrameRateBean remoteStreamwidthAndHeightFrameRateBean, final MeetVideoBufferCallBack<String> meetCallBack) {

        // Switches an existing subscription to remoteStream with applyOptions and then unmutes its
        // video. Success reports sinkId. An apply failure whose message contains "Update
        // subscription failed" gets one more attempt; any other apply failure mutes the video and
        // reports 6048.
        final Subscription subscription = subscriptionVideoSinkBean.getSubscription();

        // remoteStream is checked only for null here; subscription comes from the bean, which the
        // callers have already checked.
        if (remoteStream == null || subscription == null) {
            meetCallBack.onFailed(6048, "订阅失败");
            return;
        }
        Subscription.VideoUpdateOptions options = new Subscription.VideoUpdateOptions();

        // With a bean, all four values come from it, and the bitrate is used as the multiplier.
        // Without one (the retry path passes null), fps defaults to 15, or 6 for a share stream,
        // and the size is read from the stream while bitrateMultiplier is left unset.
        if (remoteStreamwidthAndHeightFrameRateBean != null) {
            options.fps = remoteStreamwidthAndHeightFrameRateBean.getFramerate();
            options.bitrateMultiplier = remoteStreamwidthAndHeightFrameRateBean.getBitrate();
            options.resolutionWidth = remoteStreamwidthAndHeightFrameRateBean.getWidth();
            options.resolutionHeight = remoteStreamwidthAndHeightFrameRateBean.getHeight();
        } else {
            int fps = 15;
            if (RemoteStreamUtil.isShareStream(remoteStream)) {
                fps = 6;
            }
            options.fps = fps;
            options.resolutionWidth = RemoteStreamUtil.getRemoteStreamWidth(remoteStream);
            options.resolutionHeight = RemoteStreamUtil.getRemoteStreamHeight(remoteStream);
        }

        LogUtils.debugInfo("applyoptions:" + options.toString());

        LogUtils.debugInfo("开始调用apply方法");
        // The target stream id goes with the options, so the subscription's source changes along
        // with its parameters.
        subscription.applyOptions(options, remoteStream.id(), new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Unmuting after every successful apply undoes the mute that an earlier
                        // failed apply may have left on this subscription.
                        subscription.unmute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                meetCallBack.onSuccess(sinkId);
                            }


                            @Override
                            public void onFailure(KtyError ktyError) {

                                // Note the code 1 here; the same unmute failure in the second
                                // attempt reports 6048.
                                meetCallBack.onFailed(1, "unmute subscription 失败：" + ktyError.errorMessage);
                            }
                        });
                    }
                }, "KTY_VIDEO");
            }

            @Override
            public void onFailure(final KtyError ktyError) {

                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debugInfo("applyOptions方法失败：" + ktyError.errorMessage);

                        boolean isTwiceSubscribe = false;

                        // A null or empty message, or any other text, skips the retry.
                        if (!TextUtils.isEmpty(ktyError.errorMessage)) {
                            //判断是否第二次订阅
                            if (ktyError.errorMessage.contains("Update subscription failed")) {
                                isTwiceSubscribe = true;

                                // The retry reuses the same options object built above.
                                changeSubscriptionStreamIdTwice(sinkId,remoteStream, subscription, options, meetCallBack);
                            }
                        }
                        if (!isTwiceSubscribe) {
                            // The subscription stays in subscribeList with video muted; a later
                            // successful apply for this sink unmutes it.
                            muteSubscription(subscription);

                            meetCallBack.onFailed(6048, "订阅失败");
                        }
                    }
                }, "KTY_VIDEO");


            }
        });
    }

    /**
     * applyOptions方法第一次失败后，用同样的参数再调用一次applyOptions
     *
     * @param remoteStream
     * @param subscription
     * @param options
     * @param meetCallBack
     */
    final void changeSubscriptionStreamIdTwice(final String sinkId,final RemoteStream remoteStream, final Subscription subscription, final Subscription.VideoUpdateOptions options, final MeetVideoBufferCallBack<String> meetCallBack) {

        // This second attempt is final: apply failure mutes video and reports 6048, and there is
        // no third try.
        if (remoteStream == null || subscription == null) {
            meetCallBack.onFailed(6048, "第二次apply失败---》");
            return;
        }

        LogUtils.debugInfo("--------------------------------------->第二次开始调用apply方法：,流iD:" + remoteStream.id() + "-----------------------------------------");

        // Same options and target stream id as the first attempt.
        subscription.applyOptions(options, remoteStream.id(), new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Unmute runs on a pool task as in the first attempt; here its failure
                        // also reports 6048.
                        subscription.unmute(MediaConstraints.TrackKind.VIDEO, new

                                ActionCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        LogUtils.debugInfo("unmute当前的surfaceview：unmute subscription 成功：");

                                        meetCallBack.onSuccess(sinkId);
                                    }


                                    @Override
                                    public void onFailure(KtyError ktyError) {

                                        meetCallBack.onFailed(6048, "unmute当前的surfaceview：unmute subscription 失败：" + ktyError.errorMessage);
                                    }
                                });
                    }
                }, "KTY_VIDEO");
            }

            @Override
            public void onFailure(KtyError ktyError) {
                // Muting and the failure report run on a pool task, as in the first attempt's
                // failure path.
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {

                        muteSubscription(subscription);

                        meetCallBack.onFailed(6048, "第二次apply订阅失败");
                    }
                }, "KTY_VIDEO");
            }
        });
    }

    /**
     * applyOptions失败时调用，mute当前Subscription的视频
     *
     * @param subscription
     */
    public void muteSubscription(Subscription subscription) {
        // Null does nothing. The mute result is only logged and never reaches any caller callback.
        if (subscription != null) {

            subscription.mute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    LogUtils.debugInfo("muteSubscription成功mute了Subscription");
                }

                @Override
                public void onFailure(KtyError ktyError) {
                    LogUtils.debugInfo("muteSubscription失败mute了Subscription：" + ktyError.errorMessage);
                }
            });
        }
    }

    /**
     * 第一次订阅失败时调用，使用默认的订阅参数再次订阅
     */
    final void subscribeVideoStreamTwice(final String sinkId,final RemoteStream remoteStream, final MeetVideoBufferCallBack<String> meetCallBack) {

        //如果是音频流不允许订阅
        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            LogUtils.debugInfo("音频流，不订阅");
            meetCallBack.onFailed(1, "音频流，不订阅");
            return;
        }

        //实例化订约参数配置
        SubscribeOptions.VideoSubscriptionConstraints videoSubscriptionConstraints = VideoSubscriptionConstraintUtil.getVideoSubscriptionConstraints();

        // Same builder call as the first subscribe, differing only in the constraints passed to
        // setVideoOption.
        SubscribeOptions subscribeOptions = SubscribeOptions.builder(false, true).setVideoOption(videoSubscriptionConstraints).build();
        LogUtils.debugInfo("开始订阅-----------------------------------------》,当前订阅的流id:" + remoteStream.id());
        //开始订阅
        ConferenceOperation.getInstance().
                getConferenceClient().
                subscribe(remoteStream, subscribeOptions, new ActionCallback<Subscription>() {
                    @Override
                    public void onSuccess(final Subscription subscription) {
                        if (subscription != null) {
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // As in the first subscribe, the sink is created and
                                    // registered before onSuccess is called and before the stream
                                    // is attached.
                                    final KtyVideoSink sink = getKtyVideoSink(meetCallBack);

                                    SubscriptionVideoSinkBean subscriptionVideoSinkBean = new SubscriptionVideoSinkBean(subscription, sink, remoteStream);

                                    synchronized (handlerSubscribeList) {
                                        subscribeList.add(subscriptionVideoSinkBean);
                                    }

                                    meetCallBack.onSuccess(sink.getSinkId());

                                    remoteStream.attach(sink);

                                    //监听流的状态，流更新时调用applyOptions方法替换收到的流
                                    remoteStream.addObserver(new RemoteStream.StreamObserver() {
                                        @Override
                                        public void onUpdated() {

                                            // The lookup is by the new sink's id, so once that
                                            // sink is unsubscribed and removed, later stream
                                            // updates are ignored.
                                            SubscriptionVideoSinkBean subscriptionVideoSinkBean = getSubscriptionVideoSinkBeanBySinkId(sink.getSinkId());

                                            if (subscriptionVideoSinkBean != null && subscriptionVideoSinkBean.getSubscription() != null && subscriptionVideoSinkBean.getKtyVideoSink() != null) {
                                                // Passing null makes changeSubscriptionStreamId fall
                                                // back to fps 15, or 6 for a share stream, with the
                                                // size read from the stream on every update.
                                                changeSubscriptionStreamId(subscriptionVideoSinkBean,sink.getSinkId(), remoteStream, null, meetCallBack);
                                            }
                                        }

                                        @Override
                                        public void onEnded() {
                                        }
                                    });
                                }
                            }, "KTY_VIDEO");
                        }
                    }

                    @Override
                    public void onFailure(KtyError ktyError) {

                        // Reports the SDK's message with code 1; no further retry follows.
                        meetCallBack.onFailed(1, ktyError.errorMessage);
                    }
                });
    }

    /**
     * A linear scan that returns the first entry whose sink id equals sinkId. An empty sinkId or a
     * null or empty list returns null without scanning.
     */
    final SubscriptionVideoSinkBean getSubscriptionVideoSinkBeanBySinkId(String sinkId) {
        if (!TextUtils.isEmpty(sinkId) && subscribeList != null && subscribeList.size() > 0) {
            for (SubscriptionVideoSinkBean subscriptionVideoSinkBean1 : subscribeList) {
                if (subscriptionVideoSinkBean1 != null && subscriptionVideoSinkBean1.getKtyVideoSink() != null) {

                    if (sinkId.equals(subscriptionVideoSinkBean1.getKtyVideoSink().getSinkId())) {
                        SubscriptionVideoSinkBean subscriptionVideoSinkBean = subscriptionVideoSinkBean1;
                        return subscriptionVideoSinkBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据sinkId取消订阅流
     */
    public void unSubscriptionBySinkId(String sinkId) {
        try {
            // Without a conference client nothing is stopped or removed, and every exception is
            // only printed.
            if (ConferenceOperation.getInstance().getConferenceClient() != null) {
                if (subscribeList != null && subscribeList.size() > 0) {
                    LogUtils.debugInfo("取消订阅所有的流");

                    // Removal goes through the iterator so the list can be modified while walking
                    // it; the lock on handlerSubscribeList is shared with the subscribe callbacks
                    // that add to the list.
                    synchronized (this.handlerSubscribeList) {
                        //取消订阅
                        Iterator<SubscriptionVideoSinkBean> paints = subscribeList.iterator();
                        while (paints.hasNext()) {
                            SubscriptionVideoSinkBean subscriptionVideoSinkBean = paints.next();
                            if (subscriptionVideoSinkBean != null && subscriptionVideoSinkBean.getSubscription() != null && subscriptionVideoSinkBean.getKtyVideoSink() != null) {
                                // Only entries with a non-null subscription and sink are checked,
                                // and each one whose sink id matches is handled.
                                if (!TextUtils.isEmpty(sinkId) && sinkId.equals(subscriptionVideoSinkBean.getKtyVideoSink().getSinkId())) {
                                    // The subscription is stopped before its sink is released,
                                    // then the entry leaves the list through the iterator.
                                    subscriptionVideoSinkBean.getSubscription().stop();
                                    if (subscriptionVideoSinkBean.getKtyVideoSink() != null) {
                                        subscriptionVideoSinkBean.getKtyVideoSink().release();
                                    }
                                    paints.remove();
                                    LogUtils.debugInfo("--------------------------》取消订阅成功3");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消订阅所有的流，并将流页面sink释放掉
     */
    public void unSubscriptionAllStream() {
        // Unlike unSubscriptionBySinkId, every entry is handled, and the list is cleared
        // afterwards even if some entries could not be stopped.
        try {
            if (ConferenceOperation.getInstance().getConferenceClient() != null) {
                if (subscribeList != null && subscribeList.size() > 0) {
                    LogUtils.debugInfo("取消订阅所有的流");

                    synchronized (this.handlerSubscribeList) {
                        //取消订阅
                        for (SubscriptionVideoSinkBean subscriptionVideoSinkBean : subscribeList) {
                            // An entry with a null subscription is neither stopped nor released,
                            // but the clear below still removes it.
                            if (subscriptionVideoSinkBean != null && subscriptionVideoSinkBean.getSubscription() != null) {
                                subscriptionVideoSinkBean.getSubscription().stop();
                                if (subscriptionVideoSinkBean.getKtyVideoSink() != null) {
                                    subscriptionVideoSinkBean.getKtyVideoSink().release();
                                }
                                LogUtils.debugInfo("--------------------------》取消订阅成功3");
                            }
                        }
                        subscribeList.clear();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // Subscriptions are not stopped and sinks are not released here; unSubscriptionAllStream
        // does that work.
        if (subscribeList != null) {
            subscribeList.clear();
        }
        subscribeList = null;

        // The next getInstance call builds a new instance with a new, empty list.
        videoSubscribeUtil = null;
    }

    /**
     * 重新连接流
     */
    public void restartPeerConnectionChannel() {
        // Asks PeerConnectUtil to restart the connection for every subscription that has a
        // non-empty id. Nothing happens without a conference client or after release.
        try {
            if (ConferenceOperation.getInstance().getConferenceClient() != null&&subscribeList!=null) {
                    for (SubscriptionVideoSinkBean subscriptionVideoSinkBean : subscribeList) {
                        if (subscriptionVideoSinkBean.getSubscription() != null && !TextUtils.isEmpty(subscriptionVideoSinkBean.getSubscription().id)) {

                            LogUtils.debugInfo("执行了恢复远端流77777777");
                            PeerConnectUtil.dealPeerConnectRestart(subscriptionVideoSinkBean.getSubscription().id);
                        }
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只是用于线程的安全操作
     */
    private final Object handlerSubscribeList = new Object();


    /**
     * Matches streaminfo against subscription ids and restarts only the first match, then stops
     * scanning. An empty streaminfo or no match does nothing.
     */
    public void dealOnPeerConnectIceError( String streaminfo,  int peerConnectionIndex,  String iceConnectionState) {
        try {
            if (ConferenceOperation.getInstance().getConferenceClient() != null&&subscribeList!=null) {
                for (SubscriptionVideoSinkBean subscriptionVideoSinkBean : subscribeList) {
                    if (subscriptionVideoSinkBean.getSubscription() != null && !TextUtils.isEmpty(subscriptionVideoSinkBean.getSubscription().id)) {
                        if(!TextUtils.isEmpty(streaminfo)&&streaminfo.equals(subscriptionVideoSinkBean.getSubscription().id)) {
                            LogUtils.debugInfo("执行了恢复远端流6666666");
                            PeerConnectUtil.dealPeerConnectRestart(streaminfo);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
