/*
 * Serves two Flutter method-channel calls for the voice call screen: launchCallVoice turns the
 * argument map into a CallVoiceBean, applies its UI language to the context, opens
 * CallVoiceActivity and answers with an empty string, while stopCallVoice resets the
 * CallVoiceManager singleton and answers "1".
 */
package com.sf.iapp.device;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sf.iapp.ktyaudio.CallVoiceActivity;
import com.sf.iapp.ktyaudio.CallVoiceBean;
import com.sf.iapp.ktyaudio.CallVoiceManager;

import java.util.HashMap;

public class CallVoiceLauncher {
    public static void launchCallVoice(Context context, HashMap<String, Object> hashMap, io.flutter.plugin.common.MethodChannel.Result result) {
        CallVoiceBean callVoiceBean = new CallVoiceBean();
        try {
            // The map's toString text is handed to Gson; if parsing throws, the catch copies only
            // token, sipServer, region, uiLanguage and changeIp from the map, and a value there
            // that is not a String throws ClassCastException out of this method.
            String jsonWord = hashMap.toString();
            callVoiceBean = new Gson().fromJson(jsonWord, CallVoiceBean.class);
            Log.i("SFLog", "解析callVoiceBean = " + callVoiceBean);
        } catch (Exception e) {
            Log.e("SFLog", "解析callVoiceBean出错 = " + e);
            callVoiceBean.setToken((String) hashMap.get("token"));
            callVoiceBean.setSipServer((String) hashMap.get("sipServer"));
            callVoiceBean.setRegion((String) hashMap.get("region"));
            callVoiceBean.setUiLanguage((String) hashMap.get("uiLanguage"));
            callVoiceBean.setChangeIp((String) hashMap.get("changeIp"));
        }
        if (hashMap == null) {
            Log.i("SFLog", "hashMap 没数据");
        } else {
            // 只打印key，避免token写入日志
            Log.i("SFLog", "hashMap " + hashMap.keySet());
        }
        // The language is applied to the context before CallVoiceActivity is started with it.
        LocaleUtils.setLocaleDetailed(context, callVoiceBean.getUiLanguage());
        LocaleUtils.applyLocaleDetailed(context, callVoiceBean.getUiLanguage());
        CallVoiceActivity.start(context, callVoiceBean);
        result.success("");
    }

    public static void stopCallVoice(Context context, HashMap<String, Object> hashMap, io.flutter.plugin.common.MethodChannel.Result result){
        CallVoiceManager.getInstance().reset();
        result.success("1");
    }
}
