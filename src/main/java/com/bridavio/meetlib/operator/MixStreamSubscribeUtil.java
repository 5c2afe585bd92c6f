/*
 * Keeps the conference's mixed remote stream subscribed as audio and controls its mute state
 * through one lazily created instance. Successful subscriptions are held in
 * subscriptionMixStreamList, where entry 0 is treated as the current one for stats and connection
 * restarts and other entries get stopped. The flag isSubscribeMixStreaming blocks new subscribe
 * attempts while one is pending; the subscribe result or a 3-second delayed task clears it.
 * isNeedMuteMixAudio records that mix audio should be muted, so a subscription that finishes later
 * is muted as well. Subscribe requests and their result handling run as ThreadPoolUtil tasks under
 * lockSubscribeMixStream, and outcomes reach callers through MeetCallBack.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.MediaConstraints;
import com.bridavio.base.Stream;
import com.bridavio.conference.RemoteMixedStream;
import com.bridavio.conference.RemoteStream;
import com.bridavio.conference.SubscribeOptions;
import com.bridavio.conference.Subscription;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.model.AudioStats;
import com.bridavio.meetlib.util.AccessNodeUtil;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.webrtc.RTCStatsReport;

class MixStreamSubscribeUtil {
    /**
     * The single instance, built by getInstance and dropped by relase; volatile so that
     * double-checked locking never hands out a partly built object.
     */
    private static volatile MixStreamSubscribeUtil audioVideoUtil;

    /**
     * Created on the first successful stats report in checkAudioIsConnect or getAudioStatus(int,
     * ...); relase nulls it, so the next stats call builds a fresh one.
     */
    private SubscribeAudioStats subscribeAudioStats;
    /**
     * Held mix subscriptions. subscriptionMixStream's success path stops and removes every entry
     * before adding the new one, so that path leaves one entry; subscriptionCommonAudioStream adds
     * without clearing, so entries can accumulate through it.
     */
    private List<Subscription> subscriptionMixStreamList = new ArrayList<>();
    /**
     * Passed with every ThreadPoolUtil.execute call here, so the subscribe, unsubscribe and
     * result-handling tasks all go to the same group.
     */
    private final String subscrbeMixStreamGroupName = "mix_stream";
    // 订阅混合流时加一个判断
    private boolean isSubscribeMixStreaming;
    /**
     * Held around the subscribe request and around the success handling in both subscribe methods,
     * so one handler's stop-then-add does not run in the middle of another subscribe request.
     */
    public static final Object lockSubscribeMixStream = new Object();
    /**
     * Set by setMuteRemoteAudioByJoin and by muteMixStreamAudio (only when a subscription exists),
     * cleared by dealOpenMixStream and unmuteMixStreamAudio; subscriptionMixStream reads it twice,
     * to disable stream audio before subscribing and to mute the subscription after success.
     */
    private boolean isNeedMuteMixAudio;

    private MixStreamSubscribeUtil() {

    }

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each creating one. After relase the next call builds a
     * new instance with an empty list and cleared flags.
     */
    public static MixStreamSubscribeUtil getInstance() {
        if (audioVideoUtil == null) {
            synchronized (MixStreamSubscribeUtil.class) {
                if (audioVideoUtil == null) {
                    audioVideoUtil = new MixStreamSubscribeUtil();
                }
            }
        }
        return audioVideoUtil;
    }

    private boolean isHaveSubscribeMixStream() {
        // dealOpenMixStream and the unmute methods use this to choose between unmuting what is
        // held and subscribing afresh.
        return subscriptionMixStreamList != null && subscriptionMixStreamList.size() > 0;
    }

    /**
     * 停止混合流
     */
    private void stopMixStream() {
        // Each entry is taken out of the list before stop() is called on it; if a stop throws, the
        // catch ends the loop and later entries stay listed.
        try {
            if (subscriptionMixStreamList != null) {
                Iterator<Subscription> iterator = subscriptionMixStreamList.iterator();
                Subscription subscribe = null;
                while (iterator.hasNext()) {
                    subscribe = iterator.next();
                    iterator.remove();
                    if (subscribe != null) {
                        subscribe.stop();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 当订阅成功时添加订阅混合流
     */
    public void addSubscribeMixStream(Subscription subscription) {
        // Appends with no duplicate check; a null argument would be stored, and the null checks in
        // the other loops skip such entries.
        if (subscriptionMixStreamList != null) {
            subscriptionMixStreamList.add(subscription);
        }
    }

    /**
     * mix音频协商检查
     */
    public void checkAudioIsConnect(MeetCallBack<Boolean> meetCallBack) {
        // Requests stats from entry 0 and reports through meetCallBack whether
        // SubscribeAudioStats.checkByteIsRecived judges audio bytes as received. When the meeting
        // is not connected or own audio is disconnected it returns with no callback at all, so
        // callers must not wait for one then.
        try {
            if (subscriptionMixStreamList == null || subscriptionMixStreamList.size() <= 0 || subscriptionMixStreamList.get(0) == null) {
                meetCallBack.onFailed(1, "mix不存在");
                return;
            }
            if (!ConferenceOperation.getInstance().isMeetConnect()) {
                return;
            }
            if (MineAudioVideoUtil.getInstance().isDisconnectMyAudio) {
                return;
            }
            Subscription nowMixStream = subscriptionMixStreamList.get(0);
            nowMixStream.getStats(new ActionCallback<RTCStatsReport>() {
                @Override
                public void onFailure(KtyError ktyError) {
                    try {
                        meetCallBack.onFailed(1, ktyError.errorMessage);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(RTCStatsReport result) {
                    if (subscribeAudioStats == null) {
                        subscribeAudioStats = new SubscribeAudioStats();
                    }
                    meetCallBack.onSuccess(subscribeAudioStats.checkByteIsRecived(result));
                }
            });
            // This cleanup runs as soon as getStats is requested, not after it answers. Only
            // entries whose non-null id differs from entry 0's are removed and stopped: for [A, B,
            // A2] where A2 shares A's id, B goes and A and A2 stay.
            if (subscriptionMixStreamList != null) {
                Subscription item;
                Iterator<Subscription> iterator = subscriptionMixStreamList.iterator();
                while (iterator.hasNext()) {
                    item = iterator.next();
                    if (item != null && nowMixStream != null && item.id != null && !item.id.equals(nowMixStream.id)) {
                        iterator.remove();
                        item.stop();
                    }
                }
            }
        } catch (Exception e) {
            // Reached also when the first meetCallBack.onFailed itself throws; the failure is
            // reported with code 1 and the exception message.
            e.printStackTrace();
            meetCallBack.onFailed(1, e.getMessage());
        }
    }

    /**
     * mix拉流接收到数据失败，重新拉一路
     */
    public void dealMixReceivedFailed() {
        // Used when the mix receives no data: counters are reset, held subscriptions are stopped
        // on the pool and a new subscribe is started with a callback that ignores the outcome.
        // Nothing happens while a subscribe is pending.
        LogUtils.debugInfo("干掉mix，重新拉一路mix--->mix");
        if (!isSubscribeMixStreaming) {
            resetAudioStats();
            // The stop is queued rather than done here; separately, the new subscribe's success
            // handler stops whatever is still listed before adding its own subscription.
            dealUnSubscriptionMixStream();
            dealSubscriptionMixStream(new MeetCallBack<Void>() {
                @Override
                public void onSuccess(Void success) {

                }

                @Override
                public void onFailed(int code, String error) {

                }

            });
        } else {
            LogUtils.debugInfo("正在订阅mix，不处理");
        }
    }

    /**
     * 处理开启混合流操作
     */
    public void dealOpenMixStream(MeetCallBack<Void> meetCallBack) {
        // Clearing the mute wish first means a subscription made by this call, or one already
        // pending, is not muted on success.
        isNeedMuteMixAudio = false;
        // A held subscription is only unmuted; otherwise a new subscribe starts, which can still
        // fail on the guards in dealSubscriptionMixStream.
        if (isHaveSubscribeMixStream()) {
            unmuteMixStreamAudio(meetCallBack);
        } else {
            dealSubscriptionMixStream(meetCallBack);
        }
    }

    /**
     * 订阅混合流
     */
    public void dealSubscriptionMixStream(MeetCallBack<Void> meetCallBack) {
        // The three guards report the same code 1 and message, so the caller cannot tell which one
        // held.
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            meetCallBack.onFailed(1, "断网、正在拉mix、断开音频，不处理");
            return;
        }
        if (isSubscribeMixStreaming) {
            meetCallBack.onFailed(1, "断网、正在拉mix、断开音频，不处理");
            return;
        }
        if (MineAudioVideoUtil.getInstance().isDisconnectMyAudio) {
            meetCallBack.onFailed(1, "断网、正在拉mix、断开音频，不处理");
            return;
        }
        // Video is turned off on the stream object before subscribing, as the existing comment
        // says; when no mix stream is found the caller gets code 1.
        RemoteMixedStream onlyMixStream = RemoteStreamUtil.getConferenceClientMixStream();
        if (onlyMixStream != null) {
            LogUtils.debugInfo("混合流");
            LogUtils.debugInfo("混合流id：" + onlyMixStream.id());
            // 混合流如果有视频先禁掉视频
            if (onlyMixStream.hasVideo()) {
                onlyMixStream.disableVideo();
            }
            subscriptionMixStream(onlyMixStream, meetCallBack);
        } else {
            meetCallBack.onFailed(1, "没有mix流");
        }
    }

    /**
     * 取消订阅混合流
     */
    public void dealUnSubscriptionMixStream() {
        // Returns at once when nothing is held; otherwise stopping happens later on a pool task,
        // so the list can still hold entries right after this returns.
        LogUtils.debugInfo("取消订阅混合流-------》666");
        if (subscriptionMixStreamList == null || subscriptionMixStreamList.size() <= 0) {
            // 当前不存在混合流不用取消订阅了
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    stopMixStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, subscrbeMixStreamGroupName);
    }

    /**
     * 获取音频情况
     */
    public void getAudioStatus(int second, MeetCallBack<AudioStats> meetCallBack) {
        // Only entry 0 is read; SubscribeAudioStats.getUpdateStats builds the AudioStats from the
        // report and second. Both failure paths use code 6045, with different messages.
        if (subscriptionMixStreamList != null && subscriptionMixStreamList.size() > 0 && subscriptionMixStreamList.get(0) != null) {
            subscriptionMixStreamList.get(0).getStats(new ActionCallback<RTCStatsReport>() {
                @Override
                public void onFailure(KtyError ktyError) {
                    meetCallBack.onFailed(6045, "获取音频状况失败");
                }

                @Override
                public void onSuccess(RTCStatsReport result) {
                    if (subscribeAudioStats == null) {
                        subscribeAudioStats = new SubscribeAudioStats();
                    }
                    meetCallBack.onSuccess(subscribeAudioStats.getUpdateStats(result, second));
                }
            });
        } else {
            meetCallBack.onFailed(6045, "当前音频流不存在");
        }
    }

    public void dealOpenMixStream() {
        // Same as dealOpenMixStream(MeetCallBack) with a callback that discards the result.
        dealOpenMixStream(new MeetCallBack<Void>() {
            @Override
            public void onSuccess(Void success) {

            }

            @Override
            public void onFailed(int code, String error) {

            }

        });
    }

    /**
     * 通过流id删除混合流
     */
    private void stopMixStream(String streamId) {
        // Removes and stops every entry whose id equals streamId; a null or empty streamId matches
        // nothing. restartMixStream uses this for entries after index 0.
        if (subscriptionMixStreamList != null) {
            Iterator<Subscription> iterator = subscriptionMixStreamList.iterator();
            Subscription subscribe;
            while (iterator.hasNext()) {
                subscribe = iterator.next();
                if (!TextUtils.isEmpty(streamId) && subscribe != null && streamId.equals(subscribe.id)) {
                    iterator.remove();
                    subscribe.stop();
                }
            }
        }
    }


    public void dealSubscriptionMixStream() {
        // Same guards and subscribe as dealSubscriptionMixStream(MeetCallBack), but silent: a
        // failed guard or a missing mix stream simply returns, and the subscribe result is
        // discarded.
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            return;
        }
        if (isSubscribeMixStreaming) {
            return;
        }
        if (MineAudioVideoUtil.getInstance().isDisconnectMyAudio) {
            return;
        }
        RemoteMixedStream onlyMixStream = RemoteStreamUtil.getConferenceClientMixStream();
        if (onlyMixStream != null) {
            LogUtils.debugInfo("混合流");
            LogUtils.debugInfo("混合流id：" + onlyMixStream.id());
            // 混合流如果有视频先禁掉视频
            if (onlyMixStream.hasVideo()) {
                onlyMixStream.disableVideo();
            }
            subscriptionMixStream(onlyMixStream, new MeetCallBack<Void>() {
                @Override
                public void onSuccess(Void success) {

                }

                @Override
                public void onFailed(int code, String error) {

                }

            });
        }
    }

    public void relase() {
        // The list is only cleared; its subscriptions are not stopped here. Nulling audioVideoUtil
        // makes the next getInstance build a new object, while references already obtained still
        // point to this one.
        subscribeAudioStats = null;
        if (subscriptionMixStreamList != null) {
            subscriptionMixStreamList.clear();
        }
        audioVideoUtil = null;
    }

    /**
     * 重置音频情况
     */
    public void resetAudioStats() {
        // Does nothing until a stats report has created the helper.
        if (subscribeAudioStats != null) {
            subscribeAudioStats.resetAudioStats();
        }
    }

    /**
     * 根据错误信息重新拉流
     */
    public void restartMixStream(String errorMessage) {
        try {
            // Runs before the guards, so counters are reset even when the method returns early.
            resetAudioStats();
            if (isSubscribeMixStreaming || MineAudioVideoUtil.getInstance().isDisconnectMyAudio) {
                return;
            }
            // For an error that AccessNodeUtil does not class as an ICE failure, a fresh subscribe
            // is started; for an ICE failure the existing connection of entry 0 is restarted by id
            // through PeerConnectUtil and other entries are stopped by id.
            if (!AccessNodeUtil.isIceFailed(errorMessage)) {
                // 挂mix
                LogUtils.debugInfo("-------》dealAccessNodeError：mix挂了 --->");
                dealSubscriptionMixStream(new MeetCallBack<Void>() {
                    @Override
                    public void onSuccess(Void success) {

                    }

                    @Override
                    public void onFailed(int code, String error) {

                    }

                });
                return;
            }
            if (subscriptionMixStreamList != null) {
                LogUtils.debugInfo("执行restartPeerConnectionChannel--->mix");
                for (int i = 0; i < subscriptionMixStreamList.size(); i++) {
                    if (subscriptionMixStreamList.get(i) == null) {
                        continue;
                    }
                    if (i == 0) {
                        PeerConnectUtil.dealPeerConnectRestart(subscriptionMixStreamList.get(i).id);
                    } else {
                        stopMixStream(subscriptionMixStreamList.get(i).id);
                    }
                }
            } else {
                dealSubscriptionMixStream(new MeetCallBack<Void>() {
                    @Override
                    public void onSuccess(Void success) {

                    }

                    @Override
                    public void onFailed(int code, String error) {

                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMuteRemoteAudioByJoin(boolean isMute) {
        // Only records the wish; it takes effect on the next subscriptionMixStream or mute call.
        isNeedMuteMixAudio = isMute;
    }

    /**
     * 音频流订阅
     */
    public void subscriptionCommonAudioStream(RemoteStream remoteStream, MeetCallBack<Void> meetCallBack) {
        try {
            // Subscribes any remote stream with the same audio options and adds the result to the
            // mix list, so it becomes subject to mix mute, unmute, stats and stop. Unlike
            // subscriptionMixStream it neither sets isSubscribeMixStreaming, stops old entries nor
            // applies the mute wish; with no conference client it returns without a callback.
            if (ConferenceOperation.getInstance().getConferenceClient() == null) {
                return;
            }
            // The outer try only covers work before the task is queued; exceptions inside the pool
            // task do not reach meetCallBack through it.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lockSubscribeMixStream) {
                        LogUtils.debugInfo("----》执行订阅mix2");
                        // 创建音频订阅条件，可以选择设置音频参数
                        SubscribeOptions.AudioSubscriptionConstraints audioSubscriptionConstraints = SubscribeOptions.AudioSubscriptionConstraints.builder()
                                .build();
                        // 创建订阅条件，把音频订阅条件添加进去
                        SubscribeOptions subOption = SubscribeOptions.builder(true, false)
                                .setAudioOption(audioSubscriptionConstraints)
                                .build();

                        // The request is made while holding lockSubscribeMixStream; both outcomes
                        // are handed to new pool tasks, and the success task takes the lock again.
                        ConferenceOperation.getInstance().getConferenceClient().subscribe(remoteStream, subOption, new ActionCallback<Subscription>() {
                            @Override
                            public void onSuccess(Subscription subscription) {
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (lockSubscribeMixStream) {
                                            try {
                                                // Clears the pending flag that subscriptionMixStream
                                                // sets, although this method never sets it.
                                                isSubscribeMixStreaming = false;
                                                LogUtils.debugInfo("订阅的音频流--->：" + subscription.id);
                                                LogUtils.debugInfo("------->订阅的音频流 订阅成功");
                                                addSubscribeMixStream(subscription);
                                                if (meetCallBack != null) {
                                                    meetCallBack.onSuccess(null);
                                                }
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                                meetCallBack.onFailed(1, "订阅mix失败：" + exception.getMessage());
                                            }
                                        }
                                    }
                                }, subscrbeMixStreamGroupName);
                            }

                            @Override
                            public void onFailure(final KtyError ktyError) {
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtils.debugInfo("订阅的音频流 订阅失败");
                                        LogUtils.debugInfo("Failed to subscribe :" + ktyError.errorMessage);
                                        meetCallBack.onFailed(1, ktyError.errorMessage);
                                    }
                                }, subscrbeMixStreamGroupName);
                            }
                        });
                    }
                }
            }, subscrbeMixStreamGroupName);
        } catch (Exception e) {
            e.printStackTrace();
            meetCallBack.onFailed(1, e.getMessage());
        }
    }

    /**
     * 订阅混合流
     */
    public void subscriptionMixStream(RemoteMixedStream remoteStream, final MeetCallBack<Void> meetCallBack) {
        try {
            // With no conference client it returns before setting the pending flag and without
            // calling meetCallBack.
            if (ConferenceOperation.getInstance().getConferenceClient() == null) {
                return;
            }
            // Set synchronously so calls made right after this see a subscribe as pending. The
            // delayed task clears it after 3000 ms even if the subscribe has not answered, which
            // lets a second subscribe start then; success and failure clear it sooner.
            isSubscribeMixStreaming = true;
            // 3秒后释放订阅中的标记
            ThreadPoolUtil.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    isSubscribeMixStreaming = false;
                    LogUtils.debugInfo("----》释放了isSubscribeMixStreaming");
                }
            }, 3000);
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lockSubscribeMixStream) {
                        LogUtils.debugInfo("----》执行订阅mix");
                        // 创建音频订阅条件，可以选择设置音频参数
                        SubscribeOptions.AudioSubscriptionConstraints audioSubscriptionConstraints = SubscribeOptions.AudioSubscriptionConstraints.builder()
                                .build();
                        // 创建订阅条件，把音频订阅条件添加进去
                        SubscribeOptions subOption = SubscribeOptions.builder(true, false)
                                .setAudioOption(audioSubscriptionConstraints)
                                .build();
                        // Disabling audio on the stream before subscribing applies a mute wish
                        // made beforehand; the wish is checked again after success.
                        if (isNeedMuteMixAudio) {
                            LogUtils.debugErrorInfo("调用了mix的disableAudio");
                            remoteStream.disableAudio();
                        }
                        ConferenceOperation.getInstance().getConferenceClient().subscribe(remoteStream, subOption, new ActionCallback<Subscription>() {
                            @Override
                            public void onSuccess(Subscription subscription) {
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (lockSubscribeMixStream) {
                                            try {
                                                // Every earlier entry is stopped and removed before
                                                // the new one is added, so this path leaves the list
                                                // with the new subscription alone. If the meeting
                                                // has been left or ended, the new subscription is
                                                // stopped and not added, meetCallBack gets no call,
                                                // and the pending flag stays set until the delayed
                                                // task clears it.
                                                stopMixStream();
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                            }
                                            if (ConferenceOperation.getInstance().isMeetLeaveOrEnd()) {
                                                if (subscription != null) {
                                                    subscription.stop();
                                                    return;
                                                }
                                            }
                                            try {
                                                isSubscribeMixStreaming = false;
                                                LogUtils.debugInfo("订阅的混合流--->：" + subscription.id);
                                                LogUtils.debugInfo("------->混合流 订阅成功");
                                                addSubscribeMixStream(subscription);
                                                // Re-checked after success so a mute requested while
                                                // the subscribe was pending also reaches the live
                                                // subscription; its result is ignored.
                                                if (subscriptionMixStreamList != null && isNeedMuteMixAudio) {
                                                    LogUtils.debugErrorInfo("调用了mix的muteMixStreamAudio");
                                                    muteMixStreamAudio(new MeetCallBack<Void>() {
                                                        @Override
                                                        public void onSuccess(Void data) {

                                                        }

                                                        @Override
                                                        public void onFailed(int code, String e) {

                                                        }

                                                    });
                                                }
                                                if (meetCallBack != null) {
                                                    meetCallBack.onSuccess(null);
                                                }
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                                meetCallBack.onFailed(1, "订阅mix失败：" + exception.getMessage());
                                            }
                                        }
                                    }
                                }, subscrbeMixStreamGroupName);
                            }

                            @Override
                            public void onFailure(final KtyError ktyError) {
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Cleared on failure so a retry need not wait for the
                                        // delayed task.
                                        isSubscribeMixStreaming = false;
                                        LogUtils.debugInfo("混合流 订阅失败");
                                        LogUtils.debugInfo("Failed to subscribe :" + ktyError.errorMessage);
                                        meetCallBack.onFailed(1, ktyError.errorMessage);
                                    }
                                }, subscrbeMixStreamGroupName);
                            }
                        });
                    }
                }
            }, subscrbeMixStreamGroupName);
        } catch (Exception e) {
            e.printStackTrace();
            meetCallBack.onFailed(1, e.getMessage());
        }
    }

    /**
     * 关闭混合流音频
     */
    public void muteMixStreamAudio(MeetCallBack<Void> meetCallBack) {
        try {
            // Audio is disabled on the stream object even when nothing is subscribed. meetCallBack
            // is called once per subscription result, so two held subscriptions mean two calls;
            // with none it succeeds at once and isNeedMuteMixAudio is left unchanged.
            Stream onlyMixStream = RemoteStreamUtil.getConferenceClientMixStream();
            if (onlyMixStream != null) {
                onlyMixStream.disableAudio();
            }
            if (subscriptionMixStreamList != null && subscriptionMixStreamList.size() > 0) {
                LogUtils.debugErrorInfo("调用了mix的muteMixStreamAudio");
                isNeedMuteMixAudio = true;
                for (Subscription subscription : subscriptionMixStreamList) {
                    if (subscription != null) {
                        subscription.mute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                LogUtils.debugErrorInfo("成功mix给mute了");
                                meetCallBack.onSuccess(result);

                            }

                            @Override
                            public void onFailure(KtyError ktyError) {
                                meetCallBack.onFailed(6043, "关闭远端音频失败" + ktyError.errorMessage);
                            }
                        });
                    }
                }
            } else {
                meetCallBack.onSuccess(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            meetCallBack.onFailed(6043, "关闭远端音频失败");
        }
    }

    /**
     * 打开混合流音频
     */
    public void unmuteMixStreamAudio(MeetCallBack<Void> meetCallBack) {
        // The wish is cleared before the check, so it stays cleared even when the call fails with
        // 6044 for lack of a subscription. Like muting, each subscription reports separately to
        // meetCallBack.
        isNeedMuteMixAudio = false;
        if (isHaveSubscribeMixStream()) {
            Stream onlyMixStream = RemoteStreamUtil.getConferenceClientMixStream();
            if (onlyMixStream != null) {
                onlyMixStream.enableAudio();
            }
            for (Subscription subscription : subscriptionMixStreamList) {
                subscription.unmute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        LogUtils.debugInfo("开启mix声音");
                        meetCallBack.onSuccess(unused);
                    }

                    @Override
                    public void onFailure(KtyError ktyError) {
                        meetCallBack.onFailed(6044, "开启远端音频失败:" + ktyError.errorMessage);
                    }
                });
            }
        } else {
            meetCallBack.onFailed(6044, "开启远端音频失败");
        }
    }

    /**
     * 检测打开混合流音频
     */
    public void unmuteMixStreamAudioByCheck() {
        // Silent variant: enables stream audio and unmutes only subscriptions that report
        // isMuteAudio(); it leaves isNeedMuteMixAudio unchanged and ignores failures.
        if (isHaveSubscribeMixStream()) {
            Stream onlyMixStream = RemoteStreamUtil.getConferenceClientMixStream();
            if (onlyMixStream != null) {
                onlyMixStream.enableAudio();
            }
            for (Subscription subscription : subscriptionMixStreamList) {
                if (subscription != null && subscription.isMuteAudio()) {
                    LogUtils.debugInfo("执行了unmuteMixStreamAudioByCheck");
                    subscription.unmute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            LogUtils.debugInfo("开启mix声音");
                        }

                        @Override
                        public void onFailure(KtyError ktyError) {

                        }
                    });
                }
            }
        }
    }

    public boolean isNeedMuteMixAudio() {
        return isNeedMuteMixAudio;
    }

    /**
     * 是否是混合流
     */
    public boolean isMixStream(String streamId) {
        // Matches streamId against held subscription ids; a null or empty streamId always gives
        // false.
        if (subscriptionMixStreamList != null) {
            for (Subscription item : subscriptionMixStreamList) {
                if (item != null && !TextUtils.isEmpty(streamId) && streamId.equals(item.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取音频情况
     */
    public void getAudioStatus(MeetCallBack<RTCStatsReport> meetCallBack) {
        // Returns the raw report of entry 0 without passing it through SubscribeAudioStats;
        // failures use code 6045 as in the other getAudioStatus.
        if (subscriptionMixStreamList != null && subscriptionMixStreamList.size() > 0 && subscriptionMixStreamList.get(0) != null) {
            subscriptionMixStreamList.get(0).getStats(new ActionCallback<RTCStatsReport>() {
                @Override
                public void onFailure(KtyError ktyError) {
                    meetCallBack.onFailed(6045, "获取音频状况失败");
                }

                @Override
                public void onSuccess(RTCStatsReport result) {
                    meetCallBack.onSuccess(result);
                }
            });
        } else {
            meetCallBack.onFailed(6045, "当前音频流不存在");
        }
    }
}
