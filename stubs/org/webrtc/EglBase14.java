// Stand-in for WebRTC's org.webrtc.EglBase14.
package org.webrtc;

public interface EglBase14 extends EglBase {
    interface Context extends EglBase.Context {
    }
}
