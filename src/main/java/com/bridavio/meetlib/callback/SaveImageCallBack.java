/*
 * Reports through one boolean whether saving an image succeeded.
 */
package com.bridavio.meetlib.callback;

public interface SaveImageCallBack {

    void saveImageResult(boolean value);
}
