/*
 * Peer-to-peer session events: messages with their sender, server disconnect, the other side
 * joining or leaving, opening or closing video, muting or unmuting audio, and a stream added.
 */
package com.bridavio.meetlib.callback;

public interface P2pClientObserverListener {

    public void onMessageReceived(String message, String sender);

    public void onServerDisconnected();

    public void onPersonJoin();

    public void onOtherOpenVideo();

    public void onOtherCloseVideo();

    public void onPersonLeave();

    public void onOtherMuteAudio();

    public void onOtherUnmuteAudio();

    public void onStreamAdd();

}
