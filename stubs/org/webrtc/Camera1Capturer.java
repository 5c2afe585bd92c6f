// Stand-in for WebRTC's org.webrtc.Camera1Capturer.
package org.webrtc;

public class Camera1Capturer extends CameraCapturer {
    public Camera1Capturer(String cameraName, CameraEventsHandler eventsHandler, boolean captureToTexture) {
        super(cameraName, eventsHandler, new Camera1Enumerator(captureToTexture));
    }
}
