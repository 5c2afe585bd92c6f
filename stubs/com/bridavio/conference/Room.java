// Part of the conference client stand-in: the in-process conference server. Rooms are kept in memory per meeting.
package com.bridavio.conference;

import com.bridavio.base.LocalStream;
import com.bridavio.base.MediaConstraints;
import com.bridavio.base.Stream;
import com.bridavio.base.VideoCapturer;
import com.bridavio.base.VideoEncodingParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Room {
    private static final Map<String, Room> ROOMS = new HashMap<>();

    /** One stream of the room, as the server knows it. */
    static final class StreamEntry {
        final String id;
        final Participant owner;
        final LocalStream source;
        final boolean hasAudio;
        final boolean hasVideo;
        final String videoCodec;
        final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
        volatile JSONObject json;
        volatile boolean audioMuted;
        volatile boolean videoMuted;
        /** The level of the audio last sent on the stream, 0-100: RMS of its 16-bit samples over full scale. */
        volatile int energy;

        StreamEntry(String id, Participant owner, LocalStream source, boolean hasAudio, boolean hasVideo, String videoCodec) {
            this.id = id;
            this.owner = owner;
            this.source = source;
            this.hasAudio = hasAudio;
            this.hasVideo = hasVideo;
            this.videoCodec = videoCodec;
        }
    }

    /** What a join token says: the room (meeting), the participant, its packed user id, whether it hosts. */
    static final class Ticket {
        final String roomId;
        final String participantId;
        final String userId;
        final boolean host;
        final int type;

        Ticket(String roomId, String participantId, String userId, boolean host, int type) {
            this.roomId = roomId;
            this.participantId = participantId;
            this.userId = userId;
            this.host = host;
            this.type = type;
        }
    }

    final String id;
    private final List<ConferenceClient> clients = new ArrayList<>();
    private final Map<String, Participant> participants = new LinkedHashMap<>();
    private final Map<String, StreamEntry> streams = new LinkedHashMap<>();

    private Room(String id) {
        this.id = id;
        StreamEntry mixed = new StreamEntry(id + "-common", null, null, true, true, "H264");
        mixed.json = streamJson(mixed, "mixed", Stream.StreamSourceInfo.VideoSourceInfo.MIXED,
                Stream.StreamSourceInfo.AudioSourceInfo.MIXED, new HashMap<>(), 1280, 720, 15);
        streams.put(mixed.id, mixed);
    }

    /**
     * Reads a join token as the backend stand-in (stubs/backend/MeetingBackend) issues it: a JSON object naming the
     * meeting ("room") and the participant ("participantId", "userId" packed as "id,name,photo"). Returns null for a
     * token that names no meeting.
     */
    static Ticket parseToken(String token) {
        try {
            JSONObject json = new JSONObject(token);
            String room = json.optString("room");
            if (room.isEmpty()) {
                return null;
            }
            String participantId = json.optString("participantId", UUID.randomUUID().toString());
            String userId = json.optString("userId", participantId + "," + json.optString("name") + ",");
            return new Ticket(room, participantId, userId, json.optBoolean("host"), json.optInt("type"));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    static synchronized Room get(String id) {
        Room room = ROOMS.get(id);
        if (room == null) {
            room = new Room(id);
            ROOMS.put(id, room);
        }
        return room;
    }

    private static synchronized Room find(String id) {
        return ROOMS.get(id);
    }

    private static synchronized void removeIfEmpty(Room room) {
        synchronized (room) {
            if (room.clients.isEmpty()) {
                ROOMS.remove(room.id);
            }
        }
    }

    /**
     * For tests of a hotline call: the SIP terminal that the backend was asked to dial answers and the
     * server tells the room, as it does for every SIP or phone leg; info is that participant as JSON.
     */
    public static void sipJoined(String roomId, String info) {
        Room room = find(roomId);
        if (room == null) {
            return;
        }
        List<ConferenceClient> clients;
        synchronized (room) {
            clients = new ArrayList<>(room.clients);
        }
        for (ConferenceClient client : clients) {
            client.onSipAndPstnJoinInfo(info);
        }
    }

    /** For tests of reconnecting: the participant's connection drops (it stays in the room). */
    public static void dropConnection(String roomId, String participantId) {
        ConferenceClient client = clientOf(roomId, participantId);
        if (client != null) {
            client.connectionChanged(false);
        }
    }

    /** For tests of reconnecting: the participant's dropped connection comes back. */
    public static void restoreConnection(String roomId, String participantId) {
        ConferenceClient client = clientOf(roomId, participantId);
        if (client != null) {
            client.connectionChanged(true);
        }
    }

    private static ConferenceClient clientOf(String roomId, String participantId) {
        Room room = find(roomId);
        if (room == null) {
            return null;
        }
        synchronized (room) {
            for (ConferenceClient client : room.clients) {
                Participant self = client.self();
                if (self != null && (participantId.equals(self.participantId) || participantId.equals(self.id))) {
                    return client;
                }
            }
        }
        return null;
    }

    // ---- membership ----

    Participant join(ConferenceClient client, Ticket ticket) {
        // the room knows a participant by the id its join token names (one per join), the id that the
        // backend's meetConf calls (dropParticipant) address
        Participant self = new Participant(ticket.participantId, ticket.participantId, ticket.userId, ticket.type, ticket.host);
        List<ConferenceClient> others;
        synchronized (this) {
            others = new ArrayList<>(clients);
            clients.add(client);
            participants.put(self.id, self);
        }
        for (ConferenceClient other : others) {
            other.onParticipantJoined(self);
        }
        return self;
    }

    void leave(ConferenceClient client) {
        Participant self = client.self();
        List<StreamEntry> owned = new ArrayList<>();
        List<ConferenceClient> others;
        synchronized (this) {
            if (!clients.remove(client)) {
                return;
            }
            participants.remove(self.id);
            for (StreamEntry entry : streams.values()) {
                if (entry.owner == self) {
                    owned.add(entry);
                }
                for (Subscription subscription : entry.subscriptions) {
                    if (subscription.client == client) {
                        entry.subscriptions.remove(subscription);
                        subscription.end(false);
                    }
                }
            }
            others = new ArrayList<>(clients);
        }
        for (StreamEntry entry : owned) {
            unpublish(entry);
        }
        for (ConferenceClient other : others) {
            other.onParticipantLeft(self);
        }
        removeIfEmpty(this);
    }

    synchronized List<Participant> participants() {
        return new ArrayList<>(participants.values());
    }

    synchronized List<JSONObject> streamInfos() {
        List<JSONObject> list = new ArrayList<>();
        for (StreamEntry entry : streams.values()) {
            list.add(entry.json);
        }
        return list;
    }

    synchronized StreamEntry stream(String streamId) {
        return streams.get(streamId);
    }

    synchronized ConferenceClient clientOf(Participant participant) {
        for (ConferenceClient client : clients) {
            if (client.self() == participant) {
                return client;
            }
        }
        return null;
    }

    synchronized Participant participant(String participantId) {
        return participants.get(participantId);
    }

    private synchronized List<ConferenceClient> clients() {
        return new ArrayList<>(clients);
    }

    // ---- streams ----

    StreamEntry publish(ConferenceClient client, LocalStream localStream, PublishOptions options) {
        VideoCapturer capturer = localStream.getVideoCapturer();
        String codec = "H264";
        if (options != null && options.videoEncodingParameters != null && !options.videoEncodingParameters.isEmpty()) {
            VideoEncodingParameters parameters = options.videoEncodingParameters.get(0);
            if (parameters.codec != null && parameters.codec.name != null) {
                codec = parameters.codec.name.name();
            }
        }
        StreamEntry entry = new StreamEntry(UUID.randomUUID().toString(), client.self(), localStream,
                localStream.hasAudio(), localStream.hasVideo(), codec);
        Stream.StreamSourceInfo sourceInfo = localStream.getStreamSourceInfo();
        entry.json = streamJson(entry, "forward", sourceInfo.videoSourceInfo, sourceInfo.audioSourceInfo,
                localStream.getAttributes(), capturer == null ? 0 : capturer.getWidth(),
                capturer == null ? 0 : capturer.getHeight(), capturer == null ? 0 : capturer.getFps());
        synchronized (this) {
            streams.put(entry.id, entry);
        }
        for (ConferenceClient each : clients()) {
            each.onStreamAdded(entry.json);
        }
        return entry;
    }

    void unpublish(StreamEntry entry) {
        synchronized (this) {
            if (streams.remove(entry.id) == null) {
                return;
            }
        }
        for (Subscription subscription : entry.subscriptions) {
            subscription.end(true);
        }
        entry.subscriptions.clear();
        ConferenceClient owner = clientOf(entry.owner);
        if (owner != null) {
            owner.onOwnPublicationEnded(entry.id);
        }
        for (ConferenceClient each : clients()) {
            each.onStreamRemoved(entry.id);
        }
    }

    void setMuted(StreamEntry entry, MediaConstraints.TrackKind trackKind, boolean muted) {
        boolean audio = trackKind == MediaConstraints.TrackKind.AUDIO;
        if (audio) {
            entry.audioMuted = muted;
        } else {
            entry.videoMuted = muted;
        }
        try {
            JSONObject json = new JSONObject(entry.json.toString());
            JSONObject track = json.getJSONObject("media").optJSONObject(audio ? "audio" : "video");
            if (track != null) {
                track.put("status", muted ? "inactive" : "active");
            }
            entry.json = json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (Subscription subscription : entry.subscriptions) {
            subscription.triggerMute(trackKind, muted);
        }
        for (ConferenceClient each : clients()) {
            each.onStreamUpdated(entry.id, entry.json);
        }
    }

    /**
     * A publication sent audio (little-endian 16-bit PCM): the stream's energy is taken from its samples, the mixed
     * stream carries it to its subscribers, and every client is told the energy of each stream that carries audio.
     */
    void audioSent(StreamEntry entry, ByteBuffer data) {
        ShortBuffer samples = data.duplicate().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        double sum = 0;
        for (int i = 0; i < samples.limit(); i++) {
            sum += (double) samples.get(i) * samples.get(i);
        }
        entry.energy = samples.limit() == 0 ? 0 : (int) Math.round(Math.sqrt(sum / samples.limit()) * 100 / 32768);
        JSONObject volumes = new JSONObject();
        try {
            JSONArray value = new JSONArray();
            synchronized (this) {
                for (StreamEntry each : streams.values()) {
                    if (each.owner != null && each.hasAudio && !each.audioMuted) {
                        value.put(new JSONObject().put("streamName_", each.id).put("energy_", each.energy));
                    }
                }
            }
            volumes.put("data", new JSONObject().put("value", value));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (Subscription subscription : stream(id + "-common").subscriptions) {
            subscription.deliverAudio(data.remaining());
        }
        for (ConferenceClient each : clients()) {
            each.onUserVoiceVolume(volumes);
        }
    }

    Subscription subscribe(ConferenceClient client, StreamEntry entry, RemoteStream stream, SubscribeOptions options) {
        Subscription subscription = new Subscription(UUID.randomUUID().toString(), client, entry, stream,
                options == null || options.subscribeAudio, options == null || options.subscribeVideo);
        entry.subscriptions.add(subscription);
        return subscription;
    }

    private static JSONObject streamJson(StreamEntry entry, String type, Stream.StreamSourceInfo.VideoSourceInfo video,
                                         Stream.StreamSourceInfo.AudioSourceInfo audio, Map<String, String> attributes,
                                         int width, int height, int fps) {
        try {
            JSONObject media = new JSONObject();
            if (entry.hasAudio && audio != null) {
                media.put("audio", new JSONObject().put("source", audio.name()).put("status", "active"));
            }
            if (entry.hasVideo && video != null) {
                // The server offers the published size and smaller layers, the published rate and lower ones.
                JSONArray resolutions = new JSONArray();
                for (int divisor : new int[]{1, 2, 4}) {
                    if (width / divisor > 0 && height / divisor > 0) {
                        resolutions.put(new JSONObject().put("width", width / divisor).put("height", height / divisor));
                    }
                }
                JSONArray frameRates = new JSONArray();
                for (int rate : new int[]{6, 12, 15, 24, 30}) {
                    if (rate <= fps) {
                        frameRates.put(rate);
                    }
                }
                JSONObject optional = new JSONObject().put("parameters", new JSONObject()
                        .put("resolution", resolutions)
                        .put("framerate", frameRates)
                        .put("bitrate", new JSONArray().put(0.6).put(0.8).put(1.0))
                        .put("keyFrameInterval", new JSONArray().put(1).put(2).put(5).put(30)));
                media.put("video", new JSONObject().put("source", video.name()).put("status", "active")
                        .put("parameters", new JSONObject()
                                .put("resolution", new JSONObject().put("width", width).put("height", height))
                                .put("framerate", fps))
                        .put("optional", optional));
            }
            JSONObject info = new JSONObject().put("attributes", new JSONObject(attributes));
            if (entry.owner != null) {
                info.put("owner", entry.owner.id);
            }
            return new JSONObject().put("id", entry.id).put("type", type).put("info", info).put("media", media);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
