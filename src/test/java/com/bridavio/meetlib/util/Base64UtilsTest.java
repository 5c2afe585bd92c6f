/*
 * Checks that Base64Utils encodes text as standard Base64 of its UTF-8 bytes with no line breaks,
 * even for long input. It also checks that decoding returns the same string, including when a CRLF
 * is inserted after 76 characters.
 */
package com.bridavio.meetlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class Base64UtilsTest {

    @Test
    public void controlMessageRoundTripsAsOneLineOfUtf8Base64() {
        String message = "!@#$%rename*&^%$/part7?name=张三";
        String encoded = Base64Utils.encodeToString(message);
        assertEquals(java.util.Base64.getEncoder().encodeToString(message.getBytes(java.nio.charset.StandardCharsets.UTF_8)), encoded);
        assertEquals(message, Base64Utils.decodeToString(encoded));

        String longText = message.repeat(20);
        String longEncoded = Base64Utils.encodeToString(longText);
        assertFalse(longEncoded.contains("\n"));
        assertEquals(longText, Base64Utils.decodeToString(longEncoded.substring(0, 76) + "\r\n" + longEncoded.substring(76)));
    }
}
