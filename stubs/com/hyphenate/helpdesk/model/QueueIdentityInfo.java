package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

/**
 * Stand-in for the helpdesk SDK's queue (skill group) routing info (com.hyphenate.helpdesk.model.QueueIdentityInfo).
 */
public class QueueIdentityInfo extends Content {

    QueueIdentityInfo(JSONObject content) {
        super(content);
    }

    public QueueIdentityInfo queueName(String queueName) {
        put("queueName", queueName);
        return this;
    }
}
