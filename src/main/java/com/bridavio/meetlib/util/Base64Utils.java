package com.bridavio.meetlib.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 of UTF-8 text, in one line, for the in-meeting control messages and the stored addresses.
 */
public class Base64Utils {

    /**
     * Basic encoder with = padding and no line breaks, so "hi" gives "aGk=". A null text throws
     * NullPointerException.
     */
    public static String encodeToString(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    // Line breaks and other characters outside the alphabet are skipped
    public static String decodeToString(String base64) {
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}
