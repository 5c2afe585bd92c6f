/*
 * Outcome of starting and stopping audio and video publishing, with a success method and a coded
 * failure method for each of the four actions.
 */
package com.bridavio.meetlib.callback;

public interface PublishCallBack {

    public void startAudioSuccess();

    public void startVideoSuccess();

    public void startAudioFailed(int code, String msg);

    public void startVideoFailed(int code, String msg);

    public void stopAudioSuccess();

    public void stopVideoSuccess();

    public void stopAudioFailed(int code, String msg);

    public void stopVideoFailed(int code, String msg);

}
