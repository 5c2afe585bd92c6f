/*
 * Polls the current conference at a fixed interval for the available bandwidth of every peer
 * connection, and reports the summed figures to a callback. A Timer calls dealGetNet, which asks
 * each channel for its stats; each stats report that arrives becomes a Task in a shared list. When
 * the list holds one task per channel, the tasks run as one TaskBatch, each turning a report into
 * per-connection incoming and outgoing bitrates. The last result to arrive triggers the sum and
 * the callback. lockPc guards the shared lists, and the single instance is created lazily and
 * dropped again by release.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.conference.ConferencePeerConnectionChannel;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.model.AvailableBitrateBean;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.Task;
import app.task.core.TaskBatch;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

class NetStatusUtil {

    /**
     * Guards bitrateBeanList and taskList, which are touched from the timer thread, the stats
     * callbacks and the batch result callback.
     */
    private final Object lockPc = new Object();

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance; release sets it back to null.
     */
    private volatile static NetStatusUtil netStatusUtil;

    /**
     * Holds at most one polling timer: getNetStatus replaces it, and stopSpeedTest and release
     * cancel it.
     */
    private Timer timer;

    private NetStatusUtil() {

    }

    public static NetStatusUtil getInstance() {
        // The unlocked check avoids synchronizing on every call; the second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (netStatusUtil == null) {
            synchronized (NetStatusUtil.class) {
                if (netStatusUtil == null) {
                    netStatusUtil = new NetStatusUtil();
                }
            }
        }
        return netStatusUtil;

    }

    /**
     * Per-connection results of the current round; the round is complete when its size equals
     * taskList's size.
     */
    private final List<AvailableBitrateBean> bitrateBeanList = new ArrayList<>();

    /**
     * One Task per stats report received in the current round; the batch is built once this count
     * equals the channel count.
     */
    private final List<Task> taskList = new ArrayList<>();

    /**
     * 开始获取会议实时网速
     *
     * @param intervalSecond 获取间隔，单位秒
     * @param meetCallBack   每次计算出的带宽结果回调
     */
    public void getNetStatus(int intervalSecond, final MeetCallBack<AvailableBitrateBean> meetCallBack) {
        if (meetCallBack == null) {
            return;
        }
        // A zero or negative interval is ignored, so no timer is started.
        if (intervalSecond <= 0) {
            return;
        }
        try {

            // Cancels any earlier timer first, so repeated calls never leave two polling loops
            // running.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // The first run is after 1000 ms, then every intervalSecond * 1000 ms; with 3 this is
            // at 1 s, 4 s, 7 s and so on.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dealGetNet(meetCallBack);
                }
            }, 1000, intervalSecond * 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer thread and starts one measurement round; its result reaches meetCallBack
     * later, from the batch.
     */
    private void dealGetNet(final MeetCallBack<AvailableBitrateBean> meetCallBack) {
        if (meetCallBack == null) {
            return;
        }
        LogUtils.debugInfo("------------------开始计算带宽------------------------------------》:" + ConferenceOperation.getInstance().isMeetConnect());
        try {

            // The meeting must be connected and the client must exist; otherwise the callback gets
            // code 1.
            if (ConferenceOperation.getInstance().isMeetConnect() && ConferenceOperation.getInstance().getConferenceClient() != null) {

                final ConcurrentHashMap<String, ConferencePeerConnectionChannel> pcChannels = ConferenceOperation.getInstance().getConferenceClient().getPcChannels();
                if (pcChannels == null) {
                    meetCallBack.onFailed(1, "当前没有链接");
                    return;
                }
                // Resets the round under the lock before any new stats request goes out.
                synchronized (lockPc) {
                    bitrateBeanList.clear();
                    taskList.clear();
                }
                for (String key : pcChannels.keySet()) {
                    final ConferencePeerConnectionChannel conferencePeerConnectionChannel = pcChannels.get(key);
                    if (conferencePeerConnectionChannel == null) {
                        continue;
                    }
                    // Stats are fetched asynchronously; each report arrives in onSuccess, possibly
                    // on another thread.
                    conferencePeerConnectionChannel.getConnectionStats(new ActionCallback<RTCStatsReport>() {

                        @Override
                        public void onSuccess(final RTCStatsReport result) {
                            // The batch is built inside the lock but started after leaving it,
                            // because its result callback also takes lockPc.
                            TaskBatch taskBatch = null;
                            synchronized (lockPc) {
                                taskList.add(new Task() {
                                    @Override
                                    public void doTask() {
                                        // setResult hands the parsed bean to the batch, which
                                        // passes it to onResult.
                                        setResult(getAvailableBitrate(result));
                                    }
                                });
                                // once every channel has reported, compute all results in one batch
                                if (taskList.size() == pcChannels.size()) {

                                    // For example, with 3 channels the third report to arrive
                                    // builds the batch from all 3 tasks. A null channel or a
                                    // failed stats request adds no task, so the count stays short
                                    // and that round produces no callback.
                                    taskBatch = new TaskBatch();
                                    for (Task task : taskList) {
                                        taskBatch.add(task);
                                    }
                                    taskBatch.setResultCallback(new TaskBatch.ResultCallback() {
                                        @Override
                                        public void onResult(Task task, Object result, int index) {
                                            synchronized (lockPc) {
                                                try {

                                                    bitrateBeanList.add((AvailableBitrateBean) result);
                                                    LogUtils.debugInfo("走到了收集网络状况的：" + index);
                                                    // Only the result that completes the list sums and
                                                    // reports, so the callback fires once per round.
                                                    if (bitrateBeanList.size() == taskList.size()) {
                                                        AvailableBitrateBean availableBitrateBean = getResult(bitrateBeanList);
                                                        meetCallBack.onSuccess(availableBitrateBean);
                                                        LogUtils.debugInfo("----------------------》结束计算带宽----------------");
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                            if (taskBatch != null) {
                                taskBatch.start();
                            }
                        }

                        @Override
                        public void onFailure(KtyError error) {
                        }
                    });

                }
            } else {
                meetCallBack.onFailed(1, "会议不在连接中");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses only "candidate-pair" stats in state "succeeded". Values are overwritten, not added, so
     * if several pairs qualify, the last one iterated wins. A null report, or a missing or
     * unparsable value, leaves 0.
     */
    private AvailableBitrateBean getAvailableBitrate(RTCStatsReport report) {
        double availableIncomingBitrate = 0;
        double availableOutgoingBitrate = 0;
        if (report == null || report.getStatsMap() == null) {
            return new AvailableBitrateBean(availableIncomingBitrate, availableOutgoingBitrate);
        }

        try {

            for (RTCStats value : report.getStatsMap().values()) {
                if (TextUtils.isEmpty(value.getType())) {
                    continue;
                }
                if (!"candidate-pair".equals(value.getType())) {
                    continue;
                }
                Map<String, Object> members = value.getMembers();
                if (members == null) {
                    continue;
                }
                if (members.get("state") != null && "succeeded".equals(members.get("state"))) {
                    try {

                        if (members.get("availableOutgoingBitrate") != null) {
                            // Parses through toString, so a member stored as a number or as a
                            // string both work.
                            availableOutgoingBitrate = Double.valueOf(members.get("availableOutgoingBitrate").toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A separate try, so a bad outgoing value does not stop the incoming one from
                    // being read.
                    try {

                        if (members.get("availableIncomingBitrate") != null) {
                            availableIncomingBitrate = Double.valueOf(members.get("availableIncomingBitrate").toString());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AvailableBitrateBean(availableIncomingBitrate, availableOutgoingBitrate);
    }

    /**
     * Sums all connections, skipping null beans; for example, (in 500000, out 300000) and (in
     * 200000, out 100000) give (700000, 400000).
     */
    private AvailableBitrateBean getResult(List<AvailableBitrateBean> bitrateBeanList) {
        LogUtils.debugInfo("当前的bitrateBeanList的数量是：" + bitrateBeanList.size());
        double availableIncomingBitrate = 0;
        double availableOutgoingBitrate = 0;
        try {

            for (AvailableBitrateBean bean : bitrateBeanList) {
                if (bean == null) {
                    continue;
                }
                // BigDecimal of the string form logs plain digits, so 1.5E7 is logged as 15000000.
                LogUtils.debugInfo("当前单个的pc：下行Bitrate=" + new BigDecimal(String.valueOf(bean.getAvailableIncomingBitrate())).toPlainString() + ", 上行Bitrate=" + new BigDecimal(String.valueOf(bean.getAvailableOutgoingBitrate())).toPlainString());
                availableIncomingBitrate += bean.getAvailableIncomingBitrate();
                availableOutgoingBitrate += bean.getAvailableOutgoingBitrate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AvailableBitrateBean(availableIncomingBitrate, availableOutgoingBitrate);
    }

    /**
     * 停止会议实时网速获取
     */
    public void stopSpeedTest() {
        // Stops polling but keeps the instance, so getNetStatus can start again; stats requests
        // already sent may still complete and report.
        try {

            if (timer != null) {
                timer.cancel();
            }
            this.timer = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancels polling, clears the collected results and drops the instance, so the next
     * getInstance builds a fresh one.
     */
    public void release() {
        try {

            if (timer != null) {
                timer.cancel();
            }
            this.timer = null;
            if (bitrateBeanList != null) {
                bitrateBeanList.clear();
            }
            netStatusUtil = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
