/*
 * Bundles optional audio and video statistics for one report, either of which may be null.
 */
package com.bridavio.meetlib.model;

public class MediaStats {

    private AudioStats audioStats;
    private VideoStats videoStats;

    /**
     * Parameters come audio first, while the fields are assigned video first; the order of
     * assignment has no effect.
     */
    public MediaStats(AudioStats audioStats, VideoStats videoStats) {
        this.videoStats = videoStats;
        this.audioStats = audioStats;
    }

    public AudioStats getAudioStats() {
        return audioStats;
    }

    public VideoStats getVideoStats() {
        return videoStats;
    }

    public void setAudioStats(AudioStats audioStats) {
        this.audioStats = audioStats;
    }

    public void setVideoStats(VideoStats videoStats) {
        this.videoStats = videoStats;
    }

    @Override
    public String toString() {
        // There are three outcomes: with both present it prints both, with audio alone it prints
        // audio, and anything else, including video alone, prints the empty form.
        if (audioStats != null && videoStats != null) {


            return "MediaStats{" +
                    "audioStats=" + audioStats.toString() +
                    ", videoStats=" + videoStats.toString() +
                    '}';
        } else if (audioStats != null) {
            return "MediaStats{" +
                    "audioStats=" + audioStats.toString() +
                    '}';
        }
        return "MediaStats{}" ;

    }

}
