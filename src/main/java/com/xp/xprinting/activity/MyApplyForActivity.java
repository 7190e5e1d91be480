/*
 * Collects an application to join an enterprise: the user chooses a firm, enters a real name and a
 * reason, attaches images, and then submits everything as a multipart POST. Images arrive in
 * onActivityResult from either the Matisse picker or the camera and are passed to FeedbackAdapter,
 * which shows them in a four-column grid; an item click removes that entry from mData. The firm id
 * and name arrive only through an EventBus FirmNameBean, so the activity registers in onCreate and
 * unregisters in onDestroy. On confirm, each URI in mData is resolved to a file, and the request
 * is sent only once a firm has been chosen.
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
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.FeedbackAdapter;
import com.xp.xprinting.bean.EnterpriceApplicationBean;
import com.xp.xprinting.bean.FirmNameBean;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApplyForActivity extends XBaseActivity implements View.OnClickListener {
    private RecyclerView feedback_img;
    private GridLayoutManager layoutManager;
    private FeedbackAdapter feedbackAdapter;
    private RelativeLayout search_team;
    private EditText enter_the_name;
    private TextView firm_name;
    private EditText input_reason;
    /**
     * Content URI of the latest camera image after it has been inserted into the MediaStore.
     */
    private Uri uri;
    private RelativeLayout confirm;
    private RelativeLayout back;
    /**
     * Together with firmId, this stays null until onFirmNameReceived sets it, and confirm refuses
     * to submit while either one is null or empty.
     */
    private String firmname;
    private String firmId;
    private SharedPreferences sharedPreferences;
    /**
     * Picker results are appended here, but each camera result replaces the list with a
     * one-element list holding only the new photo.
     */
    private List<Uri> uril = new ArrayList<>();
    /**
     * List handed to FeedbackAdapter in its constructor; confirm builds the upload from this list,
     * not from uril.
     */
    private ArrayList<Uri> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apply_for);

        // Registered at creation so the subscriber stays active for the whole life of the screen,
        // including while the firm search screen is on top.
        EventBus.getDefault().register(this);
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        mData = new ArrayList<>();

        feedback_img = (RecyclerView) findViewById(R.id.feedback_img);
        search_team = (RelativeLayout) findViewById(R.id.search_team);
        enter_the_name = (EditText) findViewById(R.id.enter_the_name);
        input_reason = (EditText) findViewById(R.id.input_reason);
        firm_name = (TextView) findViewById(R.id.firm_name);
        confirm = (RelativeLayout) findViewById(R.id.confirm);
        back = (RelativeLayout) findViewById(R.id.back);

        back.setOnClickListener(this);
        search_team.setOnClickListener(this);
        confirm.setOnClickListener(this);

        layoutManager = new GridLayoutManager(this, 4);

        feedbackAdapter = new FeedbackAdapter(mData, this);
        feedback_img.setLayoutManager(layoutManager);
        feedback_img.setAdapter(feedbackAdapter);
        feedbackAdapter.setOnItemClickListener(new FeedbackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mData.remove(position);//在mData中移除掉，注意是mData
                feedbackAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Request codes that onActivityResult compares against to tell a gallery pick from a camera
     * shot.
     */
    private final int REQUEST_CODE_CHOOSE = 1;
    public final int CODE_TAKE_PHOTO = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Matisse returns the chosen content URIs; they are recorded in uril and also handed
            // to the adapter.
            List<Uri> mSelected = Matisse.obtainResult(data);
            Log.e("mSelected======", mSelected.toString());
            //图片
            uril.addAll(mSelected);
            feedbackAdapter.addData(mSelected, null);
        } else if (requestCode == CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
            // When the camera app returns no thumbnail extra, the image is read from the adapter's
            // photoUri instead.
            if (data == null || !data.hasExtra("data")) {//部分手机data等于空
                // From Android N on, photoUri is opened as a stream through the content resolver;
                // older versions decode its path as a plain file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Log.e("data等于空", feedbackAdapter.photoUri.toString());
                        InputStream in = getContentResolver().openInputStream(feedbackAdapter.photoUri);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            // Closed in finally so the stream is released even if decoding throws.
                            in.close();
                        }
                        // Insert copies the bitmap into the MediaStore and returns the new content
                        // URI as a string, or null on failure, in which case nothing is added.
                        String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                        if (inserted == null) {
                            return;
                        }
                        uri = Uri.parse(inserted);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    uril = new ArrayList<>();
                    uril.add(uri);
                    feedbackAdapter.addData(uril, null);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(feedbackAdapter.photoUri.getPath());
                    String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    if (inserted == null) {
                        return;
                    }
                    uri = Uri.parse(inserted);
                    uril=new ArrayList<>();
                    uril.add(uri);
                    feedbackAdapter.addData(uril, null);
                }
            } else {
                // The "data" extra carries only the small bitmap the camera app returned, not the
                // full-size capture.
                Bitmap bitmap = data.getParcelableExtra("data");
                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                if (inserted == null) {
                    return;
                }
                uri = Uri.parse(inserted);
                uril = new ArrayList<>();
                uril.add(uri);
                feedbackAdapter.addData(uril, null);
            }

        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_team:
                 intent = new Intent(this, JoinEnterpriseActivity.class);
                startActivity(intent);
                break;
            case R.id.confirm:
                List<File> l = new ArrayList<>();
                if (mData != null) {
                    // A URI whose real path cannot be found is skipped rather than failing the
                    // whole submission.
                    for (int i = 0; i < mData.size(); i++) {
                        String path = getRealPathFromUri(this, mData.get(i));
                        if (path == null) {
                            continue;
                        }
                        File file = new File(path);
                        // 获取所选图片的实际路径
                        l.add(file);
                    }
                }
                // The check runs after the files are collected, so without a chosen firm the tap
                // ends here, with no request and no message.
                if (firmId == null || firmname == null || firmId.equals("") || firmname.equals("")) {
                    return;
                }
                // Sent with the saved token as a header, the four text fields as form params, and
                // every file under an empty field name.
                OkGo.<String>post("https://service.example/api/BussinessApply/StructApply")
                        .tag(this)
                        .headers("token", sharedPreferences.getString("token", ""))
                        .params("structId", firmId)
                        .params("structName", firmname)
                        .params("realName", enter_the_name.getText().toString())
                        .params("applyReason", input_reason.getText().toString())
                        .addFileParams("", l)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Gson gson = new Gson();
                                String body = response.body();
                                // The status is read without full parsing: for a body such as
                                // {"code":200,"msg":"ok"}, the part before the first comma is
                                // {"code":200, and the part after its colon is 200. Only then is
                                // the whole body parsed with Gson and its code checked again
                                // before the screen closes.
                                String code = body.split(",")[0];
                                String tt = code.split(":")[1];
                                if (tt.equals("200")) {
                                    EnterpriceApplicationBean enterpriceApplicationBean = gson.fromJson(response.body(), EnterpriceApplicationBean.class);
                                    if (enterpriceApplicationBean.getCode() == 200) {
                                        finish();
                                    }

                                } else {
                                    // Any other leading value shows a short toast and leaves the
                                    // screen open for another attempt.
                                    Toast toast = Toast.makeText(MyApplyForActivity.this, "企业暂无授权，不可进行认证", Toast.LENGTH_SHORT);
                                    toast.show();

                                }
                            }
                        });


                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);

    }

    // Called on the main thread when a FirmNameBean is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirmNameReceived(FirmNameBean messageEvent) {
        firmId = messageEvent.getFirmId();
        firmname = messageEvent.getFirmName();
        firm_name.setText(firmname);
    }

    /**
     * Maps a content URI to a file path by reading the MediaStore DATA column from the first row
     * of the query. Returns null when the resolver gives no cursor, and closes any cursor it
     * opened in the finally block.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
