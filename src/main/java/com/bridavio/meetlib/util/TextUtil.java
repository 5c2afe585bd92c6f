/*
 * Splits the packed participant strings with indexOf and lastIndexOf; null input is treated as
 * empty, so every getter returns a string.
 */
package com.bridavio.meetlib.util;

/**
 * A participant's userId packs "id,name,photo"; a rename message carries "userId?name=newName".
 */
public class TextUtil {
    private static final String NAME_KEY = "?name=";

    public static String getTextExcludeEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String getUserId(String text) {
        text = getTextExcludeEmpty(text);
        int first = text.indexOf(',');
        // With no comma the whole text is taken as the id.
        return first < 0 ? text : text.substring(0, first);
    }

    // Without a comma the whole text is the name; a name may hold commas itself
    public static String getUserName(String text) {
        text = getTextExcludeEmpty(text);
        int first = text.indexOf(',');
        if (first < 0) {
            return text;
        }
        int last = text.lastIndexOf(',');
        // Example "7,Ann,Lee,p.png": first is 1 and last is 9, giving "Ann,Lee"; with "7,Ann" the
        // two are equal, giving "Ann".
        return last == first ? text.substring(first + 1) : text.substring(first + 1, last);
    }

    public static String getUserImage(String text) {
        text = getTextExcludeEmpty(text);
        int first = text.indexOf(',');
        int last = text.lastIndexOf(',');
        // Fewer than two commas, including none where both indexes are -1, gives "", otherwise the
        // text after the last comma, such as "p.png".
        return last == first ? "" : text.substring(last + 1);
    }

    public static String getUserIdByMessage(String text) {
        text = getTextExcludeEmpty(text);
        int index = text.indexOf(NAME_KEY);
        // Without "?name=" both message getters return "", not the whole text.
        return index < 0 ? "" : text.substring(0, index);
    }

    public static String getUserNameByMessage(String text) {
        text = getTextExcludeEmpty(text);
        int index = text.indexOf(NAME_KEY);
        return index < 0 ? "" : text.substring(index + NAME_KEY.length());
    }
}
