/*
 * Attaches local or remote streams to a SurfaceViewRenderer and detaches them; each method does
 * nothing unless both objects are non-null and the stream has video. The attach methods first
 * register an EglRenderer frame listener that calls VideoRenderCallBack.onLoadingSuccess when a
 * frame is rendered, so callers learn when video actually appears.
 */
package com.bridavio.meetlib.operator;

import android.graphics.Bitmap;

import com.bridavio.base.LocalStream;
import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.VideoRenderCallBack;

import org.webrtc.EglRenderer;
import org.webrtc.SurfaceViewRenderer;

class VideoRenderUtil {

    public void detachLocalVideoRender(final SurfaceViewRenderer videoRender, final LocalStream localStream) {
        if (localStream != null && videoRender != null && localStream.hasVideo()) {
            localStream.detach(videoRender);
        }
    }

    public void detachRemoteVideoRender(final SurfaceViewRenderer videoRender, final RemoteStream remoteStream) {
        if (remoteStream != null && videoRender != null && remoteStream.hasVideo()) {
            remoteStream.detach(videoRender);
        }
    }

    public void setLocalVideoRender(final SurfaceViewRenderer videoRender, final LocalStream localStream, VideoRenderCallBack videoRenderCallBack) {
        if (localStream != null && videoRender != null && localStream.hasVideo()) {
            // Scale 0 asks EglRenderer for no bitmap, so the listener is only a rendered-frame
            // signal. Registering it before attach puts it in place for the first frame.
            videoRender.addFrameListener(new EglRenderer.FrameListener() {
                @Override
                public void onFrame(Bitmap bitmap) {
                    videoRenderCallBack.onLoadingSuccess();
                }
            }, 0);
            localStream.attach(videoRender);
        }
    }

    public void setRemoteVideoRender(final SurfaceViewRenderer videoRender, final RemoteStream remoteStream, VideoRenderCallBack videoRenderCallBack) {
        if (remoteStream != null && videoRender != null && remoteStream.hasVideo()) {
            // Same rendered-frame signal for remote video, also registered before attach.
            videoRender.addFrameListener(new EglRenderer.FrameListener() {
                @Override
                public void onFrame(Bitmap bitmap) {
                    videoRenderCallBack.onLoadingSuccess();
                }
            }, 0);
            remoteStream.attach(videoRender);
        }
    }
}
