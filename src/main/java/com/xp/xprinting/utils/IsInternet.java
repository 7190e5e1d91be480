/*
 * Online means any connected active network, WiFi or not, as judged by NetBroadcastReceiver.
 */
package com.xp.xprinting.utils;

import android.content.Context;

import com.xp.xprinting.nettype.NetBroadcastReceiver;

public class IsInternet {
    public static boolean isNetworkAvalible(Context context) {
        return NetBroadcastReceiver.getNetWorkState(context) != -1;
    }
}
