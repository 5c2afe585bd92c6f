package com.bridavio.meetlib.capturer;

import com.bridavio.meetlib.callback.EncodedVideoSender;
import com.bridavio.meetlib.callback.RawVideoSender;
import com.bridavio.meetlib.callback.TextureVideoSender;

/**
 * Handle given back to the SDK user when publishing with an own capture mode: exactly one sender is
 * set, the one of the mode chosen (encoded, texture or raw frames).
 */
public class StreamSender {
	/**
	 * The fields are public and set directly, so read the one for the capture mode chosen.
	 */
	public EncodedVideoSender mEncodedVideoSender;
	public TextureVideoSender mTextureVideoSender;
	public RawVideoSender mRawVideoSender;
}
