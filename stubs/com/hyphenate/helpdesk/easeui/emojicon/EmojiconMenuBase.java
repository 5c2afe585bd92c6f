package com.hyphenate.helpdesk.easeui.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hyphenate.helpdesk.emojicon.Emojicon;

import java.util.List;

/**
 * Stand-in for the helpdesk UI kit's emoji menu base (com.hyphenate.helpdesk.easeui.emojicon.EmojiconMenuBase).
 * The kit takes the menu's pager from a layout that the app points at its CustomEmojiconPagerView; the
 * stand-in makes that pager in code.
 */
public class EmojiconMenuBase extends LinearLayout {
    private static final int COLUMNS = 7;
    private static final int ROWS = 4;

    protected CustomEmojiconPagerView pagerView;
    protected EmojiconMenuListener listener;

    public EmojiconMenuBase(Context context) {
        super(context);
    }

    public EmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconMenuBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(List<EmojiconGroupEntity> groupEntities) {
        setOrientation(VERTICAL);
        pagerView = new CustomEmojiconPagerView(getContext());
        pagerView.setPagerViewListener(new EmojiconPagerView.EaseEmojiconPagerViewListener() {
            @Override
            public void onPagerViewInited(int groupMaxPageSize, int firstGroupPageSize) {
            }

            @Override
            public void onDeleteImageClicked() {
                if (listener != null) listener.onDeleteImageClicked();
            }

            @Override
            public void onExpressionClicked(Emojicon emojicon) {
                if (listener != null) listener.onExpressionClicked(emojicon);
            }

            @Override
            public void onSendClicked() {
                if (listener != null) listener.onSendClicked();
            }
        });
        pagerView.init(groupEntities, COLUMNS, ROWS);
        addView(pagerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public CustomEmojiconPagerView getPagerView() {
        return pagerView;
    }

    public void setEmojiconMenuListener(EmojiconMenuListener listener) {
        this.listener = listener;
    }

    public interface EmojiconMenuListener {
        void onExpressionClicked(Emojicon emojicon);

        void onDeleteImageClicked();

        void onSendClicked();
    }
}
