package com.hyphenate.helpdesk.easeui.runtimepermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the helpdesk UI kit's runtime-permission helper
 * (com.hyphenate.helpdesk.easeui.runtimepermission.PermissionsManager): an action runs at once when its
 * permissions are held, else the permissions are requested and the action waits for
 * {@link #notifyPermissionsChange}.
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;

    private final Map<PermissionsResultAction, List<String>> pending = new LinkedHashMap<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) instance = new PermissionsManager();
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            action.onGranted();
        } else {
            pending.put(action, missing);
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        List<String> missing = missing(fragment.requireContext(), permissions);
        if (missing.isEmpty()) {
            action.onGranted();
        } else {
            pending.put(action, missing);
            // Asked through the activity, whose onRequestPermissionsResult passes the answer on.
            ActivityCompat.requestPermissions(fragment.requireActivity(), missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = results[i] == PackageManager.PERMISSION_GRANTED;
            Iterator<Map.Entry<PermissionsResultAction, List<String>>> it = pending.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<PermissionsResultAction, List<String>> entry = it.next();
                if (!entry.getValue().contains(permissions[i])) continue;
                if (!granted) {
                    it.remove();
                    entry.getKey().onDenied(permissions[i]);
                } else {
                    entry.getValue().remove(permissions[i]);
                    if (entry.getValue().isEmpty()) {
                        it.remove();
                        entry.getKey().onGranted();
                    }
                }
            }
        }
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
