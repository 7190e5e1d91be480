/*
 * Shows the enterprise-management menu with tiles for device management, certification and the
 * company account. onCreate reads the manager flag from preferences and hides the account and
 * device tiles when the flag is "0". The activity is itself the click listener. The device and
 * account tiles open their screens directly, while the certification tile first asks the server
 * for the user's authorisation flag and chooses a screen in the response callback.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.GetUserAuthFlagBean;

/*
 * 企业管理
 */
public class BusinessAdministrationActivity extends XBaseActivity implements View.OnClickListener {
    private LinearLayout sbgl, qyrz, qyzh;   //设备管理,企业认证,企业账户
    private RelativeLayout back;             //返回
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_administration);
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        sharedPreferences.getString("enterpriseUserFlag", "");
        // If the key is missing, the default "" is returned, so only a stored value of exactly "0"
        // hides the two tiles below.
        String enterpriseManagerFlag = sharedPreferences.getString("enterpriseManagerFlag", "");
        sharedPreferences.getString("tojoManagerFlag", "");
        sbgl = (LinearLayout) findViewById(R.id.sbgl);   //设备管理
        qyrz = (LinearLayout) findViewById(R.id.qyrz);   //企业认证
        qyzh = (LinearLayout) findViewById(R.id.qyzh);   //企业账户
        back = (RelativeLayout) findViewById(R.id.back); //返回键
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All three tiles share the onClick below, which dispatches on the clicked view's id.
        sbgl.setOnClickListener(this);
        qyrz.setOnClickListener(this);
        qyzh.setOnClickListener(this);
        if (enterpriseManagerFlag.equals("0")){
             qyzh.setVisibility(View.GONE);
             sbgl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbgl: //设备管理
                Intent intent10 = new Intent(this, DeviceManagementActivity.class);
                startActivity(intent10);
                break;
            case R.id.qyrz: //企业认证
                // Navigation happens only inside this asynchronous callback, so nothing opens
                // until the server answers.
                OkGo.<String>post("https://api.printing.example/api/BussinessApply/GetUserAuthFlag")
                        .tag(this)
                        .headers("token",sharedPreferences.getString("token",""))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Gson gson = new Gson();
                                GetUserAuthFlagBean getUserAuthFlagBean = gson.fromJson(response.body(),GetUserAuthFlagBean.class);
                                // Gson returns null for an empty body, so a blank or incomplete
                                // response leaves the user on this screen without a message.
                                if (getUserAuthFlagBean == null || getUserAuthFlagBean.getDataList() == null) {
                                    return;
                                }
                                // An auth flag of 0 opens MyApplyForActivity; any other value
                                // opens EnterpriseCertificationActivity.
                                if (getUserAuthFlagBean.getDataList().getAuthFlag() == 0){
                                    Intent intent11 = new Intent(BusinessAdministrationActivity.this, MyApplyForActivity.class);
                                    startActivity(intent11);
                                }else{
                                    Intent intent11 = new Intent(BusinessAdministrationActivity.this, EnterpriseCertificationActivity.class);
                                    startActivity(intent11);
                                }

                            }
                        });

                break;
            case R.id.qyzh: //企业账户
                Intent intent1 = new Intent(this, BusinessAccountActivity.class);
                startActivity(intent1);
                break;
        }
    }

}
