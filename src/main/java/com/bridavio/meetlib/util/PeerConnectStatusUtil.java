/*
 * Classifies an ICE connection state as lost or not.
 */
package com.bridavio.meetlib.util;

import org.webrtc.PeerConnection;

public class PeerConnectStatusUtil {
    public static boolean isPeerDisconnect(PeerConnection.IceConnectionState iceConnectionState) {
        // A null state counts as disconnected, as do FAILED, CLOSED and DISCONNECTED; every other
        // state returns false.
        return iceConnectionState == null || iceConnectionState == PeerConnection.IceConnectionState.FAILED
                || iceConnectionState == PeerConnection.IceConnectionState.CLOSED
                || iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED;
    }
}
