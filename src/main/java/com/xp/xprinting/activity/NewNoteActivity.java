/*
 * Lets the user create or edit a rich-text note that is stored through the greenDAO NewNoteBean
 * DAO. The "id" extra picks the mode: "w" starts a new note, and any other value is parsed as a
 * row id whose content, title and background are loaded. The formatting buttons and the seekbar
 * act on the RichEditor. The image buttons start a Matisse picker or the camera, and the shared
 * field cam tells onActivityResult whether to insert the picture into the note or upload it as the
 * background. A successful upload puts the returned URL in img_url and shows a blurred copy behind
 * the editor; back and save then write content, title and img_url to the database and finish.
 */
package com.xp.xprinting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.NoteBgBean;
import com.xp.xprinting.greenbean.NewNoteBean;
import com.xp.xprinting.greendao.MemoBeanDao;
import com.xp.xprinting.greendao.NewNoteBeanDao;
import com.xp.xprinting.utils.FastBlurUtil;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.widgets.GifSizeFilter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

public class NewNoteActivity extends XBaseActivity implements View.OnClickListener {


    private SeekBar seekbar;
    private EditText title;
    private ImageView back, baocun, bold, italic, bg_camera, underline, img, success;
    private ImageView hide_bg;
    private RichEditor note_what;
    private Date dt;
    /**
     * Both are taken once in onCreate, so a note saved later still gets the date and time the
     * screen was opened; str_time is also the date key used by the memo lookup in the save branch.
     */
    private String str_time,str_time2;
    private MemoBeanDao memoBeanDao;
    private SharedPreferences pref;
    /**
     * Each flag flips between 0 and 1 on every press of its button and only decides which icon is
     * shown next.
     */
    private int note_text_italic_type = 0, note_text_bold_type = 0, note_text_strikeout_type = 0;
    /**
     * Set to 1 by the success button and to 0 by the background button; onActivityResult reads it
     * to route the returned image.
     */
    private int cam;

    /**
     * Replaced in onCreate by the "id" extra; "w" marks a new note, and any other value must parse
     * as a long row id.
     */
    private String id = "";
    private String context;
    private NewNoteBeanDao newNoteBeanDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_note);
        // These preferences supply the "token" stored with each new note and sent as a header with
        // uploads.
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        title = (EditText) findViewById(R.id.title);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        // The bar runs from 0 to 6 and starts at 3; the listener is attached later, so this start
        // value applies no heading until the user moves the bar.
        seekbar.setMax(6);
        seekbar.setProgress(3);
        back = (ImageView) findViewById(R.id.back);
        baocun = (ImageView) findViewById(R.id.baocun);
        baocun.setOnClickListener(this);
        back.setOnClickListener(this);
        bold = (ImageView) findViewById(R.id.bold);
        bold.setOnClickListener(this);
        italic = (ImageView) findViewById(R.id.italic);
        italic.setOnClickListener(this);
        bg_camera = (ImageView) findViewById(R.id.bg_camera);
        bg_camera.setOnClickListener(this);
        underline = (ImageView) findViewById(R.id.underline);
        underline.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(this);
        success = (ImageView) findViewById(R.id.success);
        success.setOnClickListener(this);
        dt = new Date();
        // '^' is not a pattern letter, so it is copied as-is between month and day; this string
        // becomes the note's date field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM^dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH-mm-ss");
        str_time = sdf.format(dt);
        str_time2 = sdf2.format(dt);
        memoBeanDao = MyApplication.getInstances().getDaoSession().getMemoBeanDao();
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        context = intent.getStringExtra("content");
        newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        hide_bg = (ImageView) findViewById(R.id.hide_bg);
        note_what = (RichEditor) findViewById(R.id.note_what);
        // An existing note is looked up by id, and get(0) expects that row to exist.
        if (!id.equals("w")) {
            note_what.setHtml(context);
            final NewNoteBean load = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.Id.eq(Long.parseLong(id))).list().get(0);
            title.setText(load.getTitle());
            // "null" is the text marker for a note without a background, the same marker img_url
            // starts with.
            if (!load.getStandbyTwo().equals("null")) {
                Log.e("onCreate: ", load.getStandbyTwo());
                // Fetching the image by URL runs on a worker thread, and only the finished bitmap
                // is handed to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String blurRadius = "8";
                        // With the fixed value "8" the result is 8; a negative value would become
                        // 10, and an empty one 0.
                        final int radius = TextUtils.isEmpty(blurRadius) ? 0 : (Integer.parseInt(blurRadius) < 0 ? 10 : Integer.parseInt(blurRadius));
                        final Bitmap blurBitmap = FastBlurUtil.GetUrlBitmap(load.getStandbyTwo(), radius);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hide_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                hide_bg.setImageBitmap(blurBitmap);
                            }
                        });
                    }
                }).start();
            }
        } else {
            note_what.setPlaceholder("  留下今天的自己...");
        }
        note_what.setEditorFontSize(16);
        note_what.setEditorFontColor(Color.BLACK);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("onStopTrackingTouch: ", progress + "");
                if (progress == 0) {
                    note_what.setHeading(6);
                } else if (progress == 1) {
                    note_what.setHeading(5);
                } else if (progress == 2) {
                    note_what.setHeading(4);
                } else if (progress == 3) {
                    note_what.setHeading(3);
                } else if (progress == 4) {
                    note_what.setHeading(2);
                } else {
                    note_what.setHeading(1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The keyboard is closed before the activity finishes.
                hideInput();
                // The row is reloaded and its content overwritten. The background is replaced only
                // if an upload changed img_url, and the title only if the field is non-empty, so
                // clearing the field keeps the old title.
                if (!id.equals("w")) {
                    final NewNoteBean newNoteBean = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.Id.eq(Long.parseLong(id))).list().get(0);
                    newNoteBean.setContent(note_what.getHtml());
                    Log.e("onClick: ", img_url);
                    if (!img_url.equals("null")) {
                        newNoteBean.setStandbyTwo(img_url);
                    }
                    if (!title.getText().toString().isEmpty()) {
                        newNoteBean.setTitle(title.getText().toString());
                    }
                    newNoteBeanDao.update(newNoteBean);
                } else {
                    // A null id lets greenDAO assign the key; img_url is stored as-is, so a note
                    // without an upload keeps the "null" marker.
                    newNoteBeanDao.insert(new NewNoteBean(null, title.getText().toString()
                            , note_what.getHtml(), str_time, "", "1", "", "note",str_time2, "0", "", false, false, ""
                            , img_url, true, false, pref.getString("token", "")));
                }
                finish();
                break;
            // Saves the same way as back, without hiding the keyboard, and for a new note first
            // updates a matching memo row.
            case R.id.baocun:
                if (!id.equals("w")) {
                    final NewNoteBean newNoteBean = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.Id.eq(Long.parseLong(id))).list().get(0);
                    newNoteBean.setContent(note_what.getHtml());
                    Log.e("onClick: ", img_url);
                    if (!img_url.equals("null")) {
                        newNoteBean.setStandbyTwo(img_url);
                    }
                    if (!title.getText().toString().isEmpty()) {
                        newNoteBean.setTitle(title.getText().toString());
                    }
                    newNoteBeanDao.update(newNoteBean);
                } else {
                    // Looks for memo rows created on the same date string whose StandbyThree flag
                    // is true.
                    List<NewNoteBean> memo = newNoteBeanDao.queryBuilder()
                            .where(NewNoteBeanDao.Properties.CreateTime.eq(str_time))
                            .where(NewNoteBeanDao.Properties.Type.eq("memo"))
                            .where(NewNoteBeanDao.Properties.StandbyThree.eq(true))
                            .list();
                    // The flag is cleared only when exactly one row matches; with none, or with
                    // two or more, no row is changed.
                    if(memo.size()==1){
                        memo.get(0).setStandbyThree(false);
                        newNoteBeanDao.update(memo.get(0));
                    }
                    newNoteBeanDao.insert(new NewNoteBean(null, title.getText().toString()
                            , note_what.getHtml(), str_time, "", "1", "", "note",str_time2, "0", "", false, false, ""
                            , img_url, true, false, pref.getString("token", "")));
                }
                finish();
                break;
            case R.id.success:
                // Focusing the editor first gives the image inserted later in onActivityResult a
                // place to land.
                note_what.focusEditor();
                showImageChooser();
                // cam is set right after the picker is launched, before its result can arrive.
                cam = 1;
                break;
            case R.id.bold:
                // setBold toggles bold at the editor's cursor or selection; the flag below only
                // changes the icon.
                note_what.setBold();
                if (note_text_bold_type == 0) {
                    bold.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_b));
                    note_text_bold_type = 1;
                } else {
                    bold.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_b));
                    note_text_bold_type = 0;
                }
                break;
            case R.id.italic:
                // The italic icon alternates between two drawables on each press.
                note_what.setItalic();
                if (note_text_italic_type == 0) {
                    italic.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_font_oblique1));
                    note_text_italic_type = 1;
                } else {
                    italic.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_font_oblique));
                    note_text_italic_type = 0;
                }
                break;
            case R.id.underline:
                // This button applies strikethrough in the editor.
                note_what.setStrikeThrough();
                if (note_text_strikeout_type == 0) {
                    underline.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_s));
                    note_text_strikeout_type = 1;
                } else {
                    underline.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_s));
                    note_text_strikeout_type = 0;
                }
                break;
            case R.id.bg_camera:
                // Position 0 of the action sheet starts the camera and position 1 the gallery
                // picker.
                new AlertView("修改背景", null, "取消", null,
                        new String[]{"拍照", "从相册中选择"},
                        this,
                        AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        Toast.makeText(NewNoteActivity.this, "点击了第" + position + "个", Toast.LENGTH_SHORT).show();
                        if (position == 0) {
                            // From API 24 the camera app must get a content URI from FileProvider;
                            // older versions accept a plain file URI.
                            if (Build.VERSION.SDK_INT >= 24) {
                                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                //判断是否是AndroidN以及更高的版本
                                photoUri = get24MediaFileUri(TYPE_TAKE_PHOTO);
                                // photoUri is kept in a field because the camera writes the full
                                // image there and the result intent may not carry it.
                                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                startActivityForResult(takeIntent, CODE_TAKE_PHOTO);
                            } else {
                                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                photoUri = getMediaFileUri(TYPE_TAKE_PHOTO);
                                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                startActivityForResult(takeIntent, CODE_TAKE_PHOTO);
                            }
                        } else if (position == 1) {

                            showImageChooser();
                        }
                    }
                }).show();
                // This runs as soon as the sheet is shown, before the user picks anything.
                cam = 0;
                break;
            default:
                break;
        }
    }


    public final int TYPE_TAKE_PHOTO = 1; // 拍照类型
    /**
     * The gallery picker in both flows reports back under REQUEST_CODE_CHOOSE, while the camera
     * uses CODE_TAKE_PHOTO.
     */
    public final int CODE_TAKE_PHOTO = 2; // 拍照请求码
    private final int REQUEST_CODE_CHOOSE = 0x01;
    /**
     * Holds the "null" marker until an upload succeeds; after that it holds the full URL of the
     * uploaded image.
     */
    private String img_url = "null";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When cam is 0 the image becomes the background. Otherwise, any RESULT_OK is treated as a
        // Matisse result and the picture is inserted into the note.
        if (cam == 0) {
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
                // maxSelectable(1) limits the picker to one item, so only the first URI is used.
                List<Uri> mSelected = Matisse.obtainResult(data);
                postAvatar(mSelected.get(0));
            } else if (requestCode == CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
                // If the camera wrote to EXTRA_OUTPUT, the intent may be null or lack the "data"
                // thumbnail, so the full image is read back from photoUri.
                if (data == null || !data.hasExtra("data")) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        Bitmap bitmap = null;
                        try {
                            Log.e("data等于空", photoUri.toString());
                            // A content URI from FileProvider can only be read through the
                            // ContentResolver.
                            InputStream in = getContentResolver().openInputStream(photoUri);
                            try {
                                bitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // The bitmap is added to MediaStore to get a content URI whose DATA column
                        // postAvatar can read as a file path; if the insert fails, nothing is
                        // uploaded.
                        String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                        if (inserted == null) {
                            return;
                        }
                        Uri uri = Uri.parse(inserted);
                        postAvatar(uri);
                    } else {
                        // Before API 24 photoUri is a file URI, so its path can be decoded
                        // directly.
                        Bitmap bitmap = BitmapFactory.decodeFile(photoUri.getPath());
                        String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                        if (inserted == null) {
                            return;
                        }
                        Uri uri = Uri.parse(inserted);
                        postAvatar(uri);
                    }
                } else {
                    // This branch uses the small thumbnail bitmap the camera returned in the
                    // "data" extra.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    if (inserted == null) {
                        return;
                    }
                    Uri uri = Uri.parse(inserted);
                    postAvatar(uri);
                }
            }
        } else if (resultCode == RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            // The alt argument ends with a quote followed by a style attribute, so when it is
            // placed inside the img tag the image gets max-width:100%.
            note_what.insertImage(String.valueOf(mSelected.get(0)), String.valueOf(mSelected.get(0)) + "\" style=\"max-width:100%");
        }
    }

    /**
     * Set when the camera is launched and read when its result returns.
     */
    private Uri photoUri;

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor view yet; in that case nothing is
        // hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Builds the path Pictures/XPINTPO/IMG_<yyyyMMdd_HHmmss>.jpg in public storage without
     * creating the file. It returns null if the folder cannot be made or mediaType is not
     * TYPE_TAKE_PHOTO, and two shots in the same second get the same name.
     */
    public Uri getMediaFileUri(int mediaType) {
        Uri mediaFileUri = null;
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "XPINTPO");
        //如果文件夹出不存在的话,创建文件夹
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        //文件的名字为此时的时间,防止图片重名导致的问题
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (mediaType == TYPE_TAKE_PHOTO) {
            File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            mediaFileUri = Uri.fromFile(mediaFile);
        }
        return mediaFileUri;
    }


    /**
     * Builds the same path as getMediaFileUri but returns a content URI from FileProvider under
     * the authority package name plus ".fileprovider"; getUriForFile needs a provider declared
     * with that authority.
     */
    public Uri get24MediaFileUri(int mediaType) {
        Uri mediaFileUri = null;
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "XPINTPO");
        //如果文件夹出不存在的话,创建文件夹
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        //文件的名字为此时的时间,防止图片重名导致的问题
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (mediaType == TYPE_TAKE_PHOTO) {
            File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            mediaFileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mediaFile);
        }
        return mediaFileUri;
    }

    /**
     * 选择图片
     */
    private void showImageChooser() {
        // Allows JPEG, PNG and GIF, one item at a time, portrait only; the result comes back with
        // REQUEST_CODE_CHOOSE.
        Matisse.from(NewNoteActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }


    /**
     * Blurs in place: the output allocation is copied back into source, so the returned bitmap is
     * the same object as the input. ScriptIntrinsicBlur accepts radii above 0 up to 25, and U8_4
     * matches ARGB_8888 pixels.
     */
    @SuppressLint("NewApi")
    private static Bitmap rsBlur(Context context, Bitmap source, int radius) {

        Bitmap inputBmp = source;
        RenderScript renderScript = RenderScript.create(context);
        Log.i("sss", "scale size:" + inputBmp.getWidth() + "*" + inputBmp.getHeight());
        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(renderScript, inputBmp);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);
        // Set the blur radius
        scriptIntrinsicBlur.setRadius(radius);
        // Start the ScriptIntrinisicBlur
        scriptIntrinsicBlur.forEach(output);
        // Copy the output to the blurred bitmap
        output.copyTo(inputBmp);
        // Destroying the RenderScript context frees its native resources once the pixels have been
        // copied out.
        renderScript.destroy();

        return inputBmp;
    }

    /**
     * Finds the image's file path through its DATA column and uploads that file as the multipart
     * field "avatar", with the token in a header. If the cursor has no row, dataa stays null.
     */
    private void postAvatar(final Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        String dataa = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            dataa = cursor.getString(column_index);
        }
        cursor.close();
        // Tagging the request with the activity lets OkGo cancel it by that tag.
        OkGo.<String>post("https://notes.example/NoteUploadImgs/NoteImgs").tag(this)
                .headers("token", pref.getString("token", ""))
                .params("avatar", new File(dataa))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (body == null) {
                            // An empty body is reported through MnProgressHud instead of being
                            // parsed.
                            MnProgressHud.returnNULL(NewNoteActivity.this);
                        } else {
                            Gson gson = new Gson();
                            final NoteBgBean noteBgBean = gson.fromJson(body, NoteBgBean.class);
                            if (noteBgBean.getCode() == 200) {
                                // Only the first path in dataList is used, joined to the server
                                // base. The note row is not updated here; img_url reaches the
                                // database on the next back or save.
                                img_url = "https://notes.example" + noteBgBean.getDataList().get(0);
                                // Blurs the uploaded image off the UI thread with the same radius
                                // logic as in onCreate and shows it behind the editor.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final String blurRadius = "8";
                                        final int radius = TextUtils.isEmpty(blurRadius) ? 0 : (Integer.parseInt(blurRadius) < 0 ? 10 : Integer.parseInt(blurRadius));
                                        final Bitmap blurBitmap = FastBlurUtil.GetUrlBitmap(img_url, radius);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hide_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                hide_bg.setImageBitmap(blurBitmap);
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                MToast.makeTextShort(NewNoteActivity.this, "服务器不知道该说什么").show();
                            }
                        }
                    }
                });
    }
}
