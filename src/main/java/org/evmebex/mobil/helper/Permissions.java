/*
 * The listener must be set with permissionListener before checkAndRequestPermissions runs. That
 * call notifies the listener at once when both permissions are already held, and otherwise asks
 * the system for only the missing ones. The activity must forward its permission result to
 * onRequestCallBack, which notifies the listener only when no result in the array is a denial.
 */
package org.evmebex.mobil.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the phone permissions the sign-in screen needs (the handset id and the call links) and
 * tells the listener once all of them are granted.
 */
public class Permissions {

    public interface PermissionListener {
        void onPermissionCheckDone();
    }

    /**
     * Forwarded results that carry any other request code are ignored.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };

    private Activity activity;
    private PermissionListener listener;

    public Permissions(Activity activity) {
        this.activity = activity;
    }

    public void permissionListener(PermissionListener listener) {
        this.listener = listener;
    }

    public void checkAndRequestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionCheckDone();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    public void onRequestCallBack(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_ID_MULTIPLE_PERMISSIONS) {
            return;
        }
        // A single denial returns without notifying, so the flow stops until
        // checkAndRequestPermissions is called again. An empty results array, as on a cancelled
        // request, passes the loop and does notify.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        listener.onPermissionCheckDone();
    }
}
