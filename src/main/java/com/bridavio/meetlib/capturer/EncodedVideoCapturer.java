/*
 * Feeds already-encoded video into WebRTC as a camera source. The host calls initialize to hand
 * over the observer, startCapture to open the gate, sendFrame once per encoded frame, and
 * stopCapture to close the gate again. The running flag is the state these calls share: frames
 * sent while it is false are dropped. startCapture and stopCapture call the observer without a
 * null check, so initialize must run first. Width, height and fps are fixed at construction, and
 * format-change and camera-switch requests do nothing.
 */
package com.bridavio.meetlib.capturer;

import android.content.Context;
import android.os.SystemClock;

import com.bridavio.base.Stream;
import com.bridavio.base.VideoCapturer;
import com.bridavio.meetlib.callback.EncodedVideoSender;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.webrtc.CapturerObserver;
import org.webrtc.EncodedVideoBuffer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;

public class EncodedVideoCapturer implements VideoCapturer, EncodedVideoSender {
	private SurfaceTextureHelper mSurfaceTextureHelper;
	private CapturerObserver mCaptureObserver;
	private OnCaptureCallback mCallback;
	/**
	 * Set by startCapture and cleared by stopCapture; sendFrame reads it before doing anything
	 * else.
	 */
	boolean bRunning=false;
	private int width,height,fps;
	public EncodedVideoCapturer(int width,int height,int fps)
	{
		this.width=width;
		this.height=height;
		this.fps=fps;
	}
	@Override
	public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
		this.mSurfaceTextureHelper = surfaceTextureHelper;
		this.mCaptureObserver = capturerObserver;
	}

	@Override
	public int getFps() {
		return fps;
	}

	@Override
	public Stream.StreamSourceInfo.VideoSourceInfo getVideoSource() {
		return Stream.StreamSourceInfo.VideoSourceInfo.CAMERA;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void switchCamera() {

	}

	@Override
	public void changeCaptureFormat(int width, int height, int framerate) {

	}

	@Override
	public boolean isScreencast() {
		return false;
	}

	@Override
	public void startCapture(int width, int height, int fps) {
		bRunning=true;
		mCaptureObserver.onCapturerStarted(true);
		if(mCallback!=null)
		{
			mCallback.onCaptureStart();
		}

	}

	@Override
	public void stopCapture() {
		mCaptureObserver.onCapturerStopped();
		bRunning=false;
		if(mCallback!=null)
		{
			mCallback.onCaptureStop();
		}
	}

	@Override
	public void dispose() {
		if (mSurfaceTextureHelper != null) {
			mSurfaceTextureHelper.dispose();
		}
	}

	public void setCaptureCallback(OnCaptureCallback callback)
	{
		mCallback=callback;
	}

	@Override
	public void sendFrame(ByteBuffer frame, boolean isKeyFrame) {
		if(!bRunning)
			return;
		// Only direct buffers pass; a heap buffer ends the call with a RuntimeException.
		if (frame.isDirect()) {
		} else {
			throw new RuntimeException("unsupport buffer,only support direct buffer");
		}
		// Each frame is tagged with the constructor's width and height, not a size read from the
		// encoded data.
		EncodedVideoBuffer encodedVideoBuffer = new EncodedVideoBuffer(frame,width,height,isKeyFrame,null);
		// The timestamp is monotonic uptime in ms converted to ns, so 5000 ms becomes
		// 5,000,000,000 ns; rotation is 0.
		final VideoFrame videoFrame = new VideoFrame(encodedVideoBuffer, 0, TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()));
		if(mCaptureObserver!=null)
			mCaptureObserver.onFrameCaptured(videoFrame);
		// Released right after the observer returns, so an observer that keeps the frame past the
		// call must retain it first.
		videoFrame.release();
	}

	public interface OnCaptureCallback {
		public void onCaptureStart();

		public void onCaptureStop();
	}
		private static final String TAG = "EncodedVideoCapturer";
}
