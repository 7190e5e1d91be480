/*
 * Entry screen for a certified enterprise, linking to enterprise messages and statistical reports.
 * Both entries are hidden when the stored enterpriseManagerFlag is "0". Any other value, including
 * the "" default for a missing flag, leaves them visible.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xp.xprinting.R;

/*
 * 企业认证(已认证): 企业消息, 统计报表
 */
public class EnterpriseCertificationActivity extends XBaseActivity implements View.OnClickListener {
    private LinearLayout firm_message, statistical_reports;   //企业消息,统计报表
    private RelativeLayout back;                              //返回
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_certification);
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        // The flag is read only once, at creation, so a change made elsewhere takes effect only
        // when this screen is opened again.
        String enterpriseManagerFlag = sharedPreferences.getString("enterpriseManagerFlag", "");
        firm_message = (LinearLayout) findViewById(R.id.firm_message);
        statistical_reports = (LinearLayout) findViewById(R.id.statistical_reports);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        firm_message.setOnClickListener(this);
        statistical_reports.setOnClickListener(this);
        // 只有企业管理员处理申请、查看报表
        if (enterpriseManagerFlag.equals("0")) {
            firm_message.setVisibility(View.GONE);
            statistical_reports.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.firm_message: //企业消息
                // Each entry opens its screen on top of this one, which stays on the back stack.
                startActivity(new Intent(this, FirmMassageActivity.class));
                break;
            case R.id.statistical_reports: //统计报表
                startActivity(new Intent(this, StatisticalReportsListActivity.class));
                break;
        }
    }
}
