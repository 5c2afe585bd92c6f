/*
 * Builds a new Message carrying only a what code, with no data, args or target.
 */
package com.bridavio.meetlib.util;

import android.os.Message;

/**
 * 通过Handler发送消息,封装下,用于不用传递data的消息
 */

public class HandlerMessageUtil {

    public static Message getMessage(int what){
        Message message=new Message();
        message.what=what;
        return message;
    }
}
