/*
 * Shows and edits the signed-in user's profile. Nickname, signature, gender and avatar are read
 * from the "xuser" SharedPreferences on start, and each edit is posted to the EditOwnInfo endpoint
 * with the stored token header. Nickname and signature share one text-input AlertView, whose
 * request field is chosen by my_data before it is shown; gender uses an action sheet. An avatar
 * from the camera or a Matisse gallery pick reaches onActivityResult, becomes a MediaStore content
 * Uri, and is uploaded as a file by postAvatar. Each upload callback treats code 200 as success
 * and writes the returned values to preferences and views, treats code -1 as offline, and
 * otherwise shows the server message.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.LoginRegister;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.widgets.GifSizeFilter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

//个人资料页面
public class XpersonalData extends XBaseActivity implements View.OnClickListener , OnItemClickListener {
    //头像
    private CircleImageView im_tx;
    //屏幕一航布局
    private RelativeLayout ly_tx;
    /**
     * Clickable rows for nickname, gender and signature; each routes to onClick, which opens the
     * matching dialog.
     */
    private RelativeLayout ly_nc;
    private RelativeLayout ly_xb;
    private RelativeLayout ly_qm;
    //返回
    private RelativeLayout wd_mine_xh;

    /**
     * Display views filled from preferences in init and updated after a successful upload: nc
     * holds the nickname, xb the gender label and qm the signature.
     */
    private TextView nc;
    private TextView xb;
    private TextView qm;
    //名字编辑框
    private EditText etName;

    /**
     * mAlertViewExt is built once in init and reused for both text edits; mAlertViewExt2 and
     * mAlertViewExt3 are rebuilt on every tap of the gender and avatar rows, each with its own
     * item listener.
     */
    private AlertView mAlertViewExt;
    private AlertView mAlertViewExt2;
    private AlertView mAlertViewExt3;
    //键盘管理
    private InputMethodManager imm;
    //存储
    private SharedPreferences pref;
    /**
     * Both pref and editor open the same "xuser" file, so values committed through editor are what
     * pref reads back later, as postAvatar relies on when it reloads the avatar.
     */
    private SharedPreferences.Editor editor;
    /**
     * Name of the request parameter the text dialog sends, "nickname" or "signature"; onClick must
     * set it before mAlertViewExt is shown, because onItemClick posts the text under whatever name
     * it holds.
     */
    private String my_data;

    /**
     * Request code for the Matisse gallery result. It differs from CODE_TAKE_PHOTO so
     * onActivityResult can tell the two sources apart; sharing the value 1 with TYPE_TAKE_PHOTO
     * does not clash, because that constant is only a file-type flag.
     */
    private final int REQUEST_CODE_CHOOSE = 1;
    //图片类型 - 拍照
    public final int TYPE_TAKE_PHOTO = 1;
    //活动请求码 - 拍照
    public final int CODE_TAKE_PHOTO = 2;
    /**
     * Set just before the camera is launched and read again in onActivityResult, so it is saved in
     * onSaveInstanceState and restored in onCreate in case the activity is recreated while the
     * camera is in front.
     */
    private Uri photoUri;  //调用手机摄像头 拍照 最后的图片存放地址


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wd_mine);

        pref=getSharedPreferences("xuser",MODE_PRIVATE);
        editor=getSharedPreferences("xuser",MODE_PRIVATE).edit();
        // Restores the camera target Uri; without it a recreated activity would hold null and
        // could not read back the captured photo.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }


    private void init(){
        im_tx= (CircleImageView) findViewById(R.id.grzl_tx_zy_im);
        ly_tx= (RelativeLayout) findViewById(R.id.grzl_tx_xg);
        ly_nc= (RelativeLayout) findViewById(R.id.grzl_nc_xg);
        ly_xb= (RelativeLayout) findViewById(R.id.grzl_xb_xg);
        ly_qm= (RelativeLayout) findViewById(R.id.grzl_qm_xg);
        wd_mine_xh= (RelativeLayout) findViewById(R.id.wd_mine_xh);
        nc= (TextView) findViewById(R.id.grzl_nc_zy_tx);
        xb= (TextView) findViewById(R.id.grzl_xb_zy_tx);
        qm= (TextView) findViewById(R.id.grzl_xb_zy_qm);

        ly_tx.setOnClickListener(this);
        ly_qm.setOnClickListener(this);
        ly_nc.setOnClickListener(this);
        ly_xb.setOnClickListener(this);

        wd_mine_xh.setOnClickListener(this);
        //从本地读取昵称，性别，签名，未保存时显示默认提示
        nc.setText(pref.getString("nickname","赶快起个高大上的名字吧"));
        qm.setText(pref.getString("signature","写你想写的"));
        // Gender is stored as "1" or "2"; the default "0" or any other value leaves xb with its
        // layout text.
        if (pref.getString("gender","0").equals("1")){
            xb.setText("男");
        } else if (pref.getString("gender","0").equals("2")){
            xb.setText("女");
        }
        //接收头像地址，且头像地址不为空的情况下才显示头像；否则显示默认头像
        if (pref.getString("avatar","0").equals("0")){
            Glide.with(this).load(R.drawable.intu_mine_head).error(R.drawable.intu_mine_head).crossFade().into(im_tx);

        } else {
            Glide.with(this).load(pref.getString("avatar", "0")).error(R.drawable.intu_mine_head).crossFade().into(im_tx);
        }

        // 键盘控制
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // 修改名字，昵称等-弹出框
        mAlertViewExt = new AlertView("提示", null, "取消", null,new String[]{"完成"}, this, AlertView.Style.Alert, this);
        // The layout is inflated without a parent and attached through addExtView below, so etName
        // lives inside the dialog.
        ViewGroup extView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.alter_my_data, null);
        etName = (EditText)extView.findViewById(R.id.etName);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Lifts the dialog by 120 while the input method is active and the field has
                // focus, so the keyboard does not cover it; onItemClick resets the margin to 0.
                boolean isOpen = imm.isActive();
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
            }
        });
        //把editText加入到弹出层中
        mAlertViewExt.addExtView(extView);
    }
    /**
     * Dispatches row taps: back finishes the activity, avatar opens the camera/album sheet,
     * nickname and signature reuse the text dialog, and gender opens a two-item sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wd_mine_xh:
                finish();
                break;

            case R.id.grzl_tx_xg:  //修改头像
                mAlertViewExt3 = new AlertView(null, null, "取消",null, new String[]{"拍照", "相册"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                //拍照
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Intent getImageByTakeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    photoUri = get24MediaFileUri(TYPE_TAKE_PHOTO);
                                    getImageByTakeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    startActivityForResult(getImageByTakeIntent, CODE_TAKE_PHOTO);
                                } else {
                                    Intent getImageByTakeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    photoUri = getMediaFileUri(TYPE_TAKE_PHOTO);
                                    getImageByTakeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    startActivityForResult(getImageByTakeIntent, CODE_TAKE_PHOTO);
                                }
                                break;
                            case 1:
                                //从相册选择
                                showImageChooser();
                                break;
                        }
                    }
                });
                mAlertViewExt3.show();
                break;

        //修改昵称-弹出对话框
            case R.id.grzl_nc_xg:
                // Only the hint changes; text left in etName from an earlier edit is kept, since
                // the same field serves both nickname and signature.
                my_data = "nickname";
                etName.setHint("请输入昵称");
                mAlertViewExt.show();

                break;

            case R.id.grzl_qm_xg:
                my_data="signature";
                etName.setHint("请输入个性签名");
                mAlertViewExt.show();

                break;

        //修改性别-下拉对话框
            case R.id.grzl_xb_xg:

                // Positions 0 and 1 map to the stored codes "1" and "2"; the cancel button reaches
                // neither case.
                mAlertViewExt2 = new AlertView(null, null, "取消", null, new String[]{"男", "女"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                postGender("1");
                                break;
                            case 1:
                                postGender("2");
                                break;
                        }
                    }
                });

                mAlertViewExt2.show();
                break;
        }
    }

    //提交用户性别
    private void postGender(String gender){
        // Sends only the gender parameter; if no token is stored, the header carries an empty
        // string.
        OkGo.<String>post("https://api.example/api/SysUser/EditOwnInfo")
                .headers("token",pref.getString("token", ""))
                .params("gender",gender)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        // A null body is reported through MnProgressHud.returnNULL and nothing is
                        // stored.
                        if (s == null) {
                            MnProgressHud.returnNULL(XpersonalData.this);
                        } else {
                            Log.e("修改个人信息返回====", s);
                            Gson gson = new Gson();
                            LoginRegister loginRegister = gson.fromJson(s, LoginRegister.class);
                            LoginRegister.DataListBean dataList = loginRegister.getDataList();
                            if (loginRegister.getCode() == 200) {
                                // The stored value comes from the response's getGender, while the
                                // label below is chosen from the local argument.
                                editor.putString("gender", dataList.getGender());
                                editor.commit();

                                if (gender.equals("1")){
                                    xb.setText("男");
                                }else if (gender.equals("2")){
                                    xb.setText("女");
                                }
                            } else if (loginRegister.getCode() == -1) {
                                MnProgressHud.offLine(XpersonalData.this);
                            } else if (loginRegister.getMessage() == null) {
                                MToast.makeTextShort(XpersonalData.this, "服务器不知道该说什么").show();
                            } else {
                                MToast.makeTextShort(XpersonalData.this, loginRegister.getMessage()).show();
                            }
                        }
                    }
                });
    }

    /**
     * Serves only mAlertViewExt, because the other two dialogs carry their own listeners. The
     * keyboard is hidden and the margin reset first, so the dialog returns to its normal place
     * whichever button was pressed.
     */
    @Override
    public void onItemClick(Object o, int position) {
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        mAlertViewExt.setMarginBottom(0);
        // -1 为取消按钮
        if (o == mAlertViewExt && position != -1) {

            String nName = etName.getText().toString();
            // Empty input is not sent and only a toast is shown; text made only of spaces passes
            // this check.
            if (nName.isEmpty()){
                Toast.makeText(this,"啥都没填呢",Toast.LENGTH_SHORT).show();
            }else {
                OkGo.<String>post("https://api.example/api/SysUser/EditOwnInfo")
                        .headers("token",pref.getString("token", ""))
                        .params(my_data,nName)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String s = response.body();
                                if (s == null) {
                                    MnProgressHud.returnNULL(XpersonalData.this);
                                } else {
                                    Log.e("修改个人信息返回====", s);
                                    Gson gson = new Gson();
                                    LoginRegister loginRegister = gson.fromJson(s, LoginRegister.class);
                                    LoginRegister.DataListBean dataList = loginRegister.getDataList();
                                    // Nickname and signature are both rewritten from the response,
                                    // whichever one was edited, so preferences and views match the
                                    // server; the signature comes from getExpertise. dismiss is
                                    // called only on this branch.
                                    if (loginRegister.getCode() == 200) {
                                        editor.putString("nickname", dataList.getNickname()).commit();
                                        editor.putString("signature", dataList.getExpertise()).commit();
                                        nc.setText(dataList.getNickname());
                                        qm.setText(dataList.getExpertise());
                                        mAlertViewExt.dismiss();

                                    } else if (loginRegister.getCode() == -1) {
                                        MnProgressHud.offLine(XpersonalData.this);
                                    } else if (loginRegister.getMessage() == null) {
                                        MToast.makeTextShort(XpersonalData.this, "服务器不知道该说什么").show();
                                    } else {
                                        MToast.makeTextShort(XpersonalData.this, loginRegister.getMessage()).show();
                                    }
                                }
                            }
                        });
            }

        }


    }



    /**
     * Opens the Matisse picker for a single JPEG, PNG or GIF in portrait; the chosen item returns
     * to onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void showImageChooser() {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG,
                        MimeType.PNG,
                        MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                //过滤器，只允许选择固定规格范围的GIF；（320，320）;5Mb
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }


    //提交用户头像
    private void postAvatar( Uri uri){

        String path = null;

        //以下是取出照片路径的代码
        String[] proj = { MediaStore.Images.Media.DATA};
        // Resolves the content Uri to a file path through the MediaStore DATA column; path stays
        // null when the cursor has no row. The file at that path is then uploaded as the avatar
        // multipart field.
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();

        OkGo.<String>post("https://api.example/api/SysUser/EditOwnInfo")
                .tag(this)
                .headers("token",pref.getString("token", ""))
                .params("avatar",new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (body == null) {
                            MnProgressHud.returnNULL(XpersonalData.this);
                        } else {
                            Gson gson = new Gson();
                            LoginRegister loginRegister = gson.fromJson(body, LoginRegister.class);
                            LoginRegister.DataListBean dataList = loginRegister.getDataList();
                            if (loginRegister.getCode() == 200) {
                                // The returned icon is stored and then read back through pref for
                                // Glide, so the avatar shown is the server's copy, not the local
                                // file; "type" is also set to "t".
                                editor.putString("avatar", dataList.getIcon());
                                editor.putString("type", "t");
                                editor.commit();
                                Glide.with(XpersonalData.this).load(pref.getString("avatar", "0")).error(R.drawable.intu_mine_head).crossFade().into(im_tx);
                            } else if (loginRegister.getCode() == -1) {
                                MnProgressHud.offLine(XpersonalData.this);
                            } else if (loginRegister.getMessage() == null) {
                                MToast.makeTextShort(XpersonalData.this, "服务器不知道该说什么").show();
                            } else {
                                MToast.makeTextShort(XpersonalData.this, loginRegister.getMessage()).show();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Only the first selected Uri is used, in line with maxSelectable(1).
            postAvatar(Matisse.obtainResult(data).get(0));
        } else if (requestCode == CODE_TAKE_PHOTO && resultCode == RESULT_OK){
            // When EXTRA_OUTPUT was given, the camera may return no "data" extra; the full image
            // is then read back from photoUri.
            if (null == data || !data.hasExtra("data")) { //没有返回data时，从photoUri读取拍摄的照片

                // On N and above photoUri is a FileProvider content Uri, so it is opened through
                // the ContentResolver; below N it is a file Uri, and its getPath is decoded
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    Bitmap bitmap = null;
                    try {
                        Log.e("data等于空", photoUri.toString());
                        InputStream in = getContentResolver().openInputStream(photoUri);
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Inserting the bitmap into MediaStore yields a content Uri whose DATA column
                    // postAvatar can query; a null result stops before any upload.
                    String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    if (inserted == null) {
                        return;
                    }
                    Uri uri = Uri.parse(inserted);
                    postAvatar(uri);

                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(photoUri.getPath());
                    String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    if (inserted == null) {
                        return;
                    }
                    Uri uri = Uri.parse(inserted);
                    postAvatar(uri);

                }
            } else { //图片直接放在data中返回
                // The "data" extra holds the bitmap returned inside the intent, and it goes
                // through the same MediaStore insert as the other branches.
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                if (inserted == null) {
                    return;
                }
                Uri uri = Uri.parse(inserted);
                postAvatar(uri);

            }

        }
    }
    //创建或获取专用目录
    //根据类型创建文件名、存放目录和文件类型 然后获取URI
    /**
     * 判断设置存储路径和URI
     *
     * @param type 拍照保存数据的类型 1-照片
     * @return 返回获取的uri，用以存放拍摄照片
     */
    public Uri getMediaFileUri(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        Uri uri = null;
        // Photos go to an XPINTPO folder under the shared Pictures directory, created on first
        // use; if it cannot be created, or type is not TYPE_TAKE_PHOTO, the method returns null.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "XPINTPO");
        // Create the storage directory if it does not exist
        if (storageDir.exists() || storageDir.mkdirs()) {
            // The yyyyMMdd_HHmmss pattern has second resolution, so two captures within the same
            // second get the same IMG_ file name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == TYPE_TAKE_PHOTO) {
                File mediaFile =
                        new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
                uri = Uri.fromFile(mediaFile);
            }
        }

        return uri;
    }

    //创建或获取专用目录
    //根据类型创建文件名、存放目录和文件类型 然后获取URI
    /**
     * 判断设置存储路径和URI  适配7.0，通过FileProvider获取URI
     * 这里用Environment.getExternalStoragePublicDirectory创建文件夹
     * "XPINTPO"为文件夹的名字
     * @param type 拍照保存数据的类型 1-照片
     * @return 返回获取的uri，用以存放拍摄照片
     */
    public Uri get24MediaFileUri(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        Uri uri = null;
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "XPINTPO");
        // Create the storage directory if it does not exist
        if (storageDir.exists() || storageDir.mkdirs()) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == TYPE_TAKE_PHOTO) {
                File mediaFile =
                        new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
                // Same file path as getMediaFileUri, wrapped by FileProvider with an authority
                // made of the package name plus ".fileprovider". This gives a content Uri the
                // camera app can be granted to write to.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mediaFile);
            }
        }
        return uri;
    }



}
