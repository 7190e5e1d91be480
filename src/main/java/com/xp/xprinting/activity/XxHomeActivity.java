/*
 * Runs the app's main tabbed screen: a bottom radio group swaps fragments inside one frame,
 * creating each fragment on its first selection and afterwards only hiding and showing it. On
 * creation it binds the push account to the stored user ID, seeds default colour and folder rows
 * when those tables are empty, and, when launched with a shared or viewed file, asks whether to
 * upload it. Every resume re-runs the permission helper and asks the server for the newest
 * version, offering a download when compareVersion finds the server's version newer. It also
 * forwards every touch event to registered listeners, needs two back presses to exit, and offers
 * static helpers for package version, file MD5 and file copying.
 */
package com.xp.xprinting.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.UpLoadBean;
import com.xp.xprinting.download.DownloadManagerUtil;
import com.xp.xprinting.fragment.NewNoteTwoFragment;
import com.xp.xprinting.fragment.XExtendFragment;
import com.xp.xprinting.fragment.XHomeFragment;
import com.xp.xprinting.fragment.XIndentFragment;
import com.xp.xprinting.fragment.XMemoFragment;
import com.xp.xprinting.fragment.XMineFragment;
import com.xp.xprinting.greenbean.ColorBean;
import com.xp.xprinting.greenbean.FolderBean;
import com.xp.xprinting.greendao.ColorBeanDao;
import com.xp.xprinting.greendao.FileBeanDao;
import com.xp.xprinting.greendao.FolderBeanDao;
import com.xp.xprinting.greendao.NewNoteBeanDao;
import com.xp.xprinting.nettype.NetBroadcastReceiver;
import com.xp.xprinting.utils.PermissionJava;
import com.xp.xprinting.utils.SharedPrefsUtil;
import com.xp.xprinting.utils.XActivityCollector;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the radio group listener so that checking a bottom tab drives fragment switching
 * through onCheckedChanged.
 */
public class XxHomeActivity extends XBaseActivity implements RadioGroup.OnCheckedChangeListener {


    private boolean type;
    private RadioGroup dh_rg;
    public RadioButton dh_sy, dh_dd, dh_kz, dh_wd;
    private Fragment newNoteFragment;
    private NewNoteBeanDao newNoteBeanDao;
    private FileBeanDao fileBeanDao;
    private List<FolderBean> folderBeans;
    private String str_time;
    private String id;
    private SharedPreferences sharedPreferences;
    private FragmentManager fragmentManager;
    private String sourceFlag;
    private PermissionJava permissionHelper;
    private DownloadManagerUtil downloadManagerUtil;
    private String versionName;
    private String downLoadUrl;
    /**
     * Passed with desc to DownloadManagerUtil.download as the title and description of the update
     * download task.
     */
    private String title = "into.apk";
    private String desc = "下载完成后，点击安装";
    private NetBroadcastReceiver netBroadcastReceiver;
    private int netMobile;
    private Date dt;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;


    /**
     * Steps run in a needed order: fragmentManager is set before init, because init checks the
     * first tab and that fires onCheckedChanged at once; versionName is set here so it is ready
     * when onResume calls checkNewestVersion.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xhome);
        newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        fileBeanDao = MyApplication.getInstances().getDaoSession().getFileBeanDao();
        sharedPreferences = getSharedPreferences("xuser", Activity.MODE_PRIVATE);
        // Only the value "g" counts; init then shows the text from the "gg" extra in a one-button
        // alert.
        sourceFlag = getIntent().getStringExtra("g");
        SharedPreferences sharedPreferences1 = getSharedPreferences("private_file", Activity.MODE_PRIVATE);
        SharedPreferences preferences = getSharedPreferences("private_file", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences1.edit();
        editor.putString("password", "123456");
        editor.commit();
        // An empty string means no stored ID, and in that case no push binding is attempted.
        id = sharedPreferences.getString("ID", "");

        if (!"".equals(id)) {
            // The callback only logs the result, so a failed binding does not stop startup.
            PushServiceFactory.getCloudPushService().bindAccount(id, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    Log.e("init_www", "阿里推送绑定成功   " + s + "   " + id);
                }

                @Override
                public void onFailed(String s, String s1) {
                    Log.e("init_www", "阿里推送绑定失败   " + s + "     " + s1);
                }
            });
        }
        if (getIntent().getStringExtra("username") != null) {
        }
        sharedPreferences = getSharedPreferences("xuser", Activity.MODE_PRIVATE);
        // Must be set before init, since the first setChecked there begins a fragment transaction
        // through this manager.
        fragmentManager = getSupportFragmentManager();
        init();


        permissionHelper = new PermissionJava();
        permissionHelper.PermissionJava(XActivityCollector.getTopActivity());

        jieShou();

        downloadManagerUtil = new DownloadManagerUtil(this);
        packageCode(this);
        // Kept as the local side of compareVersion in checkNewestVersion; it stays null if the
        // package lookup fails.
        versionName = packageName(this);
        ColorBeanDao colorBeanDao = MyApplication.getInstances().getDaoSession().getColorBeanDao();
        List<ColorBean> colorBeans = colorBeanDao.loadAll();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        // 首次启动时写入默认颜色
        if (colorBeans.size() <= 0) {
            // All five rows get the same timestamp string, because date is taken once above and
            // formatted for each row.
            ColorBean colorBean = new ColorBean(null, "#2f4056", sDateFormat.format(date) + "");
            ColorBean colorBean1 = new ColorBean(null, "#ff5722", sDateFormat.format(date) + "");
            ColorBean colorBean2 = new ColorBean(null, "#009688", sDateFormat.format(date) + "");
            ColorBean colorBean3 = new ColorBean(null, "#ffb800", sDateFormat.format(date) + "");
            ColorBean colorBean4 = new ColorBean(null, "#1e9fff", sDateFormat.format(date) + "");
            colorBeanDao.insert(colorBean);
            colorBeanDao.insert(colorBean1);
            colorBeanDao.insert(colorBean2);
            colorBeanDao.insert(colorBean3);
            colorBeanDao.insert(colorBean4);
        }

        FolderBeanDao folderBeanDao = MyApplication.getInstances().getDaoSession().getFolderBeanDao();
        folderBeans = folderBeanDao.loadAll();
        // Seeds a single folder row when none exist, so the folder list is never empty on a first
        // start.
        if (folderBeans.size() <= 0) {
            FolderBean folderBean = new FolderBean(null, "文件夹", null, null, false, true, false, "wang", false);
            folderBeanDao.insert(folderBean);
        }

    }

    private String sharedFilePath;

    /**
     * Handles an ACTION_SEND or ACTION_VIEW launch that carries a MIME type: turns the content URI
     * path into a file path, then asks whether to upload it. Confirming with a supported extension
     * opens XUploadModeActivity with the path, the file name and 2; any other intent action is
     * ignored.
     */
    private void jieShou() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();


        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_VIEW.equals(action)) {
            if (type != null) {
                // With neither a stream extra nor data there is no file to read, so only a toast
                // is shown and no dialog opens.
                if (intent.getParcelableExtra(Intent.EXTRA_STREAM) == null && intent.getData() == null) {
                    Toast.makeText(this, "分享的并不是文件，而是一个网络连接", Toast.LENGTH_SHORT).show();

                } else {
                    if (Intent.ACTION_SEND.equals(action)) {
                        Uri sharedUri;
                        // SEND usually carries the URI in EXTRA_STREAM, so that is read first and
                        // getData is the fallback; the VIEW branch below tries them in the reverse
                        // order.
                        sharedUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (sharedUri == null) {
                            sharedUri = intent.getData();
                        }
                        // Index 1 is the first path segment, because the leading "/" leaves an
                        // empty index 0. Example: "/external/a/b.pdf" becomes
                        // "/storage/emulated/0/a/b.pdf", and "/external_files/Download/x.doc"
                        // becomes "/Download/x.doc"; other paths are used unchanged.
                        if(sharedUri.getPath().split("/")[1].equals("external")){
                            sharedFilePath = sharedUri.getPath().replace("/external","/storage/emulated/0");
                        }else if (sharedUri.getPath().split("/")[1].equals("external_files")){
                            sharedFilePath = sharedUri.getPath().replace("/external_files","");
                        }else {
                            sharedFilePath = sharedUri.getPath();
                        }
                    } else {
                        Uri data = intent.getData();
                        if (data == null) {
                            data = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        }
                        String model = Build.MODEL;
                        Log.e("获得分享的类型 后缀2", data.getPath().split("/")[1]);
                        if(data.getPath().split("/")[1].equals("external")){
                            sharedFilePath = data.getPath().replace("/external","/storage/emulated/0");
                        }else  if (data.getPath().split("/")[1].equals("external_files")){
                            sharedFilePath = data.getPath().replace("/external_files","");
                        }else {
                            sharedFilePath = data.getPath();
                        }
                        Log.e("获得分享的类型 后缀问", sharedFilePath+"++++++2");
                    }
                    Toast.makeText(this, sharedFilePath, Toast.LENGTH_SHORT).show();
                    // Name is the text after the last "/", type the text after the last "." of the
                    // name. Example: "/storage/emulated/0/a/report.v2.docx" gives "report.v2.docx"
                    // and "docx"; a name without a dot yields the whole name as the type, which
                    // matches no allowed extension.
                    String fxljname = sharedFilePath.substring(sharedFilePath.lastIndexOf("/") + 1);
                    String typename = fxljname.substring(fxljname.lastIndexOf(".") + 1);
                    Log.e("获得分享的类型 后缀", sharedFilePath+"++++++3");
                    // Kept in a field so the click handler can dismiss or re-show it; onKeyDown
                    // later reuses the same field for the exit dialog.
                    jieshou = new AlertView("提示！", "您确定要上传 " + fxljname + " 吗？", null, new String[]{"上传", "取消"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 0 is the upload button, the first entry of the button
                            // array; any other position only closes the dialog.
                            if (position == 0) {
                                // The match is exact and case-sensitive, so an upper-case
                                // extension such as PDF takes the unsupported branch.
                                if (typename.equals("docx") || typename.equals("doc") || typename.equals("txt")
                                        || typename.equals("pdf")
                                        || typename.equals("ppt")
                                        || typename.equals("xlsx")
                                        || typename.equals("pptx")
                                        || typename.equals("xls")
                                        || typename.equals("dps")||
                                        typename.equals("et")
                                        || typename.equals("wps")) {
                                    startActivity(XUploadModeActivity.getFenXiangIntent(XxHomeActivity.this, sharedFilePath, fxljname, 2));
                                }else {
                                    Log.e("获得分享的类型 后缀", sharedFilePath);
                                    Toast.makeText(XxHomeActivity.this, "抱歉不支持此类型打印", Toast.LENGTH_SHORT).show();
                                    // Re-shows the dialog after the toast so the user stays on it
                                    // and can cancel.
                                    jieshou.show();
                                }

                            } else {
                                jieshou.dismiss();
                            }
                        }
                    });
                    jieshou.show();


                }
            }
        }
    }

    private String getPath(Uri uri) {
        String path = null;
        String filePath = "_data";
        String[] filePathColumn = {filePath};
        Cursor cursor = getContentResolver().query(uri,
                filePathColumn, null, null, null);
        if (cursor.moveToNext()) {// 防止没有找到
            path = cursor.getString(cursor.getColumnIndex(filePath));

        } else {
            cursor.close();
            return path;
        }
        return path;
    }

    private FrameLayout ly_content;
    private AlertView jieshou;

    /**
     * Looks up the tab views and wires the listener before checking the home tab, so the check
     * goes through onCheckedChanged and the home fragment is added in the usual way.
     */
    private void init() {
        backPressCount = 0;
        ly_content = (FrameLayout) findViewById(R.id.xhome_fragment);
        dh_rg = (RadioGroup) findViewById(R.id.xhome_dh_rg);
        dh_sy = (RadioButton) findViewById(R.id.xhome_dh_sy);
        dh_dd = (RadioButton) findViewById(R.id.xhome_dh_dd);
        dh_kz = (RadioButton) findViewById(R.id.xhome_dh_kz);
        dh_wd = (RadioButton) findViewById(R.id.xhome_dh_wd);

        // Must come before setChecked; otherwise the first check would fire no listener and the
        // frame would stay empty.
        dh_rg.setOnCheckedChangeListener(this);
        dh_sy.setChecked(true);

        // Both button positions only dismiss, so this alert just displays the passed message.
        if (sourceFlag != null && sourceFlag.equals("g")) {
            mAlertView = new AlertView("提示！", getIntent().getStringExtra("gg"), null, new String[]{"确定"}, null, this, AlertView.Style.Alert, new
                    OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {

                                mAlertView.dismiss();
                            } else {
                                mAlertView.dismiss();
                            }
                        }


                    });
            mAlertView.show();
        }
    }

    private XHomeFragment xHomeFragment;

    private XExtendFragment xExtendFragment;
    private XMemoFragment xMemoFragment;
    private XIndentFragment xIndentFragment;

    private XMineFragment xMineFragment;


    private NewNoteTwoFragment newNoteTwoFragment;
    private AlertView mAlertView;

    /**
     * Hides only fragments already created; a null field means that fragment was never added, so
     * there is nothing to hide.
     */
    private void hideAllFragment(android.support.v4.app.FragmentTransaction fragmentTransaction) {
        if (xHomeFragment != null) {
            fragmentTransaction.hide(xHomeFragment);
        }

        if (newNoteTwoFragment != null) {
            fragmentTransaction.hide(newNoteTwoFragment);
        }

        if (xIndentFragment != null) {
            fragmentTransaction.hide(xIndentFragment);
        }

        if (xMineFragment != null) {
            fragmentTransaction.hide(xMineFragment);
        }

        if (xMemoFragment != null) {
            fragmentTransaction.hide(xMemoFragment);
        }
    }

    /**
     * Counts back presses made while mIsExit is true; the exit dialog opens only when it reaches
     * 1, so extra presses do not stack dialogs.
     */
    private int backPressCount;
    /**
     * True for 2000 ms after the first back press; a second press within that window moves on to
     * the exit confirmation.
     */
    private boolean mIsExit;//是否退出应用

    @Override


    public boolean onKeyDown(int keyCode, KeyEvent event) {//点击返回键
        // Trace: the first press shows a toast and sets mIsExit; a second press within 2 seconds
        // raises backPressCount to 1 and opens the dialog; a third press makes it 2 and shows
        // nothing more.
        if (keyCode == event.KEYCODE_BACK) {
            if (mIsExit) {
                backPressCount++;
                if (backPressCount == 1) {
                    jieshou = new AlertView("系统提示", "确定要退出吗？", "取消", new String[]{"确定"}, null,
                            this, AlertView.Style.Alert, new OnItemClickListener() {
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                // Position 0 is the confirm button; any other position resets the
                                // counter so a later double press can show the dialog again.
                                XActivityCollector.finishAll();
                            } else {
                                backPressCount = 0;

                                jieshou.dismiss();
                            }
                        }
                    });
                    jieshou.show();
                }
            } else {//再按一次退出
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mIsExit = true;

                // The Handler is built on the UI thread, so the reset runs there after 2000 ms and
                // closes the exit window.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mIsExit = false;//n秒后恢复false调用标准返回键
                    }
                }, 2000);
            }
            // Consuming every back key means the default handling, which would finish this
            // activity, never runs for it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);//调用标准返回键
        }
    }

    /**
     * Builds one transaction: hide every created fragment, then add the selected one on first use
     * or just show it, then commit. Adding only once keeps each fragment's views and state while
     * other tabs are shown.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        // Tabs map as follows: dh_sy to XHomeFragment, dh_dd to NewNoteTwoFragment, dh_kz to
        // XIndentFragment, dh_wd to XMineFragment; an unknown id leaves all fragments hidden.
        switch (checkedId) {
            case R.id.xhome_dh_sy:
                dh_sy.setSelected(true);


                if (xHomeFragment == null) {
                    xHomeFragment = new XHomeFragment();
                    fragmentTransaction.add(R.id.xhome_fragment, xHomeFragment);
                } else {
                    fragmentTransaction.show(xHomeFragment);
                }
                break;
            case R.id.xhome_dh_dd:
                dh_dd.setSelected(true);
                if (newNoteTwoFragment == null) {
                    newNoteTwoFragment = new NewNoteTwoFragment();
                    fragmentTransaction.add(R.id.xhome_fragment, newNoteTwoFragment);
                } else {
                    fragmentTransaction.show(newNoteTwoFragment);
                }

                break;

            case R.id.xhome_dh_kz:
                dh_kz.setSelected(true);
                if (xIndentFragment == null) {
                    xIndentFragment = new XIndentFragment();
                    fragmentTransaction.add(R.id.xhome_fragment, xIndentFragment);
                } else {
                    fragmentTransaction.show(xIndentFragment);
                }

                break;
            case R.id.xhome_dh_wd:
                dh_wd.setSelected(true);
                if (xMineFragment == null) {
                    xMineFragment = new XMineFragment();
                    fragmentTransaction.add(R.id.xhome_fragment, xMineFragment);
                } else {
                    fragmentTransaction.show(xMineFragment);
                }


                break;
            // A checked id of note_memo gets XMemoFragment the same way, but no button's selected
            // state is changed.
            case R.id.note_memo:
                if (xMemoFragment == null) {
                    xMemoFragment = new XMemoFragment();
                    fragmentTransaction.add(R.id.xhome_fragment, xMemoFragment);
                } else {
                    fragmentTransaction.show(xMemoFragment);
                }
                break;
            default:
                break;
        }
        fragmentTransaction.commit();// 提交事务



    }

    /**
     * Runs on every return to the screen, so permissions and the server version are checked again,
     * for instance after coming back from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        permissionHelper.PermissionJava(XActivityCollector.getTopActivity());
        checkNewestVersion();
    }

    /**
     * Without the super call the bundle gets no fragment-manager state, so a recreated activity
     * restores no fragments and onCheckedChanged creates fresh ones instead of adding them on top
     * of restored copies.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public void onNetChange(int netMobile) {
        // Stores 1 under file "nettype", key "type", when the reported value is -1, and 0 for any
        // other value.
        if (netMobile == -1) {
            SharedPrefsUtil.putValue(this, "nettype", "type", 1);
        } else {
            SharedPrefsUtil.putValue(this, "nettype", "type", 0);
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked because the receiver is only unregistered if this field holds one.
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
    }

    /**
     * 获取APP的版本号code
     */
    public static int packageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays 0 when getPackageInfo throws, so callers get 0 instead of an exception.
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取APP的版本名称
     */
    public static String packageName(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays null when the package lookup fails.
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Posts userclient=android and parses the reply into UpLoadBean. Only a code of 200 is acted
     * on: the download URL is stored and the server's versionNo is compared with the local
     * versionName.
     */
    private void checkNewestVersion() {

        OkGo.<String>post("https://api.example/api/AppVersion/GetNewestVersion").tag(this)
                .params("userclient", "android").execute(new StringCallback() {
            private UpLoadBean newestVersion;

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Gson gson = new Gson();
                newestVersion = gson.fromJson(body, UpLoadBean.class);

                if (newestVersion.getCode() == 200) {
                    downLoadUrl = newestVersion.getDataList().getDownLoadUrl();
                    int version = compareVersion(newestVersion.getDataList().getVersionNo(), versionName);
                    Log.e("onSuccess: ", version + "");
                    // Only a strictly newer server version opens the dialog, and the isShowing
                    // check stops repeated resumes from stacking several update dialogs.
                    if (version == 1 && (updateView == null || !updateView.isShowing())) {

                        updateView = new AlertView("系统提示", "当前有新版本", "取消", new String[]{"下载"}, null, XxHomeActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    // A non-zero id means this activity already started a
                                    // download, so that task is cleared before a new one begins
                                    // and only one update download is tracked.
                                    if (downloadId != 0) {
                                        downloadManagerUtil.clearCurrentTask(downloadId);
                                    }


                                    // 启动下载任务
                                    downloadId = downloadManagerUtil.download(downLoadUrl, title, desc);


                                }
                            }
                        });
                        updateView.show();
                    }

                }
            }
        });
    }

    /**
     * Holds the id returned by DownloadManagerUtil.download; 0 means no task started yet.
     */
    long downloadId = 0;
    private AlertView updateView;

    /**
     * Compares dot-separated numeric segments left to right. Example: "1.2.10" against "1.2.9"
     * gives 10 - 9 = 1 and returns 1, although a plain string comparison would order them the
     * other way. A non-numeric segment makes Integer.parseInt throw NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        // 返回 1：version1 较新；-1：version2 较新；0：相同
        int result = 0;
        // Equal strings return 0 at once, without splitting or parsing.
        if (version1.equals(version2)) {
            return 0;

        }

        String verTag1[] = version1.split("\\.");// 这里记得分割时，遇"."要加右斜杠，如若不加，将无法分割，切记!、
        String verTag2[] = version2.split("\\.");

        int minLength = Math.min(verTag1.length, verTag2.length);

        int i = 0;
        Log.d("HomePageActivity", "version1Array==" + verTag1.length);
        Log.d("HomePageActivity", "version2Array==" + verTag2.length);
        Log.d("HomePageActivity", "verTag2=2222=" + verTag1[i]);
        // i is declared outside the loop so that after it ends, i holds either the first differing
        // index or minLength, where the tail checks below begin.
        for (; i < minLength; ++i) {
            int diff = Integer.parseInt(verTag1[i]) - Integer.parseInt(verTag2[i]);

            if (diff != 0) {
                result = diff;
                break;
            }
        }

        if (0 == result) {
            // 公共部分相同时，比较较长版本号剩余的部分
            for (int j = i; j < verTag1.length; j++) {
                // Only a non-zero extra segment makes a version newer, so trailing zeros compare
                // equal. Example: "1.2" against "1.2.0" returns 0, while "1.2" against "1.2.1"
                // returns -1.
                if (Integer.parseInt(verTag1[j]) > 0) {
                    return 1;
                }
            }
            for (int j = i; j < verTag2.length; j++) {
                if (Integer.parseInt(verTag2[j]) > 0) {
                    return -1;
                }
            }
            return 0;
        }

        // Reduces the first non-zero difference to its sign, so callers only ever see 1, -1 or 0.
        return result > 0 ? 1 : -1;

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees each touch before normal dispatch; their return values
        // are ignored, so they cannot consume the event.
        for (MyOnTouchListener myOnTouchListener : onTouchListeners) {
            myOnTouchListener.onTouch(ev);
        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * 10 is only the starting capacity, not a limit on listeners.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        // The same listener added twice is called twice per event, and one unregister call removes
        // only one of the entries.
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    public interface MyOnTouchListener {
        public boolean onTouch(MotionEvent ev);
    }


    /**
     * Returns false when the source is missing, not a regular file or unreadable, or when any
     * exception occurs, for example when the target folder does not exist. The target is opened
     * with FileOutputStream, so an existing file there is overwritten.
     */
    public boolean copyFile(String oldPathName, String newPathName) {
        Log.e("--Method--", oldPathName);
        try {

            File oldFile = new File(oldPathName);
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }
            Log.e("Method2", "dsdsdsdsd");
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                fileInputStream = new FileInputStream(oldPathName);    //读入原文件
                fileOutputStream = new FileOutputStream(newPathName);
                byte[] buffer = new byte[1024];
                int byteread;
                // Copies in 1 KB chunks, writing only the byteread bytes actually read, so the
                // last partial chunk carries no stale buffer data.
                while ((byteread = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteread);
                }
                // The explicit closes flush the output before returning true; the finally block
                // also closes the streams when an exception cuts the copy short.
                fileInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                return true;
            } finally {
                closeQuietly(fileInputStream);
                closeQuietly(fileOutputStream);
            }
        } catch (Exception e) {
            Log.e("Method", "dsdsdsdsd");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null for a non-file or on any read or digest error. The hex string has no leading
     * zeros, so it is shorter than 32 characters whenever the digest starts with a zero nibble.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
        // Signum 1 makes the 16-byte digest a positive number, so toString(16) never has a minus
        // sign.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

    /**
     * Accepts null, so callers can pass streams that failed to open; a close error is only
     * printed.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when the user leaves the activity, such as by pressing Home; here it only logs the
     * event.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.e("onUserLeaveHint: ", "sdsd");
    }


}
