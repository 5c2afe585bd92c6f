/*
 * Defines integer error codes for the meeting layer. Codes from 7000 cover peer-to-peer calls, and
 * codes from 6001 cover meeting operations such as host changes, audio, video, sharing, recording
 * and whiteboard. Because they are plain ints and not an enum, any method that takes a code
 * accepts any int value.
 */
package com.bridavio.meetlib.constans;

public class MeetErrorCode {
    /**
     * The peer-to-peer codes run consecutively from 7000 to 7006.
     */
    public static final int ERROR_P2P_SEND_MESSAGE = 7000;
    public static final int ERROR_P2P_PUBLISH_VIDEO = 7001;
    public static final int ERROR_P2P_CONNECT = 7002;
    public static final int ERROR_P2P_CONNECT_OTHER_ID_EMPTY = 7003;
    public static final int ERROR_P2P_USER_INFO_EMPTY = 7004;
    public static final int ERROR_P2P_USER_ID_SAME = 7005;
    public static final int ERROR_P2P_NOT_CONNECT = 7006;
    /**
     * 6065 sits apart from the run that starts at 6001, so new meeting codes placed after 6049
     * stay below it.
     */
    public static final int ERROR_ENCODER = 6065;                       // 硬编码创建失败
    /**
     * From here the codes rise one by one in declaration order, with comments giving the failed
     * operation.
     */
    public static final int ERROR_ASSIGN_HTTP = 6001;                   // 移交主持人失败
    public static final int ERROR_AUDIO_HTTP = 6002;                    // 音频状态HTTP请求失败
    public static final int ERROR_VIDEO_HTTP = 6003;                    // 视频状态HTTP请求失败
    public static final int ERROR_MUTE_ALL = 6004;                      // 设置全员禁音失败
    public static final int ERROR_DROP_USER = 6005;                     // 踢除用户失败
    public static final int ERROR_INVITE = 6006;                        // 邀请用户失败
    public static final int ERROR_PERSON_LIST = 6007;                   // 更新会议列表失败
    public static final int ERROR_MEETING_JOIN = 6008;                  // 加入会议失败
    public static final int ERROR_MEETING_LEAVE = 6009;                 // 离开会议失败
    public static final int ERROR_MEETING_END = 6010;                   // 结束会议失败
    public static final int ERROR_LOCK_MEET = 6011;                     // 锁定或解锁会议失败
    public static final int ERROR_MUTE_JOIN_MEET = 6012;                // 设置入会禁音失败
    public static final int ERROR_SEND_MESSAGE = 6013;                  // 发送消息失败
    public static final int ERROR_AUDIO_PUBLISH = 6014;                 // 音频流发送失败
    public static final int ERROR_AUDIO_ADD_COMMON = 6015;              // 添加主持人音频连接失败
    /**
     * Unlike most codes in this block, this one and ERROR_AUDIO_HOST_PERMISSION report a fallback
     * to an ordinary speaker rather than only a failure.
     */
    public static final int ERROR_AUDIO_CLIENT_NOT_START = 6016;        // 主持人音频流连接断开，后退到普通发言人
    public static final int ERROR_AUDIO_STREAM = 6017;                  // 音频流注册失败
    public static final int ERROR_STREAM_PUBLISHING = 6018;             // 发布端连接断开
    public static final int ERROR_VIDEO_STREAM = 6019;                  // 视频流注册失败
    public static final int ERROR_PERMISSION = 6020;                    // 无开启/关闭/申请音视频权限
    public static final int ERROR_SHARING = 6021;                       // 屏幕共享失败，无权限
    public static final int ERROR_SHARE_FAILED = 6022;                  // 屏幕共享失败，媒体服务器异常
    public static final int ERROR_AUDIO_HOST_PERMISSION = 6023;         // 音频权限被解除，后退到普通发言人
    public static final int ERROR_AUDIO_ALLOW_UNMUTE = 6024;            // 申请解禁失败
    public static final int ERROR_PSTN_CALL = 6025;                     // 呼叫或离开电话会议失败
    public static final int ERROR_PSTN_PERMISSION = 6026;               // 电话会议-电话呼叫权限被禁
    public static final int ERROR_RECORD = 6027;                        // 录制状态改变失败
    public static final int ERROR_RTMP = 6028;                          // 直播状态改变失败
    public static final int ERROR_SIP_CALL = 6029;                      // 呼叫/删除SIP失败
    public static final int ERROR_WHITE_BOARD_HTTP = 6030;              // 白板状态改变失败
    public static final int ERROR_VIDEO_CAMERA_NOT_USE = 6031;          // 打开视频失败-摄像头占用
    public static final int ERROR_AUDIO_MIC_NOT_EXIST = 6032;           // 麦克风不存在
    public static final int ERROR_AUDIO_MIC_OCCUPY = 6033;              // 打开音频失败-麦克风占用
    public static final int ERROR_STREAM_AUDIO = 6034;                  // 音频改变失败
    public static final int ERROR_LOGIN = 6035;                         // 登录失败
    public static final int ERROR_COMMON_HTTP = 6036;                   // 基本HTTP返回错误
    public static final int ERROR_CREATE_MEET = 6037;                   // 创建人盒子获取会议失败
    /**
     * The comment on this code reads as a missing permission to end a meeting, not as a failed
     * request.
     */
    public static final int ERROR_END_MEETING_NOT_HAVE_PERMISSION = 6038;                   //无权限结束会议
    public static final int ERROR_SHARED = 6039;                   //分享流不存在
    public static final int ERROR_SHARED_BY_WHITE_BOARDING = 6040;                   //分享时白板被开启
    public static final int ERROR_NOT_CREATE_MEET_PERSON = 6039;        // 不是会议创建人
    public static final int ERROR_NOT_HOST = 6040;                      // 不是主持人
    public static final int ERROR_HOST_NOT_RAISE_HAND = 6041;           // 主持人未允许举手
    /**
     * As its comment says, the default state counts as not logged in to a meeting.
     */
    public static final int ERROR_NOT_LOGIN = 6042;                     // 未登录，默认都未登录会议
    public static final int ERROR_MUTE_REMOTE_AUDIO = 6043;             // 禁用远方音频失败
    public static final int ERROR_UNMUTE_REMOTE_AUDIO = 6044;           // 解禁远方音频失败
    /**
     * The comments on this code and the next name a local status read, while the rest of the block
     * name failures.
     */
    public static final int ERROR_GET_AUDIO_STATS = 6045;               // 获取本地音频状态
    public static final int ERROR_GET_VIDEO_STATS = 6046;               // 获取本地视频状态
    public static final int ERROR_FILE_VIDEO_IO = 6047;                 // 创建视频本地文件流失败
    public static final int ERROR_APPLY_STREAM = 6048;                  // 申请音视频流失败
    public static final int ERROR_OPEN_WHITE_BOARD = 6049;              // 打开白板失败

}
