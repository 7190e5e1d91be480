/*
 * Shows the guide screen. Its single button records in shared preferences that the guide has been
 * seen, then replaces the guide with the login choice screen.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.xp.xprinting.R;

/**
 * 引导页：点击"开始使用"后记下已不是首次启动，进入登录选择页
 */
public class XGuide extends XBaseActivity implements View.OnClickListener {
    //与 XxStartActivity 读取的文件名和键一致
    private static final String SHAREDPREFERENCES_HAME = "first_pref";
    private Button xguide_start;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xguide_activity);
        xguide_start = (Button) findViewById(R.id.xguide_start);
        xguide_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the start button is handled. Clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.xguide_start:
                // commit writes synchronously, so the false flag is stored before the next screen
                // starts.
                SharedPreferences.Editor editor = getSharedPreferences(SHAREDPREFERENCES_HAME, MODE_PRIVATE).edit();
                editor.putBoolean("isFirstln", false);
                editor.commit();
                Intent intent = new Intent(XGuide.this, XLoginToChooseActivity.class);
                startActivity(intent);
                // finish removes the guide from the back stack, so Back from the login choice
                // screen does not return here.
                finish();
                break;
        }
    }
}
