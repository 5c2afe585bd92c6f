/*
 * Chooses the width, height, frame rate and bitrate to subscribe with for a remote stream. The
 * public getRemoteStreamWidthAndHeight overloads read the stream's advertised resolutions and its
 * real size through RemoteStreamUtil, then pass them to calculateHeight. calculateHeight narrows a
 * [min, max] height window from the share flag, the orientation, an optional subscribe id and
 * profile, and the number of subscriptions held by VideoSubscribeUtil, and then picks one
 * advertised height against that window. The stream's "from" attribute marks iOS senders, which
 * get a fixed aspect ratio instead when no resolutions are advertised. Bitrate is taken from
 * CompanyMaxResolutionUtil, and frame rate from the advertised frame-rate list.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.constans.MeetConstans;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.model.ResolutionBean;
import com.bridavio.meetlib.model.VideoWidthHeightFrameRateBean;
import com.bridavio.meetlib.util.CompanyUtil;
import com.bridavio.meetlib.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResolutionUtil {
    /**
     * Value of the stream's "from" attribute that marks an Android sender; isAndroidRemoteStream
     * compares against it exactly.
     */
    public static final String REMOTE_STREAM_FROM_TAG = "android";


    /**
     * Keeps every height not above the company cap, in the order of
     * MeetConstans.VIDEO_RESOLUTION_HEIGHT. getMaxHeight and getMinHeight index into this list by
     * position, so that order decides which heights they return. Example: constants 1080, 720, 480
     * with a cap of 720 give 720, 480.
     */
    private static List<Integer> getSupportResolution(boolean isShare) {
        int maxHeight = CompanyMaxResolutionUtil.getMaxHeight(isShare);
        List<Integer> list = new ArrayList<>();
        for (int h : MeetConstans.VIDEO_RESOLUTION_HEIGHT) {
            if (maxHeight >= h) {
                list.add(h);
            }
        }
        return list;
    }

    /**
     * Reads the "from" attribute. A null stream, a null attribute map or a missing key all yield
     * an empty string, so callers can compare with equals and need no null checks.
     */
    public static String getRemoteStreamFromTag(RemoteStream remoteStream) {
        if (remoteStream != null && remoteStream.getAttributes() != null && remoteStream.getAttributes().get("from") != null) {
            return remoteStream.getAttributes().get("from");
        }
        return "";
    }

    /**
     * Only the exact string "true" counts as landscape; any other value or a missing attribute
     * gives false.
     */
    public static boolean getRemoteStreamIsLandscape(RemoteStream remoteStream) {
        if (remoteStream != null && remoteStream.getAttributes() != null && remoteStream.getAttributes().get("isLandscape") != null) {
            return "true".equals(remoteStream.getAttributes().get("isLandscape"));
        }
        return false;
    }

    public static boolean isAndroidRemoteStream(RemoteStream remoteStream){
        if(REMOTE_STREAM_FROM_TAG.equals(getRemoteStreamFromTag(remoteStream))){
            return true;
        }
        return false;
    }
    /**
     * Same check as isAndroidRemoteStream, but against the literal "ios";
     * getRemoteStreamWidthAndHeight repeats this literal inline rather than calling here.
     */
    public static boolean isIosRemoteStream(RemoteStream remoteStream){
        String formTag="ios";
        if(formTag.equals(getRemoteStreamFromTag(remoteStream))){
            return true;
        }
        return false;
    }

    /**
     * Overload with no subscribe id and no profile, so calculateHeight takes its first non-share
     * branch and sizes the window from the subscription count alone. A null stream returns the
     * bean built with zeros.
     */
    public static VideoWidthHeightFrameRateBean getRemoteStreamWidthAndHeight(RemoteStream remoteStream) {
        VideoWidthHeightFrameRateBean bean = new VideoWidthHeightFrameRateBean(0, 0, 0);
        if (remoteStream != null) {
            //如果服务器带了分辨率的流信息就按照服务器的流信息判断
            List<ResolutionBean> resolutions = RemoteStreamUtil.getStreamResolutions(remoteStream);
            if (resolutions != null && resolutions.size() > 0) {
                int realWidth = RemoteStreamUtil.getRemoteStreamWidth(remoteStream);
                int realHeight = RemoteStreamUtil.getRemoteStreamHeight(remoteStream);
                // The stream's real size joins the advertised list as an extra candidate so
                // calculateHeight can select it. The list returned by RemoteStreamUtil is appended
                // to directly.
                resolutions.add(new ResolutionBean(realWidth, realHeight));
                bean = calculateHeight(null,remoteStream, resolutions, realHeight,
                        RemoteStreamUtil.getStreamFrameRatesList(remoteStream),
                        RemoteStreamUtil.getStreamKeyFrameIntervalsList(remoteStream),
                        RemoteStreamUtil.getStreamBitrateMultipliersList(remoteStream),
                        RemoteStreamUtil.isShareStream(remoteStream), realWidth, null);

            } else {
                //如果服务器的流信息没有带分辨率判断回退到直接按照流的分辨率高判断
                if("ios".equals(getRemoteStreamFromTag(remoteStream))){
                    //ios固定3/4,9/16
                    bean.setWidth(3);
                    // Width and height here hold an aspect ratio, not pixel sizes: 3:4 for camera
                    // and 9:16 for share. The real width and height fields are not set on this
                    // path.
                    bean.setHeight(4);
                    if(RemoteStreamUtil.isShareStream(remoteStream)){
                        bean.setWidth(9);
                        bean.setHeight(16);
                    }
                    //设置帧率
                    bean.setFramerate(RemoteStreamUtil.isShareStream(remoteStream) ? 6 : 15);
                    //设置码率
                    bean.setBitrate(getBitrate());
                    LogUtils.debugInfo("ios的视频流");
                } else {
                    int realWidth = RemoteStreamUtil.getRemoteStreamWidth(remoteStream);
                    int realHeight = RemoteStreamUtil.getRemoteStreamHeight(remoteStream);
                    // Reached only when the advertised list is null or empty; an empty list is
                    // reused and a null one is replaced. The real size becomes the only candidate,
                    // so every path in calculateHeight ends on the stream's real width and height.
                    List<ResolutionBean> list = resolutions;
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(new ResolutionBean(realWidth, realHeight));
                    bean = calculateHeight(null,remoteStream, list, realHeight,
                            RemoteStreamUtil.getStreamFrameRatesList(remoteStream),
                            RemoteStreamUtil.getStreamKeyFrameIntervalsList(remoteStream),
                            RemoteStreamUtil.getStreamBitrateMultipliersList(remoteStream),
                            RemoteStreamUtil.isShareStream(remoteStream), realWidth, null);
                }
            }
        }

        return bean;
    }
    /**
     * Same flow as the first overload, but the subscribe id lets calculateHeight apply the rule
     * that only one view may hold a 720p-or-higher stream.
     */
    public static VideoWidthHeightFrameRateBean getRemoteStreamWidthAndHeight(String subscribeId,
                                                                              RemoteStream remoteStream) {
        VideoWidthHeightFrameRateBean bean = new VideoWidthHeightFrameRateBean(0, 0, 0);
        if (remoteStream != null) {
            //如果服务器带了分辨率的流信息就按照服务器的流信息判断
            List<ResolutionBean> resolutions = RemoteStreamUtil.getStreamResolutions(remoteStream);
            if (resolutions != null && resolutions.size() > 0) {
                int realWidth = RemoteStreamUtil.getRemoteStreamWidth(remoteStream);
                int realHeight = RemoteStreamUtil.getRemoteStreamHeight(remoteStream);
                resolutions.add(new ResolutionBean(realWidth, realHeight));
                bean = calculateHeight(subscribeId,remoteStream, resolutions, realHeight,
                        RemoteStreamUtil.getStreamFrameRatesList(remoteStream),
                        RemoteStreamUtil.getStreamKeyFrameIntervalsList(remoteStream),
                        RemoteStreamUtil.getStreamBitrateMultipliersList(remoteStream),
                        RemoteStreamUtil.isShareStream(remoteStream), realWidth, null);
            } else {
                //如果服务器的流信息没有带分辨率判断回退到直接按照流的分辨率高判断
                if("ios".equals(getRemoteStreamFromTag(remoteStream))){
                    //ios固定3/4,9/16
                    bean.setWidth(3);
                    bean.setHeight(4);
                    if(RemoteStreamUtil.isShareStream(remoteStream)){
                        bean.setWidth(9);
                        bean.setHeight(16);
                    }
                    //设置帧率
                    bean.setFramerate(RemoteStreamUtil.isShareStream(remoteStream) ? 6 : 15);
                    //设置码率
                    bean.setBitrate(getBitrate());
                    LogUtils.debugInfo("ios的视频流");
                } else {
                    int realWidth = RemoteStreamUtil.getRemoteStreamWidth(remoteStream);
                    int realHeight = RemoteStreamUtil.getRemoteStreamHeight(remoteStream);
                    List<ResolutionBean> list = resolutions;
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(new ResolutionBean(realWidth, realHeight));
                    bean = calculateHeight(subscribeId,remoteStream, list, realHeight,
                            RemoteStreamUtil.getStreamFrameRatesList(remoteStream),
                            RemoteStreamUtil.getStreamKeyFrameIntervalsList(remoteStream),
                            RemoteStreamUtil.getStreamBitrateMultipliersList(remoteStream),
                            RemoteStreamUtil.isShareStream(remoteStream), realWidth, null);
                }
            }
        }

        return bean;
    }

    /**
     * Same flow again, with a profile. For non-share streams a given profile replaces the
     * subscription-count window: its height (landscape) or width (portrait) becomes the upper
     * bound, and the lower bound drops to 0.
     */
    public static VideoWidthHeightFrameRateBean getRemoteStreamWidthAndHeight(String subscribeId,
                                                                              RemoteStream remoteStream,
                                                                              VideoContants.RemoteVideoProfileType profileType) {
        VideoWidthHeightFrameRateBean bean = new VideoWidthHeightFrameRateBean(0, 0, 0);
        if (remoteStream != null) {
            //如果服务器带了分辨率的流信息就按照服务器的流信息判断
            List<ResolutionBean> resolutions = RemoteStreamUtil.getStreamResolutions(remoteStream);
            if (resolutions != null && resolutions.size() > 0) {
                int realWidth = RemoteStreamUtil.getRemoteStreamWidth(remoteStream);
                int realHeight = RemoteStreamUtil.getRemoteStreamHeight(remoteStream);
                resolutions.add(new ResolutionBean(realWidth, realHeight));
                bean = calculateHeight(subscribeId,remoteStream, resolutions, realHeight,
                        RemoteStreamUtil.getStreamFrameRatesList(remoteStream),
                        RemoteStreamUtil.getStreamKeyFrameIntervalsList(remoteStream),
                        RemoteStreamUtil.getStreamBitrateMultipliersList(remoteStream),
                        RemoteStreamUtil.isShareStream(remoteStream), realWidth, profileType);
            } else {
                //如果服务器的流信息没有带分辨率判断回退到直接按照流的分辨率高判断
                if("ios".equals(getRemoteStreamFromTag(remoteStream))){
                    //ios固定3/4,9/16
                    bean.setWidth(3);
                    bean.setHeight(4);
                    if(RemoteStreamUtil.isShareStream(remoteStream)){
                        bean.setWidth(9);
                        bean.setHeight(16);
                    }
                    //设置帧率
                    bean.setFramerate(RemoteStreamUtil.isShareStream(remoteStream) ? 6 : 15);
                    //设置码率
                    bean.setBitrate(getBitrate());
                    LogUtils.debugInfo("ios的视频流");
                } else {
                    int realWidth = RemoteStreamUtil.getRemoteStreamWidth(remoteStream);
                    int realHeight = RemoteStreamUtil.getRemoteStreamHeight(remoteStream);
                    List<ResolutionBean> list = resolutions;
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(new ResolutionBean(realWidth, realHeight));
                    bean = calculateHeight(subscribeId,remoteStream, list, realHeight,
                            RemoteStreamUtil.getStreamFrameRatesList(remoteStream),
                            RemoteStreamUtil.getStreamKeyFrameIntervalsList(remoteStream),
                            RemoteStreamUtil.getStreamBitrateMultipliersList(remoteStream),
                            RemoteStreamUtil.isShareStream(remoteStream), realWidth, profileType);
                }
            }
        }

        return bean;
    }
    /**
     * Picks the upper bound from the supported heights by how many subscriptions
     * VideoSubscribeUtil holds: 0–1 gives position 0, 2 gives position 1, 3–4 give position 2, and
     * 5 or more give position 3. With 3 or fewer supported heights, position 0 is used for any
     * count. An empty list throws from get(0), which sits outside the try.
     */
    private static int getMaxHeight(boolean isLandscape) {
        List<Integer> resolutionList = getSupportResolution(isLandscape);
        int max = resolutionList.get(0);
        // Any exception while reading the subscription list is printed, and the position-0 value
        // is kept.
        try {
            if (resolutionList.size() > 3) {
                int userCount = VideoSubscribeUtil.getInstance().getSubscribeList().size();
                if (userCount <= 1) {
                    max = resolutionList.get(0);
                } else if (userCount <= 2) {
                    max = resolutionList.get(1);
                } else if (userCount <= 4) {
                    max = resolutionList.get(2);
                } else {
                    max = resolutionList.get(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max;
    }

    /**
     * Lower bound, one position after getMaxHeight's pick for the same count: 0–1 gives position
     * 1, 2 gives 2, 3–4 give 3, and 5 or more give the last entry. Example: supported heights
     * 1080, 720, 540, 360, 180 with three subscriptions give max 540 and min 360, a window of
     * [360, 540]. With 3 or fewer entries, min equals max at position 0.
     */
    private static int getMinHeight(boolean isLandscape) {
        List<Integer> resolutionList = getSupportResolution(isLandscape);
        int min = resolutionList.get(0);
        try {
            if (resolutionList.size() > 3) {
                int userCount = VideoSubscribeUtil.getInstance().getSubscribeList().size();
                if (userCount <= 1) {
                    min = resolutionList.get(1);
                } else if (userCount <= 2) {
                    min = resolutionList.get(2);
                } else if (userCount <= 4) {
                    min = resolutionList.get(3);
                } else {
                    min = resolutionList.get(resolutionList.size() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return min;
    }

    /**
     * A null list gives 0, and a share stream gets 6 whatever the list holds. Otherwise the rate
     * is 15, dropped to 1 when the list lacks 15 or when CompanyUtil reports both isTv and
     * isLeiNiao. Example: list [10, 30] for a camera stream gives 1.
     */
    private static int getFragmerate(boolean isShare, List<Integer> framerates) {
        int frameRate = 15;
        if(framerates!=null){
            if (isShare) {
                frameRate = 6;
            } else {
                if ((CompanyUtil.isTv() && CompanyUtil.isLeiNiao()) || !framerates.contains(frameRate)) {
                    frameRate = 1;
                }
            }
        }else{
            frameRate=0;
        }
        return frameRate;
    }

    /**
     * Bitrate for every chosen size comes from CompanyMaxResolutionUtil.getMaxBitrate, whatever
     * resolution was selected.
     */
    public static double getBitrate() {
        return CompanyMaxResolutionUtil.getMaxBitrate();
    }

    /**
     * 订阅流的时候计算
     *
     * @param remoteStream
     */
    private static VideoWidthHeightFrameRateBean calculateHeight(String subscribeId,RemoteStream remoteStream,
            List<ResolutionBean> resolutionBeans,
                                                   int originHeight,
                                                   List<Integer> frameRates,
                                                   List<Integer> keyFrameIntervals,
                                                   List<Double> bitrateMultipliers,
                                                   boolean isShareStream, int originWidth,
                                                   VideoContants.RemoteVideoProfileType profileType) {
        // Works in three stages: set a [min, max] height window, pick one candidate height against
        // that window and the real height, then fill the bean. remoteStream is not read here.
        // Every non-share branch overwrites both defaults, so min 480 survives only for share
        // streams.
        VideoWidthHeightFrameRateBean videoInfo = new VideoWidthHeightFrameRateBean(0, 0, 0);
        int max = 720;
        int min = 480;
        // Share windows ignore the subscribe id and the profile. max is the company share cap for
        // the stream's orientation (portrait only when height exceeds width), raised to at least
        // 720. Example: a cap of 540 becomes 720, giving [480, 720].
        if (isShareStream) {
            LogUtils.debugInfo("计算共享流");
            boolean isLandscape = true;
            max = CompanyMaxResolutionUtil.getMaxShareHeight(isLandscape);
            if (originHeight > originWidth) {
                //竖屏
                isLandscape = false;
                max = CompanyMaxResolutionUtil.getMaxShareHeight(isLandscape);
            }
            if (max < 720) {
                max = 720;
            }
        } else {
            // With no subscribe id, the window comes from the subscription count, or from the
            // profile when one is given. Here a square frame (height equal to width) counts as
            // portrait, unlike the share branch, where it counts as landscape.
            if (TextUtils.isEmpty(subscribeId)) {
                if (profileType == null) {
                    boolean isLandscape = true;
                    if (originHeight < originWidth) {
                        //横屏
                        isLandscape = true;
                    } else {
                        //竖屏
                        isLandscape = false;
                    }
                    min = getMinHeight(isLandscape);
                    max = getMaxHeight(isLandscape);
                } else {
                    // A profile sets only the cap: its height for landscape and its width for
                    // portrait. min becomes 0, so any smaller advertised height qualifies.
                    if (originHeight < originWidth) {
                        //横屏
                        max = profileType.height;
                    } else {
                        //竖屏
                        max = profileType.width;
                    }
                    min = 0;
                }
            }
            //再处理Subscribe
            else if (VideoSubscribeUtil.getInstance().isExist1080Or720PVideoPc()) {
                //如果是1080p或者720p视频流的视频不能动态变换为其他的
                if (VideoSubscribeUtil.getInstance().isThisView1080Or720PVideoPc(subscribeId)) {
                    //必须确保该view是存在1080P的视频流
                    boolean isLandscape = true;
                    // This view is the one holding the 720p-or-higher stream, so it keeps the
                    // normal window from the profile or the subscription count.
                    if (profileType != null) {
                        if (originHeight < originWidth) {
                            //横屏
                            max = profileType.height;
                        } else {
                            //竖屏
                            max = profileType.width;
                        }
                        min = 0;
                    } else {
                        if (originHeight < originWidth) {
                            //横屏
                            isLandscape = true;
                        } else {
                            //竖屏
                            isLandscape = false;
                        }
                        min = getMinHeight(isLandscape);
                        max = getMaxHeight(isLandscape);
                    }

                    LogUtils.debugInfo("这个veiw就是唯一的720P视频的view：" + subscribeId + ",最大的max：" + max);

                } else {
                    LogUtils.debugInfo("已经存在720P以上的视频了，只能选择小于720的视频：" + subscribeId);

                    // Another view already holds a 720p-or-higher stream, so this one is capped at
                    // 719 unless a profile supplies the cap, with min 0. If no candidate lies in
                    // [0, 719], the later fallback still picks the smallest one, which is above
                    // 719. Example: candidates 1080 and 720 plus a real 1080 give 720.
                    if (profileType != null) {
                        if (originHeight < originWidth) {
                            //横屏
                            max = profileType.height;
                        } else {
                            //竖屏
                            max = profileType.width;
                        }
                    } else {
                        max = 719;
                    }
                    min = 0;
                }
            } else {
                LogUtils.debugInfo("当前不存在720P以上的视频了：" + subscribeId);
                // No such stream exists, so the window comes from the subscription count or the
                // profile, exactly as with no subscribe id.
                if (profileType == null) {
                    boolean isLandscape = true;
                    if (originHeight < originWidth) {
                        //横屏
                        isLandscape = true;
                    } else {
                        //竖屏
                        isLandscape = false;
                    }
                    //普通的
                    min = getMinHeight(isLandscape);
                    max = getMaxHeight(isLandscape);
                } else {
                    if (originHeight < originWidth) {
                        //横屏
                        max = profileType.height;
                    } else {
                        //竖屏
                        max = profileType.width;
                    }
                    min = 0;
                }
            }
        }
        LogUtils.debugInfo("----------->开始计算分辨率:最小：" + min);
        LogUtils.debugInfo("----------->开始计算分辨率:最大：" + max);
        int tempHeight = 0;
        // Collects candidate heights, including the real height appended by the caller; duplicates
        // are kept.
        List<Integer> haveResolution = new ArrayList<>();
        for (ResolutionBean temp : resolutionBeans) {
            haveResolution.add(temp.getHeight());
        }

        LogUtils.debugInfo("originHeight:" + originHeight);
        LogUtils.debugInfo("max:" + max);
        List<Integer> getBetweenList = new ArrayList<>();
        for (int temp000 : haveResolution) {
            // First choice is the largest candidate inside [min, max] that does not exceed the
            // real height; a real height of 0 leaves this pass empty. Example: window [360, 720],
            // real height 720 and candidates 1080, 720, 360, 720 give 720.
            if ((temp000 <= max && temp000 >= min) && (originHeight != 0 && temp000 <= originHeight)) {
                getBetweenList.add(temp000);
            }
        }
        if (getBetweenList.size() > 0) {
            tempHeight = Collections.max(getBetweenList);
            LogUtils.debugInfo("进入了最小的:" + tempHeight);
        }

        // Fallback when nothing fits: the smallest candidate at or above min, even if it is above
        // max or above the real height. If every candidate is below min, tempHeight stays 0.
        if (tempHeight == 0) {
            List<Integer> getBiggestList = new ArrayList<>();
            for (int temp010 : haveResolution) {
                if (temp010 >= min) {
                    getBiggestList.add(temp010);
                }
            }
            if (getBiggestList.size() > 0) {
                LogUtils.debugInfo("进入了最大的");
                tempHeight = Collections.min(getBiggestList);
            }

        }

        LogUtils.debugInfo("帧率列表：" + frameRates.toString());
        if (tempHeight != 0) {

            // Takes the width from the candidate with the chosen height. The loop does not stop at
            // the first hit, so when two sizes share that height the last one in the list wins,
            // which is the caller-appended real size if it matches.
            for (int i = 0; i < resolutionBeans.size(); i++) {
                ResolutionBean videoResolutionBean = resolutionBeans.get(i);
                if (videoResolutionBean == null) {
                    continue;
                }
                if (videoResolutionBean.getHeight() == tempHeight) {
                    videoInfo.setWidth(videoResolutionBean.getWidth());
                    videoInfo.setHeight(videoResolutionBean.getHeight());
                    //设置码率
                    videoInfo.setBitrate(getBitrate());
                    //设置帧率
                    videoInfo.setFramerate(getFragmerate(isShareStream,frameRates));
                }
            }
        }

        // With no match, either because tempHeight is 0 or because the matching entry has no
        // width, the bean falls back to the real size.
        if (videoInfo.getWidth() == 0 || videoInfo.getHeight() == 0) {
            //取原始分辨率
            videoInfo.setWidth(originWidth);
            videoInfo.setHeight(originHeight);
            //设置码率
            videoInfo.setBitrate(getBitrate());
            //设置帧率
            videoInfo.setFramerate(getFragmerate(isShareStream,frameRates));
        }

        //服务器返回的原始分辨率
        videoInfo.setRealWidth(videoInfo.getWidth());
        // The real fields store the chosen size before the check below. A height above 1080 is
        // still recorded there while width and height become 1 by 1; for example, 3840x2160 gives
        // width 1 and height 1 with real 3840x2160.
        videoInfo.setRealHeight(videoInfo.getHeight());
        //特殊判断
        if (videoInfo.getHeight() > 1080) {
            videoInfo.setWidth(1);
            videoInfo.setHeight(1);
        }
        return videoInfo;
    }
}
