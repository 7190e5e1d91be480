/*
 * Fetches a QR code for the signed-in user and shows it as an image. onCreate reads the saved
 * token from the private "xuser" preferences and sends it as a header on a POST. It parses the
 * JSON reply into QRCordBean and, when the code is 200, has Glide load the image into ewm. The
 * back bar only finishes the activity.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.QRCordBean;

public class QRCordActivity extends XBaseActivity {
    private RelativeLayout wallet_fh;
    private SharedPreferences sharedPreferences;
    private ImageView ewm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcord);

        sharedPreferences = getSharedPreferences("xuser", Context.MODE_PRIVATE);

        wallet_fh = (RelativeLayout) findViewById(R.id.wallet_fh);
        wallet_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ewm = (ImageView) findViewById(R.id.ewm);
        // The request is tagged with this activity. A missing token is sent as an empty header
        // value, so the call is still made.
        PostRequest<String> post = OkGo.<String>post("https://print.example/api/SysTojos/GetLockQrcode").tag(this)
                .headers("token", sharedPreferences.getString("token", ""));
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Gson gson = new Gson();
                QRCordBean qrCordBean = gson.fromJson(body, QRCordBean.class);
                // Any other code leaves the image view as the layout set it.
                if (qrCordBean.getCode() == 200) {
                    // getDataList is appended to the server address, so its value is used as a
                    // path on that host.
                    Glide.with(QRCordActivity.this).load("https://print.example" + qrCordBean.getDataList()).into(ewm);
                }
            }
        });
    }
}
