/*
 * Three audio output routes; switch on the constants rather than their ordinals, since reordering
 * shifts the ordinals.
 */
package com.bridavio.meetlib.model;

public  enum AudioRoute {
        AUDIO_ROUTE_SPEAKER,      // 扬声器发声
        AUDIO_ROUTE_TEL_RECEIVER, // 通话听筒听筒发声
        AUDIO_ROUTE_EARPIECE      // 外放听筒发声
}
