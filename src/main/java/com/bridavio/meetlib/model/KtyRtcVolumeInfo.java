/*
 * Pairs a stream name with an int energy level, set in the constructor and changeable through
 * setters.
 */
package com.bridavio.meetlib.model;

public class KtyRtcVolumeInfo {
    public KtyRtcVolumeInfo(String streamName, int energy) {
        this.streamName = streamName;
        this.energy = energy;
    }

    private String streamName;
    /**
     * Any int is accepted, and no range is enforced.
     */
    private int energy;

    public int getEnergy() {
        return energy;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
}
