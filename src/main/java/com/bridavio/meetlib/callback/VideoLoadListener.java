/*
 * Single callback signalling that video was shown successfully.
 */
package com.bridavio.meetlib.callback;

public interface VideoLoadListener {

    public void showVideoSuccess();

}
