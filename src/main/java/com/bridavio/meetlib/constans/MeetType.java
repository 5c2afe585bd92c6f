/*
 * A meeting type whose integer value equals its ordinal, from 0 to 2.
 */
package com.bridavio.meetlib.constans;

//会议类型
public enum MeetType {
    VideoMeet(0),
    AudioMeet(1),
    NotAudioVideoMeet(2);

    public int value;

    MeetType(int value) {
        this.value = value;
    }
}
