package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

/**
 * Stand-in for the helpdesk SDK's content factory (com.hyphenate.helpdesk.model.ContentFactory): a null
 * argument gives an empty object to fill.
 */
public class ContentFactory {

    public static QueueIdentityInfo createQueueIdentityInfo(Object content) {
        return new QueueIdentityInfo((JSONObject) content);
    }

    public static VisitorInfo createVisitorInfo(Object content) {
        return new VisitorInfo((JSONObject) content);
    }
}
