/*
 * Offers three LocalStream constructors: video only, audio only, and both. Each passes its
 * capturer and audio constraints straight to the superclass and adds no state or behaviour of its
 * own.
 */
package com.bridavio.meetlib.capturer;

import com.bridavio.base.LocalStream;
import com.bridavio.base.MediaConstraints;
import com.bridavio.base.VideoCapturer;

public final class KtyLocalStream extends LocalStream {
	public KtyLocalStream(VideoCapturer kvideoCapturer) {
		super(kvideoCapturer);
	}

	public KtyLocalStream(MediaConstraints.AudioTrackConstraints audioConstraints) {
		super(audioConstraints);
	}

	public KtyLocalStream(VideoCapturer kvideoCapturer, MediaConstraints.AudioTrackConstraints audioConstraints) {
		super(kvideoCapturer, audioConstraints);
	}
}
