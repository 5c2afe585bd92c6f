/*
 * Video events: a person's video opening or closing, common and share streams added or removed by
 * id, and Pstn removal.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.meetlib.model.MeetPersonBean;

public interface OnVideoChangeListener {

    public void onVideoOpen(MeetPersonBean meetPersonBean);

    public void onVideoClose(MeetPersonBean meetPersonBean);

    public void onCommonStreamRemove(String streamId);

    /**
     * local tells whether the removed share stream was the local one.
     */
    public void onShareStreamRemove(String streamId, boolean local);

    public void onShareStreamAdd(String localStreamId);

    public void onCommonStreamAdd(String streamId);

    public void onPstnRemove();

}
