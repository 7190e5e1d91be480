/*
 * Shows the user's wallet: the balance at the top and the spending log in a pull-to-refresh list
 * below. Both are fetched as JSON with OkGo, using the token stored in the "xuser" preferences.
 * getYu fills the balance text and postWalletdf replaces the whole list, and onResume runs both
 * again each time the screen comes back, for example after the XPay recharge screen closes.
 * postloadWallet appends a further page of ten rows onto the list that postWalletdf stored in
 * aList, so it relies on that first load having succeeded. Each response carries its own code
 * field, which the code checks instead of the HTTP status.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.WalletAdapter;
import com.xp.xprinting.bean.GRBean;
import com.xp.xprinting.bean.WalletJava;
import com.xp.xprinting.utils.MnProgressHud;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 钱包
 */
public class XWalletActivity extends XBaseActivity implements View.OnClickListener {

    //返回键
    private RelativeLayout walletBackButton, pay;
    private WalletAdapter walletAdapter;
    private SharedPreferences pref;
    private LinearLayoutManager jylinearLayoutManager;
    /**
     * Next page number to ask for; postloadWallet raises it by one only when a returned page holds
     * at least one row.
     */
    private int pageIndex = 2;
    private LinearLayout walletJyFooter, wallet_yc;
    /**
     * Rows currently shown. Each postWalletdf success replaces it wholesale and postloadWallet
     * grows it in place, so it stays null until the first list request succeeds.
     */
    private List<WalletJava.DataListBean> aList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private ImageView czsm_img;
    private TextView business_account,balanceText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Opened before init because init already sends postWalletdf, which reads the token from
        // these preferences.
        pref = getSharedPreferences("xuser", Context.MODE_PRIVATE);
        init();
        String akUrl = "https://api.service.example/api/SysUser/GetOwnWaleet";
        getYu(akUrl);
    }

    /**
     * 钱包界面上面初始化
     */
    private void init() {
        czsm_img = findViewById(R.id.czsm_img);
        walletJyFooter = findViewById(R.id.wallet_jy_mr_fy);
        wallet_yc = findViewById(R.id.wallet_yc);
        walletBackButton = findViewById(R.id.wallet_fh);
        balanceText = findViewById(R.id.wallet_money_cont);
        business_account=findViewById(R.id.business_account);
        /**
         * 充值
         */
        pay = findViewById(R.id.pay_bat);
        pay.setOnClickListener(this);
        walletBackButton.setOnClickListener(this);
        czsm_img.setOnClickListener(this);
        /**
         * 交易记录刷新
         */
        swipeRefreshLayout = findViewById(R.id.wallet_sx);
        // A pull-down runs mRefreshListener, which reloads the list. The spinner is stopped in
        // postWalletdf's onFinish, whether the request succeeded or failed.
        swipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        recyclerView = findViewById(R.id.wallet_rv);
        // Vertical and not reversed, so the first row returned is drawn at the top.
        jylinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(jylinearLayoutManager);
        // The adapter is created here but is only attached to the RecyclerView when a list
        // response arrives with code 200.
        walletAdapter = new WalletAdapter(this);

        String dfUrl = "https://api.service.example/api/ExpendLog/GetExpendList";

        // The callbacks touch swipeRefreshLayout and recyclerView, so the request is only sent
        // after both are assigned above.
        postWalletdf(dfUrl);
        business_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.wallet_fh:
                finish();
                break;
            case R.id.pay_bat:
                // When the recharge screen closes, onResume fetches the balance and list again.
                Intent intent2 = new Intent(this, XPay.class);
                startActivity(intent2);
                break;
            case R.id.czsm_img:
                // XWeb reads webTitle as its header text and webURL as the page to load.
                Intent czintent = new Intent(this, XWeb.class);
                czintent.putExtra("webTitle", "印兔钱包充值协议");
                czintent.putExtra("webURL", "https://admin.service.example/MIS/Article/ApiDetails?id=2018071114185726353863c56b61943");
                startActivity(czintent);
                break;
            default:
                break;
        }

    }

    /**
     * 钱包界面下拉刷新
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //执行网络请求
            String dfUrl = "https://api.service.example/api/ExpendLog/GetExpendList";
            postWalletdf(dfUrl);
        }
    };

    /**
     * 钱包支出流水
     */
    private void postWalletdf(String ddurl) {
        // Fetches the spending log with no paging parameters, and on code 200 swaps the displayed
        // list for the one returned. tag(this) ties the request to this activity, so OkGo can
        // cancel it by that tag.
        OkGo.<String>post(ddurl)
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        // A null body goes to MnProgressHud.returnNULL and nothing on screen
                        // changes; onFinish still clears the refresh spinner.
                        if (str == null) {
                            MnProgressHud.returnNULL(XWalletActivity.this);
                        } else {
                            /**
                             *
                             * message：则是用来显示异常操作的提示信息
                             * code：则是用来显示异常操作的状态码
                             * DataList：则是返回的数据
                             */
                            Gson gson = new Gson();
                            WalletJava walletJava = gson.fromJson(str, WalletJava.class);
                            // Codes come from the parsed body, not the HTTP status: 200 carries
                            // data, 404 is shown as a client error, and any other code shows the
                            // server's message.
                            if (walletJava.getCode() == 200) {
                                aList = walletJava.getDataList();
                                Log.e("onSuccess: ", aList.toString() + "");
                                recyclerView.setAdapter(walletAdapter);
                                walletAdapter.notifyDataSetChanged(aList);
                                swipeRefreshLayout.setRefreshing(false);

                                // loadMoreFinish(false, true) tells SwipeMenuRecyclerView the load
                                // returned data and more may follow; the 404 branch passes (true,
                                // false), which marks the result as empty with nothing more to
                                // load.
                                recyclerView.loadMoreFinish(false, true);
                            } else if (walletJava.getCode() == 404) {
                                MToast.makeTextShort(XWalletActivity.this, "客户端错误").show();
                                recyclerView.loadMoreFinish(true, false);
                            } else {
                                // When the message field is absent, a fixed fallback text is shown
                                // instead.
                                if (walletJava.getMessage() == null) {
                                    MToast.makeTextShort(XWalletActivity.this, "服务器不知道该说什么").show();
                                } else {
                                    MToast.makeTextShort(XWalletActivity.this, walletJava.getMessage()).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after success and after error alike, so the spinner
                        // does not stay on after a failed request.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                });

    }

    /**
     * 钱包进行分页加载
     */
    private void postloadWallet(String ddurl, int pindex) {
        // Requests one page of ten rows, numbered by pindex, and appends it to aList. aList must
        // already hold the list from postWalletdf, because addAll runs on it directly.
        OkGo.<String>post(ddurl)
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("psize", 10)
                .params("pindex", pindex)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        if (str == null) {
                            MnProgressHud.returnNULL(XWalletActivity.this);
                        } else {
                            /**
                             *
                             * message：则是用来显示异常操作的提示信息
                             * code：则是用来显示异常操作的状态码
                             * DataList：则是返回的数据
                             */
                            Gson gson = new Gson();
                            WalletJava walletJava = gson.fromJson(str, WalletJava.class);
                            if (walletJava.getCode() == 200) {
                                // sz is the row count before appending. With 10 rows shown and 10
                                // returned, positions 10 through 19 are announced as inserted.
                                int sz = aList.size();
                                aList.addAll(walletJava.getDataList());
                                //适配器追加数据
                                walletAdapter.notifyItemRangeInserted(sz, aList.size() - sz);
                                walletAdapter.notifyDataSetChanged();
                                recyclerView.loadMoreFinish(false, true);
                                //有数据就翻到下一页
                                if (walletJava.getDataList().size() > 0) {
                                    pageIndex++;
                                }
                            } else if (walletJava.getCode() == 404) {
                                // 404 only marks the list as finished with no more pages; no toast
                                // is shown.
                                recyclerView.loadMoreFinish(true, false);
                            } else if (walletJava.getCode() == -1) {
                                // Code -1 is handed to MnProgressHud.offLine. postWalletdf has no
                                // such branch and treats -1 like any other code.
                                MnProgressHud.offLine(XWalletActivity.this);
                            } else {
                                if (walletJava.getMessage() == null) {
                                    MToast.makeTextShort(XWalletActivity.this, "服务器不知道该说什么").show();
                                } else {
                                    MToast.makeTextShort(XWalletActivity.this, walletJava.getMessage()).show();
                                }
                            }
                        }
                    }

                });


    }

    /**
     * Fetches the wallet record and writes its getDataList value into balanceText, turned into
     * text by concatenation with an empty string. Unlike postWalletdf, it has no onFinish step and
     * no 404 branch.
     */
    private void getYu(String yeurl) {
        OkGo.<String>post(yeurl)
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        if (str == null) {
                            MnProgressHud.returnNULL(XWalletActivity.this);
                        } else {
                            /**
                             *
                             * message：则是用来显示异常操作的提示信息
                             * code：则是用来显示异常操作的状态码
                             * DataList：则是返回的数据
                             */
                            Gson gson = new Gson();
                            GRBean balanceJava = gson.fromJson(str, GRBean.class);
                            if (balanceJava.getCode() == 200) {
                                Log.e("onSuccess: ", balanceJava.getDataList() + "");
                                balanceText.setText(balanceJava.getDataList() + "");
                            } else if (balanceJava.getCode() == -1) {
                                MnProgressHud.offLine(XWalletActivity.this);
                            } else {
                                if (balanceJava.getMessage() == null) {
                                    MToast.makeTextShort(XWalletActivity.this, "服务器不知道该说什么").show();
                                } else {
                                    MToast.makeTextShort(XWalletActivity.this, balanceJava.getMessage()).show();
                                }
                            }
                        }
                    }

                });
    }

    @Override
    protected void onResume() {
        //请求余额
        String akUrl = "https://api.service.example/api/SysUser/GetOwnWaleet";
        // onResume also follows onCreate, so both requests repeat each time the activity returns
        // to the foreground and pick up changes made on other screens.
        getYu(akUrl);
        //支出流水
        String dfUrl = "https://api.service.example/api/ExpendLog/GetExpendList";
        postWalletdf(dfUrl);
        super.onResume();
    }
}
