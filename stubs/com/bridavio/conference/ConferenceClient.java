// Stand-in for the conference client SDK's com.bridavio.conference.ConferenceClient: joins an in-process room (see Room); no sockets, no media.
package com.bridavio.conference;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.CustomAudioConfig;
import com.bridavio.base.KtyError;
import com.bridavio.base.LocalStream;
import com.bridavio.base.MediaConstraints;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConferenceClient {
    public interface ConferenceClientObserver {
        void onStreamAdded(RemoteStream remoteStream);

        void onStreamRemoved(String streamId, RemoteStream remoteStream, boolean removeByAll);

        void onStreamUpdated(String streamId, JSONObject info);

        void onParticipantJoined(Participant participant);

        void onParticipantLeft(String participantId, Participant participant);

        void onMessageReceived(String message, String from, String to);

        void onServerDisconnected();

        void onReconnecting(boolean hasOnPeerDisconnected);

        void onActiveAudioInputChange(String activeAudioInput);

        void onPeerConnectIceError(String peerId, int disconnectType, String message);

        void onReceiveFirstAudioFrame(RemoteStream remoteStream);

        void onReceiveFirstVideoFrame(RemoteStream remoteStream);

        void onSendFirstLocalAudioFrame();

        void onSendFirstLocalVideoFrame(int streamType);

        void onSipAndPstnJoinInfo(String info);

        void onUserVoiceVolume(JSONObject data);
    }

    static final String TO_ALL = "all";
    static final String TO_ME = "me";

    private final ConferenceClientConfiguration configuration;
    private final List<ConferenceClientObserver> observers = new CopyOnWriteArrayList<>();
    private final List<Participant> participants = new CopyOnWriteArrayList<>();
    private final List<RemoteStream> remoteStreams = new CopyOnWriteArrayList<>();
    private final List<Publication> publications = new CopyOnWriteArrayList<>();
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final ConcurrentHashMap<String, ConferencePeerConnectionChannel> pcChannels = new ConcurrentHashMap<>();
    private volatile Room room;
    private volatile Participant self;
    private volatile ConferenceInfo conferenceInfo;
    private volatile boolean connected;

    public ConferenceClient(ConferenceClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addObserver(ConferenceClientObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ConferenceClientObserver observer) {
        observers.remove(observer);
    }

    Room room() {
        return room;
    }

    Participant self() {
        return self;
    }

    // ---- joining and leaving ----

    public void join(String token, ActionCallback<ConferenceInfo> callback) {
        // Joins an in-process Room from a locally parsed token and calls back at once, unlike the
        // real client, which connects to a conference server first.
        if (room != null) {
            callback.onFailure(new KtyError("already in a conference"));
            return;
        }
        Room.Ticket ticket = Room.parseToken(token);
        if (ticket == null) {
            callback.onFailure(new KtyError("invalid token"));
            return;
        }
        Room joined = Room.get(ticket.roomId);
        room = joined;
        connected = true;
        self = joined.join(this, ticket);
        loadRoom();
        conferenceInfo = new ConferenceInfo(joined.id, self, participants, remoteStreams);
        callback.onSuccess(conferenceInfo);
    }

    /** Takes the room's participants and streams as they are now. */
    private void loadRoom() {
        participants.clear();
        participants.addAll(room.participants());
        remoteStreams.clear();
        for (JSONObject info : room.streamInfos()) {
            remoteStreams.add(newRemoteStream(info));
        }
    }

    private static RemoteStream newRemoteStream(JSONObject info) {
        try {
            return "mixed".equals(info.optString("type")) ? new RemoteMixedStream(info) : new RemoteStream(info);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public ConferenceInfo info() {
        return conferenceInfo;
    }

    public boolean isRoomConnect() {
        return room != null && connected;
    }

    public void leave() {
        Room current = room;
        if (current == null) {
            return;
        }
        current.leave(this);
        for (Subscription subscription : subscriptions) {
            subscription.end(false);
        }
        subscriptions.clear();
        for (Publication publication : publications) {
            publication.end();
        }
        publications.clear();
        pcChannels.clear();
        room = null;
        connected = false;
        for (ConferenceClientObserver observer : observers) {
            observer.onServerDisconnected();
        }
    }

    /** The signalling socket closes: the room sees this client leave. */
    public void disconnectSocket() {
        leave();
    }

    public void closeInternal() {
        leave();
    }

    public void destoryClient() {
        leave();
        observers.clear();
        conferenceInfo = null;
    }

    /**
     * The room's view of this client's connection changed (Room.dropConnection / restoreConnection).
     * A drop while already down is one more failed attempt to reconnect, and is reported again.
     */
    void connectionChanged(boolean up) {
        if (room == null || (up && connected)) {
            return;
        }
        connected = up;
        for (ConferencePeerConnectionChannel channel : pcChannels.values()) {
            // The stub sets each channel's ICE state by hand, whereas a real channel takes it from
            // its WebRTC peer connection.
            channel.setIceConnectionState(up ? PeerConnection.IceConnectionState.CONNECTED : PeerConnection.IceConnectionState.DISCONNECTED);
        }
        for (ConferenceClientObserver observer : observers) {
            observer.onReconnecting(up);
        }
    }

    public void updateConferenceInfoByReconnect(String participantId, ActionCallback<Void> callback) {
        if (!isRoomConnect() || room.participant(self.id) == null || !self.id.equals(participantId)) {
            callback.onFailure(new KtyError("not in the conference"));
            return;
        }
        loadRoom();
        callback.onSuccess(null);
    }

    // ---- streams ----

    public void publish(LocalStream localStream, PublishOptions options, ActionCallback<Publication> callback) {
        if (!isRoomConnect()) {
            callback.onFailure(new KtyError("not connected to the conference"));
            return;
        }
        if (localStream == null || (!localStream.hasAudio() && !localStream.hasVideo())) {
            callback.onFailure(new KtyError("nothing to publish"));
            return;
        }
        // No media connection is negotiated: frames and audio go straight to the Publication,
        // where the real SDK sends them over WebRTC.
        Room.StreamEntry entry = room.publish(this, localStream, options);
        Publication publication = new Publication(this, entry);
        publications.add(publication);
        pcChannels.put(entry.id, new ConferencePeerConnectionChannel(this, entry.id, publication, null));
        localStream.addFrameForwarder(publication);
        if (entry.hasAudio) {
            CustomAudioConfig.getCustomAudioRecord().addAudioForwarder(publication);
        }
        callback.onSuccess(publication);
        if (entry.hasAudio) {
            for (ConferenceClientObserver observer : observers) {
                observer.onSendFirstLocalAudioFrame();
            }
        }
    }

    public void subscribe(RemoteStream remoteStream, SubscribeOptions options, ActionCallback<Subscription> callback) {
        subscribe(remoteStream, options, remoteStream == null ? null : remoteStream.remoteStreamId(), callback);
    }

    public void subscribe(RemoteStream remoteStream, SubscribeOptions options, String streamId, ActionCallback<Subscription> callback) {
        if (!isRoomConnect()) {
            callback.onFailure(new KtyError("not connected to the conference"));
            return;
        }
        Room.StreamEntry entry = streamId == null ? null : room.stream(streamId);
        if (entry == null) {
            callback.onFailure(new KtyError("stream " + streamId + " is not in the conference"));
            return;
        }
        Subscription subscription = room.subscribe(this, entry, remoteStream, options);
        subscriptions.add(subscription);
        pcChannels.put(subscription.id, new ConferencePeerConnectionChannel(this, subscription.id, null, subscription));
        callback.onSuccess(subscription);
        if (!subscription.isMuteAudio()) {
            for (ConferenceClientObserver observer : observers) {
                observer.onReceiveFirstAudioFrame(remoteStream);
            }
        }
    }

    public boolean isSubscribedRemoteStream(RemoteStream remoteStream) {
        for (Subscription subscription : subscriptions) {
            if (!subscription.isEnded() && (subscription.stream == remoteStream || subscription.entry.id.equals(remoteStream.remoteStreamId()))) {
                return true;
            }
        }
        return false;
    }

    public ConcurrentHashMap<String, ConferencePeerConnectionChannel> getPcChannels() {
        return pcChannels;
    }

    public ConferencePeerConnectionChannel getPeerConnectionById(String id) {
        return id == null ? null : pcChannels.get(id);
    }

    public void releaseNoUsePc() {
        for (Subscription subscription : subscriptions) {
            if (subscription.isEnded()) {
                subscriptions.remove(subscription);
            }
        }
        for (Publication publication : publications) {
            if (publication.isEnded()) {
                publications.remove(publication);
            }
        }
        for (ConferencePeerConnectionChannel channel : pcChannels.values()) {
            if (channel.isEnded()) {
                pcChannels.remove(channel.key);
            }
        }
    }

    void removeChannel(String id) {
        pcChannels.remove(id);
    }

    public void controlAudioStreamsByHost(List<String> streamIds, boolean mute, ActionCallback<String> callback) {
        if (!isRoomConnect()) {
            callback.onFailure(new KtyError("not connected to the conference"));
            return;
        }
        JSONArray done = new JSONArray();
        for (String streamId : streamIds) {
            Room.StreamEntry entry = room.stream(streamId);
            if (entry != null && entry.hasAudio) {
                room.setMuted(entry, MediaConstraints.TrackKind.AUDIO, mute);
                done.put(streamId);
            }
        }
        callback.onSuccess(done.toString());
    }

    // ---- participants and messages ----

    public void send(String message, ActionCallback<Void> callback) {
        if (!isRoomConnect()) {
            callback.onFailure(new KtyError("not connected to the conference"));
            return;
        }
        for (Participant participant : room.participants()) {
            ConferenceClient client = room.clientOf(participant);
            if (client != null && client != this) {
                client.deliverMessage(message, self.id, TO_ALL);
            }
        }
        callback.onSuccess(null);
    }

    public void send(String participantId, String message, ActionCallback<Void> callback) {
        if (!isRoomConnect()) {
            callback.onFailure(new KtyError("not connected to the conference"));
            return;
        }
        Participant participant = room.participant(participantId);
        ConferenceClient client = participant == null ? null : room.clientOf(participant);
        if (client == null) {
            callback.onFailure(new KtyError("participant " + participantId + " is not in the conference"));
            return;
        }
        client.deliverMessage(message, self.id, TO_ME);
        callback.onSuccess(null);
    }

    private void deliverMessage(String message, String from, String to) {
        if (!connected) {
            return;
        }
        for (ConferenceClientObserver observer : observers) {
            observer.onMessageReceived(message, from, to);
        }
    }

    public void changeUserName(String participantId, String userName, ActionCallback<Boolean> callback) {
        Participant participant = isRoomConnect() ? room.participant(participantId) : null;
        if (participant == null) {
            callback.onFailure(new KtyError("participant " + participantId + " is not in the conference"));
            return;
        }
        String[] parts = participant.userId == null ? new String[0] : participant.userId.split(",", -1);
        if (parts.length >= 2) {
            parts[1] = userName;
            participant.userId = String.join(",", parts);
        } else {
            participant.userId = participant.userId + "," + userName + ",";
        }
        callback.onSuccess(true);
    }

    /** The participants as a JSON array, each with its first stream's id and its audio and video state. */
    public void getParticipantsList(ActionCallback<String> callback) {
        if (!isRoomConnect()) {
            callback.onFailure(new KtyError("not connected to the conference"));
            return;
        }
        try {
            JSONArray list = new JSONArray();
            for (Participant participant : room.participants()) {
                JSONObject item = participant.toJson();
                item.put("audioStatus", "inactive").put("videoStatus", "inactive").put("handUp", 0);
                for (JSONObject info : room.streamInfos()) {
                    JSONObject streamInfo = info.optJSONObject("info");
                    if (streamInfo != null && participant.id.equals(streamInfo.optString("owner"))) {
                        JSONObject attributes = streamInfo.optJSONObject("attributes");
                        item.put("streamId", info.getString("id"));
                        if (attributes != null) {
                            item.put("audioStatus", attributes.optString("audioStatus", "inactive"));
                            item.put("videoStatus", attributes.optString("videoStatus", "inactive"));
                        }
                        break;
                    }
                }
                list.put(item);
            }
            callback.onSuccess(list.toString());
        } catch (JSONException e) {
            callback.onFailure(new KtyError(e.getMessage()));
        }
    }

    // ---- events from the room ----

    void onSipAndPstnJoinInfo(String info) {
        for (ConferenceClientObserver observer : observers) {
            observer.onSipAndPstnJoinInfo(info);
        }
    }

    void onUserVoiceVolume(JSONObject data) {
        if (!connected) {
            return;
        }
        for (ConferenceClientObserver observer : observers) {
            observer.onUserVoiceVolume(data);
        }
    }

    void onParticipantJoined(Participant participant) {
        participants.add(participant);
        if (!connected) {
            return;
        }
        for (ConferenceClientObserver observer : observers) {
            observer.onParticipantJoined(participant);
        }
    }

    void onParticipantLeft(Participant participant) {
        participants.remove(participant);
        if (!connected) {
            return;
        }
        for (ConferenceClientObserver observer : observers) {
            observer.onParticipantLeft(participant.id, participant);
        }
    }

    void onStreamAdded(JSONObject info) {
        RemoteStream stream = newRemoteStream(info);
        remoteStreams.add(stream);
        if (!connected) {
            return;
        }
        for (ConferenceClientObserver observer : observers) {
            observer.onStreamAdded(stream);
        }
    }

    void onStreamRemoved(String streamId) {
        RemoteStream stream = remoteStream(streamId);
        if (stream == null) {
            return;
        }
        remoteStreams.remove(stream);
        stream.triggerEnded();
        if (!connected) {
            return;
        }
        for (ConferenceClientObserver observer : observers) {
            observer.onStreamRemoved(streamId, stream, false);
        }
    }

    void onStreamUpdated(String streamId, JSONObject info) {
        RemoteStream stream = remoteStream(streamId);
        if (stream != null) {
            stream.update(info);
            stream.triggerUpdated();
        }
        for (Subscription subscription : subscriptions) {
            if (subscription.entry.id.equals(streamId) && subscription.stream != null && subscription.stream != stream) {
                subscription.stream.update(info);
            }
        }
        if (!connected) {
            return;
        }
        for (ConferenceClientObserver observer : observers) {
            observer.onStreamUpdated(streamId, info);
        }
    }

    void onOwnPublicationEnded(String streamId) {
        for (Publication publication : publications) {
            if (publication.id().equals(streamId)) {
                publication.end();
                publications.remove(publication);
            }
        }
    }

    void triggerFirstVideoFrame(RemoteStream stream) {
        for (ConferenceClientObserver observer : observers) {
            observer.onReceiveFirstVideoFrame(stream);
        }
    }

    private RemoteStream remoteStream(String streamId) {
        for (RemoteStream stream : remoteStreams) {
            if (streamId.equals(stream.remoteStreamId())) {
                return stream;
            }
        }
        return null;
    }
}
