/*
 * Loads the captured photos from the app's external "img" folder and normalises each one by
 * rotating, cropping or passing it through JointBitmapView. The path depends on whether the
 * intent's "ty" marks them as ID photos (1) or colour photos (2). The results are shown in a grid
 * where items can be deleted and previewed. The in-memory croplist feeds the grid, the preview and
 * both exits. "Add photo" writes the list back to files, posts a count event and finishes.
 * "Transcode" rewrites the files, asks for personal or enterprise printing and uploads them. The
 * upload's progress hook creates the Handler that its success hook then signals to open the order
 * setup screen with the returned order id.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.bean.XUploadFiles;
import com.xp.xprinting.longdownmove.BAdapter;
import com.xp.xprinting.longdownmove.MoveGridView;
import com.xp.xprinting.longdownmove.UninstallListener;
import com.xp.xprinting.utils.JointBitmapView;
import com.xp.xprinting.utils.MnProgressHud;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

import org.greenrobot.eventbus.EventBus;

public class XCrop3 extends XBaseActivity implements View.OnClickListener {

    private Bitmap bitmap, compressedImageBitmap;
    /**
     * Scratch reference reused by every loop and listener; each assignment points it at
     * origina<n>.jpg in the external img folder, where n is a 1-based list position.
     */
    private File CroppedFile;
    /**
     * Processed bitmaps in grid order; passed to the grid adapter and read by the preview, the
     * delete listener and both save paths in onClick.
     */
    private List<Bitmap> croplist = new ArrayList<Bitmap>();
    private MoveGridView mMoveGridView;
    private BAdapter bAdapter;
    private RelativeLayout dle;
    private int ty;//1为证件照 2为彩图照片
    /**
     * Files handed to the upload; the transcode click clears and rebuilds it from croplist, while
     * the add-photo click only appends.
     */
    private List<File> filelist = new ArrayList<>();
    private SharedPreferences pref;

    /**
     * Assigned only inside the upload progress callback once the fraction reaches 1; the success
     * callback sends message 1 to it to move on to order setup.
     */
    private Handler mHandler;//转码进度

    private TextView id_bc;
    private ImageView xq;//详情
    private ImageView addnewphoto;
    private String orderid;
    private CropImageView sdiv_crop;
    private AlertView mAlertView;
    private RelativeLayout id_fh, ly_scjd_zs;
    private Animation scaleAnimation1, scaleAnimation2;//一个显示删除区的动画,一个隐藏删除区的动画
    private List<Integer> movephoto = new ArrayList<>();
    private NumberProgressBar xidentit_jdt;
    private ImageView ly_scjd_ty_tb;
    /**
     * Guards onStart so photo processing and listener wiring run once per activity instance rather
     * than on every return to the foreground.
     */
    private boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xcrop3);
        // The "xuser" preferences supply the "token" header and the enterprise "IP" base address
        // used by the upload.
        pref = getSharedPreferences("xuser", Context.MODE_PRIVATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (loaded) {
            return;
        }
        loaded = true;
        //获取所有控件
        sdiv_crop = (CropImageView) findViewById(R.id.sdiv_crop);
        id_bc = (TextView) findViewById(R.id.id_bc);
        id_fh = (RelativeLayout) findViewById(R.id.id_fh);
        ly_scjd_zs = (RelativeLayout) this.findViewById(R.id.xidentit_scjd);
        xidentit_jdt = (NumberProgressBar) this.findViewById(R.id.xidentit_scjd_nb);
        ly_scjd_ty_tb = (ImageView) this.findViewById(R.id.xidentit_scjd_ty_img);
        xq = (ImageView) findViewById(R.id.xq);
        xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xq.setVisibility(View.GONE);
            }
        });

        addnewphoto = (ImageView) findViewById(R.id.addnewphoto);

        //显示删除区的动画
        scaleAnimation1 = AnimationUtils.loadAnimation(this, R.anim.moveup_wall_balance_hf);
        //隐藏删除区的动画
        scaleAnimation2 = AnimationUtils.loadAnimation(this, R.anim.moveup_wall_balance);


        //传过来的照片张数
        int num = Integer.parseInt(this.getIntent().getStringExtra("num"));
        //传过来的判断证件照还是彩图
        ty = Integer.parseInt(this.getIntent().getStringExtra("ty"));

        id_fh.setOnClickListener(this);
        addnewphoto.setOnClickListener(this);

        // Source files are read as origina1.jpg up to origina<num>.jpg; a missing or undecodable
        // file makes decodeFile return null, the getHeight call throws, and the catch skips that
        // photo, so croplist can end up shorter than num.
        for (int i = 0; i < num; i++) {
            try {
                CroppedFile = new File(getExternalFilesDir("img"), "origina" + (i + 1) + ".jpg");//实例化CroppedFile
                Bitmap bitmap = BitmapFactory.decodeFile(CroppedFile.getPath());
                //高大于宽的照片
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    // Portrait ID photos go into the list unchanged; portrait colour photos are
                    // rotated 270 degrees, cropped first and then passed through JointBitmapView,
                    // and the result overwrites the source file.
                    if (ty == 1) {
                        //证件照直接加入
                        croplist.add(bitmap);
                    } else {
                        //旋转图片
                        bitmap = rotateBitmapByDegree(bitmap, 270);
                        //单独裁剪
                        sdiv_crop.setImageToCrop(bitmap);
                        Bitmap bitmap2 = sdiv_crop.crop();
                        //裁剪完后再合成
                        Bitmap newBitmap2 = new JointBitmapView(this, bitmap2, null, ty).getBitmap();
                        croplist.add(newBitmap2);
                        //保存到本地
                        saveImage(newBitmap2, CroppedFile);
                    }
                } else {
                    // Landscape ID photos are rotated 90 degrees so width and height swap (e.g.
                    // 4000x3000 becomes 3000x4000) and are kept only in memory; the file on disk
                    // is left as it was.
                    if (ty == 1) {
                        bitmap = rotateBitmapByDegree(bitmap, 90);
                        croplist.add(bitmap);
                    } else {
                        Log.e("newBitmapsfz: ", ty + "2");
                        // Landscape colour photos take the reverse order of the portrait branch:
                        // JointBitmapView first, then a crop of its output, which is saved over
                        // the source file.
                        Bitmap newBitmap2 = new JointBitmapView(this, bitmap, null, ty).getBitmap();
                        //合成后重新单独裁剪一次
                        sdiv_crop.setImageToCrop(newBitmap2);
                        Bitmap bitmap2 = sdiv_crop.crop();
                        croplist.add(bitmap2);
                        //保存到本地
                        saveImage(bitmap2, CroppedFile);
                    }
                }
                Log.e("wwwonCreatewww: ", "www");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("wwwonCreatewww: ", "zzz" + e.toString());
            }
        }
        Log.e("wwwonCreatewww: ", croplist.size() + "www" + num);
        //gridview的填充
        mMoveGridView = (MoveGridView) findViewById(R.id.gridview);
        dle = (RelativeLayout) findViewById(R.id.dle);
        //集合的适配器
        bAdapter = new BAdapter(this, croplist);
        mMoveGridView.setAdapter(bAdapter);

        //长按显示删除区
        mMoveGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the delete zone with its reveal animation and returns false, leaving the
                // long press unconsumed.
                dle.setVisibility(View.VISIBLE);
                dle.startAnimation(scaleAnimation1);
                return false;
            }
        });

        //隐藏删除区
        dle.setVisibility(View.GONE);
        // Removes the item at the dropped position and deletes origina(position+1).jpg; e.g.
        // dropping grid item 0 deletes origina1.jpg, and the other files keep their old names
        // until the transcode click rewrites them in list order.
        mMoveGridView.setOnUninstallListener(new UninstallListener() {
            @Override
            public void onUninstallListener(int position) {
                Log.e("onUninstallListener: ", position + "");
                croplist.remove(position);
                bAdapter.notifyDataSetChanged();
                dle.setVisibility(View.GONE);
                dle.startAnimation(scaleAnimation2);
                CroppedFile = new File(getExternalFilesDir("img"), "origina" + (position + 1) + ".jpg");//实例化CroppedFile
                CroppedFile.delete();

            }
        });

        //详情
        mMoveGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                xq.setVisibility(View.VISIBLE);
                // Preview shows the bitmap at the tapped position; tapping the preview hides it
                // again.
                xq.setImageBitmap(croplist.get(position));
            }
        });
        id_bc.setOnClickListener(this);
    }

    /**
     * Position 0 uploads to the default service address, position 1 to the saved "IP" preference
     * (falling back to the same default), and position 2 does nothing, so cancelling sends
     * nothing.
     */
    private void judgeaccount(final List<File> fileLists) {
        //弹出选择打印方式的对话框
        new AlertView("温馨提示", "请确认您的图片进行打印的方式为", null, null,
                new String[]{"个人打印", "企业打印", "取消"},
                XCrop3.this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        postIdentity(null, fileLists, "https://print-service.example");
                        break;
                    case 1:
                        postIdentity(null, fileLists, pref.getString("IP", "https://print-service.example"));
                        break;
                }
            }
        }).show();
    }

    //多张证件照转码
    private void postIdentity(final File file, final List<File> fileList, String s) {
        // Requests are tagged with this activity; the token header is empty when no token is
        // saved.
        PostRequest<String> mPostRequest = OkGo.<String>post(s+ "/api/FileOrder/ImgTransCoding")
                .tag(this);
        mPostRequest.headers("token", pref.getString("token", ""));
        // With no single file, each list entry becomes its own part named file_0, file_1 and so on
        // in list order; otherwise one part named "file" is sent.
        if (file == null) {
            for (int i = 0; i < fileList.size(); i++) {
                mPostRequest.params("file_" + i, fileList.get(i));
            }
        } else {
            mPostRequest.params("file", file);
        }
        mPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                String str = response.body();
                // A null body goes to the shared null-response handler and no JSON is parsed.
                if (str == null) {
                    MnProgressHud.returnNULL(XCrop3.this);
                } else {
                    Log.e("返回", str);
                    Gson gson = new Gson();
                    XUploadFiles xUploadFiles = gson.fromJson(str, XUploadFiles.class);
                    XUploadFiles.DataListBean datalistBeen = xUploadFiles.getDataList();
                    // Any non-200 code closes the transcoding dialog if one is showing; code 200
                    // leaves it open for the handler to dismiss after navigation.
                    if (xUploadFiles.getCode() != 200 && MnProgressHud.mMProgressDialog != null) {
                        MnProgressHud.mMProgressDialog.dismiss();
                    }
                    // On 200 the order id is stored before message 1 is sent, because the handler
                    // reads orderid to decide whether to open order setup; the uploaded local
                    // files are then deleted.
                    if (xUploadFiles.getCode() == 200) {
                        EventBus.getDefault().postSticky(new MessageEvent("kong"));
                        orderid = datalistBeen.getOrderId();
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
                        MnProgressHud.offLine(XCrop3.this);
                    } else {
                        if (xUploadFiles.getMessage() == null) {
                            MToast.makeTextShort(XCrop3.this, "服务器不知道该说什么").show();
                        } else {
                            MToast.makeTextShort(XCrop3.this, xUploadFiles.getMessage()).show();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network errors only close the dialog, leaving the progress panel visible and the
                // local files in place.
                if (MnProgressHud.mMProgressDialog != null) {
                    MnProgressHud.mMProgressDialog.dismiss();
                }
            }

            @Override
            public void uploadProgress(final Progress progress) {
                ly_scjd_zs.setVisibility(View.VISIBLE);
                ly_scjd_ty_tb.setImageResource(R.drawable.intu_order_jpeg);

                // Fraction runs from 0 to 1 and is scaled to a percentage, e.g. 0.42 becomes 42.
                xidentit_jdt.setProgress((int) (progress.fraction * 100));
                // The int cast truncates, so this branch runs only once the fraction reaches 1.0;
                // each such callback shows the transcoding dialog and installs a new handler.
                if ((int) progress.fraction == 1) {
                    MnProgressHud.showProgressDialog01(XCrop3.this, "转码中");
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 1:
                                    // Without an order id the dialog is dismissed and the user
                                    // stays on this screen.
                                    if (orderid != null) {
                                        Intent intent = new Intent(XCrop3.this, XSetuptheformActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("orderid", orderid);
                                        intent.putExtras(b);
                                        XCrop3.this.startActivity(intent);
                                        MnProgressHud.mMProgressDialog.dismiss();
                                        XCrop3.this.finish();
                                    } else {
                                        Log.e("拍照上传进度", "订单号为空");
                                        MnProgressHud.mMProgressDialog.dismiss();
                                    }
                                    break;
                            }
                        }
                    };
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addnewphoto://添加照片
                // Every bitmap is rewritten as a quality-100 JPEG to origina<i+1>.jpg in current
                // list order, so deletions and reordering are reflected in the file numbering.
                for (int i = 0; i < croplist.size(); i++) {
                    //保存图片
                    CroppedFile = new File(getExternalFilesDir("img"), "origina" + (i + 1) + ".jpg");//实例化CroppedFile
                    try (BufferedOutputStream bos = new BufferedOutputStream(
                                new FileOutputStream(CroppedFile))) {
                        croplist.get(i).compress(Bitmap.CompressFormat.JPEG, 100, bos);//把位图压缩写入创建的文件里
                        filelist.add(CroppedFile);
                        bos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (filelist.size() > 0) {
                    // The event carries "v" plus the file count, e.g. three saved files post "v3";
                    // with no files the "kong" event is posted instead.
                    String string = "v" + filelist.size();
                    EventBus.getDefault().post(new MessageEvent(string));
                } else {
                    EventBus.getDefault().post(new MessageEvent("kong"));
                }
                this.finish();
                break;

            case R.id.id_bc://一键转码
                // Cleared first so repeated clicks do not upload the same files twice.
                filelist.clear();
                for (int i = 0; i < croplist.size(); i++) {
                    //收集图片文件（按排好的顺序重新保存，删掉的不再上传）
                    CroppedFile = new File(getExternalFilesDir("img"), "origina" + (i + 1) + ".jpg");//实例化CroppedFile
                    try {
                        // A failed save is only logged by saveImage, so the file is still added to
                        // the upload list.
                        saveImage(croplist.get(i), CroppedFile);
                        filelist.add(CroppedFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                judgeaccount(filelist);
                break;

            case R.id.id_fh://弹出框
                // The handler treats position 0 as confirmation and goes through onBackPressed;
                // any other position only dismisses the dialog.
                mAlertView = new AlertView("提示！", "您确定清空所有图片吗？", "取消",
                        new String[]{"确定"}, null,
                        XCrop3.this, AlertView.Style.Alert, new OnItemClickListener() {
                    public void onItemClick(Object o, int pos) {
                        if (pos == 0) {
                            onBackPressed();
                        } else {
                            mAlertView.dismiss();
                        }
                    }
                });
                mAlertView.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Posts the same "kong" event used when no files are handed back, then finishes.
        EventBus.getDefault().post(new MessageEvent("kong"));
        this.finish();
    }

    /**
     * 将图片按指定角度旋转，旋转失败时返回原图。
     *
     * @param bm     原图
     * @param degree 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Starts null so that an OutOfMemoryError from createBitmap leaves it unset and the
        // original bitmap is returned unrotated.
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
        // When a new bitmap was produced the source is recycled, so callers must use only the
        // returned bitmap afterwards.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    //把bitmap保存为JPEG文件
    private void saveImage(Bitmap imgBitmap, File dirPath) {//保存的路径
        // Overwrites the target as a quality-100 JPEG; try-with-resources closes the stream, and
        // an IOException is only logged, so callers cannot tell a failed save.
        try (FileOutputStream fos = new FileOutputStream(dirPath)) {
            imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);//把位图的压缩信息写入到一个指定的输出流中
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
