/*
 * Manages one process-wide WebRTC setup. A static EglBase created at class load is shared by the
 * decoder factory, the encoder factory and the hardware-acceleration options handed to
 * ContextInitialization. A static flag makes init do its work once until deinit clears it, and
 * reinitContext acts only while the flag is set. init configures KTRTCConfig from CompanyUtil
 * before initialize runs, and starts MediaCodecUtil afterwards.
 */
package com.bridavio.meetlib.operator;

import android.content.Context;

import com.bridavio.base.ContextInitialization;
import com.bridavio.meetlib.codec.MediaCodecUtil;
import com.bridavio.meetlib.util.CompanyUtil;
import com.bridavio.meetlib.util.LogUtils;

import org.webrtc.CustomTvVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.KTRTCConfig;

/**
 * @key webrtc上下文操作
 */
public class ContextInitializationUtil {


    //webrtc共用的EglBase
    private static final EglBase rootEglBase;
    /**
     * Set only after initialize() returns without throwing, so a failed init leaves it false and
     * the next init tries again. Not volatile and not guarded by a lock.
     */
    private static boolean contextHasInitialized;

    static {
        // Created once at class load and never released here, so the same EGL context survives
        // deinit/init cycles and stays valid for getRootEglBaseContext callers.
        rootEglBase = EglBase.create();
    }


    public static void releaseSurface() {
        LogUtils.debugInfo("执行releaseSurface");
    }

    /**
     * Releases the native context without clearing the flag. After this call, init still returns
     * early and reinitContext still calls reinit.
     */
    public static void releaseNative() {
        LogUtils.debugInfo("执行releaseNative");
        try {
            ContextInitialization.create().release();
            LogUtils.debugInfo("执行releaseNative2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reinitContext() {
        if (contextHasInitialized) ContextInitialization.create().reinit();
    }

    /**
     * 反初始化
     */
    public static void deinit() {
        try {
            // The flag is cleared before release, so even if release throws, the next init runs in
            // full.
            if (!contextHasInitialized) return;
            LogUtils.debugInfo("ContextInitialization 反初始化");
            contextHasInitialized = false;
            ContextInitialization.create().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(Context context) {
        releaseSurface();
        try {
            if (contextHasInitialized) {
                LogUtils.debugInfo("ContextInitialization 已经初始化");
                return;
            }
            // These settings are applied before initialize() so they are already in place when it
            // runs.
            KTRTCConfig.getInstance().setTv(CompanyUtil.isTv());
            KTRTCConfig.getInstance().setKeTian(CompanyUtil.isKeTianYun());
            if (CompanyUtil.isKeTianYun()) {
                KTRTCConfig.getInstance().setUseMic(true);
                KTRTCConfig.getInstance().setUseScaleVideo(true);
            }
            SdkTool.setAudioPrecedence(false);
            LogUtils.debugInfo("ContextInitialization 还没初始化");

            ContextInitialization.create().setApplicationContext(context.getApplicationContext())

                    .setCustomizedVideoDecoderFactory(new CustomTvVideoDecoderFactory(rootEglBase.getEglBaseContext()))
                    .setCustomizedVideoEncoderFactory(new DefaultVideoEncoderFactory(rootEglBase.getEglBaseContext(), true, true))
                    .setVideoHardwareAccelerationOptions(rootEglBase.getEglBaseContext(), rootEglBase.getEglBaseContext())
                    .initialize();

            contextHasInitialized = true;
            // Runs after the flag is set, so an exception here leaves the context marked as
            // initialized.
            MediaCodecUtil.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rootEglBase is final and set in the static block, so this returns null only if
     * EglBase.create returned null.
     */
    public static EglBase.Context getRootEglBaseContext() {
        if (rootEglBase == null)
            return null;
        else
            return rootEglBase.getEglBaseContext();
    }

    public static boolean isContextHasInitialized() {
        return contextHasInitialized;
    }
}
