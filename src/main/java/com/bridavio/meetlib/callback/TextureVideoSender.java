/*
 * Sends GPU texture frames from either an android.opengl or a khronos EGL context, with textType
 * set to TEXTURE_TYPE_OES or TEXTURE_TYPE_2D and a preprocessor flag.
 */
package com.bridavio.meetlib.callback;

import android.opengl.EGLContext;

public interface TextureVideoSender {

    int TEXTURE_TYPE_OES = 16;
    int TEXTURE_TYPE_2D = 17;

    void sendVideoTextureData(EGLContext egl10,int textureId,int width,int height,int textType,boolean hasPreprecessor);
    void sendVideoTextureData(javax.microedition.khronos.egl.EGLContext egl10, int textureId, int width, int height, int textType, boolean hasPreprecessor);
}
