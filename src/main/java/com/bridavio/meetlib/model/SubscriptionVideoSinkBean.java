/*
 * Groups a subscription with the sink that renders it and the remote stream it carries, so the
 * three can be kept as one record. All three are set in the constructor and each can be replaced
 * separately through its setter.
 */
package com.bridavio.meetlib.model;

import com.bridavio.conference.RemoteStream;
import com.bridavio.conference.Subscription;
import com.bridavio.meetlib.widget.KtyVideoSink;

public class SubscriptionVideoSinkBean {

    private Subscription subscription;
    private KtyVideoSink ktyVideoSink;
    private RemoteStream remoteStream;

    /**
     * No argument is checked, so any of the three may be null.
     */
    public SubscriptionVideoSinkBean(Subscription subscription, KtyVideoSink ktyVideoSink, RemoteStream remoteStream) {
        this.subscription = subscription;
        this.ktyVideoSink = ktyVideoSink;
        this.remoteStream = remoteStream;
    }

    public KtyVideoSink getKtyVideoSink() {
        return ktyVideoSink;
    }

    public RemoteStream getRemoteStream() {
        return remoteStream;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setKtyVideoSink(KtyVideoSink ktyVideoSink) {
        this.ktyVideoSink = ktyVideoSink;
    }

    public void setRemoteStream(RemoteStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

}
