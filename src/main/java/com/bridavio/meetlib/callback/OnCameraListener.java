/*
 * Camera lifecycle events: opening with the camera name, first frame available, an error with its
 * description, closed, and disconnected.
 */
package com.bridavio.meetlib.callback;

public interface OnCameraListener {

    /**
     * 开始打开相机
     */
    public void onCameraOpening(String cameraName);

    /**
     * 收到第一帧数据
     */
    public void onFirstFrameAvailable();

    /**
     * 相机错误
     *
     * @param errorDescription
     */
    public void onCameraError(String errorDescription);

    /**
     * 相机已经关闭
     */
    public void onCameraClosed();

    /**
     * 相机被断开连接
     */
    public void onCameraDisconnected();
}
