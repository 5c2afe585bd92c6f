// Stand-in for the conference client SDK's com.bridavio.base.PeerConnectionChannel: one media connection and its ICE state.
package com.bridavio.base;

import org.webrtc.PeerConnection;

public abstract class PeerConnectionChannel {
    public final String key;
    protected volatile PeerConnection.IceConnectionState iceConnectionState = PeerConnection.IceConnectionState.NEW;

    protected PeerConnectionChannel(String key) {
        this.key = key;
    }

    public PeerConnection.IceConnectionState getIceConnectionState() {
        return iceConnectionState;
    }
}
