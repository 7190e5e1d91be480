package com.xp.xprinting.utils;

import android.os.Environment;

public class SDCardUtil {
    /**
     * True when external storage is mounted and can be read.
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
