/*
 * Holds shared constants for the meeting layer. These cover frame rates and mixed-screen sizes,
 * whiteboard address strings, and command strings wrapped in fixed punctuation runs. It also
 * defines stream and role tags, subscription error texts, and small enums that map states to
 * string or integer forms. Some statics are not final (SDK_COMPANY, SDK_VERSION, RTMP_URL,
 * RTMP_URL_SPLIC, TAG), so other code may overwrite them at runtime.
 */
package com.bridavio.meetlib.constans;

import com.bridavio.meetlib.util.MD5;

public class MeetConstans {
    public static final int FRAME_FPS = 15;
    public static final int MIX_FRAME_FPS = 6;
    public static final int MIX_SCREEN_WIDTH = 1280;
    public static final int MIX_SCREEN_WIDTH_MAX = 1920;
    public static final int MIX_SCREEN_HEIGHT_MAX = 1080;
    /**
     * Not final. Its default equals the name field of CompanyMaxResolution.CW_MOBILE.
     */
    public static String SDK_COMPANY = "chuangwei_mobile";
    public static String SDK_VERSION = "SF-Android-release-20210922";
    public static final String CHUANGWEI_WHITEBOARD_URL = "aHR0cDovL2NodWFuZ3dlaXdiLmtldGlhbnl1bi5jb20vYm9hcmRzLw==";
    public static final String WHITEBOARD_URL = "aHR0cHM6Ly93Yi5rZXRpYW55dW4uY29tL3doaXRlYm9hcmQvaW5kZXguaHRtbA==";
    public static final int MIX_SCREEN_HEIGHT = 720;
    public static final int SCREEN_WIDTH = 480;
    public static final int SCREEN_HEIGHT = 640;
    /**
     * Holds 8 entries, the same length as VIDEO_RESOLUTION_HEIGHT below.
     */
    public static final int[] VIDEO_RESOLUTION_WIDTH = {
            1920, 1080, 720, 640, 480, 360, 240, 180
    };
    public static final int[] VIDEO_RESOLUTION_HEIGHT = {
            1280, 720, 640, 480, 360, 240, 120, 90
    };
    /**
     * Each command string starts with "!@#$%" and places "*&^%$" after its keyword. Most end with
     * a slash, but some, such as LOWER_ALL_HAND and ALLOW_UNMUTE, do not, so comparisons must use
     * the exact constant.
     */
    public static final String ASSIGN_HOST="!@#$%assign_host*&^%$/";//移交主持
    public static final String DROP_USER="!@#$%kickoff*&^%$/";//踢出用户
    public static final String UPDATE_MEET_USER_NAME ="!@#$%rename*&^%$/";//更新名字
    public static final String LOWER_HAND="!@#$%lowerHand*&^%$/";//放下举手
    public static final String LOWER_ALL_HAND="!@#$%allHandDown*&^%$";//放下全部举手
    public static final String RAISE_HAND="!@#$%raiseHand*&^%$/";//举手
    public static final String NOT_CONNECT_AUDIO="!@#$%not_connect_audio*&^%$/";//未连接音频
    public static final String OPEN_AUDIO="!@#$%open&&audio*&^%$/";//打开音频
    public static final String CLOSE_AUDIO="!@#$%close&&audio*&^%$/";//关闭音频
    public static final String MSG_AUDIO_VIDEO_STATUS_TAG = "kty";//音频视频状态tag
    public static final String OPEN_VIDEO="!@#$%open&&video*&^%$/";//打开视频
    public static final String CLOSE_VIDEO="!@#$%close&&video*&^%$/";//关闭视频
    public static final String OPEN_ALL_AUDIO="!@#$%open&&all&&audio*&^%$";//打开所有用户的音频
    public static final String CLOSE_ALL_AUDIO="!@#$%close&&all&&audio*&^%$";//关闭所有用户的音频
    public static final String AGREE_UNMUTE="!@#$%agree_unmute*&^%$/";//同意解禁
    public static final String REFUSE_UNMUTE="!@#$%refuse_unmute*&^%$/";//拒绝解禁
    public static final String OPEN_WHITE_BROAD="!@#$%open_white_board*&^%$/";//请求共享白板
    /**
     * Unlike the wrapped commands, these are plain uppercase identifiers.
     */
    public static final String ALLOW_UNMUTE_STATUS="ALLOW_UNMUTE_STATUS";//用户允许解禁状态
    public static final String MSG_LOWER_HAND="LOWER_HAND";//被主持人放下手
    public static final String ALLOW_UNMUTE="!@#$%allow_unmute*&^%$";
    public static final String NOT_ALLOW_UNMUTE="!@#$%not_allow_unmute*&^%$";
    public static final String CLOSE_WHITE_BROAD="!@#$%close_white_board*&^%$";
    public static final String SEND_OPEN_WHITE_BOARD="!@#$%open_white_board*&^%$/";//开白板
    public static final String CLOSE_WHITE_BOARD="!@#$%close_white_board*&^%$";//关闭白板
    public static final String PERSON_LEAVE="PERSON_LEAVE";
    public static final String ENTER_MUTE_AUDIO="!@#$%enter_mute_audio*&^%$";//进入自动禁音
    public static final String PERSON_JOIN="PERSON_JOIN";
    public static final String ENTER_UNMUTE_AUDIO="!@#$%enter_unmute_audio*&^%$";//进入自动设置音频
    public static final String PERSON_MUTE_STATUS="PERSON_MUTE_STATUS";
    public static final String FOCUS_SOMEONE="!@#$%focus_Someone*&^%$/";//設置聚焦
    public static final String PERSON_VIDEO="PERSON_VIDEO";
    public static final String LOCK_CONFERENCE="!@#$%lock_conference*&^%$";//锁定会议
    public static final String PERSON_MUTE_ALL_STATUS="PERSON_MUTE_ALL_STATUS";
    public static final String UNLOCK_CONFERENCE="!@#$%unLock_conference*&^%$";//解锁会议
    public static final String END_MEETING="!@#$%endmeeting*&^%$";//结束会议
    public static final String ASSIGN_HOST_TYPE="!@#$%assign_host_type*&^%$/";
    public static final String ASSIGN_HOST_TO_RECORD="!@#$%record_id*&^%$/";//转移录制
    public static final String GROUP_NAME = "KTY";
    public static final String GROUP_VIDEO_NAME = "KTY_VIDEO";
    public static String RTMP_URL ="rtmp://meet.example";
    public static String RTMP_URL_SPLIC ="/stream/media/";
    /**
     * Computed once at class load by MD5.MD5 from a fixed string. It is not final.
     */
    public static String TAG = MD5.MD5("kty");
    /**
     * This tag starts with SIP_USER_TAG, so a prefix test for SIP_USER_TAG also matches it. Test
     * for this longer tag first.
     */
    public static final String SIP_PSTN_TAG = "sip:pstn";
    public static final String SIP_USER_TAG = "sip:";
    public static final int KTY_SHARE_SCREEN_REQUEST_CODE = 6666;
    /**
     * Same string as RemoteType.share.value.
     */
    public static final String SHARE_SCREEN_VIDEO_TAG = "SCREEN_CAST";
    public static final String ERROR_SUBSCRIPTION_NOT_EXIST = "Subscription does NOT exist";
    public static final String ERROR_SUBSCRIBED = "Remote stream has been subscribed";
    public static final String ERROR_UPDATE_SUBSCRIPTION_FAILED = "Update subscription failed";
    public static final int PEERCONNECT_ICE_ERROR = 404; //接收端ICE链接异常
    public static final int PEERCONNECT_ICE_ERROR2 = 102; //接收端ICE链接异常2
    /**
     * Its values are uppercase, while the values of UserRoleEnum below are lowercase.
     */
    public enum RemoteType{
        share("SCREEN_CAST"),presenter("PRESENTER"),sip("SIP");
        public String value;
        RemoteType(String value){
            this.value = value;
        }
    }
    public enum UserRoleEnum{
        presenter("presenter"),sip("sip");
        public String value;
        UserRoleEnum(String value){
            this.value = value;
        }
    }
    /**
     * Codes 1 to 3 follow the same order as the share, presenter and sip constants of RemoteType.
     */
    public enum UpdateAllStreamStatus{
        share(1),presenter(2),sip(3);
        public int value;
        UpdateAllStreamStatus(int value){
            this.value = value;
        }
    }
    public enum ConferenceEndStatus{
        kicked(1),end(2);
        public int value;
        ConferenceEndStatus(int value){
            this.value = value;
        }
    }
    /**
     * Values start at 1, so each equals ordinal() plus 1. For example, receiveMsg has ordinal 4
     * and value 5.
     */
    public enum MessageType{
        onStreamAdded(1),onParticipantJoined(2),onStreamRemoved(3),onParticipantLeft(4),receiveMsg(5),refrush_person_list(6);
        public int value;
        MessageType(int value){
            this.value = value;
        }
    }
    public enum PersonJoinType{
        voip("voip"),
        pstn("pstn"),
        sip("sip");
        public String value;
        PersonJoinType(String value){
            this.value = value;
        }
    }

    /**
     * Same strings as the values of MsgContants.MessageType SINGLE and ALL, in that order.
     */
    public static final String[] SEND_BROAD_TYPE = {"me","all"};
}
