/*
 * Captures the screen for a WebRTC stream. startCapture builds a MediaProjection from the
 * permission Intent and creates a virtual display that mirrors the screen into an RGBA
 * ImageReader. Image and projection callbacks run on a dedicated handler thread. Each image is
 * converted to an I420 frame and passed to the observer. All capture state is guarded by the
 * instance lock, which startCapture, stopCapture and the image listener share, so a restart cannot
 * close the reader while a frame is being converted.
 */
package com.bridavio.meetlib.capturer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.bridavio.base.Stream;
import com.bridavio.base.VideoCapturer;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.webrtc.CapturerObserver;
import org.webrtc.JavaI420Buffer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;

/**
 * Screen-share capturer: the MediaProjection granted by the user (the Intent returned to
 * onActivityResult) mirrors the screen into an ImageReader, whose RGBA images are converted to I420
 * and handed to the WebRTC observer.
 */
public class KtyScreenCapturer implements VideoCapturer {
	private final Intent mediaProjectionPermissionResultData;
	/**
	 * Hold the size and rate of the latest request, not of the images actually received.
	 */
	private int width, height, fps;
	private Context applicationContext;
	private SurfaceTextureHelper mSurfaceTextureHelper;
	private CapturerObserver mCaptureObserver;
	private MediaProjection mediaProjection;
	private VirtualDisplay virtualDisplay;
	private ImageReader imageReader;
	private HandlerThread mHThread;
	/**
	 * True only between a successful start and the next stop; the image listener and stopCapture
	 * both check it.
	 */
	private boolean bRunning;

	public KtyScreenCapturer(Intent mediaProjectionPermissionResultData, int width, int height, int fps) {
		this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
		this.width = width;
		this.height = height;
		this.fps = fps;
	}

	@Override
	public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
		this.mSurfaceTextureHelper = surfaceTextureHelper;
		this.applicationContext = applicationContext;
		this.mCaptureObserver = capturerObserver;
	}

	@Override
	public synchronized void startCapture(int width, int height, int fps) {
		// The stream starts the capturer and the caller starts it again: a running capture of the
		// same size is kept.
		if (bRunning && width == this.width && height == this.height) {
			// A change of frame rate alone does not restart the capture.
			return;
		}
		// Releases any previous projection, display and thread before the new ones are built.
		stopCapture();
		this.width = width;
		this.height = height;
		this.fps = fps;
		MediaProjectionManager manager = applicationContext == null ? null
				: (MediaProjectionManager) applicationContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		mediaProjection = manager == null || mediaProjectionPermissionResultData == null ? null
				: manager.getMediaProjection(Activity.RESULT_OK, mediaProjectionPermissionResultData);
		if (mediaProjection == null) {
			// A null context, a missing permission Intent or a refused projection all report a
			// failed start, and bRunning stays false.
			mCaptureObserver.onCapturerStarted(false);
			return;
		}
		mHThread = new HandlerThread("kty_ScreenCapturer");
		mHThread.start();
		Handler handler = new Handler(mHThread.getLooper());
		mediaProjection.registerCallback(new MediaProjection.Callback() {
			@Override
			public void onStop() {
				// Runs when the projection is ended from outside, for example from the system's
				// screen-share control. A stop started by stopCapture itself returns at once,
				// because bRunning is already false.
				stopCapture();
			}
		}, handler);
		// Allows two images in flight; acquireLatestImage below discards older ones, so slow
		// conversion drops frames instead of queueing them.
		imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
		imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
			@Override
			public void onImageAvailable(ImageReader reader) {
				synchronized (KtyScreenCapturer.this) {
					// Ignores images from a reader that a restart or stop has replaced or closed.
					if (!bRunning || reader != imageReader) {
						return;
					}
					Image image = reader.acquireLatestImage();
					if (image != null) {
						deliverImage(image);
						image.close();
					}
				}
			}
		}, handler);
		// The virtual display uses the device's density so that its content is laid out as it is
		// on screen.
		int densityDpi = applicationContext.getResources().getDisplayMetrics().densityDpi;
		virtualDisplay = mediaProjection.createVirtualDisplay("kty_screen", width, height, densityDpi,
				DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
		// Set only after the display exists, so a failed createVirtualDisplay leaves the capturer
		// stopped.
		bRunning = true;
		mCaptureObserver.onCapturerStarted(true);
	}

	/** RGBA to I420 (BT.601), the chroma of each 2x2 block taken from its top-left pixel. */
	private void deliverImage(Image image) {
		Image.Plane plane = image.getPlanes()[0];
		ByteBuffer rgba = plane.getBuffer();
		// Rows may be padded, so the offset uses the row stride rather than width times 4.
		int rowStride = plane.getRowStride();
		int pixelStride = plane.getPixelStride();
		// Uses the smaller of the requested and image sizes, so the conversion never reads past
		// the image.
		int w = Math.min(width, image.getWidth());
		int h = Math.min(height, image.getHeight());
		JavaI420Buffer buffer = JavaI420Buffer.allocate(w, h);
		ByteBuffer dataY = buffer.getDataY();
		ByteBuffer dataU = buffer.getDataU();
		ByteBuffer dataV = buffer.getDataV();
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				int offset = row * rowStride + col * pixelStride;
				int r = rgba.get(offset) & 0xff;
				int g = rgba.get(offset + 1) & 0xff;
				int b = rgba.get(offset + 2) & 0xff;
				// Integer form of BT.601 studio range: white (255,255,255) gives (220*255+128)>>8
				// = 219, plus 16 = 235; black gives 16.
				dataY.put(row * buffer.getStrideY() + col, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
				// Only even rows and columns write chroma, one sample per 2x2 block; for an odd
				// width, the last even column still fills the extra chroma column.
				if (row % 2 == 0 && col % 2 == 0) {
					int index = (row / 2) * buffer.getStrideU() + col / 2;
					// For grey pixels the weights sum to zero, so U and V come out at 128; white
					// gives (0+128)>>8 = 0, plus 128.
					dataU.put(index, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
					dataV.put(index, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
				}
			}
		}
		// The rotation is 0 and the timestamp is elapsedRealtime converted to nanoseconds.
		VideoFrame videoFrame = new VideoFrame(buffer, 0, TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()));
		mCaptureObserver.onFrameCaptured(videoFrame);
		// Drops this method's reference to the frame after the observer has received it.
		videoFrame.release();
	}

	@Override
	public synchronized void stopCapture() {
		if (!bRunning) {
			return;
		}
		// Cleared first, so the onStop callback triggered by mediaProjection.stop below finds
		// nothing to do.
		bRunning = false;
		if (virtualDisplay != null) {
			// The display is released before the reader it draws into is closed.
			virtualDisplay.release();
			virtualDisplay = null;
		}
		if (imageReader != null) {
			imageReader.close();
			imageReader = null;
		}
		if (mediaProjection != null) {
			mediaProjection.stop();
			mediaProjection = null;
		}
		if (mHThread != null) {
			// quitSafely lets messages already due on the handler thread finish; the image
			// listener then sees bRunning false and returns.
			mHThread.quitSafely();
			mHThread = null;
		}
		mCaptureObserver.onCapturerStopped();
	}

	@Override
	public void changeCaptureFormat(int width, int height, int framerate) {
		// Restarts only when the size differs, through the check at the top of startCapture.
		startCapture(width, height, framerate);
	}

	@Override
	public void dispose() {
		// Stops capture before disposing the texture helper that initialize received.
		stopCapture();
		if (mSurfaceTextureHelper != null) {
			mSurfaceTextureHelper.dispose();
		}
	}

	@Override
	public boolean isScreencast() {
		return true;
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
	public int getFps() {
		return fps;
	}

	@Override
	public Stream.StreamSourceInfo.VideoSourceInfo getVideoSource() {
		// Marks this source as screen share, to match isScreencast.
		return Stream.StreamSourceInfo.VideoSourceInfo.SCREEN_CAST;
	}

	@Override
	public void switchCamera() {

	}
}
