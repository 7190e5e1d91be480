/*
 * Answers whether a named service is running by scanning ActivityManager's list of running
 * services.
 */
package com.xp.xprinting.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtil {
    /**
     * True when a service of this class name is running in the app.
     */
    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Matches the fully qualified class name exactly, so callers must pass e.g.
            // MQTTService.class.getName(), not the simple name.
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
