/*
 * Links remote conference video streams to on-screen views, each identified by a surface view id,
 * through one shared instance obtained from getInstance. State lives in four collections: cache
 * entries pairing a view id with its subscription, stream, profile type and codec; the list of
 * live subscriptions; the set of view ids seen; and the registered renderers. Every
 * subscribeVideoStream overload takes lockSubscribeStream and calls subscriptionStream. After its
 * checks pass, that method either switches the view's existing subscription with applyOptions or
 * subscribes a fresh copy of the stream. SDK results are handed to ThreadPoolUtil, where new
 * subscriptions are recorded under the same lock, and a failed subscribe or apply gets one more
 * attempt.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import app.task.core.ThreadPoolUtil;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.MediaCodecs;
import com.bridavio.base.MediaConstraints;
import com.bridavio.base.VideoCodecParameters;
import com.bridavio.conference.ConferencePeerConnectionChannel;
import com.bridavio.conference.RemoteStream;
import com.bridavio.conference.SubscribeOptions;
import com.bridavio.conference.Subscription;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.callback.SubscriptionObserverCallback;
import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.codec.RemoteVideoProfileTypeUtil;
import com.bridavio.meetlib.codec.VideoSubscriptionConstraintUtil;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.model.SubscribePeerConnectCacheBean;
import com.bridavio.meetlib.model.VideoWidthHeightFrameRateBean;
import com.bridavio.meetlib.util.AccessNodeUtil;
import com.bridavio.meetlib.util.CompanyUtil;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.widget.BaseVideoRender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONObject;

/**
 * All work runs on the single instance. release() drops it, and the next getInstance call builds a
 * new one whose collections start empty.
 */
public class VideoSubscribeUtil {
    /**
     * Held by every subscribeVideoStream overload around subscriptionStream, and by the
     * pool-thread handlers that record a new subscription. The check for whether a view already
     * owns a subscription and the add to subscribeList that follows therefore do not interleave
     * with another handler. The field is public, so outside code can take it too.
     */
    public static final Object lockSubscribeStream = new Object();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance;
     * release() sets it back to null.
     */
    private static volatile VideoSubscribeUtil videoSubscribeUtil;
    /**
     * Receives subscriptionEnd from the observer added in addSubscriptionObserver; while it is
     * null, end events are dropped.
     */
    private SubscriptionObserverCallback subscriptionObserverCallback;
    //缓存订阅view和订阅对象的关系
    private List<SubscribePeerConnectCacheBean> subscribeCacheBeanList = new ArrayList<>();
    //缓存peerconnect
    private List<Subscription> subscribeList = new ArrayList<>();
    //缓存surface view
    private TreeSet<String> surfaceViewList = new TreeSet<>();
    //缓存surface view绑定的render
    private List<BaseVideoRender> videoRenderList = new ArrayList<>();
    //subscribeList的锁
    private final Object handlerSubscribeList = new Object();
    //subscribeCacheBeanList的锁
    private final Object handlerCacheBeanList = new Object();
    /**
     * Taken only by removeVideoRenderer while it removes entries from videoRenderList during
     * iteration.
     */
    private final Object handlerVideoRendererList = new Object();

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private VideoSubscribeUtil() {

    }

    /**
     * Called only from the success branch of subscriptionStreamByTwice, so only subscriptions
     * created there report their end. Only onEnded does work; mute and unmute events are ignored.
     */
    private void addSubscriptionObserver(final Subscription subscription, final RemoteStream subscribeStream) {
        if (subscription == null || subscribeStream == null) return;

        //只监听流结束事件
        subscription.addObserver(new Subscription.SubscriptionObserver() {
            @Override
            public void onEnded() {
                // The field is read when the event fires, not when the observer is added, so a
                // callback set later with setSubscriptionObserverCallback still receives it.
                if (subscriptionObserverCallback != null) {
                    // subscribeStream is the object that was passed to subscribe. On the retry
                    // from subscriptionStream this is the copy made with a random UUID, so the
                    // first argument is that copy's id, which also matches the stream stored in
                    // the view's cache entry.
                    subscriptionObserverCallback.subscriptionEnd(subscribeStream.id(), subscription.id);
                }
            }

            @Override
            public void onMute(com.bridavio.base.MediaConstraints.TrackKind trackKind) {
            }

            @Override
            public void onUnmute(com.bridavio.base.MediaConstraints.TrackKind trackKind) {
            }
        });

    }


    /**
     * 通过applyOptions改变已有订阅的流和分辨率，失败时按错误类型重试一次或交给画布处理
     */
    private void changeSubscriptionStreamId(final String viewId, final String streamId,
                                            final VideoWidthHeightFrameRateBean videoWidthHeightFrameRateBean,
                                            final SubscriptionVideoCallback subscriptionVideoCallback,
                                            final boolean isSubscript, final MeetActionCallBack callback) {
        // This lookup can do more than read. When the view has no cached subscription it may adopt
        // an unowned one and stop the rest, as getSubscriptionStreamPeerConnect does.
        final Subscription subscription = getSubscriptionStreamPeerConnect(viewId);
        // A missing stream id, missing size or an ended subscription fails at once without calling
        // applyOptions. subscriptionVideoCallback is called without a null check here, so callers
        // must pass a non-null one.
        if (TextUtils.isEmpty(streamId) || videoWidthHeightFrameRateBean == null || subscription == null ||
                subscription.isEnded()) {
            subscriptionVideoCallback.onFailure("订阅失败");
            return;
        }
        // The options carry the computed width and height, while success later reports the real
        // ones. The bean's bitrate goes in as a multiplier.
        final Subscription.VideoUpdateOptions options = new Subscription.VideoUpdateOptions();
        options.fps = videoWidthHeightFrameRateBean.getFramerate();
        options.bitrateMultiplier = videoWidthHeightFrameRateBean.getBitrate();
        options.resolutionWidth = videoWidthHeightFrameRateBean.getWidth();
        options.resolutionHeight = videoWidthHeightFrameRateBean.getHeight();
        LogUtils.debugInfo("开始调用apply方法:" + options.toString());
        // Both SDK callbacks immediately hand their work to ThreadPoolUtil, so the unmute, the
        // retry and the user callbacks run on a pool thread rather than inside the callback
        // itself.
        subscription.applyOptions(options, streamId, new ActionCallback<Void>() {
            @Override
            public void onSuccess(final Void result) {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debugInfo("applyOptions方法成功," + "当前apply的流id:" + streamId + ",当前的surfaceview：" + viewId);
                        // A subscription left muted by an earlier failed apply is unmuted here.
                        // Success is reported only after the unmute also succeeds.
                        subscription.unmute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                LogUtils.debugInfo("unmute" + "当前的surfaceview：" + viewId + "unmute subscription 成功：");
                                // isSubscript is passed through from the caller.
                                // dealChangePeerConnectStream passes false, which tells the
                                // receiver the view kept its old subscription.
                                subscriptionVideoCallback.onSuccess(videoWidthHeightFrameRateBean.getRealWidth(),
                                        videoWidthHeightFrameRateBean.getRealHeight(), isSubscript);
                            }

                            @Override
                            public void onFailure(KtyError ktyError) {
                                subscriptionVideoCallback.onFailure("unmute" + "当前的surfaceview：" + viewId + "unmute subscription 失败：" + ktyError.errorMessage);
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
                        LogUtils.debugInfo("applyOptions方法失败：" + ktyError.errorMessage + ",当前apply的流id:" +
                                streamId + ",当前的surfaceview：" + viewId);
                        // The error text decides the branch. "Update subscription failed" retries
                        // once with the same options. "Subscription does NOT exist" hands the
                        // view's renderer the MeetActionCallBack, which may be null. Anything else
                        // mutes the video, clears the cached profile type and reports failure. In
                        // the second branch subscriptionVideoCallback is never called, and a null
                        // or empty message always falls to the last branch.
                        if (!TextUtils.isEmpty(ktyError.errorMessage) && ktyError.errorMessage.contains("Update subscription " +
                                "failed")) {
                            // The second attempt goes through changeSubscriptionStreamIdTwice,
                            // which does not retry again, so an apply is tried at most twice.
                            changeSubscriptionStreamIdTwice(viewId, streamId, subscription, options,
                                    subscriptionVideoCallback, isSubscript);
                        } else if (!TextUtils.isEmpty(ktyError.errorMessage) && ktyError.errorMessage.contains("Subscription does NOT exist")) {
                            //订阅在服务端已不存在，交给画布处理
                            BaseVideoRender baseVideoRender = getVideoRenderByViewId(viewId);
                            // With no renderer registered for the view, only a log line is written
                            // and neither callback hears of the failure.
                            if (baseVideoRender != null) {
                                baseVideoRender.dealSubscriptionNotExistError(callback);
                            } else {
                                LogUtils.debugInfo("没找到这个流的画布");
                            }
                        } else {
                            muteSubscription(viewId, subscription);
                            subscriptionVideoCallback.onFailure("订阅失败");
                        }
                    }
                });

            }
        });

    }

    /**
     * Second and last apply attempt, reusing the same options object. Success reports the computed
     * resolutionWidth and resolutionHeight rather than the real size. Any apply failure mutes and
     * fails without looking at the error text.
     */
    final void changeSubscriptionStreamIdTwice(final String viewId, final String streamId,
                                               final Subscription subscription,
                                               final Subscription.VideoUpdateOptions options,
                                               final SubscriptionVideoCallback subscriptionVideoCallback,
                                               final boolean isSubscript) {
        // Checked again because the subscription may have ended between the first failure and this
        // call.
        if (TextUtils.isEmpty(streamId) || subscription == null || subscription.isEnded()) {
            subscriptionVideoCallback.onFailure("第二次apply失败---》");
            return;
        }
        LogUtils.debugInfo("--------------------------------------->第二次开始调用apply方法：" +
                "" + viewId + ",流iD:" + streamId + "-----------------------------------------");
        subscription.applyOptions(options, streamId, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        subscription.unmute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                LogUtils.debugInfo("unmute" + "当前的surfaceview：" + viewId + "unmute subscription 成功：");
                                subscriptionVideoCallback.onSuccess(options.resolutionWidth, options.resolutionHeight, isSubscript);

                            }

                            @Override
                            public void onFailure(KtyError ktyError) {
                                subscriptionVideoCallback.onFailure("unmute" + "当前的surfaceview：" + viewId + "unmute subscription 失败：" +
                                        ktyError.errorMessage);
                            }
                        });
                    }
                }, "KTY_VIDEO");

            }

            @Override
            public void onFailure(KtyError ktyError) {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Muting also clears the view's cached profile type, so the next switch
                        // with a null type derives one again instead of reusing the old value.
                        muteSubscription(viewId, subscription);
                        subscriptionVideoCallback.onFailure("第二次apply订阅失败");
                    }
                }, "KTY_VIDEO");

            }
        });

    }

    /**
     * 清空缓存中该画布的视频编码格式
     */
    private void clearVideoCodecFromCache(String surfaceViewId) {
        // Called when the retry subscribe fails, so getSubscribeVideoCodecSize no longer counts
        // this view's codec. Only the first entry for the view is cleared, and an empty view id
        // matches nothing.
        if (subscribeCacheBeanList != null) {
            synchronized (handlerCacheBeanList) {
                for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                        subscribeCacheBeanList) {
                    if (!TextUtils.isEmpty(surfaceViewId) && subscribePeerConnectCacheBean != null &&
                            surfaceViewId.equals(subscribePeerConnectCacheBean.getSurfaceViewId())) {
                        subscribePeerConnectCacheBean.setVideoCodecParameter(null);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 处理peerconnect的替换
     */
    private void dealChangePeerConnectStream(String surfaceViewId,
                                             RemoteStream subscribeStream,
                                             VideoContants.RemoteVideoProfileType videoProfileType,
                                             SubscriptionVideoCallback subscriptionVideoCallback,
                                             MeetActionCallBack callback) {
        LogUtils.debugInfo("开始调用apply方法去改变视频");
        // Reuse path for a view that already owns a live subscription. A profile type given by the
        // caller is also written into the view's cache entry; a null one falls back to the cached
        // value.
        SubscribePeerConnectCacheBean subscribePeerConnectCacheBean = getSubscribePeerConnectCacheBean(surfaceViewId);
        //防止外面传入的分辨率是null
        if (videoProfileType == null) {
            videoProfileType = subscribePeerConnectCacheBean != null ? subscribePeerConnectCacheBean.getRemoteVideoProfileType() : null;
        } else {
            updateVideoProfileFromCache(surfaceViewId, videoProfileType);
        }
        // The size is computed from the stream and the chosen profile type; a type that is still
        // null is passed to ResolutionUtil as is.
        VideoWidthHeightFrameRateBean videoWidthHeightFrameRateBean =
                ResolutionUtil.getRemoteStreamWidthAndHeight(surfaceViewId,
                        subscribeStream, videoProfileType);
        int realWidth = videoWidthHeightFrameRateBean.getRealWidth();
        int realHeight = videoWidthHeightFrameRateBean.getHeight();
        // The view learns the expected size before applyOptions even starts, and learns it again
        // through onSuccess if the switch works.
        if (subscriptionVideoCallback != null) {
            subscriptionVideoCallback.updateVideoSize(realWidth, realHeight);
        }
        // Reached only when neither the caller nor the cache had a type. The type derived from the
        // computed size is stored, so the next switch for this view finds one.
        if (videoProfileType == null) {
            //缓存中也没有分辨率类型时，按计算出的宽高推算一个存起来
            updateVideoProfileFromCache(surfaceViewId, RemoteVideoProfileTypeUtil.getRemoteVideoProfileType(videoWidthHeightFrameRateBean));
        }
        // isSubscript is false because the view keeps its existing subscription and only its
        // source stream and size change.
        changeSubscriptionStreamId(surfaceViewId, subscribeStream.id(),
                videoWidthHeightFrameRateBean, subscriptionVideoCallback, false, callback);
    }

    /**
     * 单例实例化订阅对象
     */
    public static VideoSubscribeUtil getInstance() {
        // The first check runs without the lock. The second check inside the lock keeps two
        // threads that both saw null from building two instances.
        if (videoSubscribeUtil == null) {
            synchronized (VideoSubscribeUtil.class) {
                if (videoSubscribeUtil == null) {
                    videoSubscribeUtil = new VideoSubscribeUtil();
                }
            }
        }
        return videoSubscribeUtil;
    }

    /**
     * Returns the first entry whose view id matches, or null for an empty id or no match. It holds
     * handlerCacheBeanList while scanning.
     */
    private SubscribePeerConnectCacheBean getSubscribePeerConnectCacheBean(String viewId) {
        SubscribePeerConnectCacheBean subscribePeerConnectCacheBean = null;
        if (subscribeCacheBeanList != null) {
            synchronized (handlerCacheBeanList) {
                for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean1 :
                        subscribeCacheBeanList) {
                    if (!TextUtils.isEmpty(viewId) && subscribePeerConnectCacheBean1 != null &&
                            viewId.equals(subscribePeerConnectCacheBean1.getSurfaceViewId())) {
                        subscribePeerConnectCacheBean = subscribePeerConnectCacheBean1;
                        break;
                    }
                }
            }
        }
        return subscribePeerConnectCacheBean;
    }

    /**
     * Scans without a lock and returns the subscription of the first entry for the view. That can
     * be null when the entry exists but nothing has been subscribed for it yet.
     */
    private Subscription getSubscriptionFromCache(String viewId) {
        if (subscribeCacheBeanList != null) {
            for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                    subscribeCacheBeanList) {
                if (!TextUtils.isEmpty(viewId) && subscribePeerConnectCacheBean != null &&
                        viewId.equals(subscribePeerConnectCacheBean.getSurfaceViewId())) {
                    return subscribePeerConnectCacheBean.getSubscription();
                }
            }
        }
        return null;
    }

    /**
     * Finds a subscription for the view: the cached one if there is one, else an entry of
     * subscribeList that no cache entry owns, compared by id. Example: subscribeList [A, B, C], a
     * cache entry owning A, and views {v1, v2, v3}. The unowned copy is [B, C]. B is given to the
     * view's entry and returned, while C is stopped and removed, leaving [A, B].
     */
    private Subscription getSubscriptionStreamPeerConnect(String viewId) {
        Subscription subscription = getSubscriptionFromCache(viewId);
        if (subscription == null) {
            synchronized (handlerSubscribeList) {
                if (surfaceViewList == null || subscribeList == null) {
                    return null;
                } else if (surfaceViewList.size() > subscribeList.size()) {
                    return null;
                }
                // Any exception while matching is printed and swallowed. The method then returns
                // whatever it had chosen, possibly null.
                try {
                    if (subscribeList.size() > 0) {
                        List<Subscription> subscriptions = new ArrayList<>(subscribeList);
                        for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                                subscribeCacheBeanList) {
                            Iterator<Subscription> subscriptionIterator = subscriptions.iterator();
                            while (subscriptionIterator.hasNext()) {
                                Subscription subscription1 = subscriptionIterator.next();
                                if (subscribePeerConnectCacheBean != null &&
                                        subscribePeerConnectCacheBean.getSubscription() != null
                                        && subscription1 != null && !TextUtils.isEmpty(subscription1.id)
                                        && subscription1.id.equals(subscribePeerConnectCacheBean.getSubscription().id)) {
                                    subscriptionIterator.remove();
                                }

                            }
                        }
                        if (subscriptions.size() > 0) {
                            // The first unowned subscription wins. If the view has no cache entry,
                            // updateSubscriptionFromCache stores nothing, yet the subscription is
                            // still returned.
                            subscription = subscriptions.get(0);
                            //存处理好的订阅对象到已订阅的缓存
                            updateSubscriptionFromCache(viewId, subscription);
                            //停止并移除其余没有被画布使用的订阅
                            Iterator<Subscription> it = subscribeList.iterator();
                            while (it.hasNext()) {
                                Subscription subscription1 = it.next();
                                for (Subscription subscription2 : subscriptions) {
                                    // The chosen subscription is skipped by id, so only the other
                                    // unowned ones are stopped. Removal goes through the iterator
                                    // so subscribeList can change while looping.
                                    if (subscription2 != null && subscription != null &&
                                            subscription1 != null && !TextUtils.isEmpty(subscription2.id)
                                            && !subscription2.id.equals(subscription.id)
                                            && subscription2.id.equals(subscription1.id)) {
                                        subscription1.stop();
                                        it.remove();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return subscription;
    }

    /**
     * Keeps only the first codec of the constraints. The view's cache entry stores it so
     * getSubscribeVideoCodecSize can count views per codec. Returns null when there are no
     * constraints or no codecs.
     */
    private VideoCodecParameters getVideoCodecName(SubscribeOptions.VideoSubscriptionConstraints videoSubscriptionConstraints) {
        if (videoSubscriptionConstraints != null && videoSubscriptionConstraints.getCodecs() != null && videoSubscriptionConstraints.getCodecs().size() > 0) {
            return videoSubscriptionConstraints.getCodecs().get(0);
        } else {
            return null;
        }
    }

    /**
     * 判断当前画布是否可以取订阅流，
     */
    private boolean isCanSubscriptionStream(RemoteStream subscribeStream, SubscriptionVideoCallback
            subscriptionVideoCallback) {
        // The room check runs only when a conference client exists; with no client the stream
        // checks alone decide. Every refusal calls onFailure, so the callback must not be null.
        if (ConferenceOperation.getInstance().getConferenceClient() != null && !ConferenceOperation.getInstance().getConferenceClient().isRoomConnect()) {
            LogUtils.debugInfo("当前手机与server端的连接已经断开");
            subscriptionVideoCallback.onFailure("当前手机与server端的连接已经断开");
            return false;
        }
        // subscriptionStream later builds its copy from getStreamJsonInfo, and a stream without
        // that info is refused here.
        if (subscribeStream == null || subscribeStream.getStreamJsonInfo() == null) {
            LogUtils.debugInfo("流是空的，订阅失败");
            subscriptionVideoCallback.onFailure("流是空的，订阅失败");
            return false;
        } else {
            // A stream is refused as audio-only only when its source info has audio but no video.
            // A stream with no source info at all passes.
            if (subscribeStream.getStreamSourceInfo() != null && subscribeStream.getStreamSourceInfo().videoSourceInfo
                    == null && subscribeStream.getStreamSourceInfo().audioSourceInfo != null) {
                LogUtils.debugInfo("音频流，不订阅");
                subscriptionVideoCallback.onFailure("音频流，不订阅");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * True when any entry for the view already holds a subscription; unlike the lookups above, it
     * scans every entry rather than stopping at the first match. The success handlers use it to
     * spot a duplicate subscribe.
     */
    private boolean isExistCacheSubscirbeSurfaceViewId(String surfaceViewId) {
        if (subscribeCacheBeanList != null) {
            for (SubscribePeerConnectCacheBean item : subscribeCacheBeanList) {
                if (!TextUtils.isEmpty(surfaceViewId) && item != null && surfaceViewId.equals(item.getSurfaceViewId())) {
                    if (item.getSubscription() != null) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * True as soon as an entry for the view exists, whether or not it holds a subscription yet.
     */
    private boolean isExistCacheSurfaceViewId(String surfaceViewId) {
        if (subscribeCacheBeanList != null) {
            for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                    subscribeCacheBeanList) {
                if (!TextUtils.isEmpty(surfaceViewId) && subscribePeerConnectCacheBean != null &&
                        surfaceViewId.equals(subscribePeerConnectCacheBean.getSurfaceViewId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 真正执行订阅的地方
     */
    private void subscriptionStream(final String surfaceViewId,
                                    RemoteStream originRemoteStream,
                                    VideoContants.RemoteVideoProfileType videoProfileType,
                                    final SubscriptionVideoCallback subscriptionVideoCallback,
                                    final MeetActionCallBack callback) {
        // The whole path runs inside one try. Any exception is printed and swallowed, and the
        // callback may then never be called.
        try {
            //记录画布id
            surfaceViewList.add(surfaceViewId);
            // The view id was recorded in the TreeSet before any check, so a refused subscribe
            // still counts the view. Adding the same id twice has no effect.
            if (!isCanSubscriptionStream(originRemoteStream, subscriptionVideoCallback)) {
                return;
            }
            // This runs before the trim below so that a spare subscription is adopted by this view
            // instead of being stopped as unused.
            final Subscription subscription = getSubscriptionStreamPeerConnect(surfaceViewId);
            // Example: four subscriptions and three views trigger unpublishNoUsePeerconnect. It
            // stops every subscription that no cache entry owns, not just one surplus.
            if (!(surfaceViewList == null || subscribeList == null)) {
                //peerConnect连接的流不能超过界面的数量
                if (subscribeList.size() > surfaceViewList.size()) {
                    LogUtils.debugInfo("peerconnect的连接数不能超过画布的数量");
                    unpublishNoUsePeerconnect();
                }
            }
            // The client's unused peer connections are released on every attempt that passes the
            // checks, whether or not a subscription is reused below.
            if (ConferenceOperation.getInstance().getConferenceClient() != null) {
                //释放没有用到的peerconnect
                ConferenceOperation.getInstance().getConferenceClient().releaseNoUsePc();
            }

            // An ended subscription is not reused, so the code falls through to a fresh subscribe.
            if (subscription != null && !subscription.isEnded()) {
                //该画布已经有订阅了，直接通过apply切换流和分辨率
                dealChangePeerConnectStream(surfaceViewId, originRemoteStream, videoProfileType, subscriptionVideoCallback, callback);
                return;
            }

            // Computed once and captured by the callbacks below, which use it again for the
            // profile type and for the retry.
            VideoWidthHeightFrameRateBean videoWidthHeightFrameRateBean =
                    ResolutionUtil.getRemoteStreamWidthAndHeight(surfaceViewId, originRemoteStream, videoProfileType);
            int realWidth = videoWidthHeightFrameRateBean.getRealWidth();
            int realHeight = videoWidthHeightFrameRateBean.getRealHeight();
            if (subscriptionVideoCallback != null) {
                subscriptionVideoCallback.updateVideoSize(realWidth, realHeight);
            }
            SubscribeOptions.VideoSubscriptionConstraints videoSubscriptionConstraints;
            // A zero width or height selects the default constraints with no size. Otherwise the
            // real size, frame rate and bitrate shape them, while the log line prints the computed
            // width and height.
            if (videoWidthHeightFrameRateBean.getWidth() != 0 && videoWidthHeightFrameRateBean.getHeight() != 0) {
                int rate = videoWidthHeightFrameRateBean.getFramerate();
                double bitrate = videoWidthHeightFrameRateBean.getBitrate();
                videoSubscriptionConstraints = VideoSubscriptionConstraintUtil.getVideoSubscriptionConstraints(videoWidthHeightFrameRateBean.getRealWidth(), videoWidthHeightFrameRateBean.getRealHeight(),
                        rate, bitrate);
                LogUtils.debugInfo("计算了的分辨率width:" + videoWidthHeightFrameRateBean.getWidth() + ",height:" +
                        videoWidthHeightFrameRateBean.getHeight() + ",rate:" + rate + ",bitrate:" + bitrate);
            } else {
                LogUtils.debugInfo("订阅了原始分辨率");
                videoSubscriptionConstraints = VideoSubscriptionConstraintUtil.getVideoSubscriptionConstraints();
            }
            SubscribeOptions subscribeOptions = SubscribeOptions.builder(false, true)
                    .setVideoOption(videoSubscriptionConstraints)
                    .build();
            LogUtils.debugInfo("开始订阅-----------------------------------------》,当前订阅的流id:" + originRemoteStream.id() + ",当前的surfaceview：" + surfaceViewId);
            // The entry must exist before subscribe returns, because the success handler only
            // fills an existing entry through updateVideoProfileFromCache and never creates one.
            // An entry that already exists keeps its old codec.
            if (!isExistCacheSurfaceViewId(surfaceViewId)) {
                subscribeCacheBeanList.add(new SubscribePeerConnectCacheBean(surfaceViewId, getVideoCodecName(videoSubscriptionConstraints)));
            }
            //用originRemoteStream的流信息重新构造一个RemoteStream对象，再进行订阅
            final RemoteStream subscribeStream = new RemoteStream(UUID.randomUUID().toString(), originRemoteStream.getStreamJsonInfo());
            // The subscribed object is a copy holding the original's JSON info under a random UUID
            // id, and the original id goes along as the third argument. The copy is what later
            // lands in the cache entry and in the retry, so cached streams carry the random id.
            ConferenceOperation.getInstance().getConferenceClient().subscribe(subscribeStream, subscribeOptions, originRemoteStream.id(), new ActionCallback<Subscription>() {
                @Override
                public void onSuccess(final Subscription subscription) {
                    LogUtils.debugInfo("订阅成功--------------》");
                    if (subscription != null) {
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a pool thread under lockSubscribeStream, so the
                                // duplicate check and the add below do not interleave with another
                                // handler or a new subscribeVideoStream call.
                                synchronized (lockSubscribeStream) {
                                    try {
                                        // If a subscription reached this view in the meantime, the
                                        // new one is a duplicate. It is stopped and never added to
                                        // subscribeList.
                                        if (!isExistCacheSubscirbeSurfaceViewId(surfaceViewId)) {
                                            subscribeList.add(subscription);
                                            // The view's entry receives the copy stream, the
                                            // subscription and a profile type. When the caller
                                            // gave no type, one is derived from the computed size.
                                            // No end observer is attached on this path.
                                            updateVideoProfileFromCache(surfaceViewId, subscribeStream, subscription,
                                                    videoProfileType == null ? RemoteVideoProfileTypeUtil.getRemoteVideoProfileType(videoWidthHeightFrameRateBean) : videoProfileType);
                                            LogUtils.debugInfo("subscription " + "监听陈宫");
                                            // true marks a newly created subscription, unlike the
                                            // false passed on the reuse path.
                                            subscriptionVideoCallback.onSuccess(realWidth, realHeight, true);
                                        } else {
                                            //表示已经存在订阅了，重复订阅，释放掉
                                            LogUtils.debugInfo("----------------已经存在订阅了，重复订阅，释放掉-------------------");
                                            subscription.stop();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }, "KTY_VIDEO");

                    } else {
                        // A success callback with a null subscription fails at once, with no
                        // retry.
                        subscriptionVideoCallback.onFailure("订阅失败");
                    }


                }

                @Override
                public void onFailure(final KtyError ktyError) {
                    // Any subscribe failure leads to one more attempt with the same copy stream
                    // and computed size, run under lockSubscribeStream.
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (lockSubscribeStream) {
                                LogUtils.debugInfo("subscription " + "监听失败" + ktyError.errorMessage);
                                LogUtils.debugInfo("subscription " + "监听失败---尝试第二次监听");
                                subscriptionStreamByTwice(surfaceViewId, subscribeStream, originRemoteStream.id(),
                                        videoWidthHeightFrameRateBean, subscriptionVideoCallback);
                            }
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops the view's subscription and drops it by id from two places. Every cache entry holding
     * that id is removed, including entries of other views that share it, and it is also removed
     * from subscribeList. A view whose entry has no subscription is left untouched, and once
     * release has nulled subscribeList nothing happens.
     */
    private void unSubscriptionStream(String surfaceViewId) {
        //从缓存中获取
        try {
            if (subscribeList == null) return;
            synchronized (handlerCacheBeanList) {
                Subscription subscription = getSubscriptionFromCache(surfaceViewId);
                if (subscription != null) {
                    subscription.stop();
                    LogUtils.debugInfo("取消订阅---》viewId:" + surfaceViewId);
                    // Whole entries are removed, so the view's codec, profile type and stream go
                    // too; a later subscribe creates the entry again.
                    Iterator<SubscribePeerConnectCacheBean> it = subscribeCacheBeanList.iterator();
                    while (it.hasNext()) {
                        SubscribePeerConnectCacheBean subscribePeerConnectCacheBean = it.next();
                        if (subscribePeerConnectCacheBean != null && subscribePeerConnectCacheBean.getSubscription() != null
                                && !TextUtils.isEmpty(subscription.id) && subscription.id.equals(subscribePeerConnectCacheBean.getSubscription().id)) {
                            it.remove();//使用迭代器的删除方法删除
                        }
                    }
                    Iterator<Subscription> ittwo = subscribeList.iterator();
                    Subscription subscription1;
                    while (ittwo.hasNext()) {
                        subscription1 = ittwo.next();
                        if (!TextUtils.isEmpty(subscription.id) && subscription1 != null &&
                                subscription.id.equals(subscription1.id)) {
                            ittwo.remove();//使用迭代器的删除方法删除
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This stops every subscription that no cache entry owns. It first filters owned ones out of a
     * copy of subscribeList, so they are never stopped. Then it stops whatever remains and removes
     * it from subscribeList, which leaves subscribeList holding only owned subscriptions.
     */
    private void unpublishNoUsePeerconnect() {
        try {
            synchronized (handlerSubscribeList) {
                // With an empty subscribeList there is nothing to compare and nothing is stopped.
                if (subscribeList.size() > 0) {
                    List<Subscription> subscriptions = new ArrayList<>(subscribeList);
                    for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                            subscribeCacheBeanList) {
                        Iterator<Subscription> ittwo = subscriptions.iterator();
                        Subscription subscription1;
                        while (ittwo.hasNext()) {
                            subscription1 = ittwo.next();
                            if (subscribePeerConnectCacheBean != null &&
                                    subscribePeerConnectCacheBean.getSubscription() != null
                                    && subscription1 != null && !TextUtils.isEmpty(subscription1.id)
                                    && subscription1.id.equals(subscribePeerConnectCacheBean.getSubscription().id)) {
                                ittwo.remove();//使用迭代器的删除方法删除
                            }
                        }
                    }
                    //取消订阅所有没有用到的peerconnect流
                    if (subscriptions.size() > 0) {
                        Iterator<Subscription> ittwo = subscriptions.iterator();
                        Subscription subscription1;
                        while (ittwo.hasNext()) {
                            subscription1 = ittwo.next();
                            subscription1.stop();
                            // The copy holds the same objects as subscribeList, so each stopped
                            // subscription is removed by the very object taken from the copy.
                            subscribeList.remove(subscription1);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other update helpers, this does not stop at the first match, so every entry for
     * the view gets the subscription. With no entry for the view, nothing is stored.
     */
    private void updateSubscriptionFromCache(String surfaceViewId, Subscription subscription) {
        if (subscribeCacheBeanList != null) {
            synchronized (handlerCacheBeanList) {
                for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                        subscribeCacheBeanList) {
                    if (!TextUtils.isEmpty(surfaceViewId) && subscribePeerConnectCacheBean != null &&
                            surfaceViewId.equals(subscribePeerConnectCacheBean.getSurfaceViewId())) {
                        subscribePeerConnectCacheBean.setSubscription(subscription);
                    }
                }
            }
        }
    }

    /**
     * Writes the type into the first entry for the view. null is allowed, and muteSubscription
     * uses it to clear the type.
     */
    private void updateVideoProfileFromCache(String surfaceViewId, VideoContants.RemoteVideoProfileType remoteVideoProfileType) {
        if (subscribeCacheBeanList != null) {
            synchronized (handlerCacheBeanList) {
                for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                        subscribeCacheBeanList) {
                    if (!TextUtils.isEmpty(surfaceViewId) && subscribePeerConnectCacheBean != null &&
                            surfaceViewId.equals(subscribePeerConnectCacheBean.getSurfaceViewId())) {
                        subscribePeerConnectCacheBean.setRemoteVideoProfileType(remoteVideoProfileType);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Appended without a lock or duplicate check. If two renderers share a view id,
     * getVideoRenderByViewId returns the one added first.
     */
    public void addVideoRender(BaseVideoRender baseVideoRender) {
        try {
            if (videoRenderList != null) {
                videoRenderList.add(baseVideoRender);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties all four collections but keeps them usable, unlike release, which also nulls two of
     * them. No subscription is stopped here.
     */
    public void clearList() {
        try {
            if (subscribeList != null) {
                subscribeList.clear();
            }
            if (surfaceViewList != null) {
                surfaceViewList.clear();
            }
            if (subscribeCacheBeanList != null) {
                subscribeCacheBeanList.clear();
            }
            if (videoRenderList != null) {
                videoRenderList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * streamId is compared against subscription ids, the same ids getPeerIdByViewId returns. If
     * PeerConnectUtil wants a new peer connection, or AccessNodeUtil does not see an ICE failure
     * in info, the view's renderer handles the error. Otherwise the cached subscription with that
     * id has its peer connection restarted.
     */
    public void dealOnPeerConnectIceError(String streamId, int status, String info) {
        try {
            if (PeerConnectUtil.isNeedCreateNewPc(streamId) || !AccessNodeUtil.isIceFailed(info)) {
                // An unknown id maps to an empty view id. getVideoRenderByViewId skips renderers
                // with an empty id, so that case ends in the log line below.
                BaseVideoRender baseVideoRender = getVideoRenderByViewId(getViewIdByPeerId(streamId));
                if (baseVideoRender != null) {
                    baseVideoRender.dealAccessNodeError();
                } else {
                    LogUtils.debugInfo("没找到这个流的画布");
                }
            } else if (ConferenceOperation.getInstance().getConferenceClient() != null &&
                    subscribeCacheBeanList != null) {
                for (final SubscribePeerConnectCacheBean subscribePeerConnectCacheBean : subscribeCacheBeanList) {
                    // The break limits a call to one restart even if several entries share this
                    // id.
                    if (subscribePeerConnectCacheBean.getSubscription() != null
                            && !TextUtils.isEmpty(subscribePeerConnectCacheBean.getSubscription().id) && !TextUtils.isEmpty(streamId)
                            && streamId.equals(subscribePeerConnectCacheBean.getSubscription().id)) {
                        LogUtils.debugInfo("执行了恢复远端流5555555555");
                        PeerConnectUtil.dealPeerConnectRestart(streamId);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the view id to its subscription id and asks the client for the peer connection under
     * that id. Returns null with no client, no subscription for the view, or any exception.
     */
    public ConferencePeerConnectionChannel getPeerConnectionChannel(String surfaceViewId) {
        try {
            if (ConferenceOperation.getInstance().getConferenceClient() != null) {
                String peerId = getPeerIdByViewId(surfaceViewId);
                if (!TextUtils.isEmpty(peerId)) {
                    return ConferenceOperation.getInstance().getConferenceClient().getPeerConnectionById(peerId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 该画布的peerconnect被多少个画布引用
     */
    public int getPeerConectRefCount(String viewId) {
        String peerId = getPeerIdByViewId(viewId);
        int count = 0;
        if (!TextUtils.isEmpty(peerId) && subscribeCacheBeanList != null) {
            for (SubscribePeerConnectCacheBean item : subscribeCacheBeanList) {
                if (item != null && item.getSubscription() != null && peerId.equals(item.getSubscription().id)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns an empty string, never null, when there is no match or the first matching entry has
     * no subscription. The break keeps later entries for the same view from being checked.
     */
    public String getPeerIdByViewId(String viewId) {
        try {
            if (subscribeCacheBeanList != null) {
                for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                        subscribeCacheBeanList) {
                    if (subscribePeerConnectCacheBean != null && !TextUtils.isEmpty(viewId)
                            && viewId.equals(subscribePeerConnectCacheBean.getSurfaceViewId())) {
                        if (subscribePeerConnectCacheBean.getSubscription() != null) {
                            return subscribePeerConnectCacheBean.getSubscription().id;
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the stream stored in the view's first entry. For subscriptions made through
     * subscriptionStream this is the random-id copy, not the stream the caller passed. Behaves the
     * same as getSubscriptionRemoteStreamBySurfaceViewId.
     */
    public RemoteStream getRemoteStreamFromCache(String viewId) {
        if (subscribeCacheBeanList != null) {
            for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                    subscribeCacheBeanList) {
                if (!TextUtils.isEmpty(viewId) && subscribePeerConnectCacheBean != null &&
                        viewId.equals(subscribePeerConnectCacheBean.getSurfaceViewId())) {
                    return subscribePeerConnectCacheBean.getRemoteStream();
                }
            }
        }

        return null;
    }

    /**
     * The match calls equals on the entry's id, so a null viewId finds nothing, and entries with
     * an empty id are skipped.
     */
    public Subscription getSubscribeByViewId(String viewId) {
        try {
            if (subscribeCacheBeanList != null) {
                for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                        subscribeCacheBeanList) {
                    if (subscribePeerConnectCacheBean != null && !TextUtils.isEmpty(subscribePeerConnectCacheBean.getSurfaceViewId())
                            && subscribePeerConnectCacheBean.getSurfaceViewId().equals(viewId)) {
                        return subscribePeerConnectCacheBean.getSubscription();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the live list itself, so callers see later changes, and any change they make alters
     * this object's state.
     */
    public List<SubscribePeerConnectCacheBean> getSubscribeCacheBeanList() {
        return subscribeCacheBeanList;
    }

    /**
     * Also the live list, and null after release.
     */
    public List<Subscription> getSubscribeList() {
        return subscribeList;
    }

    /**
     * When no entry matches, a new entry for the view is appended without a lock, but this call
     * still returns null. A second call for the same view then returns that new entry.
     */
    public SubscribePeerConnectCacheBean getSubscribePeerConnectCacheBeanByViewId(String viewId) {
        SubscribePeerConnectCacheBean subscribePeerConnectCacheBeanTemp = null;
        try {
            if (subscribeCacheBeanList != null) {
                for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                        subscribeCacheBeanList) {
                    if (subscribePeerConnectCacheBean != null && !TextUtils.isEmpty(subscribePeerConnectCacheBean.getSurfaceViewId()) &&
                            subscribePeerConnectCacheBean.getSurfaceViewId().equals(viewId)) {
                        subscribePeerConnectCacheBeanTemp = subscribePeerConnectCacheBean;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subscribePeerConnectCacheBeanTemp == null) {
            subscribeCacheBeanList.add(new SubscribePeerConnectCacheBean(viewId));
        }
        return subscribePeerConnectCacheBeanTemp;
    }

    /**
     * 统计缓存中使用指定视频编码格式的订阅数量
     */
    public int getSubscribeVideoCodecSize(MediaCodecs.VideoCodec videoCodec) {
        int num = 0;
        try {
            if (subscribeCacheBeanList != null) {
                synchronized (handlerCacheBeanList) {
                    for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                            subscribeCacheBeanList) {
                        if (subscribePeerConnectCacheBean != null && subscribePeerConnectCacheBean.getVideoCodecParameter() != null &&
                                subscribePeerConnectCacheBean.getVideoCodecParameter().name != null &&
                                !TextUtils.isEmpty(subscribePeerConnectCacheBean.getVideoCodecParameter().name.name()) &&
                                videoCodec != null &&
                                subscribePeerConnectCacheBean.getVideoCodecParameter().name.name().equals(videoCodec.name())) {
                            num++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    public RemoteStream getSubscriptionRemoteStreamBySurfaceViewId(String surfaceViewId) {
        if (subscribeCacheBeanList != null) {
            for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean : subscribeCacheBeanList) {
                if (!TextUtils.isEmpty(surfaceViewId) && subscribePeerConnectCacheBean != null &&
                        surfaceViewId.equals(subscribePeerConnectCacheBean.getSurfaceViewId())) {
                    return subscribePeerConnectCacheBean.getRemoteStream();
                }
            }
        }
        return null;
    }

    /**
     * Returns the first stream known to the client that RemoteStreamUtil reports as video and not
     * yet subscribed, or null. Exceptions are swallowed and also yield null.
     */
    public RemoteStream getUnSubscribeVideoStream() {
        try {
            for (RemoteStream remoteStream : RemoteStreamUtil.getConferenceClientStreams()) {
                if (remoteStream != null && !RemoteStreamUtil.isSubscribedRemoteStream(remoteStream) &&
                        RemoteStreamUtil.isVideoStream(remoteStream)) {
                    LogUtils.debugInfo("这个是没有订阅过的流");
                    return remoteStream;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the first renderer whose non-empty view id equals viewId. A null, empty or unknown
     * id gives null.
     */
    public BaseVideoRender getVideoRenderByViewId(String viewId) {
        try {
            if (videoRenderList != null) {
                for (BaseVideoRender item : videoRenderList) {
                    if (item != null && !TextUtils.isEmpty(item.getViewId()) && item.getViewId().equals(viewId)) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverse of getPeerIdByViewId: returns the view of the first entry holding a subscription
     * with this id, or an empty string.
     */
    public String getViewIdByPeerId(String id) {
        try {
            if (subscribeCacheBeanList != null) {
                for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                        subscribeCacheBeanList) {
                    if (subscribePeerConnectCacheBean != null && subscribePeerConnectCacheBean.getSubscription() != null &&
                            !TextUtils.isEmpty(subscribePeerConnectCacheBean.getSubscription().id) && subscribePeerConnectCacheBean.getSubscription().id.equals(id)) {
                        return subscribePeerConnectCacheBean.getSurfaceViewId();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * False outright when either CompanyUtil check holds. Otherwise true as soon as any entry with
     * a subscription is tagged H1080P or H720P, whatever its view.
     */
    public boolean isExist1080Or720PVideoPc() {
        if (CompanyUtil.isLeiNiao() || CompanyUtil.isTv()) {
            return false;
        }
        if (subscribeCacheBeanList != null) {
            for (SubscribePeerConnectCacheBean item : subscribeCacheBeanList) {
                if (item != null && item.getSubscription() != null && (item.getRemoteVideoProfileType() ==
                        VideoContants.RemoteVideoProfileType.H1080P || item.getRemoteVideoProfileType() == VideoContants.RemoteVideoProfileType.H720P)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the mute state of the view's cached subscription. A view with no entry or no
     * subscription reports false.
     */
    public boolean isMuteVideo(String surfaceViewId) {
        SubscribePeerConnectCacheBean subscribePeerConnectCacheBean = getSubscribePeerConnectCacheBean(surfaceViewId);
        if (subscribePeerConnectCacheBean != null && subscribePeerConnectCacheBean.getSubscription() != null) {
            return subscribePeerConnectCacheBean.getSubscription().isMuteVideo();
        } else {
            return false;
        }
    }

    /**
     * Same test as isExist1080Or720PVideoPc, but only entries of the given view count.
     */
    public boolean isThisView1080Or720PVideoPc(String surfaceViewId) {
        if (CompanyUtil.isLeiNiao() || CompanyUtil.isTv()) {
            return false;
        }
        if (subscribeCacheBeanList != null) {
            for (SubscribePeerConnectCacheBean item : subscribeCacheBeanList) {
                if (item != null && item.getSubscription() != null && (item.getRemoteVideoProfileType() ==
                        VideoContants.RemoteVideoProfileType.H1080P || item.getRemoteVideoProfileType() == VideoContants.RemoteVideoProfileType.H720P)) {
                    if (!TextUtils.isEmpty(surfaceViewId) && surfaceViewId.equals(item.getSurfaceViewId())) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * 暂停该画布订阅的视频，并清空缓存中的分辨率类型
     */
    public void muteSubscription(String surfaceViewId) {
        // Mute is asynchronous and its result is only logged. The profile type is cleared even
        // when the view has no subscription, so the next switch derives it again.
        SubscribePeerConnectCacheBean subscribePeerConnectCacheBeanTemp = getSubscribePeerConnectCacheBean(surfaceViewId);
        if (subscribePeerConnectCacheBeanTemp != null && subscribePeerConnectCacheBeanTemp.getSubscription() != null) {
            subscribePeerConnectCacheBeanTemp.getSubscription().mute(MediaConstraints.TrackKind.VIDEO, new
                    ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            LogUtils.debugInfo("muteSubscription" + "当前的view:" + surfaceViewId + "成功mute了Subscription");
                        }

                        @Override
                        public void onFailure(KtyError error) {
                            LogUtils.debugInfo("muteSubscription" + "当前的view:" + surfaceViewId + "失败mute了Subscription：" + error.errorMessage);
                        }
                    });
        }
        updateVideoProfileFromCache(surfaceViewId, null);
    }

    /**
     * Only references are dropped; stop() is not called here, and the cache and renderer lists
     * stay as empty lists. unSubscriptionAllStream returns early once subscribeList is null, so it
     * can stop subscriptions only before release.
     */
    public void release() {
        clearList();
        surfaceViewList = null;
        subscribeList = null;
        videoSubscribeUtil = null;
    }

    /**
     * Removes every renderer with this view id, not only the first.
     */
    public void removeVideoRenderer(String surfaceViewId) {
        try {
            if (videoRenderList != null) {
                synchronized (handlerVideoRendererList) {
                    Iterator<BaseVideoRender> it = videoRenderList.iterator();
                    while (it.hasNext()) {
                        BaseVideoRender item = it.next();
                        if (!TextUtils.isEmpty(surfaceViewId) && item != null && surfaceViewId.equals(item.getViewId())) {
                            LogUtils.debugInfo("移除缓存的videoRenderer");
                            it.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据订阅的流来处理重启
     */
    public void restartPeerConnectionChannel() {
        try {
            if (ConferenceOperation.getInstance().getConferenceClient() != null &&
                    subscribeCacheBeanList != null) {
                for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                        subscribeCacheBeanList) {
                    if (subscribePeerConnectCacheBean.getSubscription() != null &&
                            !TextUtils.isEmpty(subscribePeerConnectCacheBean.getSubscription().id)) {
                        LogUtils.debugInfo("执行了恢复远端流5555555555");
                        PeerConnectUtil.dealPeerConnectRestart(subscribePeerConnectCacheBean.getSubscription().id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the previous callback; observers added earlier read the new one when they fire.
     */
    public void setSubscriptionObserverCallback(SubscriptionObserverCallback subscriptionObserverCallback) {
        this.subscriptionObserverCallback = subscriptionObserverCallback;
    }

    /**
     * 订阅单路视频
     *
     * @param viewId                    surfaceViewId
     * @param originRemoteStream        RemoteStream
     * @param subscriptionVideoCallback SubscriptionVideoCallback
     */
    public void subscribeVideoStream(final String viewId, RemoteStream originRemoteStream, final SubscriptionVideoCallback
            subscriptionVideoCallback) {
        // The caller's thread waits here while another subscribe holds the lock. No profile type
        // and no MeetActionCallBack are passed on, so a "does not exist" apply error gives the
        // renderer a null callback.
        synchronized (lockSubscribeStream) {
            subscriptionStream(viewId, originRemoteStream, null, subscriptionVideoCallback, null);
        }
    }

    /**
     * Subscribes the given stream object itself, with default constraints and no stream id, and
     * never reuses or switches an existing subscription. Only its success handler takes
     * lockSubscribeStream. Failures are reported once, with no retry.
     */
    public void subscriptSingleStream(final String viewId, final RemoteStream singleStream, final
    SubscriptionVideoCallback subscriptionVideoCallback) {
        try {
            surfaceViewList.add(viewId);
            if (ConferenceOperation.getInstance().getConferenceClient() != null && !ConferenceOperation.getInstance().getConferenceClient().isRoomConnect()) {
                LogUtils.debugInfo("当前手机与server端的连接已经断开");
                // A disconnected room is reported with an empty message.
                subscriptionVideoCallback.onFailure("");
                return;
            }
            if (singleStream == null) {
                LogUtils.debugInfo("流是空的，订阅失败");
                subscriptionVideoCallback.onFailure("流是空的，订阅失败");
                return;
            } else if (singleStream.getStreamSourceInfo() != null && singleStream.getStreamSourceInfo().videoSourceInfo
                    == null && singleStream.getStreamSourceInfo().audioSourceInfo != null) {
                LogUtils.debugInfo("音频流，不订阅");
                // An audio-only stream returns here without calling the callback, unlike
                // subscriptionStream, which reports it.
                return;
            }
            // Same trim as in subscriptionStream, but no spare subscription was adopted first, so
            // every unowned subscription is stopped.
            if (!(surfaceViewList == null || subscribeList == null)) {
                //peerConnect连接的流不能超过界面的数量
                if (subscribeList.size() > surfaceViewList.size()) {
                    LogUtils.debugInfo("peerconnect的连接数不能超过画布的数量");
                    unpublishNoUsePeerconnect();
                }
            }
            SubscribeOptions.VideoSubscriptionConstraints videoSubscriptionConstraints = VideoSubscriptionConstraintUtil.getVideoSubscriptionConstraints();
            SubscribeOptions subscribeOptions = SubscribeOptions.builder(false, true)
                    .setVideoOption(videoSubscriptionConstraints)
                    .build();
            LogUtils.debugInfo("开始订阅single流-----------------------------------------》,当前订阅的流id:" + singleStream.id() + ",当前的surfaceview：" + viewId);
            ConferenceOperation.getInstance().getConferenceClient().subscribe(singleStream, subscribeOptions, new ActionCallback<Subscription>() {
                @Override
                public void onSuccess(final Subscription subscription) {
                    if (subscription != null) {
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Serialized with the handlers of subscriptionStream, so their
                                // checks and adds happen one at a time.
                                synchronized (lockSubscribeStream) {
                                    // Like the other paths, a view that already holds a
                                    // subscription keeps it and the new one is stopped. An entry
                                    // without a subscription is filled in.
                                    if (!isExistCacheSubscirbeSurfaceViewId(viewId)) {
                                        subscribeList.add(subscription);
                                        if (isExistCacheSurfaceViewId(viewId)) {
                                            // The existing entry gets the stream, the subscription
                                            // and a null profile type, so isExist1080Or720PVideoPc
                                            // does not count this view.
                                            updateVideoProfileFromCache(viewId, singleStream, subscription, null);
                                        } else {
                                            subscribeCacheBeanList.add(new SubscribePeerConnectCacheBean(viewId, singleStream,
                                                    subscription));
                                        }
                                        LogUtils.debugInfo("subscription " + "监听陈宫");
                                        // Reports 0 by 0 because this path computes no size.
                                        subscriptionVideoCallback.onSuccess(0, 0, true);
                                    } else {
                                        subscription.stop();
                                    }
                                }
                            }
                        }, "KTY_VIDEO");

                    } else {
                        subscriptionVideoCallback.onFailure("订阅失败");
                    }
                }

                @Override
                public void onFailure(final KtyError ktyError) {
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debugInfo("subscription " + "监听失败" + ktyError.errorMessage);
                            // The SDK's error text is passed on unchanged, with no retry.
                            subscriptionVideoCallback.onFailure(ktyError.errorMessage);
                        }
                    }, "KTY_VIDEO");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按分辨率类型订阅单路视频
     */
    public void subscriptSingleStream(String viewId, RemoteStream singleStream, VideoContants.RemoteVideoProfileType
            videoProfileType, SubscriptionVideoCallback subscriptionVideoCallback) {
        // Delegates to the locked subscribeVideoStream overload. Unlike the three-argument
        // subscriptSingleStream, this path computes a size and can reuse the view's subscription.
        subscribeVideoStream(viewId, singleStream, videoProfileType, subscriptionVideoCallback);
    }

    /**
     * profile为RemoteVideoProfileType.getValue()，其它值（如"baseline"）不指定分辨率类型
     */
    public void subscriptSingleStream(String viewId, RemoteStream singleStream, String profile,
                                      SubscriptionVideoCallback subscriptionVideoCallback) {
        // An unmatched profile leaves the type null, and subscriptionStream then derives it from
        // the size. There is no break, so the last matching constant wins.
        VideoContants.RemoteVideoProfileType videoProfileType = null;
        for (VideoContants.RemoteVideoProfileType item : VideoContants.RemoteVideoProfileType.values()) {
            if (item.getValue().equals(profile)) {
                videoProfileType = item;
            }
        }
        subscriptSingleStream(viewId, singleStream, videoProfileType, subscriptionVideoCallback);
    }

    /**
     * Second and final subscribe attempt, using default constraints with no size. It is public;
     * when reached from subscriptionStream it runs on a pool thread that already holds
     * lockSubscribeStream. A stream with no source info or no video info is refused as audio.
     */
    public void subscriptionStreamByTwice(String surfaceViewId, RemoteStream subscribeStream, String streamId,
                                          VideoWidthHeightFrameRateBean videoWidthHeightFrameRateBean,
                                          SubscriptionVideoCallback subscriptionVideoCallback) {
        try {
            //只有带视频源的流才进行第二次订阅
            if (subscribeStream != null && subscribeStream.getStreamSourceInfo() != null
                    && subscribeStream.getStreamSourceInfo().videoSourceInfo != null) {
                SubscribeOptions.VideoSubscriptionConstraints videoSubscriptionConstraints = VideoSubscriptionConstraintUtil
                        .getVideoSubscriptionConstraints();
                SubscribeOptions subscribeOptions = SubscribeOptions.builder(false, true)
                        .setVideoOption(videoSubscriptionConstraints)
                        .build();
                LogUtils.debugInfo("开始第二次订阅-----------------------------------------》,当前订阅的流id:" + streamId + ",当前的surfaceview：" + surfaceViewId);
                // As in subscriptionStream, the entry is created before subscribing, here with the
                // default constraints' codec; an existing entry keeps its codec.
                if (!isExistCacheSurfaceViewId(surfaceViewId)) {
                    subscribeCacheBeanList.add(new SubscribePeerConnectCacheBean(surfaceViewId, getVideoCodecName(videoSubscriptionConstraints)));
                }
                ConferenceOperation.getInstance().getConferenceClient().subscribe(subscribeStream, subscribeOptions, streamId, new ActionCallback<Subscription>() {
                    @Override
                    public void onSuccess(final Subscription subscription) {
                        if (subscription != null) {
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {

                                    synchronized (lockSubscribeStream) {
                                        // If the view still has no subscription, this one is
                                        // recorded with a profile type derived from the computed
                                        // size, whatever the caller asked for. An end observer is
                                        // attached, and the stream's own width and height are
                                        // reported.
                                        if (!isExistCacheSubscirbeSurfaceViewId(surfaceViewId)) {
                                            subscribeList.add(subscription);
                                            updateVideoProfileFromCache(surfaceViewId, subscribeStream,
                                                    subscription, RemoteVideoProfileTypeUtil.getRemoteVideoProfileType(videoWidthHeightFrameRateBean));
                                            addSubscriptionObserver(subscription, subscribeStream);
                                            subscriptionVideoCallback.onSuccess(RemoteStreamUtil.getRemoteStreamWidth(subscribeStream),
                                                    RemoteStreamUtil.getRemoteStreamHeight(subscribeStream), true);
                                        } else {
                                            LogUtils.debugInfo("----------------已经存在订阅了，重复订阅，释放掉后直接apply-------------------");
                                            // Otherwise the view's old subscription is stopped and
                                            // replaced in the cache by the new one.
                                            // changeSubscriptionStreamId then applies the computed
                                            // size to the new subscription, with no
                                            // MeetActionCallBack.
                                            Subscription oldSubscription = getSubscriptionFromCache(surfaceViewId);
                                            if (oldSubscription != null) {
                                                oldSubscription.stop();
                                            }
                                            updateVideoProfileFromCache(surfaceViewId, subscribeStream,
                                                    subscription, RemoteVideoProfileTypeUtil.getRemoteVideoProfileType(videoWidthHeightFrameRateBean));
                                            changeSubscriptionStreamId(surfaceViewId, streamId, videoWidthHeightFrameRateBean, subscriptionVideoCallback
                                                    , false, null);
                                        }
                                    }

                                }
                            }, "KTY_VIDEO");

                        } else {
                            subscriptionVideoCallback.onFailure("订阅失败");
                        }
                    }

                    @Override
                    public void onFailure(final KtyError ktyError) {
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Clears the stored codec so getSubscribeVideoCodecSize stops
                                // counting a view that got no subscription; the entry itself
                                // stays.
                                clearVideoCodecFromCache(surfaceViewId);
                                LogUtils.debugInfo("subscription " + "尝试监听第二次---》监听失败" + ktyError.errorMessage);
                                subscriptionVideoCallback.onFailure(ktyError.errorMessage);
                            }
                        }, "KTY_VIDEO");
                    }
                });
            } else {
                subscriptionVideoCallback.onFailure("音频流，不订阅");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unSubscriptionAllStream() {
        try {
            // Stops every subscription that has an id but removes nothing, so subscribeList and
            // the cache keep the stopped objects until clearList or release. Nothing happens
            // without a conference client or after release.
            if (ConferenceOperation.getInstance().getConferenceClient() != null && subscribeList != null) {
                LogUtils.debugInfo("取消订阅所有的流");
                synchronized (handlerSubscribeList) {
                    for (Subscription subscription : subscribeList) {
                        if (subscription != null && !TextUtils.isEmpty(subscription.id)) {
                            subscription.stop();
                            LogUtils.debugInfo("--------------------------》取消订阅成功3");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止并移除所有没有画布使用的订阅
     */
    public void removeAllSubscription() {
        // Subscriptions held by a cache entry keep running. unSubscriptionAllStream stops all of
        // them.
        unpublishNoUsePeerconnect();
    }

    /**
     * 恢复该画布订阅的视频
     */
    public void unmuteSubscription(String surfaceViewId) {
        // The profile type cleared by muteSubscription is not restored here, and the unmute result
        // is only logged.
        Subscription subscription = getSubscriptionFromCache(surfaceViewId);
        if (subscription != null) {
            subscription.unmute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    LogUtils.debugInfo("unmuteSubscription" + "当前的view:" + surfaceViewId + "成功unmute了Subscription");
                }

                @Override
                public void onFailure(KtyError error) {
                    LogUtils.debugInfo("unmuteSubscription" + "当前的view:" + surfaceViewId + "失败unmute了Subscription：" + error.errorMessage);
                }
            });
        }
    }

    public void unsubscribeVideoStream(final String surfaceViewId, final RemoteStream originRemoteStream) {
        // Acts only when a stream is given; the stream plays no other part, and the view id alone
        // selects what is stopped.
        if (originRemoteStream != null) {
            unSubscriptionStream(surfaceViewId);
        }

    }

    /**
     * 用新的缓存信息更新该画布的缓存
     */
    public void updateCacheVideoRenderList(String surfaceViewId, SubscribePeerConnectCacheBean subscribePeerConnectCacheBeanNew) {
        // Copies the new data into the first entry for the view through update. With no entry
        // nothing changes, and no entry is added.
        try {
            if (subscribeCacheBeanList != null) {
                for (SubscribePeerConnectCacheBean item : subscribeCacheBeanList) {
                    if (item != null && !TextUtils.isEmpty(item.getSurfaceViewId()) && item.getSurfaceViewId().equals(surfaceViewId)) {
                        item.update(subscribePeerConnectCacheBeanNew);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把该画布缓存的远端流显示到画布上
     */
    public void updateCacheVideoRenderList(String surfaceViewId, boolean isNewSubscriptMedia) {
        // Needs both a cache entry and a registered renderer for the view. The renderer gets the
        // cached stream, which on subscriptionStream paths is the random-id copy.
        SubscribePeerConnectCacheBean subscribePeerConnectCacheBean = getSubscribePeerConnectCacheBean(surfaceViewId);
        BaseVideoRender baseVideoRender = getVideoRenderByViewId(surfaceViewId);
        if (subscribePeerConnectCacheBean != null && baseVideoRender != null) {
            baseVideoRender.changeRemoteVideo(subscribePeerConnectCacheBean.getRemoteStream(), subscribePeerConnectCacheBean);
        }
    }

    /**
     * 订阅该流到画布，成功后显示到画布上
     */
    public void updateCacheVideoRenderList(int index, final String surfaceViewId, String streamId) {
        // Looks up the stream by id and subscribes it through the locked path. On success the view
        // is refreshed on the UI thread; a null lookup result is refused by the subscribe checks,
        // and that failure is only logged.
        subscribeVideoStream(index, surfaceViewId, RemoteStreamUtil.getRemoteStreamById(streamId), new SubscriptionVideoCallback() {
            @Override
            public void onSuccess(int width, int height, final boolean isNewSubscriptMedia) {
                ThreadPoolUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateCacheVideoRenderList(surfaceViewId, isNewSubscriptMedia);
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                LogUtils.debugInfo("订阅失败：" + errMsg);
            }
        });
    }

    /**
     * 更新视频流
     */
    public void updateVideoRenderStream(String peerId, JSONObject streamCtrlJsonInfo) {
        // No filtering happens here; every non-null renderer receives the peer id and the JSON.
        try {
            if (videoRenderList != null) {
                for (BaseVideoRender item : videoRenderList) {
                    if (item != null) {
                        item.updateVideoRenderStream(peerId, streamCtrlJsonInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消订阅单路视频
     *
     * @param viewId surfaceViewId
     */
    public void unsubscribeVideoStream(final String viewId) {
        // Same as the two-argument unsubscribeVideoStream, without its null-stream guard.
        unSubscriptionStream(viewId);
    }

    /**
     * 订阅单路视频
     *
     * @param viewId surfaceViewId
     */
    public void subscribeVideoStream(final int index, final String viewId, RemoteStream originRemoteStream,
                                     final SubscriptionVideoCallback subscriptionVideoCallback) {
        // Behaves like the three-argument subscribeVideoStream.
        synchronized (lockSubscribeStream) {
            subscriptionStream(viewId, originRemoteStream, null, subscriptionVideoCallback, null);
        }
    }

    /**
     * 清空缓存中的分辨率类型，并暂停该订阅的视频
     */
    public void muteSubscription(final String surfaceViewId, Subscription subscription) {
        // Clears the profile type before muting. It mutes the subscription passed in rather than
        // the one cached for the view, so it acts on the subscription an apply just failed on.
        updateVideoProfileFromCache(surfaceViewId, null);
        if (subscription != null) {
            subscription.mute(MediaConstraints.TrackKind.VIDEO, new
                    ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            LogUtils.debugInfo("muteSubscription" + "当前的view:" + surfaceViewId + "成功mute了Subscription");
                        }

                        @Override
                        public void onFailure(KtyError error) {
                            LogUtils.debugInfo("muteSubscription" + "当前的view:" + surfaceViewId + "失败mute了Subscription：" + error.errorMessage);
                        }
                    });
        }
    }

    /**
     * Reverse view filter of isThisView1080Or720PVideoPc: true only when some other view holds an
     * H1080P or H720P subscription. Example: if only v1 is H720P, v1 gets false and v2 gets true.
     * An empty view id gets false.
     */
    public boolean isExist1080Or720PVideoPc(String surfaceViewId) {
        if (CompanyUtil.isLeiNiao() || CompanyUtil.isTv()) {
            return false;
        }
        if (subscribeCacheBeanList != null) {
            for (SubscribePeerConnectCacheBean item : subscribeCacheBeanList) {
                if (item != null && item.getSubscription() != null && (item.getRemoteVideoProfileType() ==
                        VideoContants.RemoteVideoProfileType.H1080P || item.getRemoteVideoProfileType() == VideoContants.RemoteVideoProfileType.H720P)) {
                    if (!TextUtils.isEmpty(surfaceViewId) && !surfaceViewId.equals(item.getSurfaceViewId())) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * 订阅单路视频
     *
     * @param viewId                    surfaceViewId
     * @param videoProfileType          RemoteVideoProfileType
     * @param subscriptionVideoCallback SubscriptionVideoCallback
     */
    public void subscribeVideoStream(final String viewId, RemoteStream streamOutside,
                                     VideoContants.RemoteVideoProfileType videoProfileType,
                                     final SubscriptionVideoCallback subscriptionVideoCallback) {
        // Passes the caller's profile type on; a null one is derived from the stream size.
        synchronized (lockSubscribeStream) {
            subscriptionStream(viewId, streamOutside, videoProfileType, subscriptionVideoCallback, null);
        }
    }

    /**
     * Writes the profile type, subscription and stream into the first entry for the view in one
     * locked step. It never creates an entry, so the subscribe paths add one before subscribing.
     */
    private void updateVideoProfileFromCache(String surfaceViewId, RemoteStream remoteStream, Subscription subscription, VideoContants.RemoteVideoProfileType remoteVideoProfileType) {
        if (subscribeCacheBeanList != null) {
            synchronized (handlerCacheBeanList) {
                for (SubscribePeerConnectCacheBean subscribePeerConnectCacheBean :
                        subscribeCacheBeanList) {
                    if (!TextUtils.isEmpty(surfaceViewId) && subscribePeerConnectCacheBean != null &&
                            surfaceViewId.equals(subscribePeerConnectCacheBean.getSurfaceViewId())) {
                        subscribePeerConnectCacheBean.setRemoteVideoProfileType(remoteVideoProfileType);
                        subscribePeerConnectCacheBean.setSubscription(subscription);
                        subscribePeerConnectCacheBean.setRemoteStream(remoteStream);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 订阅单路视频
     *
     * @param viewId                    surfaceViewId
     * @param videoProfileType          RemoteVideoProfileType
     * @param subscriptionVideoCallback SubscriptionVideoCallback
     */
    public void subscribeVideoStream(final int index, final String viewId, RemoteStream streamOutside,
                                     VideoContants.RemoteVideoProfileType videoProfileType,
                                     final SubscriptionVideoCallback subscriptionVideoCallback) {
        // Delegates like the other overloads, with the caller's profile type and no
        // MeetActionCallBack.
        synchronized (lockSubscribeStream) {
            subscriptionStream(viewId, streamOutside, videoProfileType, subscriptionVideoCallback, null);
        }
    }

    /**
     * 订阅单路视频
     *
     * @param viewId                    surfaceViewId
     * @param subscriptionVideoCallback SubscriptionVideoCallback
     * @param callback                  MeetActionCallBack
     */
    public void subscribeVideoStream(final String viewId, RemoteStream streamOutside,
                                     final SubscriptionVideoCallback subscriptionVideoCallback,
                                     final MeetActionCallBack callback) {
        // One of the two overloads that forward a MeetActionCallBack, which goes to the view's
        // renderer when an apply fails with "Subscription does NOT exist".
        synchronized (lockSubscribeStream) {
            subscriptionStream(viewId, streamOutside, null, subscriptionVideoCallback, callback);
        }
    }

    /**
     * 订阅单路视频
     *
     * @param viewId                    surfaceViewId
     * @param subscriptionVideoCallback SubscriptionVideoCallback
     * @param callback                  MeetActionCallBack
     */
    public void subscribeVideoStream(final int index, final String viewId, RemoteStream streamOutside,
                                     final SubscriptionVideoCallback subscriptionVideoCallback,
                                     final MeetActionCallBack callback) {
        // Same as the previous overload, and also forwards the MeetActionCallBack.
        synchronized (lockSubscribeStream) {
            subscriptionStream(viewId, streamOutside, null, subscriptionVideoCallback, callback);
        }
    }

}
