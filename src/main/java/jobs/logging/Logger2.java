/*
 * Backend that LogManager and LogUtils2 forward to; LogUtils2 passes level 1 for info and 2 for
 * error.
 */
package jobs.logging;

/**
 * 日志类接口, 由外部实现.
 */
public interface Logger2 {
    void log(int level, String tag, Object... messages);

    void debug(Object... messages);

    void error(Object... messages);


    boolean isDebuggable();

    void setLevel(int level);

    void flush();
}
