/*
 * Connects a Flutter method call to a help-desk chat screen. launchChat turns the map from Flutter
 * into a HotlineBean and applies its UI language. It logs in to ChatClient unless a session
 * already exists, then opens ChatActivity through startChatActivity. 500 ms later it answers the
 * Flutter result with "closeEmptyPage" on the UI thread; a failed login answers with an error
 * instead. initChatClient must run before any login because it sets up ChatClient and the UI kit;
 * logoutIM and login2 only log their outcome.
 */
package com.sf.iapp.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.util.PathUtil;
import com.sf.iapp.SFApplication;
import com.sf.iapp.helpdesk.ChatActivity;
import com.sf.iapp.helpdesk.HelpdeskModelFactory;
import com.sf.iapp.helpdesk.HelpdeskUiConfig;
import com.sf.iapp.helpdesk.HotlineBean;

import java.util.HashMap;

import org.json.JSONObject;

public class ChatLauncher {

    /**
     * The sleep runs on a new thread so the UI thread is not blocked, and the Flutter result is
     * answered back on the UI thread. If the sleep is interrupted, success is not sent and the
     * interrupt flag is restored.
     */
    private static void startDelayedClose(Activity activity, io.flutter.plugin.common.MethodChannel.Result result) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500); //休眠500毫秒
                    //  Runnable 对象 class 中的 run 方法没有在 UI 线程中执行时，因此在这种情况下，子线程需要向 UI 线程发送消息，让其执行。下面是使用 runOnUiThread 方法：
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //在UI线程中执行的代码
                            Log.i("SFLog", "延时runOnUiThread执行");
                            result.success("closeEmptyPage");
                        }
                    });
                } catch (InterruptedException e) {
                    Log.e("SFLog", "closePage " + e.toString());
                    Thread.currentThread().interrupt();
                }
            }
        }.start();
    }

    public static void launchChat(Context context, HashMap<String, Object> serviceMsg, io.flutter.plugin.common.MethodChannel.Result result){
        // 日志中不输出密码
        HashMap<String, Object> loggableMsg = new HashMap<>(serviceMsg);
        loggableMsg.remove("loginPassWord");
        Log.i("SFLog", "serviceMsg " + loggableMsg.toString());
        JSONObject jsonObj = new JSONObject(serviceMsg);
        Log.i("SFLog", "传递过来json = " + new JSONObject(loggableMsg));

        HotlineBean hotlineBean = new HotlineBean();
        try{
            // Gson maps the JSON of the whole map. If parsing throws, seven fields are copied by
            // hand instead; a value of another type makes those casts throw ClassCastException out
            // of launchChat.
            hotlineBean = new Gson().fromJson(jsonObj.toString(), HotlineBean.class);
            Log.i("SFLog", "解析hotlineBean = " + hotlineBean);
        } catch (Exception e){
            Log.e("SFLog", "解析hotlineBean出错 = " + e);
            hotlineBean.setLoginName((String)serviceMsg.get("loginName"));
            hotlineBean.setLoginPassWord((String)serviceMsg.get("loginPassWord"));
            hotlineBean.setUiLanguage((String)serviceMsg.get("uiLanguage"));
            hotlineBean.setOutOfService((Boolean)serviceMsg.get("outOfService"));
            hotlineBean.setOutOfServiceTip((String)serviceMsg.get("outOfServiceTip"));
            hotlineBean.setKeyboardSwitch((Boolean)serviceMsg.get("keyboardSwitch"));
            hotlineBean.setWelcomeUrl((String)serviceMsg.get("welcomeUrl"));
        }
        // A null language is only logged here. It still reaches LocaleUtils, whose switch on a
        // null string throws NullPointerException.
        if (hotlineBean.getUiLanguage() == null){
            Log.i("SFLog", "解析出错hotlineBean = " + hotlineBean);
        }

        // setLocale changes the resources of this context and applyLocale those of the application
        // context. "CN" and "HK" map to Chinese, and isChineseRegion is true for just those two.
        LocaleUtils.setLocale(context, hotlineBean.getUiLanguage());
        LocaleUtils.applyLocale(context, hotlineBean.getUiLanguage());
        HelpdeskUiConfig.setUILanguage(LocaleUtils.isChineseRegion(hotlineBean.getUiLanguage()));
        // An existing session skips the login, and the chat opens at once.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            Log.i("SFLog", "已经登录");
            // context must be an Activity, since it is cast for runOnUiThread; any other Context
            // throws ClassCastException.
            startChatActivity(context, hotlineBean);
            // 延时关闭当前界面
            startDelayedClose((Activity)context, result);
            return;
        } else {
            Log.i("SFLog", "goChat手动登录");
            // A final copy is needed because hotlineBean is reassigned above and the anonymous
            // callback can only capture final locals.
            final HotlineBean loginBean = hotlineBean;
            ChatClient.getInstance().login(hotlineBean.getLoginName(), hotlineBean.getLoginPassWord(), new Callback() {
                @Override
                public void onError(int i, String s) {
                    Log.i("SFLog", "登录失败 code = " + i + " error = " + s);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The numeric error code goes to Flutter as a string, e.g. code 202
                            // becomes "202", with the SDK message as text.
                            result.error(String.valueOf(i), s, null);
                        }
                    });
                }

                @Override
                public void onProgress(int i, String s) {
                    Log.i("SFLog", "登录onProgress = " + i + " status = " + s);
                }

                @Override
                public void onSuccess() {
                    Log.i("SFLog", "goChat手动登录成功");
                    startChatActivity(context, loginBean);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("SFLog", "runOnUiThread执行");
                        }
                    });

                    // 延时关闭当前界面
                    startDelayedClose((Activity) context, result);
                }
            });
        }
    }


    // 初始化环信IM
    public static void initChatClient(){
        Log.i("zzb", "延时initChatClient");
        Context context = SFApplication.getContext().getApplicationContext();
        ChatClient.Options options = new ChatClient.Options();
        options.setConsoleLog(true);
        options.setAppkey("YOUR_APP_KEY");
        options.setTenantId("1");
        options.setKefuServerAddress("https://kefu.helpdesk.example");
        options.setRestServer("https://rest.helpdesk.example");
        options.setIMServer("im.helpdesk.example");
        options.setIMPort(16717);
        options.showVisitorWaitCount();
        // init ChatClient
        boolean success = ChatClient.getInstance().init(context, options);
        // If SDK init fails, the UI kit and providers are left uninitialized and no error is
        // reported.
        if(!success){
            return;
        }
        // init UIkit
        UIProvider.getInstance().init(context);
        HelpdeskUiConfig.initUserProfileProvider(context);
        HelpdeskUiConfig.initTrackEventProvider(context);
    }

    /**
     * The whole bean goes into the bundle under "bean_data" so ChatActivity can read it back.
     */
    private static void startChatActivity(Context context, HotlineBean hotlineBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean_data", hotlineBean);

        // A missing nickname or skill group becomes an empty string rather than null.
        String visitorNickName = "";
        if(hotlineBean.getNickName() != null){
            visitorNickName = hotlineBean.getNickName();
        }
        String queueSkillGroup = "";
        if(hotlineBean.getCustomerInfo() != null && hotlineBean.getCustomerInfo().getSkillGroup() != null)
            queueSkillGroup = hotlineBean.getCustomerInfo().getSkillGroup();
        Log.i("SFLog", "技能组 = " + queueSkillGroup);
        // 服务号
        String imServiceNumber = "kefuchannelimid_484843";
        // The channel id from customerInfo wins only when it is non-null and non-empty. Otherwise
        // the default service number stays, e.g. channelId "" keeps the default.
        if(hotlineBean.getCustomerInfo() != null && (hotlineBean.getCustomerInfo().getChannelId() != null && hotlineBean.getCustomerInfo().getChannelId().length() > 0)){
            imServiceNumber = hotlineBean.getCustomerInfo().getChannelId();
        }
        // The chosen number is stored in HelpdeskUiConfig as well, so other help-desk code reads
        // the same channel.
        HelpdeskUiConfig.setChannelId(imServiceNumber);
        Log.i("SFLog", "IM服务号 imServiceNumber = " + imServiceNumber);
        Intent intent = new IntentBuilder(context)
                .setTargetClass(ChatActivity.class)
                .setServiceIMNumber(imServiceNumber)
                .setShowUserNick(true)
                .setTitleName(context.getString(2131755643))
                // 接待组
                .setScheduleQueue(HelpdeskModelFactory.createQueueIdentityInfo(queueSkillGroup))
                .setVisitorInfo(HelpdeskModelFactory.createVisitorInfo().nickName(visitorNickName))
                .setBundle(bundle)
                .build();
        context.startActivity(intent);
    }

    public static void logoutIM(){
        // Outcome is only logged; callers get no signal of success or failure.
        ChatClient.getInstance().logout(false, new Callback() {
            @Override
            public void onSuccess() {
                Log.i("SFLog", "IM登出成功");
            }

            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onError(int i, String s) {
                Log.i("SFLog", "IM登出失败 = " + s);
            }
        });
    }

    /**
     * Logs in with the raw map values and reports nothing back. On success the image path is only
     * read and logged.
     */
    public static void login2(Context context, HashMap<String, Object> serviceMsg){
        if (ChatClient.getInstance().isLoggedInBefore()) {
            Log.i("SFLog", "login已经登录");
        } else {
            Log.i("SFLog", "login手动登录");
            ChatClient.getInstance().login((String)serviceMsg.get("loginName"), (String)serviceMsg.get("loginPassWord"), new Callback() {
                @Override
                public void onError(int i, String s) {
                    Log.i("SFLog", "login登录失败 code = " + i + " error = " + s);
                }

                @Override
                public void onProgress(int i, String s) {
                }

                @Override
                public void onSuccess() {
                    Log.i("SFLog", "login手动登录成功");
                    String  imagePath = PathUtil.getInstance().getImagePath();
                    Log.i("SFLog", "登录成功获取图片路径getImagePath = " + imagePath);
                }
            });
        }
    }
}
