/*
 * Exposes a static write hook for log text; its body does nothing.
 */
package com.bridavio.meetlib.util;

public class WriteLog {

    public static void write(String log){

    }
}
