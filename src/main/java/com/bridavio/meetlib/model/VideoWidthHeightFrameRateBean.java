/*
 * Mutable holder: the constructor sets the requested width, height and frame rate, while bitrate
 * and the real width and height keep their zero defaults until their setters are called.
 */
package com.bridavio.meetlib.model;

/**
 * 订阅的视频宽高、帧率、码率，以及服务端流的实际宽高
 */
public class VideoWidthHeightFrameRateBean {
    private int width;
    private int height;
    private int framerate;
    /**
     * Kept as a double while the other values are ints, so fractional rates are not cut off.
     */
    private double bitrate;
    /**
     * Kept apart from width and height so the requested size and the size actually delivered can
     * differ; zero means not yet set.
     */
    private int realWidth;
    private int realHeight;

    public VideoWidthHeightFrameRateBean(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFramerate() {
        return framerate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public double getBitrate() {
        return bitrate;
    }

    public void setBitrate(double bitrate) {
        this.bitrate = bitrate;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public void setRealWidth(int realWidth) {
        this.realWidth = realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }
}
