package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

import org.json.JSONObject;

/**
 * Stand-in for the helpdesk SDK's message helper (com.hyphenate.helpdesk.model.MessageHelper): reads the
 * agent info ("agent") and the kind of message ("msgtype") from a message's extension attributes.
 */
public class MessageHelper {

    public enum ExtMsgType {GeneralMsg, OrderMsg, TrackMsg, EvaluationMsg, FormMsg}

    public static AgentInfo getAgentInfo(Message message) {
        JSONObject agent = message.ext().optJSONObject("agent");
        return agent == null ? null : new AgentInfo(agent);
    }

    public static ExtMsgType getMessageExtType(Message message) {
        switch (message.ext().optString("msgtype")) {
            case "order":
                return ExtMsgType.OrderMsg;
            case "track":
                return ExtMsgType.TrackMsg;
            case "evaluation":
                return ExtMsgType.EvaluationMsg;
            case "form":
                return ExtMsgType.FormMsg;
            default:
                return ExtMsgType.GeneralMsg;
        }
    }
}
