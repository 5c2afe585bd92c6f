package com.bridavio.meetlib.constans;

/**
 * Interface fields, which are implicitly public static final. They set rotation degrees, audio
 * route, gravity-sensor layout mode, audio-processing mode and system volume type. MODE_3A and
 * CUSTOM_AGC are names, and each integer group starts again at 0.
 */
public interface RTCConfigConstant {
    int VIDEO_ROTATE_0 = 0;
    int VIDEO_ROTATE_90 = 90;
    int VIDEO_ROTATE_180 = 180;
    int VIDEO_ROTATE_270 = 270;
    int AUDIO_ROUTE_SPEAKER = 0;
    int AUDIO_ROUTE_EARPIECE = 1;
    int GSENSOR_MODE_DISABLE = 0;
    int GSENSOR_MODE_UIFIXLAYOUT = 1;
    int GSENSOR_MODE_UIAUTOLAYOUT = 2;
    String MODE_3A = "3A_MODE";
    int RTC_3A_AUTO_MODE = 0;
    int RTC_3A_SW_MODE = 1;
    int RTC_3A_HW_MODE = 2;
    String CUSTOM_AGC = "CUSTOM_AGC";
    int SYSTEM_VOLUME_TYPE_AUTO = 0;
    int SYSTEM_VOLUME_TYPE_VOIP = 1;
    int SYSTEM_VOLUME_TYPE_MEDIA = 2;
}
