/*
 * Picks the phone's audio output at startup, keeps it in step with wired-headset and Bluetooth
 * events, and tells one registered listener about route changes. A single shared instance holds
 * the application context, the AudioManager and the listener. Until init has set audioManager,
 * setSystemVolumeType and notifyAudioRouteChange do nothing. init switches the device into
 * communication mode, registers the inner receiver, then chooses Bluetooth, wired headset or
 * speaker in that order through SpeakerUtil; deinit unregisters the receiver. Route numbers are 0
 * for the speaker and 1 for anything else.
 */
package com.bridavio.meetlib.operator;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.bridavio.meetlib.callback.MeetListener;
import com.bridavio.meetlib.receiver.BluetoothReceiver;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.SpeakerUtil;

/**
 * android 音频路由策略
 * 非蓝牙状态下：优先走耳机，没有耳机走扬声器
 */
public class AudioInitializationUtil {

    /**
     * Static guard shared by init and deinit. init sets it before doing any work and deinit clears
     * it, so repeated calls to either one return early.
     */
    private static boolean bInitialized = false;
    /**
     * Eagerly created singleton; the private constructor leaves every field at its default until
     * init runs.
     */
    private static final AudioInitializationUtil instance = new AudioInitializationUtil();
    /**
     * Set by init and never cleared, so after deinit it still holds the system service and route
     * notifications keep working.
     */
    private AudioManager audioManager;
    /**
     * Application context rather than the caller's, so the long-lived singleton does not keep an
     * Activity alive; it is used for receiver registration and SpeakerUtil calls, and is null
     * again after deinit.
     */
    private Context mContext;
    /**
     * Only one listener is held; it receives (newRoute, oldRoute) from notifyAudioRouteChange.
     */
    private MeetListener mAudioRouteListener;

    private AudioInitializationUtil() {

    }

    public static AudioInitializationUtil getInstance() {
        return instance;
    }


    /**
     * 注册音频路由变化监听器
     *
     * @param mAudioRouteListener 音频路由变化监听器
     */
    public void addAudioRouteListener(MeetListener mAudioRouteListener) {
        // Replaces any earlier listener rather than adding to a list; passing null has the same
        // effect as removeAudioRouteListener.
        this.mAudioRouteListener = mAudioRouteListener;
    }


    /**
     * 移除注册监听器
     */
    public void removeAudioRouteListener() {
        mAudioRouteListener = null;
    }


    /**
     * 释放 注册取消
     */
    public void deinit() {
        // Without this check, unregisterReceiver would be called for a receiver that was never
        // registered, which Android rejects with an IllegalArgumentException.
        if (bInitialized == false) {
            return;
        }
        bInitialized = false;
        mContext.unregisterReceiver(headsetReceiver);
        mContext = null;
    }


    /**
     * 蓝牙->耳机->扬声器
     */
    public void init(Context context) {
        // Any exception from registration or routing is caught and printed; bInitialized is
        // already true by then, so later init calls still return early.
        try {
            if (bInitialized == true) {
                return;
            }

            bInitialized = true;
            mContext = context.getApplicationContext();
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // The value 1 is not AudioManager.STREAM_RING (2), so this selects
            // MODE_IN_COMMUNICATION; it runs after audioManager is assigned, so the null guard in
            // setSystemVolumeType passes.
            setSystemVolumeType(1);
            IntentFilter intent = new IntentFilter();

            //  添加系统广播监听
            intent.addAction(Intent.ACTION_HEADSET_PLUG);                                                   //有线耳机插拔广播
            intent.addAction(BluetoothDevice.ACTION_FOUND);                                                 //搜到设备
            intent.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);                                //蓝牙连接状态
            intent.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);                                   //音频状态
            intent.addAction(BluetoothDevice.ACTION_FOUND);                                                 //搜索到设备
            intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);                                    //设备绑定状态
            intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);                                        //蓝牙设备状态
            // This registration is paired with the unregisterReceiver call in deinit.
            mContext.registerReceiver(headsetReceiver, intent);

            // The order sets the priority: if Bluetooth and a wired headset are both present, only
            // the Bluetooth branch runs.
            if (SpeakerUtil.isBluetoothHeadsetConnected()) {
                LogUtils.debugInfo("BluetoothHeadsetConnected");
                SpeakerUtil.closeSpeakerByBluetooth(mContext);
            } else if (audioManager.isWiredHeadsetOn()) {
                LogUtils.debugInfo("WiredHeadsetConnected");
                SpeakerUtil.closeSpeaker(mContext);
            } else {
                LogUtils.debugInfo("No headset,open speaker");
                SpeakerUtil.openSpeaker(mContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param audioRoute 音频输出路径 0:扬声器，其他:关闭扬声器
     */
    public void setAudioRoute(int audioRoute) {
        // 0 opens the speaker and any other value closes it. For example, setAudioRoute(2) with
        // the speaker on tells the listener (2, 0) and then closes the speaker.
        try {
            // Told before switching, so the "old" route is read from the speaker state before the change.
            notifyAudioRouteChange(audioRoute);
            if (audioRoute == 0) {
                SpeakerUtil.openSpeaker(mContext);
            } else {
                SpeakerUtil.closeSpeaker(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only STREAM_RING selects normal mode; every other value, including STREAM_VOICE_CALL (0),
     * selects communication mode.
     */
    public void setSystemVolumeType(int volumeType) {
        if (audioManager == null) {
            return;
        }
        LogUtils.debugInfo("setSystemVolumeType: " + volumeType);
        if (volumeType == AudioManager.STREAM_RING) {
            // 正常模式
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            // 通话模式
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * 拔耳机的音频路由改变、音频路由监听器
     */
    private BroadcastReceiver headsetReceiver = new HeadsetReceiver();

    /**
     * The headset and Bluetooth route receiver; the call screen registers one of its own too.
     */
    public class HeadsetReceiver extends BluetoothReceiver {

        /**
         * Only a headset plug-in and A2DP connect or disconnect events change the route;
         * playing-state, bonding and adapter-state broadcasts are only logged, and ACTION_FOUND is
         * ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                switch (action) {
                    /**
                     * 有线耳机监听接口
                     * */
                    case Intent.ACTION_HEADSET_PLUG:
                        // The "state" extra is 1 when a headset is plugged in and 0 when it is
                        // unplugged. If the extra is missing nothing happens, and an unplug only
                        // writes a log, leaving the route as it is.
                        if (intent.hasExtra("state")) {
                            int state = intent.getIntExtra("state", 0);
                            if (1 == state) {
                                LogUtils.debugInfo("耳机已经插入");
                                // 耳机已经插入 音频路由切换到耳机
                                notifyAudioRouteChange(1);
                                SpeakerUtil.setHeadsetModel(context);
                            } else if (0 == state) {
                                LogUtils.debugInfo("耳机没有插入");
                            }
                        }
                        break;


                    /**
                     * 蓝牙耳机状态：连接、断开、正在连接、断开中
                     * */
                    case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                        // A missing EXTRA_STATE yields -1, which falls to the default branch and
                        // changes nothing.
                        int connectionState = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                        switch (connectionState) {
                            case BluetoothA2dp.STATE_CONNECTED:
                                LogUtils.debugInfo("device: " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName() + " connected");
                                // On connect the speaker is closed through the Bluetooth path, and
                                // no listener notification is sent.
                                SpeakerUtil.closeSpeakerByBluetooth(context);
                                break;
                            case BluetoothA2dp.STATE_CONNECTING:
                                LogUtils.debugInfo("device: " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName() + " connecting");
                                break;
                            case BluetoothA2dp.STATE_DISCONNECTED:
                                LogUtils.debugInfo("device: " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName() + " disconnected");
                                // Notifies before reopening the speaker, so the old route reported
                                // is read before the switch and the new route is the speaker (0).
                                notifyAudioRouteChange(0);
                                SpeakerUtil.openSpeakerByBluetooth(context);
                                break;
                            case BluetoothA2dp.STATE_DISCONNECTING:
                                LogUtils.debugInfo("device: " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName() + " disconnecting");
                                break;
                            default:
                                break;
                        }
                        break;


                    /**
                     *
                     * 蓝牙播放状态
                     * */
                    case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED:
                        // Playing-state changes are logged only and never touch the route.
                        int playingState = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                        switch (playingState) {
                            case BluetoothA2dp.STATE_NOT_PLAYING:
                                LogUtils.debugInfo("state: not playing");
                                break;
                            case BluetoothA2dp.STATE_PLAYING:
                                LogUtils.debugInfo("state: playing.");
                                break;
                            default:
                                LogUtils.debugInfo("state: unkown");
                                break;
                        }
                        break;


                    /**
                     * 蓝牙配对广播
                     * */
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        // If the extra is missing, the default BOND_NONE applies, so such a
                        // broadcast is logged as "not bonded".
                        int status = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        switch (status) {
                            case BluetoothDevice.BOND_BONDED:
                                LogUtils.debugInfo("Device:" + device.getName() + " bonded.");
                                break;
                            case BluetoothDevice.BOND_BONDING:
                                LogUtils.debugInfo("Device:" + device.getName() + " bonding.");
                                break;
                            case BluetoothDevice.BOND_NONE:
                                LogUtils.debugInfo("Device:" + device.getName() + " not bonded.");
                                break;
                            default:
                                break;
                        }
                        break;


                    /**
                     * 蓝牙状态变化广播
                     */
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // Adapter power states are logged only; route changes come from A2DP
                        // connection events instead.
                        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {

                            case BluetoothAdapter.STATE_OFF:
                                LogUtils.debugInfo("BluetoothAdapter is off.");
                                break;

                            case BluetoothAdapter.STATE_ON:
                                LogUtils.debugInfo("BluetoothAdapter is on.");
                                break;

                            case BluetoothAdapter.STATE_TURNING_OFF:
                                LogUtils.debugInfo("BluetoothAdapter is turning off.");
                                break;

                            case BluetoothAdapter.STATE_TURNING_ON:
                                LogUtils.debugInfo("BluetoothAdapter is turning on.");
                                break;
                            default:
                                break;
                        }
                        break;


                    /**
                     * 搜到蓝牙设备
                     * */
                    case BluetoothDevice.ACTION_FOUND:

                        // Registered in init but has no handling.
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * 检测有线耳机连接
     */
    private boolean isWireHeadSetConnect() {
        // Returns false until init has set audioManager.
        if (audioManager == null) {
            return false;
        }
        return audioManager.isWiredHeadsetOn();
    }


    /**
     * 通知监听器音频路由变化，旧路由由扬声器状态得出
     *
     * @param newAudioRoute 新的音频路由
     */
    private void notifyAudioRouteChange(int newAudioRoute) {
        if (audioManager == null) {
            return;
        }
        // The old route is read from the speaker state alone, so a wired headset and Bluetooth
        // both count as 1. For example, a Bluetooth disconnect with the speaker off reports (0,
        // 1).
        int oldAudioRoute = (audioManager.isSpeakerphoneOn()) ? 0 : 1;
        LogUtils.debugInfo("notify route change. from " + oldAudioRoute + " to " + newAudioRoute);
        // With no listener registered, the change is only logged.
        if (mAudioRouteListener != null) {
            mAudioRouteListener.onAudioRouteChange(newAudioRoute, oldAudioRoute);
        }
    }
}
