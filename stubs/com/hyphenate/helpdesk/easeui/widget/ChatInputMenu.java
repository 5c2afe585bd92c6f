package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.helpdesk.easeui.TrackEventConstant;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.emojicon.CustomEmojiconMenu;
import com.hyphenate.helpdesk.easeui.emojicon.EmojiconGroupEntity;
import com.hyphenate.helpdesk.easeui.emojicon.EmojiconMenuBase;
import com.hyphenate.helpdesk.emojicon.Emojicon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the helpdesk UI kit's chat input menu: a text box with emoji, extend-menu and send buttons,
 * the extend menu's items and the emoji menu (the app's CustomEmojiconMenu). Views are made in code.
 */
public class ChatInputMenu extends LinearLayout {
    /** The default emoji group: plain Unicode faces. */
    private static final String[] DEFAULT_EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05", "\uD83D\uDE06",
            "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE10", "\uD83D\uDE22"};

    private final EditText editText;
    private final Button sendButton;
    private final LinearLayout extendMenu;
    private final CustomEmojiconMenu emojiconMenu;
    private ChatInputMenuListener listener;

    public ChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout primary = new LinearLayout(context);
        editText = new EditText(context);
        Button emojiButton = new Button(context);
        emojiButton.setText("\uD83D\uDE00");
        Button moreButton = new Button(context);
        moreButton.setText("+");
        sendButton = new Button(context);
        sendButton.setText(android.R.string.ok);
        primary.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        primary.addView(emojiButton);
        primary.addView(moreButton);
        primary.addView(sendButton);
        extendMenu = new LinearLayout(context);
        extendMenu.setVisibility(GONE);
        emojiconMenu = new CustomEmojiconMenu(context);
        emojiconMenu.setVisibility(GONE);
        addView(primary);
        addView(extendMenu);
        addView(emojiconMenu, new LayoutParams(LayoutParams.MATCH_PARENT, 600));

        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(emojiconMenu, extendMenu);
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(extendMenu, emojiconMenu);
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInput();
            }
        });
    }

    public void init(List<EmojiconGroupEntity> groups) {
        if (groups == null) {
            List<Emojicon> emojicons = new ArrayList<>();
            for (String emoji : DEFAULT_EMOJIS) {
                Emojicon emojicon = new Emojicon(0, emoji);
                emojicon.setName(emoji);
                emojicons.add(emojicon);
            }
            groups = Collections.singletonList(new EmojiconGroupEntity(emojicons, Emojicon.Type.NORMAL));
        }
        emojiconMenu.setEmojiconMenuListener(new EmojiconMenuBase.EmojiconMenuListener() {
            @Override
            public void onExpressionClicked(Emojicon emojicon) {
                UIProvider.TrackEventProvider tracker = UIProvider.getInstance().getTrackEventProvider();
                if (tracker != null) tracker.trackEvent(TrackEventConstant.SERVICE_CLICK_EMOJI);
                editText.append(emojicon.getEmojiText());
            }

            @Override
            public void onDeleteImageClicked() {
                Editable text = editText.getText();
                if (text.length() > 0) {
                    text.delete(text.length() - Character.charCount(Character.codePointBefore(text, text.length())), text.length());
                }
            }

            @Override
            public void onSendClicked() {
                sendInput();
            }
        });
        emojiconMenu.init(groups);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void registerExtendMenuItem(String name, final int itemId, final ExtendMenuItemClickListener clickListener) {
        Button item = new Button(getContext());
        item.setText(name);
        item.setTag(itemId);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(itemId, v);
            }
        });
        extendMenu.addView(item);
    }

    public void setInputMessage(String message) {
        editText.setText(message);
        editText.setSelection(editText.length());
    }

    public Button getSendButton() {
        return sendButton;
    }

    public LinearLayout getExtendMenu() {
        return extendMenu;
    }

    public CustomEmojiconMenu getEmojiconMenu() {
        return emojiconMenu;
    }

    /** Closes an open menu; true if one was open. */
    public boolean onBackPressed() {
        boolean open = extendMenu.getVisibility() == VISIBLE || emojiconMenu.getVisibility() == VISIBLE;
        extendMenu.setVisibility(GONE);
        emojiconMenu.setVisibility(GONE);
        return open;
    }

    private void sendInput() {
        String content = editText.getText().toString();
        if (TextUtils.isEmpty(content)) return;
        editText.setText("");
        if (listener != null) listener.onSendMessage(content);
    }

    private static void toggle(View show, View hide) {
        hide.setVisibility(GONE);
        show.setVisibility(show.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    public interface ExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }
}
