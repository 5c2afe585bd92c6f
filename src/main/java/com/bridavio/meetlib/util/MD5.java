/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex, either the full 32
 * characters or a 16-character middle slice. Any exception, such as a null input, yields an empty
 * string.
 */
package com.bridavio.meetlib.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class MD5 {


    public static String MD5(String input){
        try {
            MessageDigest md5=MessageDigest.getInstance("MD5");
            byte[] bytes=md5.digest(input.getBytes("utf-8"));
            return toHex(bytes).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    public static String MD5To16(String input){
        try {
            MessageDigest md5=MessageDigest.getInstance("MD5");
            byte[] bytes=md5.digest(input.getBytes("utf-8"));
            String md5Str = toHex(bytes).toLowerCase();
            if (!TextUtils.isEmpty(md5Str) && md5Str.length() >= 24) {
                // Keeps characters 8 through 23 of the 32-character digest.
                return md5Str.substring(8,24);
            }else{
                return md5Str;
            }
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {

        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i=0; i<bytes.length; i++) {
            // Masking with 0x0f drops the sign bits that the shift adds to a negative byte. For
            // example, 0xAB gives 10 and 11, so the output is A then B.
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }
}
