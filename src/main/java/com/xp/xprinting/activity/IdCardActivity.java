/*
 * Crops two stored photos, joins them into one image and uploads it for transcoding, then opens
 * the order form with the returned order id. onCreate reads origina1.jpg and origina2.jpg from the
 * app's external "img" folder and crops each through the CropImageView. It turns portrait crops to
 * landscape, writes them to zms.jpg and fms.jpg, stacks both into scan.jpg and shows the result.
 * Tapping the upload area asks for personal or enterprise printing, which picks the server base,
 * and postIdentity posts scan.jpg with the stored token. The upload callbacks share orderid and
 * mHandler: reaching full progress creates the handler, and a code-200 reply stores orderid and
 * sends message 1, which starts XSetuptheformActivity.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.bean.XUploadFiles;
import com.xp.xprinting.utils.JointBitmapView;
import com.xp.xprinting.utils.MnProgressHud;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 裁剪后的 照片
 */
public class IdCardActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Reused by the onCreate loop; after the loop ends it points at origina2.jpg.
     */
    private File file;
    /**
     * Joined front-and-back image written by onCreate; it is the file the upload button sends.
     */
    private File mCroppedFile;
    /**
     * Crop of the first photo (loop index 1), turned to landscape if it was portrait.
     */
    private File zmCroppedFile;
    /**
     * Crop of the second photo (loop index 2), turned to landscape if it was portrait.
     */
    private File fmCroppedFile;
    private Bitmap yt;

    private ImageView img;
    private CropImageView iv_crop;

    /**
     * Set from the upload reply just before message 1 is sent, then read by the handler to open
     * the order form.
     */
    private String orderid;
    /**
     * Created only once upload progress reaches 1.0, then receives message 1 from the success
     * callback.
     */
    private Handler mHandler;

    private ImageView ly_scjd_ty_tb;// 转码的图标
    private RelativeLayout upload_img;
    private RelativeLayout ly_scjd_zs;// 上传进度条整体
    private NumberProgressBar xidentit_jdt;// 上传进度条

    /**
     * The "xuser" preferences supply the "token" header and the enterprise "IP" server base.
     */
    private SharedPreferences pref;

    //截取黄框框内的图像
    private Bitmap crop21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        iv_crop = (CropImageView) findViewById(R.id.iv_crop);
        img = findViewById(R.id.img);
        upload_img = findViewById(R.id.upload_img);
        ly_scjd_zs = findViewById(R.id.xidentit_scjd);
        xidentit_jdt = findViewById(R.id.xidentit_scjd_nb);
        ly_scjd_ty_tb = findViewById(R.id.xidentit_scjd_ty_img);

        upload_img.setOnClickListener(this);


        // All three outputs live in the app's external "img" folder and are overwritten each time
        // this screen is created.
        zmCroppedFile = new File(getExternalFilesDir("img"), "zms.jpg");
        fmCroppedFile = new File(getExternalFilesDir("img"), "fms.jpg");
        mCroppedFile = new File(getExternalFilesDir("img"), "scan.jpg");


        //黄色框裁剪，并保存在本地文件夹中
        for (int i = 1; i <3 ; i++) {
            // Index 1 reads origina1.jpg and index 2 reads origina2.jpg; save routes each crop to
            // zmCroppedFile or fmCroppedFile by the same index.
            file = new File(getExternalFilesDir("img"), "origina"+i+".jpg");
            Bitmap originalBitmap = BitmapFactory.decodeFile(file.getPath());


            iv_crop.setImageToCrop(originalBitmap);              //所要操作的图片放在裁剪的布局上
            crop21 = iv_crop.crop();                             // 裁剪后的图片
            // save may recycle crop21 when it rotates it, so the loop does not touch crop21 again
            // after this call.
            save(crop21,i);                                            //以下为保存图片
        }

        //将正反两面拼接成一张图片


        JointBitmapView view = new JointBitmapView(this, BitmapFactory.decodeFile(zmCroppedFile.getPath()), BitmapFactory.decodeFile(fmCroppedFile.getPath()), 2);
        // The joined bitmap is written to scan.jpg before it is shown, so the upload sends the
        // same image the user sees.
        saveImage(view.getBitmap(), mCroppedFile);

        img.setImageBitmap(view.getBitmap());
    }


    /**
     * 保存到本地文件
     *
     * @param bitmap
     */
    private void save(Bitmap bitmap, int i) {


        //获取图片高宽如果高小于宽旋转90度然后保存
        int width = bitmap.getWidth();
        // Portrait crops are turned 90 degrees so both sides are stored landscape, e.g. a 600x900
        // crop is saved as 900x600; square or landscape crops are saved unchanged.
        int height = bitmap.getHeight();
        if (width < height) {
            // Index 1 goes to zms.jpg and any other index goes to fms.jpg.
            if (i==1){
                saveImage(rotateBitmapByDegree(bitmap, 90), zmCroppedFile);
            }else {
                saveImage(rotateBitmapByDegree(bitmap, 90), fmCroppedFile);
            }
        } else {
            if (i==1){
                saveImage(bitmap, zmCroppedFile);
            }else {
                saveImage(bitmap, fmCroppedFile);
            }
        }
    }


    /**
     * 将图片以JPEG格式写入文件
     *
     * @param desFile 目标文件
     */
    private void saveImage(Bitmap bitmap, File desFile) {

        // Overwrites desFile as a quality-100 JPEG; try-with-resources closes the stream even when
        // compress fails.
        try (FileOutputStream fos = new FileOutputStream(desFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            // Write errors are only printed, so the target file may be missing or partial and a
            // later decode of it can return null.
            e.printStackTrace();
        }
    }


    /**
     * 旋转图片
     *
     * @param bm
     * @param orientationDegree
     * @return
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int orientationDegree) {
        // Stays null if allocation fails, which makes the method fall back to the input bitmap.
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // A positive angle turns the image clockwise; for 90 degrees createBitmap swaps width and
        // height.
        matrix.postRotate(orientationDegree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        // A swallowed OutOfMemoryError leaves returnBm null, so the unrotated input is returned.
        if (returnBm == null) {
            returnBm = bm;
        }
        // When a new bitmap was made the input is recycled, so callers must not draw or reuse bm
        // after a successful rotation.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    private void dismissProgress() {
        // The progress dialog is held in a static field of MnProgressHud and is null until a
        // dialog has been shown.
        if (MnProgressHud.mMProgressDialog != null) {
            MnProgressHud.mMProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_img:

                // Always uploads the joined scan.jpg.
                judgeaccount(mCroppedFile);

                break;
            default:
                break;
        }
    }

    //判断用户所属账户以及跳转的判断
    private void judgeaccount(final File imageFile) {
        // Option 0 uses the fixed default server and option 1 uses the enterprise server saved
        // under "IP", falling back to the same default; option 2, cancel, does nothing.
        new AlertView("温馨提示",
                "请确认您的图片进行打印的方式为",
                null,
                null,
                new String[]{"个人打印", "企业打印", "取消"},
                this,
                AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0://普通用户

                                postIdentity(imageFile, null, "https://print.example");

                                break;
                            case 1://企业用户

                                postIdentity(imageFile, null, pref.getString("IP", "https://print.example"));

                                break;
                            default:
                                break;
                        }

                    }
                }).show();
    }


    /**
     * 上传文件并获取订单号
     */
    private void postIdentity(File file, List<File> fileList, String url) {
        // The endpoint path is appended to the chosen base, so a stored "IP" value must be a
        // scheme-and-host base shaped like the default.
        PostRequest<String> request = OkGo.<String>post(url + "/api/FileOrder/ImgTransCoding");

        // Tagging with the activity lets OkGo cancel this request by that tag.
        request.tag(this);

        // If no token is stored, the header is sent with an empty value.
        request.headers("token", pref.getString("token", ""));

        // With a null file, each list entry is sent as file_0, file_1 and so on; the caller in
        // this class always passes a file and a null list.
        if (file == null) {
            for (int i = 0; i < fileList.size(); i++) {

                request.params("file_" + i, fileList.get(i));
            }
        } else {
            request.params("file", file);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                if (str == null) {
                    dismissProgress();
                    MnProgressHud.returnNULL(IdCardActivity.this);
                } else {
                    Log.e("返回", str);
                    Gson gson = new Gson();
                    XUploadFiles xUploadFiles = gson.fromJson(str, XUploadFiles.class);
                    XUploadFiles.DataListBean datalistBeen = xUploadFiles.getDataList();
                    // Code 200 posts the sticky "kong" event, hands the order id to the handler
                    // and deletes the uploaded files; -1 shows the offline notice; any other code
                    // shows the server message or a fallback text.
                    if (xUploadFiles.getCode() == 200) {
                        //更新数据
                        EventBus.getDefault().postSticky(new MessageEvent("kong"));
                        //获取并传贺订单号
                        orderid = datalistBeen.getOrderId();
                        // Depends on mHandler having been created when upload progress reached
                        // 1.0.
                        Message msg = mHandler.obtainMessage(1);
                        mHandler.sendMessage(msg);
                        if (file == null) {
                            for (int i = 0; i < fileList.size(); i++) {
                                fileList.get(i).delete();
                            }
                        } else {
                            file.delete();
                        }

                    } else if (xUploadFiles.getCode() == -1) {
                        dismissProgress();
                        MnProgressHud.offLine(IdCardActivity.this);
                    } else {
                        dismissProgress();
                        if (xUploadFiles.getMessage() == null) {
                            MToast.makeTextShort(IdCardActivity.this, "服务器不知道该说什么").show();
                        } else {
                            MToast.makeTextShort(IdCardActivity.this, xUploadFiles.getMessage()).show();
                        }
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissProgress();
            }

            @Override
            public void uploadProgress(Progress progress) {
                // fraction runs from 0.0 to 1.0, so a value of 0.42 sets the bar to 42.
                ly_scjd_zs.setVisibility(View.VISIBLE);
                ly_scjd_ty_tb.setImageResource(R.drawable.intu_order_jpeg);
                //按上传进度的百分比设置进度条
                xidentit_jdt.setProgress((int) (progress.fraction * 100));

                //progress.fraction 带有百分百进度
                if ((int) progress.fraction == 1) {


                    // The cast truncates, so this branch runs only once fraction reaches 1.0 (0.99
                    // gives 0); it opens the transcoding dialog, which the handler or the error
                    // callback later closes.
                    MnProgressHud.showProgressDialog01(IdCardActivity.this, "转码中");

                    // Each time this branch runs, a new handler replaces any earlier one.
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            //收到订单号后跳转到下单页面
                            if (msg.what == 1) {

                                // A null order id only logs and closes the dialog, leaving the
                                // user on this screen.
                                if (orderid == null) {

                                    Log.e("拍照上传进度", "订单号为空");
                                    dismissProgress();
                                } else {
                                    // The order id travels in the "orderid" extra, and this
                                    // activity finishes after starting the form.
                                    Intent intent = new Intent(IdCardActivity.this, XSetuptheformActivity.class);
                                    Bundle b = new Bundle();
                                    b.putString("orderid", orderid);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                    MnProgressHud.mMProgressDialog.dismiss();
                                    finish();
                                }
                            }
                        }
                    };


                }
            }
        });
    }

}
