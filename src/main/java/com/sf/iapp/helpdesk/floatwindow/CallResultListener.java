/*
 * Callback interface with separate success and failure notifications for call results.
 */
package com.sf.iapp.helpdesk.floatwindow;

public interface CallResultListener {

    void onSuccess();

    void onFailure();
}
