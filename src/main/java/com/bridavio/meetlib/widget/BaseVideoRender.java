/*
 * Abstract FrameLayout base for views that show a conference video stream, local or remote.
 * Subclasses must supply a view id, apply stream updates keyed by a remote id with JSON data, and
 * handle access-node errors, missing-subscription errors and local stream recovery. The stream
 * getters return null and the change methods do nothing unless a subclass overrides them.
 */
package com.bridavio.meetlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.capturer.KtyLocalStream;
import com.bridavio.meetlib.model.SubscribePeerConnectCacheBean;

import org.json.JSONObject;

public abstract class BaseVideoRender extends FrameLayout {

    public BaseVideoRender(Context context) {
        super(context);
    }

    public BaseVideoRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoRender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseVideoRender(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void updateVideoRenderStream(String remoteId, JSONObject jsonObject);

    public abstract String getViewId();

    public abstract void dealAccessNodeError();

    /**
     * Callers must handle null here, since only overriding subclasses return a stream.
     */
    public RemoteStream getRemoteStream() {
        return null;
    }

    public KtyLocalStream getKtyLocalStream() {
        return null;
    }

    public abstract void recoverLoadLocalStream();

    public abstract void dealSubscriptionNotExistError(MeetActionCallBack callBack);

    public void changeLocalVideo(KtyLocalStream ktyLocalStream) {}

    public void changeRemoteVideo(RemoteStream remoteStream, SubscribePeerConnectCacheBean remoteAvConnectBean) {}

}
