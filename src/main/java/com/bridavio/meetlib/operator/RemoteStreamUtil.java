/*
 * Answers questions about the remote streams and participants of the current conference: which
 * stream is a screen share, which belongs to the local user or the presenter, whether a stream is
 * live, and what sizes and subscription options it offers. Most stream searches go through
 * getConferenceClientStreams, which reads the remote stream list held by ConferenceOperation and
 * leaves out mixed streams whose id contains "common"; those are reached only through the
 * dedicated mix getters. Many checks match stream ids against the person beans kept by
 * MeetPersonUtil via their streamId or pstnStreamId, while others compare a stream's origin with a
 * participant id. Many lookups catch exceptions, print them and fall back to null, false or an
 * empty list, and the two release methods hand their teardown work to ThreadPoolUtil.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.bridavio.conference.Participant;
import com.bridavio.conference.PublicationSettings;
import com.bridavio.conference.RemoteMixedStream;
import com.bridavio.conference.RemoteStream;
import com.bridavio.conference.SubscriptionCapabilities;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.constans.AudioStatus;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.model.ResolutionBean;
import com.bridavio.meetlib.model.StreamBean;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * There are no fields; lookups read state from the ConferenceOperation and MeetPersonUtil
 * singletons on each call, so results change as streams and participants come and go. A few
 * members are instance methods, notably isPresenterStream(String) and
 * getSipStreamAndStatusIsActive, so callers of those need an object.
 */
public class RemoteStreamUtil {
    /**
     * 获取共享流的id
     * @return
     */
    public static String getShareStreamId() {
        // An empty string, not null, is the result when no share stream is found, so callers can
        // compare ids without a null check.
        String str = "";
        RemoteStream remoteStream = getShareStream();
        if (remoteStream != null) {
            str = remoteStream.id();
        }
        return str;
    }

    /**
     * 获取共享流
     * @return
     */
    public static RemoteStream getShareStream() {
        // Searches the filtered list, so a "common" mixed stream is never returned; the first
        // stream whose video source is named SCREEN_CAST wins, and unlike isShareStream the "type"
        // attribute is not consulted here.
        List<RemoteStream> conferenceClientStreams = getConferenceClientStreams();
        try {
            for (RemoteStream stream : conferenceClientStreams) {
                if (stream.getStreamSourceInfo().videoSourceInfo != null) {
                    if ("SCREEN_CAST".equals(stream.getStreamSourceInfo().videoSourceInfo.name())) {
                        return stream;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 判断是否是共享流
     * @param s
     * @return
     */
    public static boolean isShareStream(String s) {
        // The id is resolved through getRemoteStreamById, so an unknown or empty id yields null
        // and the overload below then returns false.
        RemoteStream remoteStreamById = getRemoteStreamById(s);
        return isShareStream(remoteStreamById);
    }

    /**
     * 删选出共享流
     * @param stream
     * @return
     */
    public static boolean isShareStream(RemoteStream stream) {
        // A stream counts as a share only when its video source is SCREEN_CAST; if it also carries
        // a "type" attribute, that attribute must equal "video". Example: SCREEN_CAST with no
        // attributes gives true, with type "video" true, with type "audio" false.
        if (stream != null && stream.getStreamSourceInfo() != null) {
            if ((stream.getStreamSourceInfo().videoSourceInfo != null)) {
                //判断是否包含屏幕共享
                boolean id = "SCREEN_CAST".equals(stream.getStreamSourceInfo().videoSourceInfo.name());
                if (id) {
                    if (stream.getAttributes() != null && stream.getAttributes().get("type") != null) {
                        return isShareAttr(stream);
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断流的属性中type的值是否是video
     * @param stream
     * @return
     */
    private static boolean isShareAttr(RemoteStream stream) {
        // These guards repeat the caller's checks so the helper stands on its own; a null stream
        // or a null attribute map gives false.
        if (stream == null) {
            return false;
        }
        if (stream.getAttributes() == null) {
            return false;
        }
        Map<String, String> attributes = stream.getAttributes();
        String type = attributes.get("type");
        // The comparison is case-sensitive and null-safe: a missing "type" or the value "Video"
        // both give false.
        if ("video".equals(type)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取服务器端获得的所有流
     * @return
     */
    public static List<RemoteStream> getConferenceClientStreams() {
        // A new list is built on each call, so callers can change it without touching the
        // conference's list; it stays empty when conference info or its stream list is missing.
        List<RemoteStream> remoteStreams = new ArrayList<>();
        try {
            if (ConferenceOperation.getInstance().getConferenceInfo() != null && ConferenceOperation.getInstance().getConferenceInfo().getRemoteStreams() != null ) {
                List<RemoteStream> streams = ConferenceOperation.getInstance().getConferenceInfo().getRemoteStreams();
                for (RemoteStream stream : streams) {
                    //排除普通混流
                    if (stream instanceof RemoteMixedStream && !TextUtils.isEmpty(stream.id())) {
                        if (stream.id().contains("common")) {
                            continue;
                        } else {
                            remoteStreams.add(stream);
                        }
                    } else {
                        remoteStreams.add(stream);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is printed and the streams gathered before it are still returned.
            e.printStackTrace();
        }
        return remoteStreams;
    }

    /**
     * 获取普通混流
     * @return
     */
    public static RemoteMixedStream getConferenceClientMixStream() {
        // Unlike getConferenceClientStreams, this also requires a conference client; with no
        // client it returns null even when conference info holds streams.
        try {
            if (ConferenceOperation.getInstance().getConferenceClient() != null && ConferenceOperation.getInstance().getConferenceInfo() != null && ConferenceOperation.getInstance().getConferenceInfo().getRemoteStreams() != null ) {
                List<RemoteStream> streams = ConferenceOperation.getInstance().getConferenceInfo().getRemoteStreams();
                for (RemoteStream stream : streams) {
                    // Returns the first mixed stream whose id contains "common", which is exactly
                    // the kind of stream the general list leaves out.
                    if (stream instanceof RemoteMixedStream) {
                        if (!TextUtils.isEmpty(stream.id())) {
                            if (stream.id().contains("common")) {
                                return (RemoteMixedStream) stream;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取普通融合流，根据普通融合流的id
     * @return
     */
    public static RemoteStream getRemoteCommonStream() {
        try {
            // Same search as getConferenceClientMixStream, but typed as RemoteStream for callers
            // that do not need the mixed-stream API.
            if (ConferenceOperation.getInstance().getConferenceClient() != null && ConferenceOperation.getInstance().getConferenceInfo() != null && ConferenceOperation.getInstance().getConferenceInfo().getRemoteStreams() != null ) {
                List<RemoteStream> streams = ConferenceOperation.getInstance().getConferenceInfo().getRemoteStreams();
                for (RemoteStream stream : streams) {
                    if (stream instanceof RemoteMixedStream) {
                        if (!TextUtils.isEmpty(stream.id())) {
                            if (stream.id().contains("common")) {
                                return (RemoteMixedStream) stream;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取小流的总流列表
     * @return
     */
    public static RemoteStream getRemoteSingleStream() {
        try {
            if (ConferenceOperation.getInstance().getConferenceClient() != null && ConferenceOperation.getInstance().getConferenceInfo() != null && ConferenceOperation.getInstance().getConferenceInfo().getRemoteStreams() != null ) {
                List<RemoteStream> streams = ConferenceOperation.getInstance().getConferenceInfo().getRemoteStreams();
                for (RemoteStream stream : streams) {
                    if (stream instanceof RemoteMixedStream) {
                        if (!TextUtils.isEmpty(stream.id())) {
                            // Same search keyed on "single"; such mixed streams are not filtered
                            // by getConferenceClientStreams, so they also appear in the general
                            // list.
                            if (stream.id().contains("single")) {
                                return (RemoteMixedStream) stream;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 远程流的状态是否是可用状态
     * @param stream
     * @return
     */
    public static boolean remoteStreamStatusIsActive(RemoteStream stream) {
        // Share streams skip the participant check and are reported active whatever their owner's
        // mute state.
        if (isShareStream(stream)) {
            return true;
        }
        try {
            if (stream != null) {
                // Activity is judged from participant state, not from the stream: the stream is
                // active when some person bean lists it as its streamId and has video unmuted.
                if (MeetPersonUtil.getInstance().getConferencePersonBeanList() != null && MeetPersonUtil.getInstance().getConferencePersonBeanList().size() > 0) {
                    for (MeetPersonBean conferencePersonBean : MeetPersonUtil.getInstance().getConferencePersonBeanList()) {
                        if (conferencePersonBean != null) {
                            if (!TextUtils.isEmpty(conferencePersonBean.getStreamId())) {
                                String streamId = stream.id();
                                String compareId = conferencePersonBean.getStreamId();
                                // A muted match does not end the loop, so a later bean with the
                                // same stream id and video on still yields true; pstnStreamId is
                                // not compared, so a stream known only as a PSTN id is reported
                                // inactive.
                                if (compareId.equals(streamId)) {
                                    if ( !conferencePersonBean.isVideoMute()) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取流的宽度
     * @param stream
     * @return
     */
    public static int getRemoteStreamWidth(RemoteStream stream) {
        // Width comes from the publisher's video publication settings; 0 is returned when the
        // stream, its settings or the video part are missing, so callers should read 0 as unknown.
        int width = 0;
        if (stream != null) {
            PublicationSettings publicationSettings = stream.publicationSettings  ;
            if (publicationSettings != null) {
                PublicationSettings.VideoPublicationSettings videoPublicationSettings = publicationSettings.videoPublicationSettings;
                if (videoPublicationSettings != null) {
                    width = videoPublicationSettings.resolutionWidth;
                }
            }
        }
        LogUtils.debugInfo("width:" + width);
        return width;
    }

    /**
     * 获取流的高度
     * @param stream
     * @return
     */
    public static int getRemoteStreamHeight(RemoteStream stream) {
        // Mirrors getRemoteStreamWidth, with 0 standing for an unknown height.
        int height = 0;
        if (stream != null) {
            PublicationSettings publicationSettings = stream.publicationSettings  ;
            if (publicationSettings != null) {
                PublicationSettings.VideoPublicationSettings videoPublicationSettings = publicationSettings.videoPublicationSettings;
                if (videoPublicationSettings != null) {
                    height = videoPublicationSettings.resolutionHeight;
                }
            }
        }
        LogUtils.debugInfo("height:" + height);
        return height;
    }

    /**
     * 判断流是否是pstn
     * @param stream
     * @return
     */
    public static boolean isHavePstnStream(RemoteStream stream) {
        // A stream is treated as PSTN when its id equals some participant's pstnStreamId; an empty
        // stream id never matches.
        if (stream != null) {
            if (MeetPersonUtil.getInstance().getConferencePersonBeanList() != null) {
                for (MeetPersonBean conferencePersonBean : MeetPersonUtil.getInstance().getConferencePersonBeanList()) {
                    if (conferencePersonBean != null && !TextUtils.isEmpty(stream.id()) && stream.id().equals(conferencePersonBean.getPstnStreamId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断流是否是pstn或者sip
     * @param stream
     * @return
     */
    public static boolean isPstnOrSipStream(RemoteStream stream) {
        // Uses the same pstnStreamId test as isHavePstnStream; nothing further separates SIP from
        // PSTN here.
        if (stream != null) {
            if (MeetPersonUtil.getInstance().getConferencePersonBeanList() != null) {
                for (MeetPersonBean conferencePersonBean : MeetPersonUtil.getInstance().getConferencePersonBeanList()) {
                    if (conferencePersonBean != null && !TextUtils.isEmpty(stream.id()) && stream.id().equals(conferencePersonBean.getPstnStreamId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断流是否pstn或者是sip，而且是自己的
     * @param stream
     * @return
     */
    public static boolean isMySelfPstnOrSipStream(RemoteStream stream) {
        if (stream != null) {
            if (MeetPersonUtil.getInstance().getConferencePersonBeanList() != null) {
                for (MeetPersonBean conferencePersonBean : MeetPersonUtil.getInstance().getConferencePersonBeanList()) {
                    if (conferencePersonBean != null && !TextUtils.isEmpty(stream.id())) {
                        // The local participant comes from the conference info's self(), not from
                        // MeetPersonUtil; without it, or with an empty self id, the result is
                        // false.
                        if (ConferenceOperation.getInstance().getConferenceInfo() != null && ConferenceOperation.getInstance().getConferenceInfo().self() != null) {
                            if (!TextUtils.isEmpty(ConferenceOperation.getInstance().getConferenceInfo().self().id)) {
                                // Both conditions must hold on the same bean: its id is the local
                                // participant's id and its pstnStreamId equals the stream id.
                                // Example: self id "u1" and bean {id "u1", pstnStreamId "p9"}
                                // match stream "p9" but not the user's normal stream.
                                if (ConferenceOperation.getInstance().getConferenceInfo().self().id.equals(conferencePersonBean.getId())) {
                                    if ((stream.id().equals(conferencePersonBean.getPstnStreamId()) )) {
                                        return true;
                                    }

                                }
                            }

                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是自己的流
     *
     * @param stream
     * @return
     */
    public static boolean isMySelfStream(RemoteStream stream) {
        // Checks run in order and the first hit returns true: origin equals the local participant
        // id, then the stream id equals the local bean's streamId or pstnStreamId, then origin
        // equals the local bean's id, and finally a share-stream check on the origin.
        Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
        if (mySelfInfo != null && stream != null && !TextUtils.isEmpty(stream.origin()) && stream.origin().equals(mySelfInfo.id)) {
            return true;
        }
        MeetPersonBean conferencePersonBean = MeetPersonUtil.getInstance().getMyPersonBean();
        LogUtils.debugInfo("conferencePersonBean 是否是空的？" + (conferencePersonBean == null));
        if (conferencePersonBean != null && stream != null && !TextUtils.isEmpty(stream.id())) {

            // Covers streams whose origin does not name the local user by matching the ids
            // recorded on the local bean instead.
            if ((stream.id().equals(conferencePersonBean.getStreamId()) || stream.id().equals(conferencePersonBean.getPstnStreamId()) )) {
                return true;
            }
        }
        //这里是保证可以显示自己推过来的流
        if (conferencePersonBean != null && stream != null && !TextUtils.isEmpty(stream.origin()) && stream.origin().equals(conferencePersonBean.getId())) {
            return true;
        }
        return stream != null && isShareStream(stream) && ConferenceOperation.getInstance().getConferenceInfo() != null
                && mySelfInfo != null && stream.origin().equals(mySelfInfo.id);
    }

    /**
     * 根据id判断是否是自己的流
     *
     * @param s
     * @return
     */
    public static boolean isMySelfStream(String s) {
        // The id is resolved against the filtered stream list and every later check needs that
        // stream, so an unknown id, an empty id or a "common" mixed stream id ends in false after
        // logging.
        RemoteStream remoteStreamById = getRemoteStreamById(s);
        if (remoteStreamById == null) {
            LogUtils.debugInfo("isMySelfStream:流是空的");
        }
        Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
        if (mySelfInfo == null) {
            LogUtils.debugInfo("isMySelfStream:我的信息是空的");
        }
        if (mySelfInfo != null && remoteStreamById != null && !TextUtils.isEmpty(remoteStreamById.origin()) && remoteStreamById.origin().equals(mySelfInfo.id)) {
            return true;
        }
        MeetPersonBean conferencePersonBean = MeetPersonUtil.getInstance().getMyPersonBean();
        LogUtils.debugInfo("conferencePersonBean 是否是空的？" + (conferencePersonBean == null));
        // Compares the given id rather than the stream's own; the two are equal because the stream
        // was found by that id.
        if (conferencePersonBean != null && remoteStreamById != null && !TextUtils.isEmpty(s)) {
            if ((s.equals(conferencePersonBean.getStreamId()) || s.equals(conferencePersonBean.getPstnStreamId()))) {
                return true;
            }
        }
        if (conferencePersonBean != null && remoteStreamById != null && !TextUtils.isEmpty(remoteStreamById.origin()) && remoteStreamById.origin().equals(conferencePersonBean.getId())) {
            return true;
        }
        return remoteStreamById != null && isShareStream(remoteStreamById)
                && ConferenceOperation.getInstance().getConferenceInfo() != null && mySelfInfo != null
                && remoteStreamById.origin().equals(mySelfInfo.id);
    }

    /**
     * 判断远程流是否已被订阅
     * @param stream
     * @return
     */
    public static boolean isSubscribedRemoteStream(RemoteStream stream) {
       // Delegates to the conference client and returns false when there is no client.
       if (ConferenceOperation.getInstance().getConferenceClient() != null) {
          return ConferenceOperation.getInstance().getConferenceClient().isSubscribedRemoteStream(stream);
       }
       return false;
    }
    /**
     * 获取自己的音频流或者不是共享流的视频流
     *
     * @return
     */
    public static RemoteStream getMySelfRemoteStream() {
        try {
            // Scans in list order and returns the first stream from the local user that is either
            // audio-only or has a video source other than SCREEN_CAST.
            List<RemoteStream> conferenceClientStreams = getConferenceClientStreams();
            Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
            for (RemoteStream stream : conferenceClientStreams) {
                if (stream != null && !TextUtils.isEmpty(stream.origin())) {
                    // The audio-only test comes first within each stream, but the list order
                    // decides between streams: if the user's camera stream precedes the audio-only
                    // one, the camera stream is returned.
                    if (mySelfInfo != null && isAudioStream(stream)  && stream.origin().equals(mySelfInfo.id)) {
                        return stream;
                    } else {
                        // Streams that fail the audio-only test and lack source info or a video
                        // source are skipped rather than returned.
                        if (stream.getStreamSourceInfo() != null  && stream.getStreamSourceInfo().videoSourceInfo != null)  {
                            if ("SCREEN_CAST".equals(stream.getStreamSourceInfo().videoSourceInfo.name())) {
                                continue;
                            }
                            if(mySelfInfo != null&&stream.origin().equals(mySelfInfo.id)){
                                return stream;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取自己的音视频流，不包含共享流
     *
     * @return
     */
    public static RemoteStream getMyRemoteStreamToAudioOrVideo() {
        try {
            // Unlike getMySelfRemoteStream, any own stream that is not a screen cast qualifies,
            // including one with no source info.
            List<RemoteStream> conferenceClientStreams = getConferenceClientStreams();
            Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
            for (RemoteStream stream : conferenceClientStreams) {
                if (stream != null && !TextUtils.isEmpty(stream.origin()) && mySelfInfo != null
                        && stream.origin().equals(mySelfInfo.id)) {
                    if (stream.getStreamSourceInfo() != null && stream.getStreamSourceInfo().videoSourceInfo != null
                            && "SCREEN_CAST".equals(stream.getStreamSourceInfo().videoSourceInfo.name())) {
                        // Skipping the user's screen share lets the scan reach the camera or
                        // microphone stream that follows it.
                        continue;
                    } else {
                        return stream;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取类似于sip流，如果主持人在会议中，就删选出非主持人的流
     * 若主持人不在会议中，则删取一路视频流
     * @return
     */
    public static RemoteStream getSipStream() {
        // The presenter is read once before the loop, and each candidate is compared with that
        // same record.
        Participant presenterInfo = MeetPersonUtil.getInstance().getPresenterUser();
        try {
            for (RemoteStream stream : getConferenceClientStreams()) {
                // Streams without source info or a video source are skipped, like screen casts.
                if (stream.getStreamSourceInfo() == null || stream.getStreamSourceInfo().videoSourceInfo == null
                        || "SCREEN_CAST".equals(stream.getStreamSourceInfo().videoSourceInfo.name())) {
                } else {
                    // With a presenter known, the first qualifying video stream from anyone else
                    // is returned; without one, the first qualifying video stream is returned
                    // whatever its origin.
                    if (presenterInfo != null) {
                        if (!stream.origin().equals(presenterInfo.id)) {
                            return stream;
                        }
                    } else {
                        return stream;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取主持人的流
     */
    public static RemoteStream getCompereStream() {
        // Any stream kind counts, including audio-only and screen-cast streams; the first one
        // whose origin equals the presenter id is returned, or null when no presenter is set.
        Participant presenterInfo = MeetPersonUtil.getInstance().getPresenterUser();
        if (presenterInfo != null) {
            try {
                for (RemoteStream stream : getConferenceClientStreams()) {
                    if ((stream != null && !TextUtils.isEmpty(stream.origin())) && stream.origin().equals(presenterInfo.id)) {
                        return stream;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 流中是否包含主持人
     * @return
     */
    public static boolean isHaveCompereStream() {
        // Same origin test as getCompereStream, reported as a boolean; false when no presenter is
        // set.
        Participant presenterInfo = MeetPersonUtil.getInstance().getPresenterUser();
        if (presenterInfo != null) {
            try {
                for (RemoteStream stream : getConferenceClientStreams()) {
                    if (stream.origin().equals(presenterInfo.id)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断流中是否含有共享流
     * @return
     */
    public static boolean isHaveShareStream() {
        // Uses the full isShareStream rule, so a screen cast whose "type" attribute is not "video"
        // does not count here, although getShareStream would return it.
        List<RemoteStream> conferenceClientStreams = getConferenceClientStreams();
        try {
            for (RemoteStream stream : conferenceClientStreams) {
                if (isShareStream(stream)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取流根据id
     * @param streamId
     * @return
     */
    public static RemoteStream getRemoteStreamById(String streamId) {
        // Searches the filtered list, so ids of "common" mixed streams are not found; a null or
        // empty id returns null, and matching is exact and case-sensitive.
        List<RemoteStream> remoteStreams = RemoteStreamUtil.getConferenceClientStreams();
        try {
            for (RemoteStream stream : remoteStreams) {
                if (!TextUtils.isEmpty(streamId)) {
                    if ((stream != null && streamId.equals(stream.id()))) {
                        return stream;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 判断是否是主持人的流
     */
    public static boolean isPresenterStream(RemoteStream s) {
        // Presenter identity comes from MeetPersonUtil's current host id, not from the stream's
        // origin; the stream matches when its id equals the host bean's streamId or pstnStreamId.
        try {
            if (s != null) {
                if (MeetPersonUtil.getInstance().getConferencePersonBeanList() != null) {
                    for (MeetPersonBean conferencePersonBean : MeetPersonUtil.getInstance().getConferencePersonBeanList()) {
                        if (conferencePersonBean != null && !TextUtils.isEmpty(conferencePersonBean.getParticipantId())) {
                            // Every bean carrying the host's participant id is checked, so a match
                            // on any of them gives true.
                            if (conferencePersonBean.getParticipantId().equals(MeetPersonUtil.getInstance().getCurrentHostId())) {
                                if (!TextUtils.isEmpty(s.id())) {
                                    if (s.id().equals(conferencePersonBean.getStreamId())) {
                                        return true;
                                    } else if (s.id().equals(conferencePersonBean.getPstnStreamId())) {
                                        return true;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Instance overload that resolves the id first, so a stream absent from the filtered list
     * gives false even if a bean names it.
     */
    public boolean isPresenterStream(String s) {
        RemoteStream remoteStreamById = getRemoteStreamById(s);
        if (remoteStreamById != null) {
            try {
                if (MeetPersonUtil.getInstance().getConferencePersonBeanList() != null) {
                    if (!TextUtils.isEmpty(remoteStreamById.id())) {
                        for (MeetPersonBean conferencePersonBean : MeetPersonUtil.getInstance().getConferencePersonBeanList()) {
                            if (conferencePersonBean != null && !TextUtils.isEmpty(conferencePersonBean.getParticipantId())) {
                                if (conferencePersonBean.getParticipantId().equals(MeetPersonUtil.getInstance().getCurrentHostId())) {
                                    if (remoteStreamById.id().equals(conferencePersonBean.getStreamId())) {
                                        return true;
                                    } else if (remoteStreamById.id().equals(conferencePersonBean.getPstnStreamId())) {
                                        return true;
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
        return false;
    }

    /**
     * 是否是音频流，区分混流和普通流
     * @param stream
     * @return
     */
    public static boolean isAudioStream(RemoteStream stream) {
        // Audio-only test: the stream needs an audio source and no video source. Example: audio
        // plus video gives false, audio alone gives true.
        if ((stream != null && stream.getStreamSourceInfo() != null
                && stream.getStreamSourceInfo().videoSourceInfo == null
                && stream.getStreamSourceInfo().audioSourceInfo != null)) {
            return true;
        }
        return false;
    }

    /**
     * 是否包含音频源，不区分是否有视频
     * @param stream
     * @return
     */
    public static boolean isAudioStream2(RemoteStream stream) {
        // Ignores the video source, so any stream with audio, audio plus video included, gives
        // true.
        if ((stream != null && stream.getStreamSourceInfo() != null
                && stream.getStreamSourceInfo().audioSourceInfo != null)) {
            return true;
        }
        return false;
    }

    /**
     * 是否包含视频源
     * @param stream
     * @return
     */
    public static boolean isVideoStream(RemoteStream stream) {
        // True for any stream with a video source, screen casts included.
        if ((stream != null && stream.getStreamSourceInfo() != null
                && stream.getStreamSourceInfo().videoSourceInfo != null)) {
            return true;
        }
        return false;
    }

    /**
     * 根据id判断流是否关闭了音频
     *
     * @param s
     * @return
     */
    public static boolean isCloseAudio(String s) {
        // The first bean whose streamId or pstnStreamId equals the id decides, and audio counts as
        // closed for any status other than AudioStatus.active. Example: bean streamId "s1" with
        // status active gives false for "s1"; an unlisted id, an empty id or a missing list also
        // give false.
        List<MeetPersonBean> conferencePersonBeanList = MeetPersonUtil.getInstance().getConferencePersonBeanList();
        if (conferencePersonBeanList == null) return false;
        for (MeetPersonBean bean : conferencePersonBeanList) {
            if (!TextUtils.isEmpty(s) && bean != null && (s.equals(bean.getStreamId()) || s.equals(bean.getPstnStreamId()))) {
                return bean.getAudioStatus() != AudioStatus.active;
            }
        }
        return false;
    }

    /**
     * 根据id判断是否是可用的视频流
     *
     * @param s
     * @return
     */
    public static boolean isRemoteHasVideo(String s) {
        LogUtils.debugInfo("当前的流id:"+s);
        // A null participant list gives false, like the other lookups.
        List<MeetPersonBean> conferencePersonBeanList = MeetPersonUtil.getInstance().getConferencePersonBeanList();
        if (conferencePersonBeanList == null) return false;
        // Only streamId is compared, not pstnStreamId; a muted match does not stop the scan, so
        // any matching bean with video on gives true.
        for(MeetPersonBean bean:conferencePersonBeanList){
            if(!TextUtils.isEmpty(s)&&bean!=null&&s.equals(bean.getStreamId())){
                if(!bean.isVideoMute()){
                    return true;
                }
            }
        }
        return false;
    }

    /**判断是否是视频流
     * @param s
     * @return
     */
    private boolean isRemoteHasVideo(StreamBean s) {
        // True when the bean's media has a video part, whatever that part's status.
        if (s.getMedia() != null && s.getMedia().getVideo() != null) {
             return true;
        }
        return false;
    }

    /**
     * 判断远程视频流状态是否是可用状态
     * @param s
     * @return
     */
    private boolean isRemoteActive(StreamBean s) {
        if (s.getMedia() != null && s.getMedia().getVideo() != null) {
            String status = s.getMedia().getVideo().getStatus();
            // Video counts as active only when its status string equals the value of
            // AudioStatus.active; a null status or any other value gives false.
            if (AudioStatus.active.value.equals(status)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * 判断远程流的状态是否是可用的
     *
     * @param stream
     * @return
     */
    public static boolean isRemoteActive(RemoteStream stream) {
        // Null guard, then the participant-based check of remoteStreamStatusIsActive, so share
        // streams count as active here too.
        if (stream != null) {
            return remoteStreamStatusIsActive(stream);
        }
        return false;
    }

    /**
     * 取消订阅并停止发布和共享
     */
    public static void releaseStreamByHost() {
        // The teardown runs inside a Runnable passed to ThreadPoolUtil.execute; this method does
        // no release work itself and reports no result.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debugInfo("-------------》releaseStreamByHost----》unPublishVideo");
                //1.取消所有订阅的流
                MixStreamSubscribeUtil.getInstance().dealUnSubscriptionMixStream();
                VideoBufferSubscribeUtil.getInstance().unSubscriptionAllStream();
                //2.释放缓存区和取消订阅
                ConferenceOperation.getInstance().releaseOtherPublish();
                // Both callbacks are empty, so a failure to unpublish or to stop sharing is
                // neither reported nor retried.
                OtherPublishAudioVideoMethodUtil.getInstance().unPublishVideo(new MeetCallBack<Void>() {

                    @Override
                    public void onSuccess(Void value) {
                    }

                    @Override
                    public void onFailed(int code, String reason) {
                    }
                });
                // Screen sharing is stopped last, inside the same Runnable.
                MineAudioVideoUtil.getInstance().stopShareScreen(new MeetCallBack<Void>() {
                    @Override
                    public void onSuccess(Void value) {

                    }

                    @Override
                    public void onFailed(int code, String reason) {

                    }
                });
            }
        });
    }
    public static void releaseStreamByParticipant() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Leaving the room is likewise handed to ThreadPoolUtil; the caller gets no
                // completion signal.
                ConferenceOperation.getInstance().leaveRoomByParticipant();
            }
        });

    }
    /**
     * 显示的sip的连接和状态
     * @return
     */
    public RemoteStream getSipStreamAndStatusIsActive() {
        // Screen casts and streams without a video source are passed over; the first remaining
        // stream that is not the presenter's, or the first at all when there is no presenter,
        // decides the result.
        Participant presenterInfo = MeetPersonUtil.getInstance().getPresenterUser();
        try {
            for (RemoteStream stream : getConferenceClientStreams()) {
                if (stream.getStreamSourceInfo().videoSourceInfo == null) {
                } else {
                    if ("SCREEN_CAST".equals(stream.getStreamSourceInfo().videoSourceInfo.name())) {
                    } else {
                        if (presenterInfo != null) {
                            if (!stream.origin().equals(presenterInfo.id)) {
                                // The scan ends at that first candidate: if it is inactive the
                                // method returns null even when a later stream is active.
                                if (remoteStreamStatusIsActive(stream)) {
                                    return stream;
                                }
                                return null;
                            }
                        } else {
                            if (remoteStreamStatusIsActive(stream)) {
                                return stream;
                            }
                            return null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static List<Double> getStreamBitrateMultipliersList(RemoteStream stream){
        List<Double> bitrateMultipliers= new ArrayList<>();
        // Walks the optional subscription-capability chain; a new empty list is returned when any
        // link is null, so callers never get null.
        if(stream!=null&&stream.subscriptionCapability!=null&&stream.subscriptionCapability.videoSubscriptionCapabilities!=null
                &&stream.subscriptionCapability.videoSubscriptionCapabilities.bitrateMultipliers!=null){
             // The field's own list is returned as is, so changes made by the caller show up in
             // the stream's capabilities.
             return stream.subscriptionCapability.videoSubscriptionCapabilities.bitrateMultipliers;
        }
        return bitrateMultipliers;
    }

    public static List<Integer> getStreamKeyFrameIntervalsList(RemoteStream stream){
        // Same pattern for key-frame intervals: the field's list when present, otherwise a new
        // empty list.
        List<Integer> keyFrameIntervals=new ArrayList<>();
        if(stream!=null && stream.subscriptionCapability!=null
                && stream.subscriptionCapability.videoSubscriptionCapabilities!=null
                && stream.subscriptionCapability.videoSubscriptionCapabilities.keyFrameIntervals!=null){
              return stream.subscriptionCapability.videoSubscriptionCapabilities.keyFrameIntervals;
        }
        return keyFrameIntervals;
    }
    public static List<Integer> getStreamFrameRatesList(RemoteStream stream){
        // Same pattern for frame rates.
        List<Integer> frameRates=new ArrayList<>();
        if(stream!=null && stream.subscriptionCapability!=null && stream.subscriptionCapability.videoSubscriptionCapabilities!=null
                && stream.subscriptionCapability.videoSubscriptionCapabilities.frameRates!=null){
              return  stream.subscriptionCapability.videoSubscriptionCapabilities.frameRates;
        }
        return frameRates;
    }

    public static List<HashMap<String, Integer>> getStreamResolutionsMapList(RemoteStream stream){
        List<HashMap<String, Integer>> resolutionsMapList=new ArrayList<>();

        // Each map is read by getStreamResolutions through its "width" and "height" keys.
        if( stream!=null && stream.subscriptionCapability!=null
                && stream.subscriptionCapability.videoSubscriptionCapabilities!=null
                && stream.subscriptionCapability.videoSubscriptionCapabilities.resolutions!=null){
            return stream.subscriptionCapability.videoSubscriptionCapabilities.resolutions;
        }
        return resolutionsMapList;

    }

    public static List<ResolutionBean> getStreamResolutions(RemoteStream stream) {
        List<ResolutionBean> addResolutions = new ArrayList<>();
        List<HashMap<String, Integer>> resolutions = getStreamResolutionsMapList(stream);
        int width;
        int height;
        // Converts each map into a ResolutionBean in order; a null map or one missing either key
        // is skipped. Example: [{width=1280, height=720}, {width=640}] gives one bean of 1280 by
        // 720.
        for (HashMap<String, Integer> item : resolutions) {
            if (item != null
                    && item.get("width") != null
                    && item.get("height") != null) {
                // The try around each item keeps one failing entry from stopping the rest; the
                // Integer values are unboxed into width and height.
                try {
                    width = item.get("width");
                    height = item.get("height");
                    addResolutions.add(new ResolutionBean(width, height));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return addResolutions;
    }

}
