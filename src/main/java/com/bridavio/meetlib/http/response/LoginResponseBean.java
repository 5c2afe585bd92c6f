/*
 * Holds the result of a login: the user's profile (id, mail, name, role type, organization,
 * department, phone, photo), account-level feature permissions, a meeting key, a token, a
 * directLogin flag and a list of organization accounts. Each field is plain storage with a getter
 * and setter and no validation. toString renders all fields but one.
 */
package com.bridavio.meetlib.http.response;

import java.util.List;

public class LoginResponseBean {
    private String id;    // 用户编号
    private String mail;
    private String name;
    /**
     * type is a raw int with no constants or range check here, and it reads 0 when never set.
     */
    private int type;       // 用户角色
    private String orgName;   // 机构名
    private String orgId;
    private String departmentName;
    private String phone;
    private String photo;

    /**
     * The boolean permissions below all read false when unset, so a missing value looks the same
     * as a denied one.
     */
    private boolean chat;   //是否开启会议讨论
    private boolean live;      //本账户是否可以开启直播 如果true,会议中可以视频直播
    /**
     * liveUrl is stored independently of live, so it can hold a value while live is false.
     */
    private String liveUrl;
    private boolean videoTerminal;     //允许开启终端视频打开
    private boolean lockConference;       // 该会议是否锁定
    private boolean record;      //是否可以录制，如果true,则可以录制
    private boolean sms;
    private boolean shareInfo;   //允许信息共享
    private boolean shareScreen;          // 可以共享屏幕
    private boolean translate;   //允许语音转换录制
    private boolean pstn;   // 如果true，可以PSTN拨号入会

    /**
     * meetingKey is null unless set, and nothing here ties it to directLogin or the account list.
     */
    private String meetingKey;

    /**
     * Reads false when never set, which is the value the field comment gives to showing the
     * account list.
     */
    private boolean directLogin;      // 是否直接登录 : true直接登录   false显示账号列表
    /**
     * token is null until set, and no check ensures it is present when directLogin is true.
     */
    private String token;

    /**
     * accountList is null if never set, and an empty list is kept as empty. Nothing checks that it
     * agrees with directLogin.
     */
    private List<UserAndOrgBean> accountList;  // 账户所属的机构列表

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this bean.
     */
    public List<UserAndOrgBean> getAccountList() {
        return accountList;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getId() {
        return id;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getMail() {
        return mail;
    }

    public String getMeetingKey() {
        return meetingKey;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public boolean isChat() {
        return chat;
    }

    /**
     * Returns false for a bean whose directLogin was never set.
     */
    public boolean isDirectLogin() {
        return directLogin;
    }

    /**
     * @return 直播   true 开启 false 关闭
     */
    public boolean isLive() {
        return live;
    }

    public boolean isLockConference() {
        return lockConference;
    }

    public boolean isPstn() {
        return pstn;
    }

    public boolean isRecord() {
        return record;
    }

    public boolean isShareInfo() {
        return shareInfo;
    }

    public boolean isShareScreen() {
        return shareScreen;
    }

    public boolean isSms() {
        return sms;
    }

    public boolean isTranslate() {
        return translate;
    }

    /**
     * @return 允许开启终端视频返回true，否则返回false <br>
     */
    public boolean isVideoTerminal() {
        return videoTerminal;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * here.
     */
    public void setAccountList(List<UserAndOrgBean> accountList) {
        this.accountList = accountList;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDirectLogin(boolean directLogin) {
        this.directLogin = directLogin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLockConference(boolean lockConference) {
        this.lockConference = lockConference;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setMeetingKey(String meetingKey) {
        this.meetingKey = meetingKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPstn(boolean pstn) {
        this.pstn = pstn;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void setShareInfo(boolean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShareScreen(boolean shareScreen) {
        this.shareScreen = shareScreen;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoTerminal(boolean videoTerminal) {
        this.videoTerminal = videoTerminal;
    }

    @Override
    public String toString() {
        // Prints 23 of the 24 fields and leaves out photo. A null accountList prints as null,
        // while a list prints through its own toString, e.g. accountList=[] for an empty one.
        return "LoginResponseBean{" +
                "accountList=" + accountList +
                ", departmentName='" + departmentName + '\'' +
                ", directLogin=" + directLogin +
                ", chat=" + chat +
                ", id='" + id + '\'' +
                ", live=" + live +
                ", liveUrl='" + liveUrl + '\'' +
                ", lockConference=" + lockConference +
                ", mail='" + mail + '\'' +
                ", meetingKey='" + meetingKey + '\'' +
                ", name='" + name + '\'' +
                ", orgId='" + orgId + '\'' +
                ", orgName='" + orgName + '\'' +
                ", phone='" + phone + '\'' +
                ", pstn=" + pstn +
                ", record=" + record +
                ", shareInfo=" + shareInfo +
                ", shareScreen=" + shareScreen +
                ", sms=" + sms +
                ", token='" + token + '\'' +
                ", translate=" + translate +
                ", type=" + type +
                ", videoTerminal=" + videoTerminal +
                '}';
    }
}
