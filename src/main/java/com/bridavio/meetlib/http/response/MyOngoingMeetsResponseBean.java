/*
 * Pairs a list of string ids with a single confId. The list is stored and returned by reference,
 * and either field is null until set.
 */
package com.bridavio.meetlib.http.response;

import java.util.List;

public class MyOngoingMeetsResponseBean {
    private List<String> ids;
    private String confId;

    public String getConfId() {
        return confId;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
