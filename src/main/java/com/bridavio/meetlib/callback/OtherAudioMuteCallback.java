/*
 * Mute, unmute and end events for another user's stream, each tagged with a stream id and user id;
 * only end carries no track kind.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.base.MediaConstraints;

public interface OtherAudioMuteCallback {

    //静音
    public void onMute(MediaConstraints.TrackKind kind, String streamId, String userId);

    //取消
    public void onUnmute(MediaConstraints.TrackKind kind, String streamId, String userId);

    //删除
    public void onEnded(String streamId, String userId);

}
