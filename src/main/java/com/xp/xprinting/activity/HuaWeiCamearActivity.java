/*
 * Takes photos through the system camera, with each shot written to one cache file through a
 * FileProvider URI. For phototype 2, onActivityResult compresses the shot, saves it as
 * original.jpg and opens XWatermarkImg for the current side. For other types it copies the shot to
 * img/origina{n}.jpg and updates the count and thumbnail. Replies from XWatermarkImg switch to the
 * back side or close the screen, and EventBus messages from XCrop3 reset or set the count.
 */
package com.xp.xprinting.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.xprinting.R;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.utils.CompressPhotoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 部分机型用的拍照界面（系统相机），流程同Xidentityphotograph：
 * 身份证(phototype 2)：拍正面 → 压缩存为original.jpg → XWatermarkImg（返回2拍反面，返回3结束）；
 * 其他类型：每张存为img/origina{i}.jpg（最多12张），点缩略图到XCrop3查看、上传。
 */
public class HuaWeiCamearActivity extends XBaseActivity implements View.OnClickListener {

    /**
     * Request code for the camera. onActivityResult treats any other request code as a reply from
     * XWatermarkImg.
     */
    private static final int CODE_TAKE_PHOTO = 10;
    private RelativeLayout hw_fh;
    private TextView hw_title, hw_zs;
    private ImageView hw_capture, hw_photo;
    /**
     * The phototype from the intent, or 0 when it is absent.
     */
    private int ty;
    private int zfm = 1;//1正面 2反面
    /**
     * This is also the number of the last saved page file, so the next page is written as
     * origina(i+1).jpg.
     */
    private int i = 0;//已拍张数
    private File cameraFile;//相机写入的临时文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_huawei_camear);
        EventBus.getDefault().register(this);
        ty = getIntent().getIntExtra("phototype", 0);
        // The same cache file is reused for every shot.
        cameraFile = new File(getCacheDir(), "camera.jpg");
        hw_fh = findViewById(R.id.hw_fh);
        hw_title = findViewById(R.id.hw_title);
        hw_zs = findViewById(R.id.hw_zs);
        hw_capture = findViewById(R.id.hw_capture);
        hw_photo = findViewById(R.id.hw_photo);
        hw_fh.setOnClickListener(this);
        hw_capture.setOnClickListener(this);
        hw_photo.setOnClickListener(this);
        hw_title.setText(ty == 2 ? "拍摄身份证正面" : "拍照");
        hw_zs.setText(i + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hw_fh:
                finish();
                break;
            case R.id.hw_capture:
                // The limit of 12 applies only to types other than 2; ID-card shots do not raise
                // the count.
                if (ty != 2 && i >= 12) {
                    Toast.makeText(this, "亲！超出打印数量，请先生成订单", Toast.LENGTH_SHORT).show();
                } else {
                    takePhoto();
                }
                break;
            case R.id.hw_photo:
                // Nothing opens while no page has been taken. The count and the type are passed to
                // XCrop3 as strings.
                if (i != 0) {
                    Intent intent = new Intent(this, XCrop3.class);
                    intent.putExtra("num", "" + i);
                    intent.putExtra("ty", "" + ty);
                    startActivity(intent);
                }
                break;
        }
    }

    private void takePhoto() {
        // Deleting first means that a non-empty file after the camera returns can only come from
        // the new shot, not from a leftover one.
        cameraFile.delete();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to the FileProvider URI so it can save the full-size
        // picture there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, CODE_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_TAKE_PHOTO) {
            // A cancelled shot, or one that wrote nothing, is ignored and the count stays as it
            // is.
            if (resultCode == RESULT_OK && cameraFile.length() > 0) {
                if (ty == 2) {
                    idCard();
                } else {
                    page();
                }
            }
            // Returning here keeps a camera result from falling through to the XWatermarkImg
            // result codes below.
            return;
        }
        //XWatermarkImg返回
        switch (resultCode) {
            case 2:
                zfm = 2;
                hw_title.setText("拍摄身份证反面");
                break;
            case 3:
                finish();
                break;
        }
    }

    //一页：存为origina{i}.jpg
    private void page() {
        // With i at 3, the fourth page is saved as origina4.jpg. i is raised only after the copy
        // succeeds, so a failed copy leaves the count and the file numbering unchanged.
        File file = new File(getExternalFilesDir("img"), "origina" + (i + 1) + ".jpg");
        try {
            copy(cameraFile, file);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        i++;
        hw_zs.setText(i + "");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The thumbnail is decoded at one eighth of the width and height to keep memory use low.
        options.inSampleSize = 8;
        hw_photo.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
    }

    //身份证一面：压缩后存为original.jpg，交给XWatermarkImg裁剪
    private void idCard() {
        List<String> paths = new ArrayList<>();
        paths.add(cameraFile.getPath());
        // CompressPhoto receives the single shot, the img folder and 2. An empty result list in
        // the callback is treated as a failed read.
        new CompressPhotoUtils().CompressPhoto(this, paths, getExternalFilesDir("img").getPath(), 2, new CompressPhotoUtils.ComponentCallback() {
            @Override
            public void success(List<String> list) {
                if (list.isEmpty()) {
                    Toast.makeText(HuaWeiCamearActivity.this, "照片读取失败，请重新拍摄", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The compressed file is decoded and written back as JPEG at quality 100 under the
                // fixed name original.jpg. XWatermarkImg is then opened on that file, and each
                // side overwrites it.
                Bitmap bitmap = BitmapFactory.decodeFile(list.get(0));
                try (FileOutputStream fos = new FileOutputStream(new File(getExternalFilesDir("img"), "original.jpg"))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(HuaWeiCamearActivity.this, "照片读取失败，请重新拍摄", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(HuaWeiCamearActivity.this, XWatermarkImg.class);
                intent.putExtra("zfm", zfm);
                intent.putExtra("phototype", ty);
                // Request code 1 sends XWatermarkImg's reply to the result-code switch in
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Streams the file in 8 KB chunks. The nested finally blocks close the output and then the
     * input, even when a read or write throws.
     */
    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    //XCrop3返回："v"+张数 继续拍，"kong" 全部清空
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        if ("kong".equals(message)) {
            i = 0;
            hw_zs.setText(i + "");
            hw_photo.setImageResource(R.drawable.icon_headsculpture_3x);
        } else if (message != null && message.matches("v\\d+")) {
            i = Integer.parseInt(message.substring(1));
            hw_zs.setText(i + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber added in onCreate so no more events reach this destroyed
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
