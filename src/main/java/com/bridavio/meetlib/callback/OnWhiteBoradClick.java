/*
 * Single no-argument click callback for the whiteboard.
 */
package com.bridavio.meetlib.callback;

public interface OnWhiteBoradClick {

    public void onClick();

}
