/*
 * Plays a Y4M video file as a camera source. The constructor reads and checks the header line and
 * remembers where the first frame starts. startCapture schedules a Timer that reads one frame per
 * tick and passes it to the observer. When the file runs out, playback rewinds to the first frame.
 * The file and its channel share one read position, so frame reads are serialized on the instance
 * lock.
 */
package com.bridavio.meetlib.capturer;

import android.content.Context;
import android.os.SystemClock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.webrtc.CapturerObserver;
import org.webrtc.JavaI420Buffer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;

/**
 * Plays a YUV file in the Y4M layout ("YUV4MPEG2 W<width> H<height> ..." header line, then
 * "FRAME" lines each followed by one I420 picture) into the WebRTC observer at the capture frame
 * rate, starting over when the file ends.
 */
public class MyFileVideoCapturer implements VideoCapturer {
	private static final String Y4M_FRAME_DELIMETER = "FRAME";
	private final RandomAccessFile mediaFile;
	private final FileChannel mediaFileChannel;
	/**
	 * File position just past the header line, where the first FRAME line begins; rewinding
	 * returns here.
	 */
	private final long videoStart;
	private final int frameWidth;
	private final int frameHeight;
	private CapturerObserver capturerObserver;
	private Timer timer;

	public MyFileVideoCapturer(String inputFile) throws IOException {
		mediaFile = new RandomAccessFile(inputFile, "r");
		mediaFileChannel = mediaFile.getChannel();
		StringBuilder header = new StringBuilder();
		while (true) {
			// RandomAccessFile.read moves the same position the channel uses, so after the loop
			// the channel sits just past the newline.
			int c = mediaFile.read();
			if (c == -1) {
				mediaFile.close();
				throw new IOException("Found end of file before end of header for file: " + inputFile);
			}
			if (c == '\n') {
				break;
			}
			header.append((char) c);
		}
		videoStart = mediaFileChannel.position();
		int width = 0;
		int height = 0;
		String colorSpace = "";
		// For example, "YUV4MPEG2 W640 H480 F30:1 C420jpeg" gives width 640, height 480 and color
		// space "420jpeg", which passes the check below; tokens with other letters are skipped.
		for (String tok : header.toString().split("[ ]")) {
			if (tok.isEmpty()) {
				continue;
			}
			switch (tok.charAt(0)) {
				case 'W':
					width = Integer.parseInt(tok.substring(1));
					break;
				case 'H':
					height = Integer.parseInt(tok.substring(1));
					break;
				case 'C':
					colorSpace = tok.substring(1);
					break;
				default:
					break;
			}
		}
		// A header without a C token counts as 4:2:0; any C value not starting with 420 is
		// refused, as is a missing or non-positive size.
		if (!header.toString().startsWith("YUV4MPEG2") || width <= 0 || height <= 0
				|| (!colorSpace.isEmpty() && !colorSpace.startsWith("420"))) {
			// The file is closed before each constructor failure, because no object is returned
			// that could close it later.
			mediaFile.close();
			throw new IOException("Not a Y4M 4:2:0 file: " + inputFile);
		}
		frameWidth = width;
		frameHeight = height;
	}

	@Override
	public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
		this.capturerObserver = capturerObserver;
	}

	@Override
	public synchronized void startCapture(int width, int height, int framerate) {
		// A second start while the timer exists is ignored, whatever rate it asks for.
		if (timer != null) {
			return;
		}
		timer = new Timer("MyFileVideoCapturer");
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				tick();
			}
		}, 0, 1000 / Math.max(framerate, 1));
		capturerObserver.onCapturerStarted(true);
	}

	private void tick() {
		VideoFrame videoFrame;
		try {
			videoFrame = readFrame();
		} catch (IOException e) {
			// The exception escapes the TimerTask, which ends the Timer's thread and so stops
			// further ticks.
			throw new RuntimeException("Error reading frame from file", e);
		}
		capturerObserver.onFrameCaptured(videoFrame);
		videoFrame.release();
	}

	private synchronized VideoFrame readFrame() throws IOException {
		long timestampNs = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
		// Room for exactly "FRAME" plus the newline, 6 bytes.
		ByteBuffer frameDelim = ByteBuffer.allocate(Y4M_FRAME_DELIMETER.length() + 1);
		// A short read means the file ended, or ended partway through the FRAME line.
		if (mediaFileChannel.read(frameDelim) < Y4M_FRAME_DELIMETER.length() + 1) {
			// The file has ended: start over from the first frame.
			mediaFileChannel.position(videoStart);
			frameDelim.clear();
			if (mediaFileChannel.read(frameDelim) < Y4M_FRAME_DELIMETER.length() + 1) {
				// Even the first frame after the header is missing, so there is nothing to loop
				// over.
				throw new IOException("Error looping video");
			}
		}
		String frameDelimStr = new String(frameDelim.array(), StandardCharsets.US_ASCII);
		// Only a bare FRAME line is accepted; a FRAME line carrying parameters fails here.
		if (!frameDelimStr.equals(Y4M_FRAME_DELIMETER + "\n")) {
			throw new IOException("Frames should be delimited by FRAME plus newline, found delimter was: '" + frameDelimStr + "'");
		}
		// The planes are filled in file order Y, U, V; for 640x480 that is 307200 bytes of Y, then
		// 76800 bytes each of U and V.
		JavaI420Buffer buffer = JavaI420Buffer.allocate(frameWidth, frameHeight);
		readPlane(buffer.getDataY());
		readPlane(buffer.getDataU());
		readPlane(buffer.getDataV());
		return new VideoFrame(buffer, 0, timestampNs);
	}

	private void readPlane(ByteBuffer plane) throws IOException {
		while (plane.hasRemaining()) {
			// A channel read may fill only part of the plane, so the loop continues until the
			// plane is full; -1 means the file ended inside a frame.
			if (mediaFileChannel.read(plane) < 0) {
				throw new IOException("Frame cut short at end of file");
			}
		}
	}

	@Override
	public synchronized void stopCapture() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			// The stop is reported only if a capture was running, so repeated stops notify once.
			capturerObserver.onCapturerStopped();
		}
	}

	@Override
	public void changeCaptureFormat(int width, int height, int framerate) {
		// Empty on purpose
	}

	@Override
	public void dispose() {
		stopCapture();
		try {
			// The file is closed after the timer is cancelled; the channel from getChannel is
			// closed along with it.
			mediaFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isScreencast() {
		return false;
	}
}
