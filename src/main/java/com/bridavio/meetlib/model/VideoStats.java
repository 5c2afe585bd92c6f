/*
 * Carries one sample of video quality figures. Codec, resolution, bitrate, frame rate and
 * round-trip time are held as strings, while packet loss, jitter and width are numbers. All eight
 * values go through the constructor, and every field except jitter has a setter, so jitter keeps
 * its constructed value.
 */
package com.bridavio.meetlib.model;

public class VideoStats {

    private String bitrate;
    private String frameRate;
    private double jitter;
    private double packeLossRate;
    private String resolution;
    private String roundTripTime;
    private String videoCodec;
    private long width;

    /**
     * The parameter order differs from the field order: codec, resolution and width come first,
     * then bitrate, frame rate and round-trip time, then loss rate before jitter. Because of this,
     * adjacent strings or the two trailing doubles can be swapped at a call site without any
     * compile error.
     */
    public VideoStats(String videoCodec, String resolution, long width, String bitrate, String frameRate, String roundTripTime, double packeLossRate, double jitter) {
        this.videoCodec = videoCodec;
        this.resolution = resolution;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.roundTripTime = roundTripTime;
        this.packeLossRate = packeLossRate;
        this.jitter = jitter;
        this.width = width;
    }

    public String getResolution() {
        return resolution;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public String getRoundTripTime() {
        return roundTripTime;
    }

    public double getPackeLossRate() {
        return packeLossRate;
    }

    public double getJitter() {
        return jitter;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public long getWidth() {
        return width;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public void setPackeLossRate(double packeLossRate) {
        this.packeLossRate = packeLossRate;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRoundTripTime(String roundTripTime) {
        this.roundTripTime = roundTripTime;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VideoStats{");
        sb.append("videoCodec='").append(videoCodec).append('\'');
        sb.append(", resolution='").append(resolution).append('\'');
        sb.append(", bitrate='").append(bitrate).append('\'');
        sb.append(", frameRate='").append(frameRate).append('\'');
        sb.append(", roundTripTime='").append(roundTripTime).append('\'');
        // Width is not printed. Jitter is quoted like the string fields even though it is a
        // double, for example jitter='0.5'.
        sb.append(", jitter='").append(jitter).append('\'');
        sb.append(", packeLossRate=").append(packeLossRate);
        sb.append('}');
        return sb.toString();
    }
}
