// Stand-in for the conference client SDK's com.bridavio.base.RemoteStream: a stream published by someone else.
package com.bridavio.base;

public abstract class RemoteStream extends Stream {
    protected String origin;

    public String origin() {
        return origin;
    }
}
