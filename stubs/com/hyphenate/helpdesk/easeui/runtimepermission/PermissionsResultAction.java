package com.hyphenate.helpdesk.easeui.runtimepermission;

/**
 * Stand-in for the helpdesk UI kit's permission result callback
 * (com.hyphenate.helpdesk.easeui.runtimepermission.PermissionsResultAction).
 */
public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
