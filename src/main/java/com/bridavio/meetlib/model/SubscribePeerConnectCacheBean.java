/*
 * Holds the state of one remote video slot, keyed by a surface id: the remote stream being shown,
 * the active subscription, codec parameters, a profile type and a replacement-status number.
 * Callers use whichever constructor matches the fields they have, and every other field stays null
 * or 0. update copies another instance's media state into this one, and compareTo matches
 * instances by surface id.
 */
package com.bridavio.meetlib.model;

import android.text.TextUtils;

import com.bridavio.base.VideoCodecParameters;
import com.bridavio.conference.RemoteStream;
import com.bridavio.conference.Subscription;
import com.bridavio.meetlib.constans.VideoContants;

public class SubscribePeerConnectCacheBean implements Comparable<SubscribePeerConnectCacheBean> {

    //当前多流的序号，从0开始
    private String surfaceViewId;
    //当前正在展示的远端媒体
    private RemoteStream remoteStream;
    //当前正在订阅的订阅id
    private Subscription subscription;

    private int needSubscriptionNewRemoteStreamStatus;// 0不替换 1，正常替换 2，切换订阅 (2需要把当前订阅清除)
    /**
     * Codec settings are set only by the constructors that take them, by setVideoCodecParameter,
     * or by update.
     */
    private VideoCodecParameters videoCodecParameter;
    private VideoContants.RemoteVideoProfileType remoteVideoProfileType;


    /**
     * Only the id is set here, so the stream, subscription, codec and profile stay null and the
     * status stays 0 until a setter or update fills them.
     */
    public SubscribePeerConnectCacheBean(String surfaceViewId) {
        this.surfaceViewId = surfaceViewId;
    }

    public SubscribePeerConnectCacheBean(String surfaceViewId, Subscription subscription, VideoCodecParameters videoCodecParameter) {
        this.surfaceViewId = surfaceViewId;
        this.subscription = subscription;
        this.videoCodecParameter = videoCodecParameter;
    }

    public SubscribePeerConnectCacheBean(String surfaceViewId, VideoCodecParameters videoCodecParameter) {
        this.surfaceViewId = surfaceViewId;
        this.videoCodecParameter = videoCodecParameter;
    }

    public SubscribePeerConnectCacheBean(String surfaceViewId, RemoteStream remoteStream, Subscription subscription) {
        this.surfaceViewId = surfaceViewId;
        this.remoteStream = remoteStream;
        this.subscription = subscription;
    }

    /**
     * This is the only constructor that sets the replacement status; every other constructor
     * leaves it at 0.
     */
    public SubscribePeerConnectCacheBean(String surfaceViewId, RemoteStream remoteStream, Subscription subscription, int needSubscriptionNewRemoteStreamStatus) {
        this.surfaceViewId = surfaceViewId;
        this.remoteStream = remoteStream;
        this.subscription = subscription;
        this.needSubscriptionNewRemoteStreamStatus = needSubscriptionNewRemoteStreamStatus;
    }

    public SubscribePeerConnectCacheBean(String surfaceViewId, VideoContants.RemoteVideoProfileType remoteVideoProfileType) {
        this.surfaceViewId = surfaceViewId;
        this.remoteVideoProfileType = remoteVideoProfileType;
    }

    public SubscribePeerConnectCacheBean(String surfaceViewId, Subscription subscription, VideoContants.RemoteVideoProfileType remoteVideoProfileType) {
        this.surfaceViewId = surfaceViewId;
        this.subscription = subscription;
        this.remoteVideoProfileType = remoteVideoProfileType;
    }

    public SubscribePeerConnectCacheBean(String surfaceViewId, Subscription subscription, VideoContants.RemoteVideoProfileType remoteVideoProfileType, VideoCodecParameters videoCodecParameter) {
        this.surfaceViewId = surfaceViewId;
        this.subscription = subscription;
        this.remoteVideoProfileType = remoteVideoProfileType;
        this.videoCodecParameter = videoCodecParameter;
    }

    public SubscribePeerConnectCacheBean(String surfaceViewId, Subscription subscription) {
        this.surfaceViewId = surfaceViewId;
        this.subscription = subscription;
    }

    public int getNeedSubscriptionNewRemoteStreamStatus() {
        return needSubscriptionNewRemoteStreamStatus;
    }

    public RemoteStream getRemoteStream() {
        return remoteStream;
    }

    public VideoContants.RemoteVideoProfileType getRemoteVideoProfileType() {
        return remoteVideoProfileType;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public String getSurfaceViewId() {
        return surfaceViewId;
    }

    public VideoCodecParameters getVideoCodecParameter() {
        return videoCodecParameter;
    }

    public void setNeedSubscriptionNewRemoteStreamStatus(int needSubscriptionNewRemoteStreamStatus) {
        this.needSubscriptionNewRemoteStreamStatus = needSubscriptionNewRemoteStreamStatus;
    }

    public void setRemoteStream(RemoteStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    public void setRemoteVideoProfileType(VideoContants.RemoteVideoProfileType remoteVideoProfileType) {
        this.remoteVideoProfileType = remoteVideoProfileType;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void setSurfaceViewId(String surfaceViewId) {
        this.surfaceViewId = surfaceViewId;
    }

    public void setVideoCodecParameter(VideoCodecParameters videoCodecParameter) {
        this.videoCodecParameter = videoCodecParameter;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SubscribePeerConnectCacheBean{");
        sb.append(", surfaceViewId='").append(surfaceViewId).append('\'');
        // A null subscription prints a fixed placeholder instead of an id, so logging a slot
        // before it has subscribed does not throw.
        sb.append(", subscriptId='").append((subscription == null ? "空" : subscription.id)).append('\'');
        sb.append(", needSubscriptionNewRemoteStreamStatus=").append(needSubscriptionNewRemoteStreamStatus);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 用传入的数据覆盖当前数据，传入为空时清空
     */
    public void update(SubscribePeerConnectCacheBean subscribePeerConnectCacheBean) {
        // Copies the stream, subscription, codec and profile from the other instance.
        // surfaceViewId and the replacement status keep their current values, so the slot keeps
        // its identity and any pending status.
        if (subscribePeerConnectCacheBean != null) {
            this.remoteStream = subscribePeerConnectCacheBean.getRemoteStream();
            this.subscription = subscribePeerConnectCacheBean.getSubscription();
            this.videoCodecParameter = subscribePeerConnectCacheBean.getVideoCodecParameter();
            this.remoteVideoProfileType = subscribePeerConnectCacheBean.getRemoteVideoProfileType();
        } else {
            // A null argument clears the same four fields, which empties the slot without touching
            // its id or status.
            this.remoteStream = null;
            this.subscription = null;
            this.videoCodecParameter = null;
            this.remoteVideoProfileType = null;
        }
    }

    @Override
    public int compareTo(SubscribePeerConnectCacheBean o) {
        // Returns 0 only when this id is non-empty and equals the other's id, and 1 in every other
        // case, never a negative number. For example, ids "0" and "0" give 0, while "" against ""
        // or "0" against "1" give 1. The result is therefore a match test, not a sort order. The
        // argument must not be null when this id is non-empty.
        if (!TextUtils.isEmpty(surfaceViewId) && surfaceViewId.equals(o.getSurfaceViewId())) {
            return 0;
        }
        return 1;
    }

}
