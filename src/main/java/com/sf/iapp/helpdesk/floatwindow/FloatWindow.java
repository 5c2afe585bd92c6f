/*
 * Shows a draggable overlay window during a voice call that displays the elapsed call time and
 * opens the call screen when tapped. attach stores the context and window manager. showFloatWindow
 * then inflates the view, registers for EventBus call events and adds the view to the window
 * manager, and dismiss unregisters and removes it. Call events arrive on the main thread and
 * update the icon, the time text and the connected flag, which decides whether timer ticks
 * overwrite the text. Dragging moves the window through its layout params, and releasing animates
 * it to the nearer side edge and records that position for the next show.
 */
package com.sf.iapp.helpdesk.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.iapp.R;
import com.sf.iapp.device.ScreenInfo;
import com.sf.iapp.ktyaudio.CallEvent;
import com.sf.iapp.ktyaudio.CallVoiceActivity;
import com.sf.iapp.ktyaudio.CallVoiceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatWindow {
    /**
     * When false (reconnecting), timer ticks stop overwriting the time text, so the dialing
     * message stays visible; dismiss resets it to true.
     */
    private boolean connected = true;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    private TextView timeText;
    private Context context;
    private static FloatWindow instance = null;
    /**
     * Snap-to-edge animator; its own end listener sets it to null, so it is non-null only while a
     * snap is pending or running.
     */
    private ValueAnimator positionAnimator;
    private ImageView iconView;

    /**
     * Last position reached by a snap animation; showFloatWindow reuses it only when both
     * coordinates are non-zero, and otherwise uses the default top-right spot.
     */
    private int savedX = 0;
    private int savedY = 0;

    /**
     * Runs when the other party joins: swaps in the connected icon and turns the time text white.
     */
    private void callSucceeded() {
        Log.i("CallFloat", "FloatWindow callSucceeded");
        if (iconView != null) {
            iconView.setImageResource(R.drawable.icon_call_voice_float_icon_fac_success);
        }
        if (timeText != null) {
            timeText.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    private void callReconnectSuccess() {
        Log.i("CallFloat", "FloatWindow callReconnectSuccess");
        connected = true;
    }

    /**
     * Clears connected so updateCallTime leaves the dialing text alone until callReconnectSuccess
     * sets it back.
     */
    private void callReconnecting() {
        Log.i("CallFloat", "FloatWindow callReconnecting");
        connected = false;
        if (timeText != null) {
            timeText.setText(context.getString(R.string.dialing));
        }
    }

    /**
     * Cancelling also fires onAnimationEnd, whose listener clears positionAnimator.
     */
    private void cancelPositionAnimation() {
        if (positionAnimator != null && positionAnimator.isRunning()) {
            positionAnimator.cancel();
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards;
     * attach must be called on it before showFloatWindow, which needs the context and window
     * manager.
     */
    public static FloatWindow getInstance() {
        if (instance == null) {
            instance = new FloatWindow();
        }
        return instance;
    }

    private void setFloatViewListeners() {
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("CallFloat", "点击浮窗");
                Intent intent= new Intent();
                intent.setClass(context, CallVoiceActivity.class);
                // NEW_TASK is required to start an activity from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        floatView.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state: the finger's offset inside the view at ACTION_DOWN, the last raw
            // position, and whether the touch slop has been crossed.
            int startX;
            int startY;
            int movedX;
            int movedY;
            // -1 means not looked up yet; it stays -1 if the system dimension is not found.
            int statusBarHeight = -1;//状态栏的高度
            boolean isMoved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //获取按下时的x，y坐标
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        Log.i("CallFloat", "ACTION_DOWN startX = " + startX + " startY = " + startY);
                        //获取状态栏高度
                        if (statusBarHeight == -1) {
                            int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                            if (statusBarHeightId > 0) {
                                statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
                                Log.i("CallFloat", "状态栏statusBarHeight = " + statusBarHeight);
                            }
                        }
                        // Each new gesture starts as a possible tap, and stopping a running snap
                        // keeps it from fighting the drag.
                        isMoved = false;
                        cancelPositionAnimation();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        movedX = (int) event.getRawX();
                        movedY = (int) event.getRawY();

                        //移动距离达到系统的touch slop才视为拖动
                        if (!isMoved) {
                            // Compared in view-local coordinates: with a slop of 24 px, a 10 px
                            // wiggle stays a tap, while a 30 px move on either axis becomes a
                            // drag.
                            isMoved = ((Math.abs(startX - event.getX())) >= (ViewConfiguration.get(context).getScaledTouchSlop())) || ((Math.abs(startY - event.getY())) >= (ViewConfiguration.get(context).getScaledTouchSlop()));
                        }

                        if (!isMoved) {
                            Log.i("CallFloat", "这是点击");
                            // Returning true consumes the move, so small jitter neither drags the
                            // window nor reaches the view's own touch handling.
                            return true;
                        }
                        Log.i("CallFloat", "ACTION_MOVE movedX = " + (movedX - startX) + " movedY = " + (movedY - startY));
                        // The raw screen position minus the offset from ACTION_DOWN keeps the
                        // grabbed point under the finger; y also subtracts the status bar height.
                        int x = (int) (event.getRawX() - startX);
                        int y = (int) (event.getRawY() - startY - statusBarHeight);
                        //移动悬浮框
                        updateLayoutPosition(x, y);
                        Log.i("CallFloat", "ACTION_MOVE mLayoutParams.x = " + layoutParams.x + " mLayoutParams.y = " + layoutParams.y);
                        break;
                    case MotionEvent.ACTION_UP:
                        int targetX;
                        // Snaps to the side that holds the view's centre, 30 px from the edge.
                        // With a 1080 px screen and a 200 px view at x = 500, the centre 600 is at
                        // or past 540, so targetX = 1080 - 200 - 30 = 850. At x = 200 the centre
                        // is 300, which gives targetX = 30.
                        if ((layoutParams.x + floatView.getMeasuredWidth() / 2) >= ScreenInfo.getScreenWidth(context) / 2) {
                            targetX = ScreenInfo.getScreenWidth(context) - floatView.getMeasuredWidth() - 30;
                        } else {
                            targetX = 30;
                        }
                        positionAnimator = ValueAnimator.ofInt(layoutParams.x, targetX);
                        // Each frame moves the window and records the position, so a later
                        // showFloatWindow restores it.
                        positionAnimator.addUpdateListener(animation -> {
                            layoutParams.x = (int) animation.getAnimatedValue();
                            savedX = layoutParams.x;
                            savedY = layoutParams.y;
                            if (floatView != null) {
                                windowManager.updateViewLayout(floatView, layoutParams);
                            }
                        });
                        // Runs on every release, taps included, where the window may already sit
                        // at the target.
                        startSnapAnimation();
                        // A drag consumes the release so no click fires; a tap falls through to
                        // return false, so the view's own handling delivers the click listener.
                        if (isMoved) {
                            isMoved = false;
                            Log.i("CallFloat", "抬起");
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Maps call event names to window updates; any name not listed is ignored.
     */
    private void handleFloatEvent(CallEvent event) {
        String callEvent = event.getEventName();
        Log.i("CallFloat", "float event = " + callEvent);
        switch (callEvent) {
            case "onReconnectSuccess"://网络重连成功
                callReconnectSuccess();
                break;
            case "onReconnecting"://网络重连中
                callReconnecting();
                break;
            case "onMemberJoin"://对方加入，通话接通
                callSucceeded();
                break;
        }
    }

    /**
     * Formats the manager's elapsed seconds as HH:MM:SS: 3725 s gives 62 minutes, hence 01:02:05;
     * hours above 99 print with more digits.
     */
    private void updateCallTime() {
        int seconds = CallVoiceManager.getInstance().getElapsedSeconds();
        int minutesNum = seconds / 60;
        int hourNum = minutesNum / 60;
        int minuteNum = minutesNum % 60;
        int secondNum = seconds % 60;
        secondNum = secondNum % 60;
        String timeStr;
        if (hourNum > 9) {
            timeStr = hourNum + "";
        } else {
            timeStr = "0" + hourNum;
        }
        if (minuteNum > 9) {
            timeStr = timeStr + ":" + minuteNum;
        } else {
            timeStr = timeStr + ":0" + minuteNum;
        }
        if (secondNum > 9) {
            timeStr = timeStr + ":" + secondNum;
        } else {
            timeStr = timeStr + ":0" + secondNum;
        }
        // Makes the text visible on the first tick even while reconnecting, although the digits
        // are written only when connected.
        if (!timeText.isShown()) {
            timeText.setVisibility(View.VISIBLE);
        }
        if (connected) {
            timeText.setText(timeStr);
        }
    }

    /**
     * Expects positionAnimator to have just been created with its update listener; the end
     * listener strips all listeners and drops the reference, and this also happens when the snap
     * is cancelled.
     */
    private void startSnapAnimation(){
        positionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        positionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                positionAnimator.removeAllUpdateListeners();
                positionAnimator.removeAllListeners();
                positionAnimator = null;
            }
        });
        positionAnimator.setDuration(300).start();
    }

    /**
     * Applies a drag position; savedX and savedY change only through the snap animation, not here.
     */
    private void updateLayoutPosition(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        if (floatView != null && layoutParams != null) {
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    /**
     * MAIN thread mode lets the handlers touch views directly; one event can both change state and
     * tick the timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallEvent event) {
        if (event.isActive()) {
            handleFloatEvent(event);
        }
        if (event.isTimerRunning()) {
            updateCallTime();
        }
    }

    /**
     * Unregisters first so no further event reaches a detached view; the saved position and the
     * instance are kept for the next show.
     */
    public void dismiss() {
        Log.i("CallFloat", "dismissFloatWindow");
        EventBus.getDefault().unregister(this);
        connected = true;
        if (windowManager != null && floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    public void attach(Context context){
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void showFloatWindow() {
        Log.i("CallFloat", "showFloatWindow floatView = " + floatView);
        // Already showing: returning early avoids a second EventBus registration and a second
        // overlay.
        if (floatView != null) {
            return;
        }
        EventBus.getDefault().register(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        floatView = inflater.inflate(R.layout.layout_call_float, null);
        timeText = floatView.findViewById(R.id.call_voice_float_time_text);
        iconView = floatView.findViewById(R.id.call_voice_float_icon);
        // When the call is already accepted, the time is filled in now instead of waiting for the
        // next timer event.
        if (CallVoiceManager.getInstance().getCallState().equals("ACCEPTED")) {
            updateCallTime();
        }
        setFloatViewListeners();
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay type from Android O on; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.TRANSPARENT;//透明
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // NOT_TOUCH_MODAL passes touches outside the view to the windows below, and NOT_FOCUSABLE
        // leaves key input with the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //设置浮窗的位置
        if( savedX != 0 && savedY != 0 ){
            layoutParams.x = savedX;
            layoutParams.y = savedY;
        }
        else{
            // Measuring with unspecified specs gives the view's width before it is attached, so it
            // can be placed at the top, 30 px from the right edge.
            int viewWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int viewHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            floatView.measure(viewWidth, viewHeight);
            layoutParams.x = ScreenInfo.getScreenWidth(context) - floatView.getMeasuredWidth()-30;
            layoutParams.y = 0;
        }

        Log.i("CallFloat", "showFloatWindow floatView = " + floatView);
        windowManager.addView(floatView, layoutParams);
    }
}
