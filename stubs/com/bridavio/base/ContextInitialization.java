// Stand-in for the conference client SDK's com.bridavio.base.ContextInitialization: keeps the application context and factories.
package com.bridavio.base;

import android.content.Context;

import org.webrtc.CustomTvVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;

public class ContextInitialization {
    private static volatile Context applicationContext;
    private static volatile boolean initialized;
    private EglBase.Context localContext;
    private EglBase.Context remoteContext;
    private CustomTvVideoDecoderFactory decoderFactory;
    private DefaultVideoEncoderFactory encoderFactory;

    private ContextInitialization() {
    }

    public static ContextInitialization create() {
        return new ContextInitialization();
    }

    public static Context context() {
        return applicationContext;
    }

    public ContextInitialization setApplicationContext(Context context) {
        applicationContext = context;
        return this;
    }

    public ContextInitialization setVideoHardwareAccelerationOptions(EglBase.Context localContext, EglBase.Context remoteContext) {
        this.localContext = localContext;
        this.remoteContext = remoteContext;
        return this;
    }

    public ContextInitialization setCustomizedVideoDecoderFactory(CustomTvVideoDecoderFactory decoderFactory) {
        this.decoderFactory = decoderFactory;
        return this;
    }

    public ContextInitialization setCustomizedVideoEncoderFactory(DefaultVideoEncoderFactory encoderFactory) {
        this.encoderFactory = encoderFactory;
        return this;
    }

    public void initialize() {
        if (initialized) {
            throw new RuntimeException("Initialization has been done before.");
        }
        PCFactoryProxy.encoderFactory = encoderFactory;
        PCFactoryProxy.decoderFactory = decoderFactory;
        initialized = true;
    }

    public void reinit() {
        initialized = true;
    }

    public void release() {
        PCFactoryProxy.encoderFactory = null;
        PCFactoryProxy.decoderFactory = null;
        initialized = false;
    }
}
