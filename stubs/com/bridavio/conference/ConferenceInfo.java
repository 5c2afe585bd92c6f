// Stand-in for the conference client SDK's com.bridavio.conference.ConferenceInfo: the client's live view of its room.
package com.bridavio.conference;

import java.util.List;

public class ConferenceInfo {
    private final String id;
    private final Participant self;
    private final List<Participant> participants;
    private final List<RemoteStream> remoteStreams;

    ConferenceInfo(String id, Participant self, List<Participant> participants, List<RemoteStream> remoteStreams) {
        this.id = id;
        this.self = self;
        this.participants = participants;
        this.remoteStreams = remoteStreams;
    }

    public String id() {
        return id;
    }

    public Participant self() {
        return self;
    }

    public List<Participant> getParticipants() {
        return participants;
    }

    public List<RemoteStream> getRemoteStreams() {
        return remoteStreams;
    }
}
