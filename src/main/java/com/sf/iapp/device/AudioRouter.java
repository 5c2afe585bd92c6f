/*
 * Switches call audio between a Bluetooth headset over SCO, the loudspeaker and the default route
 * through the system AudioManager, and checks whether a Bluetooth headset or A2DP device is
 * connected. getInitialVolume and enableSpeaker share initialVolume: whichever runs first reads
 * the voice-call stream volume into it, and later calls reuse that value while it stays non-zero.
 * enableSpeaker also reads tvMode and targetVolume to decide whether to raise the voice-call
 * volume on a TV device. disableBluetooth and disableSpeaker undo what routeToBluetooth and
 * enableSpeaker or setSpeakerMode switched on.
 */
package com.sf.iapp.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.bridavio.meetlib.util.CompanyUtil;
import com.bridavio.meetlib.util.LogUtils;

/**
 * 描述：音频路由工具
 */
public class AudioRouter {
    /**
     * Voice-call volume read on first use; 0 means not read yet, so a stream that really sits at 0
     * is read again on the next call.
     */
    private static int initialVolume;
    /**
     * Both are read only by enableSpeaker's TV branch: a targetVolume above 0 is applied as-is,
     * otherwise half the stream maximum is the floor.
     */
    private static boolean tvMode;
    private static int targetVolume;

    //音频路由到蓝牙
    public static void routeToBluetooth(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // SCO is started when either a headset or an A2DP device is connected, as
        // isBluetoothHeadsetConnected accepts both profiles.
        if (isBluetoothHeadsetConnected()) {
            Log.i("zzb", "已经连接蓝牙耳机");
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
        // The speaker is switched off whether or not a headset was found, so without one the audio
        // leaves the loudspeaker.
        audioManager.setSpeakerphoneOn(false);
    }

    public static int getInitialVolume(Context context) {
        int currMusicVolume = 0;
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (initialVolume == 0) {
                initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            }
            currMusicVolume = initialVolume;
            LogUtils.debugInfo("初始化当前音量："+currMusicVolume);
            Log.i("zzb","初始化当前音量："+currMusicVolume);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, such as the audio service not being returned, makes this return 0 instead
        // of throwing.
        return currMusicVolume;
    }

    //判断蓝牙耳机是否已连接
    public static boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // False when the device has no Bluetooth adapter; otherwise true if the HEADSET or the
        // A2DP profile reports STATE_CONNECTED.
        return bluetoothAdapter != null && (BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) || BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP));
    }

    //打开扬声器并记录初始音量
    public static void enableSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager!=null) {
                // The volume is captured before the speaker or volume is changed, so it records
                // the level from before this method ran.
                if (initialVolume == 0) {
                    initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                }
                LogUtils.debugInfo("当前音量："+initialVolume);
                Log.i("zzb","当前音量："+initialVolume);
                //只作Tv端音量控制，其他端不设置音量
                if(!audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(true);
                    if (tvMode && CompanyUtil.isTv()) {
                        if(targetVolume > 0) {
                            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, targetVolume, 0);
                        }else{          // 设置当前音量,音量最大的一半
                            int maxMusicVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);	//音量最大
                            LogUtils.debugInfo("音量最大："+maxMusicVolume);
                            Log.i("zzb","音量最大："+maxMusicVolume);
                            // Half the maximum, truncated: a maximum of 15 gives 7, and the volume
                            // is set to 7 only when the recorded initial volume is below it, so it
                            // is raised but never lowered.
                            int currMusicVolume = (int) (maxMusicVolume * 0.5f);
                            if(initialVolume < currMusicVolume){
                                LogUtils.debugInfo("设置当前音量："+currMusicVolume);
                                // Flags 0 sets the volume without showing the system volume panel.
                                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currMusicVolume, 0);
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
     * 关闭蓝牙SCO
     */
    public static void disableBluetooth(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null) {
            // SCO is switched off before it is stopped, the reverse of routeToBluetooth's
            // start-then-enable order; with no headset connected nothing changes.
            if(isBluetoothHeadsetConnected()) {              // 如果蓝牙耳机已连接
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
        }
    }

    public static void disableSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager!=null) {
                audioManager.setSpeakerphoneOn(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //切换到扬声器模式
    public static void setSpeakerMode(Context context) {
        try {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager!=null) {
                Log.i("zzb","setSpeakerModel audioManager.isSpeakerphoneOn() = "+audioManager.isSpeakerphoneOn());
                // MODE_NORMAL is set only together with turning the speaker on; if the speaker is
                // already on, the current audio mode is left as it is.
                if (!audioManager.isSpeakerphoneOn()) {
                    //普通模式
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    //开启扬声器
                    audioManager.setSpeakerphoneOn(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
