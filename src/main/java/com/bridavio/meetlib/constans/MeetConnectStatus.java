/*
 * A plain enum whose declaration order sets ordinal(), with none at 0.
 */
package com.bridavio.meetlib.constans;

public enum MeetConnectStatus {//none默认断开状态,Connect:连接状态,Disconnect:异常断开状态(可重连),EndOrLeave:结束或者自己离开(不可重连),ServerDisconnect:服务器异常数据连接(不可重连)
    none,Connect,Disconnect,EndOrLeave,ServerDisconnect;
}
