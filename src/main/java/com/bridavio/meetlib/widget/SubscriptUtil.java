/*
 * Builds default subscribe constraints; the remote stream argument is not read, so every call
 * returns a new default instance.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.base.Stream;
import com.bridavio.conference.RemoteStream;

/**
 * 订阅约束
 */
public class SubscriptUtil {

    /**
     * 订阅前设置到远端流上的约束
     */
    public static Stream.StreamSubscribeConstraints getStreamSubscribeConstraints(RemoteStream remoteStream) {
        return new Stream.StreamSubscribeConstraints();
    }
}
