/*
 * Shows one file given by the path extra: onCreate titles the screen with the text after the last
 * slash, downloads http(s) paths into the cache directory, then calls displayFile on the UI
 * thread. displayFile picks a renderer by extension, filling the content layout with images, PDF
 * pages or text, or hiding the scroll view and adding a full-screen TbsReaderView for anything
 * else. Every status and error goes through showMessage, which replaces whatever the content
 * layout held.
 */
package com.xp.xprinting.tbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;
import com.xp.xprinting.R;
import com.xp.xprinting.activity.XBaseActivity;
import com.xp.xprinting.bean.DownloadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 文件预览：图片用ImageView，PDF用PdfRenderer逐页显示，txt用TextView，其他类型交给TbsReaderView。
 * 传入网络地址时先下载到缓存目录再显示。
 */
public class FileDisplayActivity extends XBaseActivity implements TbsReaderView.ReaderCallback {
    /**
     * Intent extra key shared by show() and onCreate.
     */
    private static final String PATH = "path";
    private RelativeLayout rootRl;
    private ScrollView file_display_scroll;
    private LinearLayout file_display_content;
    private TextView file_display_title;
    private TbsReaderView mTbsReaderView;

    public static void show(Context context, String url) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra(PATH, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
        rootRl = findViewById(R.id.file_display_root);
        file_display_scroll = findViewById(R.id.file_display_scroll);
        file_display_content = findViewById(R.id.file_display_content);
        file_display_title = findViewById(R.id.file_display_title);
        findViewById(R.id._fh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String path = getIntent().getStringExtra(PATH);
        // Launched without the extra: only a message is shown and no file is opened.
        if (path == null) {
            showMessage("没有文件");
            return;
        }
        String name = path.substring(path.lastIndexOf("/") + 1);
        file_display_title.setText(name);
        if (path.startsWith("http://") || path.startsWith("https://")) {
            //网络文件先下载
            showMessage("正在下载...");
            // Success and failure are posted with runOnUiThread because they touch views; progress
            // is ignored.
            DownloadUtil.get().download(path, getCacheDir().getAbsolutePath(), name, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(final File file) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayFile(file);
                        }
                    });
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    Log.e("FileDisplayActivity", "download failed", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage("文件下载失败");
                        }
                    });
                }
            });
        } else {
            displayFile(new File(path));
        }
    }

    private void displayFile(File file) {
        // The download may finish after the user has left; rendering into a finishing activity is
        // skipped.
        if (isFinishing()) {
            return;
        }
        // Clears the downloading message or earlier content before new views are added.
        file_display_content.removeAllViews();
        if (!file.isFile()) {
            showMessage("文件不存在");
            return;
        }
        String name = file.getName();
        // Text after the last dot, lower-cased: "Report.PDF" gives "pdf"; a name with no dot
        // yields the whole name, which falls to the reader branch.
        String ext = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        try {
            if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp") || ext.equals("webp")) {
                // decodeFile returns null for undecodable data, and addImage then shows an empty
                // ImageView rather than an error.
                addImage(BitmapFactory.decodeFile(file.getPath()));
            } else if (ext.equals("pdf")) {
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer renderer = null;
                try {
                    // Once created, the renderer owns the descriptor and closes it itself, so the
                    // finally block closes only one of the two.
                    renderer = new PdfRenderer(pfd);
                    for (int i = 0; i < renderer.getPageCount(); i++) {
                        PdfRenderer.Page page = renderer.openPage(i);
                        Bitmap bitmap;
                        try {
                            bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                            // Without this, transparent page areas would stay transparent; white
                            // matches paper.
                            bitmap.eraseColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        } finally {
                            // Each page must be closed before the next openPage, since the
                            // renderer allows only one open page at a time.
                            page.close();
                        }
                        addImage(bitmap);
                    }
                } finally {
                    if (renderer != null) {
                        renderer.close();
                    } else {
                        pfd.close();
                    }
                }
            } else if (ext.equals("txt")) {
                FileInputStream in = new FileInputStream(file);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                // The whole file is read into memory, decoded as UTF-8 and shown through
                // showMessage, so it replaces the view like any message.
                showMessage(out.toString("UTF-8"));
            } else {
                openWithTbs(file, ext);
            }
        } catch (Exception e) {
            Log.e("FileDisplayActivity", "display failed", e);
            showMessage("无法打开此文件");
        }
    }

    //其他类型（doc、xls、ppt等）用腾讯文档阅读器打开
    private void openWithTbs(File file, String ext) {
        // IllegalAccessError is an Error, not an Exception, so displayFile's catch would not see
        // it and it needs its own.
        try {
            mTbsReaderView = new TbsReaderView(this, this);
        } catch (IllegalAccessError e) {
            //当前内核不带文档阅读器
            showMessage("不支持预览此类型文件");
            return;
        }
        // A false preOpen clears the field so onDestroy skips stopping a view that was never
        // added.
        if (!mTbsReaderView.preOpen(ext, false)) {
            mTbsReaderView = null;
            showMessage("不支持预览此类型文件");
            return;
        }
        // The reader fills the root layout itself, so the scroll view is hidden rather than used
        // as its container.
        file_display_scroll.setVisibility(View.GONE);
        rootRl.addView(mTbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getPath());
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, getCacheDir().getAbsolutePath());
        mTbsReaderView.openFile(bundle);
    }

    private void addImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        file_display_content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void showMessage(String text) {
        // Removes all content first, so a message never appears beside images or an earlier
        // message.
        file_display_content.removeAllViews();
        TextView textView = new TextView(this);
        textView.setPadding(30, 30, 30, 30);
        textView.setTextColor(Color.BLACK);
        textView.setText(text);
        file_display_content.addView(textView);
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }
}
