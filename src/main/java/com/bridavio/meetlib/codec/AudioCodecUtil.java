/*
 * Chooses audio parameters by device kind, using CompanyUtil checks and a cached preference.
 */
package com.bridavio.meetlib.codec;

import com.bridavio.base.AudioCodecParameters;
import com.bridavio.base.AudioEncodingParameters;
import com.bridavio.base.MediaCodecs;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.CompanyUtil;

public class AudioCodecUtil {
    /**
     * This method returns the Opus parameters on TV and null otherwise.
     */
    public static AudioCodecParameters getAudioCodecParameters() {
        if (CompanyUtil.isTv()) {
            return new AudioCodecParameters(MediaCodecs.AudioCodec.OPUS,2,48000);
        }
        return null;
    }

    /**
     * The flag is true only when the cached audio-precedence option is on and the device is not a
     * V60 TV; the TV-and-V60 check is tested first and wins over the cache.
     */
    public static AudioEncodingParameters getAudioEncodingParameters() {
        if(CompanyUtil.isTv()&&CompanyUtil.isV60()){
            return new AudioEncodingParameters(false);
        }
        if(CacheDataUtil.isUseAudioPrecedence()){
            return new AudioEncodingParameters(true);
        }
        return new AudioEncodingParameters(false);
    }
}
