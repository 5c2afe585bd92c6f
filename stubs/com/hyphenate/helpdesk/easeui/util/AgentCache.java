package com.hyphenate.helpdesk.easeui.util;

import com.hyphenate.helpdesk.model.Content;

/**
 * Stand-in for the helpdesk UI kit's cache of the serving agent (com.hyphenate.helpdesk.easeui.util.AgentCache):
 * the message list keeps the agent info of the latest agent message here.
 */
public class AgentCache {
    private static AgentCache instance;
    private Content agentInfo;

    public static synchronized AgentCache getInstance() {
        if (instance == null) instance = new AgentCache();
        return instance;
    }

    public synchronized Content getAgentInfo() {
        return agentInfo;
    }

    public synchronized void setAgentInfo(Content agentInfo) {
        this.agentInfo = agentInfo;
    }
}
