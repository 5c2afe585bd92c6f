/*
 * Defines the string keys for tracked user actions in the self-service chat panel (hotline,
 * callback, leaving a message, emoji, picture, photo, location, voice) and for a failed message
 * send. Each value is a fixed literal, so changing one changes the key that any code reading it
 * receives.
 */
package com.hyphenate.helpdesk.easeui;

public class TrackEventConstant {
    //用户点击了自助服务发起热线电话
    public static final String SERVICE_CLICK_HOTLINE = "service_click_hotline";
    //用户点击了自助服务发起回拨电话
    public static final String SERVICE_CLICK_CALL = "service_click_call";
    //用户点击了自助服务发起留言
    public static final String SERVICE_CLICK_LEAVEMESSAGE = "service_click_leaveMessage";
    //用户点击了自助服务发送表情
    public static final String SERVICE_CLICK_EMOJI = "service_click_emoji";
    //用户点击了自助服务发送图片
    public static final String SERVICE_CLICK_SENDPICTURE = "service_click_sendPicture";
    //用户点击了自助服务打开照相机发送照片
    public static final String SERVICE_CLICK_TAKEPHOTO = "service_click_takePhoto";
    //用户点击了自助服务位置
    public static final String SERVICE_CLICK_LOCATION = "service_click_location";
    //用户点击了自助服务语音
    public static final String SERVICE_CLICK_SENDVOICE = "service_click_sendVoice";

    //用户点击了自助服务发送消息失败
    public static final String SERVICE_SEND_MSG_FAIL = "service_send_msg_fail";
}
