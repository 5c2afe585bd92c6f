package com.bridavio.meetlib.http;

import android.text.TextUtils;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import retrofit2.Retrofit;
import com.bridavio.meetlib.http.api.ConferenceApi;
import com.bridavio.meetlib.operator.SdkTool;
import com.bridavio.meetlib.util.Base64Utils;
import com.bridavio.meetlib.util.LogUtils;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * Retrofit配置类
 */
public class RetrofitUtil {

    private static ConferenceApi conferenceApi;

    private static String meetRestUrl;
    private static String meetConfUrl;
    private static String rtmpUrl;
    private static boolean isDebugMode;

    public static void changeUrl(boolean isDmode) {
        isDebugMode = isDmode;
        if (isDmode) {
            RetrofitUrlManager.getInstance().putDomain("meetConf", Base64Utils.decodeToString(Api.DEBUG_APP_MEET_CONF_URL));
            RetrofitUrlManager.getInstance().putDomain("meetRest", Base64Utils.decodeToString(Api.DEBUG_APP_MEET_REST_URL));
            RetrofitUrlManager.getInstance().putDomain("meetDtmf", Api.CALL_SIP_DIAL_URL);
            Api.APP_MEET_RTMP_URL = Base64Utils.decodeToString(Api.DEBUG_APP_MEET_RTMP_URL);
        } else {
            RetrofitUrlManager.getInstance().putDomain("meetConf", Base64Utils.decodeToString(Api.APP_MEET_CONF_URL));
            RetrofitUrlManager.getInstance().putDomain("meetRest", Base64Utils.decodeToString(Api.APP_MEET_REST_URL));
            RetrofitUrlManager.getInstance().putDomain("meetDtmf", Api.CALL_SIP_DIAL_URL);
            Api.APP_MEET_RTMP_URL = Base64Utils.decodeToString(Api.RELEASE_APP_MEET_RTMP_URL);
        }
    }

    public static void changeUrl(String meetDtmfUrl, String meetConfUrl, String meetRestUrl, String rtmpUrl) {
        RetrofitUtil.meetConfUrl = meetConfUrl;
        RetrofitUtil.meetRestUrl = meetRestUrl;
        RetrofitUtil.rtmpUrl = rtmpUrl;
        RetrofitUrlManager.getInstance().putDomain("meetConf", meetConfUrl);
        RetrofitUrlManager.getInstance().putDomain("meetRest", meetRestUrl);
        RetrofitUrlManager.getInstance().putDomain("meetDtmf", meetDtmfUrl);
        Api.APP_MEET_RTMP_URL = rtmpUrl;
    }

    public static ConferenceApi getConferenceApi() {
        if (conferenceApi == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            if (SdkTool.isUseHttps) {
                SSLSocketFactory sslSocketFactory = HttpUtils.getSSLSocketFactoryCertificate(null); //Obtain SSLSocketFactory
                if (sslSocketFactory != null) {
                    LogUtils.debugInfo("使用证书");
                    builder.sslSocketFactory(sslSocketFactory);//设置SSL证书
                }
            }
            RetrofitUrlManager.getInstance().with(builder);
            OkHttpClient client = builder.build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(Base64Utils.decodeToString(Api.BASE_MEET_REST_URL));
            retrofitBuilder.client(client);
            retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            Retrofit retrofit = retrofitBuilder.build();
            conferenceApi = retrofit.create(ConferenceApi.class);
            if (TextUtils.isEmpty(meetConfUrl)) {
                changeUrl(isDebugMode);
            }
        }
        return conferenceApi;
    }

    public static boolean isIsDebugMode() {
        return isDebugMode;
    }
}
