/*
 * Static helpers for common request feedback; showProgressDialog01 replaces the shared static
 * dialog reference with a new dialog on each call, and offLine both wipes stored login data and
 * restarts navigation at the login screen.
 */
package com.xp.xprinting.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.maning.mndialoglibrary.MProgressDialog;
import com.xp.xprinting.activity.XLoginToChooseActivity;

/**
 * 网络请求的统一提示：无网络、服务器无返回、登录失效
 */
public class MnProgressHud {
    public static MProgressDialog mMProgressDialog;

    public static void showProgressDialog01(Context context, String msg) {
        mMProgressDialog = new MProgressDialog(context);
        mMProgressDialog.show(msg);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void returnNULL(Context context) {
        Toast.makeText(context, "服务器没有返回数据", Toast.LENGTH_SHORT).show();
    }

    /**
     * 登录已失效：清除登录信息，回到登录页
     */
    public static void offLine(Context context) {
        Toast.makeText(context, "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
        // Clears every key in the "xuser" preferences synchronously with commit before navigating.
        context.getSharedPreferences("xuser", Context.MODE_PRIVATE).edit().clear().commit();
        XActivityCollector.finishAll();
        // NEW_TASK is added because context may not be an Activity.
        context.startActivity(new Intent(context, XLoginToChooseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
