/*
 * An Android screen that lets the user set how an uploaded print order is printed, shows a running
 * price and either hands the settings to a payment screen or pays directly. onCreate fetches the
 * per-page prices and the order details, then renders up to ten pages of the order's PDF into a
 * horizontal preview list, downloading the file into app storage first when it is not cached
 * there. The page range, copies, single- or double-sided and colour choices are kept in shared
 * fields, and each click handler recomputes the page count and price from them. A payment goes
 * through the balance, the Alipay SDK or the WeChat SDK. A WeChat result arrives through a
 * broadcast receiver, an Alipay result through a Handler, and an EventBus event can close the
 * screen.
 */
package com.xp.xprinting.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jmf.addsubutils.AddSubUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.XPrintpreviewAdapter;
import com.xp.xprinting.bean.DownloadUtil;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.bean.MoneyBean;
import com.xp.xprinting.bean.MyOrderDetails;
import com.xp.xprinting.bean.PayJava;
import com.xp.xprinting.bean.WeiXinDatajava;
import com.xp.xprinting.bean.XprintpayJava;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.utils.PayResult;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both listener interfaces itself, so each button, popup control and payment checkbox
 * is routed through the single onClick and onCheckedChanged switches by view id.
 */
public class XSetuptheformActivity extends XBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Number of copies last reported by the copies stepper; it multiplies every price, and
     * onCreate resets it to 1 to match the stepper's starting value.
     */
    private int copies_tx = 1;
    /**
     * Number of pages in the chosen range, computed as end page minus start page plus one; for
     * example, pages 3 to 7 give 5, and getMyOrder first sets it to the document's total page
     * count.
     */
    private int jichuamount = 1;

    //打印上是双
    private Button dm, sm;
    //颜色选择按钮
    private Button cs, hb;

    /**
     * Colour mode that is also sent to the server as iscolor; the colour price fields apply when
     * it is 1 and the black-and-white ones when it is 0.
     */
    private int dorscolor = 0;//0：黑白；1：彩色
    private PopupWindow mPopWindow;
    private RelativeLayout im_hs;
    private Button dayin_zf;

    private CheckBox ye_box;
    private CheckBox zfb_box;
    private CheckBox wx_box;
    /**
     * Set only by onCheckedChanged and passed to dingDanxinxi, which uses it both as the request
     * parameter and to pick which response type to parse.
     */
    private int paymode = 0;//付款方式0：余额；1:支付宝；2：微信

    // 数量增减控件
    private AddSubUtils addSubUtils;
    /**
     * Start-page stepper; it exists only after showPopupWindow(1) has inflated the page-range
     * popup, so kaiShi and the confirm button must not run before that.
     */
    private AddSubUtils addSubUtils_ks;
    /**
     * End-page stepper from the same popup, with the same lifetime rule as the start-page stepper.
     */
    private AddSubUtils addSubUtils_js;
    private TextView dshiye, dshuye;
    /**
     * Text copies of the start and end page views, re-read before each calculation that needs them
     * and sent to the server as homepage and endpage.
     */
    private String dayinkaishiye, dayinjieshuye;//获取开始页和结束页
    private TextView ddsz_ss_zy;//总页数

    /**
     * Total page count reported by the order details; it caps the page-range steppers and the page
     * search, and a value of 1 or less blocks double-sided printing.
     */
    private int pdfpagescount;
    /**
     * Local PDF used for page search; it stays null until the cached file is found or the download
     * finishes.
     */
    private File pdfFile;
    private SharedPreferences pref;
    private Bundle bundle;
    /**
     * Progress dialog shown when a payment starts and dismissed on most result paths.
     */
    public MProgressDialog mMProgressDialog;

    /**
     * Value put in Message.what for Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    //筛选弹窗中的参数
    private TextView gb_pop;
    private Button qd_ys;
    private RelativeLayout pop_ks_js;

    //支付选择
    private ImageView gb_zflx;
    private RelativeLayout pop_setup_fbj;
    private Button qr_zf;

    private String paperid;
    private IWXAPI api;

    // 头部左侧返回
    private RelativeLayout ddsz_fh;
    /**
     * Application id handed to the WeChat SDK in onCreate, both when creating the API object and
     * when registering the app.
     */
    public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    private String orderid;
    private String sourcefilename;
    private MyOrderDetails myDocDelete;
    public int start = 0;
    //微信支付结果广播
    public BroadcastReceiver payOver;
    private IntentFilter intentFilter;
    /**
     * Last computed price; the colour buttons and dingDanxinxi write it, and dingDanxinxi sends it
     * as the order amount.
     */
    private double amount;
    //    dors: 0单面1双面,打印形式dorscolor: 0黑白1彩色//copies: 打印份数
    private int dors;
    /**
     * Base address for the PDF download, chosen per order in getMyOrder.
     */
    private String serverUrl;

    /**
     * Default per-page prices, used until the GetPrintPrice response overwrites them. The colour
     * prices are ints, so colour price expressions are evaluated in integer arithmetic before
     * formatting.
     */
    private double enterpriseBlackPrice=0.15;//企业
    private int enterpriseColorPrice=1;
    private double personalBlackPrice=1;//个人
    private int personalColorPrice=3;
    /**
     * Two-decimal money format with grouping; for example, 1234.5 formats as "1,234.50" and 6 as
     * "6.00".
     */
    private DecimalFormat myFormat;//格式化
//预览相关的
    private List<Bitmap> bitmaps;

    private RelativeLayout ysxuanze;
    private ImageView x_ddsz_ym_search;
    private TextView z_jg;
    private TextView z_yh;
    private EditText x_ddsz_ym_edit;
    private RecyclerView slt;
    /**
     * The preview adapter receives bitmaps from pdfToBitmap, not these string lists.
     */
    private List<String>PreviewImgs;
    private List<String>previewImgArr;
    private XPrintpreviewAdapter xPreviewAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Spinner over the preview; it is hidden only once an adapter has been set or the download has
     * failed.
     */
    private LinearLayout loading;
    private ArrayList<Bitmap>bitmap;

    /**
     * Sets up the SDKs and preferences, starts two independent network requests, then binds the
     * views and registers the listeners.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setuptheform_activity);
        // Paired with the unregister call in onDestroy; because the subscriber is sticky, a
        // matching event posted earlier is delivered as soon as this call runs.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        // The "xuser" preferences supply the token header for every request here and, for
        // enterprise orders, the download host stored under "IP".
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        // Must be created before either network callback runs, because both format prices with it.
        myFormat = new DecimalFormat("#,##0.00");
        //获取计价标准
        OkGo.<String>post("https://server.example/api/SysUser/GetPrintPrice")
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .execute(new StringCallback() {
                    // Overwrites the four price fields. The price already on screen is not
                    // recalculated here, so the new prices show up only at the next recalculation.
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        MoneyBean moneyBean;
                        moneyBean = gson.fromJson(response.body(), MoneyBean.class);
                        enterpriseBlackPrice = moneyBean.getDataList().getEnterpriseBlackPrice();
                        enterpriseColorPrice = moneyBean.getDataList().getEnterpriseColorPrice();
                        personalBlackPrice = moneyBean.getDataList().getPersonalBlackPrice();
                        personalColorPrice = moneyBean.getDataList().getPersonalColorPrice();
                    }
                });

        // Starts single-sided with one copy, matching the stepper's initial value set in
        // shurujianting.
        dors = 0;
        copies_tx = 1;
        // The launching intent must carry an "orderid" extra; it keys the details request, the
        // payment request and the result handling.
        bundle = getIntent().getExtras();
        orderid = bundle.getString("orderid");
        Log.e("onCreate: ", orderid);
        mMProgressDialog = new MProgressDialog(this);

        // Keeps the pending request's result separate from the view setup that follows.
        PreviewImgs=new ArrayList<>();

        // Only queues the request; its callback writes to views that init() binds on the next
        // line.
        getMyOrder("https://server.example/api/MyOrder/GetOrderDetails", orderid);//跳入页面获取订单信息
        init();
        // The copies stepper sits in the activity layout, not in a popup, so it can be bound once
        // here.
        addSubUtils = findViewById(R.id.add_sub);
        shurujianting();
        // Registers the WeChat result receiver; onDestroy unregisters it.
        zcgb();
    }

    /**
     * Fills the horizontal preview list with the given page bitmaps. With a null list nothing is
     * attached and the loading view stays visible.
     */
    @SuppressLint("SetTextI18n")
    private void previewView(List<Bitmap> bitmapList,File file) {
            // A fresh horizontal layout manager is set on each call, so calling this again
            // replaces the previous layout.
            mLayoutManager= new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        slt.setLayoutManager(mLayoutManager);
        if (bitmapList!=null) {
            xPreviewAdapter = new XPrintpreviewAdapter(bitmapList, this);
            slt.setAdapter(xPreviewAdapter);
            loading.setVisibility(View.GONE);

            // Tapping a thumbnail opens the full viewer. Its "page" extra is the 0-based adapter
            // position as a string, so the first thumbnail sends "0".
            xPreviewAdapter.setOnRecyclerViewItemClickListener(new XPrintpreviewAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position ) {

                    // The viewer also gets the file path and the total page count, as strings.
                    Intent intent=new Intent(XSetuptheformActivity.this,NewShowimgActivity.class);
                    intent.putExtra("page",""+position);
                    intent.putExtra("file",file.getPath());
                    intent.putExtra("num",""+pdfpagescount);
                    startActivity(intent);
                }

                @Override
                public void onLongClick(int position) {
                }
            });

            // Only logs the 1-based index of the first visible thumbnail once scrolling stops; it
            // changes no state.
            slt.addOnScrollListener(new RecyclerView.OnScrollListener() {
                int lastPosition;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            lastPosition =
                                    ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            Log.e("当前图片为第几个=======", String.valueOf(lastPosition + 1));
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    //页数或者数量输入监听
    private void shurujianting() {
        // Copies are limited to 1 through 30 and start at 1; going past either bound shows a toast
        // through the warn listener instead of changing the value.
        addSubUtils.setBuyMax(30).setCurrentNumber(1).setBuyMin(1).setOnWarnListener(new AddSubUtils.OnWarnListener() {
            @Override
            public void onWarningForInventory(int inventory) {
                Toast.makeText(XSetuptheformActivity.this, "当前库存:" + inventory, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWarningForBuyMax(int max) {
                Toast.makeText(XSetuptheformActivity.this, "超过最大份数:" + max, Toast.LENGTH_SHORT).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onWarningForBuyMin(int min) {
                Toast.makeText(XSetuptheformActivity.this, "低于最小份数:" + min, Toast.LENGTH_SHORT).show();
            }
        });
        // Recomputes the total sheet count and the price whenever the number of copies changes.
        addSubUtils.setOnChangeValueListener(new AddSubUtils.OnChangeValueListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onChangeValue(int value, int position) {
                // The page range is re-read from the views because the range popup may have
                // changed it since the last calculation.
                copies_tx = value;
                dayinkaishiye = dshiye.getText().toString();
                dayinjieshuye = dshuye.getText().toString();
                // Needs both page views to hold integers, which getMyOrder and the range popup
                // guarantee once the order has loaded; the pricing below also needs myDocDelete to
                // be loaded.
                int j = Integer.parseInt(dayinjieshuye.trim());
                int k = Integer.parseInt(dayinkaishiye.trim());
                // Pages in range, inclusive; for example, start 2 and end 6 give 5.
                jichuamount = j - k + 1;
                // Values above 1 multiply by copies_tx; the value == 1 branch below uses the same
                // formulas without the factor, and a value below 1 leaves the display unchanged.
                if (value > 1) {

                    // The displayed total is pages times copies, whatever the side setting; only
                    // the price uses the sheet count.
                    if (dorscolor == 1) {
                        ddsz_ss_zy.setText(String.valueOf(jichuamount * value));

                        // Double-sided prices per sheet: jichuamount % 2 + jichuamount / 2 rounds
                        // half the pages up, so 5 pages give 1 + 2 = 3 sheets.
                        if (dors == 1) {
                            // Worked example: 5 pages, double-sided, 2 copies at colour price 3
                            // gives 3 * 2 * 3 = 18, shown as "18.00".
                            z_jg.setText(myFormat.format(myDocDelete.getDataList().isEnterpriseFlag() ? ((jichuamount % 2) + (jichuamount / 2)) * copies_tx * enterpriseColorPrice : ((jichuamount % 2) + (jichuamount / 2)) * copies_tx * personalColorPrice));
                        } else {
                            z_jg.setText(myFormat.format(myDocDelete.getDataList().isEnterpriseFlag() ? jichuamount * copies_tx * enterpriseColorPrice : jichuamount * copies_tx * personalColorPrice));
                        }


                    } else if (dorscolor == 0) {
                        ddsz_ss_zy.setText(String.valueOf(jichuamount * value));
                        if (dors == 1) {
                            z_jg.setText(myFormat.format(myDocDelete.getDataList().isEnterpriseFlag() ? ((jichuamount % 2) + (jichuamount / 2)) * copies_tx * enterpriseBlackPrice : ((jichuamount % 2) + (jichuamount / 2)) * copies_tx * personalBlackPrice));
                        } else {
                            z_jg.setText(myFormat.format(myDocDelete.getDataList().isEnterpriseFlag() ? jichuamount * copies_tx * enterpriseBlackPrice : jichuamount * copies_tx * personalBlackPrice));

                        }
                    }

                } else if (value == 1) {
                    // With one copy the price is sheets times the per-page price; for example, 4
                    // black pages single-sided at 0.15 gives "0.60".
                    if (dorscolor == 1) {
                        ddsz_ss_zy.setText(String.valueOf(jichuamount));

                        if (dors == 1) {
                            z_jg.setText(myFormat.format(myDocDelete.getDataList().isEnterpriseFlag() ? ((jichuamount % 2) + (jichuamount / 2)) * enterpriseColorPrice : ((jichuamount % 2) + (jichuamount / 2)) * personalColorPrice));
                        } else {
                            z_jg.setText(myFormat.format(myDocDelete.getDataList().isEnterpriseFlag() ? jichuamount * enterpriseColorPrice : jichuamount * personalColorPrice));
                        }


                    } else if (dorscolor == 0) {
                        ddsz_ss_zy.setText(String.valueOf(jichuamount));

                        if (dors == 1) {
                            z_jg.setText(myFormat.format(myDocDelete.getDataList().isEnterpriseFlag() ? ((jichuamount % 2) + (jichuamount / 2)) * enterpriseBlackPrice : ((jichuamount % 2) + (jichuamount / 2)) * personalBlackPrice));
                        } else {
                            z_jg.setText(myFormat.format(myDocDelete.getDataList().isEnterpriseFlag() ? jichuamount * enterpriseBlackPrice : jichuamount * personalBlackPrice));
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the activity-layout views and routes their clicks to onClick; popup controls are bound
     * later in showPopupWindow.
     */
    private void init() {
        dayin_zf = (Button) findViewById(R.id.dayin_dingdan);
        dshiye = (TextView) findViewById(R.id.dayinkaishiye);
        dshuye = (TextView) findViewById(R.id.dayinjieshuye);
        ddsz_ss_zy = (TextView) findViewById(R.id.x_dd_sz_zys);
        x_ddsz_ym_edit = findViewById(R.id.x_ddsz_ym_edit);
        ysxuanze = (RelativeLayout) findViewById(R.id.x_ddsz_sjz_ry);
        ddsz_fh = (RelativeLayout) findViewById(R.id.ddsz_fh);

        x_ddsz_ym_search = (ImageView) findViewById(R.id.x_ddsz_ym_search);
        z_jg = (TextView) findViewById(R.id.x_ddsz_z_zfjg);
        z_yh = (TextView) findViewById(R.id.x_ddsz_z_yh);

        loading = (LinearLayout) findViewById(R.id.loading);
        slt = (RecyclerView) findViewById(R.id.x_dd_sz_dy_slt);

        dm = (Button) findViewById(R.id.x_dd_ds_dm);
        sm = (Button) findViewById(R.id.x_dd_ds_sm);
        hb = findViewById(R.id.x_dd_ys_hb);
        cs = findViewById(R.id.x_dd_ys_cs);

        dm.setOnClickListener(this);
        sm.setOnClickListener(this);
        ddsz_fh.setOnClickListener(this);
        ysxuanze.setOnClickListener(this);
        hb.setOnClickListener(this);
        cs.setOnClickListener(this);
        dayin_zf.setOnClickListener(this);

        x_ddsz_ym_search.setOnClickListener(this);
    }


    /*
     * 跳入页面获取订单信息
     * */
    private void getMyOrder(String url, String orderid) {
        // Loads the order details, fills the page range and the initial price, then loads or
        // downloads the PDF for the preview.
        OkGo.<String>post(url)  //获取订单信息
                .headers("token", pref.getString("token", ""))
                .params("orderid", orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body2 = response.body();
                        // A null body is reported through MnProgressHud and nothing else is set,
                        // so the fields that depend on the order stay unset.
                        if (body2 == null) {
                            MnProgressHud.returnNULL(XSetuptheformActivity.this);
                        } else {
                            Gson gson = new Gson();
                            myDocDelete = gson.fromJson(body2, MyOrderDetails.class);
                            // Code 200 loads the order, -1 goes through the offline handling and
                            // any other code shows the server message or a fixed fallback text.
                            if (myDocDelete.getCode() == 200) {
                                // The server's total page count becomes the upper bound for the
                                // range steppers and the page search.
                                pdfpagescount = myDocDelete.getDataList().getTotalPage();//总页数接收
                                sourcefilename = myDocDelete.getDataList().getFileName();
                                Log.e("wangonSuccess: ", pdfpagescount + "");

                                // The initial price assumes the whole document, black-and-white,
                                // single-sided and one copy; for example, 10 pages at the personal
                                // black price of 1 give "10.00".
                                z_jg.setText(myFormat.format(myDocDelete.getDataList().isEnterpriseFlag() ? pdfpagescount * enterpriseBlackPrice : pdfpagescount * personalBlackPrice));
                                dshuye.setText(String.valueOf(pdfpagescount));
                                ddsz_ss_zy.setText(String.valueOf(pdfpagescount));
                                // Keeps the page count in step with the full range just shown
                                // (start view as laid out, end view set to the total).
                                jichuamount = pdfpagescount;
                                //获取应用文件目录下的文件
                                File file2 = new File(getFilesDir().getAbsolutePath() + "/" + myDocDelete.getDataList().getFileName());
                                // The PDF is cached in the app files directory under the order's
                                // file name, so opening the same order again skips the download.
                                Log.e("onDownloadSuccess: 2", file2.getPath());
                                // A cached file is rendered at once; pdfToBitmap takes pages 0 to
                                // 9, so at most ten thumbnails appear.
                                if (file2.exists()) {
                                    pdfFile = file2;
                                    bitmaps = pdfToBitmap(file2, 0, 10);
                                    previewView(bitmaps,file2);
                                } else {
                                    // Enterprise orders download from the host saved under "IP"
                                    // (with the default host as fallback); other orders always use
                                    // the default host.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (myDocDelete.getDataList().isEnterpriseFlag()) {
                                                serverUrl = pref.getString("IP", "https://server.example");
                                            } else {
                                                serverUrl = "https://server.example";
                                            }
                                            //调用url下载
                                            DownloadUtil.get().download(serverUrl + myDocDelete.getDataList().getPdfUrl(), getFilesDir().getAbsolutePath(), myDocDelete.getDataList().getFileName(), new DownloadUtil.OnDownloadListener() {
                                                // Switches to the UI thread before touching views or
                                                // the shared pdfFile and bitmaps fields.
                                                @Override
                                                public void onDownloadSuccess(File file) {
                                                    // Records the downloaded file for page search and
                                                    // builds the preview from its first ten pages.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            pdfFile = file;
                                                            bitmaps = pdfToBitmap(file, 0, 10);
                                                            previewView(bitmaps,file);
                                                            Log.e("onDownloadSuccess: ", "xzwc" + file.getPath() + "+++" + bitmaps.size());
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onDownloading(int progress) {

                                                }

                                                @Override
                                                public void onDownloadFailed(Exception e) {
                                                    // On failure the spinner is hidden and a toast
                                                    // shown; pdfFile stays null, so the page search does
                                                    // nothing.
                                                    Log.e("onDownloadSuccess: ", "yc");
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            loading.setVisibility(View.GONE);
                                                            Toast.makeText(XSetuptheformActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });


                                }


                            } else if (myDocDelete.getCode() == -1) {
                                // An offline code ends handling here, without filling the page or
                                // price fields.
                                MnProgressHud.offLine(XSetuptheformActivity.this);
                            } else {
                                // A null message gets a fixed fallback text so the toast is never
                                // empty.
                                if (myDocDelete.getMessage() == null) {
                                    MToast.makeTextShort(XSetuptheformActivity.this, "服务器不知道该说什么").show();
                                } else {
                                    MToast.makeTextShort(XSetuptheformActivity.this, myDocDelete.getMessage()).show();
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Central click dispatcher for the activity views and both popups. Most pricing branches read
     * myDocDelete, so they rely on the order details having loaded.
     */
    @Override
    public void onClick(View view) {

        // Each pricing branch recomputes jichuamount from the page views before using it, because
        // the range or the sides may have changed since the last calculation.
        switch (view.getId()) {
            //打印
            case R.id.dayin_dingdan:
                // Hands every current setting to PayActivity as a string extra, including the
                // displayed price text.
                Intent intent1 = new Intent(this, PayActivity.class);
                intent1.putExtra("orderid", orderid);
                intent1.putExtra("homepage", dshiye.getText().toString());
                intent1.putExtra("endpage", dshuye.getText().toString());
                intent1.putExtra("printmode", dors + "");
                intent1.putExtra("copies", addSubUtils.getNumber() + "");
                intent1.putExtra("iscolor", dorscolor + "");
                intent1.putExtra("ZFLB", myDocDelete.getDataList().isEnterpriseFlag() + "");
                intent1.putExtra("fileid", myDocDelete.getDataList().getFileId() + "");
                // The amount is the formatted text from the price view, so it can contain grouping
                // commas, for example "1,234.50".
                intent1.putExtra("amount", z_jg.getText().toString() + "");
                startActivity(intent1);
                break;
            case R.id.ddsz_fh:
                finish();
                break;
            // Tapping the popup's outer area or its close control only dismisses the popup and
            // keeps the previous range.
            case R.id.pop_ks_js:
                mPopWindow.dismiss();
                break;
            case R.id.pop_set_coples_gb:
                mPopWindow.dismiss();
                break;
            case R.id.pop_set_coples_qd:
                // Rejects a start page after the end page; in that case the range and price stay
                // unchanged, but the popup still closes below.
                if (addSubUtils_ks.getNumber()>addSubUtils_js.getNumber()){
                    Toast.makeText(this, "亲：结束页不能大于开始页", Toast.LENGTH_SHORT).show();
                }else {
                    // Copies the stepper values into the page views, which later calculations and
                    // the payment request read.
                    dshiye.setText(String.valueOf(addSubUtils_ks.getNumber()));
                    dshuye.setText(String.valueOf(addSubUtils_js.getNumber()));
                    dayinkaishiye = dshiye.getText().toString();
                    dayinjieshuye = dshuye.getText().toString();
                    int j = Integer.parseInt(dayinjieshuye.trim());
                    int k = Integer.parseInt(dayinkaishiye.trim());
                    // For example, start 3 and end 7 give 5 pages.
                    jichuamount = j - k + 1;
                    // Total sheets shown are copies times pages; 2 copies of 5 pages show 10.
                    ddsz_ss_zy.setText(String.valueOf(addSubUtils.getNumber() * jichuamount));
                    // Double-sided rounding is applied only to the black-and-white price, because
                    // colour cannot be combined with double-sided printing.
                    if (myDocDelete.getDataList().isEnterpriseFlag()) {
                        if (dorscolor == 0) {
                            // Example: 2 copies of 5 black pages, double-sided, at 0.15 give 2 * 3
                            // * 0.15 = 0.90, shown as "0.90".
                            z_jg.setText(myFormat.format(addSubUtils.getNumber() * (dors == 1 ? jichuamount % 2 + jichuamount / 2 : jichuamount) * enterpriseBlackPrice));
                        } else {
                            z_jg.setText(myFormat.format(addSubUtils.getNumber() * jichuamount * enterpriseColorPrice));
                        }
                    } else {
                        if (dorscolor == 0) {
                            z_jg.setText(myFormat.format(addSubUtils.getNumber() * (dors == 1 ? jichuamount % 2 + jichuamount / 2 : jichuamount) * personalBlackPrice));
                        } else {
                            z_jg.setText(myFormat.format(addSubUtils.getNumber() * jichuamount * personalColorPrice));
                        }
                    }
                }
                // Runs on both outcomes, so an invalid range closes the popup after the toast.
                mPopWindow.dismiss();
                break;
            case R.id.pop_setup_fbj:
                mPopWindow.dismiss();
                break;
            case R.id.pop_setup_gb:
                mPopWindow.dismiss();
                break;
            case R.id.pop_setup_qr:
                // The dialog is shown before the request and closed by the result handlers.
                mMProgressDialog.show("正在支付");
                // Passes the current sides and payment mode; dingDanxinxi re-reads the page range
                // itself.
                dingDanxinxi(dors, paymode);
                mPopWindow.dismiss();
                break;
            // Switches to single-sided printing and prices pages times copies with the current
            // colour price.
            case R.id.x_dd_ds_dm:
                Log.e("onClick: ", dshiye.getText().toString() + dshuye.getText().toString());
                // Unlike the copies listener, these parses do not trim the text.
                int j2 = Integer.parseInt(dshuye.getText().toString());
                int k2 = Integer.parseInt(dshiye.getText().toString());
                jichuamount = j2 - k2 + 1;

                // The highlighting below swaps the selected drawable and colour between the two
                // side buttons.
                dors = 0;
                dm.setTextColor(ContextCompat.getColor(this, R.color.x_dzsz_bt_orange));
                dm.setBackgroundResource(R.drawable.x_indent_set_button_frame_selected);
                sm.setTextColor(ContextCompat.getColor(this, R.color.x_dzsz_bt_black));
                sm.setBackgroundResource(R.drawable.x_indent_set_button_frame);
//                每页纸张需要的费用
                z_jg.setText(myFormat.format(myDocDelete.getDataList().isEnterpriseFlag() ? copies_tx * jichuamount * (dorscolor == 1 ? enterpriseColorPrice : enterpriseBlackPrice) : copies_tx * jichuamount * (dorscolor == 1 ? personalColorPrice : personalBlackPrice)));
                break;
            // Double-sided printing is allowed only when the document has more than one page and
            // black-and-white is selected; otherwise a toast is shown and the side stays as it
            // was.
            case R.id.x_dd_ds_sm:
                int j3 = Integer.parseInt(dshuye.getText().toString());
                int k3 = Integer.parseInt(dshiye.getText().toString());
                jichuamount = j3 - k3 + 1;
                // Checks the document's page count, not the chosen range, so a one-page range
                // taken from a longer document can still be set to double-sided.
                if (pdfpagescount > 1) {
                    if (dorscolor == 1) {
                        Toast.makeText(this, "亲：不支持双面彩色打印哦", Toast.LENGTH_SHORT).show();
                    } else {
                        dors = 1;
                        sm.setTextColor(ContextCompat.getColor(this, R.color.x_dzsz_bt_orange));
                        sm.setBackgroundResource(R.drawable.x_indent_set_button_frame_selected);
                        dm.setTextColor(ContextCompat.getColor(this, R.color.x_dzsz_bt_black));
                        dm.setBackgroundResource(R.drawable.x_indent_set_button_frame);

                        // For example, 7 pages and 1 copy at the personal black price of 1 give 4
                        // sheets, shown as "4.00".
                        z_jg.setText(myFormat.format(myDocDelete.getDataList().isEnterpriseFlag() ? copies_tx * (jichuamount % 2 + jichuamount / 2) * enterpriseBlackPrice : copies_tx * (jichuamount % 2 + jichuamount / 2) * personalBlackPrice));
                    }


                } else {
                    Toast.makeText(this, "亲：暂时不支持单页双面打印哦", Toast.LENGTH_SHORT).show();
                }


                break;
            // Colour is refused while double-sided is selected, the reverse of the check in the
            // double-sided branch.
            case R.id.x_dd_ys_cs:
                if (dors == 1) {
                    Toast.makeText(this, "亲：不支持双面彩色打印哦", Toast.LENGTH_SHORT).show();
                } else {
                    dorscolor = 1;
                    // Colour is always single-sided here, so the price is pages times copies times
                    // the colour price; for example, 4 pages, 2 copies at 3 give 24.
                    if (myDocDelete.getDataList().isEnterpriseFlag()) {
                        amount = jichuamount * copies_tx * enterpriseColorPrice;
                    } else {
                        amount = jichuamount * copies_tx * personalColorPrice;
                    }
                    cs.setTextColor(ContextCompat.getColor(this, R.color.x_dzsz_bt_orange));
                    cs.setBackgroundResource(R.drawable.x_indent_set_button_frame_selected);
                    hb.setTextColor(ContextCompat.getColor(this, R.color.x_dzsz_bt_black));
                    hb.setBackgroundResource(R.drawable.x_indent_set_button_frame);
                    z_jg.setText(myFormat.format(amount));
                }


                break;
            // Black-and-white is always allowed, and its price uses the double-sided sheet count
            // when dors is 1.
            case R.id.x_dd_ys_hb:
                dorscolor = 0;
                // For example, 5 pages double-sided, 1 copy, enterprise price 0.15 give 3 * 0.15 =
                // 0.45.
                if (myDocDelete.getDataList().isEnterpriseFlag()) {
                    amount = (dors == 1 ? jichuamount % 2 + jichuamount / 2 : jichuamount) * copies_tx * enterpriseBlackPrice;
                } else {
                    amount = (dors == 1 ? jichuamount % 2 + jichuamount / 2 : jichuamount) * copies_tx * personalBlackPrice;
                }
                hb.setTextColor(ContextCompat.getColor(this, R.color.x_dzsz_bt_orange));
                hb.setBackgroundResource(R.drawable.x_indent_set_button_frame_selected);
                cs.setTextColor(ContextCompat.getColor(this, R.color.x_dzsz_bt_black));
                cs.setBackgroundResource(R.drawable.x_indent_set_button_frame);
                z_jg.setText(myFormat.format(amount));
                break;
            //筛选
            case R.id.x_ddsz_sjz_ry:
                // The popup must be shown first, because it inflates and binds the two steppers
                // that the next two calls configure.
                showPopupWindow(1);//  选择页码
                // The start stepper runs from 1 to the page total and starts at 1.
                kaiShi(pdfpagescount, 1, 1);
                // The end stepper has the same bounds and starts at the last page, so confirming
                // without changes selects the whole document.
                jieShu(pdfpagescount, pdfpagescount, 1);
                break;
            // Opens the full viewer at a 1-based page number typed by the user.
            case R.id.x_ddsz_ym_search:
                // Stays 0 when the text is not a number, and the range check below then skips the
                // navigation.
                int searchPage = 0;
                try {
                     searchPage = Integer.parseInt(x_ddsz_ym_edit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(XSetuptheformActivity.this,"请输入页码",Toast.LENGTH_SHORT).show();
                }
                // The viewer opens only for a page within 1 to pdfpagescount, and only once the
                // PDF file is available.
                if (x_ddsz_ym_edit.getText()==null){


                }else  if (searchPage<=0||searchPage>pdfpagescount||pdfFile==null){

                }else{
                    // Clears the input so the next search starts empty.
                    x_ddsz_ym_edit.getText().clear();

                    bitmap = pdfToBitmap(pdfFile,0,10);
                    Intent intent =new Intent(XSetuptheformActivity.this,NewShowimgActivity.class);
                    // Converts to the viewer's 0-based page index; typing 3 sends "2".
                    intent.putExtra("page",(searchPage-1)+"");
                    intent.putExtra("file",pdfFile.getPath());
                    intent.putExtra("num",""+pdfpagescount);
                    startActivity(intent);
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Configures the start-page stepper with its bounds and current value and replaces its warn
     * listener with one that shows toasts.
     */
    private void kaiShi(int buyMax,int currentNumber,int buyMin) {
        addSubUtils_ks.setBuyMax(buyMax).setCurrentNumber(currentNumber).setBuyMin(buyMin).setOnWarnListener(new AddSubUtils.OnWarnListener() {
            @Override
            public void onWarningForInventory(int inventory) {
                Toast.makeText(XSetuptheformActivity.this, "当前库存:" + inventory, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWarningForBuyMax(int max) {
                Toast.makeText(XSetuptheformActivity.this, "超过最大页数:" + max, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWarningForBuyMin(int min) {
                Toast.makeText(XSetuptheformActivity.this, "低于最小页数:" + min, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Same as kaiShi, for the end-page stepper.
     */
    private void jieShu(int buyMax,int currentNumber,int buyMin) {
        addSubUtils_js.setBuyMax(buyMax).setCurrentNumber(currentNumber).setBuyMin(buyMin).setOnWarnListener(new AddSubUtils.OnWarnListener() {
            @Override
            public void onWarningForInventory(int inventory) {
                Toast.makeText(XSetuptheformActivity.this, "当前库存:" + inventory, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWarningForBuyMax(int max) {
                Toast.makeText(XSetuptheformActivity.this, "超过最大页数:" + max, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWarningForBuyMin(int min) {
                Toast.makeText(XSetuptheformActivity.this, "低于最小页数:" + min, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Makes the three payment checkboxes act as one choice: checking one sets paymode and unchecks
     * the other two.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking a box leaves paymode unchanged, so the last checked method stays selected.
        switch (compoundButton.getId()) {
            case R.id.pop_setup_wx_box:
                if (b) {
                    paymode = 2;
                    zfb_box.setChecked(false);
                    ye_box.setChecked(false);
                }

                break;
            case R.id.pop_setup_ye_box:
                if (b) {
                    paymode = 0;
                    zfb_box.setChecked(false);
                    wx_box.setChecked(false);
                }

                break;
            case R.id.pop_setup_zfb_box:
                if (b) {
                    paymode = 1;
                    ye_box.setChecked(false);
                    wx_box.setChecked(false);
                }

                break;
        }
    }

    /**
     * Builds a new full-screen popup each time it is called: type 1 is the page-range picker at
     * the bottom, type 2 the payment-method chooser in the centre; other values show nothing.
     */
    private void showPopupWindow(int popupType) {
        if (popupType == 1) {
            //创建一个popupwindow布局文件
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_set_copies, null);
            //设置layout大小
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);//自定义要弹出的布局文件
            // The new window replaces mPopWindow, which the dismiss branches in onClick always
            // close.
            mPopWindow.setContentView(contentView);
            gb_pop = (TextView) contentView.findViewById(R.id.pop_set_coples_gb);
            pop_ks_js = (RelativeLayout) contentView.findViewById(R.id.pop_ks_js);
            // These steppers exist only inside this popup, which is why the range branch calls
            // kaiShi and jieShu after showing it.
            addSubUtils_ks = (AddSubUtils) contentView.findViewById(R.id.add_sub_ks);
            addSubUtils_js = (AddSubUtils) contentView.findViewById(R.id.add_sub_js);
            qd_ys = (Button) contentView.findViewById(R.id.pop_set_coples_qd);

            gb_pop.setOnClickListener(this);
            qd_ys.setOnClickListener(this);
            pop_ks_js.setOnClickListener(this);

            // Focusable and outside-touchable, so a tap outside or the back key also closes the
            // popup.
            mPopWindow.setFocusable(true);
            mPopWindow.setOutsideTouchable(true);

            mPopWindow.setBackgroundDrawable(null);
            //设置加载动画
            mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            //PopupWindow窗口设置相对于父容器的位置
            mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } else if (popupType == 2) {
            // The payment popup's controls all report to this activity's onClick and
            // onCheckedChanged.
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_setuptheform, null);
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);//自定义要弹出的布局文件
            mPopWindow.setContentView(contentView);
            //绑定控件
            ye_box = (CheckBox) contentView.findViewById(R.id.pop_setup_ye_box);
            zfb_box = (CheckBox) contentView.findViewById(R.id.pop_setup_zfb_box);
            wx_box = (CheckBox) contentView.findViewById(R.id.pop_setup_wx_box);
            qr_zf = (Button) contentView.findViewById(R.id.pop_setup_qr);
            gb_zflx = (ImageView) contentView.findViewById(R.id.pop_setup_gb);
            pop_setup_fbj = (RelativeLayout) contentView.findViewById(R.id.pop_setup_fbj);
//              监听事件
            qr_zf.setOnClickListener(this);
            pop_setup_fbj.setOnClickListener(this);
            // The listeners are attached before performClick below, so the initial selection goes
            // through onCheckedChanged.
            ye_box.setOnCheckedChangeListener(this);
            zfb_box.setOnCheckedChangeListener(this);
            wx_box.setOnCheckedChangeListener(this);
            gb_zflx.setOnClickListener(this);
            // Starting unchecked, this click checks the balance box, which sets paymode to 0 and
            // clears the other boxes.
            ye_box.performClick();
            mPopWindow.setFocusable(true);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setBackgroundDrawable(null);
            //设置加载动画
            mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style_zf);
            //PopupWindow窗口设置相对于父容器的位置
            mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }

    //获取打印订单信息
    private void dingDanxinxi(int dors, int paymode) {
        // Re-reads the page range so the request matches what is on screen.
        dayinkaishiye = dshiye.getText().toString();
        dayinjieshuye = dshuye.getText().toString();
        Log.e("页数===================", dayinkaishiye + "---------" + dayinjieshuye);
        int j = Integer.parseInt(dayinjieshuye.trim());
        int k = Integer.parseInt(dayinkaishiye.trim());
        // Pages in range, inclusive, as in the other calculations.
        jichuamount = j - k + 1;
        // The amount sent is computed from the page count and copies_tx only: 3.0 per page in
        // colour and 1 per page in black-and-white. It does not read the fetched price fields or
        // the side setting.
        if (dorscolor == 1) {
            // For example, pages 1 to 4 in colour with 2 copies send 4 * 3.0 * 2 = 24.0.
            amount = jichuamount * 3.0F * copies_tx;
        } else if (dorscolor == 0) {
            amount = (float) jichuamount * copies_tx;
        }
        Log.e("打印金额", String.valueOf(amount) + "=====" + copies_tx);
        // Submits the payment request with every print setting. How the response is parsed depends
        // on paymode: balance, Alipay order string or WeChat prepay data.
        OkGo.<String>post("https://server.example/api/MyOrder/IntoPay")//提交支付
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("orderid", orderid)
                .params("paymode", paymode)
                .params("amount", amount)
                .params("homepage", dayinkaishiye)
                .params("endpage", dayinjieshuye)
                .params("printmode", dors)
                .params("copies", addSubUtils.getNumber())
                .params("iscolor", dorscolor)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body3 = response.body();
                        if (body3 == null) {
                            MnProgressHud.returnNULL(XSetuptheformActivity.this);
                        } else {
                            Gson gson = new Gson();
                            // A balance payment completes on the server, so a 200 response goes
                            // straight to the print screen.
                            if (paymode == 0) {
                                XprintpayJava xprintpayJava;
                                xprintpayJava = gson.fromJson(body3, XprintpayJava.class);
                                Log.e("onSuccesswwss: ", xprintpayJava.getMessage());
                                Log.e("onSuccesswwss: ", xprintpayJava.getCode() + "");
                                // On success the dialog is dismissed, XToprintActivity receives
                                // the order id and this screen closes.
                                if (xprintpayJava.getCode() == 200) {
                                    mMProgressDialog.dismiss();
                                    Intent intent = new Intent(XSetuptheformActivity.this, XToprintActivity.class);
                                    Bundle orderBundle = new Bundle();
                                    orderBundle.putString("orderid", orderid);
                                    intent.putExtras(orderBundle);
                                    startActivity(intent);
                                    // Finishing here removes this screen from the back stack.
                                    finish();

                                } else if (xprintpayJava.getCode() == 410) {
                                    MnProgressHud.offLine(XSetuptheformActivity.this);
                                } else {
                                    if (xprintpayJava.getMessage() == null) {
                                        MToast.makeTextShort(XSetuptheformActivity.this, "服务器不知道该说什么").show();
                                    } else {
                                        mMProgressDialog.dismiss();
                                        MToast.makeTextShort(XSetuptheformActivity.this, xprintpayJava.getMessage()).show();
                                    }
                                }
                            } else if (paymode == 1) {
                                // For Alipay the response's data field is the signed order string
                                // passed to the SDK as is.
                                PayJava payJava;
                                payJava = gson.fromJson(body3, PayJava.class);
                                // Non-200 responses show a message but do not dismiss the progress
                                // dialog on this branch.
                                if (payJava.getCode() == 200) {

                                    String orderInfo = payJava.getDataList();
                                    zfb(orderInfo);
                                } else {
                                    if (payJava.getMessage() == null) {
                                        MToast.makeTextShort(XSetuptheformActivity.this, "服务器不知道该说什么").show();
                                    } else {
                                        MToast.makeTextShort(XSetuptheformActivity.this, payJava.getMessage()).show();
                                    }
                                }
                            } else if (paymode == 2) {
                                // For WeChat the response carries the fields needed to build a
                                // PayReq.
                                WeiXinDatajava weiXinDatajava;
                                weiXinDatajava = gson.fromJson(body3, WeiXinDatajava.class);
                                if (weiXinDatajava.getCode() == 200) {
                                    // A missing appid is treated as an unusable response and only
                                    // a fallback toast is shown.
                                    if (weiXinDatajava.getDataList().getAppid() == null) {
                                        MToast.makeTextShort(XSetuptheformActivity.this, "服务器不知道该说什么").show();
                                    } else {
                                        // Copies the server's prepay fields into the request; the
                                        // signature must match these exact values.
                                        PayReq req = new PayReq();
                                        req.appId = weiXinDatajava.getDataList().getAppid();
                                        req.partnerId = weiXinDatajava.getDataList().getPartnerid();
                                        req.prepayId = weiXinDatajava.getDataList().getPrepayid();
                                        // Fixed package value that the WeChat SDK expects for app
                                        // payments.
                                        req.packageValue = "Sign=WXPay";
                                        req.nonceStr = weiXinDatajava.getDataList().getNoncestr();
                                        req.timeStamp = weiXinDatajava.getDataList().getTimestamp();
                                        req.sign = weiXinDatajava.getDataList().getSign();
                                        // The payment result does not come back here; it is
                                        // handled by the broadcast receiver registered in zcgb.
                                        api.sendReq(req);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    //支付宝支付实现
    private void zfb(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result
        // map to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(XSetuptheformActivity.this);
                // The second argument asks the SDK to show its loading UI while it works.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The result map travels as msg.obj; mHandler casts it back to Map<String,
                // String>.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // A plain thread per payment; nothing else holds or joins it.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created in a field initializer while the activity is being built on the main thread, so its
     * handleMessage runs there and may touch views.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            // Every message is treated as an Alipay result; msg.what is not checked.
            super.handleMessage(msg);
            // PayResult wraps the raw map and exposes the status and result strings.
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            // Only the status "9000" takes the success path; any other status, including null,
            // counts as a failure.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                Toast.makeText(XSetuptheformActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                // After success the order is reloaded and XToprintActivity receives the order id
                // from the reloaded details. A 410 code goes through the offline handling.
                OkGo.<String>post("https://server.example/api/MyOrder/GetOrderDetails")//获取订单信息
                        .tag(this)
                        .headers("token", pref.getString("token", ""))
                        .params("orderid", orderid)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                String body2 = response.body();
                                if (body2 == null) {
                                    MnProgressHud.returnNULL(XSetuptheformActivity.this);
                                } else {
                                    Gson gson = new Gson();
                                    myDocDelete = gson.fromJson(body2, MyOrderDetails.class);
                                    if (myDocDelete.getCode() == 200) {
                                        Intent intent = new Intent(XSetuptheformActivity.this, XToprintActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("orderid", myDocDelete.getDataList().getOrderId());
                                        intent.putExtras(b);
                                        startActivity(intent);
                                        finish();
                                    } else if (myDocDelete.getCode() == 410) {
                                        MnProgressHud.offLine(XSetuptheformActivity.this);
                                    } else {
                                        if (myDocDelete.getMessage() == null) {
                                            MToast.makeTextShort(XSetuptheformActivity.this, "服务器不知道该说什么").show();
                                        } else {
                                            MToast.makeTextShort(XSetuptheformActivity.this, myDocDelete.getMessage()).show();
                                        }
                                    }

                                }

                            }
                        });
                // Runs as soon as the request is queued, without waiting for the response above.
                finish();
            } else {
                // A failure dismisses the dialog and shows a toast, and the user stays on this
                // screen.
                mMProgressDialog.dismiss();
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                Toast.makeText(XSetuptheformActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }


    };


    //动态注册广播并添加过滤装置
    private void zcgb() {
        // Sets up a receiver that reacts to a single action name signalling the end of a WeChat
        // payment.
        intentFilter = new IntentFilter();
        // On that action it reloads the order and opens XToprintActivity with this screen's order
        // id; it follows the same code handling as the Alipay success path.
        payOver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {        //接受到广播之后处理的方法
                Log.e("拿到了", intent.getAction());
                // Actions other than the registered one are ignored; the filter below lets in only
                // that action anyway.
                if (intent.getAction().equals("PA_OVER_COMMAND_PAY_BY_WX")) {
                    //获取订单信息
                    OkGo.<String>post("https://server.example/api/MyOrder/GetOrderDetails")
                            .tag(this)
                            .headers("token", pref.getString("token", ""))
                            .params("orderid", orderid)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {

                                    String body2 = response.body();
                                    if (body2 == null) {
                                        MnProgressHud.returnNULL(XSetuptheformActivity.this);
                                    } else {
                                        Gson gson = new Gson();
                                        myDocDelete = gson.fromJson(body2, MyOrderDetails.class);
                                        // Code 200 means the order loaded, so the print screen
                                        // opens; 410 goes through the offline handling.
                                        if (myDocDelete.getCode() == 200) {
                                            Intent intent = new Intent(XSetuptheformActivity.this, XToprintActivity.class);
                                            Bundle b = new Bundle();
                                            b.putString("orderid", orderid);
                                            intent.putExtras(b);
                                            startActivity(intent);
                                            finish();
                                        } else if (myDocDelete.getCode() == 410) {
                                            MnProgressHud.offLine(XSetuptheformActivity.this);
                                        } else {
                                            if (myDocDelete.getMessage() == null) {
                                                MToast.makeTextShort(XSetuptheformActivity.this, "服务器不知道该说什么").show();
                                            } else {
                                                MToast.makeTextShort(XSetuptheformActivity.this, myDocDelete.getMessage()).show();
                                            }
                                        }

                                    }

                                }
                            });
                    // Like the Alipay path, this finishes at once instead of waiting for the
                    // response.
                    finish();
                }
            }
        };
        intentFilter.addAction("PA_OVER_COMMAND_PAY_BY_WX");
        // The highest priority, so this receiver is offered the broadcast before receivers of
        // lower priority.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Registered for the whole life of the activity and unregistered in onDestroy.
        registerReceiver(payOver, intentFilter);
    }

    //将pdf文件转换成位图
    private ArrayList<Bitmap> pdfToBitmap(File file,int startpage,int endpage) {
        // Renders pages from startpage up to, but not including, endpage, clamped to the
        // document's length. The list is never null and is empty below API 21 or when the first
        // page fails.
        ArrayList<Bitmap> bitmaps=new ArrayList<>();
        // Any exception (missing file, unreadable PDF) is caught below, and whatever pages were
        // rendered before it are returned.
        try {
            //安卓版本号需在5.0以上
            if (Build.VERSION.SDK_INT >= 21) {
                //创建渲染器对象
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                // Null until construction succeeds, so the finally block closes only a renderer
                // that exists.
                PdfRenderer renderer = null;
                try {
                    renderer = new PdfRenderer(fd);
                    //获取PDF页数
                    int pageCount = renderer.getPageCount();
                    Log.e("test_sign", "图片de 张数： "+pageCount);
                    // For example, a 25-page file with (0, 10) gives pages 0 to 9, and a 4-page
                    // file gives pages 0 to 3.
                    for (int i = startpage; i < pageCount && i < endpage; i++) {
                        // PdfRenderer allows only one open page at a time, so each page is closed
                        // in a finally block before the next one is opened.
                        PdfRenderer.Page page = renderer.openPage(i);
                        try {
                            //获取当前页码宽高
                            int pwidth = page.getWidth();
                            // Pages are rendered at their reported width and height, one pixel per
                            // unit; the density factor is only logged.
                            int pheight = page.getHeight();
                            //将PDF转化为位图
                            Log.e("pdfToBitmap: ", pwidth + "+++" + pheight + "++++" + getResources().getDisplayMetrics().densityDpi / 72);
                            // ARGB_8888 uses four bytes per pixel, so a 595 by 842 page takes
                            // about 2 MB and ten such pages take about 20 MB.
                            Bitmap bitmap = Bitmap.createBitmap(pwidth, pheight, Bitmap.Config.ARGB_8888);
                            //渲染进位图
                            Rect rect = new Rect(0, 0, pwidth, pheight);
                            page.render(bitmap, rect, null,PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            // Each bitmap is added only after rendering has succeeded, so a page
                            // that fails does not appear in the list.
                            bitmaps.add(bitmap);
                        } finally {
                            //关闭当前page资源
                            page.close();
                        }

                    }
                } finally {
                    //关闭PdfRenderer对象
                    if (renderer != null) {
                        // Closes the renderer before the file descriptor it reads from.
                        renderer.close();
                    }
                    // The descriptor is closed even when rendering throws.
                    fd.close();
                }
            }
        } catch (Exception e) {
            // Errors are only printed; the caller gets the partial list and cannot tell that a
            // failure happened.
            e.printStackTrace();
        }
        // An empty list still makes previewView attach an adapter and hide the loading view.
        return bitmaps ;

    }

    //取消eventbus,取消广播
    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate, the receiver from zcgb and the EventBus
        // subscription.
        super.onDestroy();
        unregisterReceiver(payOver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds mSpace pixels on the left, right and bottom of every item, and on top only for the
     * first, so adjacent items are not separated by a doubled gap.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        int mSpace;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left=mSpace;
            outRect.right=mSpace;
            outRect.bottom=mSpace;

            // getChildAdapterPosition is 0 only for the first adapter item, which gets the extra
            // top margin.
            if (parent.getChildAdapterPosition(view)==0){
                outRect.top=mSpace;
            }

        }

        public SpaceItemDecoration(int space) {
            mSpace = space;
        }
    }
    /**
     * A sticky main-thread subscription: it also receives the last such event posted before this
     * activity registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void MesssageEventBus(MessageEvent event) {
        Log.e("wangMesssageEventBus: ", event.getMessage());
        // Only the message "HJQ" closes this screen; every other message is only logged.
        if (event.getMessage().equals("HJQ")) {
            // Already on the main thread because of ThreadMode.MAIN, so posting to the UI thread
            // here only queues the finish call.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }


}
