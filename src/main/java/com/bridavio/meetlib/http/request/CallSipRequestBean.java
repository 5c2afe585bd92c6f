/*
 * Describes a request to call SIP endpoints into a conference: the conference ID, an outbound
 * country code and a list of terminals, each a username and server pair. The outer bean has only
 * the default constructor, so every field starts null until set. The nested terminal type takes
 * both of its values at construction.
 */
package com.bridavio.meetlib.http.request;

import java.util.List;

/**
 * 呼叫SIP终端入会
 */
public class CallSipRequestBean {

    /**
     * 会议ID
     */
    private String confId;
    /**
     * 出局国家码
     */
    private String outCountry;
    /**
     * SIP终端
     */
    private List<SipTerminalBean> sipTerminal;

    public String getConfId() {
        return confId;
    }

    public String getOutCountry() {
        return outCountry;
    }

    public List<SipTerminalBean> getSipTerminal() {
        return sipTerminal;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setOutCountry(String outCountry) {
        this.outCountry = outCountry;
    }

    /**
     * The list is stored by reference, not copied, so later changes to the caller's list show
     * through getSipTerminal.
     */
    public void setSipTerminal(List<SipTerminalBean> sipTerminal) {
        this.sipTerminal = sipTerminal;
    }

    public static class SipTerminalBean {

        /**
         * 用户名
         */
        private String username;

        /**
         * 服务器地址
         */
        private String server;

        public SipTerminalBean(String username, String server) {
            this.username = username;
            this.server = server;
        }

        public String getServer() {
            return server;
        }

        public String getUsername() {
            return username;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
