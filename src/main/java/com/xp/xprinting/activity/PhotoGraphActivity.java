/*
 * Opens the system camera at once and saves the picture straight into filesDir/files under a name
 * built from the time, then closes. The target File is kept across recreation through the saved
 * instance state. onActivityResult can therefore still check and clean up the same file.
 */
package com.xp.xprinting.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照：打开系统相机，照片存进本地文件列表的文件夹（filesDir/files/IMG_时间.jpg）
 */
public class PhotoGraphActivity extends XBaseActivity {

    private static final int CODE_TAKE_PHOTO = 1;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera request is already running. Restoring the path and returning
        // here avoids launching a second camera.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
            return;
        }
        File dir = new File(getFilesDir(), "files");
        dir.mkdirs();
        // The name carries the local time to the second, in yyyyMMdd_HHmmss form.
        photoFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, CODE_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_TAKE_PHOTO) {
            // A shot counts only if the camera returned OK and wrote a non-empty file.
            if (resultCode == RESULT_OK && photoFile.length() > 0) {
                Toast.makeText(this, "照片已保存", Toast.LENGTH_SHORT).show();
            } else {
                photoFile.delete();//取消拍照，不留空文件
            }
            // The screen closes in every case, including when the user cancels.
            finish();
        }
    }
}
