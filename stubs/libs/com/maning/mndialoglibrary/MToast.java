// Stand-in for MNProgressHUD (com.maning.mndialoglibrary.MToast): plain short and long toasts.
package com.maning.mndialoglibrary;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain platform toasts, without the library's own styled look.
 */
public class MToast {

    public static Toast makeTextShort(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast makeTextLong(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_LONG);
    }
}
