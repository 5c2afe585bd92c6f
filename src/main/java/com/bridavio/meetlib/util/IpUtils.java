/*
 * Walks the network interfaces and returns the first IPv4 address of the first interface that is
 * up and not loopback; the context argument is not read.
 */
package com.bridavio.meetlib.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机 IPv4 地址（非回环），取不到时为空字符串
 */
public class IpUtils {

    public static String getIPAddress(Context context) {
        try {
            // Any exception while listing, including a null interface list reaching
            // Collections.list, ends in the empty-string result below.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        // The system's enumeration order decides which address wins when several
                        // qualify.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
