/*
 * Runs the screen for a voice call placed through KTAudioEngine. Call state lives in the
 * CallVoiceManager singleton, so the screen can close into a float window and reopen without
 * restarting the call. onCreate registers headset and Bluetooth receivers, the proximity sensor
 * with its wake lock and an EventBus subscription. It then starts a call only when the shared
 * state is "DISCONNECTED" and otherwise restores the connected view. Call progress arrives as
 * CallEvent posts on the main thread, which refreshCallState routes to handlers that update the
 * status text or reset the manager and finish. onDestroy undoes each registration made in
 * onCreate.
 */
package com.sf.iapp.ktyaudio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.helpdesk.easeui.runtimepermission.PermissionsManager;
import com.hyphenate.helpdesk.easeui.runtimepermission.PermissionsResultAction;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.operator.AudioInitializationUtil;
import com.bridavio.meetlib.operator.AudioInitializationUtil.HeadsetReceiver;
import com.bridavio.meetlib.receiver.BluetoothReceiver;
import com.bridavio.meetlib.sdk.KTAudioEngine;
import com.sf.iapp.AnalyticsManager;
import com.sf.iapp.R;
import com.sf.iapp.device.AudioRouter;
import com.sf.iapp.device.CallNotificationHelper;
import com.sf.iapp.device.ChannelConfig;
import com.sf.iapp.device.DensityAdapter;
import com.sf.iapp.device.EventBroadcaster;
import com.sf.iapp.device.ScreenInfo;
import com.sf.iapp.helpdesk.floatwindow.CallResultListener;
import com.sf.iapp.helpdesk.floatwindow.FloatPermissionHelper;
import com.sf.iapp.helpdesk.floatwindow.FloatWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallVoiceActivity extends Activity {

    /**
     * Call parameters, filled from the CallVoiceBean in onCreate and passed to KTAudioEngine.call
     * or KTAudioEngine.changeIp; when no bean arrives they keep these initial values.
     */
    private String token = "";
    private String caller = "";
    private String sipServer = "";
    private String region = "";
    private String changeIp = "https://voice.example";

    /**
     * Registration flags let unregisterCallReceivers skip receivers that were never registered,
     * because Android throws IllegalArgumentException when unregistering a receiver it does not
     * know.
     */
    private boolean headsetReceiverRegistered = false;
    private boolean bluetoothReceiverRegistered = false;
    /**
     * Set only when float-window permission is granted from the dialog; onResume reads it once to
     * avoid dismissing the float window, then clears it.
     */
    private boolean floatingWindowOpened = false;
    /**
     * True while updateDialNumber shows typed digits; refreshCallTime checks it so the timer does
     * not reappear over the digits.
     */
    private boolean dialPadShown = false;

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null before that call, so the UI
     * setters below must not run earlier.
     */
    @BindView(2131296443)
    EditText dialNumEditTextView;
    @BindView(2131296547)
    ImageView ivMic;
    @BindView(2131296551)
    ImageView ivSpeaker;
    @BindView(2131296556)
    ImageView ivZoom;
    @BindView(2131296590)
    LinearLayout llDialNum;
    @BindView(2131296597)
    LinearLayout llMic;
    @BindView(2131296600)
    LinearLayout llSpeaker;
    @BindView(2131296856)
    TextView tvCallStatus;
    @BindView(2131296871)
    TextView tvKeyboard;
    @BindView(2131296879)
    TextView tvMic;
    @BindView(2131296894)
    TextView tvSpeaker;
    @BindView(2131296898)
    TextView tvTime;

    /**
     * Created in initSensorAndWakeLock and set to null in releaseSensorAndWakeLock, so they are
     * usable only between onCreate and onDestroy.
     */
    PowerManager.WakeLock wakeLock;
    PowerManager powerManager;
    SensorManager sensorManager;
    Sensor proximitySensor;

    /**
     * The same instances passed to registerReceiver are kept so that unregisterReceiver can be
     * given them later.
     */
    HeadsetReceiver headsetReceiver;
    BluetoothReceiver bluetoothReceiver;

    /**
     * Any reading below the sensor's maximum range counts as near, and a reading at the maximum
     * counts as far. For example, with a range of 5.0, a value of 0.0 acquires the lock and 5.0
     * releases it.
     */
    private SensorEventListener proximityListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float distance = sensorEvent.values[0];
            // Turn the screen off while the phone is held against the ear
            if (distance < proximitySensor.getMaximumRange()) {
                // The isHeld checks keep acquire and release paired: a default wake lock is
                // reference counted, so two acquires would need two releases, and releasing an
                // unheld lock throws.
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            } else if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Resets the shared state so that the next open of this screen starts a fresh call, then
     * closes the screen.
     */
    private void onCallEnded() {
        Toast.makeText(this, getString(R.string.task_failed), Toast.LENGTH_LONG).show();
        CallVoiceManager.getInstance().reset();
        finish();
    }

    /**
     * Code 1 shows the offline message and code 2 the failure message; any other code shows no
     * toast but still resets the state and finishes.
     */
    private void onCallFailed(CallFailedModel callFailedModel) {
        Log.i("CallVoice", "CallActivity callFailed code = " + callFailedModel.getCode() + " msg = " + callFailedModel.getMessage());
        int code = callFailedModel.getCode();
        if (code == 1) {
            Toast.makeText(this, getString(R.string.network_offline), Toast.LENGTH_LONG).show();
        } else if (code == 2) {
            Toast.makeText(this, getString(R.string.task_failed), Toast.LENGTH_LONG).show();
        }
        CallVoiceManager.getInstance().reset();
        finish();
    }

    /**
     * Ends the local screen when the other member leaves, clearing the shared state in the same
     * way as an ended call.
     */
    private void onMemberLeft() {
        Toast.makeText(this, getString(R.string.kt_member_left), Toast.LENGTH_LONG).show();
        CallVoiceManager.getInstance().reset();
        finish();
    }

    /**
     * The state returns to "ACCEPTED" only when the manager reports a connection, so a reopened
     * screen restores the connected view; otherwise only the text changes and the stored state is
     * left as it is.
     */
    private void onCallReconnected() {
        if (CallVoiceManager.getInstance().isConnected()) {
            tvCallStatus.setText(getString(R.string.kt_call_ongoing));
            CallVoiceManager.getInstance().setCallState("ACCEPTED");
        } else {
            tvCallStatus.setText(getString(R.string.kt_call_reconnected));
        }
    }

    private void onCallReconnecting() {
        tvCallStatus.setText(getString(R.string.kt_call_reconnecting));
    }

    /**
     * The answered flag is set before setDialPadVisible because updateDialNumber shows digits only
     * when that flag is true.
     */
    private void onMemberJoined() {
        tvCallStatus.setText(getString(R.string.kt_call_ongoing));
        setControlsVisible(true);
        CallVoiceManager.getInstance().setAnswered(true);
        setDialPadVisible(true);
    }

    /**
     * The listener is unregistered before the wake lock is nulled, since onSensorChanged
     * dereferences wakeLock and would fail on a later reading.
     */
    private void releaseSensorAndWakeLock() {
        sensorManager.unregisterListener(proximityListener);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
        powerManager = null;
    }

    /**
     * HeadsetReceiver is an inner class of the AudioInitializationUtil singleton, hence the
     * outer-instance new syntax. Each flag is set right after its registerReceiver call succeeds.
     */
    private void registerCallReceivers() {
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        headsetReceiver = AudioInitializationUtil.getInstance().new HeadsetReceiver();
        registerReceiver(headsetReceiver, headsetFilter);
        headsetReceiverRegistered = true;

        // The Bluetooth receiver hears device discovery, bonding, adapter state and A2DP
        // connection and playing changes.
        IntentFilter bluetoothFilter = new IntentFilter("android.bluetooth.device.action.FOUND");
        bluetoothFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        bluetoothFilter.addAction("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED");
        bluetoothFilter.addAction("android.bluetooth.device.action.FOUND");
        bluetoothFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        bluetoothFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        bluetoothReceiver = new BluetoothReceiver();
        registerReceiver(bluetoothReceiver, bluetoothFilter);
        bluetoothReceiverRegistered = true;
    }

    /**
     * The sensor reports at the fastest rate so the screen blanks promptly when the phone reaches
     * the ear. The wake lock starts unheld; the proximity listener acquires and releases it.
     */
    private void initSensorAndWakeLock() {
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
        // While it is held, the system blanks the screen whenever the proximity sensor reports
        // "near".
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "iccsp:lock");
    }

    /**
     * Network analysis is on exactly when ChannelConfig.isEnabled() returns false, and off when it
     * returns true.
     */
    private void configureNetAnalysis() {
        if (ChannelConfig.isEnabled()) {
            KTAudioEngine.enableNetAnalysis(false);
        } else {
            KTAudioEngine.enableNetAnalysis(true);
        }
    }

    /**
     * Maps engine event names to handlers; names not listed are ignored. A Java switch on a null
     * String throws NullPointerException, so the event name must be non-null.
     */
    private void refreshCallState(CallEvent callEvent) {
        String eventName = callEvent.getEventName();
        Log.i("CallVoice", "CallActivity refreshCallState event = " + eventName);
        switch (eventName) {
            case "onReconnecting":
                onCallReconnecting();
            break;
            case "onReconnectSuccess":
                onCallReconnected();
            break;
            case "onMemberJoin":
                onMemberJoined();
            break;
            case "onMemberLeave":
                onMemberLeft();
            break;
            case "callEnded":
                onCallEnded();
            break;
            case "callFailed":
                onCallFailed(callEvent.getFailedModel());
            break;
        }
    }

    /**
     * Formats elapsed seconds as hh:mm:ss. For example, 3725 seconds gives totalMinutes 62, hours
     * 1, minutes 2 and seconds 5, which prints "01:02:05"; hours above 99 print all their digits.
     */
    private void refreshCallTime() {
        int elapsedSeconds = CallVoiceManager.getInstance().getElapsedSeconds();

        // 转换为时分秒格式
        int totalMinutes = elapsedSeconds / 60;
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        int seconds = (elapsedSeconds % 60) % 60;

        StringBuilder time = new StringBuilder();

        if (hours > 9) {
            time.append(hours);
        } else {
            time.append("0").append(hours);
        }

        if (minutes > 9) {
            time.append(":").append(minutes);
        } else {
            time.append(":0").append(minutes);
        }

        if (seconds > 9) {
            time.append(":").append(seconds);
        } else {
            time.append(":0").append(seconds);
        }

        // The timer is made visible only if it is hidden and no dialed digits occupy its place.
        if ((!this.tvTime.isShown()) && (!dialPadShown)) {
            this.tvTime.setVisibility(View.VISIBLE);
        }

        tvTime.setText(time.toString());
    }

    /**
     * Results come back through onRequestPermissionsResult, which forwards them to
     * PermissionsManager. Both outcomes only log, and onCreate goes on to place the call without
     * waiting.
     */
    private void requestRecordAudioPermission() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{"android.permission.RECORD_AUDIO"}, new PermissionsResultAction() {
            public void onDenied(String param) {
                Log.i("IMLog", "请求语音权限出错 " + param);
            }

            public void onGranted() {
                Log.i("CallVoice", "请求语音权限成功");
            }
        });
    }

    /**
     * Asks before requesting float-window permission. On success, the screen finishes and the call
     * keeps running in the float window, and floatingWindowOpened tells onResume not to dismiss
     * that window.
     */
    private void showFloatingWindowPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CallVoiceActivity.this, R.style.dialog_custom);
        builder.setTitle(getString(R.string.chat_room_float_window));
        builder.setMessage(getString(R.string.chat_room_float_window_permission_tip));
        builder.setPositiveButton(getString(R.string.chat_room_float_window_allow), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FloatPermissionHelper.requestPermission(CallVoiceActivity.this, new CallResultListener() {
                    public void onFailure() {
                        Log.i("CallVoice", "失败获取浮窗权限 onFail");
                    }

                    public void onSuccess() {
                        floatingWindowOpened = true;
                        CallVoiceManager.getInstance().releaseHelpDesk();
                        finish();
                    }
                });
            }
        });

        builder.setNegativeButton(getString(R.string.chat_room_float_window_reject), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Buttons -1 and -2 are AlertDialog's positive and negative buttons; they exist only after
        // show(), so the colors are set afterward.
        alertDialog.getButton(-1).setTextColor(Color.BLUE);
        alertDialog.getButton(-2).setTextColor(Color.BLACK);
    }

    /**
     * The bean travels as a Serializable extra under "voice_bean_data", the key onCreate reads
     * back with getSerializableExtra.
     */
    public static void start(Context context, CallVoiceBean callVoiceBean) {
        Intent intent = new Intent(context, CallVoiceActivity.class);
        intent.putExtra("voice_bean_data", callVoiceBean);
        context.startActivity(intent);
    }

    /**
     * Each flag is cleared before unregistering, so a second call does nothing for a receiver
     * already removed.
     */
    private void unregisterCallReceivers() {
        if (headsetReceiverRegistered) {
            HeadsetReceiver headsetReceiver = this.headsetReceiver;
            if (headsetReceiver != null) {
                headsetReceiverRegistered = false;
                unregisterReceiver(headsetReceiver);
            }
        }

        if (bluetoothReceiverRegistered) {
            BluetoothReceiver bluetoothReceiver = this.bluetoothReceiver;
            if (bluetoothReceiver != null) {
                bluetoothReceiverRegistered = false;
                unregisterReceiver(bluetoothReceiver);
            }
        }
    }

    /**
     * Shows the mic and speaker controls and writes the current elapsed time at once, before the
     * next timer event arrives.
     */
    public void showCallConnected() {
        setControlsVisible(true);
        refreshCallTime();
    }

    /**
     * Toggles the microphone according to the manager's ready flag. The flag and the icon change
     * only in the success callbacks, so a failed open or close leaves both as they were.
     */
    @OnClick(2131296597)
    public void clickAudio() {
        if (!CallVoiceManager.getInstance().isReady()) {
            KTAudioEngine.openAudio(new MeetCallBack<Void>() {
                @Override
                public void onFailed(int code, String msg) {
                    Log.i("CallVoice", "打开麦克风失败 code = " + code + " msg = " + msg);
                }

                @Override
                public void onSuccess(Void unused) {
                    Log.i("CallVoice", "打开麦克风成成功 value " + unused);
                    CallVoiceManager.getInstance().setReady(true);
                    setMicEnabled(true);
                }
            });
        } else {
            KTAudioEngine.closeAudio(new MeetCallBack<Void>() {
                @Override
                public void onFailed(int code, String msg) {
                    Log.i("CallVoice", "关闭麦克风失败 code = " + code + " msg = " + msg);
                }

                @Override
                public void onSuccess(Void unused) {
                    Log.i("CallVoice", "关闭麦克风成成功 value " + unused);
                    CallVoiceManager.getInstance().setReady(false);
                    setMicEnabled(false);
                }
            });
        }
    }

    /**
     * Each key's FrameLayout tag holds its character. The character is appended to the stored
     * meeting id for display and storage, and only that character is sent. For example, stored
     * "12" and tag "3" show "123" and send "3". A missing tag or a view that is not a FrameLayout
     * is caught and logged.
     */
    @OnClick({2131296384, 2131296385, 2131296386, 2131296387, 2131296388, 2131296389, 2131296390, 2131296391, 2131296392, 2131296393, 2131296395, 2131296396})
    public void clickView(View view) {
        try {
            String digit = ((FrameLayout) view).getTag().toString();
            String currentNumber = CallVoiceManager.getInstance().getMeetingId();
            String dialNumber = currentNumber + digit;
            updateDialNumber(dialNumber);
            CallVoiceManager.getInstance().setMeetingId(dialNumber);

            KTAudioEngine.callByDial(digit, new MeetCallBack<Void>() {
                @Override
                public void onFailed(int code, String msg) {
                    // The failure callback may run off the main thread, so the toast is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(CallVoiceActivity.this, getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                    Log.i("CallVoice", "按键失败code = " + code + " msg = " + msg);
                }

                @Override
                public void onSuccess(Void unused) {
                    Log.i("CallVoice", "拨号成功 ");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CallVoice", "按键错误 = " + e.toString());
        }
    }

    /**
     * Leaves the call running and closes this screen when float-window permission is already held;
     * otherwise the permission dialog decides.
     */
    @OnClick(2131296556)
    public void clickZoom() {
        EventBroadcaster.sendFloatButtonVisibility(true);
        if (FloatPermissionHelper.hasPermission(CallVoiceActivity.this)) {
            CallVoiceManager.getInstance().releaseHelpDesk();
            finish();
        } else {
            showFloatingWindowPermissionDialog();
        }
    }

    /**
     * Shared state is reset before the engine answers. The screen finishes on both success and
     * failure, but the call result is reported only on success.
     */
    @OnClick(2131296592)
    public void hangup() {
        CallVoiceManager.getInstance().reset();
        KTAudioEngine.handup(new MeetCallBack<Void>() {
            @Override
            public void onFailed(int code, String msg) {
                Log.i("CallVoice", "CallActivity22 onFailed挂断失败 code = " + code + " msg = " + msg);
                finish();
            }

            @Override
            public void onSuccess(Void unused) {
                Log.i("CallVoice", "挂断成果令");
                AnalyticsManager.getInstance().reportCallResult(0, 0, null);
                finish();
            }
        });
    }

    /**
     * Posted to the UI thread so engine callbacks can call it. The digit display follows the
     * stored meeting id and the answered flag, not the visible argument.
     */
    public void setDialPadVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llDialNum.setVisibility(visible ? View.VISIBLE : View.GONE);
                tvKeyboard.setText(getString(visible ? R.string.kt_call_dial_pad_hide : R.string.kt_call_dial_pad_show));

                String meetingId = CallVoiceManager.getInstance().getMeetingId();
                updateDialNumber(meetingId);
            }
        });
    }

    /**
     * Icon and label are chosen from the flag on the UI thread, so callbacks from any thread can
     * update the mic row.
     */
    public void setMicEnabled(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivMic.setImageResource(enabled ? R.drawable.mic_off_focus_icon : R.drawable.mic_on_normal_icon);
                tvMic.setText(getString(enabled ? R.string.kt_mic_off : R.string.kt_mic_on));
            }
        });
    }

    public void setSpeakerEnabled(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivSpeaker.setImageResource(enabled ? R.drawable.speaker_on_focus_icon : R.drawable.speaker_off_normal_icon);
                tvSpeaker.setText(getString(enabled ? R.string.kt_speaker_on : R.string.kt_speaker_off));
            }
        });
    }

    /**
     * Forwards the result so that a float-window permission request started from the dialog can
     * complete and reach its CallResultListener.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        FloatPermissionHelper.handleActivityResult(CallVoiceActivity.this, requestCode, resultCode, intent);
    }

    /**
     * The answered flag doubles as the dial-pad open state. Toggling it from true to false hides
     * the pad and the digits and brings the status text back.
     */
    @OnClick(2131296871)
    public void onClickKeyboard() {
        boolean answered = !CallVoiceManager.getInstance().isAnswered();
        CallVoiceManager.getInstance().setAnswered(answered);
        setDialPadVisible(answered);
    }

    /**
     * Density is adapted before setContentView, and ButterKnife.bind runs before any UI setter so
     * the bound views are non-null.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DensityAdapter.adaptDensity(this, false);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_call_voice);

        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(true).statusBarColor(R.color.transparent).statusBarDarkFont(false).init();

        ButterKnife.bind(this);

        registerCallReceivers();
        initSensorAndWakeLock();
        EventBus.getDefault().register(CallVoiceActivity.this);
        ScreenInfo.logScreenInfo(CallVoiceActivity.this);
        configureNetAnalysis();

        requestRecordAudioPermission();

        CallVoiceBean callVoiceBean = (CallVoiceBean) getIntent().getSerializableExtra("voice_bean_data");
        Log.i("CallVoice", "callVoiceActivity callVoiceBean = " + callVoiceBean);
        if (callVoiceBean != null) {
            this.sipServer = callVoiceBean.getSipServer();
            this.token = callVoiceBean.getToken();
            this.region = callVoiceBean.getRegion();
            this.changeIp = callVoiceBean.getChangeIp();
            // The endpoint from the call data must be set before call below. A reopen without call
            // data (float window, notification) keeps the address the call was started with.
            KTAudioEngine.changeIp(changeIp);
        }

        // The initial UI is taken from the shared state, so a reopened screen shows the mic,
        // speaker and dial-pad state of the running call; the controls stay hidden until the call
        // connects.
        CallNotificationHelper.getInstance().initChannel();
        CallVoiceManager.getInstance().initSpeaker();

        setMicEnabled(CallVoiceManager.getInstance().isReady());
        setSpeakerEnabled(CallVoiceManager.getInstance().isSpeakerOn());
        setControlsVisible(false);
        setDialPadVisible(CallVoiceManager.getInstance().isAnswered());

        // "DISCONNECTED" starts a new call; "ACCEPTED" and "RECONNECTING" restore the connected
        // view; "CONNECTING" or any other value leaves the layout's default text. getCallState
        // must not return null here.
        String callState = CallVoiceManager.getInstance().getCallState();
        if (callState.equals("DISCONNECTED")) {
            AnalyticsManager.getInstance().logEvent("voice_start_call", null);
            // The state moves to "CONNECTING" before the call, so the onResume that follows
            // onCreate does not treat the screen as ended and finish it.
            CallVoiceManager.getInstance().setCallState("CONNECTING");

            KtCallListener ktCallListener = new KtCallListener();
            KTAudioEngine.call(this, token, region, caller, sipServer, 1000*60, ktCallListener, new MeetCallBack<Void>() {
                @Override
                public void onFailed(int code, String msg) {
                    // A failed start clears the shared state and closes the screen on the UI
                    // thread, because the callback thread is not known.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            CallVoiceManager.getInstance().reset();
                            Toast.makeText(CallVoiceActivity.this, getString(R.string.task_failed), Toast.LENGTH_LONG).show();
                            finish();
                            Log.i("CallVoice", "MeetCallBack onFailed code = " + code + " msg = " + msg);
                        }
                    });
                }

                @Override
                public void onSuccess(Void unused) {
                    Log.i("CallVoice", "MeetCallBack onSuccess value = " + unused);
                }
            });
        } else if (callState.equals("ACCEPTED")) {
            tvCallStatus.setText(getString(R.string.kt_call_ongoing));
            showCallConnected();
        } else if (callState.equals("RECONNECTING")) {
            tvCallStatus.setText(getString(R.string.kt_call_reconnecting));
            showCallConnected();
        }
    }

    /**
     * Undoes each registration made in onCreate; the sensor and wake lock are released last.
     */
    protected void onDestroy() {
        super.onDestroy();
        unregisterCallReceivers();
        EventBus.getDefault().unregister(CallVoiceActivity.this);
        DensityAdapter.restoreDensity(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseSensorAndWakeLock();
    }

    /**
     * The two checks are independent, so a single event can both change the call state and refresh
     * the timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallEvent callEvent) {
        if (callEvent.isActive()) {
            refreshCallState(callEvent);
        }
        if (callEvent.isTimerRunning()) {
            refreshCallTime();
        }
    }

    /**
     * A CallStateEvent named "callStateOffhook" clears the shared state and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneStateEvent(CallStateEvent callStateEvent) {
        if (callStateEvent.getEventName().equals("callStateOffhook")) {
            CallVoiceManager.getInstance().reset();
            finish();
        }
    }

    /**
     * The screen is left only through hangup, zoom, or the handlers that finish when the call ends
     * or fails.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while the call screen is shown
    }

    /**
     * Forwarding lets PermissionsManager invoke the action registered in
     * requestRecordAudioPermission.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * If the call ended while the screen was away, it closes. onActivityResult runs before
     * onResume, so a permission grant that just set floatingWindowOpened keeps the float window
     * shown while this screen finishes. The flag is then cleared so that later resumes dismiss the
     * window.
     */
    protected void onResume() {
        super.onResume();
        if (CallVoiceManager.getInstance().getCallState().equals("DISCONNECTED")) {
            CallVoiceManager.getInstance().reset();
            finish();
        } else if (!floatingWindowOpened) {
            FloatWindow.getInstance().dismiss();
        }
        floatingWindowOpened = false;
    }

    /**
     * The speaker flag is flipped first; turning it on selects speaker mode, and turning it off
     * routes audio through AudioRouter.routeToBluetooth.
     */
    @OnClick(2131296600)
    public void speaker() {
        boolean speakerOn = !CallVoiceManager.getInstance().isSpeakerOn();
        CallVoiceManager.getInstance().setSpeakerOn(speakerOn);

        if (speakerOn) {
            AudioRouter.setSpeakerMode(CallVoiceActivity.this);
        } else {
            AudioRouter.routeToBluetooth(CallVoiceActivity.this);
        }
        setSpeakerEnabled(speakerOn);
    }

    /**
     * Digits are shown only when the answered flag is set and the number is non-empty. Otherwise
     * the status text returns, and the timer shows only once at least one second has elapsed, so
     * an unconnected call shows no "00:00:00".
     */
    public void updateDialNumber(String number) {
        if (CallVoiceManager.getInstance().isAnswered() && number.length() > 0) {
            dialPadShown = true;
            this.dialNumEditTextView.setVisibility(View.VISIBLE);
            this.dialNumEditTextView.setText(number);
            this.dialNumEditTextView.setSelection(number.length());
            this.tvCallStatus.setVisibility(View.GONE);
            this.tvTime.setVisibility(View.GONE);
        } else {
            dialPadShown = false;
            this.dialNumEditTextView.setVisibility(View.GONE);
            this.tvCallStatus.setVisibility(View.VISIBLE);
            if (CallVoiceManager.getInstance().getElapsedSeconds() > 0) {
                this.tvTime.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The mic and speaker rows are always shown or hidden together.
     */
    public void setControlsVisible(boolean controlsVisible) {
        if (controlsVisible) {
            this.llMic.setVisibility(View.VISIBLE);
            this.llSpeaker.setVisibility(View.VISIBLE);
        } else {
            this.llMic.setVisibility(View.GONE);
            this.llSpeaker.setVisibility(View.GONE);
        }
    }
}
