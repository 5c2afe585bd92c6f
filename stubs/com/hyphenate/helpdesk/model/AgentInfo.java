package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

/**
 * Stand-in for the helpdesk SDK's agent info (com.hyphenate.helpdesk.model.AgentInfo).
 */
public class AgentInfo extends Content {

    AgentInfo(JSONObject content) {
        super(content);
    }

    public String getNickname() {
        return content.optString("nickname", null);
    }

    public String getAvatar() {
        return content.optString("avatar", null);
    }
}
