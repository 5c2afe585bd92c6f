package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

/**
 * Stand-in for the helpdesk SDK's JSON-backed content base (com.hyphenate.helpdesk.model.Content).
 */
public class Content {
    protected final JSONObject content;

    Content(JSONObject content) {
        this.content = content == null ? new JSONObject() : content;
    }

    public JSONObject getContent() {
        return content;
    }

    void put(String key, Object value) {
        try {
            content.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
