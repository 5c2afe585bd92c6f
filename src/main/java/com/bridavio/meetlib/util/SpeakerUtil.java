/*
 * Switches call audio between speakerphone, earpiece and Bluetooth SCO, and adjusts the voice-call
 * stream volume through AudioManager. All methods share three static fields: a cached volume
 * reading, a volume remembered for TV devices, and a flag. That flag must be set through
 * setIsNeedAutoSetStreamVolume before openSpeaker or setSpeakerVolume will change any volume. The
 * volume steps only raise the volume relative to the cached reading.
 */
package com.bridavio.meetlib.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

public class SpeakerUtil {
    /**
     * Holds the voice-call volume read by the first call that finds this field at zero. No method
     * here resets it to zero, so a non-zero reading stays cached, and later comparisons use it
     * instead of the live volume.
     */
    private static int currentStreamVolume = 0;
    /**
     * Holds the last volume applied by setSpeakerVolume; openSpeaker reapplies it on TV whenever
     * it is above zero.
     */
    private static int tvTempVolume = 0;
    /**
     * Gates every volume change in this class. It is false by default, so routing calls alone
     * leave the volume untouched.
     */
    private static boolean isNeedAutoSetStreamVolume = false;
    public static void openSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (currentStreamVolume == 0) {
                    currentStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                }
                LogUtils.debugInfo("当前音量：" + currentStreamVolume);
                // Nothing below runs when speakerphone is already on, so repeated calls neither
                // reroute nor change the volume.
                if (!audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(true);
                    if (isNeedAutoSetStreamVolume) {
                        if (CompanyUtil.isTv()) {
                            if (tvTempVolume > 0) {
                                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, tvTempVolume, 0);
                            } else {
                                // Without a remembered TV volume, the volume is raised to half the
                                // maximum. For example, a maximum of 15 gives (int) 7.5 = 7,
                                // applied only if the cached volume is under 7. Non-TV devices
                                // keep their volume.
                                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                                LogUtils.debugInfo("音量最大：" + maxVolume);
                                int targetVolume = (int) (maxVolume * 0.5f);
                                if (currentStreamVolume < targetVolume) {
                                    LogUtils.debugInfo("设置当前音量：" + targetVolume);
                                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, targetVolume, 0);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes nothing and returns the larger of the cached volume and max * targetVolumePercent
     * truncated. For example, a maximum of 15 and 0.6 give 9, so a cached 5 returns 9 and a cached
     * 12 returns 12. On an exception it returns whatever targetVolume held, which is 0 if it was
     * not yet assigned.
     */
    public static int getDefaultStreamVolume(Context context, float targetVolumePercent) {
        int targetVolume = 0;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (currentStreamVolume == 0) {
                currentStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            }
            targetVolume = currentStreamVolume;
            LogUtils.debugInfo("初始化当前音量：" + targetVolume);
            int calculatedVolume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)*targetVolumePercent);
            LogUtils.debugInfo("计算后的音量：" + calculatedVolume);
            //目标要调整的音量比当前音量高就调整，否则就使用当前音量
            if(targetVolume < calculatedVolume) {
                return calculatedVolume;
            }else{
                return targetVolume;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetVolume;
    }



    public static void closeSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeTvSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                LogUtils.debugInfo("当前的音量是：" + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
                LogUtils.debugInfo("进会缓存的音量是：" + currentStreamVolume);
                // Speakerphone is turned off only after an earlier call has cached a non-zero
                // volume; otherwise the route is left unchanged.
                if (currentStreamVolume > 0) {
                    LogUtils.debugInfo("重新设置音量，缓存的音量是");
                    audioManager.setSpeakerphoneOn(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no try/catch, so exceptions reach the caller. Speakerphone always goes off, and SCO
     * is started only while a headset or A2DP device is connected.
     */
    public static void closeSpeakerByBluetooth(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            //把声音设定成蓝牙播放才能播放出
            //蓝牙播放
            if (isBluetoothHeadsetConnected()) {
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            }
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * Only tears down SCO, and only while a Bluetooth device is connected; it does not switch
     * speakerphone back on.
     */
    public static void openSpeakerByBluetooth(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && SpeakerUtil.isBluetoothHeadsetConnected()) {
            //关闭蓝牙SCO通道
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    public static void setIsNeedAutoSetStreamVolume(boolean flag) {
        isNeedAutoSetStreamVolume = flag;
    }

    public static void setSpeakerModel(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && !audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setHeadsetModel(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without a Bluetooth adapter reports false. A connected headset profile or a
        // connected A2DP profile is enough for true.
        final boolean isBluetoothHeadsetConnected = (bluetoothAdapter != null
                && (BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                || BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)));
        return isBluetoothHeadsetConnected;
    }

    public static void setSpeakerVolume(Context context, int tempVolume) {
        if (context != null) {
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    if (currentStreamVolume == 0) {
                        currentStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                    }
                    LogUtils.debugInfo("当前音量：" + currentStreamVolume);
                    //目标要调整的音量比当前音量高就调整，否则就使用当前音量
                    if (isNeedAutoSetStreamVolume) {
                        // Only raises the volume. With a cached 4, a request of 10 sets 10 and
                        // stores it in tvTempVolume, while a request of 3 does nothing. The cache
                        // is not updated, so the comparison stays against the first reading.
                        if (currentStreamVolume < tempVolume) {
                            tvTempVolume = tempVolume;
                            LogUtils.debugInfo("设置当前音量：" + tempVolume);
                            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, tempVolume, 0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
