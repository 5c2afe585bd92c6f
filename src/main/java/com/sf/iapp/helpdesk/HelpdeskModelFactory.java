/*
 * Builds helpdesk SDK model objects through ContentFactory: a queue identity that carries a queue
 * name, or a visitor info with no fields set.
 */
package com.sf.iapp.helpdesk;

import android.text.TextUtils;

import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;

public class HelpdeskModelFactory {

    public static QueueIdentityInfo createQueueIdentityInfo(String queueName) {
        // A null or empty name returns null instead of an identity with no queue, so callers must
        // check the result.
        if (TextUtils.isEmpty(queueName)) return null;
        QueueIdentityInfo info = ContentFactory.createQueueIdentityInfo(null);
        info.queueName(queueName);
        return info;
    }

    public static VisitorInfo createVisitorInfo() {
        return ContentFactory.createVisitorInfo(null);
    }
}
