/*
 * Runs the app settings screen: it finds its five views, registers itself as their one click
 * listener, and routes each click by view id. Logging out clears the stored "xuser" preferences,
 * asks the cloud push service to remove an alias, and opens the login-choice screen in place of
 * this one. The other rows close the screen, open a disclaimer web page, open feedback, or confirm
 * and clear the cache.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.xp.xprinting.R;
import com.xp.xprinting.utils.CleanCacheHelper;

/**
 * app设置界面
 */

public class XSetup extends XBaseActivity implements View.OnClickListener {

    /**
     * 退出登录
     */
    private Button logout;

    /**
     * 清除本地用户信息
     */
    private SharedPreferences.Editor editor;

    /**
     * 取消
     */
    private RelativeLayout qx;

    /**
     * 反馈
     */
    private RelativeLayout fankui;

    /**
     * 清除缓存
     */
    private RelativeLayout huancun;

    /**
     * 免责声明
     */
    private RelativeLayout mzsm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before init(), because findViewById only finds views in the
        // content view. addListener() must run after init(), or the fields are still null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xappsetup);
        init();
        addListener();
    }

    private void init() {
        // The editor comes from the private "xuser" preferences and is only used by logout.
        editor = getSharedPreferences("xuser", Context.MODE_PRIVATE).edit();
        logout = (Button) findViewById(R.id.appsetup_logout);
        qx = (RelativeLayout) findViewById(R.id.xappsetup_qx);
        fankui = (RelativeLayout) findViewById(R.id.xaboutapp_fankui);
        huancun = (RelativeLayout) findViewById(R.id.xaboutapp_huancun);
        mzsm = (RelativeLayout) findViewById(R.id.xaboutapp_mzsm);
    }

    private void addListener() {
        // All five views share this listener, so onClick needs a case for each of their ids.
        logout.setOnClickListener(this);
        qx.setOnClickListener(this);
        fankui.setOnClickListener(this);
        huancun.setOnClickListener(this);
        mzsm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.appsetup_logout:
                // commit() writes at once, so the user data is already cleared before the
                // login-choice screen starts.
                editor.clear().commit();

                CloudPushService pushService = PushServiceFactory.getCloudPushService();
                // Both callbacks do nothing, so logout goes on whatever the push result is.
                pushService.removeAlias (null, new CommonCallback() {
                    @Override
                    public void onSuccess (String s){

                    }

                    @Override
                    public void onFailed (String s, String s1){

                    }
                });


                intent = new Intent(this, XLoginToChooseActivity.class);
                startActivity(intent);
                // Finishing removes settings from the back stack, so going back from login does
                // not return here.
                finish();
                break;
            case R.id.xappsetup_qx:
                finish();
                break;
            case R.id.xaboutapp_mzsm:
                // XWeb reads its title and address from the "webTitle" and "webURL" extras.
                intent = new Intent(this, XWeb.class);
                intent.putExtra("webTitle","免责声明");
                intent.putExtra("webURL","https://admin.example/MIS/Article/Details?id=201806041027365200945176516a1c7");
                startActivity(intent);
                break;
            case R.id.xaboutapp_fankui:
                intent = new Intent(this,XFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.xaboutapp_huancun:
                // The message holds the size text from getTotalCacheSize. The buttons are indexed
                // 0 for confirm and 1 for cancel.
                new AlertView("提示！", "当前缓存" + CleanCacheHelper.getTotalCacheSize(this), null, new String[]{"确定", "取消"},
                        null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick (Object o,int position){
                        // Only the first button, confirm, clears the cache.
                        if (position == 0) {
                            CleanCacheHelper.clearAllCache (XSetup.this);
                        }
                    }
                }).show();
                break;
        }
    }
}
