/*
 * Shows the details of one abnormal device message passed in through Intent extras, and lets the
 * user mark it as handled. The "mid" extra decides whether the handle button is active, and the
 * "mid2" extra is the id that equipmentDetailsnet posts to the server with the token stored in the
 * "xuser" preferences. A 200 response whose flag is true closes the screen; a false flag shows a
 * toast and leaves the screen open.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.GetAbnormalMsgDetailBean;

public class EquipmentDetailsActivity extends XBaseActivity {


    private RelativeLayout back;

    private TextView name;
    private TextView location;
    private TextView time;
    private TextView dispose;
    private TextView details;
    /**
     * Opened in onCreate and read again on each handle request to supply the token header.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Kept in a field so the click listener set up in onCreate can send it later.
     */
    private String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_details);
        // Must be set before any click can reach equipmentDetailsnet, which reads the token from
        // it.
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        back = findViewById(R.id.back);
        name = findViewById(R.id.name);
        location = findViewById(R.id.location);
        time = findViewById(R.id.time);
        dispose = findViewById(R.id.dispose);
        details = findViewById(R.id.details);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();

        // The "mid" extra is used only as a status string compared with "false" below, while
        // "mid2" carries the id that is sent.
        String mid1 = intent.getStringExtra("mid");
        mid = intent.getStringExtra("mid2");
        String name1 = intent.getStringExtra("name");
        String location1 = intent.getStringExtra("location");
        String time1 = intent.getStringExtra("time");
        String details1 = intent.getStringExtra("details");

        // A missing extra comes back as null, which string concatenation shows as the text "null"
        // after the label.
        name.setText("名称:" + name1);
        location.setText("地点:" + location1);
        time.setText("时间:" + time1);
        details.setText("异常情况:" + details1);


        // Only the exact string "false" gives the button a green background and a click listener;
        // any other value gets a gray background and no listener, so tapping it does nothing.
        if (mid1.equals("false")) {
            dispose.setBackground(getResources().getDrawable(R.drawable.green_rectangle));
            dispose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    equipmentDetailsnet(mid);
                }
            });
        } else {
            dispose.setBackground(getResources().getDrawable(R.drawable.gray));
        }
    }

    /**
     * Sends mid as a form parameter with the stored token as a header; tag(this) marks the request
     * with this activity so it can be cancelled by that tag.
     */
    private void equipmentDetailsnet(String mid) {
        OkGo.<String>post("https://backend.example/api/SysAbnormalMsg/AbnormalDeviceMsgHandle")
                .tag(this)
                .headers("token", sharedPreferences.getString("token", ""))
                .params("mid", mid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Gson gson = new Gson();
                        GetAbnormalMsgDetailBean getAbnormalMsgDetailBean = gson.fromJson(body, GetAbnormalMsgDetailBean.class);
                        // Any code other than 200 is ignored, with no message to the user.
                        int code = getAbnormalMsgDetailBean.getCode();
                        if (code == 200) {
                            // A true flag means the server reports the abnormality as handled, and
                            // finish returns to the previous screen.
                            boolean flag = getAbnormalMsgDetailBean.getDataList().isFlag();
                            if (flag) {
                                finish();
                            } else {
                                Toast.makeText(EquipmentDetailsActivity.this, "异常未解决", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


    }
}
