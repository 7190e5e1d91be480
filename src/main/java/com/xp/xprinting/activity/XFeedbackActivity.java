/*
 * Collects feedback text, a phone number and optional images, then sends them as a POST request
 * and closes the screen after a success. Images come from the picker or the camera:
 * onActivityResult adds their URIs to the adapter, and tapping a thumbnail removes it. On submit,
 * onClick checks the two fields, resolves each image URI to a file path through the media store
 * and passes the files to postFeedback. A progress dialog covers the request, and touch dispatch
 * hides the keyboard when a press lands outside the focused EditText.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MStatusDialog;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.FeedbackAdapter;
import com.xp.xprinting.bean.MyDocDelete;
import com.xp.xprinting.utils.MnProgressHud;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈界面
 */

public class XFeedbackActivity extends XBaseActivity implements View.OnClickListener {

    //从相册中选择
    private final int REQUEST_CODE_CHOOSE = 1;
    //照相
    public final int CODE_TAKE_PHOTO = 2;

    /**
     * Required feedback text, sent as the cont parameter; submit is refused while it is empty.
     */
    private EditText feedback_editconten;

    /**
     * Required phone number, sent as the uphone parameter.
     */
    private EditText feedback_editphone;

    //提交按钮
    private Button feedback_tijiao;

    //取消
    private RelativeLayout feedback_qx;

    /**
     * Thumbnail grid of the selected images.
     */
    private RecyclerView feedback_img;

    /**
     * Selected image URIs; handed to the adapter in init and removed from directly when a
     * thumbnail is tapped.
     */
    private List<Uri> mData;

    /**
     * URI of the last camera shot after it was inserted into the media store.
     */
    private Uri uri;

    private RecyclerView.LayoutManager layoutManager;

    private FeedbackAdapter feedbackAdapter;

    private MProgressDialog mMProgressDialog;//数据加载弹窗

    private MStatusDialog mMStatusDialog;//加载状态弹窗

    /**
     * Receives the success message; uploadProgress swaps in a subclass that finishes the activity
     * after a delay.
     */
    private Handler mHandler;

    /**
     * Preferences read for the token header of the request.
     */
    private SharedPreferences pref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_feedback);
        init();
    }

    /**
     * Creates the list, dialogs and handler before wiring the views, because the adapter and the
     * listeners below use them.
     */
    private void init() {
        mData = new ArrayList<Uri>();
        mHandler = new Handler();
        mMProgressDialog = new MProgressDialog(this);
        mMStatusDialog = new MStatusDialog(this);
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        feedback_editconten = (EditText) findViewById(R.id.feedback_editconten);
        feedback_editphone = (EditText) findViewById(R.id.feedback_editphone);
        feedback_tijiao = (Button) findViewById(R.id.feedback_tijiao);
        feedback_img = (RecyclerView) findViewById(R.id.feedback_img);
        feedback_qx = (RelativeLayout) findViewById(R.id.feedback_qx);
        // Four thumbnails per row.
        layoutManager = new GridLayoutManager(this, 4);
        feedbackAdapter = new FeedbackAdapter(mData, this);
        feedback_img.setLayoutManager(layoutManager);
        feedback_img.setAdapter(feedbackAdapter);
        feedback_tijiao.setOnClickListener(this);
        feedback_qx.setOnClickListener(this);
        // Tapping an item removes that image, and notifyDataSetChanged redraws the grid, so with
        // three images removing position 1 moves the old position 2 to 1.
        feedbackAdapter.setOnItemClickListener(new FeedbackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mData.remove(position);
                feedbackAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_qx:
                finish();
                break;
            case R.id.feedback_tijiao:
                // Validation stops at the first empty field, so with both fields empty only the
                // content prompt shows and nothing is sent.
                if (TextUtils.isEmpty(feedback_editconten.getText())) {
                    Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(feedback_editphone.getText())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The progress dialog is dismissed once the request finishes.
                mMProgressDialog.show("发送反馈消息");
                // With no images the request carries only the text fields.
                if (feedbackAdapter.getmData().isEmpty()) {
                    postFeedback(null);
                } else {
                    // Only the DATA column is asked for: the file path behind each content URI.
                    String[] proj = new String[]{MediaStore.Images.Media.DATA };
                    Cursor cursor = null;
                    List<File> listfile = new ArrayList<File>();
                    for (int i = 0; i < feedbackAdapter.getmData().size(); i++) {
                        cursor = getContentResolver().query(feedbackAdapter.getmData().get(i), proj, null, null, null);
                        // A URI with no matching row is skipped, so listfile can be shorter than
                        // the selection and its files are numbered without gaps.
                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            String dataa = cursor.getString(column_index);
                            File file = new File(dataa);
                            listfile.add(file);
                        }
                        // Each cursor is closed inside the loop before the next query.
                        cursor.close();
                    }
                    postFeedback(listfile);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the token header, content and phone, plus each file under its own indexed name; a null
     * list means text only. The reply body is parsed as MyDocDelete and its code picks success,
     * offline or error handling.
     */
    public void postFeedback(List<File> listfile) {
        PostRequest<String> request = OkGo.<String>post("https://api.feedback.example/api/FeedBack/FeedBack").tag(this);
        request.headers("token", pref.getString("token", ""));
        request.params("cont", feedback_editconten.getText().toString());
        request.params("uphone", feedback_editphone.getText().toString());
        if (listfile != null) {
            for (int i = 0; i < listfile.size(); i++) {
                // Three files give parameters file_0, file_1 and file_2, in list order.
                request.params("file_" + i, listfile.get(i));
            }
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                Log.e("反馈问题服务器返回", String.valueOf(str));
                // A null body is reported through MnProgressHud and nothing more is done.
                if (str == null) {
                    MnProgressHud.returnNULL(XFeedbackActivity.this);
                    return;
                }
                Gson gson = new Gson();
                MyDocDelete myDocDelete = gson.fromJson(str, MyDocDelete.class);
                // Code 200 means success: the progress dialog gives way to a status dialog, and
                // message 1 is sent so the handler can close the screen.
                if (myDocDelete.getCode() == 200) {
                    mMProgressDialog.dismiss();
                    mMStatusDialog.show("反馈完成", getResources().getDrawable(R.drawable.mprogressdiaiog_finish));
                    // obtainMessage(1) sets what to 1, the value handleMessage checks.
                    Message msg = mHandler.obtainMessage(1);
                    mHandler.sendMessage(msg);
                } else if (myDocDelete.getCode() == -1) {
                    MnProgressHud.offLine(XFeedbackActivity.this);
                } else {
                    // Any code other than 200 or -1 shows the server's message, or a fixed text
                    // when the message is null.
                    if(myDocDelete.getMessage()==null){
                        MToast.makeTextShort(XFeedbackActivity.this, "服务器不知道该说什么").show();
                        return;
                    }
                    MToast.makeTextShort(XFeedbackActivity.this, myDocDelete.getMessage()).show();
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                // The cast truncates, so this holds only when the fraction reaches 1.0; only then
                // is mHandler replaced by one that reacts to message 1, which onSuccess sends
                // through the field as it stands at that time.
                if ((int) progress.fraction == 1) {
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                // The 2001 ms delay keeps the status dialog visible before
                                // finish().
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 2001);
                            }
                        }
                    };
                }
            }

            @Override
            public void onFinish() {
                // Runs once the request ends, so the dialog also closes on failure; on success it
                // has already been dismissed.
                mMProgressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked; if the press lands outside the focused EditText and the
        // keyboard was actually hidden, the event is consumed so the tapped view never receives
        // it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(this, v)) {
                    return true; //隐藏键盘时，其他控件不响应点击事件
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images are added to the adapter in one batch.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            Log.e("mSelected======", mSelected.toString());
            feedbackAdapter.addData(mSelected, null);
        } else if (requestCode == CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
            //将拍摄的图片加入列表
            if (data == null || !data.hasExtra("data")) {
                // Without a data extra the full photo was written to the adapter's photoUri: from
                // API 24 it is read through the content resolver, below that by its file path.
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        Log.e("data等于空", feedbackAdapter.photoUri.toString());
                        InputStream photoStream = getContentResolver().openInputStream(feedbackAdapter.photoUri);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(photoStream);
                        } finally {
                            try {
                                photoStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The bitmap is copied into the media store so the photo gets a content
                        // URI that onClick can resolve through the DATA column like picked images;
                        // a null result leaves the list unchanged.
                        String insertedPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                        if (insertedPath == null) {
                            return;
                        }
                        uri = Uri.parse(insertedPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    List<Uri> uril = new ArrayList<Uri>();
                    uril.add(uri);
                    feedbackAdapter.addData(uril, null);

                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(feedbackAdapter.photoUri.getPath());
                    String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    if (inserted == null) {
                        return;
                    }
                    uri = Uri.parse(inserted);
                    List<Uri> uril = new ArrayList<Uri>();
                    uril.add(uri);
                    feedbackAdapter.addData(uril, null);
                }
            } else {
                // The data extra carries the bitmap itself, which is inserted into the media store
                // the same way.
                Bitmap bitmap = data.getParcelableExtra("data");
                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                if (inserted == null) {
                    return;
                }
                uri = Uri.parse(inserted);
                List<Uri> uril = new ArrayList<Uri>();
                uril.add(uri);
                feedbackAdapter.addData(uril, null);
            }
        }
    }

    /**
     * 强制隐藏输入法键盘
     *
     * @param context Context
     * @param v       View
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Returns true only when the keyboard was hidden by this call, which lets
            // dispatchTouchEvent consume the press only in that case.
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v     v 代表当前的View
     * @param event event 代表的是Touch事件
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isClassEditText = false;
        // A null or non-EditText focus yields false, so touches are never swallowed then.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Bounds come from the view's position in the window plus its size.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict, so a press exactly on an edge counts as outside: an EditText at
            // left 40 and 200 wide spans 40 to 240, where x 100 keeps the keyboard and x 240 hides
            // it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) { // 点击的是输入框区域，保留点击EditText的事件
                isClassEditText = false;
            } else {
                isClassEditText = true;
            }

        }
        return isClassEditText;
    }
}
