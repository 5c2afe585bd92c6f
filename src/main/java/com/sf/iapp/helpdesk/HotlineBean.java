/*
 * Serializable data model that Gson fills from helpdesk JSON and that travels between screens in a
 * Bundle, as ChatActivity reads it under "bean_data". The top level holds login, language,
 * nickname, keyboard and service flags; CustomerInfo holds the queue name and IM channel the chat
 * opens with; HotLineInfo holds contact titles, numbers, service time and email. The nested types
 * are Serializable too, because serializing the outer object writes its field objects, and any
 * non-serializable one would throw NotSerializableException.
 */
package com.sf.iapp.helpdesk;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotlineBean implements Serializable {
    @SerializedName("loginName")
    private String loginName;

    @SerializedName("loginPassWord")
    private String loginPassWord;

    @SerializedName("hotLineInfo")
    private HotLineInfo hotLineInfo;

    @SerializedName("customerInfo")
    private CustomerInfo customerInfo;

    @SerializedName("uiLanguage")
    private String uiLanguage;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("keyboardSwitch")
    private boolean keyboardSwitch;

    @SerializedName("outOfService")
    private boolean outOfService;

    @SerializedName("outOfServiceTip")
    private String outOfServiceTip;

    // The helpdesk's welcome address (HotlineChatFragment.requestWelcomeMessage); without it the written one.
    @SerializedName("welcomeUrl")
    private String welcomeUrl;

    public boolean isKeyboardSwitch() {
        return keyboardSwitch;
    }

    public String getUiLanguage() {
        return uiLanguage;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isOutOfService() {
        return outOfService;
    }

    public String getOutOfServiceTip() {
        return outOfServiceTip;
    }

    public String getWelcomeUrl() {
        return welcomeUrl;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public HotLineInfo getHotLineInfo() {
        return hotLineInfo;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginPassWord() {
        return loginPassWord;
    }

    /**
     * Setters exist only on the top level; the nested types have getters only, so their values
     * come solely from Gson filling the fields.
     */
    public void setKeyboardSwitch(boolean keyboardSwitch) {
        this.keyboardSwitch = keyboardSwitch;
    }

    public void setUiLanguage(String uiLanguage) {
        this.uiLanguage = uiLanguage;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOutOfService(boolean outOfService) {
        this.outOfService = outOfService;
    }

    public void setOutOfServiceTip(String outOfServiceTip) {
        this.outOfServiceTip = outOfServiceTip;
    }

    public void setWelcomeUrl(String welcomeUrl) {
        this.welcomeUrl = welcomeUrl;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public void setHotLineInfo(HotLineInfo hotLineInfo) {
        this.hotLineInfo = hotLineInfo;
    }

    public void setLoginName(String loginName){
        this.loginName = loginName;
    }

    public void setLoginPassWord(String loginPassWord) {
        this.loginPassWord = loginPassWord;
    }

    @Override
    public String toString() {
        // The nested parts print through their own toString, which use the tags CustomerInfoBean
        // and HotLineInfoBean rather than the class names.
        return "HotlineBean{" +
                "uiLanguage='" + uiLanguage + '\'' +
                ", loginName='" + loginName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", customerInfo=" + customerInfo +
                ", loginPassWord='" + loginPassWord + '\'' +
                ", hotLineInfo=" + hotLineInfo +
                ", keyboardSwitch=" + keyboardSwitch +
                ", outOfService=" + outOfService +
                ", outOfServiceTip='" + outOfServiceTip + '\'' +
                '}';
    }


    /**
     * groupName is filled from "groupName", "skillGroup" or "queueName", and imServiceNumber from
     * "imServiceNumber" or "channelId"; when one JSON object carries more than one of these names,
     * Gson keeps the last one it reads.
     */
    public static class CustomerInfo implements Serializable {
        // The skill group that the chat is queued to; the same name is the queue name.
        @SerializedName(value = "groupName", alternate = {"skillGroup", "queueName"})
        private String groupName;

        @SerializedName("langName")
        private String langName;

        @SerializedName("lang")
        private String lang;

        // The IM service number, i.e. the channel id the chat is opened with.
        @SerializedName(value = "imServiceNumber", alternate = {"channelId"})
        private String imServiceNumber;

        public String getGroupName() {
            return groupName;
        }

        public String getImServiceNumber() {
            return imServiceNumber;
        }

        /**
         * getGroupName, getSkillGroup and getQueueName all return the same field, so they always
         * agree.
         */
        public String getSkillGroup() {
            return groupName;
        }

        public String getQueueName() {
            return groupName;
        }

        /**
         * Same value as getImServiceNumber, named after the alternate JSON key.
         */
        public String getChannelId() {
            return imServiceNumber;
        }

        @Override
        public String toString() {
            return "CustomerInfoBean{" +
                    "groupName='" + groupName + '\'' +
                    ", langName='" + langName + '\'' +
                    ", lang='" + lang + '\'' +
                    ", imServiceNumber='" + imServiceNumber + '\'' +
                    '}';
        }
    }

    /**
     * Contact details for the hotline; every field is a String that Gson sets and that stays null
     * when its key is absent.
     */
    public static class HotLineInfo implements Serializable {
        @SerializedName("btnTitle")
        private String btnTitle;

        @SerializedName("contactTitle")
        private String contactTitle;

        @SerializedName("serviceTitle")
        private String serviceTitle;

        @SerializedName("countryName")
        private String countryName;

        @SerializedName("localCallTitle")
        private String localCallTitle;

        @SerializedName("overseaCallTitle")
        private String overseaCallTitle;

        @SerializedName("serviceEmailTitle")
        private String serviceEmailTitle;

        @SerializedName("localCall")
        private String localCall;

        @SerializedName("overseaNumber")
        private String overseaNumber;

        @SerializedName("serviceTime")
        private String serviceTime;

        @SerializedName("localNumber")
        private String localNumber;

        @SerializedName("overseaCall")
        private String overseaCall;

        @SerializedName("serviceEmail")
        private String serviceEmail;

        public String getBtnTitle() {
            return btnTitle;
        }

        public String getContactTitle() {
            return contactTitle;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getLocalCall() {
            return localCall;
        }

        public String getLocalCallTitle() {
            return localCallTitle;
        }

        public String getOverseaCall() {
            return overseaCall;
        }

        public String getOverseaCallTitle() {
            return overseaCallTitle;
        }

        public String getServiceEmail() {
            return serviceEmail;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public String getServiceTitle() {
            return serviceTitle;
        }

        @Override
        public String toString() {
            // Prints all thirteen fields; serviceEmailTitle, overseaNumber and localNumber appear
            // only here, as they have no getter.
            return "HotLineInfoBean{" +
                    "btnTitle='" + btnTitle + '\'' +
                    ", contactTitle='" + contactTitle + '\'' +
                    ", serviceTitle='" + serviceTitle + '\'' +
                    ", countryName='" + countryName + '\'' +
                    ", localCallTitle='" + localCallTitle + '\'' +
                    ", overseaCallTitle='" + overseaCallTitle + '\'' +
                    ", serviceEmailTitle='" + serviceEmailTitle + '\'' +
                    ", localCall='" + localCall + '\'' +
                    ", overseaNumber='" + overseaNumber + '\'' +
                    ", serviceTime='" + serviceTime + '\'' +
                    ", localNumber='" + localNumber + '\'' +
                    ", overseaCall='" + overseaCall + '\'' +
                    ", serviceEmail='" + serviceEmail + '\'' +
                    '}';
        }
    }
}
