// Stand-in for WebRTC's org.webrtc.RtpParameters (the degradation preference only).
package org.webrtc;

public class RtpParameters {
    public enum DegradationPreference {DISABLED, MAINTAIN_FRAMERATE, MAINTAIN_RESOLUTION, BALANCED}
}
