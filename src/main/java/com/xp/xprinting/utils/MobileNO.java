/*
 * Returns true only when the whole string is eleven digits, starting with 1 and then 3 to 9; null
 * or empty input gives false.
 */
package com.xp.xprinting.utils;

import android.text.TextUtils;

/**
 * 手机号格式校验
 */
public class MobileNO {
    /**
     * 11 位，以 1 开头，第二位为 3-9
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3456789]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return mobiles.matches(telRegex);
    }
}
