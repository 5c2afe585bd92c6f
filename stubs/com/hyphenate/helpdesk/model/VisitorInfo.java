package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

/**
 * Stand-in for the helpdesk SDK's visitor info (com.hyphenate.helpdesk.model.VisitorInfo).
 */
public class VisitorInfo extends Content {

    VisitorInfo(JSONObject content) {
        super(content);
    }

    public VisitorInfo nickName(String nickName) {
        put("trueName", nickName);
        return this;
    }
}
