/*
 * Inspects participants and remote streams by their id strings. It checks whether two participants
 * share an id, and whether a participant or stream came in through PSTN or SIP, using
 * case-insensitive substring checks.
 */
package com.bridavio.meetlib.util;

import android.text.TextUtils;

import com.bridavio.conference.Participant;
import com.bridavio.conference.RemoteStream;

public class StreamUtil {

    public static boolean isSameUserIdByCurrentShowFullParticipant(Participant currentShowFullParticipant, Participant remoteParticipant) {
        // Returns false when either participant is null or the remote id is empty, so two
        // participants with empty ids are never treated as the same.
        return currentShowFullParticipant != null && remoteParticipant != null && !TextUtils.isEmpty(remoteParticipant.id)
                && remoteParticipant.id.equals(currentShowFullParticipant.id);
    }

    public static boolean isPstnUserJoin(Participant participant) {
        // For example, a userId of SipOut_42 lowercases to sipout_42 and matches; a null or empty
        // userId returns false.
        if (participant != null && !TextUtils.isEmpty(participant.userId) && participant.userId.toLowerCase().contains("sip:pstn")) {
            return true;
        } else if (participant != null && !TextUtils.isEmpty(participant.userId) && (participant.userId.toLowerCase().contains("sipin") ||
                participant.userId.toLowerCase().contains("sipout"))) {
            return true;
        }
        return false;
    }

    public static boolean isPstnStream(RemoteStream onRemoteStream) {
        if (onRemoteStream != null && !TextUtils.isEmpty(onRemoteStream.origin())
                && (onRemoteStream.origin().toUpperCase().contains("SIPIN")
                || onRemoteStream.origin().toUpperCase().contains("SIPOUT"))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSipStream(RemoteStream onRemoteStream) {
        // Applies exactly the test of isPstnStream, so any stream whose origin contains SIPIN or
        // SIPOUT in any case is reported by both methods.
        if (onRemoteStream != null && !TextUtils.isEmpty(onRemoteStream.origin())
                && (onRemoteStream.origin().toUpperCase().contains("SIPIN")
                || onRemoteStream.origin().toUpperCase().contains("SIPOUT"))) {
            return true;
        } else {
            return false;
        }
    }
}
