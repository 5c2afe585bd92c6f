// Stand-in for the conference client SDK's com.bridavio.conference.Subscription: a room stream received into a RemoteStream.
package com.bridavio.conference;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.MediaConstraints;
import com.bridavio.base.PCFactoryProxy;

import org.webrtc.RTCStatsReport;
import org.webrtc.VideoFrame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Subscription {
    public interface SubscriptionObserver {
        void onEnded();

        void onMute(MediaConstraints.TrackKind trackKind);

        void onUnmute(MediaConstraints.TrackKind trackKind);
    }

    public static class VideoUpdateOptions {
        public int resolutionWidth;
        public int resolutionHeight;
        public int fps;
        public double bitrateMultiplier;

        @Override
        public String toString() {
            return "VideoUpdateOptions{" + resolutionWidth + "x" + resolutionHeight + ", fps=" + fps
                    + ", bitrateMultiplier=" + bitrateMultiplier + "}";
        }
    }

    public final String id;
    final ConferenceClient client;
    final Room.StreamEntry entry;
    final RemoteStream stream;
    private final boolean withAudio;
    private final boolean withVideo;
    private final List<SubscriptionObserver> observers = new CopyOnWriteArrayList<>();
    private volatile boolean ended;
    private volatile boolean muteAudio;
    private volatile boolean muteVideo;
    private volatile VideoUpdateOptions videoUpdateOptions;
    private volatile long framesReceived;
    private volatile long bytesReceived;
    private volatile int frameWidth;
    private volatile int frameHeight;
    private volatile long audioPacketsReceived;
    private volatile long audioBytesReceived;
    private final long startedNs = System.nanoTime();

    Subscription(String id, ConferenceClient client, Room.StreamEntry entry, RemoteStream stream, boolean withAudio, boolean withVideo) {
        this.id = id;
        this.client = client;
        this.entry = entry;
        this.stream = stream;
        this.withAudio = withAudio && entry.hasAudio;
        this.withVideo = withVideo && entry.hasVideo;
    }

    public void addObserver(SubscriptionObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    void deliver(VideoFrame frame) {
        if (ended || muteVideo || !withVideo || !client.isRoomConnect()) {
            return;
        }
        boolean first = framesReceived == 0;
        framesReceived++;
        frameWidth = frame.getBuffer().getWidth();
        frameHeight = frame.getBuffer().getHeight();
        // This counts the raw I420 size of each frame, width × height × 3/2 (1280×720 adds
        // 1,382,400 bytes), not the encoded bytes that WebRTC's bytesReceived counts.
        bytesReceived += (long) frameWidth * frameHeight * 3 / 2;
        if (PCFactoryProxy.decoderFactory != null) {
            PCFactoryProxy.decoderFactory.decoded(frame);
        }
        stream.deliverFrame(frame);
        if (first) {
            client.triggerFirstVideoFrame(stream);
        }
    }

    /** Audio of the mixed stream reaches this subscription. */
    void deliverAudio(int bytes) {
        if (ended || muteAudio || !withAudio || !client.isRoomConnect()) {
            return;
        }
        audioPacketsReceived++;
        audioBytesReceived += bytes;
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isMuteAudio() {
        return muteAudio || !withAudio;
    }

    public boolean isMuteVideo() {
        return muteVideo || !withVideo;
    }

    public void mute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        setMuted(trackKind, true, callback);
    }

    public void unmute(MediaConstraints.TrackKind trackKind, ActionCallback<Void> callback) {
        setMuted(trackKind, false, callback);
    }

    private void setMuted(MediaConstraints.TrackKind trackKind, boolean muted, ActionCallback<Void> callback) {
        String error = ended ? "subscription has ended" : !client.isRoomConnect() ? "not connected to the conference"
                : (trackKind == MediaConstraints.TrackKind.AUDIO ? !withAudio : !withVideo) ? "no " + trackKind + " track subscribed" : null;
        if (error != null) {
            if (callback != null) {
                callback.onFailure(new KtyError(error));
            }
            return;
        }
        if (trackKind == MediaConstraints.TrackKind.AUDIO) {
            muteAudio = muted;
        } else {
            muteVideo = muted;
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void applyOptions(VideoUpdateOptions options, String streamId, ActionCallback<Void> callback) {
        if (ended || !withVideo) {
            callback.onFailure(new KtyError(ended ? "subscription has ended" : "no video track subscribed"));
            return;
        }
        videoUpdateOptions = options;
        callback.onSuccess(null);
    }

    public void getStats(ActionCallback<RTCStatsReport> callback) {
        if (ended) {
            callback.onFailure(new KtyError("subscription has ended"));
            return;
        }
        callback.onSuccess(buildStats());
    }

    RTCStatsReport buildStats() {
        Stats stats = new Stats(id);
        if (withAudio) {
            stats.rtp(false, "audio", audioPacketsReceived, audioBytesReceived, 0, 0, "audio/opus");
        }
        if (withVideo) {
            stats.rtp(false, "video", framesReceived, bytesReceived, frameWidth, frameHeight, "video/" + entry.videoCodec);
        }
        return stats.report(client.isRoomConnect(), startedNs);
    }

    void triggerMute(MediaConstraints.TrackKind trackKind, boolean muted) {
        for (SubscriptionObserver observer : observers) {
            if (muted) {
                observer.onMute(trackKind);
            } else {
                observer.onUnmute(trackKind);
            }
        }
    }

    public void stop() {
        if (ended) {
            return;
        }
        entry.subscriptions.remove(this);
        end(false);
    }

    /** Called when the subscription or its stream ends; the observers hear of it when the room ended it. */
    void end(boolean notify) {
        if (ended) {
            return;
        }
        ended = true;
        client.removeChannel(id);
        if (notify) {
            for (SubscriptionObserver observer : observers) {
                observer.onEnded();
            }
        }
    }
}
