/*
 * Pairs a stream id with a flag marking whether that stream belongs to the local user. Both come
 * from the constructor, and either can be changed later.
 */
package com.bridavio.meetlib.model;

public class PstnJoinBean{
    private String streamId;//流ID
    private boolean isMySelf;//是否是自己

    public PstnJoinBean(String streamId, boolean isMySelf) {
        this.streamId = streamId;
        this.isMySelf = isMySelf;
    }

    public String getStreamId() {
        return streamId;
    }

    public boolean isMySelf() {
        return isMySelf;
    }

    public void setMySelf(boolean mySelf) {
        isMySelf = mySelf;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }
}
