package com.hyphenate.helpdesk.easeui.emojicon;

import com.hyphenate.helpdesk.emojicon.Emojicon;

import java.util.List;

/**
 * Stand-in for the helpdesk UI kit's emoji group (com.hyphenate.helpdesk.easeui.emojicon.EmojiconGroupEntity).
 */
public class EmojiconGroupEntity {
    private final List<Emojicon> emojiconList;
    private final Emojicon.Type type;

    public EmojiconGroupEntity(List<Emojicon> emojiconList, Emojicon.Type type) {
        this.emojiconList = emojiconList;
        this.type = type;
    }

    public List<Emojicon> getEmojiconList() {
        return emojiconList;
    }

    public Emojicon.Type getType() {
        return type;
    }
}
