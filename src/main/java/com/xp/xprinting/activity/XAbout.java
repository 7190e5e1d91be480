/*
 * Shows the about screen: the app's version name, a back control, a link that opens a disclaimer
 * page in XWeb, and a contact entry that offers to call a service number. Clicks on the three
 * views go through the single onClick switch by view id. The call path passes through a
 * confirmation dialog built in dialService.
 */
package com.xp.xprinting.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.xp.xprinting.R;

public class XAbout extends XBaseActivity implements View.OnClickListener{

    private RelativeLayout qx;
    private TextView mzsm;
    private TextView banbenhao;
    private TextView lxwm;
    private AlertView mAlertHelp;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xaboutapp);
        qx = (RelativeLayout) findViewById(R.id.xaboutapp_qx);
        mzsm = (TextView) findViewById(R.id.xaboutapp_mzsm);
        banbenhao= (TextView) findViewById(R.id.banbenhao);
        lxwm = (TextView) findViewById(R.id.xaboutapp_lxwm);
        // Null when the package lookup fails, and TextView shows a null text as empty.
        String versionName=packageName(XAbout.this);
        banbenhao.setText(versionName);
        qx.setOnClickListener(this);
        mzsm.setOnClickListener(this);
        lxwm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /**返回上一个界面
             *
             */
            case R.id.xaboutapp_qx:
                finish();
                break;
            /**点击启动一个免责声明的web页面，显示在app内部
             *
             */
            case R.id.xaboutapp_mzsm:
                // XWeb receives the page title and address through these two extras.
                Intent intent = new Intent(XAbout.this, XWeb.class);
                intent.putExtra("webTitle", "免责声明");
                intent.putExtra("webURL", "https://admin.example/MIS/Article/Details?id=201806041027365200945176516a1c7");
                startActivity(intent);
                break;
                /**
                 * 点击显示拨打电话
                 */
            case  R.id.xaboutapp_lxwm:
                dialService("010-00000000");
                break;
        }

    }
    private void dialService(final String dh){
        // Arguments are the title, the number as message, the cancel label, a single other button
        // "确定", and this activity as context.
        mAlertHelp = new AlertView("提示！", dh, "取消",
                new String[]{"确定"}, null, this, AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int pos) {
                        // Position 0 is the first button of the others array, "确定", and starts the
                        // call; any other position only dismisses the dialog.
                        if (pos==0){
                            Intent myIntentDial = new Intent(
                                    "android.intent.action.CALL", Uri.parse("tel:"
                                    + dh));
                            myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // ACTION_CALL needs the CALL_PHONE permission; without it the handler
                            // returns and no call is placed.
                            if (ActivityCompat.checkSelfPermission(XAbout.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(myIntentDial);
                        }else {
                            mAlertHelp.dismiss();
                        }
                    }
                });
        mAlertHelp.show();
    }
    /**
     * 版本名
     */
    public static String packageName(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        String versionName = null;
        try {
            // Flags 0 asks only for basic package info, which includes versionName.
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return versionName;
    }

}
