/*
 * Asks the user at runtime for phone state, fine location, external storage read and write, camera
 * and call permissions through XBaseActivity.requestRuntimePermission, and reacts only to denials.
 * The void method PermissionJava(Activity) is not run on construction; it must be called
 * explicitly, and it stores the activity in context1 before starting the request. When the
 * listener reports any denied permission, AskForPermission shows an AlertView whose single button
 * opens the system settings screen for this app, where the user can grant them by hand.
 */
package com.xp.xprinting.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.xp.xprinting.activity.XBaseActivity;

import java.util.List;

public class PermissionJava {
    /**
     * Kept as a field so the button listener can dismiss the same dialog it belongs to.
     */
    private AlertView mPermission;
    private Context context1;

    public void PermissionJava(Activity context) {
        this.context1 = context;
        XBaseActivity.requestRuntimePermission(new String[]{android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.CALL_PHONE}, context, new XBaseActivity.PermissionListener() {
            @Override
            public void onGranted(List<String> grantedPermission) {
                for (String permission : grantedPermission) {
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // A denial of even one permission leads to the settings dialog.
                if (deniedPermission.size ()> 0) {
                    Log.e("拒绝了必须权限下执行某动作", "拒绝了必须权限下执行某动作");
                    AskForPermission(context1);
                }
                for (String permission : deniedPermission) {
                }
            }

            @Override
            public void onAllGranted() {
            }
        });
    }

    private void AskForPermission(final Context context) {
        mPermission = new AlertView("缺少相应权限，请求设置界面打开权限", null, null, new String[]{"设置"}, null, context1, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int pos) {
                switch (pos) {
                    case 0:
                        // Position 0 is the only button; it opens the application details screen
                        // for the package named by context.getPackageName().
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                        mPermission.dismiss();
                        break;
                }
            }
        });
        mPermission.show();
    }
}
