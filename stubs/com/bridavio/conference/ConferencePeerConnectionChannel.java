// Stand-in for the conference client SDK's com.bridavio.conference.ConferencePeerConnectionChannel: the connection of one publication or subscription.
package com.bridavio.conference;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.PeerConnectionChannel;

import org.webrtc.PeerConnection;
import org.webrtc.RTCStatsReport;

public class ConferencePeerConnectionChannel extends PeerConnectionChannel {
    private final ConferenceClient client;
    private final Publication publication;
    private final Subscription subscription;

    ConferencePeerConnectionChannel(ConferenceClient client, String key, Publication publication, Subscription subscription) {
        super(key);
        this.client = client;
        this.publication = publication;
        this.subscription = subscription;
        // The channel starts out CONNECTED without any offer, answer or ICE exchange, whereas a
        // WebRTC peer connection begins in NEW and reaches CONNECTED only after its ICE checks
        // succeed.
        this.iceConnectionState = PeerConnection.IceConnectionState.CONNECTED;
    }

    void setIceConnectionState(PeerConnection.IceConnectionState state) {
        this.iceConnectionState = state;
    }

    boolean isEnded() {
        return publication != null ? publication.isEnded() : subscription.isEnded();
    }

    public void getConnectionStats(ActionCallback<RTCStatsReport> callback) {
        if (iceConnectionState == PeerConnection.IceConnectionState.CLOSED) {
            callback.onFailure(new KtyError("peer connection closed"));
            return;
        }
        callback.onSuccess(publication != null ? publication.buildStats() : subscription.buildStats());
    }

    public boolean isNeedCreateNewPc() {
        return iceConnectionState == PeerConnection.IceConnectionState.FAILED
                || iceConnectionState == PeerConnection.IceConnectionState.CLOSED;
    }

    /** A new offer succeeds while the client is connected to its room. */
    public void reStartOffer() {
        if (client.isRoomConnect() && !isEnded()) {
            iceConnectionState = PeerConnection.IceConnectionState.CONNECTED;
        }
    }
}
