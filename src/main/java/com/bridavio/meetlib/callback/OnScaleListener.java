/*
 * Gesture events: a scale factor, scale end, a single tap, and a scroll direction as an int.
 */
package com.bridavio.meetlib.callback;

public interface OnScaleListener {

    public void onScale(float scaleXY);

    public void onScaleEnd();

    public void onSingleTapUp();

    public void onScrollPostion(int direction);
}
