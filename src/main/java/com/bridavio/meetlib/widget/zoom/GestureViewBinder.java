/*
 * Hooks a touch listener on groupView that sends each event first to the
 * VideoRenderOnClickListener, then to a pinch detector and, while no pinch runs, to a tap and drag
 * detector. The shared scale field is clamped to 1 through MAX_SCALE by setScale, which also
 * applies it to targetView. Every change of scale, translation or frame mode ends in
 * refreshCalculate, which clamps the translation to the current bounds. OnScaleListener hears
 * scale values, scale end, single taps and drag directions. release detaches the listener and
 * drops the views and listeners, after which dealTouch returns false.
 */
package com.bridavio.meetlib.widget.zoom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.bridavio.meetlib.callback.OnScaleListener;
import com.bridavio.meetlib.callback.VideoRenderOnClickListener;

/**
 * 双指缩放和单指拖动视频画面
 * The pinch scales targetView (1.0 .. MAX_SCALE) and a one-finger drag pans it while it is zoomed
 * in. The pan is kept inside the group (full group) or inside the target's own frame.
 */
public class GestureViewBinder {

    /**
     * Upper bound applied by setScale; the lower bound is 1.
     */
    public static final float MAX_SCALE = 4.0f;

    /**
     * onScrollPostion codes: the way the picture was dragged.
     */
    public static final int SCROLL_LEFT = 0;
    public static final int SCROLL_RIGHT = 1;
    public static final int SCROLL_UP = 2;
    public static final int SCROLL_DOWN = 3;

    private ViewGroup groupView;
    private View targetView;
    private VideoRenderOnClickListener videoRenderOnClickListener;
    private OnScaleListener onScaleListener;
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;

    /**
     * True by default, so pinch and drag work as soon as the binder is built.
     */
    private boolean isZoom = true;
    /**
     * False by default, so pan bounds come from the target's own size until setFullGroup(true).
     */
    private boolean isFullGroup;
    private float scale = 1.0f;

    /**
     * The constructor replaces any touch listener already set on groupView.
     */
    public static GestureViewBinder bind(Context context, ViewGroup groupView, View targetView,
                                         VideoRenderOnClickListener videoRenderOnClickListener) {
        return new GestureViewBinder(context, groupView, targetView, videoRenderOnClickListener);
    }

    private GestureViewBinder(Context context, ViewGroup groupView, View targetView,
                              VideoRenderOnClickListener videoRenderOnClickListener) {
        this.groupView = groupView;
        this.targetView = targetView;
        this.videoRenderOnClickListener = videoRenderOnClickListener;
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the current scale: at 2.0 a factor of 1.5 gives 3.0, while
                // a factor of 3 would give 6.0 and is clamped to 4.0; the listener gets the
                // clamped value.
                setScale(scale * detector.getScaleFactor());
                if (onScaleListener != null) {
                    onScaleListener.onScale(scale);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (onScaleListener != null) {
                    onScaleListener.onScaleEnd();
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onScaleListener != null) {
                    onScaleListener.onSingleTapUp();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags pan only while zoomed in and not during a pinch, so at scale 1 the picture
                // stays put.
                if (scale <= 1.0f || scaleGestureDetector.isInProgress() || GestureViewBinder.this.targetView == null) {
                    return false;
                }
                View target = GestureViewBinder.this.targetView;
                // distanceX and distanceY are the previous position minus the new one, so
                // subtracting them moves the picture with the finger.
                target.setTranslationX(target.getTranslationX() - distanceX);
                target.setTranslationY(target.getTranslationY() - distanceY);
                refreshCalculate();
                if (onScaleListener != null) {
                    // The larger axis decides and ties go horizontal: distanceX 5 with distanceY
                    // -8 reports SCROLL_DOWN, since 8 > 5 and the finger moved down.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        onScaleListener.onScrollPostion(distanceX > 0 ? SCROLL_LEFT : SCROLL_RIGHT);
                    } else {
                        onScaleListener.onScrollPostion(distanceY > 0 ? SCROLL_UP : SCROLL_DOWN);
                    }
                }
                return true;
            }
        });
        groupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return dealTouch(event);
            }
        });
    }

    /**
     * 处理触摸事件，不缩放时返回false让事件继续传递
     */
    public boolean dealTouch(MotionEvent event) {
        // The click listener sees every event, even while zoom is off.
        if (videoRenderOnClickListener != null && groupView != null) {
            videoRenderOnClickListener.onTouch(groupView, event);
        }
        if (!isZoom || targetView == null) {
            return false;
        }
        scaleGestureDetector.onTouchEvent(event);
        // The tap and drag detector is skipped while a pinch runs, so two-finger moves do not also
        // pan.
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true consumes the event whenever zoom is on and a target exists.
        return true;
    }

    public void setZoom(boolean isZoom) {
        this.isZoom = isZoom;
        // Turning zoom off resets the scale to 1, which also re-clamps the translation.
        if (!isZoom) {
            setScale(1.0f);
        }
    }

    public void setFullGroup(boolean isFullGroup) {
        this.isFullGroup = isFullGroup;
        // Re-clamps at once, since the pan bounds depend on which frame is chosen.
        refreshCalculate();
    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }

    public void setScale(float scale) {
        // Clamped before it is stored, so scale never leaves 1 through MAX_SCALE whatever callers
        // pass.
        this.scale = Math.max(1.0f, Math.min(MAX_SCALE, scale));
        if (targetView != null) {
            targetView.setScaleX(this.scale);
            targetView.setScaleY(this.scale);
        }
        refreshCalculate();
    }

    /**
     * 大小变化后重新计算可拖动的范围
     */
    public void refreshCalculate() {
        if (targetView == null) {
            return;
        }
        int frameWidth = targetView.getWidth();
        int frameHeight = targetView.getHeight();
        if (isFullGroup && groupView != null) {
            frameWidth = groupView.getWidth();
            frameHeight = groupView.getHeight();
        }
        // Target 400 wide at scale 2 in its own frame: maxX = (800 - 400) / 2 = 200; in a 600-wide
        // group, (800 - 600) / 2 = 100; at scale 1 in its own frame it is 0, so translation snaps
        // back.
        float maxX = Math.max(0, (targetView.getWidth() * scale - frameWidth) / 2);
        float maxY = Math.max(0, (targetView.getHeight() * scale - frameHeight) / 2);
        // The current translation is kept, only limited to -maxX through maxX.
        targetView.setTranslationX(Math.max(-maxX, Math.min(maxX, targetView.getTranslationX())));
        targetView.setTranslationY(Math.max(-maxY, Math.min(maxY, targetView.getTranslationY())));
    }

    public void release() {
        if (groupView != null) {
            groupView.setOnTouchListener(null);
        }
        // Once these are null, dealTouch returns false and refreshCalculate and setScale no longer
        // touch any view.
        groupView = null;
        targetView = null;
        videoRenderOnClickListener = null;
        onScaleListener = null;
    }
}
