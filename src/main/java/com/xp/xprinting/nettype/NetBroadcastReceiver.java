/*
 * Turns each received broadcast into a three-valued network state and hands it to the owning
 * activity; getNetWorkState is static so other code can query the same state without a receiver.
 */
package com.xp.xprinting.nettype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xp.xprinting.activity.XBaseActivity;

/**
 * 网络状态变化时通知所在的 Activity（onNetChange：-1 无网络，0 移动网络，1 WiFi）
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private final XBaseActivity activity;

    public NetBroadcastReceiver(XBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onNetChange(getNetWorkState(context));
    }

    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and one that is not yet connected both map to -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected non-WiFi type, not only mobile, yields 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
