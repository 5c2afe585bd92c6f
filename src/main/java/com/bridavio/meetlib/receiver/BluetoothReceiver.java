/*
 * Reacts to system Bluetooth broadcasts by dispatching on the intent action in onReceive. A2DP
 * connection changes are the only ones with an effect beyond logging. A finished disconnect calls
 * SpeakerUtil.openSpeakerByBluetooth, and a finished connect calls
 * SpeakerUtil.closeSpeakerByBluetooth, each with the context the broadcast arrived with.
 * Playing-state, bond-state and adapter power broadcasts are only logged, and any other action
 * passes through the switch with no effect.
 */
package com.bridavio.meetlib.receiver;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.SpeakerUtil;

/**
 * Holds no fields, so each broadcast is handled only from the intent passed in, with nothing
 * carried over between calls.
 */
public class BluetoothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.debugInfo("=========蓝牙接收处理广播========" + intent.getAction());
        switch (intent.getAction()) {
            case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED: {
                // A missing state extra yields -1, which matches none of the four cases, so
                // neither logging nor speaker switching happens.
                int connectState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                switch (connectState) {
                    case BluetoothProfile.STATE_DISCONNECTED: {
                        LogUtils.debugInfo("device: " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))
                                .getName() + " disconnected");
                        // Disconnected is the only state that calls openSpeakerByBluetooth; the
                        // connecting and disconnecting cases only log, so the speaker changes only
                        // once a transition has finished.
                        SpeakerUtil.openSpeakerByBluetooth(context);
                        break;
                    }
                    case BluetoothProfile.STATE_CONNECTED: {
                        LogUtils.debugInfo("device: " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))
                                .getName() + " connected");
                        // The counterpart to the disconnected case: closeSpeakerByBluetooth runs
                        // here and nowhere else in this receiver.
                        SpeakerUtil.closeSpeakerByBluetooth(context);
                        break;
                    }
                    case BluetoothProfile.STATE_CONNECTING: {
                        LogUtils.debugInfo("device: " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))
                                .getName() + " connecting");
                        break;
                    }
                    case BluetoothProfile.STATE_DISCONNECTING: {
                        LogUtils.debugInfo("device: " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))
                                .getName() + " disconnecting");
                        break;
                    }
                }

                break;
            }
            // This case and the two after it have no braces, so playstate, bondState, device and
            // bluetoothState all share the outer switch's scope and must keep distinct names.
            case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED:
                // A missing extra gives -1, which lands in the default branch and is logged as
                // unknown.
                int playstate = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                switch (playstate) {
                    case BluetoothA2dp.STATE_PLAYING: {
                        LogUtils.debugInfo("state: playing.");
                        break;
                    }
                    case BluetoothA2dp.STATE_NOT_PLAYING: {
                        LogUtils.debugInfo("state: not playing");
                        break;
                    }
                    default: {
                        LogUtils.debugInfo("state: unkown");
                    }
                }
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                // Defaulting to BOND_NONE means a broadcast without the bond extra is logged as
                // not bonded rather than ignored.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                // Read once before the inner switch and shared by all three bond log lines.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                switch (bondState) {
                    case BluetoothDevice.BOND_NONE: {
                        LogUtils.debugInfo("Device:" + device.getName() + " not bonded.");
                        break;
                    }
                    case BluetoothDevice.BOND_BONDING: {
                        LogUtils.debugInfo("Device:" + device.getName() + " bonding.");
                        break;
                    }
                    case BluetoothDevice.BOND_BONDED: {
                        LogUtils.debugInfo("Device:" + device.getName() + " bonded.");
                        break;
                    }
                }
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // As with the connection extra, a missing value of -1 matches none of the four
                // adapter states and logs nothing.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_TURNING_ON: {
                        LogUtils.debugInfo("BluetoothAdapter is turning on.");
                        break;
                    }
                    case BluetoothAdapter.STATE_ON: {
                        LogUtils.debugInfo("BluetoothAdapter is on.");
                        break;
                    }
                    case BluetoothAdapter.STATE_TURNING_OFF: {
                        LogUtils.debugInfo("BluetoothAdapter is turning off.");
                        break;
                    }
                    case BluetoothAdapter.STATE_OFF: {
                        LogUtils.debugInfo("BluetoothAdapter is off.");
                        break;
                    }
                }
                break;
        }
    }
}
