/*
 * Turns raw frames handed to sendRawVideo into WebRTC VideoFrames and passes them to the observer
 * stored by initialize. startCapture and stopCapture set a running flag and report to that
 * observer, and frames that arrive while the flag is off are dropped. Width, height and fps are
 * fixed at construction, reported through the getters and used for every conversion.
 */
package com.bridavio.meetlib.capturer;

import android.content.Context;

import com.bridavio.base.Stream;
import com.bridavio.base.VideoCapturer;
import com.bridavio.meetlib.callback.RawVideoSender;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.webrtc.CapturerObserver;
import org.webrtc.JavaI420Buffer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;

/**
 * Pushes caller-owned raw frames (I420, NV12 or NV21) into the WebRTC observer; each frame is
 * converted to I420 at the size given to the constructor.
 */
public class RawVideoCapturer implements VideoCapturer, RawVideoSender {
	private SurfaceTextureHelper mSurfaceTextureHelper;
	private CapturerObserver mCaptureObserver;
	/**
	 * Set by startCapture and stopCapture and read by sendRawVideo, which returns early while it
	 * is false; it has package access.
	 */
	boolean bRunning=false;
	private int width,height,fps;
	public RawVideoCapturer(int width,int height,int fps)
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
		// The size and fps arguments are not read; frames keep the constructor's values.
		bRunning=true;
		// initialize must have run first, since the observer is used here without a null check.
		mCaptureObserver.onCapturerStarted(true);
	}

	@Override
	public void stopCapture() {
		mCaptureObserver.onCapturerStopped();
		bRunning=false;
	}

	@Override
	public void dispose() {
		if (mSurfaceTextureHelper != null) {
			mSurfaceTextureHelper.dispose();
		}
	}

	@Override
	public void sendRawVideo(ByteBuffer frame, int fmt, int rotation, int timestamps) {
		// Frames sent before startCapture or after stopCapture are dropped, as in the other capturers.
		if(!bRunning)
			return;
		// Worked sizes for 5x3: ySize 15, chromaWidth 3, chromaSize 3*2 = 6, so a frame must hold
		// at least 15 + 12 = 27 bytes; rounding up keeps odd sizes covered.
		int ySize=width*height;
		int chromaWidth=(width+1)/2;
		int chromaSize=chromaWidth*((height+1)/2);
		// NV12 and NV21 carry the same byte count as I420, so one check serves all three formats.
		if (frame.remaining() < ySize+2*chromaSize) {
			throw new IllegalArgumentException("frame holds "+frame.remaining()+" bytes, "+width+"x"+height+" needs "+(ySize+2*chromaSize));
		}
		JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
		ByteBuffer dataY = buffer.getDataY();
		ByteBuffer dataU = buffer.getDataU();
		ByteBuffer dataV = buffer.getDataV();
		// Only absolute gets are used, so the caller's buffer position is left where it was.
		int start = frame.position();
		for (int i = 0; i < ySize; i++) {
			dataY.put(i, frame.get(start + i));
		}
		if (fmt == FMT_I420) {
			for (int i = 0; i < chromaSize; i++) {
				dataU.put(i, frame.get(start + ySize + i));
				dataV.put(i, frame.get(start + ySize + chromaSize + i));
			}
		} else if (fmt == FMT_NV12 || fmt == FMT_NV21) {
			// NV12 interleaves U then V after the Y plane, NV21 V then U.
			int first = fmt == FMT_NV12 ? 0 : 1;
			for (int i = 0; i < chromaSize; i++) {
				dataU.put(i, frame.get(start + ySize + 2 * i + first));
				dataV.put(i, frame.get(start + ySize + 2 * i + 1 - first));
			}
		} else {
			throw new IllegalArgumentException("unsupported format " + fmt);
		}
		// The timestamp is taken as milliseconds and widened to nanoseconds, and the rotation is
		// passed through unchanged.
		final VideoFrame videoFrame = new VideoFrame(buffer, rotation, TimeUnit.MILLISECONDS.toNanos(timestamps));
		if(mCaptureObserver!=null)
			mCaptureObserver.onFrameCaptured(videoFrame);
		// Drops this method's reference; an observer that keeps the frame must hold its own.
		videoFrame.release();
	}
}
