// Stand-in for the conference client SDK's com.bridavio.base.PCFactoryProxy: the factory settings it keeps.
package com.bridavio.base;

import org.webrtc.CustomTvVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;

public class PCFactoryProxy {
    public static DefaultVideoEncoderFactory encoderFactory;
    public static CustomTvVideoDecoderFactory decoderFactory;
    private static volatile boolean speakerMute;

    public static void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    public static boolean isSpeakerMute() {
        return speakerMute;
    }
}
