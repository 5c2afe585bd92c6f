/*
 * The audience values "me" and "all" match MeetConstans.SEND_BROAD_TYPE.
 */
package com.bridavio.meetlib.constans;

public class MsgContants {
    public enum MessageType{
        SINGLE("me"),ALL("all");
        public String value;
        MessageType(String value){
            this.value = value;
        }
    }
}
