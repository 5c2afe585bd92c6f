package com.hyphenate.helpdesk.easeui.widget;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the helpdesk UI kit's toast helper (com.hyphenate.helpdesk.easeui.widget.ToastHelper).
 */
public class ToastHelper {
    public static void show(FragmentActivity activity, int resId) {
        if (activity != null) Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }
}
