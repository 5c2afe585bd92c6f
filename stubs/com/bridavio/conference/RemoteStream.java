// Stand-in for the conference client SDK's com.bridavio.conference.RemoteStream: a room stream read from its JSON description.
package com.bridavio.conference;

import com.bridavio.base.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteStream extends com.bridavio.base.RemoteStream {
    public interface StreamObserver {
        void onEnded();

        void onUpdated();
    }

    public PublicationSettings publicationSettings;
    public SubscriptionCapabilities subscriptionCapability;
    private final String remoteStreamId;
    private final List<StreamObserver> observers = new CopyOnWriteArrayList<>();
    private volatile JSONObject streamJsonInfo;
    private volatile Map<String, String> attributes = new HashMap<>();
    private volatile StreamSourceInfo streamSourceInfo;
    private Stream.StreamSubscribeConstraints subscribeConstraints;

    public RemoteStream(JSONObject streamInfo) throws JSONException {
        this(streamInfo.getString("id"), streamInfo);
    }

    public RemoteStream(String id, JSONObject streamInfo) {
        this.id = id;
        this.remoteStreamId = streamInfo == null ? id : streamInfo.optString("id", id);
        update(streamInfo);
    }

    /** Takes the stream's current description from the room. */
    void update(JSONObject streamInfo) {
        streamJsonInfo = streamInfo;
        if (streamInfo == null) {
            return;
        }
        JSONObject info = streamInfo.optJSONObject("info");
        origin = info == null ? null : info.optString("owner", null);
        Map<String, String> attrs = new HashMap<>();
        JSONObject jsonAttrs = info == null ? null : info.optJSONObject("attributes");
        if (jsonAttrs != null) {
            for (Iterator<String> keys = jsonAttrs.keys(); keys.hasNext(); ) {
                String key = keys.next();
                attrs.put(key, jsonAttrs.optString(key));
            }
        }
        attributes = attrs;
        JSONObject media = streamInfo.optJSONObject("media");
        JSONObject video = media == null ? null : media.optJSONObject("video");
        JSONObject audio = media == null ? null : media.optJSONObject("audio");
        streamSourceInfo = new StreamSourceInfo(
                video == null ? null : StreamSourceInfo.VideoSourceInfo.valueOf(video.optString("source", "CAMERA")),
                audio == null ? null : StreamSourceInfo.AudioSourceInfo.valueOf(audio.optString("source", "MIC")));
        if (video != null) {
            JSONObject parameters = video.optJSONObject("parameters");
            JSONObject resolution = parameters == null ? null : parameters.optJSONObject("resolution");
            PublicationSettings settings = new PublicationSettings();
            settings.videoPublicationSettings = new PublicationSettings.VideoPublicationSettings();
            if (resolution != null) {
                settings.videoPublicationSettings.resolutionWidth = resolution.optInt("width");
                settings.videoPublicationSettings.resolutionHeight = resolution.optInt("height");
            }
            settings.videoPublicationSettings.frameRate = parameters == null ? 0 : parameters.optInt("framerate");
            publicationSettings = settings;
            JSONObject optional = video.optJSONObject("optional");
            JSONObject optionalParameters = optional == null ? null : optional.optJSONObject("parameters");
            if (optionalParameters != null) {
                SubscriptionCapabilities capabilities = new SubscriptionCapabilities();
                SubscriptionCapabilities.VideoSubscriptionCapabilities videoCapabilities = new SubscriptionCapabilities.VideoSubscriptionCapabilities();
                JSONArray resolutions = optionalParameters.optJSONArray("resolution");
                for (int i = 0; resolutions != null && i < resolutions.length(); i++) {
                    JSONObject item = resolutions.optJSONObject(i);
                    HashMap<String, Integer> map = new HashMap<>();
                    map.put("width", item.optInt("width"));
                    map.put("height", item.optInt("height"));
                    videoCapabilities.resolutions.add(map);
                }
                JSONArray frameRates = optionalParameters.optJSONArray("framerate");
                for (int i = 0; frameRates != null && i < frameRates.length(); i++) {
                    videoCapabilities.frameRates.add(frameRates.optInt(i));
                }
                JSONArray bitrates = optionalParameters.optJSONArray("bitrate");
                for (int i = 0; bitrates != null && i < bitrates.length(); i++) {
                    videoCapabilities.bitrateMultipliers.add(bitrates.optDouble(i));
                }
                JSONArray keyFrameIntervals = optionalParameters.optJSONArray("keyFrameInterval");
                for (int i = 0; keyFrameIntervals != null && i < keyFrameIntervals.length(); i++) {
                    videoCapabilities.keyFrameIntervals.add(keyFrameIntervals.optInt(i));
                }
                capabilities.videoSubscriptionCapabilities = videoCapabilities;
                subscriptionCapability = capabilities;
            }
        }
    }

    public String remoteStreamId() {
        return remoteStreamId;
    }

    public JSONObject getStreamJsonInfo() {
        return streamJsonInfo;
    }

    public StreamSourceInfo getStreamSourceInfo() {
        return streamSourceInfo;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setupSubscribeConstraints(Stream.StreamSubscribeConstraints constraints) {
        this.subscribeConstraints = constraints;
    }

    @Override
    public boolean hasVideo() {
        return streamSourceInfo != null && streamSourceInfo.videoSourceInfo != null;
    }

    @Override
    public boolean hasAudio() {
        return streamSourceInfo != null && streamSourceInfo.audioSourceInfo != null;
    }

    public void addObserver(StreamObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public void removeObserver(StreamObserver observer) {
        observers.remove(observer);
    }

    void triggerUpdated() {
        for (StreamObserver observer : observers) {
            observer.onUpdated();
        }
    }

    void triggerEnded() {
        for (StreamObserver observer : observers) {
            observer.onEnded();
        }
    }
}
