package com.hyphenate.helpdesk.emojicon;

/**
 * Stand-in for the helpdesk UI kit's emoji item (com.hyphenate.helpdesk.emojicon.Emojicon): an icon
 * (resource, local file or remote address) and the text it stands for.
 */
public class Emojicon {

    public enum Type {NORMAL, BIG_EXPRESSION}

    private int icon;
    private String emojiText;
    private String name;
    private String iconPath;
    private String bigIconPath;
    private String iconRemotePath;
    private String bigIconRemotePath;

    public Emojicon() {
    }

    public Emojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getBigIconPath() {
        return bigIconPath;
    }

    public String getIconRemotePath() {
        return iconRemotePath;
    }

    public String getBigIconRemotePath() {
        return bigIconRemotePath;
    }
}
