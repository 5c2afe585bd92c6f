/*
 * Builds the encoding parameters for published video. Each result holds a codec, a bitrate cap
 * from MaxBitrateUtil, a frame rate and a degradation preference. Camera video uses the first
 * codec the device can encode in hardware, trying H264, then VP9, then VP8. If none is found it
 * uses H264 and sets the software-encoder flag on the shared KTRTCConfig instance. Screen sharing
 * always uses constrained-baseline H264 and keeps resolution. For camera video the degradation
 * preference comes from the cached network QoS setting through getPreference.
 */
package com.bridavio.meetlib.codec;

import com.bridavio.base.MediaCodecs;
import com.bridavio.base.VideoCodecParameters;
import com.bridavio.base.VideoEncodingParameters;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.model.NetworkQosParam;
import com.bridavio.meetlib.util.CacheDataUtil;

import org.webrtc.KTRTCConfig;
import org.webrtc.RtpParameters;

public class VideoEncodingUtil {
    /**
     * Only the fixed QoS setting keeps resolution. Any other value, including null, yields
     * BALANCED, which lets both frame rate and resolution drop.
     */
    public static RtpParameters.DegradationPreference getPreference(){
        NetworkQosParam param = CacheDataUtil.getNetworkQosParam();
        RtpParameters.DegradationPreference preference;
        if (param == NetworkQosParam.fixed) {//固定分辨率
            preference = RtpParameters.DegradationPreference.MAINTAIN_RESOLUTION;
        } else {
            preference = RtpParameters.DegradationPreference.BALANCED;
        }
        return preference;
    }
    //共享屏幕
    public static VideoEncodingParameters getScreenShareEncoding(VideoContants.VideoProfileType type) {
        // The flag is written on every call and is true only when hardware H264 is unavailable, so
        // a share call also clears a flag that an earlier call set.
        KTRTCConfig.getInstance().setNeedUseSoftEncoder(VideoCodecUtil.isSupportH264Encoder() ? false : true);
        // Passes 6 in the slot where getVideoEncoding passes its frame rate, and
        // MAINTAIN_RESOLUTION whatever the QoS setting is.
        return new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.H264, MediaCodecs.H264Profile.CONSTRAINED_BASELINE), 0,
                MaxBitrateUtil.getMaxShareScreenBitrateByH264(type), 6, RtpParameters.DegradationPreference.MAINTAIN_RESOLUTION);
    }
    //基本分辨率
    public static VideoEncodingParameters getVideoEncoding(VideoContants.VideoProfileType type, int degradationPreference, int fps) {
        // A frame rate that is zero, negative or above 30 becomes 15 before the bitrate lookup.
        // For example, 60 is encoded and budgeted as 15.
        if (fps <= 0 || fps > 30) {
            fps = 15;
        }
        // The branch order is the codec preference order. Only the last branch touches the
        // soft-encoder flag, so the hardware branches leave whatever value an earlier call left
        // there.
        if (VideoCodecUtil.isSupportH264Encoder()) {
            //根据不同分辩率进行码率选择
            return new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.H264, MediaCodecs.H264Profile.CONSTRAINED_BASELINE), 0,
                    MaxBitrateUtil.getMaxBitrate(type, degradationPreference, fps), fps,
                    getPreference());
        }else if(VideoCodecUtil.isSuppertVp9HWEncoder()){
            return new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.VP9), 0,
                    MaxBitrateUtil.getMaxBitrate(type, degradationPreference, fps), fps,
                    getPreference());
        }else if(VideoCodecUtil.isSuppertVp8HWEncoder()){
            return new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.VP8), 0,
                    MaxBitrateUtil.getMaxBitrate(type, degradationPreference, fps), fps,
                    getPreference());
        } else {
            // No hardware encoder among H264, VP9 and VP8 was found, so H264 is still requested
            // but must be produced in software.
            KTRTCConfig.getInstance().setNeedUseSoftEncoder(true);
            return new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.H264, MediaCodecs.H264Profile.CONSTRAINED_BASELINE), 0,
                    MaxBitrateUtil.getMaxBitrate(type, degradationPreference, fps), fps,
                    getPreference());
        }
    }
}
