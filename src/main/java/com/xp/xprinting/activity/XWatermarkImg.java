/*
 * Prepares one face of an ID card photo. On open it crops either the image path passed as the
 * "data" extra or the cached original.jpg, turns the result landscape and saves it as zms.jpg for
 * the front or fms.jpg for the back. The user can recrop it in XCrop, whose result code picks
 * which saved file is shown again, or tile watermark text over it through a dialog, which
 * overwrites the same file. The "zfm" extra picks the face. On save, a value of 2 joins both saved
 * faces into scan.jpg and opens XIdentityActivity, while any other value just returns result 2.
 * Images pass between these steps through the files, not in memory.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.vinaygaba.rubberstamp.RubberStamp;
import com.vinaygaba.rubberstamp.RubberStampConfig;
import com.vinaygaba.rubberstamp.RubberStampPosition;
import com.xp.xprinting.R;
import com.xp.xprinting.utils.JointBitmapView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * 添加水印
 */
public class XWatermarkImg extends XBaseActivity implements View.OnClickListener, OnItemClickListener {
    //按钮
    private RelativeLayout watermarkBackButton;
    private ImageView addWatermarkButton,cropButton, zd_jq_img;
    private TextView sy_text_bc,sy_text_title;
    //添加水印
    private AlertView mAlertViewExt;//窗口拓展例子
    private EditText etName;//拓展View内容
    //水印图片
    private Bitmap sourceBitmap, stampedBitmap;
    private RubberStampConfig config;
    //输入法辅助工具
    private InputMethodManager imm;
    //保存图片
    private File mCroppedFile;
    //获得intent实例
    private Intent intent;
    //背景
    private Bitmap backBitmap, frontBitmap;
    //拼接图片
    private JointBitmapView view;
    /**
     * Which face is being edited. 1 selects the front file and title, and any other value selects
     * the back; 2 also makes save join both faces.
     */
    private int side;
    //图片剪切
    private Bitmap crop, crop1, crop2,crop21,dataBitmap,originalBitmap;
    /**
     * Working files in the app's external "img" directory: the current front, the current back,
     * and file2 for the uncropped original.jpg, which is deleted once the user saves.
     */
    private File fmCroppedFile, zmCroppedFile,file2;
    private CropImageView ivCrop;
    //接收裁剪过的图片
    private String data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册
        setContentView(R.layout.a_xwatermarkimg);
        //保存图片
        zmCroppedFile = new File(this.getExternalFilesDir("img"), "zms.jpg");
        fmCroppedFile = new File(this.getExternalFilesDir("img"), "fms.jpg");
        // Receives the front and back joined together when saving with side 2.
        mCroppedFile = new File(this.getExternalFilesDir("img"), "scan.jpg");
        // init must run first, because initData reads side and data and uses ivCrop and zd_jq_img,
        // all assigned in init.
        init();
        initData();
    }

    private void init() {
        //获得实例
        intent = getIntent();
        //正反面标记
        side = intent.getIntExtra("zfm", 0);
        /**
         * 上一页面返回数据内容
         */
        data = intent.getStringExtra("data");
        if (data != null) {
            Log.e("init: ", data);
        }
        /**
         * 头部
         */
        watermarkBackButton = findViewById(R.id.sy_fh);
        /**
         * 裁剪界面
         */
        zd_jq_img = findViewById(R.id.zd_jq_img);
        ivCrop = findViewById(R.id.iv_crop_zd);
        //剪切
        cropButton = findViewById(R.id.cx_cj);
        //添加水印
        addWatermarkButton = findViewById(R.id.tj_sy);
        sy_text_bc = findViewById(R.id.sy_text_bc);
        sy_text_title=findViewById(R.id.sy_text_title);

        /**
         * 头文字
         */
        if (side == 1) {
            // Side 1 gets the front title; every other value, including 2, gets the back title.
            sy_text_title.setText("修改身份证正面");
        } else {
            sy_text_title.setText("修改身份证反面");
        }
        /**
         * 按钮
         */
        watermarkBackButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        addWatermarkButton.setOnClickListener(this);
        sy_text_bc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.sy_fh:
                finish();
                break;
            //添加水印
            case R.id.tj_sy:
                // etName and mAlertViewExt are built in initData, which onCreate runs before any
                // click can arrive.
                etName.setHint("水印文字");
                mAlertViewExt.show();
                break;
            //裁剪
            case R.id.cx_cj:
                Intent intent1 = new Intent(this, XCrop.class);
                intent1.putExtra("zfm", side);
                if (data != null) {
                    intent1.putExtra("data", data);
                }
                // Forwards side and the source path so XCrop can recrop the same picture.
                // onActivityResult decides what to show from XCrop's result code, not from this
                // request code 1.
                startActivityForResult(intent1, 1);
                break;
            //保存
            case R.id.sy_text_bc:
                // With side 2, both faces are read back from disk and combined; with any other
                // side, the activity just returns result 2 to its caller.
                if (side == 2) {
                    //正面
                    frontBitmap = BitmapFactory.decodeFile(zmCroppedFile.getPath());
                    //反面
                    backBitmap = BitmapFactory.decodeFile(fmCroppedFile.getPath());
                    // Both faces are passed with the argument 2, and the bitmap this view produces
                    // is written to scan.jpg.
                    view = new JointBitmapView(XWatermarkImg.this, frontBitmap, backBitmap, 2);
                    //保存拼接图片
                    saveImage(view.getBitmap(), mCroppedFile);
                    // The face bitmaps are freed and their files deleted only when scan.jpg
                    // exists, so the faces stay on disk if nothing was written.
                    if (mCroppedFile.exists()){
                        Log.e("mCroppedFile=========", "走起来了");
                        //释放正面图片
                        frontBitmap.recycle();
                        frontBitmap = null;
                        //释放反面图片
                        backBitmap.recycle();
                        backBitmap = null;
                        //删除缓存图片
                        zmCroppedFile.delete();
                        fmCroppedFile.delete();
                    }
                    ArrayList<File> list = new ArrayList<>();
                    list.add(mCroppedFile);
                    Log.e("files=========", list.toString() + "");
                    Intent intent2 = new Intent(this, XIdentityActivity.class);
                    // Forwards the caller's phototype extra, and sends scan.jpg as a one-element
                    // ArrayList under "files".
                    intent2.putExtra("phototype", intent.getExtras().getInt("phototype"));
                    intent2.putExtra("files", list);
                    startActivity(intent2);
                    // Result 3 lets the caller tell the joined save apart from the plain return,
                    // which uses result 2.
                    setResult(3);
                    finish();
                    crop = null;//图片弄为null防止图片出现空指针
                }else {
                    setResult(2);
                    finish();
                    crop = null;//图片弄为null防止图片出现空指针
                }
                // Runs for either side. original.jpg is removed after the first save, so a later
                // open without a data path finds nothing to crop.
                if (file2.exists()){
                    file2.delete();
                }

                break;
            default:
                break;
        }
    }

    private void initData() {
        /**
         * 读取原图
         */
        file2 = new File(this.getExternalFilesDir("img"), "original.jpg");
        // Decoded only to check that original.jpg exists and is readable; the crop decodes the
        // file again.
        originalBitmap= BitmapFactory.decodeFile(file2.getPath());
        dataBitmap = BitmapFactory.decodeFile(data);
        // A data path takes priority over original.jpg. In both cases setImageToCrop lets the
        // cropper place its points and crop() cuts out that region without user input; the
        // cropping view stays hidden while zd_jq_img shows the result.
        if (data != null) {
            ivCrop.setVisibility(View.GONE);
            zd_jq_img.setVisibility(View.VISIBLE);
            ivCrop.setImageToCrop(BitmapFactory.decodeFile(data));
            crop1 = ivCrop.crop();
            if (side == 1) {
                // Saved under the face's own file, which the watermark, recrop and join steps read
                // back.
                save(crop1, zmCroppedFile);
            } else {
                save(crop1, fmCroppedFile);
            }
        } else {
            if (originalBitmap!=null){
                ivCrop.setVisibility(View.GONE);
                zd_jq_img.setVisibility(View.VISIBLE);
                ivCrop.setImageToCrop(BitmapFactory.decodeFile(file2.getPath()));
                crop21 = ivCrop.crop();
                if (side == 1) {
                    save(crop21, zmCroppedFile);
                } else {
                    save(crop21, fmCroppedFile);
                }
            }else {
                // With neither source nothing is saved, so the face file keeps whatever an earlier
                // run left there.
                Toast.makeText(this, "未找到图片路径", Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * 添加水印输入窗口
         */
        //获取输入法
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //创建一个提示窗口
        mAlertViewExt = new AlertView("提示", null, "取消", null,
                new String[]{"完成"},
                this, AlertView.Style.Alert, this);
        //设置窗口的拓展窗口
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alter_my_data, null);
        etName = extView.findViewById(R.id.etName);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                boolean isOpen = imm.isActive();
                // While the keyboard is active and the field has focus, the dialog is raised by
                // 120 so the input stays visible; otherwise the margin goes back to 0.
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);//输入法打开的情况 上移 120
            }
        });
        mAlertViewExt.addExtView(extView);
    }

    //保存截图
    private void save(Bitmap crop, File file) {
        final int width = crop.getWidth();
        final int height = crop.getHeight();
        // Portrait crops are given a quarter turn so every saved face is landscape. A 600×900 crop
        // is stored as 900×600, while a 900×600 or square crop is saved unchanged.
        if (width < height) {
            //旋转
            Bitmap save = rotateBitmapByDegree(crop, 90);
            saveImage(save, file);
        } else {
            saveImage(crop, file);
        }
    }

    private void saveImage(Bitmap bitmap, File file) {
        // Each save also updates the preview in zd_jq_img.
        zd_jq_img.setImageBitmap(bitmap);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Writes JPEG at quality 100 over any existing file. A write failure is only printed,
            // which can leave an old or partial file behind.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on XCrop's result code: 3 reloads the front file, 4 the back file, and 5
        // whichever face side selects. Any other code leaves the preview as it is.
        switch (resultCode) {
            case 3:
                ivCrop.setVisibility(View.GONE);
                zd_jq_img.setVisibility(View.VISIBLE);
                zd_jq_img.setImageBitmap(BitmapFactory.decodeFile(zmCroppedFile.getPath()));
                break;
            case 4:
                ivCrop.setVisibility(View.GONE);
                zd_jq_img.setVisibility(View.VISIBLE);
                zd_jq_img.setImageBitmap(BitmapFactory.decodeFile(fmCroppedFile.getPath()));
                break;
            case 5:
                ivCrop.setVisibility(View.GONE);
                zd_jq_img.setVisibility(View.VISIBLE);
                if (side == 1) {
                    zd_jq_img.setImageBitmap(BitmapFactory.decodeFile(zmCroppedFile.getPath()));
                } else {
                    zd_jq_img.setImageBitmap(BitmapFactory.decodeFile(fmCroppedFile.getPath()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        //回调监听
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);//强制隐藏键盘
        // The keyboard is hidden and the lift is undone for every button, before checking which
        // one was pressed.
        mAlertViewExt.setMarginBottom(0);

        if (o == mAlertViewExt) {
            // Any position other than cancel is the dialog's only other button, 完成.
            if (position != AlertView.CANCELPOSITION) {
                String name = etName.getText().toString();
                if (name.isEmpty()) {
                    Toast.makeText(XWatermarkImg.this, "啥都没填呢", Toast.LENGTH_SHORT).show();
                } else {
                    if (side == 1) {
                        // Stamps the copy already saved for this face, so stamping again adds to
                        // the earlier stamps.
                        sourceBitmap = BitmapFactory.decodeFile(zmCroppedFile.getPath());
                    } else {
                        sourceBitmap = BitmapFactory.decodeFile(fmCroppedFile.getPath());
                    }
                    // Configure the watermark text
                    config = new RubberStampConfig.RubberStampConfigBuilder()
                            .base(sourceBitmap)
                            .rubberStamp(name)
                            .rubberStampPosition(RubberStampPosition.TILE)
                            .alpha(100)
                            .margin(-30, 30)
                            .rotation(45)
                            .textColor(Color.WHITE)
                            .textSize(45)
                            .build();

                    /**
                     * 直接创建一个RubberStamp对象来添加该水印
                     */
                    RubberStamp rubberStamp = new RubberStamp(XWatermarkImg.this);
                    // TILE repeats the text across the whole image at 45 degrees, in white at size
                    // 45, with alpha 100 out of 255 so the photo shows through.
                    stampedBitmap = rubberStamp.addStamp(config);

                    // When addStamp returns null, nothing is saved or recycled.
                    if (stampedBitmap != null) {
                        Log.e("水印添加成功", "水印添加成功");
                        zd_jq_img.setImageBitmap(stampedBitmap);
                        sourceBitmap.recycle();
                        sourceBitmap = null;
                        if (side == 1) {
                            // Goes through save, so a portrait result is turned landscape just
                            // like the first crop.
                            save(stampedBitmap, zmCroppedFile);
                        } else {
                            save(stampedBitmap, fmCroppedFile);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a rotated copy and recycles the input. If allocation runs out of memory, the input
     * comes back unrotated and is not recycled. Callers should use only the returned bitmap
     * afterwards.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        crop = null;
        crop2 = null;
    }
}
