package com.bridavio.meetlib.callback;

/**
 * 日志
 */
public interface MeetLogListener {

    /**
     *
     * @param level 外部日志级别
     * @param msg 外部日志详情
     */
    public void log(int level,String msg);

}
