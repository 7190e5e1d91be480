/*
 * Stores and reads single ints in a private preferences file named by the caller. apply writes to
 * disk in the background, but later reads see the value at once.
 */
package com.xp.xprinting.utils;

import android.content.Context;

public class SharedPrefsUtil {
    public static void putValue(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getValue(Context context, String file, String key, int defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
