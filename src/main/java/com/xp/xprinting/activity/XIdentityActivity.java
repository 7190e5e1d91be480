/*
 * Shows a three-column grid of the photo files passed in through the Intent, titled by the
 * "phototype" extra, and uploads them when the user confirms. The confirm button opens a
 * personal/enterprise choice, which picks the server base address passed to postIdentity.
 * postIdentity sends a multipart POST with the stored token, shows upload progress, and on code
 * 200 stores the returned order id and posts message 0x01 to mHandler. The handler installed
 * during upload progress then opens XSetuptheformActivity with that order id and closes this
 * screen.
 */
package com.xp.xprinting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.FotoMixAdapter;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.bean.XUploadFiles;
import com.xp.xprinting.utils.JointBitmapView;
import com.xp.xprinting.utils.MnProgressHud;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 身份证或其他的配置页
 */

public class XIdentityActivity extends XBaseActivity implements View.OnClickListener {

    private RelativeLayout identit_fh;
    private TextView title;
    private TextView confirmButton;
    //九宫格
    private RecyclerView a4_jiugongge;
    private RecyclerView.LayoutManager layoutManager;
    private RelativeLayout a4_ly;

    //传过来的类型
    private int photoType;

    private File photoFile;

    //上传进度布局
    private RelativeLayout ly_scjd_zs;
    //图片或图标
    private ImageView ly_scjd_ty_tb;
    //进度条
    private NumberProgressBar xidentit_jdt;
    private int pageIndex = 1;

    private JointBitmapView view;

    /**
     * Photo files from the "files" extra; they become the adapter's data and are deleted from disk
     * after a successful upload.
     */
    private ArrayList<File> files;
    private List<File> mData;
    private Intent intent;
    private SharedPreferences pref;
    private FotoMixAdapter fotoMixAdapter;
    /**
     * Order id from the last successful upload; it is read when the 0x01 message is handled.
     */
    private String orderid;
    //消息处理
    private Handler mHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xidentit);
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        intent = getIntent();
        photoType = intent.getIntExtra("phototype", 0);
        files = (ArrayList<File>) intent.getSerializableExtra("files");
        Log.e("files", String.valueOf(files));
        init();
        photosType(photoType);

    }

    @SuppressLint("WrongViewCast")
    private void init() {
        // This plain Handler has no handleMessage override, so a 0x01 message reaches the
        // navigation code only after uploadProgress has replaced mHandler.
        mHandler = new Handler();
        identit_fh = (RelativeLayout) findViewById(R.id.xidentit_fh);
        title = (TextView) findViewById(R.id.xidentit_title);
        confirmButton = (TextView) findViewById(R.id.xidentit_bt_qr);
        mData = new ArrayList<>();
        //A4的布局
        a4_ly = (RelativeLayout) findViewById(R.id.xidentit_a4);
        a4_jiugongge = (RecyclerView) findViewById(R.id.a4_jiugongge);
        // Three columns, so for example seven photos fill rows of 3, 3 and 1.
        layoutManager = new GridLayoutManager(XIdentityActivity.this, 3);
        a4_jiugongge.setLayoutManager(layoutManager);
        //上传
        ly_scjd_zs = (RelativeLayout) findViewById(R.id.xidentit_scjd);
        ly_scjd_ty_tb = (ImageView) findViewById(R.id.xidentit_scjd_ty_img);
        xidentit_jdt = (NumberProgressBar) findViewById(R.id.xidentit_scjd_nb);
        confirmButton.setOnClickListener(this);
        identit_fh.setOnClickListener(this);
    }

    //A4的方法
    private void a4Zhi() {
        a4_ly.setVisibility(View.VISIBLE);
        // The adapter is built here, and onClick later reads the files it holds, so a photoType
        // that never reaches a4Zhi leaves fotoMixAdapter null.
        fotoMixAdapter = new FotoMixAdapter(files, this);
        a4_jiugongge.setAdapter(fotoMixAdapter);
    }


    /**
     * Each type from 0x01 to 0x07 sets its own title and then builds the same grid. Any other
     * value leaves the default title and creates no grid or adapter.
     */
    private void photosType(int photoType) {
        switch (photoType) {
            case 0x01:
                title.setText("A4纸打印");
                a4Zhi();
                break;
            case 0x02:
                title.setText("身份证");
                a4Zhi();
                break;
            case 0x03:
                title.setText("学生证");
                a4Zhi();
                break;
            case 0x04:
                title.setText("户口本");
                a4Zhi();
                break;
            case 0x05:
                title.setText("卡片类");
                a4Zhi();
                break;
            case 0x06:
                title.setText("发票");
                a4Zhi();
                break;
            case 0x07:
                title.setText("笔记");
                a4Zhi();
                break;

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xidentit_fh:
                finish();
                break;
            //确认的打印之类的方法
            case R.id.xidentit_bt_qr:
                // Cases 1 to 7 behave the same and match the types handled in photosType. Any
                // other type ignores the confirm tap.
                switch (photoType) {
                    case 1://打印A4
                        judgeaccount(fotoMixAdapter.getmData());
                        // The sticky event is posted as soon as the dialog appears, before the
                        // user picks anything. Being sticky, it is also delivered to subscribers
                        // that register later.
                        EventBus.getDefault().postSticky(new MessageEvent("w"));
                        break;
                    case 2://打印身份证
                        judgeaccount(fotoMixAdapter.getmData());
                        EventBus.getDefault().postSticky(new MessageEvent("w"));
                        break;
                    case 3://学生证
                        judgeaccount(fotoMixAdapter.getmData());
                        EventBus.getDefault().postSticky(new MessageEvent("w"));
                        break;
                    case 4://户口簿
                        judgeaccount(fotoMixAdapter.getmData());
                        EventBus.getDefault().postSticky(new MessageEvent("w"));
                        break;
                    case 5://卡片
                        judgeaccount(fotoMixAdapter.getmData());
                        EventBus.getDefault().postSticky(new MessageEvent("w"));
                        break;
                    case 6://发票
                        judgeaccount(fotoMixAdapter.getmData());
                        EventBus.getDefault().postSticky(new MessageEvent("w"));
                        break;
                    case 7://笔记
                        judgeaccount(fotoMixAdapter.getmData());
                        EventBus.getDefault().postSticky(new MessageEvent("w"));
                        break;
                }
                break;

        }
    }

    //选择打印方式（个人或企业）
    private void judgeaccount(final List<File> fileLists) {

        // The three buttons map to positions 0, 1 and 2. Position 2 ("取消") has no case, so it only
        // closes the dialog.
        AlertView alertView = new AlertView("温馨提示",
                "请确认您的图片进行打印的方式为", null, null,
                new String[]{"个人打印", "企业打印", "取消"},
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        postIdentity(null, fileLists, "https://print.example");
                        break;
                    case 1:
                        // Enterprise printing uses the address saved under "IP", or the fixed host
                        // when none is stored.
                        postIdentity(null, fileLists,
                                pref.getString("IP",
                                        "https://print.example"));
                        break;
                }
            }
        });
        alertView.show();
    }

    //上传身份证或证件
    private void postIdentity(final File file, final List<File> fileList,
                              String IP) {


        // The request is tagged with this activity so that onBackPressed can cancel it with
        // cancelTag.
        PostRequest<String> request = OkGo.<String>post(IP + "/api/FileOrder/ImgTransCoding")
                .tag(this);
        //在头信息中加入token
        request.headers("token", pref.getString("token", ""));
        // With no single file given, each list entry gets its own form field. For example, three
        // photos are sent as file_0, file_1 and file_2.
        if (file == null) {
            for (int i = 0; i < fileList.size(); i++) {
                request.params("file_" + i, fileList.get(i));
            }
        } else {
            request.params("file", file);
        }
        // OkGo delivers these callbacks on the main thread, so the views and mHandler can be
        // touched directly here.
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                if (str == null) {
                    MnProgressHud.returnNULL(XIdentityActivity.this);
                } else {
                    Log.e("返回", str);
                    Gson gson = new Gson();
                    XUploadFiles xUploadFiles = gson.fromJson(str, XUploadFiles.class);
                    XUploadFiles.DataListBean datalistBeen = xUploadFiles.getDataList();
                    // The progress dialog is dismissed here only for non-200 codes. On success it
                    // stays up until the 0x01 handler opens the next screen.
                    if (xUploadFiles.getCode() != 200 && MnProgressHud.mMProgressDialog != null) {
                        MnProgressHud.mMProgressDialog.dismiss();
                    }
                    if (xUploadFiles.getCode() == 200) {
                        orderid = datalistBeen.getId();
                        // The order id is stored before the message is sent, so the handler sees a
                        // non-null orderid whenever the server returned one.
                        Message msg = mHandler.obtainMessage(0x01);
                        mHandler.sendMessage(msg);
                        //删除已上传的图片文件
                        if (file == null) {
                            // The local copies are deleted only after the server accepts them.
                            // After a failed or rejected upload the files stay on disk and can be
                            // sent again.
                            for (int i = 0; i < fileList.size(); i++) {
                                fileList.get(i).delete();
                            }
                        } else {
                            file.delete();
                        }

                    } else if (xUploadFiles.getCode() == -1) {
                        // Code -1 is handled by MnProgressHud.offLine. Any other code shows the
                        // server's message, or a fixed text when the message is null.
                        MnProgressHud.offLine(XIdentityActivity.this);
                    } else if (xUploadFiles.getMessage() == null) {
                        MToast.makeTextShort(XIdentityActivity.this, "服务器不知道该说什么").show();
                    } else {
                        MToast.makeTextShort(XIdentityActivity.this, xUploadFiles.getMessage()).show();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (MnProgressHud.mMProgressDialog != null) {
                    MnProgressHud.mMProgressDialog.dismiss();
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                ly_scjd_zs.setVisibility(View.VISIBLE);
                ly_scjd_ty_tb.setImageResource(R.drawable.intu_order_jpeg);
                // The fraction runs from 0 to 1 and is shown as a whole percentage. For example,
                // 0.456 × 100 = 45.6, which is truncated to 45.
                xidentit_jdt.setProgress((int) (progress.fraction * 100f));
                // The cast truncates, so only a fraction of exactly 1 qualifies. For example, 0.99
                // becomes 0. The "转码中" dialog and the navigating handler are therefore set up once
                // the body has been fully sent.
                if ((int) progress.fraction == 1) {
                    MnProgressHud.showProgressDialog01(XIdentityActivity.this, "转码中");
                    // Reassigning mHandler means the 0x01 message sent from onSuccess reaches this
                    // subclass. If the upload finished without progress reaching 1, the message
                    // would go to the plain Handler from init and be ignored.
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 0x01) {

                                // When orderid is null the dialog is only dismissed, and the user
                                // stays on this screen.
                                if (orderid != null) {
                                    Intent intent = new Intent(XIdentityActivity.this, XSetuptheformActivity.class);
                                    Bundle b = new Bundle();
                                    b.putString("orderid", orderid);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                    MnProgressHud.mMProgressDialog.dismiss();
                                    finish();
                                } else {
                                    Log.e("拍照上传进度", "订单号为空");
                                    MnProgressHud.mMProgressDialog.dismiss();
                                }

                            }
                        }
                    };
                }
            }
        });
    }

    //重写返回键的方法，取消OkGo的请求
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first. Cancelling by tag then drops any upload
        // still running, so its callbacks no longer touch this screen.
        OkGo.getInstance().cancelTag(this);
    }
}
