/*
 * Names a stream and a conference to record, plus an int type. With only the default constructor,
 * both IDs start null and the type starts at 0 until setters run.
 */
package com.bridavio.meetlib.http.request;

/**
 * 开启录制
 */

public class StartRecordRequestBean {

    /**
     * 流ID
     */
    private String streamId;

    /**
     * 会议ID
     */
    private String confId;

    /**
     * 类型
     */
    private int type;

    public String getConfId() {
        return confId;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getType() {
        return type;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
