/*
 * Mutable settings for publishing local media: audio and video switches, camera side, profile
 * type, requested fps and bitrate, flags for also pushing raw, encoded or texture video, and a
 * camera API choice. Every field is independent, and nothing here checks that the flags fit
 * together, for example that video flags are set only while video is on.
 */
package com.bridavio.meetlib.model;

import com.bridavio.meetlib.constans.VideoContants;

public class AudioVideoParam {

    private boolean isOpenAudio;
    private boolean isOpenVideo;
    /**
     * true：代表前置摄像头false：代表后置摄像头
     */
    private boolean isCameraFront;
    /**
     * Null until set; every other field is a primitive that starts at false or 0.
     */
    private VideoContants.VideoProfileType videoProfileType;

    /**
     * 期望帧率
     */
    private int fps;
    /**
     * 期望码率
     */
    private int bitrate;
    /**
     * 是否同时推流rawVideo数据
     */
    private boolean isRawVideo;

    /**
     * 是否同时推流EncodeVideo数据
     */
    private boolean isEncodedVideo;
    /**
     * 是否同时推流TextureVideo数据
     */
    private boolean isTextureVideo;
    /**
     * False unless set, so without setUseCamera2(true) the value read back by isUseCamera2 is
     * false.
     */
    private boolean isUseCamera2;

    /**
     * Returns the bitrate exactly as stored, with no unit conversion or limit, and 0 if it was
     * never set.
     */
    public int getBitrate() {
        return bitrate;
    }

    public int getFps() {
        return fps;
    }

    public VideoContants.VideoProfileType getVideoProfileType() {
        return videoProfileType;
    }

    public boolean isCameraFront() {
        return isCameraFront;
    }

    public boolean isEncodedVideo() {
        return isEncodedVideo;
    }

    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    public boolean isOpenVideo() {
        return isOpenVideo;
    }

    public boolean isRawVideo() {
        return isRawVideo;
    }

    public boolean isTextureVideo() {
        return isTextureVideo;
    }

    public boolean isUseCamera2() {

        return isUseCamera2;
    }

    /**
     * Accepts any int, including 0 or a negative value, without checking.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setCameraFront(boolean cameraFront) {
        isCameraFront = cameraFront;
    }

    public void setEncodedVideo(boolean encodedVideo) {
        isEncodedVideo = encodedVideo;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setOpenAudio(boolean openAudio) {
        isOpenAudio = openAudio;
    }

    public void setOpenVideo(boolean openVideo) {
        isOpenVideo = openVideo;
    }

    public void setRawVideo(boolean rawVideo) {
        isRawVideo = rawVideo;
    }

    public void setTextureVideo(boolean textureVideo) {
        isTextureVideo = textureVideo;
    }

    public void setUseCamera2(boolean useCamera2) {
        isUseCamera2 = useCamera2;
    }

    public void setVideoProfileType(VideoContants.VideoProfileType videoProfileType) {
        this.videoProfileType = videoProfileType;
    }
}
