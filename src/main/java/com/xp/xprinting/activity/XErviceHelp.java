/*
 * Service help screen that fetches help articles with the saved token and lists them in a vertical
 * RecyclerView. Three buttons open the in-app customer chat, offer to phone the service number, or
 * close the screen. The help request follows the same response convention as the app's other
 * requests: code 200 carries data, -1 goes to the offline handler, and any other code toasts the
 * server message or a fallback text.
 */
package com.xp.xprinting.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.ErviceHelpAdapter;
import com.xp.xprinting.bean.ErvuceHelpJava;
import com.xp.xprinting.utils.MnProgressHud;

import java.util.HashMap;
import java.util.List;

public class XErviceHelp extends XBaseActivity implements View.OnClickListener{
    private RecyclerView wenti;//问题列表
    private LinearLayoutManager wentibjgl;//问题布局管理
    private ErviceHelpAdapter erviceHelpAdapter;//问题的适配器

    /**
     * Filled only by a successful help response; stays null otherwise.
     */
    private List<ErvuceHelpJava.DataListBean> datalistBeen;

    private SharedPreferences pref;

    private AlertView mAlertHelp;//弹出框
    private RelativeLayout xervicehelp_fk,xervicehelp_kefu,xervicehelp_qx;//控件

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_xervicehelp);
        init();
    }

    /**
     * Views and click listeners are wired before the request is sent, so the buttons work while
     * the list is still loading or if the request fails.
     */
    private void init() {
        pref = getSharedPreferences("xuser", Context.MODE_PRIVATE);
        xervicehelp_fk= (RelativeLayout) findViewById(R.id.xervicehelp_fk);
        xervicehelp_kefu= (RelativeLayout) findViewById(R.id.xervicehelp_kefu);
        xervicehelp_qx= (RelativeLayout) findViewById(R.id.xervicehelp_qx);

        xervicehelp_fk.setOnClickListener(this);
        xervicehelp_kefu.setOnClickListener(this);
        xervicehelp_qx.setOnClickListener(this);

        wenti = (RecyclerView) findViewById(R.id.xervicehelp_list);
        wentibjgl = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        wenti.setLayoutManager(wentibjgl);


        //问题GET
        OkGo.<String>get("https://print-service.example/api/ArticleInfo/GetServiceHelp")
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null body goes to the shared null-response handler without parsing.
                        String str = response.body();
                        if (str == null) {
                            MnProgressHud.returnNULL(XErviceHelp.this);
                        } else {
                            Gson gson = new Gson();
                            ErvuceHelpJava ervuceHelpJava = gson.fromJson(str, ErvuceHelpJava.class);
                            if (ervuceHelpJava.getCode() == 200) {
                                //问题集合
                                datalistBeen = ervuceHelpJava.getDataList();
                                //问题适配器
                                erviceHelpAdapter = new ErviceHelpAdapter(datalistBeen, XErviceHelp.this);
                                // The adapter is set only on a 200 response, so until then, or
                                // after any failure, the list has no adapter and shows no rows.
                                wenti.setAdapter(erviceHelpAdapter);
                            } else if (ervuceHelpJava.getCode() == -1) {
                                MnProgressHud.offLine(XErviceHelp.this);
                            } else {
                                if (ervuceHelpJava.getMessage() == null) {
                                    MToast.makeTextShort(XErviceHelp.this, "服务器不知道该说什么").show();
                                } else {
                                    MToast.makeTextShort(XErviceHelp.this, ervuceHelpJava.getMessage()).show();
                                }
                            }
                        }
                    }
                });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xervicehelp_fk://反馈
                //打开沟通
                HashMap<String, String> cInfo = new HashMap<>();
                //设置用户的自定义头像地址
                cInfo.put("avatar", "https://s3.cn-north-1.amazonaws.com.cn/pics.meiqia.bucket/1dee88eabfbd7bd4");
                // Opens the customer chat with a client-info map whose only entry is the avatar
                // address.
                Intent intentw = new MQIntentBuilder(this)
                        .setClientInfo(cInfo)
                        .build();
                startActivity(intentw);
                break;
            case R.id.xervicehelp_kefu://客服

                // Offers the service number through a confirmation dialog instead of calling at
                // once.
                dialService("010-55550100");
                break;
            case R.id.xervicehelp_qx://取消
                this.finish();
                break;
        }
    }

    //拨打客服电话的弹出框
    private void dialService(final String dh){
        // The dialog message is the number itself, so the user sees what will be dialled before
        // confirming.
        mAlertHelp = new AlertView("提示！", dh, "取消",
                new String[]{"确定"}, null,
                XErviceHelp.this, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int pos) {
                // Position 0 is treated as confirmation; any other position only dismisses the
                // dialog.
                if (pos == 0) {
                    Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+dh));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The call starts only if CALL_PHONE is already granted; nothing here requests
                    // the permission, so without it confirming has no effect.
                    if (ActivityCompat.checkSelfPermission(XErviceHelp.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        XErviceHelp.this.startActivity(intent1);
                    }
                } else {
                    mAlertHelp.dismiss();
                }
            }
        });
        mAlertHelp.show();
    }
}
