/*
 * Opens a stored file record in the document viewer. onCreate reads the url, id and name extras
 * and loads the FileBean rows with that id. When the url's second slash-separated segment is
 * "upload", it puts a host in front of the url and starts a download into the app's files
 * directory; on success the first row's url is rewritten to the local path. Independently of that
 * download, filePath goes to FileDisplayActivity.show and the activity finishes. This happens at
 * once when both storage permissions are held, or otherwise from onRequestPermissionsResult after
 * a request with code 10086.
 */
package com.xp.xprinting.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.WebView;
import com.xp.xprinting.R;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.DownloadUtil;
import com.xp.xprinting.greenbean.FileBean;
import com.xp.xprinting.greendao.FileBeanDao;
import com.xp.xprinting.tbs.FileDisplayActivity;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class WhoopsFileDetailActivity extends XBaseActivity{
    /**
     * Extras from the launching intent: id must parse as a long, and url must contain a slash, or
     * onCreate throws.
     */
    private String url;
    private String id;
    private String name;
    private FileBeanDao fileBeanDao;
    private List<FileBean> list;
    private RelativeLayout rootRl;
    private TbsReaderView mTbsReaderView;
    private ImageView _fh;
    private String filePath;
    private FileBean load;
    private TextView webview_title;
    private WebView tbwe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whoops_file_detail);
        fileBeanDao = MyApplication.getInstances().getDaoSession().getFileBeanDao();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        // Holds every row whose id equals the parsed extra; the download callback uses element 0,
        // so at least one row is expected.
        list = fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(id))).list();
        // Takes segment 1 after splitting on slashes. For example, "/upload/a/b.pdf" splits to "",
        // "upload", "a", "b.pdf" and gives "upload", while a local path such as
        // "/data/.../files/b.pdf" gives "data" and is used as is.
        String urls = url.split("/")[1];
        Log.e("onCreate: ", urls+"dev"+id);
        String perms[]={Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (urls.equals("upload")){
            // The url already begins with a slash, so it is appended straight after the host.
            filePath="https://files.example"+url;
            DownloadUtil.get()
                    .download(filePath, getFilesDir().getAbsolutePath(), name, new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(final File file) {
                            Log.e("onDownloadSuccess: ","xzwc"+file.getPath() );
                            // Posts the database update back to the UI thread, where the record
                            // list and DAO are otherwise used.
                            WhoopsFileDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Once this is stored, a later open of the record gets the
                                    // local path, which does not start with /upload and so skips
                                    // the download.
                                    list.get(0).setUrl(file.getPath());
                                    fileBeanDao.update(list.get(0));
                                }
                            });


                        }
                        @Override
                        public void onDownloading(int progress) {
                        }
                        @Override
                        public void onDownloadFailed(Exception e) {
                            Log.e("onDownloadSuccess: ","yc" );
                        }
                    });
        }else {
            filePath=url;
        }
        // filePath is set in both branches above; when permission is already granted the viewer
        // opens immediately while any download keeps running.
        if (!EasyPermissions.hasPermissions(WhoopsFileDetailActivity.this,perms)){
            // 第二个参数是被拒绝后再次申请该权限的解释
            EasyPermissions.requestPermissions(WhoopsFileDetailActivity.this, "需要访问手机存储权限！", 10086, perms);
        }else {
            FileDisplayActivity.show(WhoopsFileDetailActivity.this,filePath);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String perms[]={Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Acts only on this activity's own request and only when both permissions are now held; a
        // denial leaves the activity open.
        if (requestCode == 10086 && EasyPermissions.hasPermissions(WhoopsFileDetailActivity.this,perms)){
            FileDisplayActivity.show(WhoopsFileDetailActivity.this,filePath);
            finish();
        }
    }

}
