/*
 * Lists the office and image files found directly inside one folder under external storage, and
 * offers a shortcut to open an external messaging app. init reads the "title" and "path" extras
 * and builds the allowed extension list. If storage is mounted and both read and write permissions
 * are granted, it scans the folder with getAllFiles. An empty result hides the RecyclerView, and a
 * non-empty one is handed to XWeixinforQqAdapter. getAllFiles returns null when the folder is
 * missing or cannot be listed, and then neither view is toggled.
 */
package com.xp.xprinting.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.OkGo;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.XWeixinforQqAdapter;
import com.xp.xprinting.bean.WQFileJava;
import com.xp.xprinting.utils.PermissionJava;
import com.xp.xprinting.utils.SDCardUtil;
import com.xp.xprinting.utils.XActivityCollector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XWeiQQxfile extends XBaseActivity implements View.OnClickListener {
    private RecyclerView weixin;
    private XWeixinforQqAdapter xWeixinforQqAdapter;
    private TextView titleText;
    private TextView jump_qq_wx;
    private Bundle bundle;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout weixin_fh;
    public RelativeLayout weixinfile_scjd;
    public NumberProgressBar bnp;
    private LinearLayout rc_weixinfile_no;
    /**
     * Extensions are matched as plain, case-sensitive name suffixes, so "a.DOCX" is skipped. No
     * entry is a suffix of another, so each file matches at most one entry.
     */
    private List<String> list;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xweixfile);
        init();
    }

    private void init(){
        // The starting Intent must carry extras: "title" is shown in the header and picks the app
        // to open, and "path" is passed to getAllFiles.
        bundle=getIntent().getExtras();
        titleText=(TextView) findViewById(R.id.sc_type);
        jump_qq_wx=(TextView) findViewById(R.id.jump_qq_wx);
        rc_weixinfile_no=(LinearLayout) findViewById(R.id.rc_weixinfile_no);
        weixin_fh=(RelativeLayout) findViewById(R.id.weixin_fh);
        weixin=(RecyclerView) findViewById(R.id.rc_weixinfile);
        weixinfile_scjd=(RelativeLayout) findViewById(R.id.weixinfile_scjd);
        weixin_fh.setOnClickListener(this);
        bnp = (NumberProgressBar)findViewById(R.id.numberbar1);
        titleText.setText(bundle.getString("title"));
        weixin.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        weixin.setLayoutManager(mLayoutManager);
        list = new ArrayList<>();
        list.add("doc");
        list.add("docx");
        list.add("pdf");
        list.add("xls");
        list.add("xlsx");
        list.add("ppt");
        list.add("pptx");
        list.add("txt");
        list.add("png");
        list.add("jpg");
        list.add("jpeg");
        jump_qq_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a title equal to this literal opens the launcher activity below; every
                // other title takes the else branch.
                if(bundle.getString("title").equals("微信文件")){
                    try {
                        Intent intent = new Intent();
                        // An explicit ComponentName names the target app's launcher activity. If
                        // that app is not installed, the start call throws and the catch shows a
                        // toast instead.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        Toast.makeText(XWeiQQxfile.this, "我的妈呀！都啥年代了，你居然没装微信！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    try{
                        // getLaunchIntentForPackage returns null when the package is absent, and
                        // the resulting exception from startActivity falls into the catch and its
                        // toast.
                        Intent intent=getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(XWeiQQxfile.this, "我的妈呀！都啥年代了，你居然没装QQ！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        if(SDCardUtil.hasSdcard()){
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheck2 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Both permissions must already be granted; this code requests them but never waits
            // for the answer.
            if (permissionCheck == PackageManager.PERMISSION_GRANTED &&
                    permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                // Each getAllFiles call walks the folder again, and the adapter gets the list from
                // a separate call.
                if (getAllFiles(bundle.getString("path"), list, XWeiQQxfile.this) != null) {
                    if (getAllFiles(bundle.getString("path"), list, XWeiQQxfile.this).size() == 0) {
                        // With no matching files only the list is hidden, so rc_weixinfile_no
                        // keeps whatever visibility the layout gives it.
                        weixin.setVisibility(View.GONE);
                    } else {
                        Log.e("getAllFiles返值", getAllFiles(bundle.getString("path"), list, XWeiQQxfile.this).toString());
                        rc_weixinfile_no.setVisibility(View.GONE);
                        weixin.setVisibility(View.VISIBLE);
                        xWeixinforQqAdapter = new XWeixinforQqAdapter(getAllFiles(bundle.getString("path"), list, XWeiQQxfile.this), XWeiQQxfile.this);
                        weixin.setAdapter(xWeixinforQqAdapter);
                    }
                }
            } else {
                // After a permission request this pass ends with no adapter set, so the list stays
                // empty.
                PermissionJava ps = new PermissionJava();
                ps.PermissionJava(XActivityCollector.getTopActivity());
            }
        }else{
            MToast.makeTextLong(XWeiQQxfile.this,"没有可用的外部存储设备").show();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.weixin_fh:
                XWeiQQxfile.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels OkGo requests tagged with this activity; leaving through weixin_fh calls finish
        // without this cancel.
        OkGo.getInstance().cancelTag(this);
    }

    public static List<WQFileJava> getAllFiles(String dirPath,List<String> _type,Context context){
        List<WQFileJava> wqFileJavas = null;
        // dirPath is appended to the storage root as text, so it must start with a separator. For
        // example, a root of /sdcard and a dirPath of /Docs give /sdcard/Docs.
        File f = new File(Environment.getExternalStorageDirectory().getPath()+dirPath);
        // 判断文件夹是否存在，不存在就直接返回空值
        if(!f.exists()){
            Log.e("getAllFiles返回空","getAllFiles返回空1");
            return null;
        }
        // listFiles returns null when the path is not a directory or cannot be read.
        File[] files = f.listFiles();
        if(files == null){
            Log.e("getAllFiles返回空","getAllFiles返回空2");
            Toast.makeText(context,"权限没有",Toast.LENGTH_SHORT).show();
            return null;
        }

        wqFileJavas = new ArrayList<>();
        // fileList gathers the same name and path pairs as JSON objects, but only wqFileJavas is
        // returned.
        JSONArray fileList = new JSONArray();

        for (File _file : files) {
            // 判断是否文件
            if (_file.isFile()) {
                Log.e("getAllFiles返回空","getAllFiles返回空3");
                // 按扩展名筛选文件
                for(String _s : _type){
                    if(_file.getName().endsWith(_s)){
                        String _name = _file.getName();
                        String filePath = _file.getAbsolutePath();
                        String fileName = _name;
                        // JSONObject.put runs before the add, so a JSONException skips that file
                        // silently and nothing is added for it.
                        try {
                            WQFileJava wqFileJava = new WQFileJava();
                            JSONObject _fInfo = new JSONObject();
                            wqFileJava.setName(fileName);
                            wqFileJava.setPath(filePath);
                            _fInfo.put("name", fileName);
                            _fInfo.put("path", filePath);
                            wqFileJavas.add(wqFileJava);
                            fileList.put(_fInfo);
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (_file.isDirectory()) {
                // 递归处理子文件夹，结果未被使用
                Log.e("getAllFiles返回空","getAllFiles返回空4");
                // Only files directly inside dirPath reach the returned list; subfolders only
                // produce log lines and toasts.
                getAllFiles(_file.getAbsolutePath(),_type,context);
            }
        }
        // An existing, readable folder with no matching files yields an empty list, not null.
        return wqFileJavas;
    }
}
