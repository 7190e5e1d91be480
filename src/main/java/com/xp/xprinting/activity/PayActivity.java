/*
 * Collects the payment choice for a print order and pays for it, then opens XToprintActivity for
 * that order. onCreate reads the order parameters from the starting Intent, requests print prices,
 * registers the WeChat API and the broadcast receiver, and shows either the qy_pay option alone or
 * the other three options, depending on ZFLB. Tapping confirm first posts a page-range check; only
 * if that passes does dingDanxinxi submit the order with the current paymode. Modes 0 and 3 go
 * straight to printing, mode 1 hands the order string to Alipay (result returns through mHandler),
 * and mode 2 sends a WeChat PayReq (completion arrives as a broadcast to payOver). The shared
 * paymode field is written by the option clicks and read later by the asynchronous callbacks, so
 * its value at response time decides how the response is parsed.
 */
package com.xp.xprinting.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.xp.xprinting.bean.MoneyBean;
import com.xp.xprinting.bean.MyOrderDetails;
import com.xp.xprinting.bean.PayJava;
import com.xp.xprinting.bean.PdfPagesHandlerBean;
import com.xp.xprinting.bean.WeiXinDatajava;
import com.xp.xprinting.bean.XprintpayJava;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.utils.PayResult;

import java.util.Map;

public class PayActivity extends XBaseActivity implements View.OnClickListener {

    /**
     * Put into msg.what of the Alipay result message; handleMessage reads only msg.obj, so the
     * value is not used for dispatch.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Passed to createWXAPI and registerApp in onCreate; the PayReq built later takes its appId
     * from the server response, not from this constant.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private RelativeLayout confirm;
    private LinearLayout qy_pay, zfb_pay, wx_pay, qb_pay;
    private ImageView qy_pay_select_button, zfb_pay_select_button, wx_pay_select_button, qb_pay_select_button;
    /**
     * Chosen on each confirm tap: the stored "IP" preference when ZFLB is "true", otherwise the
     * fixed host.
     */
    private String serverUrl;
    /**
     * Strings taken from the starting Intent and forwarded unchanged as request parameters; any
     * may be null if the caller did not supply it.
     */
    private String homepage, endpage, printmode, copies, iscolor, orderid, amount;
    /**
     * Filled by the GetPrintPrice callback and left at 0 until that response arrives, since the
     * request is asynchronous.
     */
    private int enterpriseColorPrice, personalColorPrice;
    private double enterpriseBlackPrice, personalBlackPrice;
    /**
     * ZFLB is compared with the literal "true", so null or any other value selects the
     * three-option layout and the fixed server host.
     */
    private String ZFLB, fileid;
    /**
     * Holds the most recently parsed order-details response; both the Alipay handler path and the
     * payOver receiver overwrite it.
     */
    private MyOrderDetails myDocDelete;
    /**
     * The "xuser" preferences supply the token header for every request here and the "IP" base URL
     * used for confirm.
     */
    private SharedPreferences pref;
    private RelativeLayout fh2;

    /**
     * Encodes the chosen option: 0 qb_pay, 1 zfb_pay, 2 wx_pay, 3 qy_pay. The default 0 matches qb
     * being preselected, and onCreate switches it to 3 when ZFLB is "true".
     */
    private int paymode = 0;
    private IntentFilter intentFilter;
    /**
     * Created in onCreate; dingDanxinxi uses it only when paymode is 2.
     */
    private IWXAPI api;

    /**
     * Built with the no-argument constructor while the activity is being constructed on the main
     * thread, so handleMessage runs there and may show toasts and start activities even though zfb
     * posts from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                // After a successful Alipay result the order details are fetched again, and the
                // print screen opens only if the server answers with code 200.
                OkGo.<String>post("https://print.example/api/MyOrder/GetOrderDetails")//按订单id(orderid)获取订单详情
                        .tag(this)
                        .headers("token", pref.getString("token", ""))
                        .params("orderid", orderid)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                if (body == null) {
                                    MnProgressHud.returnNULL(PayActivity.this);
                                } else {
                                    Gson gson = new Gson();
                                    myDocDelete = gson.fromJson(body, MyOrderDetails.class);
                                    if (myDocDelete.getCode() == 200) {
                                        Intent intent = new Intent(PayActivity.this, XToprintActivity.class);
                                        Bundle extras = new Bundle();
                                        // This path takes the order id from the server response,
                                        // whereas payOver forwards the local orderid field.
                                        extras.putString("orderid", myDocDelete.getDataList().getOrderId());
                                        intent.putExtras(extras);
                                        startActivity(intent);
                                        finish();
                                    } else if (myDocDelete.getCode() == 410) {
                                        MnProgressHud.offLine(PayActivity.this);
                                    } else if (myDocDelete.getMessage() == null) {
                                        MToast.makeTextShort(PayActivity.this, "服务器不知道该说什么").show();
                                    } else {
                                        MToast.makeTextShort(PayActivity.this, myDocDelete.getMessage()).show();
                                    }
                                }
                            }
                        });
            } else {
                // 其他值判断为支付失败
                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2);
        pref = getSharedPreferences("xuser", Context.MODE_PRIVATE);
        // Fired before the Intent extras are read; the callback only stores the four prices, and a
        // null body or dataList would throw when the getters are called.
        OkGo.<String>post("https://print.example/api/SysUser/GetPrintPrice")
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        MoneyBean moneyBean = gson.fromJson(response.body(), MoneyBean.class);
                        enterpriseBlackPrice = moneyBean.getDataList().getEnterpriseBlackPrice();
                        enterpriseColorPrice = moneyBean.getDataList().getEnterpriseColorPrice();
                        personalBlackPrice = moneyBean.getDataList().getPersonalBlackPrice();
                        personalColorPrice = moneyBean.getDataList().getPersonalColorPrice();
                    }
                });
        // The third argument true asks the SDK to check the app signature; registerApp must run
        // before sendReq in dingDanxinxi.
        api = WXAPIFactory.createWXAPI(this, APP_ID,true);
        api.registerApp(APP_ID);

        Intent payIntent = getIntent();
        orderid = payIntent.getStringExtra("orderid");
        homepage = payIntent.getStringExtra("homepage");
        endpage = payIntent.getStringExtra("endpage");
        printmode = payIntent.getStringExtra("printmode");
        copies = payIntent.getStringExtra("copies");
        iscolor = payIntent.getStringExtra("iscolor");
        ZFLB = payIntent.getStringExtra("ZFLB");
        fileid = payIntent.getStringExtra("fileid");
        amount = payIntent.getStringExtra("amount");
        Log.e("onCreate: ", "订单ID:"+orderid+"+++++打印起始页:"+homepage+"+++++打印结束页:"+endpage+"+++++打印方式:"+printmode+"+++++打印份数:"+copies+"+++++jg:"+amount+"+++++ZFLB:"+ZFLB+"+++++颜色:"+iscolor+"+++++");
        qy_pay = findViewById(R.id.qy_pay);
        zfb_pay = findViewById(R.id.zfb_pay);
        wx_pay = findViewById(R.id.wx_pay);
        qb_pay = findViewById(R.id.qb_pay);
        qy_pay_select_button = findViewById(R.id.qy_pay_select_button);
        zfb_pay_select_button = findViewById(R.id.zfb_pay_select_button);
        wx_pay_select_button = findViewById(R.id.wx_pay_select_button);
        qb_pay_select_button = findViewById(R.id.qb_pay_select_button);
        fh2 = findViewById(R.id.fh2);
        fh2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        confirm = findViewById(R.id.confirm);
        // With ZFLB "true" only qy_pay is shown and preselected with paymode 3; otherwise qy_pay
        // is hidden and qb_pay is preselected with paymode 0. The other select buttons keep their
        // layout drawables until a click resets them.
        if ("true".equals(ZFLB)) {
            qy_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_is_select));
            paymode = 3;
            qy_pay.setVisibility(View.VISIBLE);
            zfb_pay.setVisibility(View.GONE);
            wx_pay.setVisibility(View.GONE);
            qb_pay.setVisibility(View.GONE);
        } else {
            qb_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_is_select));
            paymode = 0;
            qy_pay.setVisibility(View.GONE);
            zfb_pay.setVisibility(View.VISIBLE);
            wx_pay.setVisibility(View.VISIBLE);
            qb_pay.setVisibility(View.VISIBLE);
        }
        qy_pay.setOnClickListener(this);
        zfb_pay.setOnClickListener(this);
        wx_pay.setOnClickListener(this);
        qb_pay.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Registers payOver once per onCreate; onDestroy unregisters it, so the two calls must
        // stay paired.
        zcgb();
    }

    /**
     * Submits the order with every Intent parameter plus the paymode current when the request is
     * sent. The callback re-reads paymode, so the response is parsed as one of three bean types
     * according to the mode at response time. Example: paymode 1 parses PayJava and passes its
     * dataList string to zfb.
     */
    private void dingDanxinxi() {
        OkGo.<String>post("https://print.example/api/MyOrder/IntoPay")
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("orderid", orderid)
                .params("paymode", paymode)
                .params("amount", amount)
                .params("homepage", homepage)
                .params("endpage", endpage)
                .params("printmode", printmode)
                .params("copies", copies)
                .params("iscolor", iscolor)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (body == null) {
                            MnProgressHud.returnNULL(PayActivity.this);
                        } else {
                            Gson gson = new Gson();
                            // Modes 0 and 3 need no external SDK: a 200 code is treated as paid
                            // and the print screen opens at once with the local orderid.
                            if (paymode == 0 || paymode == 3) {
                                XprintpayJava xprintpayJava = gson.fromJson(body, XprintpayJava.class);
                                Log.e("onSuccesswwss: ",xprintpayJava.getMessage() );
                                Log.e("onSuccesswwss: ",xprintpayJava.getCode()+"" );
                                if (xprintpayJava.getCode() == 200) {
                                    Intent intent = new Intent(PayActivity.this, XToprintActivity.class);
                                    Bundle extras = new Bundle();
                                    extras.putString("orderid", orderid);
                                    intent.putExtras(extras);
                                    startActivity(intent);
                                    finish();
                                } else if (xprintpayJava.getCode() == 410) {
                                    MnProgressHud.offLine(PayActivity.this);
                                } else if (xprintpayJava.getMessage() == null) {
                                    MToast.makeTextShort(PayActivity.this, "服务器不知道该说什么").show();
                                } else {
                                    MToast.makeTextShort(PayActivity.this, xprintpayJava.getMessage()).show();
                                }
                            } else if (paymode == 1) {
                                // In this mode dataList is a plain string, the signed order info
                                // that payV2 expects.
                                PayJava payJava = gson.fromJson(body, PayJava.class);
                                if (payJava.getCode() == 200) {
                                    String orderInfo = payJava.getDataList();
                                    zfb(orderInfo);
                                } else {
                                    if (payJava.getMessage() == null) {
                                        MToast.makeTextShort(PayActivity.this, "服务器不知道该说什么").show();
                                    } else {
                                        MToast.makeTextShort(PayActivity.this, payJava.getMessage()).show();
                                    }
                                }
                            } else if (paymode == 2) {
                                WeiXinDatajava weiXinDatajava = gson.fromJson(body, WeiXinDatajava.class);
                                if (weiXinDatajava.getCode() == 200) {
                                    // The PayReq is built only when the response carries an appid;
                                    // otherwise the fallback text is shown.
                                    if (weiXinDatajava.getDataList().getAppid() == null) {
                                        MToast.makeTextShort(PayActivity.this, "服务器不知道该说什么").show();
                                    } else {
                                        PayReq request = new PayReq();
                                        request.appId = weiXinDatajava.getDataList().getAppid();
                                        request.partnerId = weiXinDatajava.getDataList().getPartnerid();
                                        request.prepayId= weiXinDatajava.getDataList().getPrepayid();
                                        // The WeChat SDK requires this fixed package value for app
                                        // payments; every other field comes from the server.
                                        request.packageValue = "Sign=WXPay";
                                        request.nonceStr= weiXinDatajava.getDataList().getNoncestr();
                                        request.timeStamp= weiXinDatajava.getDataList().getTimestamp();
                                        request.sign= weiXinDatajava.getDataList().getSign();
                                        // No result is handled here; the activity moves on only
                                        // when payOver receives the PA_OVER_COMMAND_PAY_BY_WX
                                        // broadcast.
                                        api.sendReq(request);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 支付宝支付业务
     *
     * @param orderInfo 服务端返回的订单信息
     */
    private void zfb(String orderInfo) {
        // A final copy lets the anonymous Runnable capture the argument.
        final String orderInfo2 = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the user finishes or cancels in the Alipay flow, which is why
                // it runs on a separate thread instead of the main thread.
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo2, true);
                // The result map cannot touch views from this thread, so it is passed to mHandler,
                // which runs on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付，结果交给 mHandler
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付成功后广播接收
     */
    public BroadcastReceiver payOver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("拿到了", intent.getAction());
            // The filter admits only this action, but the equals check also guards any future
            // actions added to the filter; a null action would throw here.
            if (intent.getAction().equals("PA_OVER_COMMAND_PAY_BY_WX")) {
                OkGo.<String>post("https://print.example/api/MyOrder/GetOrderDetails")//按订单id(orderid)获取订单详情
                        .tag(this)
                        .headers("token", pref.getString("token", ""))
                        .params("orderid", orderid)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                if (body == null) {
                                    MnProgressHud.returnNULL(PayActivity.this);
                                } else {
                                    Gson gson = new Gson();
                                    myDocDelete = gson.fromJson(body, MyOrderDetails.class);
                                    if (myDocDelete.getCode() == 200) {
                                        Intent intent = new Intent(PayActivity.this, XToprintActivity.class);
                                        Bundle extras = new Bundle();
                                        // Unlike the Alipay path, the local orderid is forwarded
                                        // rather than the id in the response.
                                        extras.putString("orderid", orderid);
                                        intent.putExtras(extras);
                                        startActivity(intent);
                                        finish();
                                    } else if (myDocDelete.getCode() == 410) {
                                        MnProgressHud.offLine(PayActivity.this);
                                    } else if (myDocDelete.getMessage() == null) {
                                        MToast.makeTextShort(PayActivity.this, "服务器不知道该说什么").show();
                                    } else {
                                        MToast.makeTextShort(PayActivity.this, myDocDelete.getMessage()).show();
                                    }
                                }
                            }
                        });
            }
        }
    };

    private void zcgb() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("PA_OVER_COMMAND_PAY_BY_WX");
        // The maximum priority only affects the delivery order of ordered broadcasts; normal
        // broadcasts reach all receivers regardless.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(payOver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering must match the registration in onCreate; calling it without a prior
        // registerReceiver would throw IllegalArgumentException.
        unregisterReceiver(payOver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The confirm case starts the payment chain; the four option cases mark one option as
        // selected, reset the other three and set paymode.
        switch (v.getId()) {
            case R.id.confirm://确认支付,
                if ("true".equals(ZFLB)) {
                    // Falls back to the fixed host when no "IP" value has been stored.
                    serverUrl = pref.getString("IP", "https://print.example");
                } else {
                    serverUrl = "https://print.example";
                }
                // Checks the chosen page range for the file first; dingDanxinxi runs only when the
                // message is "Success", the code is 200 and dataList is true. A false dataList
                // shows the file error toast, and any other message shows the server error toast.
                OkGo.<String>post(serverUrl + "/api/FileOrder/PdfPagesHandler")
                        .tag(this)
                        .headers("token", pref.getString("token", ""))
                        .params("startpage", homepage)
                        .params("endpage", endpage)
                        .params("fileid", fileid)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Gson gson = new Gson();
                                PdfPagesHandlerBean pdfPagesHandlerBean = gson.fromJson(response.body(), PdfPagesHandlerBean.class);
                                if ("Success".equals(pdfPagesHandlerBean.getMessage())) {
                                    if (pdfPagesHandlerBean.getCode() == 200) {
                                        if (pdfPagesHandlerBean.isDataList()) {
                                            dingDanxinxi();
                                        } else {
                                            Toast.makeText(PayActivity.this, "文件有误", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(PayActivity.this, "服务器错误!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                break;
            case R.id.wx_pay:
                // Every option case resets all four buttons, including those of hidden options, so
                // exactly one shows as selected.
                qy_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_no_select));
                zfb_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_no_select));
                wx_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_is_select));
                qb_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_no_select));
                paymode = 2;
                break;
            case R.id.zfb_pay:
                qy_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_no_select));
                zfb_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_is_select));
                wx_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_no_select));
                qb_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_no_select));
                paymode = 1;
                break;
            case R.id.qy_pay:
                qy_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_is_select));
                zfb_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_no_select));
                wx_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_no_select));
                qb_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_no_select));
                paymode = 3;
                break;
            case R.id.qb_pay:
                qy_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_no_select));
                zfb_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_no_select));
                wx_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_no_select));
                qb_pay_select_button.setBackground(getResources().getDrawable(R.drawable.green_is_select));
                // Last case in the switch, so no break is needed.
                paymode = 0;
        }
    }
}
