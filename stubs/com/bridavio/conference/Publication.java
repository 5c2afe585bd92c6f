// Stand-in for the conference client SDK's com.bridavio.conference.Publication: a local stream published into the room.
package com.bridavio.conference;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.CustomAudioConfig;
import com.bridavio.base.KtyError;
import com.bridavio.base.LocalStream;
import com.bridavio.base.MediaConstraints;

import org.webrtc.RTCStatsReport;
import org.webrtc.VideoFrame;

import java.nio.ByteBuffer;

public class Publication implements LocalStream.FrameForwarder, CustomAudioConfig.AudioForwarder {
    private final ConferenceClient client;
    final Room.StreamEntry entry;
    private volatile boolean ended;
    private volatile long framesSent;
    private volatile long bytesSent;
    private volatile int frameWidth;
    private volatile int frameHeight;
    private volatile long audioPacketsSent;
    private volatile long audioBytesSent;
    private final long startedNs = System.nanoTime();

    Publication(ConferenceClient client, Room.StreamEntry entry) {
        this.client = client;
        this.entry = entry;
    }

    public String id() {
        return entry.id;
    }

    boolean isEnded() {
        return ended;
    }

    @Override
    public void onLocalFrame(VideoFrame frame) {
        if (ended || entry.videoMuted) {
            return;
        }
        framesSent++;
        frameWidth = frame.getBuffer().getWidth();
        frameHeight = frame.getBuffer().getHeight();
        // Each frame counts at its raw 4:2:0 size, width × height × 3/2 (1280×720 gives 1,382,400
        // bytes), whereas WebRTC stats count the encoded payload bytes actually sent.
        bytesSent += (long) frameWidth * frameHeight * 3 / 2;
        for (Subscription subscription : entry.subscriptions) {
            subscription.deliver(frame);
        }
    }

    /** The custom audio capture's record was sent audio: it goes out on this stream unless muted. */
    @Override
    public void onAudio(ByteBuffer data) {
        Room room = client.room();
        if (ended || entry.audioMuted || room == null) {
            return;
        }
        audioPacketsSent++;
        audioBytesSent += data.remaining();
        room.audioSent(entry, data);
    }

    public void mute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        setMuted(trackKind, true, callback);
    }

    public void unmute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        setMuted(trackKind, false, callback);
    }

    /** The audio leaves the room's view of this stream as a mute does. */
    public void disconnectAudio(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        setMuted(trackKind, true, callback);
    }

    private void setMuted(MediaConstraints.TrackKind trackKind, boolean muted, ActionCallback<Void> callback) {
        if (ended) {
            fail(callback, "publication has ended");
        } else if (!client.isRoomConnect()) {
            fail(callback, "not connected to the conference");
        } else {
            client.room().setMuted(entry, trackKind, muted);
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    private static void fail(ActionCallback<Void> callback, String message) {
        if (callback != null) {
            callback.onFailure(new KtyError(message));
        }
    }

    public void getStats(ActionCallback<RTCStatsReport> callback) {
        if (ended) {
            callback.onFailure(new KtyError("publication has ended"));
            return;
        }
        callback.onSuccess(buildStats());
    }

    RTCStatsReport buildStats() {
        Stats stats = new Stats(entry.id);
        if (entry.hasAudio) {
            stats.rtp(true, "audio", audioPacketsSent, audioBytesSent, 0, 0, "audio/opus");
        }
        if (entry.hasVideo) {
            stats.rtp(true, "video", framesSent, bytesSent, frameWidth, frameHeight, "video/" + entry.videoCodec);
        }
        return stats.report(client.isRoomConnect(), startedNs);
    }

    public void stop() {
        if (ended) {
            return;
        }
        Room room = client.room();
        if (room != null) {
            room.unpublish(entry);
        }
    }

    /** Called by the room when the stream leaves it. */
    void end() {
        ended = true;
        CustomAudioConfig.getCustomAudioRecord().removeAudioForwarder(this);
        if (entry.source != null) {
            entry.source.removeFrameForwarder(this);
        }
        client.removeChannel(entry.id);
    }
}
