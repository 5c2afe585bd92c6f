/*
 * A SurfaceView whose measured size can be forced by resize, ignoring the parent's measure specs;
 * until then both fields hold the -1 sentinel and normal measurement applies.
 */
package com.bridavio.meetlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ResizeAbleSurfaceView extends SurfaceView {
    private int mWidth = -1, mHeight = -1;

    public ResizeAbleSurfaceView(Context context) {
        super(context);
    }

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (-1 == mWidth || -1 == mHeight) super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
            setMeasuredDimension(mWidth, mHeight);
        }
    }

    public void resize(final int width, final int height) {
        mWidth = width;
        mHeight = height;
        // The surface buffer is fixed to the same size, and the relayout makes onMeasure report
        // it.
        getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate();
    }
}
