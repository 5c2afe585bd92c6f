/*
 * Carries one snapshot of audio link figures, with codec, bitrate and round-trip time kept as text
 * and jitter and packet loss kept as doubles, plus a toString for logging.
 */
package com.bridavio.meetlib.model;

public class AudioStats {
    // 音频编解码信息： 例如 "PCMU","OPUS"
    private String audioCodec;
    // 音频码率
    private String bitrate;
    // 音频往返时间
    private String roundTripTime;
    // 音频抖动
    private double jitter;
    // 丢包率
    private double packeLossRate;

    /**
     * Arguments are positional, with packet loss before jitter, the reverse of the field order;
     * swapping the two doubles compiles silently.
     */
    public AudioStats(String audioCodec, String bitrate, String roundTripTime, double packeLossRate, double jitter) {
        this.audioCodec = audioCodec;
        this.bitrate = bitrate;
        this.roundTripTime = roundTripTime;
        this.packeLossRate = packeLossRate;
        this.jitter = jitter;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public String getBitrate() {
        return bitrate;
    }

    /**
     * Jitter and roundTripTime have getters but no setters, so they can only be given through the
     * constructor.
     */
    public double getJitter() {
        return jitter;
    }

    public double getPackeLossRate() {
        return packeLossRate;
    }

    public String getRoundTripTime() {
        return roundTripTime;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setPackeLossRate(double packeLossRate) {
        this.packeLossRate = packeLossRate;
    }

    @Override
    public String toString() {
        // Jitter is wrapped in quotes like the string fields even though it is a double.
        return "AudioStats{" +
                "audioCodec='" + audioCodec + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", roundTripTime='" + roundTripTime + '\'' +
                ", jitter='" + jitter + '\'' +
                ", packeLossRate=" + packeLossRate +
                '}';
    }
}
