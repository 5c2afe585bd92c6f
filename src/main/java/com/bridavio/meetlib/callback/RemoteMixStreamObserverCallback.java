/*
 * Mixed-stream events: ended, updated, active audio input changed to a stream id, and a new list
 * of layout regions.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.conference.RemoteMixedStream;

import java.util.List;

public interface RemoteMixStreamObserverCallback {

    //删除
    public void onEnded();

    //更新
    public void onUpdated();

    public void onActiveAudioInputChange(String streamId);

    void onLayoutChange(List<RemoteMixedStream.Region> regionsList);


}
