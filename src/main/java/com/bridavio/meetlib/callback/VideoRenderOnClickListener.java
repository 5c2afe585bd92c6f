/*
 * Forwards a touch event, together with its view, to the implementer.
 */
package com.bridavio.meetlib.callback;

import android.view.MotionEvent;
import android.view.View;

public interface VideoRenderOnClickListener {

    void onTouch(View view, MotionEvent event);
}
