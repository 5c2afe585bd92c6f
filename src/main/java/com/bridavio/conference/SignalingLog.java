/*
 * Sends the log output of the socket.io and engine.io client classes to one shared console handler
 * with a fixed prefix. The static block sets this up once, when the class loads. Output stays
 * silent until enableSignalingLog(true) turns the handler on.
 */
package com.bridavio.conference;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;

import io.socket.parser.IOParser;

import java.util.ArrayList;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class SignalingLog {
    //创建一个ConsoleHandler
    static ConsoleHandler consoleHandler = new ConsoleHandler();
    /**
     * Holds the configured loggers so they stay reachable, because LogManager keeps only weak
     * references and could otherwise drop their level and handler settings.
     */
    static ArrayList<Logger> loggers = new ArrayList<>();

    static {
        //初始化
        initSignalingLog();
    }

    /**
     * 开启sdk信令日志
     * @param enable true 开启, false 关闭
     */
    public static void enableSignalingLog(boolean enable) {
        // Only the shared handler's level changes, so one call controls all the library loggers at
        // once.
        if (enable) {
            consoleHandler.setLevel(Level.ALL);
        } else {
            consoleHandler.setLevel(Level.OFF);
        }
    }

    static void initSignalingLog() {
        consoleHandler.setLevel(Level.OFF);
        consoleHandler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord logRecord) {
                return "[ZYY_APP][SignalingChannel][" + logRecord.getLevel() + "]" + " : " + logRecord.getMessage();
            }}
        );
        // 为信令库内部各类的 Logger 挂上同一个 ConsoleHandler
        for (Class<?> aClass : new Class[]{
                IO.class,
                Socket.class,
                Manager.class,
                IOParser.class,
                io.socket.engineio.client.Socket.class
        }) {
            Logger logger = Logger.getLogger(aClass.getName());
            loggers.add(logger);
            // ALL lets every record reach the handler, so filtering depends only on the handler's
            // level.
            logger.setLevel(Level.ALL);
            logger.addHandler(consoleHandler);

        }
    }
}
