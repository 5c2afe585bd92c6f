/*
 * Pairs an integer type with a record id. There is no empty constructor, so both must be supplied
 * when the object is built, and no values for type are defined here.
 */
package com.bridavio.meetlib.model;

public class RecordResultBean {
    private int type;
    private String recordId;

    public RecordResultBean(int type, String recordId) {
        this.type = type;
        this.recordId = recordId;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getType() {
        return type;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
