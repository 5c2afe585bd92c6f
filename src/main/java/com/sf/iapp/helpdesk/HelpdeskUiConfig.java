/*
 * Configures the helpdesk UI singleton UIProvider with callbacks that the SDK calls later. The
 * profile provider fills in each chat row's nick and avatar. The track-event provider sends SDK
 * events to the app's broadcaster and failed sends to analytics. A separate call passes the UI
 * language flag. The class also keeps a process-wide, unsynchronized channel id that holds its
 * literal default until setChannelId replaces it.
 */
package com.sf.iapp.helpdesk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.sf.iapp.AnalyticsManager;
import com.sf.iapp.device.EventBroadcaster;

import java.util.Map;

public class HelpdeskUiConfig {
    private static String channelId = "YOUR_IM_SERVICE_ID";

    public static void setChannelId(String cid) {
        channelId = cid;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void initUserProfileProvider(final Context context) {
        UIProvider.getInstance().setUserProfileProvider(new UIProvider.UserProfileProvider() {

            @Override
            public void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView) {

                // A received message comes from an agent, so the agent info in the message
                // supplies the nick and avatar. A sent message only gets a fixed local avatar, and
                // its nick view is left untouched.
                if (message.direct() == Message.Direct.RECEIVE) {
                    AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
                    // The nick is set only when the agent info has a non-empty nickname; otherwise
                    // the view keeps whatever text it already shows.
                    if (usernickView != null && agentInfo != null && !TextUtils.isEmpty(agentInfo.getNickname())) {
                        usernickView.setText(agentInfo.getNickname());
                    }

                    if (userAvatarView != null) {
                        String avatar = null;
                        if (agentInfo != null && !TextUtils.isEmpty(agentInfo.getAvatar())) {
                            avatar = agentInfo.getAvatar();

                            if (!TextUtils.isEmpty(avatar)) {
                                if (!avatar.startsWith("http")) avatar = "http:" + avatar;

                                // Loads the avatar circle-cropped, with disk caching of both the
                                // source and the transformed image. The same drawable used as the
                                // fallback below is shown while the image loads.
                                Glide
                                        .with(context)
                                        .load(avatar)
                                        .apply(
                                                RequestOptions.placeholderOf(2131231054)
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .circleCrop())

                                        .into(userAvatarView);
                                // Returning here skips the fallback below, which would otherwise
                                // set a resource on the view that Glide is loading into.
                                return;
                            }
                        }

                        // Reached when the agent info is missing or has no avatar, so the row
                        // never shows an avatar left over from a recycled view.
                        userAvatarView.setImageResource(2131231054);
                    }
                } else {
                    if (userAvatarView != null) {
                        userAvatarView.setImageResource(2131230965);
                    }
                }
            }
        });
    }

    public static void initTrackEventProvider(Context context) {
        UIProvider.getInstance().setTrackEventProvider(new UIProvider.TrackEventProvider() {
            @Override
            public void trackEvent(String event) {
                // SDK UI events go unchanged to the app's broadcaster, while failed message sends
                // go to analytics with the map that the SDK provides.
                EventBroadcaster.sendTrackEvent(event);
            }

            @Override
            public void trackSendMsgFail(Map<String, Object> map) {
                AnalyticsManager.getInstance().trackSendMsgFail(map);
            }
        });
    }

    public static void setUILanguage(boolean zh) {
        // The flag is logged and then passed straight to the SDK's language setting.
        Log.i("SFLog", "setUILanguageProvider 是否是中文 = " + zh);
        UIProvider.getInstance().setUILang(zh);
    }
}
