/*
 * Reports whether the device has a hardware encoder or decoder for H264, VP8 or VP9 by scanning
 * MediaCodecList on every call. Codecs whose names contain a listed software prefix are skipped,
 * and the first matching hardware codec is logged by name.
 */
package com.bridavio.meetlib.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.bridavio.meetlib.util.LogUtils;

public class VideoCodecUtil {
    private static final String H264_MIME_TYPE = "video/avc";
    /**
     * Matched anywhere in the codec name, not only at the start; every codec whose name matches
     * neither prefix counts as hardware.
     */
    private static final String[] SOFTWARE_IMPLEMENTATION_PREFIXES = {"OMX.google.", "OMX.SEC."};
    private static final String VP8_MIME_TYPE = "video/x-vnd.on2.vp8";
    private static final String VP9_MIME_TYPE = "video/x-vnd.on2.vp9";
    /**
     * Stops at the first hardware decoder that advertises exactly this MIME type. Nothing is
     * cached, so each call pays for a full scan of the list.
     */
    private static boolean isDecoderSupportMime(String mime) {
        boolean support = false;
        MediaCodecInfo codecInfo = null;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

            if (info == null || isEncoder(info)) {
                continue;
            }
            if (!isHwEncoderOrDecoder(info)) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            for (String type : types) {
                if (type.equals(mime)) {
                    support = true;
                    codecInfo = info;
                    break;
                }
            }

            if (support) {
                break;
            }
        }
        LogUtils.debugInfo("\u662f\u5426\u652f\u6301\u786c\u89e3[" + mime + "]: " + support + (codecInfo != null ? " codec:" + codecInfo.getName() : ""));
        return support;
    }

    private static boolean isEncoder(MediaCodecInfo codecInfo) {
        return codecInfo.isEncoder();
    }

    /**
     * Mirrors the decoder scan but keeps only encoders.
     */
    private static boolean isEncoderSupportMime(String mime) {
        boolean support = false;
        MediaCodecInfo codecInfo = null;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

            if (info == null || !isEncoder(info)) {
                continue;
            }

            if (!isHwEncoderOrDecoder(info)) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            for (String type : types) {
                if (type.equals(mime)) {
                    support = true;
                    codecInfo = info;
                    break;
                }
            }
            if (support) {
                break;
            }
        }
        LogUtils.debugInfo("\u662f\u5426\u652f\u6301\u786c\u7f16[" + mime + "]: " + support + (codecInfo != null ? " codec:" + codecInfo.getName() : ""));
        return support;
    }

    /**
     * Returns false as soon as any software prefix occurs in the name, for example a name
     * containing "OMX.google."; otherwise true.
     */
    private static boolean isHwEncoderOrDecoder(MediaCodecInfo codecInfo) {
        for (String prefix : SOFTWARE_IMPLEMENTATION_PREFIXES) {
            if (codecInfo.getName().contains(prefix)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSuppertVp8HWEncoder() {
        return isEncoderSupportMime(VP8_MIME_TYPE);
    }

    public static boolean isSuppertVp9HWEncoder() {
        return isEncoderSupportMime(VP9_MIME_TYPE);
    }

    public static boolean isSupportH264Decoder() {
        return isDecoderSupportMime(H264_MIME_TYPE);
    }

    public static boolean isSupportH264Encoder() {
        return isEncoderSupportMime(H264_MIME_TYPE);
    }

    public static boolean isSupportVp8Decoder() {
        return isDecoderSupportMime(VP8_MIME_TYPE);
    }

    public static boolean isSupportVp9Decoder() {
        return isDecoderSupportMime(VP9_MIME_TYPE);
    }
}
