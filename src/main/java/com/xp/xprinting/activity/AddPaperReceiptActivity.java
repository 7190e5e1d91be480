/*
 * Records how many sheets of paper were added to one terminal. onCreate reads the terminal id from
 * the "printerid" extra and the token from the "xuser" preferences. The confirm button checks that
 * a count was typed and passes both values to addPaper. addPaper posts them to the server and
 * closes the screen only when the reply reports success.
 */
package com.xp.xprinting.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.GetAbnormalMsgDetailBean;

/*
 * 加纸回执: 记录给终端加了多少张纸
 */
public class AddPaperReceiptActivity extends XBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private RelativeLayout confirm;
    private TextView name;
    private EditText paper_number;   //加纸数量
    private SharedPreferences sharedPreferences;
    private String printerid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_paper_receipt);
        // The "token" read from this store is sent as a request header by addPaper.
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        // This is null when the starting intent has no "printerid"; it is then shown and posted as
        // it is.
        printerid = getIntent().getStringExtra("printerid");
        back = findViewById(R.id.back);
        confirm = findViewById(R.id.confirm);
        name = findViewById(R.id.name);
        paper_number = findViewById(R.id.paper_number);
        name.setText("终端:" + printerid);
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                // Only an empty field is caught here; whatever else was typed is sent unchanged as
                // papernum.
                if (paper_number.getText().toString().equals("")) {
                    Toast.makeText(this, "缺少内容", Toast.LENGTH_SHORT).show();
                } else {
                    addPaper(printerid, paper_number.getText().toString());
                }
                break;
        }
    }

    private void addPaper(String printerid, String number) {
        // tag(this) groups the request under this activity, so OkGo can cancel it by that tag.
        OkGo.<String>post("https://print.example/api/SysTojos/AddPaperReceipt").tag(this)
                .headers("token", sharedPreferences.getString("token", ""))
                .params("printerid", printerid).params("papernum", number)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply is parsed with the abnormal-message detail bean. Success needs
                        // code 200 and a non-null data object whose flag is true. Any other reply,
                        // including a null parse result, shows the failure toast and keeps the
                        // screen open so the user can retry.
                        GetAbnormalMsgDetailBean bean = new Gson().fromJson(response.body(), GetAbnormalMsgDetailBean.class);
                        if (bean != null && bean.getCode() == 200 && bean.getDataList() != null && bean.getDataList().isFlag()) {
                            Toast.makeText(AddPaperReceiptActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(AddPaperReceiptActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
