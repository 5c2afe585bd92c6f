package com.hyphenate.helpdesk.easeui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.Message;

import java.util.Map;

/**
 * Stand-in for the helpdesk UI kit's set-up point (com.hyphenate.helpdesk.easeui.UIProvider): the app
 * context, the nickname/avatar and tracking hooks, and the UI language.
 */
public class UIProvider {
    private static UIProvider instance;

    private Context appContext;
    private UserProfileProvider userProfileProvider;
    private TrackEventProvider trackEventProvider;
    private boolean uiLangZh;

    public static synchronized UIProvider getInstance() {
        if (instance == null) instance = new UIProvider();
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setUserProfileProvider(UserProfileProvider provider) {
        userProfileProvider = provider;
    }

    public UserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    public void setTrackEventProvider(TrackEventProvider provider) {
        trackEventProvider = provider;
    }

    public TrackEventProvider getTrackEventProvider() {
        return trackEventProvider;
    }

    public void setUILang(boolean zh) {
        uiLangZh = zh;
    }

    public boolean isUILangZh() {
        return uiLangZh;
    }

    public interface UserProfileProvider {
        void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView);
    }

    public interface TrackEventProvider {
        void trackEvent(String event);

        void trackSendMsgFail(Map<String, Object> map);
    }
}
