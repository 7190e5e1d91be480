/*
 * Shows one order that is waiting to be printed. onCreate reads the order id from the launching
 * intent, posts it to the order-details endpoint, and the response callback fills the shared
 * fields and then the views through setText. Taps cancel the order, enlarge the QR code (then save
 * or share it), or preview the order's PDF, which is downloaded into the app's files directory on
 * first use. A background MQTT service, started here unless already running, reaches
 * getMqttMessage through EventBus, and a scan-success code moves the user on to a rating or
 * completion screen.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MStatusDialog;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.DownloadUtil;
import com.xp.xprinting.bean.MqttData;
import com.xp.xprinting.bean.MyDocDelete;
import com.xp.xprinting.bean.MyOrderDetails;
import com.xp.xprinting.service.MQTTMessage;
import com.xp.xprinting.service.MQTTService;
import com.xp.xprinting.service.ServiceUtil;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.widgets.Printcodeview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//订单待打印页
public class XToprintActivity extends XBaseActivity implements View.OnClickListener, OnDismissListener {
    /**
     * pref is the "xuser" store and supplies the token, ID and IP keys; pref2 is the "user" store
     * and supplies "Value", which picks the screen to open after a scan.
     */
    private SharedPreferences pref, pref2;
    private RelativeLayout confirm, xh_xtop, d_ly;
    private LinearLayout toprint_zxyl;
    private TextView ddwc_wjm, ddwc_zfs, ddwc_zys, ddwc_dyzj, colorView, sidesView, ddwc_ddh, ddwc_ddsj;
    private ImageView ddwc_ylt, d_ewm;
    private File currentFile;
    /**
     * xorderstate receives the order's creation time, not a state, and is shown in ddwc_ddsj.
     */
    private String xorderstate, printcode, fileName, fileId;
    /**
     * Holds the parsed details response and stays null until that response arrives, which is why
     * the preview click checks it first.
     */
    private MyOrderDetails myDocDelete;
    private Bitmap bitmap;
    private PopupWindow mPopWindow;
    /**
     * xqrcodeurl is a path that is appended to the server base for every QR load; xorderno is also
     * the file name used when the QR image is saved.
     */
    private String xqrcodeurl, xorderno, xordersum, xpaperpages, baseUrl;
    private int paperscount, pdfpagescount;

    private Printcodeview printCodeView;
    private List<String> PreviewImgs;
    /**
     * Kept in a field so the dialog's own item handler can dismiss it.
     */
    private AlertView mAlertView;
    private MStatusDialog mMStatusDialog;
    private Bundle bundle;
    private String orderid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xorderformover_activity);
        // The extras must carry "orderid", which the details request and the cancel request both
        // read.
        bundle = getIntent().getExtras();
        // Registration lets getMqttMessage receive posts, and onDestroy undoes it.
        EventBus.getDefault().register(this);//注册EventBus
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        pref2 = getSharedPreferences("user", MODE_PRIVATE);
        itData();
        init(); // 初始化控件
        //判断MQTT服务是否开启
        boolean isRunning = isServiceRunning();
        if (!isRunning) {
            Intent intent = new Intent(this, MQTTService.class);
            // The topic is built from the stored user ID, and getMqttMessage matches incoming
            // topics against the same string, so both must change together. With no stored ID the
            // topic is just "into/ScannerCode_".
            intent.putExtra("myTopic", "into/ScannerCode_" + pref.getString("ID", ""));//动态值
            startService(intent);
        }
    }

    private void itData() {
        orderid = bundle.getString("orderid");
        // The request is asynchronous, so the fields stay empty until onSuccess runs. init still
        // runs right after this in onCreate, ahead of any response.
        getMyOrder("https://print-server.example/api/MyOrder/GetOrderDetails", orderid);
    }

    private void getMyOrder(String url, String orderid) {
        OkGo.<String>post(url)
                .headers("token", pref.getString("token", ""))
                .params("orderid", orderid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        // A null body shows the empty-reply notice and leaves every field unset.
                        if (s == null) {
                            MnProgressHud.returnNULL(XToprintActivity.this);
                        } else {
                            Gson gson = new Gson();
                            myDocDelete = gson.fromJson(s, MyOrderDetails.class);
                            // 200 is success and -1 is treated as offline. Any other code shows
                            // the server's message, or a fixed fallback text when the message is
                            // null.
                            if (myDocDelete.getCode() == 200) {
                                fileName = myDocDelete.getDataList().getFileName();
                                fileId = myDocDelete.getDataList().getFileId();
                                xpaperpages = myDocDelete.getDataList().getFilePageSection();
                                paperscount = myDocDelete.getDataList().getCopies();//文件份数
                                pdfpagescount = myDocDelete.getDataList().getTotalPage();//文件的总页数
                                xordersum = myDocDelete.getDataList().getTotalMoney();
                                xorderno = myDocDelete.getDataList().getOrderNo();
                                xorderstate = myDocDelete.getDataList().getCreateTime();
                                xqrcodeurl = myDocDelete.getDataList().getQrCodeUrl();
                                printcode = myDocDelete.getDataList().getPrintCode();
                                // isIsSingle true means single-sided, otherwise double-sided;
                                // isIsColor likewise chooses colour or black-and-white.
                                if (myDocDelete.getDataList().isIsSingle()) {
                                    sidesView.setText("单面");
                                } else {
                                    sidesView.setText("双面");
                                }
                                if (myDocDelete.getDataList().isIsColor()) {
                                    colorView.setText("彩色");
                                } else {
                                    colorView.setText("黑白");
                                }
                                // setText reads every field set above and walks printcode, so a
                                // response without a print code would fail there.
                                setText();
                            } else if (myDocDelete.getCode() == -1) {
                                MnProgressHud.offLine(XToprintActivity.this);
                            } else if (myDocDelete.getMessage() == null) {
                                MToast.makeTextShort(XToprintActivity.this, "服务器不知道该说什么").show();
                            } else {
                                MToast.makeTextShort(XToprintActivity.this, myDocDelete.getMessage()).show();
                            }

                        }
                    }
                });
    }

    private void init() {
        // A nonzero "zfwc" extra means the screen was opened straight after payment, so a
        // payment-complete status dialog is shown.
        if (bundle.getInt("zfwc", 0) != 0) {
            mMStatusDialog = new MStatusDialog(this);
            mMStatusDialog.show("支付完成", getResources().getDrawable(R.drawable.mprogressdiaiog_finish));
        }
        ddwc_wjm = (TextView) findViewById(R.id.x_ddwc_tx_wjmc);
        ddwc_zfs = (TextView) findViewById(R.id.x_ddwc_tx_zfs);
        ddwc_zys = (TextView) findViewById(R.id.x_ddwc_tx_zys);
        ddwc_dyzj = (TextView) findViewById(R.id.x_ddwc_tx_dyzj);
        ddwc_ddh = (TextView) findViewById(R.id.x_ddwc_tx_ddh);
        ddwc_ddsj = (TextView) findViewById(R.id.x_ddwc_tx_ddsj);
        sidesView = (TextView) findViewById(R.id.fs);//双面/单面
        colorView = (TextView) findViewById(R.id.lx);//彩色or黑白
        xh_xtop = (RelativeLayout) findViewById(R.id.xorderfor_xh);
        toprint_zxyl = (LinearLayout) findViewById(R.id.yqx_ddwc_tx_zxyl);
        ddwc_ylt = (ImageView) findViewById(R.id.x_ddwc_fhjt_im);
        printCodeView = (Printcodeview) findViewById(R.id.x_ddwc_fhjt_dym);
        confirm = (RelativeLayout) findViewById(R.id.confirm);

        // The popup views registered in showPopupWindow share this same onClick dispatcher.
        confirm.setOnClickListener(this);
        ddwc_ylt.setOnClickListener(this);
        xh_xtop.setOnClickListener(this);
        toprint_zxyl.setOnClickListener(this);//进入详细预览界面

    }

    private void setText() {
        ddwc_wjm.setText(fileName);
        ddwc_zfs.setText(paperscount + "份");
        ddwc_zys.setText(pdfpagescount + "页");//文件总页数
        // The total is shown as the server's string behind a yuan sign, with no formatting.
        ddwc_dyzj.setText("￥" + xordersum);
        ddwc_ddh.setText(xorderno);
        ddwc_ddsj.setText(xorderstate);
        Log.e("tt + xqrcodeurl", "https://print-server.example" + xqrcodeurl);
        Glide.with(this).load("https://print-server.example" + xqrcodeurl).crossFade().into(ddwc_ylt);//完成页的二维码
        //打印码的数据
        ArrayList<String> dymlist = new ArrayList<>();
        // Splits the print code into one-character strings for setDym, e.g. "4821" becomes ["4",
        // "8", "2", "1"].
        for (int i = 0; i < printcode.length(); i++) {
            //将打印码拆成单个字符放入集合
            dymlist.add(printcode.substring(i, i + 1));
        }
        Log.e("dymlist", dymlist.toString());
        printCodeView.setDym(dymlist);//显示打印码
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm://取消订单
                // The dialog has one button besides cancel, so only that confirm button arrives as
                // position 0; every other position just dismisses the dialog.
                mAlertView = new AlertView("提示！", "是否取消订单？", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int pos) {
                        if (pos == 0) {
                            orderid = bundle.getString("orderid");
                            OkGo.<String>post("https://print-server.example/api/MyOrder/CancelOrder")
                                    .headers("token", pref.getString("token", ""))
                                    .params("orderid", orderid)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String s = response.body();
                                            Gson gson = new Gson();
                                            // This is a local MyDocDelete and is separate from the
                                            // field of the same name, which keeps the order
                                            // details.
                                            MyDocDelete myDocDelete = gson.fromJson(s, MyDocDelete.class);
                                            // On success the screen closes; on failure the
                                            // server's message, or the fallback text, is shown and
                                            // the screen stays.
                                            if (myDocDelete.getCode() == 200) {
                                                //返回成功
                                                finish();
                                            } else if (myDocDelete.getMessage() == null) {
                                                MToast.makeTextShort(XToprintActivity.this, "服务器不知道该说什么").show();
                                            } else {
                                                MToast.makeTextShort(XToprintActivity.this, myDocDelete.getMessage()).show();
                                            }
                                        }
                                    });
                        } else {
                            mAlertView.dismiss();
                        }
                    }
                });
                mAlertView.show();
                break;
            case R.id.xorderfor_xh:
                finish();
                break;
            case R.id.x_ddwc_fhjt_im://查看二维码大图
                showPopupWindow();
                break;
            // Both the dimmed background and the enlarged image close the popup on a tap.
            case R.id.pop_qrcode_preview_ly://背景框
            case R.id.pop_qrcode_preview_img://二维码图片
                mPopWindow.dismiss();//隐藏查看二维码大图
                break;
            case R.id.yqx_ddwc_tx_zxyl://文件预览
                // Before the details arrive there is no file name or URL, so the tap does nothing.
                if (myDocDelete == null || myDocDelete.getDataList() == null) {
                    break;
                }
                // The local copy is named after the server's file name, directly under the app's
                // files directory.
                File f = new File(getFilesDir().getAbsolutePath() + "/" + myDocDelete.getDataList().getFileName());
                Log.e("onDownloadSuccess: 2", f.getPath());//获取路径
                // A name that resolves outside the files directory, for example one containing
                // "../", leaves the tap without effect.
                if (!isInFilesDir(f)) {
                    break;
                }
                // Opens the preview with the page count taken from the rendered list. That list
                // has one entry per PDF page, so a 25-page file sends "25" (pages 10 to 24 as null
                // entries), and below API 21 it sends "0".
                if (f.exists()) {
                    pdfToBitmap(f, 0, 10);
                    Intent intent = new Intent(XToprintActivity.this, NewShowimgActivity.class);
                    intent.putExtra("page", "0");
                    intent.putExtra("file", f.getPath());
                    intent.putExtra("num", "" + pdfToBitmap(f, 0, 10).size());
                    startActivity(intent);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Enterprise orders use the stored "IP" base, which falls back to the
                            // public server when unset; other orders always use the public server.
                            if (myDocDelete.getDataList().isEnterpriseFlag()){
                                baseUrl = pref.getString("IP", "https://print-server.example");
                            }else{
                                baseUrl = "https://print-server.example";
                            }
                            // The file is saved under getFilesDir() with the server's file name,
                            // so the next tap finds it through f.exists() and skips the download.
                            DownloadUtil.get().download(baseUrl + myDocDelete.getDataList().getPdfUrl(), getFilesDir().getAbsolutePath(), myDocDelete.getDataList().getFileName(), new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(final File file) {
                                    // Posting back to the UI thread means the activity is started
                                    // on the main thread, whatever thread the listener is called
                                    // on.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pdfToBitmap(file, 0, 10);
                                            Intent intent = new Intent(XToprintActivity.this, NewShowimgActivity.class);
                                            intent.putExtra("page", "0");
                                            intent.putExtra("file", file.getPath());
                                            intent.putExtra("num", "" + pdfToBitmap(file, 0, 10).size());
                                            startActivity(intent);
                                        }
                                    });
                                }

                                @Override
                                public void onDownloading(int progress) {
                                }

                                @Override
                                public void onDownloadFailed(Exception e) {
                                    // A failure only logs and shows a download-failed toast; the
                                    // next tap tries the download again if the file is still
                                    // absent.
                                    Log.e("onDownloadSuccess: ", "yc");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MToast.makeTextShort(XToprintActivity.this, "下载失败").show();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    //查看二维码大图弹出框
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_qrcode_preview, null);
        // A full-screen, focusable popup, so its background view covers the whole window and
        // catches taps that dismiss it.
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        d_ewm = (ImageView) contentView.findViewById(R.id.pop_qrcode_preview_img); // pop页面的二维码大图
        d_ly = (RelativeLayout) contentView.findViewById(R.id.pop_qrcode_preview_ly);//点击空白区域 消失
        d_ewm.setOnClickListener(this);
        d_ly.setOnClickListener(this);
        Glide.with(this).load("https://print-server.example" + xqrcodeurl).crossFade().into(d_ewm);//完成页的二维码
        //长按保存或分享二维码
        d_ewm.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The action sheet lists save at position 0 and share at position 1; cancel
                // reaches neither case below.
                new AlertView(null, null, "取消", null, new String[]{"保存", "分享"}, XToprintActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, final int position) {
                        // Each choice reloads the QR code as a bitmap, and the chosen position is
                        // acted on only once that load completes.
                        Glide.with(XToprintActivity.this).load("https://print-server.example" + xqrcodeurl).asBitmap().into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                bitmap = resource;
                                switch (position) {
                                    case 0:
                                        if (bitmap != null)
                                            saveBitmap(bitmap, xorderno);
                                        break;
                                    case 1:
                                        if (bitmap != null) {
                                            Intent shareIntent = new Intent();
                                            shareIntent.setAction(Intent.ACTION_SEND);
                                            // Sharing writes the image file first and attaches the
                                            // Uri that saveBitmap returns, which is null when
                                            // writing failed.
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, saveBitmap(bitmap, xorderno));
                                            shareIntent.setType("image/*");
                                            startActivity(Intent.createChooser(shareIntent, "分享到"));
                                        }
                                        break;
                                }
                            }
                        });
                    }
                }).show();
                return false;
            }
        });
        View rootview = LayoutInflater.from(this).inflate(R.layout.xorderformover_activity, null);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(null);
//  设置PopupWindow的位置，相对于根元素的位置
        mPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    private Uri saveBitmap(Bitmap bm, String picName) {
        try {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xprint/" + picName + ".jpg";
            File f = new File(dir);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
            }
            return Uri.fromFile(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares canonical paths so that ".." and symbolic links are resolved first. The separator
     * is added so that a sibling such as ".../files_old/a.pdf" does not match the ".../files"
     * prefix, and the directory itself does not pass. Any IOException counts as outside.
     */
    private boolean isInFilesDir(File f) {
        try {
            String base = getFilesDir().getCanonicalPath();
            return f.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDismiss(Object o) {

    }


    /**
     * 判断服务是否开启
     */
    private boolean isServiceRunning() {
        // Looks the service up by its class name through ServiceUtil.
        return ServiceUtil.isServiceWork(this, MQTTService.class.getName());
    }

    /**
     * 停止服务
     */
    @Override
    protected void onDestroy() {
        //取消注册EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Stops the MQTT service whenever this screen is destroyed, including when an earlier
        // screen had started it.
        Intent intent2 = new Intent(this, MQTTService.class);
        stopService(intent2);
    }

    /**
     * 订阅方法接收消息
     * 1.方法名字随意写，但是方法必须为public的
     * 2.参数类型和发送者中一致即可
     * 3.ThreadMode: 消息处理执行的线程
     * MAIN: UI主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMqttMessage(final MQTTMessage mqttMessage) {
        //收到消息
        boolean equals = mqttMessage.getTopic().equals("into/ScannerCode_" + pref.getString("ID", ""));
        // Only messages on this user's scanner topic are handled; all other topics are ignored.
        if (equals) {
            Gson gson = new Gson();
            // The payload's code is compared as a string: "200" moves on, "500" shows the server's
            // message, and any other code does nothing.
            final MqttData mqttda = gson.fromJson(mqttMessage.getMessage(), MqttData.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("get message:", "get message:" + mqttMessage.getMessage());
                }
            });
            if (mqttda.getCode().equals("200")) {
                //收到扫码成功消息
                stopService(new Intent(this, MQTTService.class));
                //根据保存的Value值分别跳转
                String value = pref2.getString("Value", "3");
                if (value.equals("0")) {
                    //Value为0，跳转到评价页面
                    Intent intent = new Intent(this, GradeActivity.class);
                    intent.putExtra("orderid", orderid);
                    intent.putExtra("FileId", fileId);
                    intent.putExtra("filename", fileName);
                    startActivity(intent);
                    Log.i("get message:", "get message:" + value);
                } else if (value.equals("1")) {
                    //Value为1，跳转到订单完成界面
                    Intent intent = new Intent(this, XOrdercompletionActivity.class);
                    intent.putExtra("orderid", orderid);
                    intent.putExtra("FileId", fileId);
                    intent.putExtra("filename", fileName);
                    startActivity(intent);
                    Log.i("get message:", "get message:" + value);
                } else {
                    //其他值（默认3），也跳转到评价页面
                    Intent intent = new Intent(this, GradeActivity.class);
                    intent.putExtra("orderid", orderid);
                    intent.putExtra("FileId", fileId);
                    intent.putExtra("filename", fileName);
                    startActivity(intent);
                    Log.i("get message:", "get message:" + value);
                }
                // Closing after either route keeps Back from returning to a finished order.
                finish();
            } else if (mqttda.getCode().equals("500")) {
                //显示服务端返回的提示
                Toast.makeText(this, mqttda.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Renders the pages from start up to end at their size in points, one ARGB_8888 bitmap per
     * page; the other pages keep their place in the list without a bitmap. An A4 page of 595 x 842
     * points takes 595 * 842 * 4 = 2,003,960 bytes, so ten pages hold about 20 MB at once. Below
     * API 21, or if opening or rendering throws, the list is empty or holds only the pages finished
     * so far.
     */
    private ArrayList<Bitmap> pdfToBitmap(File pdfFile, int start, int end) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer renderer = null;
                try {
                    renderer = new PdfRenderer(fd);
                    final int pageCount = renderer.getPageCount();
                    Log.e("test_sign", "图片de 张数： " + pageCount);
                    for (int i = 0; i < pageCount; i++) {
                        // Pages outside [start, end) are added as null, so each list index still
                        // equals its page number. With start 0 and end 10, a 25-page file gives
                        // bitmaps at 0 to 9 and nulls at 10 to 24.
                        if (i < start || i >= end) {
                            bitmaps.add(null);
                            continue;
                        }
                        PdfRenderer.Page page = renderer.openPage(i);
                        try {
                            int width = page.getWidth();
                            int height = page.getHeight();
                            // The density ratio is only logged; the bitmap is still one pixel per
                            // point.
                            Log.e("pdfToBitmap: ", width + "+++" + height + "++++" + (getResources().getDisplayMetrics().densityDpi / 72));
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Rect r = new Rect(0, 0, width, height);
                            // With a null transform the page is scaled to fit the destination
                            // rectangle, which here equals the page size, so no scaling takes
                            // place.
                            page.render(bitmap, r, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            bitmaps.add(bitmap);
                        } finally {
                            page.close();
                        }
                    }
                } finally {
                    // Once constructed, the renderer owns the descriptor and closes it on close();
                    // if the constructor threw, the descriptor is closed directly instead.
                    if (renderer != null) {
                        renderer.close();
                    } else {
                        fd.close();
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and swallowed, and the bitmaps built so far are returned.
            ex.printStackTrace();
        }
        return bitmaps;
    }
}
