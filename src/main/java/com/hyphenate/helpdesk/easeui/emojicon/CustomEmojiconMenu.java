/*
 * Adds no behaviour to EmojiconMenuBase: each constructor forwards its arguments to the matching
 * superclass constructor and then calls an empty init, so everything the menu does comes from the
 * base class.
 */
package com.hyphenate.helpdesk.easeui.emojicon;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

public class CustomEmojiconMenu extends EmojiconMenuBase {

    public CustomEmojiconMenu(Context context) {
        super(context);
        init(context, null);
    }

    public CustomEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(11)
    public CustomEmojiconMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

}
