/*
 * Base activity for the app's screens. onCreate adds each instance to XActivityCollector and
 * registers a connectivity receiver that is given this activity; onDestroy undoes both.
 * requestRuntimePermission asks only for the permissions not yet granted. It reports through a
 * PermissionListener held in a static field, which onRequestPermissionsResult reads when the
 * system answers.
 */
package com.xp.xprinting.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.xp.xprinting.nettype.NetBroadcastReceiver;
import com.xp.xprinting.utils.XActivityCollector;

import java.util.ArrayList;
import java.util.List;

public class XBaseActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 1;
    /**
     * This field is static and shared by all activities, so a newer request replaces the listener
     * of an older pending one.
     */
    private static PermissionListener mListener;
    private NetBroadcastReceiver netReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XActivityCollector.addActivity(this);
        netReceiver = new NetBroadcastReceiver(this);
        // Subclasses must call super.onCreate so that the receiver exists before onDestroy
        // unregisters it.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(netReceiver);
        XActivityCollector.removeActivity(this);
    }

    /**
     * 网络变化：-1 无网络，0 移动网络，1 WiFi
     */
    public void onNetChange(int netMobile) {
    }

    public static void requestRuntimePermission(String[] permissions, Activity activity, PermissionListener listener) {
        mListener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, onAllGranted runs at once and no dialog
        // appears.
        if (missing.isEmpty()) {
            listener.onAllGranted();
        } else {
            // The system's answer goes to onRequestPermissionsResult of the activity passed in. It
            // is handled below only if that activity extends this class.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, or a missing listener, are left to the superclass.
        if (requestCode != PERMISSION_REQUEST || mListener == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // This relies on the two arrays being parallel, with grantResults[i] holding the result
        // for permissions[i].
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // An empty result also ends in onAllGranted, because nothing in it was denied.
        if (denied.isEmpty()) {
            mListener.onAllGranted();
        } else {
            // When anything is denied, onGranted receives the granted part, which may be empty,
            // before onDenied is called.
            mListener.onGranted(granted);
            mListener.onDenied(denied);
        }
    }

    /**
     * Callbacks for one permission request: either onAllGranted alone, or onGranted followed by
     * onDenied.
     */
    public interface PermissionListener {
        void onGranted(List<String> grantedPermission);

        void onDenied(List<String> deniedPermission);

        void onAllGranted();
    }
}
