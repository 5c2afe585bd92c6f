/*
 * Mutable settings for an audio and video session: audio and video switches, camera side,
 * orientation, profile type and frame rate, each set and read on its own.
 */
package com.bridavio.meetlib.model;

import com.bridavio.meetlib.constans.VideoContants;

public class AudioVideoP2pParam {
    private boolean isOpenAudio;
    private boolean isOpenVideo;
    /**
     * true：代表前置摄像头false：代表后置摄像头
     */
    private boolean isCameraFront;
    /**
     * Null until set, unlike the boolean and int fields, which start at false and 0.
     */
    private VideoContants.VideoProfileType videoProfileType;

    /**
     * true：代表横屏false：代表竖屏
     */
    private boolean isLandscape;
    /**
     * No range is enforced, and an unset value reads as 0.
     */
    private int frameRate;


    public int getFrameRate() {
        return frameRate;
    }

    public VideoContants.VideoProfileType getVideoProfileType() {
        return videoProfileType;
    }

    public boolean isCameraFront() {
        return isCameraFront;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    public boolean isOpenVideo() {
        return isOpenVideo;
    }

    /**
     * Setters drop the is prefix (setCameraFront) while the getters keep it (isCameraFront).
     */
    public void setCameraFront(boolean cameraFront) {
        isCameraFront = cameraFront;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public void setOpenAudio(boolean openAudio) {
        isOpenAudio = openAudio;
    }

    public void setOpenVideo(boolean openVideo) {
        isOpenVideo = openVideo;
    }

    public void setVideoProfileType(VideoContants.VideoProfileType videoProfileType) {
        this.videoProfileType = videoProfileType;
    }
}
