/*
 * Collects and submits a maintenance request for a printer. The starting intent supplies "id",
 * "id2" and "name"; the name is shown and both ids go into the request. The time view opens a
 * chooser of six durations and keeps the picked label as its text. The submit view requires the
 * phone and detail fields to be non-empty before maintenancenet posts everything with the stored
 * token. A code-200 reply whose flag is true confirms the request and closes the screen.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.GetAbnormalMsgDetailBean;

public class MaintenanceActivity extends XBaseActivity implements View.OnClickListener {
    /**
     * Sent to the server as printerid.
     */
    private String id;
    /**
     * Sent to the server as tojoid.
     */
    private String id2;
    private String name2;
    private RelativeLayout wallet_fh;
    private SharedPreferences sharedPreferences;
    private TextView sq;//申请
    private TextView name;
    private TextView time;
    private EditText tel;//电话
    private EditText sqxq;//申请详情
    private EditText bz;//备注

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        // Missing extras leave these fields null, and a null name2 shows as empty text.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        id2 = intent.getStringExtra("id2");
        name2 = intent.getStringExtra("name");
        Log.e("onCreate: ", id2+"++++"+id+name2);

        sq = findViewById(R.id.sq);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        tel = findViewById(R.id.tel);
        sqxq = findViewById(R.id.sqxq);
        bz = findViewById(R.id.bz);

        wallet_fh = findViewById(R.id.wallet_fh);
        name.setText(name2);

        wallet_fh.setOnClickListener(this);
        sq.setOnClickListener(this);
        time.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_fh:
                finish();
                break;
            case R.id.sq:
                // Only phone and details are checked; the time label is sent as it reads,
                // including the layout's initial text if nothing was picked.
                if (tel.getText().toString().equals("") || sqxq.getText().toString().equals("")) {
                    Toast.makeText(this, "缺少内容", Toast.LENGTH_SHORT).show();
                } else {
                    maintenancenet(id, id2, time.getText().toString(), sqxq.getText().toString());
                }
                break;
            case R.id.time:
                new AlertView("温馨提示",
                        "请确认您的图片进行打印的方式为",
                        null,
                        null,
                        new String[]{"2小时", "4小时", "6小时", "8小时","12小时","24小时"},
                        this,
                        AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Positions 0 to 5 map in order to the six labels, and the label
                                // itself, such as "12小时", is what is submitted as handletime.
                                switch (position) {
                                    case 0:
                                        time.setText("2小时");
                                        break;
                                    case 1:
                                        time.setText("4小时");
                                        break;
                                    case 2:
                                        time.setText("6小时");
                                        break;
                                    case 3:
                                        time.setText("8小时");
                                        break;
                                    case 4:
                                        time.setText("12小时");
                                        break;
                                    case 5:
                                        time.setText("24小时");
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * The time and sqxq parameters shadow the fields of the same names, while the phone is read
     * directly from the tel field at call time.
     */
    private void maintenancenet(String id, String id2, String time, String sqxq) {
        OkGo.<String>post("https://print.example/api/SysTojoCareApply/CareApply").tag(this).
                headers("token", sharedPreferences.getString("token", ""))
                .params("tojoid",id2).params("printerid",id).params("applycon",sqxq).params("handletime",time).params("phone",tel.getText().toString()).
                execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson=new Gson();
                // The reply is parsed as GetAbnormalMsgDetailBean, whose code and dataList flag
                // decide the outcome.
                GetAbnormalMsgDetailBean getAbnormalMsgDetailBean=gson.fromJson(response.body(),GetAbnormalMsgDetailBean.class);
                // Any code other than 200 shows nothing and leaves the form open for another
                // attempt.
                if (getAbnormalMsgDetailBean.getCode()==200){
                    // A false flag keeps the screen open with a prompt to complete the
                    // information.
                    if (getAbnormalMsgDetailBean.getDataList().isFlag()){
                        Toast.makeText(MaintenanceActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(MaintenanceActivity.this, "申请失败，请完善信息", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
