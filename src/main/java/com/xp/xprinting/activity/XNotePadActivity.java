/*
 * Rich-text screen that creates a new diary or note, or edits an existing one, and stores it as a
 * MemoBean through greenDAO DAOs taken from the application's DaoSession. onCreate loads every
 * TableBean label into the adapter-backed list shown in a horizontal RecyclerView, then init binds
 * the views, picks the mode from the "context" extra and records the time the screen opened.
 * onClick handles clicks: formatting buttons call RichEditor and swap selected or unselected
 * icons, color swatches set note_color_bg, the label button inserts a TableBean and keeps the
 * matching rows in list, and note_text_set builds a MemoBean and inserts or updates it.
 * onActivityResult puts an image picked in another app into the editor as HTML.
 */
package com.xp.xprinting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.xprinting.R;
import com.xp.xprinting.adapter.TableAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.greenbean.MemoBean;
import com.xp.xprinting.greenbean.TableBean;
import com.xp.xprinting.greendao.ColorBeanDao;
import com.xp.xprinting.greendao.MemoBeanDao;
import com.xp.xprinting.greendao.TableBeanDao;
import com.xp.xprinting.utils.RealPathFromUriUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import jp.wasabeef.richeditor.RichEditor;

public class XNotePadActivity extends XBaseActivity implements View.OnClickListener {
    private RichEditor note_what;//文字信息
    private RelativeLayout note_text_set;//文字设置
    private int note_text_set_type = 0;
    private EditText diary_title;//日记标题
    private LinearLayout diary_title_ll;
    private RelativeLayout note_label;//标签
    private int note_label_type = 0;
    private RelativeLayout note_photo;//添加图片
    private RelativeLayout note_color;//笔记背景
    private RelativeLayout note_text_big;//大字
    private RelativeLayout note_text_middle;//中字
    private RelativeLayout note_text_small;//小字
    private RelativeLayout note_text_strikeout;//删除线
    private RelativeLayout note_text_italic;//斜体
    private RelativeLayout note_text_bold;//粗体
    private RelativeLayout note_color_gray;
    private RelativeLayout note_color_orange;
    private RelativeLayout note_color_green;
    private RelativeLayout note_color_yellow;
    private RelativeLayout note_color_blue;
    private LinearLayout note_text_editor;//文字编辑区域
    private LinearLayout note_color_editor;//笔记背景编辑区域
    private ImageView note_text_big_img;
    private ImageView note_text_middle_img;
    private ImageView note_text_small_img;
    private ImageView note_text_strikeout_img;
    private ImageView note_text_italic_img;
    private ImageView note_text_bold_img;
    private RelativeLayout title_layout;//标签区域
    private Button title_bt;
    private EditText title_name_context;
    private ImageView title_quxiao;

    private RecyclerView title_name_list;//标签信息
    /**
     * Icon toggle flags, 0 for the normal icon and 1 for the selected icon; they count clicks and
     * are not read back from the editor's formatting at the cursor.
     */
    private int note_strikeout_type = 0;
    private int note_italic_type = 0;
    private int note_bold_type = 0;
    private int note_small_type = 0;
    private int note_color_type = 0;
    private int note_big_type = 0;
    private int note_middle_type = 0;
    private RelativeLayout note_typeface;//字体A
    private int note_typeface_type = 0;
    /**
     * Flipped only by the note_text_size case in onClick and read nowhere else in this class.
     */
    private int note_text_size_type = 0;
    private ColorBeanDao colorBeanDao;
    private MemoBeanDao memoBeanDao;
    private TableBeanDao tableBeanDao;
    /**
     * Snapshot of all labels taken in onCreate; its rows are copied into l, which is what the
     * adapter shows.
     */
    private List<TableBean> tableBeans;
    private TableAdapter oap;
    /**
     * Label rows whose name equals the last name saved with title_bt; while non-empty, a save
     * attaches the first row's table ID to the memo and then empties this list, so each added
     * label applies to one save.
     */
    private List<TableBean> list;
    /**
     * Time captured once in init when the screen opens; every save uses it as the memo's first
     * time string, so that string does not change with later clicks.
     */
    private int year, month, day, hour, minute, second;
    /**
     * Color index written into the memo on save, always in the range 1 to 5.
     */
    private int num;
    /**
     * Chosen background swatch: 0 means none picked yet, and 1 to 5 are gray, orange, green,
     * yellow and blue as set by the swatch cases in onClick.
     */
    private int note_color_bg = 0;
    /**
     * Backing list owned by TableAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list object.
     */
    private List<TableBean> l = new ArrayList<>();
    private Intent intent;
    /**
     * Mode from the launching intent: "0" opens a new diary, "1" a new note, and any other value
     * is the stored HTML of a memo being edited; when null, no mode is set and a save writes
     * nothing.
     */
    private String context;
    private TextView title_dn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xnote_pad);
        intent = getIntent();
        context = intent.getStringExtra("context");
        // The label list scrolls sideways; the adapter is created on l, not on tableBeans, so
        // later refreshes through l reach the screen.
        title_name_list = (RecyclerView) findViewById(R.id.title_name_list);
        colorBeanDao = MyApplication.getInstances().getDaoSession().getColorBeanDao();
        tableBeanDao = MyApplication.getInstances().getDaoSession().getTableBeanDao();
        tableBeans = tableBeanDao.loadAll();
        l.addAll(tableBeans);
        memoBeanDao = MyApplication.getInstances().getDaoSession().getMemoBeanDao();
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        title_name_list.setLayoutManager(ms);
        oap = new TableAdapter(this, l);
        title_name_list.setAdapter(oap);
        // init runs after the DAOs are assigned because its edit branch loads the existing memo
        // through memoBeanDao.
        init();
    }

    private void init() {
        diary_title_ll = (LinearLayout) findViewById(R.id.diary_title_ll);
        note_what = (RichEditor) findViewById(R.id.note_what);
        diary_title = (EditText) findViewById(R.id.diary_title);

        // Editor defaults: placeholder text, font size 22 and black text, applied before any
        // stored HTML is loaded.
        note_what.setPlaceholder("请输入内容");
        note_what.setEditorFontSize(22);
        note_what.setEditorFontColor(Color.BLACK);

        title_dn = (TextView) findViewById(R.id.title_dn);
        // The title row is shown only for diaries; notes hide it, and the header text says whether
        // a diary or note is being created or changed.
        if (context != null) {

            if (context.equals("0")) {
                diary_title_ll.setVisibility(View.VISIBLE);
                title_dn.setText("新建日记");
            } else if (context.equals("1")) {
                diary_title_ll.setVisibility(View.GONE);
                title_dn.setText("新建便签");
            } else {
                // In edit mode the context extra itself is the HTML body, so it is loaded straight
                // into the editor.
                note_what.setHtml(context);
                // Edit mode requires the "categroy" extra; for "0" it also needs a numeric "id" of
                // an existing memo, whose title is loaded into the title field.
                String categroy = intent.getStringExtra("categroy");
                if (categroy.equals("0")) {
                    diary_title_ll.setVisibility(View.VISIBLE);
                    diary_title.setText(memoBeanDao.load(Long.parseLong(intent.getStringExtra("id"))).getTitile());
                    title_dn.setText("修改日记");
                } else {
                    diary_title_ll.setVisibility(View.GONE);
                    title_dn.setText("修改便签");
                }
            }
        }

        note_text_set = (RelativeLayout) findViewById(R.id.note_text_set);
        note_label = (RelativeLayout) findViewById(R.id.note_label);
        note_typeface = (RelativeLayout) findViewById(R.id.note_typeface);
        note_photo = (RelativeLayout) findViewById(R.id.note_photo);
        note_color = (RelativeLayout) findViewById(R.id.note_color);
        note_text_big = (RelativeLayout) findViewById(R.id.note_text_big);
        note_color_gray = (RelativeLayout) findViewById(R.id.note_color_gray);
        note_color_orange = (RelativeLayout) findViewById(R.id.note_color_orange);
        note_color_green = (RelativeLayout) findViewById(R.id.note_color_green);
        note_color_yellow = (RelativeLayout) findViewById(R.id.note_color_yellow);
        note_color_blue = (RelativeLayout) findViewById(R.id.note_color_blue);
        note_text_big_img = (ImageView) findViewById(R.id.note_text_big_img);
        note_text_middle = (RelativeLayout) findViewById(R.id.note_text_middle);
        note_text_middle_img = (ImageView) findViewById(R.id.note_text_middle_img);
        note_text_small = (RelativeLayout) findViewById(R.id.note_text_small);
        note_text_small_img = (ImageView) findViewById(R.id.note_text_small_img);
        note_text_bold = (RelativeLayout) findViewById(R.id.note_text_bold);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        note_text_bold_img = (ImageView) findViewById(R.id.note_text_bold_img);
        note_text_italic = (RelativeLayout) findViewById(R.id.note_text_italic);
        note_text_italic_img = (ImageView) findViewById(R.id.note_text_italic_img);
        note_text_strikeout = (RelativeLayout) findViewById(R.id.note_text_strikeout);
        note_text_strikeout_img = (ImageView) findViewById(R.id.note_text_strikeout_img);
        note_text_editor = (LinearLayout) findViewById(R.id.note_text_editor);
        note_color_editor = (LinearLayout) findViewById(R.id.note_color_editor);
        title_bt = (Button) findViewById(R.id.title_bt);
        title_name_context = (EditText) findViewById(R.id.title_name_context);
        title_quxiao = (ImageView) findViewById(R.id.title_quxiao);

        title_quxiao.setOnClickListener(this);
        title_bt.setOnClickListener(this);
        note_text_set.setOnClickListener(this);
        note_label.setOnClickListener(this);
        note_typeface.setOnClickListener(this);
        note_photo.setOnClickListener(this);
        note_color.setOnClickListener(this);
        note_text_big.setOnClickListener(this);
        note_text_middle.setOnClickListener(this);
        note_text_small.setOnClickListener(this);
        note_text_bold.setOnClickListener(this);
        note_text_italic.setOnClickListener(this);
        note_text_strikeout.setOnClickListener(this);
        note_color_gray.setOnClickListener(this);
        note_color_orange.setOnClickListener(this);
        note_color_green.setOnClickListener(this);
        note_color_yellow.setOnClickListener(this);
        note_color_blue.setOnClickListener(this);
        // Calendar.MONTH is zero-based, so one is added; for example a MONTH of 2 is stored as 3.
        // The pieces are joined later without zero padding, so hour 9, minute 5 and second 7
        // become "9:5:7".
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the label panel without saving anything.
            case R.id.title_quxiao:
                title_layout.setVisibility(View.GONE);
                break;
            case R.id.title_bt:
                // An empty label name only shows a toast and inserts nothing.
                if (!title_name_context.getText().toString().equals("")) {
                    // The null key lets greenDAO assign one on insert; the label's time string is
                    // the screen-open time from init, not the time of this click.
                    TableBean tableBean = new TableBean(null, title_name_context.getText().toString(), year + "/" + month + "/" + day + "/" + hour + ":" + minute + ":" + second);
                    tableBeanDao.insert(tableBean);
                    // After the insert, l is refilled from the table and the adapter is told to
                    // redraw, so the new label appears at once.
                    l.clear();
                    List<TableBean> tableBeans = tableBeanDao.loadAll();
                    l.addAll(tableBeans);
                    oap.notifyDataSetChanged();
                    // Looks the new label up again by name to get its generated table ID; if
                    // several labels share that name, all are returned and a save uses the first.
                    list = tableBeanDao.queryBuilder().where(TableBeanDao.Properties.TableName.eq(title_name_context.getText().toString())).list();
                    break;
                } else {
                    Toast.makeText(this, "请设置标题", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.note_photo:
                // Before KitKat the generic ACTION_GET_CONTENT picker is used, otherwise
                // ACTION_OPEN_DOCUMENT limited to openable images; both use request code 1, and
                // onActivityResult handles any OK result the same way.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
                } else {
                    Intent intent2 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent2.addCategory(Intent.CATEGORY_OPENABLE);
                    intent2.setType("image/*");
                    startActivityForResult(intent2, 1);
                }
                break;

            case R.id.note_text_size:
                // Two-state flag that only flips between 0 and 1 here.
                if (note_text_size_type == 0) {
                    note_text_size_type = 1;
                } else {
                    note_text_size_type = 0;
                }
                break;
            case R.id.note_text_big:
                // The heading command runs on every click, and the flag only chooses the icons.
                // Big maps to heading 2, middle to 4 and small to 6; choosing one marks the other
                // two unselected, so at most one size icon shows as selected.
                note_what.setHeading(2);
                if (note_big_type == 0) {
                    note_text_big_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_big_sel));
                    note_text_middle_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_middle));
                    note_text_small_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_small));
                    note_big_type = 1;
                    note_small_type = 0;
                    note_middle_type = 0;
                } else {
                    // A second click only resets this icon and flag; the heading command above has
                    // already run again.
                    note_text_big_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_big));
                    note_big_type = 0;
                }
                break;
            case R.id.note_text_middle:
                note_what.setHeading(4);
                if (note_middle_type == 0) {
                    note_text_middle_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_middle_sel));
                    note_text_big_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_big));
                    note_text_small_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_small));
                    note_middle_type = 1;
                    note_small_type = 0;
                    note_big_type = 0;
                } else {
                    note_text_middle_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_middle));
                    note_middle_type = 0;
                }
                break;
            case R.id.note_text_small:
                note_what.setHeading(6);
                if (note_small_type == 0) {
                    note_text_small_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_small_sel));
                    note_text_big_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_big));
                    note_text_middle_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_middle));
                    note_small_type = 1;
                    note_middle_type = 0;
                    note_big_type = 0;
                } else {
                    note_text_small_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_small));
                    note_small_type = 0;
                }
                break;
            case R.id.note_text_strikeout:
                // setStrikeThrough, setItalic and setBold are toggle commands in the editor; the
                // matching flag flips with each click to swap the icon.
                note_what.setStrikeThrough();
                if (note_strikeout_type == 0) {
                    note_text_strikeout_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_strikeout_sel));
                    note_strikeout_type = 1;
                } else {
                    note_text_strikeout_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_strikeout));
                    note_strikeout_type = 0;
                }
                break;
            case R.id.note_text_italic:
                note_what.setItalic();
                if (note_italic_type == 0) {
                    note_text_italic_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_italic_sel));
                    note_italic_type = 1;
                } else {
                    note_text_italic_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_italic));
                    note_italic_type = 0;
                }
                break;
            case R.id.note_text_bold:
                note_what.setBold();
                if (note_bold_type == 0) {
                    note_text_bold_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_bold_sel));
                    note_bold_type = 1;
                } else {
                    note_text_bold_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_text_bold));
                    note_bold_type = 0;
                }
                break;
            case R.id.note_color:
                // Shows or hides the row of color swatches.
                if (note_color_type == 0) {
                    note_color_type = 1;
                    note_color_editor.setVisibility(View.VISIBLE);
                } else {
                    note_color_type = 0;
                    note_color_editor.setVisibility(View.GONE);
                }
                break;
            case R.id.note_color_gray:
                // The picked swatch gets its own drawable and the other four get color_back6, so
                // only one swatch looks selected; the same pattern repeats for each color with
                // values 1 to 5.
                note_color_gray.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back));
                note_color_orange.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_green.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_yellow.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_blue.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_bg = 1;
                break;
            case R.id.note_color_orange:
                note_color_gray.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_orange.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back2));
                note_color_green.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_yellow.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_blue.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_bg = 2;
                break;
            case R.id.note_color_green:
                note_color_gray.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_orange.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_green.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back3));
                note_color_yellow.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_blue.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_bg = 3;
                break;
            case R.id.note_color_yellow:
                note_color_gray.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_orange.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_green.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_yellow.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back4));
                note_color_blue.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_bg = 4;
                break;
            case R.id.note_color_blue:
                note_color_gray.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_orange.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_green.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_yellow.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back6));
                note_color_blue.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_back5));
                note_color_bg = 5;
                break;
            case R.id.note_text_set:
                // The save time is read at the click, separately from the screen-open time kept in
                // the fields.
                Calendar c = Calendar.getInstance();
                int year2 = c.get(Calendar.YEAR);
                int month2 = c.get(Calendar.MONTH) + 1;
                int day2 = c.get(Calendar.DAY_OF_MONTH);
                int hour2 = c.get(Calendar.HOUR_OF_DAY);
                int minute2 = c.get(Calendar.MINUTE);
                int second2 = c.get(Calendar.SECOND);
                // With no swatch picked, a random color is used: nextInt(5) gives 0 to 4, "% 5"
                // leaves that unchanged, and adding 1 gives 1 to 5; for example a draw of 3
                // becomes 4.
                if (note_color_bg == 0) {
                    int min = 1;
                    int max = 5;
                    Random rand = new Random();
                    num = rand.nextInt(max) % (max - min + 1) + min;
                } else {
                    num = note_color_bg;
                }
                // Nothing is written when the screen was opened without a context extra.
                if (context != null) {
                    // The branches below differ only in the table ID argument: null when no label
                    // was added since the last save, otherwise the first matching label's ID.
                    if (list == null || list.isEmpty()) {
                        if (context.equals("0")) {
                            // A new diary keeps the title field, category "0", the screen-open
                            // time, the save time as "month/day/hour:minute:second", the color
                            // index and a "year/month" string.
                            MemoBean memoBean = new MemoBean(null, diary_title.getText().toString(), note_what.getHtml(), year + "/" + month + "/" + day + "/" + hour + ":" + minute + ":" + second, month2 + "/" + day2 + "/" + hour2 + ":" + minute2 + ":" + second2, "0", null, (long) num, year2 + "/" + month2, null, "0");
                            memoBeanDao.insert(memoBean);
                        } else if (context.equals("1")) {
                            // A new note passes null in the title position and "1" as its
                            // category.
                            MemoBean memoBean = new MemoBean(null, null, note_what.getHtml(), year + "/" + month + "/" + day + "/" + hour + ":" + minute + ":" + second, month2 + "/" + day2 + "/" + hour2 + ":" + minute2 + ":" + second2, "1", null, (long) num, year2 + "/" + month2, null, "1");
                            memoBeanDao.insert(memoBean);
                        } else {
                            // Edit mode reuses the memo's own ID so update rewrites that row; the
                            // title is kept only when categroy is "0", and greenDAO's update
                            // writes every column from this object, so positions passed as null
                            // overwrite the stored values.
                            String id = intent.getStringExtra("id");
                            String categroy = intent.getStringExtra("categroy");
                            long memoId = Long.parseLong(id);
                            Log.e("onClickewew: ", memoId + "sdsdsd");
                            MemoBean memoBean = new MemoBean(memoId, "0".equals(categroy) ? diary_title.getText().toString() : null, note_what.getHtml(), year + "/" + month + "/" + day + "/" + hour + ":" + minute + ":" + second, month2 + "/" + day2 + "/" + hour2 + ":" + minute2 + ":" + second2, categroy, null, (long) num, year2 + "/" + month2, null, "1");
                            memoBeanDao.update(memoBean);
                        }
                    } else {
                        if (context.equals("0")) {
                            // Same record as the unlabelled diary insert, with the first matching
                            // label's table ID attached.
                            MemoBean memoBean = new MemoBean(null, diary_title.getText().toString(), note_what.getHtml(), year + "/" + month + "/" + day + "/" + hour + ":" + minute + ":" + second, month2 + "/" + day2 + "/" + hour2 + ":" + minute2 + ":" + second2, "0", list.get(0).getTableID(), (long) num, year2 + "/" + month2, null, "0");
                            memoBeanDao.insert(memoBean);
                        } else if (context.equals("1")) {
                            MemoBean memoBean = new MemoBean(null, null, note_what.getHtml(), year + "/" + month + "/" + day + "/" + hour + ":" + minute + ":" + second, month2 + "/" + day2 + "/" + hour2 + ":" + minute2 + ":" + second2, "1", list.get(0).getTableID(), (long) num, year2 + "/" + month2, null, "1");
                            memoBeanDao.insert(memoBean);
                        } else {
                            String id = intent.getStringExtra("id");
                            String categroy = intent.getStringExtra("categroy");
                            long memoId = Long.parseLong(id);
                            Log.e("onClickewew: ", memoId + "sdsdsd");
                            // Edit with a label: the same update as the unlabelled case, plus the
                            // label's table ID.
                            MemoBean memoBean = new MemoBean(memoId, "0".equals(categroy) ? diary_title.getText().toString() : null, note_what.getHtml(), year + "/" + month + "/" + day + "/" + hour + ":" + minute + ":" + second, month2 + "/" + day2 + "/" + hour2 + ":" + minute2 + ":" + second2, categroy, list.get(0).getTableID(), (long) num, year2 + "/" + month2, null, "1");
                            memoBeanDao.update(memoBean);
                        }
                        // Emptying list ties the label to this one save; the next save takes the
                        // unlabelled branch unless another label is added.
                        list.removeAll(list);
                    }
                }
                break;
            case R.id.note_typeface:
                // Shows or hides the text formatting tools row, tracked by note_typeface_type.
                if (note_typeface_type == 0) {
                    note_text_editor.setVisibility(View.VISIBLE);
                    note_typeface_type = 1;
                } else {
                    note_text_editor.setVisibility(View.GONE);
                    note_typeface_type = 0;
                }
                break;
            case R.id.note_label:
                // Opens the label panel, which holds the name field, the add button and the cancel
                // icon.
                title_layout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //获取图片路径 响应startActivityForResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only an OK result is handled, so data carries the picked image's Uri; a cancelled picker
        // changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // The picker returns a content Uri, and RealPathFromUriUtils turns it into a file path
            // that is used as the image source.
            String path = RealPathFromUriUtils.getRealPathFromUri(this, uri);
            //调用RichEditor的insertImage方法，添加图片到富文本编辑器
            note_what.insertImage(path, path +
                    "\" style=\"max-width:100%");
        }
        // The base class still receives every result, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
