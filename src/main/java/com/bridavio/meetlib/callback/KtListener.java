/*
 * Session-level listener for the call ending or failing and for members joining or leaving. It
 * also follows the network as it moves between reconnecting, restored and unavailable states.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.meetlib.model.MeetPersonBean;

public interface KtListener {

    //会议结束
    public void callEnded();

    //会议失败
    public void callFailed(int code, String msg);

    //有成员加入
    public void onMemberJoin(MeetPersonBean meetPersonBean);

    //有成员离开
    public void onMemberLeave(MeetPersonBean meetPersonBean);

    //能连接网络正常
    public void onReconnectSuccess();

    //网络正在重连
    public void onReconnecting();

    //网络不可用
    public void onNetworkDisconnect();

}
