/*
 * Lazily created singleton that reads Android's codec list to learn how many concurrent hardware
 * decoder instances exist for H264, VP8 and VP9 and how many H264 encoder instances exist. init
 * adjusts those counts by device brand, publishes them to KTRTCConfig and sets decodeType.
 * getVideoCodecParameters then uses decodeType, the counts and the current subscription counts to
 * pick the codec and to set KTRTCConfig's software-decoder flag. init must run before that choice,
 * so getVideoCodecParameters calls it when no count has been read yet.
 */
package com.bridavio.meetlib.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.bridavio.base.MediaCodecs;
import com.bridavio.base.VideoCodecParameters;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.CompanyUtil;
import com.bridavio.meetlib.util.LogUtils;

import org.webrtc.KTRTCConfig;

public class MediaCodecUtil {
    private static final String H264_MIME_TYPE = "video/avc";
    private static final String VP8_MIME_TYPE = "video/x-vnd.on2.vp8";
    private static final String VP9_MIME_TYPE = "video/x-vnd.on2.vp9";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile MediaCodecUtil mediaCodecUtil;
    /**
     * Set only by init and stays 0 before it runs, which sends getVideoCodecParameters to its
     * software H264 fallback.
     */
    private int decodeType;//1-h264,2-vp9,3-vp8
    /**
     * Each count keeps the first non-zero instance limit met in codec-list order; limits are not
     * summed across several codecs of the same type.
     */
    private int h264MaxConcurrentInstances = 0;
    private int vp8MaxConcurrentInstances = 0;
    private int vp9MaxConcurrentInstances = 0;
    private int h264MaxEncodeConcurrentInstances = 0;

    public static MediaCodecUtil getInstance() {
        if (null == mediaCodecUtil) {
            synchronized (MediaCodecUtil.class) {
                if (null == mediaCodecUtil) {
                    mediaCodecUtil = new MediaCodecUtil();
                }
            }
        }
        return mediaCodecUtil;
    }

    private MediaCodecUtil() {

    }

    /**
     * Every call also writes the software-decoder flag on KTRTCConfig, so the flag reflects the
     * most recent choice.
     */
    VideoCodecParameters getVideoCodecParameters() {
        if (CompanyUtil.isTv()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Any non-zero count is taken to mean init has run; on a device that reports none,
                // init repeats on every call.
                if (h264MaxConcurrentInstances==0&&vp8MaxConcurrentInstances==0&&vp9MaxConcurrentInstances==0){
                    init();
                }
                int h264Count = VideoSubscribeUtil.getInstance().getSubscribeVideoCodecSize(MediaCodecs.VideoCodec.H264);
                int vp9Count = VideoSubscribeUtil.getInstance().getSubscribeVideoCodecSize(MediaCodecs.VideoCodec.VP9);
                boolean isVp9SupportHardDecode = VideoCodecUtil.isSupportVp9Decoder();
                if (decodeType==1){
                    //硬解优先
                    if (VideoCodecUtil.isSupportH264Decoder()&&h264Count<h264MaxConcurrentInstances){
                        KTRTCConfig.getInstance().setUseSoftwareDecoder(false);
                        return new VideoCodecParameters(MediaCodecs.VideoCodec.H264, MediaCodecs.H264Profile.CONSTRAINED_BASELINE);
                    }
                }else if (decodeType==2){
                    //VP9 优先
                    boolean isUseSoftDecode = vp9Count>=vp9MaxConcurrentInstances;
                    KTRTCConfig.getInstance().setUseSoftwareDecoder(isUseSoftDecode);
                    if (isVp9SupportHardDecode){
                        return new VideoCodecParameters(MediaCodecs.VideoCodec.VP9);
                    }else {
                        KTRTCConfig.getInstance().setUseSoftwareDecoder(true);
                        return new VideoCodecParameters(MediaCodecs.VideoCodec.H264, MediaCodecs.H264Profile.CONSTRAINED_BASELINE);
                    }
                }
                // Reached for decodeType 3 or 0 and whenever the H264 hardware path was refused.
                KTRTCConfig.getInstance().setUseSoftwareDecoder(true);
                return new VideoCodecParameters(MediaCodecs.VideoCodec.H264, MediaCodecs.H264Profile.CONSTRAINED_BASELINE);
            }else {
                //android 6.0 以下优先硬解
                KTRTCConfig.getInstance().setUseSoftwareDecoder(false);
                // Below Android 6.0 no instance counts are used, and a hardware VP9 decoder is
                // preferred over H264.
                if (VideoCodecUtil.isSupportVp9Decoder()) {
                    return new VideoCodecParameters(MediaCodecs.VideoCodec.VP9);
                }else if (VideoCodecUtil.isSupportH264Decoder()) {
                    return new VideoCodecParameters(MediaCodecs.VideoCodec.H264, MediaCodecs.H264Profile.CONSTRAINED_BASELINE);
                }
                KTRTCConfig.getInstance().setUseSoftwareDecoder(true);
                return new VideoCodecParameters(MediaCodecs.VideoCodec.H264, MediaCodecs.H264Profile.CONSTRAINED_BASELINE);
            }
        }else {
            // Devices that are not TVs always get constrained-baseline H264 with software
            // decoding.
            KTRTCConfig.getInstance().setUseSoftwareDecoder(true);
            return new VideoCodecParameters(MediaCodecs.VideoCodec.H264, MediaCodecs.H264Profile.CONSTRAINED_BASELINE);
        }

    }

    /**
     * getMaxSupportedInstances needs API 23, so older devices skip the scan but still get the
     * brand adjustments and the decodeType choice below.
     */
    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int numCodecs = 0;
            // If the codec count cannot be read, init returns early, leaving decodeType and the
            // KTRTCConfig counts unset.
            try {
                numCodecs = MediaCodecList.getCodecCount();
            } catch (Exception e) {
                LogUtils.debugInfo("##### Failed to get codec count!");
                e.printStackTrace();
                return;
            }
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo info = null;
                try {
                    info = MediaCodecList.getCodecInfoAt(i);
                } catch (IllegalArgumentException e) {
                    LogUtils.debugInfo("Cannot retrieve decoder codec info" + e.getMessage());
                }
                if (info == null) {
                    continue;
                }
                if (info.isEncoder()) {
                    String[] encodecSupportedTypes = info.getSupportedTypes();
                    for (String type : encodecSupportedTypes) {
                        MediaCodecInfo.CodecCapabilities codecCapabilities;
                        try {
                            codecCapabilities = info.getCapabilitiesForType(type);
                        } catch (IllegalArgumentException e) {
                            LogUtils.debugInfo("Cannot retrieve encode capabilities" + e.getMessage());
                            continue;
                        }
                        if (H264_MIME_TYPE.equals(type)) {
                            // Only the first encoder entry for H264 that reports a non-zero limit
                            // sets the count, and the same rule applies to the decoder counts
                            // below.
                            if (h264MaxEncodeConcurrentInstances == 0) {
                                h264MaxEncodeConcurrentInstances = codecCapabilities.getMaxSupportedInstances();
                            }
                        }
                    }
                } else {
                    String[] decodecSupportedTypes = info.getSupportedTypes();
                    for (String type : decodecSupportedTypes) {
                        MediaCodecInfo.CodecCapabilities codecCapabilities;
                        try {
                            codecCapabilities = info.getCapabilitiesForType(type);
                        } catch (IllegalArgumentException e) {
                            LogUtils.debugInfo("Cannot retrieve decoder capabilities" + e.getMessage());
                            continue;
                        }
                        if (H264_MIME_TYPE.equals(type)) {
                            if (h264MaxConcurrentInstances == 0) {
                                h264MaxConcurrentInstances = codecCapabilities.getMaxSupportedInstances();
                            }
                        } else if (VP8_MIME_TYPE.equals(type)) {
                            if (vp8MaxConcurrentInstances == 0) {
                                vp8MaxConcurrentInstances = codecCapabilities.getMaxSupportedInstances();
                            }
                        } else if (VP9_MIME_TYPE.equals(type)) {
                            if (vp9MaxConcurrentInstances == 0) {
                                vp9MaxConcurrentInstances = codecCapabilities.getMaxSupportedInstances();
                            }
                        }
                    }
                }

            }
        }
        LogUtils.debugInfo("当前解码支持最大的数量：h264:" + h264MaxConcurrentInstances + ",vp8:" + vp8MaxConcurrentInstances + ",vp9:" + vp9MaxConcurrentInstances);
        // ChuangWei devices are pinned to one instance per codec. LeiNiao and V60 devices lose one
        // from each count, for example 16 becomes 15, and a count of 0 becomes -1.
        if (CompanyUtil.isChuangWei()) {
            h264MaxConcurrentInstances = 1;
            vp8MaxConcurrentInstances = 1;
            vp9MaxConcurrentInstances = 1;
        } else if (CompanyUtil.isLeiNiao() || CompanyUtil.isV60()) {
            --h264MaxConcurrentInstances;
            --vp8MaxConcurrentInstances;
            --vp9MaxConcurrentInstances;
        }
        // Picks the first codec family that has a hardware decoder, checking H264 first and then
        // VP9; otherwise the VP8 count is published even without a hardware VP8 decoder. Each
        // check rescans the codec list.
        if (VideoCodecUtil.isSupportH264Decoder()) {
            decodeType = 1;
            KTRTCConfig.getInstance().setHwDecoderCount(h264MaxConcurrentInstances);
        } else if (VideoCodecUtil.isSupportVp9Decoder()) {
            decodeType = 2;
            KTRTCConfig.getInstance().setHwDecoderCount(vp9MaxConcurrentInstances);
        } else {
            decodeType = 3;
            KTRTCConfig.getInstance().setHwDecoderCount(vp8MaxConcurrentInstances);
        }
        LogUtils.debugInfo("当前h264最大的编码数："+h264MaxEncodeConcurrentInstances);
        // The encoder count is published without the brand adjustments applied to the decoder
        // counts.
        KTRTCConfig.getInstance().setAllH264EncoderCount(h264MaxEncodeConcurrentInstances);
    }
}
