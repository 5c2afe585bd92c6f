/*
 * Presents the superclass's file-reading capturer as a VideoCapturer tagged RAW_FILE. It reports a
 * fixed 15 fps and a 0×0 size, and ignores camera switches. The constructor passes any IOException
 * from the superclass straight up.
 */
package com.bridavio.meetlib.capturer;

import com.bridavio.base.Stream;
import com.bridavio.base.VideoCapturer;

import java.io.IOException;

public class KtyFileVideoCapturer extends MyFileVideoCapturer implements VideoCapturer {
	public KtyFileVideoCapturer(String inputFile) throws IOException {
		super(inputFile);
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public Stream.StreamSourceInfo.VideoSourceInfo getVideoSource() {
		return Stream.StreamSourceInfo.VideoSourceInfo.RAW_FILE;
	}

	@Override
	public void switchCamera() {

	}

	@Override
	public int getFps() {
		return 15;
	}
}
