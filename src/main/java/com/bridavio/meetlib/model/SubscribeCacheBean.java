/*
 * Groups a stream id and an origin string with the Subscription and RemoteStream objects that go
 * with them, so they can be kept together as one entry. The constructor takes all four, and
 * setters can swap any of them later. Nothing checks that streamId matches the held RemoteStream
 * or that the objects are non-null.
 */
package com.bridavio.meetlib.model;

import com.bridavio.conference.RemoteStream;
import com.bridavio.conference.Subscription;

public class SubscribeCacheBean {
    private String streamId;
    private String streamOrigin;
    /**
     * Holds only the references passed in; this bean neither creates nor closes nor releases
     * either object.
     */
    private Subscription subscription;
    private RemoteStream remoteStream;

    public SubscribeCacheBean(String streamId, String streamOrigin, Subscription subscription, RemoteStream remoteStream) {
        this.streamId = streamId;
        this.streamOrigin = streamOrigin;
        this.subscription = subscription;
        this.remoteStream = remoteStream;
    }

    public RemoteStream getRemoteStream() {
        return remoteStream;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getStreamOrigin() {
        return streamOrigin;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setRemoteStream(RemoteStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setStreamOrigin(String streamOrigin) {
        this.streamOrigin = streamOrigin;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
}
