/*
 * Events on a publication: a track kind muted or unmuted, or the publication ended.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.base.MediaConstraints;

public interface PublicationObserverCallback {

    //静音
    public void onMute(MediaConstraints.TrackKind kind);

    //取消
    public void onUnmute(MediaConstraints.TrackKind kind);

    //删除
    public void onEnded();

}
