// Stand-in for the conference client SDK's com.bridavio.base.AudioEncodingParameters.
package com.bridavio.base;

public class AudioEncodingParameters {
    public final boolean audioPrecedence;

    public AudioEncodingParameters(boolean audioPrecedence) {
        this.audioPrecedence = audioPrecedence;
    }
}
