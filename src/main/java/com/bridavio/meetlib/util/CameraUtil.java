/*
 * Probes camera availability through WebRTC's Camera1Enumerator and the legacy
 * android.hardware.Camera API. Name lookups only enumerate devices, while isCameraCanUse actually
 * opens a camera and releases it at once. hasCamera first checks declared system features, then
 * the camera count. Most camera exceptions are caught and turned into "" or false.
 */
package com.bridavio.meetlib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;

/**
 * function： 使用Camera类相关的操作
 */
public class CameraUtil {

    /**
     * 返回摄像头名称
     * 取第一个前置或后置摄像头,都没有时取第一个设备
     */
    public static String getCameraName() {
        String cameraName = "";
        try {
            // Enumerates device names without opening any camera. The constructor argument is
            // WebRTC's capture-to-texture flag.
            CameraEnumerator camera1Enumerator = new Camera1Enumerator(true);
            String cameraDeviceName = null;
            for (String deviceName : camera1Enumerator.getDeviceNames()) {
                if (camera1Enumerator.isFrontFacing(deviceName) || camera1Enumerator.isBackFacing(deviceName)) {
                    cameraDeviceName = deviceName;
                    break;
                }
            }

            // With no front or back device, the first device is taken. With zero devices, index 0
            // throws, the exception is caught, and "" is returned.
            if (cameraDeviceName == null) {
                cameraName = camera1Enumerator.getDeviceNames()[0];
            } else {
                cameraName = cameraDeviceName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cameraName;
    }

    /**
     * Camera.open() with no argument opens the first back-facing camera and returns null if there
     * is none. Exceptions from open propagate to the caller. It only logs the preview sizes and
     * then releases the camera.
     */
    public static void getCameraScreen() {
        Camera cam = Camera.open();
        if (cam != null) {
            Camera.Parameters parameters = cam.getParameters();
            // 打印支持的预览尺寸
            List<Camera.Size> SupportedPreview = parameters.getSupportedPreviewSizes();
            int size2 = SupportedPreview.size();
            for (int k = 0;
                 k < size2; k++) {
                LogUtils.debugInfo("SupportedPreviewSizes : " + SupportedPreview.get(k).width
                        + "x"
                        + SupportedPreview.get(k).height);
            }
            cam.release();
        }


    }

    public static boolean hasCamera(Context context) {
        if (context == null)
            return false;
        PackageManager pm = context.getPackageManager();
        if (pm == null)
            return false;

        // Declared camera features answer first, and the camera count is queried only when neither
        // is declared.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) return true;

        // Camera.getNumberOfCameras exists only from API 9, so older devices are assumed to have a
        // camera.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) return true;

        return Camera.getNumberOfCameras() > 0;
    }

    /**
     * Tries the front camera first and the back camera only if the front one could not be opened.
     */
    public static boolean isCameraCanUse() {
        boolean canUse = openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (!canUse) {
            canUse = openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        return canUse;
    }

    public static boolean isHasCameraName() {
        CameraEnumerator camera1Enumerator = new Camera1Enumerator(true);
        String cameraDeviceName = null;
        for (String deviceName : camera1Enumerator.getDeviceNames()) {
            if (camera1Enumerator.isFrontFacing(deviceName)) {
                cameraDeviceName = deviceName;
                break;
            }
            camera1Enumerator.isBackFacing(deviceName);
        }
        try {
            // True when a front-facing device exists, otherwise true if any device is listed at
            // all.
            if (!TextUtils.isEmpty(cameraDeviceName)) {
                return true;
            } else if (camera1Enumerator.getDeviceNames().length > 0) {
                camera1Enumerator.getDeviceNames();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opening succeeds only if no other client holds the camera. It is released right away so real
     * capture can open it again. Any exception yields false.
     */
    public static boolean openCamera(int facing) {
        boolean canUse = false;
        Camera mCamera = null;
        try {
            mCamera = Camera.open(facing);
            if (mCamera != null) {
                canUse = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            canUse = false;
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

}
