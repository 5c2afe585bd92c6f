/*
 * Finds a conference peer connection by id, then either restarts its offer negotiation on a
 * background thread or reports whether it needs a new connection. Both methods call
 * getConferenceClient without a null check, so a conference client must exist when they are
 * called.
 */
package com.bridavio.meetlib.operator;

import com.bridavio.conference.ConferencePeerConnectionChannel;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

public class PeerConnectUtil {

    public static void dealPeerConnectRestart(String peerConnectId) {
        ConferencePeerConnectionChannel peerConnectionChannel = ConferenceOperation.getInstance().getConferenceClient().getPeerConnectionById(peerConnectId);
        if (peerConnectionChannel != null) {
            // reStartOffer runs on a pool thread named "offer", off the caller's thread; an
            // unknown id is only logged.
            ThreadPoolUtil.executeNamed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debugInfo("执行restartPeerConnectionChannel");
                    peerConnectionChannel.reStartOffer();

                }
            }, "offer");
        } else {
            LogUtils.debugInfo("找不到peerconnect");
        }
    }

    /**
     * An unknown id returns false, meaning no new connection is requested.
     */
    public static boolean isNeedCreateNewPc(String peerConnectId) {
        ConferencePeerConnectionChannel peerConnectionChannel = ConferenceOperation.getInstance().getConferenceClient().getPeerConnectionById(peerConnectId);
        if (peerConnectionChannel != null) {
            return peerConnectionChannel.isNeedCreateNewPc();
        } else {
            return false;
        }
    }
}
