package com.hyphenate.helpdesk.easeui.emojicon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.hyphenate.helpdesk.emojicon.Emojicon;

/**
 * Stand-in for the helpdesk UI kit's emoji pager (com.hyphenate.helpdesk.easeui.emojicon.EmojiconPagerView);
 * the app uses its own CustomEmojiconPagerView and only this listener type.
 */
public class EmojiconPagerView extends ViewPager {

    public EmojiconPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface EaseEmojiconPagerViewListener {
        void onPagerViewInited(int groupMaxPageSize, int firstGroupPageSize);

        void onDeleteImageClicked();

        void onExpressionClicked(Emojicon emojicon);

        void onSendClicked();
    }
}
