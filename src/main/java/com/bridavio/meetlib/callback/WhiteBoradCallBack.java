/*
 * Hands over the whiteboard image to save as a base64 string.
 */
package com.bridavio.meetlib.callback;

public interface WhiteBoradCallBack {

    public void saveImage(String base64);
}
