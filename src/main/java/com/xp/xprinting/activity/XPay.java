/*
 * Runs a balance top-up screen: the user picks a preset amount (10, 30, 50, 100 or 200) or types a
 * custom one, and picks one of two payment checkboxes. The confirm button posts the payment mode
 * and amount to a recharge endpoint, with the token saved in the "xuser" preferences. Mode 1 reads
 * the reply as PayJava and passes its order string to the Alipay PayTask on a worker thread, and
 * mHandler brings the result back to the main thread. Mode 2 reads the reply as WeiXinDatajava and
 * sends a PayReq through the WeChat IWXAPI. The listeners share pay_amount, zdy and zffs, so
 * together these three fields decide what the confirm button sends.
 */
package com.xp.xprinting.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.PayJava;
import com.xp.xprinting.bean.WeiXinDatajava;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.utils.PayResult;

import java.util.Map;

public class XPay extends XBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout jt;
    private Button pay_qr;
    private TextView pay_10, pay_30, pay_50, pay_100, pay_200, czsm;
    private EditText pay_zdy;
    /**
     * pay_amount stays 0 until a preset is tapped and 0 means nothing chosen; zdy is 1 only while
     * the custom field has focus; zffs is 1 for Alipay and 2 for WeChat, matching the branches in
     * postPay.
     */
    private int pay_amount = 0, zdy = 0, zffs = 1;
    private CheckBox lx_zfb, lx_wx;
    private RelativeLayout fh;
    /**
     * Holds the login token that postPay sends as a header.
     */
    private SharedPreferences pref;

    /**
     * Registered in onCreate and used by postPay to send WeChat payment requests.
     */
    private IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        api = WXAPIFactory.createWXAPI(this,APP_ID,true);
        // Registration happens once here, before any sendReq call in postPay can run.
        api.registerApp(APP_ID);
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        init();
        // The simulated click fires onCheckedChanged, which sets zffs to 1 and unchecks the WeChat
        // box when the click leaves this box checked. init must run first so that the listener is
        // already attached.
        lx_zfb.performClick();
    }

    private void init() {
        jt = (LinearLayout) findViewById(R.id.linjt);
        pay_qr = (Button) findViewById(R.id.pay_qr);
        pay_10 = (TextView) findViewById(R.id.pay_bat_10);
        pay_30 = (TextView) findViewById(R.id.pay_bat_30);
        pay_50 = (TextView) findViewById(R.id.pay_bat_50);
        pay_100 = (TextView) findViewById(R.id.pay_bat_100);
        pay_200 = (TextView) findViewById(R.id.pay_bat_200);
        pay_zdy = (EditText) findViewById(R.id.pay_bat_zdy);
        czsm = (TextView) findViewById(R.id.czsm);
        // Lets the Enter key close the keyboard instead of reaching the field.
        pay_zdy.setOnKeyListener(onKeyListener);
        lx_zfb = findViewById(R.id.lx_zfb);
        lx_wx = findViewById(R.id.lx_wx);
        fh = findViewById(R.id.pay_fh);
        lx_zfb.setOnCheckedChangeListener(this);
        lx_wx.setOnCheckedChangeListener(this);

        // Focus on the custom field decides which amount the confirm button uses. Gaining focus
        // clears every preset highlight and sets zdy to 1, and losing focus sets zdy back to 0.
        // pay_amount is not reset here, so an earlier preset stays stored but is ignored while zdy
        // is 1.
        pay_zdy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {//获得焦点
                    buttonkzq(0);
                    zdy = 1;
                } else {//失去焦点
                    zdy = 0;
                }
            }
        });
        pay_qr.setOnClickListener(this);
        pay_10.setOnClickListener(this);
        pay_30.setOnClickListener(this);
        pay_50.setOnClickListener(this);
        pay_100.setOnClickListener(this);
        pay_200.setOnClickListener(this);
        czsm.setOnClickListener(this);
        fh.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A preset tap first styles the tiles and empties the custom text in buttonkzq, then
        // stores the amount, and then clears focus from the custom field. The focus listener then
        // puts zdy back to 0, so the preset amount is the one used.
        switch (view.getId()) {
            case R.id.pay_bat_10:
                buttonkzq(10);
                pay_amount = 10;
                pay_zdy.clearFocus();
                break;
            case R.id.pay_bat_30:
                buttonkzq(30);
                pay_amount = 30;
                pay_zdy.clearFocus();
                break;
            case R.id.pay_bat_50:
                buttonkzq(50);
                pay_amount = 50;
                pay_zdy.clearFocus();
                break;
            case R.id.pay_bat_100:
                buttonkzq(100);
                pay_amount = 100;
                pay_zdy.clearFocus();
                break;
            case R.id.pay_bat_200:
                buttonkzq(200);
                pay_amount = 200;
                pay_zdy.clearFocus();
                break;
            case R.id.pay_qr:
                // Example: tapping 50 gives pay_amount 50 and zdy 0, so "50" is posted. Focusing
                // the custom field and typing 25 gives zdy 1, so "25" is posted just as it was
                // typed.
                if (zdy == 0) {
                    if (pay_amount == 0) {
                        Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show();
                    } else {
                        postPay("https://api.example/api/MyOrder/IntoRecharge", String.valueOf(zffs), String.valueOf(pay_amount));
                    }
                } else if (zdy == 1) {
                    // An empty custom field blocks the request with the same prompt used when no
                    // preset is chosen.
                    if (pay_zdy.getText().toString().equals("")) {
                        Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show();
                    } else {
                        postPay("https://api.example/api/MyOrder/IntoRecharge", String.valueOf(zffs), pay_zdy.getText().toString());
                    }
                }
                break;
            case R.id.pay_fh:
                finish();
                break;
        }
    }

    //充值按钮 样式
    private void buttonkzq(int pos) {
        // pos 0 puts all five tiles back to the outlined style. Each preset value fills its own
        // tile and outlines the other four, hides the keyboard, and empties the custom field. Any
        // other pos value changes nothing.
        switch (pos) {
            case 0://自定义
                pay_10.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_10.setTextColor(Color.parseColor("#333333"));
                pay_30.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_30.setTextColor(Color.parseColor("#333333"));
                pay_50.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_50.setTextColor(Color.parseColor("#333333"));
                pay_100.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_100.setTextColor(Color.parseColor("#333333"));
                pay_200.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_200.setTextColor(Color.parseColor("#333333"));
                break;
            case 10:
                pay_10.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_redbox);
                pay_10.setTextColor(Color.parseColor("#ffffff"));
                pay_30.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_30.setTextColor(Color.parseColor("#333333"));
                pay_50.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_50.setTextColor(Color.parseColor("#333333"));
                pay_100.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_100.setTextColor(Color.parseColor("#333333"));
                pay_200.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_200.setTextColor(Color.parseColor("#333333"));
                //隐藏键盘
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow needs a window token from the focused view, so the
                // keyboard is only hidden when some view has focus.
                if (getCurrentFocus() != null) {
                    imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Emptying the custom text means the field does not show an old custom amount next
                // to a highlighted preset.
                pay_zdy.setText(null);
                break;
            case 30:
                pay_30.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_redbox);
                pay_30.setTextColor(Color.parseColor("#ffffff"));
                pay_10.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_10.setTextColor(Color.parseColor("#333333"));
                pay_50.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_50.setTextColor(Color.parseColor("#333333"));
                pay_100.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_100.setTextColor(Color.parseColor("#333333"));
                pay_200.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_200.setTextColor(Color.parseColor("#333333"));
                //隐藏键盘
                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                pay_zdy.setText(null);
                break;
            case 50:
                pay_50.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_redbox);
                pay_50.setTextColor(Color.parseColor("#ffffff"));
                pay_10.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_10.setTextColor(Color.parseColor("#333333"));
                pay_30.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_30.setTextColor(Color.parseColor("#333333"));
                pay_100.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_100.setTextColor(Color.parseColor("#333333"));
                pay_200.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_200.setTextColor(Color.parseColor("#333333"));
                //隐藏键盘
                InputMethodManager imm3 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm3.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                pay_zdy.setText(null);
                break;
            case 100:
                pay_100.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_redbox);
                pay_100.setTextColor(Color.parseColor("#ffffff"));
                pay_10.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_10.setTextColor(Color.parseColor("#333333"));
                pay_50.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_50.setTextColor(Color.parseColor("#333333"));
                pay_30.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_30.setTextColor(Color.parseColor("#333333"));
                pay_200.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_200.setTextColor(Color.parseColor("#333333"));
                //隐藏键盘
                InputMethodManager imm4 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm4.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                pay_zdy.setText(null);
                break;
            case 200:
                pay_200.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_redbox);
                pay_200.setTextColor(Color.parseColor("#ffffff"));
                pay_10.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_10.setTextColor(Color.parseColor("#333333"));
                pay_50.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_50.setTextColor(Color.parseColor("#333333"));
                pay_100.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_100.setTextColor(Color.parseColor("#333333"));
                pay_30.setBackgroundResource(R.drawable.intu_mine_wallet_recharge_rededge);
                pay_30.setTextColor(Color.parseColor("#333333"));
                //隐藏键盘
                InputMethodManager imm5 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm5.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                pay_zdy.setText(null);
                break;
        }

    }

    //提交充值
    private void postPay(String payurl, final String zffs, String totalamount) {
        // The request is tagged with this activity so OkGo can cancel it by tag. A missing saved
        // token is sent as an empty header.
        OkGo.<String>post(payurl)
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("paymode", zffs)
                .params("totalamount", totalamount)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // A null body goes to a shared helper and nothing else is parsed.
                        if (body == null) {
                            MnProgressHud.returnNULL(XPay.this);
                        } else {
                            Gson gson = new Gson();
                            // This zffs is the String parameter, not the int field. The reply is
                            // parsed for the mode that was current when the request was sent, even
                            // if the checkbox changes while the request is in flight.
                            if (zffs.equals("1")) {
                                PayJava payJava = gson.fromJson(body, PayJava.class);
                                // Only code 200 goes on to payment; any other code ends the
                                // callback with no message.
                                if (payJava.getCode() == 200) {
                                    final String orderInfo = payJava.getDataList();   // 订单信息
                                    if (orderInfo == null) {
                                        MToast.makeTextShort(XPay.this, "订单提交失败").show();
                                    } else {
                                        // The order string goes unchanged to the Alipay SDK, which
                                        // runs it on a worker thread.
                                        zfb(orderInfo);
                                    }
                                }
                            } else if (zffs.equals("2")) {
                                WeiXinDatajava weiXinDatajava = gson.fromJson(body, WeiXinDatajava.class);
                                if (weiXinDatajava.getCode() == 200) {
                                    // A missing appid is treated as a failed order, so the
                                    // remaining fields are never read.
                                    if (weiXinDatajava.getDataList().getAppid() == null) {
                                        MToast.makeTextShort(XPay.this, "订单提交失败").show();
                                    } else {
                                        // The request fields are copied one by one from the
                                        // server's data. packageValue is the one field set to a
                                        // fixed value.
                                        PayReq req = new PayReq();
                                        req.appId = weiXinDatajava.getDataList().getAppid();
                                        req.partnerId = weiXinDatajava.getDataList().getPartnerid();
                                        req.prepayId = weiXinDatajava.getDataList().getPrepayid();
                                        req.packageValue = "Sign=WXPay";
                                        req.nonceStr = weiXinDatajava.getDataList().getNoncestr();
                                        req.timeStamp = weiXinDatajava.getDataList().getTimestamp();
                                        req.sign = weiXinDatajava.getDataList().getSign();
                                        // The request goes to the WeChat app. This class does not
                                        // receive that payment result.
                                        api.sendReq(req);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * This value is set as msg.what on the Alipay result message, but handleMessage does not check
     * it.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The Handler is created while the activity is being built on the main thread, so
     * handleMessage runs there and can show toasts and call finish. It assumes msg.obj is the
     * result map from payV2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(com.xp.xprinting.activity.XPay.this, "支付成功", Toast.LENGTH_SHORT).show();
                // A successful payment closes the top-up screen. A failed one leaves the screen
                // open so the user can retry.
                finish();
            } else {
                Toast.makeText(com.xp.xprinting.activity.XPay.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread. The result goes back
     * through mHandler instead of touching views from that thread.
     */
    private void zfb(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(com.xp.xprinting.activity.XPay.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The listener acts only on an Enter key-down. It hides the keyboard and returns true to
     * consume the event. It returns false for every other key so the field still handles normal
     * typing.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            Log.e("----------------", String.valueOf(event.getAction()));
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                flag = true;
            }
            return flag;
        }
    };

    /**
     * Keeps the two payment checkboxes mutually exclusive. Checking one unchecks the other, which
     * calls back here with b false and does nothing, so there is no loop. If the user unchecks the
     * selected box directly, zffs keeps its last value.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.lx_zfb:
                Log.e("选择支付宝", "选择支付宝");
                if (b == true) {
                    lx_wx.setChecked(false);
                    zffs = 1;
                }
                break;
            case R.id.lx_wx:
                Log.e("选择微信", "选择微信");
                if (b == true) {
                    lx_zfb.setChecked(false);
                    zffs = 2;
                }
                break;
            default:
                break;
        }
    }
}
