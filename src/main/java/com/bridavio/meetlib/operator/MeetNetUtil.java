/*
 * Runs a one-second ticker for the local meeting member that gathers network statistics, uploads
 * them, and reports a combined quality picture at intervals. start reads the local member from
 * MeetPersonUtil, makes a fresh AllNetStatsUtil and restarts the single-thread schedule. Each tick
 * advances currentRunnableIndex and, on multiples of 3 and 5, collects stats, uploads the query
 * map and, when watching is on, calls watchNetQuality. That method turns the local available
 * bitrates into a KtyRtcQuality, fetches the other members' figures through getAllConferenceStatus
 * and dealNetData, and hands both to ConferenceOperation.dealMeetNetWatch. lastKtyRtcQualityList
 * carries the previous remote list between rounds so that an unchanged server timestamp can be
 * marked as down.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.constans.Quality;
import com.bridavio.meetlib.http.Api;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.api.ConferenceApi;
import com.bridavio.meetlib.http.request.ConferenceStatsRequestBean;
import com.bridavio.meetlib.model.AvailableBitrateBean;
import com.bridavio.meetlib.model.KtyRtcQuality;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.model.RemoteNetStatsBean;
import com.bridavio.meetlib.sdk.KTMeetEngine;
import com.bridavio.meetlib.util.Base64Utils;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.LogUtils;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One instance is shared through getInstance. Its fields are touched by the caller's thread, the
 * single scheduler thread and the Retrofit callbacks.
 */
class MeetNetUtil {

    /**
     * Replaced on every successful start and cleared by release; the tick and watchNetQuality
     * check it for null before use.
     */
    private AllNetStatsUtil allNetStatsUtil;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Cleared by release, so the next getInstance builds a new object with zeroed counters, no
     * previous remote list and watching off.
     */
    private static volatile MeetNetUtil netStatusUtil;
    /**
     * Counts runs since the last startGetStatus. The first run sees 0 and skips every task, so
     * collection first happens on the run that sees 3, about four seconds after start.
     */
    private int currentRunnableIndex;
    /**
     * Compared with currentRunnableIndex in isNeedLoadStatsByNet to choose between a server query
     * and reusing the previous list.
     */
    private int lastGetNetStatsIndex;
    private MeetPersonBean mineMeetPersonBean;
    private boolean isStartToWatchOtherNetStats;
    /**
     * Previous round's remote entries, used for the stale-timestamp check and by the reuse branch
     * of getAllConferenceStatus.
     */
    private List<KtyRtcQuality> lastKtyRtcQualityList;
    /**
     * All three periods are counted in ticks, and a tick is one second, so a value of 5 means
     * every fifth run of the ticker.
     */
    private static final int NET_WATCH_SECOND = 5;
    //多少秒拉取一下其他人的网络
    private static final int COLLECT_STATS_SECOND = 3;
    //每多少秒上传一次
    private static final int UPLOAD_STATS_SECOND = 5;

    private MeetNetUtil() {
    }

    /**
     * Double-checked lazy creation on the volatile field, so callers after the first see the same
     * object until release clears it.
     */
    public static MeetNetUtil getInstance() {
        if (netStatusUtil == null) {
            synchronized (NetStatusUtil.class) {
                if (netStatusUtil == null) {
                    netStatusUtil = new MeetNetUtil();
                }
            }
        }
        return netStatusUtil;
    }

    /**
     * Stops the ticker with shutdownNow, then drops the stats helper and the local member. The
     * watch flag and the previous list are not reset here, but the shared instance is dropped
     * along with them.
     */
    public void release(){
        try {
            if (scheduledExecutorService!=null){
                scheduledExecutorService.shutdownNow();
            }
            scheduledExecutorService=null;
            allNetStatsUtil=null;
            mineMeetPersonBean=null;
            LogUtils.debugInfo("释放了meetnet");
            netStatusUtil=null;
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Always ends with exactly one fresh single-thread executor. An existing one is shut down
     * first, which interrupts a running tick and discards queued ones. The counter then restarts
     * at 0.
     */
    private void startGetStatus() {
        LogUtils.debugInfo("---->startGetStatus");
        if (scheduledExecutorService == null) {
            scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        } else {
            try {
                scheduledExecutorService.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            }

            scheduledExecutorService = null;
            scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        }

        currentRunnableIndex = 0;

        try {
            // Fixed delay, not fixed rate: each run starts one second after the previous run ends,
            // so slow work stretches the period. Example: at index 15, collect, upload and watch
            // all run in that order; at 6, only collect runs; at 10, upload runs, and so does
            // watch if it is on.
            scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    if (currentRunnableIndex > 0 && currentRunnableIndex % COLLECT_STATS_SECOND == 0) {
                        if (allNetStatsUtil != null) {
                            allNetStatsUtil.collectStats(COLLECT_STATS_SECOND);
                        }
                    }
                    if (currentRunnableIndex > 0 && currentRunnableIndex % UPLOAD_STATS_SECOND == 0) {
                        uploadNetStatus();
                    }
                    // The flag is read on every tick, but setStartToWatchOtherNetStats restarts
                    // the ticker anyway, so a change takes effect from a fresh count.
                    if (isStartToWatchOtherNetStats && currentRunnableIndex > 0 && currentRunnableIndex % NET_WATCH_SECOND == 0) {
                        watchNetQuality();
                    }
                    // Incremented after the checks, so each value is tested once. An int only
                    // overflows after about 68 years of one-second ticks.
                    currentRunnableIndex++;
                }


            }, 1000, 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changing the flag goes through start, so the counter returns to 0 and the first watch
     * happens on the run that sees 5. If no local member is known, the old ticker keeps running
     * with the new flag.
     */
    public void setStartToWatchOtherNetStats(boolean startToWatchOtherNetStats) {
        isStartToWatchOtherNetStats = startToWatchOtherNetStats;

        //重新开启定时器
        start();
    }

    /**
     * Does nothing when MeetPersonUtil has no local member yet. Each successful call replaces
     * allNetStatsUtil, which discards any stats gathered so far.
     */
    public void start() {
        mineMeetPersonBean = MeetPersonUtil.getInstance().getMyConferencePersonBean();
        if (mineMeetPersonBean != null) {
            allNetStatsUtil = new AllNetStatsUtil();
            startGetStatus();
        }
    }


    /**
     * 自己的网络（可用码率）和其他人的网络，一起回调给onNetworkQuality
     */
    private void watchNetQuality() {
        // Returns quietly after release, or before any start that found a local member.
        if (allNetStatsUtil == null || mineMeetPersonBean == null) {
            return;
        }
        // Two nested asynchronous calls: the local figures arrive first, and the remote list is
        // requested inside that callback. A failure at either level is dropped, so that round
        // reports nothing.
        allNetStatsUtil.getMyNetStats(new MeetCallBack<AvailableBitrateBean>() {
            @Override
            public void onSuccess(AvailableBitrateBean bitrateBean) {
                // WebRTC's bitrates are bits per second; getQuality's thresholds are Kb/s, the unit of the remote figures
                double sendBit = bitrateBean.getAvailableOutgoingBitrate() / 1000;
                double recvBit = bitrateBean.getAvailableIncomingBitrate() / 1000;
                Quality sendQuality = getQuality(sendBit);
                Quality recvQuality = getQuality(recvBit);
                // The local entry is stamped with the device clock, while remote entries carry the
                // server's created_time. It is also never part of the stale-timestamp check.
                final KtyRtcQuality localQuality = new KtyRtcQuality(mineMeetPersonBean.getParticipantId(), mineMeetPersonBean.getUser(), sendBit,
                        recvBit, sendQuality, recvQuality, getRtcQuality(sendQuality, recvQuality), String.valueOf(System.currentTimeMillis()));
                // isNeedLoadStatsByNet picks between a fresh server query and reusing
                // lastKtyRtcQualityList.
                getAllConferenceStatus(isNeedLoadStatsByNet(), new MeetCallBack<List<KtyRtcQuality>>() {
                    @Override
                    public void onSuccess(List<KtyRtcQuality> remoteQualityList) {
                        ConferenceOperation.getInstance().dealMeetNetWatch(localQuality, remoteQualityList);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * 根据发包和收包的网络情况计算质量
     */
    private Quality getRtcQuality(Quality sendBit, Quality recvBit) {

        // The worse value wins because the checks run upward from 0. Example: a send value of 4
        // and a receive value of 2 fail the tests for 0 and 1 and hit the test for 2, giving
        // Quality_Poor. A pair where neither value lies in 0 to 4 yields Quality_Unknown, and the
        // initial Quality_Good is always overwritten.
        Quality quality = Quality.Quality_Good;

        if (sendBit.getValue() == 0 || recvBit.getValue() == 0) {
            quality = Quality.Quality_Down;
            return quality;
        }

        if (sendBit.getValue() == 1 || recvBit.getValue() == 1) {
            quality = Quality.Quality_Bad;
            return quality;
        }

        if (sendBit.getValue() == 2 || recvBit.getValue() == 2) {
            quality = Quality.Quality_Poor;
            return quality;
        }
        if (sendBit.getValue() == 3 || recvBit.getValue() == 3) {
            quality = Quality.Quality_Good;
            return quality;
        }

        if (sendBit.getValue() == 4 || recvBit.getValue() == 4) {
            quality = Quality.Quality_Excellent;
        } else {
            quality = Quality.Quality_Unknown;
        }

        return quality;

    }

    /**
     * 根据码率大小进行网络质量判断
     */
    private Quality getQuality(double bitRate) {

        // The thresholds are inclusive upper bounds: 0 or less is Down, up to 100 is Bad, up to
        // 500 is Poor, up to 1500 is Good, and anything above is Excellent. Example: 100 is Bad,
        // 100.5 is Poor and 800 is Good. NaN fails every comparison and so lands on Excellent.
        Quality quality = Quality.Quality_Good;

        if (bitRate <= 0) {
            quality = Quality.Quality_Down;
        } else if (bitRate <= 100) {
            quality = Quality.Quality_Bad;
        } else if (bitRate <= 500) {
            quality = Quality.Quality_Poor;
        } else if (bitRate <= 1500) {
            quality = Quality.Quality_Good;
        } else {
            quality = Quality.Quality_Excellent;
        }

        return quality;

    }

    /**
     * True on the first tick, or whenever the tick count is above lastGetNetStatsIndex. Watch
     * ticks always have a count of 5 or more, so the result is true while lastGetNetStatsIndex
     * stays below that.
     */
    private boolean isNeedLoadStatsByNet() {
        return currentRunnableIndex == 0 || currentRunnableIndex - lastGetNetStatsIndex > 0;
    }

    /**
     * Posts the current conference id to a URL that Api holds Base64-encoded and that is decoded
     * here. The call is queued, so the result arrives later through Retrofit's callback.
     */
    private void dealNetData(final MeetCallBack<List<RemoteNetStatsBean>> meetCallBack) {

        LogUtils.debugInfo("开始dealNetData");
        ConferenceApi conferenceApi = RetrofitUtil.getConferenceApi();
        RetrofitUtil.isIsDebugMode();

        conferenceApi.getAllConferenceStatus(Base64Utils.decodeToString(Api.ANALYSIS_NET_URL), new ConferenceStatsRequestBean(ConferenceOperation.getInstance().getConferenceId()))
                .enqueue(new retrofit2.Callback<List<RemoteNetStatsBean>>() {
                    @Override
                    public void onFailure(Call<List<RemoteNetStatsBean>> call, Throwable t) {
                        LogUtils.debugInfo("dealNetData失败："+t.getMessage());
                        // Network errors are reported with code 1 and the throwable's message.
                        if (meetCallBack != null)
                            meetCallBack.onFailed(1, t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<List<RemoteNetStatsBean>> call, Response<List<RemoteNetStatsBean>> response) {


                        // Retrofit gives a null body for unsuccessful HTTP status codes. In that
                        // case neither callback method is called, so the watch round ends without
                        // a report.
                        if (response != null && response.body() != null) {
                            if (meetCallBack!=null)
                            meetCallBack.onSuccess(response.body());
                        }
                    }
                });


    }

    /**
     * Sends the accumulated query map together with the org id, conference id and own participant
     * id from CacheDataUtil. Both outcomes are ignored, so a failed upload is neither retried nor
     * reported.
     */
    private void uploadNetStatus() {

        if (allNetStatsUtil != null) {
            //待上传的网络日志
            LogUtils.debugInfo("上传的网络状况：" + allNetStatsUtil.getQueryMap().toString());
            RetrofitUtil.getConferenceApi().uploadConferenceStatus(CacheDataUtil.getOrgId(),
                    ConferenceOperation.getInstance().getConferenceId(), CacheDataUtil.getJoinParticipantId(),
                    allNetStatsUtil.getQueryMap()).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }
            });
        }


    }

    /**
     * With isJsonData true, builds a new remote list from the server response; otherwise the
     * previous list is adjusted and passed on.
     */
    private void getAllConferenceStatus(boolean isJsonData, final MeetCallBack<List<KtyRtcQuality>> meetCallBack) {
        LogUtils.debugInfo("开始getAllConferenceStatus:" + isJsonData);
        if (isJsonData) {
            dealNetData(new MeetCallBack<List<RemoteNetStatsBean>>() {
                @Override
                public void onSuccess(List<RemoteNetStatsBean> remoteNetStatsBeans) {
                    try {
                        if (meetCallBack == null) {
                            return;
                        }

                        // Read again because release or a restart may have cleared it while the
                        // request was pending. If it is still absent, no callback is made at all.
                        if (mineMeetPersonBean == null) {
                            mineMeetPersonBean = MeetPersonUtil.getInstance().getMyConferencePersonBean();
                        }

                        if (mineMeetPersonBean != null) {

                            //所有人如果没有日志，默认不变
                            List<MeetPersonBean> meetPersonBeanList = KTMeetEngine.getMeetPersonBeanList();
                            List<KtyRtcQuality> newKtyRtcQualityList = new ArrayList<>();

                            // For each member in the engine list, the first stats entry with the
                            // same participant id is used, and then the inner loop stops. The
                            // local member and members with no entry are skipped. Example: members
                            // A, B and self, with stats for A and C, give a one-item list for A.
                            for (MeetPersonBean meetPersonBean : meetPersonBeanList) {
                                for (RemoteNetStatsBean netStatsBean : remoteNetStatsBeans) {
                                    //有人传了空进来

                                    if (meetPersonBean != null && netStatsBean != null && !TextUtils.isEmpty(meetPersonBean.getParticipantId()) && mineMeetPersonBean != null && !meetPersonBean.getParticipantId().equals(mineMeetPersonBean.getParticipantId()) && meetPersonBean.getParticipantId().equals(netStatsBean.getParticipant_id())) {
                                        //收包码率=视频码率+共享码率+音频码率
                                        double recvBit = netStatsBean.getVideo_recv_biterate() + netStatsBean.getShare_recv_biterate() + netStatsBean.getAudio_recv_biterate();

                                        // Both directions sum audio, share and video. Example: a
                                        // member sending 50 audio, 0 share and 400 video gets 450,
                                        // which getQuality rates Poor.
                                        double sendBit = netStatsBean.getAudio_send_biterate() + netStatsBean.getShare_send_biterate() + netStatsBean.getVideo_send_biterate();

                                        //发送质量 接收质量
                                        Quality sendQuality = getQuality(sendBit);
                                        Quality recvQuality = getQuality(recvBit);

                                        newKtyRtcQualityList.add(new KtyRtcQuality(meetPersonBean.getParticipantId(), meetPersonBean.getUser(), sendBit, recvBit, sendQuality, recvQuality, getRtcQuality(sendQuality, recvQuality), netStatsBean.getCreated_time()));
                                        break;

                                    }
                                }
                            }


                            // Compares against the previous round. An entry whose user id and time
                            // string both match an earlier entry is forced to zero bitrates and
                            // Down on all three qualities. Entries with an empty id or time keep
                            // their computed values. On the first round there is no previous list,
                            // so nothing changes.
                            if (lastKtyRtcQualityList != null && lastKtyRtcQualityList.size() > 0) {
                                //如果没时间变化，就把本次的网络状态改成断网
                                for (KtyRtcQuality ktyRtcQuality : newKtyRtcQualityList) {
                                    if (ktyRtcQuality != null) {
                                        try {
                                            if (!TextUtils.isEmpty(ktyRtcQuality.getUserId()) && !TextUtils.isEmpty(ktyRtcQuality.getTime())) {
                                                for (KtyRtcQuality k : lastKtyRtcQualityList) {


                                                    if (k != null && ktyRtcQuality.getUserId().equals(k.getUserId()) && !TextUtils.isEmpty(k.getTime()) && k.getTime().equals(ktyRtcQuality.getTime())) {

                                                        //一样的时间戳说明他没发新的网络状态上来，需要更新成断网
                                                        ktyRtcQuality.setDownlinkBitrate(0);
                                                        ktyRtcQuality.setUplinkBitrate(0);
                                                        ktyRtcQuality.setDownlinkQuality(Quality.Quality_Down);
                                                        ktyRtcQuality.setRtcQuality(Quality.Quality_Down);
                                                        ktyRtcQuality.setUplinkQuality(Quality.Quality_Down);
                                                        break;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }

                            // Stored before the callback so the next round compares against this
                            // one, including the entries just forced down.
                            lastKtyRtcQualityList = newKtyRtcQualityList;
                            meetCallBack.onSuccess(lastKtyRtcQualityList);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (meetCallBack != null) {
                        meetCallBack.onFailed(code, msg);
                    }
                }
            });
        } else {

            //假数据
            if (lastKtyRtcQualityList != null) {
                // Reuse branch: each other member's previous entry gets the same random 0 to 29
                // added to both bitrates. The qualities are not recomputed, and the entries are
                // changed in place, so the additions pile up across rounds. With no previous list,
                // null is passed on.
                for (MeetPersonBean meetPersonBean : KTMeetEngine.getMeetPersonBeanList()) {

                    for (KtyRtcQuality ktyRtcQuality : lastKtyRtcQualityList) {
                        if (!TextUtils.isEmpty(meetPersonBean.getParticipantId()) && mineMeetPersonBean != null && !meetPersonBean.getParticipantId().equals(mineMeetPersonBean.getParticipantId()) && meetPersonBean.getParticipantId().equals(ktyRtcQuality.getUserId())) {
                            int down = new Random().nextInt(30);
                            ktyRtcQuality.setDownlinkBitrate(ktyRtcQuality.getDownlinkBitrate() + down);
                            ktyRtcQuality.setUplinkBitrate(ktyRtcQuality.getUplinkBitrate() + down);
                            break;
                        }
                    }


                }

            }
            meetCallBack.onSuccess(lastKtyRtcQualityList);
        }
    }
}
