/*
 * Turns OpenGL textures rendered elsewhere into WebRTC video frames for a capturer observer.
 * initialize stores the observer and texture helper, startCapture opens a gate, and
 * sendVideoTextureData may then be called from any thread; each frame is posted to a private
 * handler thread. On that thread an EglBase sharing the caller's EGL context is rebuilt whenever
 * the context object changes, and the texture is wrapped in a TextureBufferImpl and handed to the
 * observer. stopCapture closes the gate, and dispose releases the EGL objects and ends the handler
 * thread once the frames queued ahead of it have run.
 */
package com.bridavio.meetlib.capturer;

import android.content.Context;
import android.graphics.Matrix;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.bridavio.base.PCFactoryProxy;
import com.bridavio.base.Stream;
import com.bridavio.base.VideoCapturer;
import com.bridavio.meetlib.callback.TextureVideoSender;
import com.bridavio.meetlib.util.LogUtils;

import java.util.concurrent.TimeUnit;

import org.webrtc.CapturerObserver;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.EglBase14Impl;
import org.webrtc.HardwareVideoEncoderFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;
import org.webrtc.YuvConverter;

public class TextureVideoCapturer implements VideoCapturer, TextureVideoSender {
    /**
     * Caller context that eglBase was last built from; compared by reference so that a new context
     * object triggers a rebuild.
     */
    private Object eglContext = null;
    private EglBase eglBase = null;
    /**
     * Column-major 4x4 texture matrix with a -1 vertical scale and a vertical offset of 1; it is
     * converted once into mTransformMatrix, which every frame shares.
     */
    private float[] flipMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
    private HandlerThread mHThread;
    private Handler mHandler;
    /**
     * Gate set by startCapture and cleared by stopCapture; sends are dropped while it is false.
     */
    private boolean bRunning;
    private int mWidth, mHeight, mFps;
    private Matrix mTransformMatrix;
    private CapturerObserver mCaptureObserver;
    private SurfaceTextureHelper mSurfaceTextureHelper;
    private YuvConverter mYuvConverter;

    /**
     * The size and fps given here are only reported through the getters, and frames use the size
     * passed with each send. The handler thread started here stays alive until dispose.
     */
    public TextureVideoCapturer(int width, int height, int fps) {
        mWidth = width;
        mHeight = height;
        mFps = fps;
        mTransformMatrix = RendererCommon.convertMatrixToAndroidGraphicsMatrix(flipMatrix);
        mYuvConverter = new YuvConverter();
        mHThread = new HandlerThread("kty_TextureVideoCapturer");
        mHThread.start();
        mHandler = new Handler(mHThread.getLooper());
    }

    @Override
    public void dispose() {
        if (mSurfaceTextureHelper != null) {
            mSurfaceTextureHelper.dispose();
        }
        mHandler.post(this::releaseResources);
    }

    @Override
    public void changeCaptureFormat(int i, int i1, int i2) {
    }

    @Override
    public int getFps() {
        return mFps;
    }

    @Override
    public int getHeight() {
        return mHeight;

    }

    @Override
    public Stream.StreamSourceInfo.VideoSourceInfo getVideoSource() {
        return Stream.StreamSourceInfo.VideoSourceInfo.CAMERA;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.mSurfaceTextureHelper = surfaceTextureHelper;
        this.mCaptureObserver = capturerObserver;
    }

    @Override
    public void startCapture(int i, int i1, int i2) {
        bRunning = true;
        if (mCaptureObserver != null) {
            mCaptureObserver.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() {
        bRunning = false;
        if (mCaptureObserver != null) {
            mCaptureObserver.onCapturerStopped();
        }
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void sendVideoTextureData(javax.microedition.khronos.egl.EGLContext _eglContext, int _texId, int _width, int _height, int _texType, boolean _isMatrix) {
        sendVideoTextureDataImpl(_eglContext, _texId, _texType, _width, _height, _isMatrix);
    }

    @Override
    public void sendVideoTextureData(EGLContext _eglContext, int _texId, int _width, int _height, int _texType, boolean _isMatrix) {
        sendVideoTextureDataImpl(_eglContext, _texId, _texType, _width, _height, _isMatrix);
    }

    /**
     * Runs on the handler thread as its last task; after quitSafely, later posts to mHandler are
     * not delivered, so sends made after dispose are lost.
     */
    private void releaseResources() {
        if (eglBase != null) {
            eglBase.release();
        }
        mHThread.quitSafely();
    }

    private void deliverTextureFrame(Object _eglContext, int type, int width, int height, int textureId) {
        // The first frame takes this path because eglContext starts null, unless the caller passes
        // null too.
        if (eglContext != _eglContext) {

            LogUtils.debugInfo("----》eglContext 改变了");
            if (eglBase != null) {
                // The converter is released while the old context still exists and is replaced by
                // a fresh one below, so the converter in use always belongs to the current
                // eglBase.
                if (mYuvConverter != null) {
                    mYuvConverter.release();
                    mYuvConverter = null;
                    LogUtils.debugInfo("----》mYuvConverter 释放了");
                }
                eglBase.release();
                eglBase = null;
                LogUtils.debugInfo("----》eglBase 先释放");
            }
            if (mYuvConverter == null) {
                mYuvConverter = new YuvConverter();
            }
            eglContext = _eglContext;
            if (_eglContext instanceof EGLContext) {
                eglBase = EglBase.createEgl14(new EglBase14Impl.Context((EGLContext) _eglContext), EglBase.CONFIG_PLAIN);
                LogUtils.debugInfo("----》eglBase 创建  egl14");
            } else if (_eglContext instanceof javax.microedition.khronos.egl.EGLContext) {
                eglBase = EglBase.createEgl10((javax.microedition.khronos.egl.EGLContext) _eglContext, EglBase.CONFIG_PLAIN);
                LogUtils.debugInfo("----》eglBase 创建  egl10");
            }
            // A dummy pbuffer lets the shared context be made current on this handler thread,
            // which is where the converter and frame buffers do their GL work.
            eglBase.createDummyPbufferSurface();
            eglBase.makeCurrent();
            // Passes the new shared context to the hardware encoder factory via setUserContext, so
            // a context change reaches the encoder as well as the converter.
            if (PCFactoryProxy.encoderFactory instanceof DefaultVideoEncoderFactory) {
                HardwareVideoEncoderFactory hardwareVideoEncoderFactory = (HardwareVideoEncoderFactory) ((DefaultVideoEncoderFactory) PCFactoryProxy.encoderFactory).getHardwareVideoEncoderFactory();
                hardwareVideoEncoderFactory.setUserContext(eglBase.getEglBaseContext());
            }
        }
        // Texture type 16 gives an OES buffer; any other value, for example 0, is treated as RGB.
        VideoFrame.TextureBuffer.Type bufType = (type == 16) ? VideoFrame.TextureBuffer.Type.OES : VideoFrame.TextureBuffer.Type.RGB;
        TextureBufferImpl buffer = new TextureBufferImpl(width, height, bufType, textureId, mTransformMatrix,
                mHandler, mYuvConverter, null);
        buffer.setUserTexture(true);
        // Rotation is 0 and the timestamp is monotonic boot time, for example 1500 ms becomes
        // 1,500,000,000 ns.
        VideoFrame videoFrame = new VideoFrame(buffer, 0, TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()));
        if (mCaptureObserver != null) {
            mCaptureObserver.onFrameCaptured(videoFrame);
        }
        // The frame starts with one reference; releasing it here balances its creation, so an
        // observer that keeps the frame must retain it first.
        videoFrame.release();

    }

    private void sendVideoTextureDataImpl(Object _eglContext,
                               int _texId,
                               int _texType,
                               int _width,
                               int _height,
                               boolean _isMatrix) {
        // Frames that arrive before startCapture or after stopCapture are dropped on the caller's
        // thread without touching the handler.
        if (!bRunning) {
            return;
        }
        // All EGL and converter work is confined to mHandler's thread, so the state that
        // deliverTextureFrame touches is only used from one thread.
        mHandler.post(() -> deliverTextureFrame(_eglContext, _texType, _width, _height, _texId));
    }


}
