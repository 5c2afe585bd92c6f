/*
 * Reports the outcome of a permission request as one boolean.
 */
package com.bridavio.meetlib.callback;

public interface PermissionCallBack {

    public void callback(boolean result);

}
