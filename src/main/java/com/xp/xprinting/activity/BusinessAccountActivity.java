/*
 * Shows a company wallet's balance and a list of orders, and opens an order's details when a row
 * is tapped. onCreate binds the views and starts two asynchronous POST requests, both carrying the
 * saved login token: getYu fills the balance text and getYu2 fills the order list. The order
 * callback stores the parsed rows in dataList, and both the list adapter and the item-click
 * listener read from it. Each response is checked for the same codes: 200 shows data, -1 hands off
 * to the offline handler, and anything else shows a toast.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.MyFragmentPagerAdapter;
import com.xp.xprinting.bean.BalanceJava;
import com.xp.xprinting.bean.BusinessAccountPayListBean;
import com.xp.xprinting.fragment.MoneyFragment;
import com.xp.xprinting.utils.MnProgressHud;

import java.util.ArrayList;
import java.util.List;

/*
*企业账户
 */
public class BusinessAccountActivity extends XBaseActivity {
    /**
     * The tab, pager, fragment and pager-adapter fields below are given no role by the code shown
     * here; only the views looked up in onCreate are used.
     */
    private RelativeLayout wallet_fh;     //返回
    private TextView wallet_money_cont;   //金额
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<String> tab_title_list = new ArrayList<>();
    private ArrayList<Fragment> fragment_list = new ArrayList<>();
    private MoneyFragment fragment;
    private MyFragmentPagerAdapter adapter;
    private ListView business_list;
    /**
     * These row views are reassigned on every getView call, so they always refer to the most
     * recently built list row.
     */
    TextView user_name;
    TextView time;
    TextView number;
    TextView money;
    ImageView user_icon;
    ImageView type2;
    private SharedPreferences sharedPreferences;
    private BalanceJava balanceJava;
    /**
     * Filled only by the order-list response; the adapter and the click listener index into it by
     * list position.
     */
    private List<BusinessAccountPayListBean.DataListBean> dataList ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_account);
        // The "xuser" preferences hold the token sent as a header on both requests; if no token is
        // stored, an empty string is sent.
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        wallet_money_cont = (TextView) findViewById(R.id.wallet_money_cont);
        business_list = (ListView) findViewById(R.id.business_list);
        tabLayout = (TabLayout) findViewById(R.id.my_tablayout);
        viewPager = (ViewPager) findViewById(R.id.my_viewpager);
        wallet_fh = (RelativeLayout) findViewById(R.id.wallet_fh);
        String urlyu = "https://api.printing.example/api/SysStruct/GetStructWallet";
        // Returns at once; the balance text is set later in the request callback.
        getYu(urlyu);
        wallet_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 订单列表
        String orderurl = "https://api.printing.example/api/MyOrder/GetOrderListByManager";
        // Runs alongside the balance request, so either response may arrive first; they touch
        // separate views.
        getYu2(orderurl);
        business_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BusinessAccountActivity.this,OrderDetailsActivity.class);
                // Every extra is built by concatenating with "", so OrderDetailsActivity always
                // receives Strings; a null value arrives as the text "null".
                intent.putExtra("orderid",""+dataList.get(position).getOrderId());
                intent.putExtra("username",""+dataList.get(position).getUserName());
                intent.putExtra("usericon",""+dataList.get(position).getUserImg());
                intent.putExtra("userphone",""+dataList.get(position).getUserPhone());
                intent.putExtra("userport",""+dataList.get(position).getSourceClient());
                startActivity(intent);

            }
        });
    }

    // 余额
    private void getYu(String yeurl) {
        OkGo.<String>post(yeurl)
                .tag(this)
                .headers("token",sharedPreferences.getString("token",""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String string = response.body();
                        // A missing body goes to the shared null-response helper, and no parsing
                        // is attempted.
                        if (string==null){
                          MnProgressHud.returnNULL(BusinessAccountActivity.this);
                        }else{
                            Gson gson = new Gson();
                            balanceJava = gson.fromJson(string,BalanceJava.class);
                            // Code 200 shows the balance, -1 is routed to the offline handler, and
                            // any other code shows the server message, or fixed fallback text when
                            // the message is null.
                            if (balanceJava.getCode() ==  200){
                                // Concatenating with "" turns whatever getDataList returns into
                                // text through String.valueOf, so a null result is displayed as
                                // "null".
                                wallet_money_cont.setText(""+balanceJava.getDataList());
                            }else if (balanceJava.getCode() ==  -1){  //表示账户离线
                                MnProgressHud.offLine(BusinessAccountActivity.this);
                            }else {
                                if (balanceJava.getMessage()==null){
                                    MToast.makeTextShort(BusinessAccountActivity.this,"服务器不知道该说什么").show();
                                }else{
                                    MToast.makeTextShort(BusinessAccountActivity.this,balanceJava.getMessage()).show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds the order list from the same kind of token-authenticated POST as getYu, then installs
     * a new anonymous adapter over the returned rows.
     */
    private void getYu2(String yeurl) {
        OkGo.<String>post(yeurl)
                .tag(this)
                .headers("token",sharedPreferences.getString("token",""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String string = response.body();
                        if (string==null){
                            MnProgressHud.returnNULL(BusinessAccountActivity.this);
                        }else{
                            Gson gson = new Gson();
                            // This local balanceJava shadows the field of the same name, so the
                            // balance stored by getYu is left untouched.
                            BusinessAccountPayListBean balanceJava = gson.fromJson(string,BusinessAccountPayListBean.class);
                            if (balanceJava.getCode() ==  200){
                              // The response replaces the shared list before the adapter is set,
                              // so the counts, rows and click extras all come from the same
                              // response.
                              dataList = balanceJava.getDataList();
                              business_list.setAdapter(new BaseAdapter() {
                                  @Override
                                  public int getCount() {
                                      return dataList.size();
                                  }

                                  @Override
                                  public Object getItem(int position) {
                                      return dataList.get(position);
                                  }

                                  @Override
                                  public long getItemId(int position) {
                                      // Row id and position are the same number; the click
                                      // listener uses position to pick from dataList.
                                      return position;
                                  }

                                  @Override
                                  public View getView(int position, View convertView, ViewGroup parent) {
                                      // A new row is inflated on every call, and the passed-in
                                      // convertView is overwritten.
                                      convertView = View.inflate(BusinessAccountActivity.this,R.layout.activity_wallet_default2,null);
                                       user_name = (TextView) convertView.findViewById(R.id.user_name);
                                       time = (TextView) convertView.findViewById(R.id.time);
                                       number = (TextView) convertView.findViewById(R.id.number);
                                       money = (TextView) convertView.findViewById(R.id.money);
                                       user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
                                      type2 = (ImageView) convertView.findViewById(R.id.type);
                                      user_name.setText(dataList.get(position).getUserName());
                                      time.setText(dataList.get(position).getCreateTime());
                                      number.setText(dataList.get(position).getPages());
                                      money.setText(dataList.get(position).getTotalMoney());
                                      // Glide loads the user image in the background and sets it
                                      // into this row's icon when the image is ready.
                                      Glide.with(BusinessAccountActivity.this).load(dataList.get(position).getUserImg()).into(user_icon);
                                          // The colour flag picks the row's print-type badge:
                                          // print_cs when true, print_hb when false.
                                          if (dataList.get(position).isIsColor()){  //彩色
                                              type2.setBackground(getResources().getDrawable(R.drawable.print_cs));
                                          }else{
                                              type2.setBackground(getResources().getDrawable(R.drawable.print_hb));
                                          }

                                      return convertView;
                                  }
                              });

                            }else if (balanceJava.getCode() ==  -1){  //表示账户离线
                                MnProgressHud.offLine(BusinessAccountActivity.this);
                            }else {
                                if (balanceJava.getMessage()==null){
                                    MToast.makeTextShort(BusinessAccountActivity.this,"服务器不知道该说什么").show();
                                }else{
                                    MToast.makeTextShort(BusinessAccountActivity.this,balanceJava.getMessage()).show();
                                }
                            }
                        }
                    }
                });
    }
}
