// Stand-in for WebRTC's org.webrtc.CameraCapturer: opening the camera hands one blank frame of the asked size to the observer.
package org.webrtc;

import android.content.Context;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

abstract class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator cameraEnumerator;
    private final CameraEventsHandler eventsHandler;
    private String cameraName;
    private CapturerObserver capturerObserver;
    private boolean capturing;
    private int width;
    private int height;
    private int framerate;

    CameraCapturer(String cameraName, CameraEventsHandler eventsHandler, CameraEnumerator cameraEnumerator) {
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
        this.cameraEnumerator = cameraEnumerator;
        if (!Arrays.asList(cameraEnumerator.getDeviceNames()).contains(cameraName)) {
            throw new IllegalArgumentException("Camera name " + cameraName + " does not match any known camera device.");
        }
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        capturing = true;
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
        // One all-zero frame is sent at once on the calling thread, and no more; WebRTC opens the
        // camera asynchronously and keeps sending frames.
        capturerObserver.onCapturerStarted(true);
        VideoFrame frame = new VideoFrame(JavaI420Buffer.allocate(Math.max(width, 1), Math.max(height, 1)), 0,
                TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()));
        capturerObserver.onFrameCaptured(frame);
        frame.release();
        if (eventsHandler != null) {
            eventsHandler.onFirstFrameAvailable();
        }
    }

    @Override
    public void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        capturerObserver.onCapturerStopped();
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        stopCapture();
        startCapture(width, height, framerate);
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String[] deviceNames = cameraEnumerator.getDeviceNames();
        if (deviceNames.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        int index = Arrays.asList(deviceNames).indexOf(cameraName);
        cameraName = deviceNames[(index + 1) % deviceNames.length];
        // While not capturing, only the name changes and success is reported; WebRTC reports a
        // switch error when the camera isn't running.
        if (capturing) {
            stopCapture();
            startCapture(width, height, framerate);
        }
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(cameraEnumerator.isFrontFacing(cameraName));
        }
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
