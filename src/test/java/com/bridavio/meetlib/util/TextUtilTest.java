/*
 * Checks how TextUtil splits a packed "id,name,photo" string and an "id?name=new" rename string.
 * The name keeps an inner comma when a photo follows, and a bare id also serves as the name. A
 * missing photo, a missing new name or a null input gives an empty string.
 */
package com.bridavio.meetlib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextUtilTest {

    @Test
    public void packedUserIdSplitsIntoIdNameAndPhoto() {
        assertEquals("part1", TextUtil.getUserId("part1,Ann, Lee,http://p/a.png"));
        assertEquals("Ann, Lee", TextUtil.getUserName("part1,Ann, Lee,http://p/a.png"));
        assertEquals("http://p/a.png", TextUtil.getUserImage("part1,Ann, Lee,http://p/a.png"));
        assertEquals("Ann", TextUtil.getUserName("part1,Ann"));
        assertEquals("", TextUtil.getUserImage("part1,Ann"));
        assertEquals("sip_7", TextUtil.getUserId("sip_7"));
        assertEquals("sip_7", TextUtil.getUserName("sip_7"));
        assertEquals("", TextUtil.getUserId(null));
    }

    @Test
    public void renameMessageSplitsIntoUserIdAndNewName() {
        assertEquals("part1", TextUtil.getUserIdByMessage("part1?name=New Name"));
        assertEquals("New Name", TextUtil.getUserNameByMessage("part1?name=New Name"));
        assertEquals("", TextUtil.getUserNameByMessage("part1"));
        assertEquals("", TextUtil.getTextExcludeEmpty(null));
        assertEquals("x", TextUtil.getTextExcludeEmpty("x"));
    }
}
