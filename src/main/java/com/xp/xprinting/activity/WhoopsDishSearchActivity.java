/*
 * Searches file records in the local greenDAO database by type and creation date, and edits tags.
 * A type chip stores a substring in filetype, the two pickers fill the date fields, and search
 * queries FileBeanDao with both, showing matches in a swipeable list. Each row offers a tag action
 * that opens WhoopsFileIconActivity for that file, and a delete action that removes it from the
 * database and from list. The tag cloud flips a tag's create flag on tap and then reloads. Swipe
 * actions rely on list and whoopsFileAdapter, which exist only after a search.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.TimePickerView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.FileLabelAdapter;
import com.xp.xprinting.adapter.WhoopsFileAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.greenbean.FileBean;
import com.xp.xprinting.greenbean.TagBean;
import com.xp.xprinting.greendao.FileBeanDao;
import com.xp.xprinting.greendao.TagBeanDao;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WhoopsDishSearchActivity extends XBaseActivity implements View.OnClickListener {

    private TextView end_time;
    private TextView excle;
    private TextView ppt;
    private TextView png;
    private TextView pdf;
    private TextView qt;
    private TextView word;
    private TextView start_time;
    private ImageView fh;
    private ImageView search;

    /**
     * Substring matched against Belong. It stays empty until a type chip is tapped, and the empty
     * value makes the pattern "%%", which matches every non-null Belong.
     */
    private String filetype = "";
    private SwipeMenuRecyclerView folder_next_list;
    private TagBeanDao tagBeanDao;
    private FileBeanDao fileBeanDao;
    /**
     * Rows as last read from TagBeanDao. tagBeans2 holds the same rows in the list handed to the
     * label adapter.
     */
    private List<TagBean> tagBeans;
    private LinearLayout search_result;
    private LinearLayout search_1;
    private ScrollView search_result_have;
    private RelativeLayout search_result_not_have;
    private RecyclerView label_list;
    private SwipeMenuRecyclerView file_next_list;
    /**
     * Created once and refilled in place on each tag click, so the adapter keeps working on this
     * same list object.
     */
    private List<TagBean> tagBeans2 = new ArrayList<>();
    private FileLabelAdapter fileLabelAdapter;
    private TextView txt;
    private WhoopsFileAdapter whoopsFileAdapter;
    /**
     * Results of the last search. The swipe listener indexes it by adapter position, so it is null
     * until the search button has been used.
     */
    private List<FileBean> list;
    /**
     * Built in onCreate but attached to file_next_list only when a search finds results.
     */
    private SwipeMenuCreator mSwipeMenuCreator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whoops_dish_search);
        // Both DAOs come from the one DaoSession held by MyApplication.
        tagBeanDao = MyApplication.getInstances().getDaoSession().getTagBeanDao();
        fileBeanDao = MyApplication.getInstances().getDaoSession().getFileBeanDao();

        // Every row, whatever its view type, gets the same two right-hand items. Their order sets
        // the menu positions that mMenuItemClickListener2 reads.
        mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Each item is 230 wide and fills the row's height.
                int width = 230;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                SwipeMenuItem deleteItem = new SwipeMenuItem(WhoopsDishSearchActivity.this)
                        .setBackground(R.drawable.tag)
                        .setWidth(width)
                        .setHeight(height);
                // The first item, at menu position 0, leads to the add-tag dialog.
                rightMenu.addMenuItem(deleteItem);

                SwipeMenuItem addItem = new SwipeMenuItem(WhoopsDishSearchActivity.this)
                        .setBackground(R.drawable.remove)
                        .setWidth(width)
                        .setHeight(height);
                // The second item, at menu position 1, leads to the delete dialog.
                rightMenu.addMenuItem(addItem);
            }
        };

        // Search hides search_1 and shows search_result. Inside it, search_result_have or
        // search_result_not_have is shown depending on the match count.
        search_result = (LinearLayout) findViewById(R.id.search_result);
        search_1 = (LinearLayout) findViewById(R.id.search_1);
        search_result_have = (ScrollView) findViewById(R.id.search_result_have);
        search_result_not_have = (RelativeLayout) findViewById(R.id.search_result_not_have);
        folder_next_list = (SwipeMenuRecyclerView) findViewById(R.id.folder_next_list);
        file_next_list = (SwipeMenuRecyclerView) findViewById(R.id.file_next_list);

        // The seven type chips, both date fields, the back icon and the search icon all route to
        // onClick(View) below, which dispatches on the view id.
        word = (TextView) findViewById(R.id.word);
        word.setOnClickListener(this);
        excle = (TextView) findViewById(R.id.excle);
        excle.setOnClickListener(this);
        ppt = (TextView) findViewById(R.id.ppt);
        ppt.setOnClickListener(this);
        png = (TextView) findViewById(R.id.png);
        png.setOnClickListener(this);
        pdf = (TextView) findViewById(R.id.pdf);
        pdf.setOnClickListener(this);
        txt = (TextView) findViewById(R.id.txt);
        txt.setOnClickListener(this);
        qt = (TextView) findViewById(R.id.qt);
        qt.setOnClickListener(this);

        start_time = (TextView) findViewById(R.id.start_time);
        start_time.setOnClickListener(this);
        end_time = (TextView) findViewById(R.id.end_time);
        end_time.setOnClickListener(this);

        fh = (ImageView) findViewById(R.id._fh);
        fh.setOnClickListener(this);
        search = (ImageView) findViewById(R.id.search);
        search.setOnClickListener(this);

        // The tag cloud lives in the view whose id is tag.
        label_list = (RecyclerView) findViewById(R.id.tag);
        // tagBeans2 gets every stored tag once here; later refreshes go through the tag click
        // handler.
        tagBeans = tagBeanDao.loadAll();
        tagBeans2.addAll(tagBeans);
        // Row direction with wrapping lets tags flow left to right and carry on over new lines,
        // each stretched to its line's height.
        FlexboxLayoutManager manager = new FlexboxLayoutManager();
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);
        label_list.setLayoutManager(manager);
        fileLabelAdapter = new FileLabelAdapter(this, tagBeans2);
        label_list.setAdapter(fileLabelAdapter);

        // No tag change reaches the database until a tag is tapped.
        fileLabelAdapter.setOnRecyclerViewItemClickListener(new FileLabelAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A create value of "1" is written back as "0", and any other value as "1". The
                // new TagBean keeps the id and name, so update overwrites that same row.
                if (tagBeans2.get(position).getCreate().equals("1")) {
                    TagBean tagBean = new TagBean(tagBeans2.get(position).getId(), tagBeans2.get(position).getName(), "0");
                    tagBeanDao.update(tagBean);
                } else {
                    TagBean tagBean = new TagBean(tagBeans2.get(position).getId(), tagBeans2.get(position).getName(), "1");
                    tagBeanDao.update(tagBean);
                }
                // Calling removeAll with the list itself empties it. The rows are then read back
                // from the database, so the list matches what was stored.
                tagBeans2.removeAll(tagBeans2);
                tagBeans = tagBeanDao.loadAll();
                tagBeans2.addAll(tagBeans);
                // The whole cloud is redrawn, not just the tapped tag.
                fileLabelAdapter.notifyDataSetChanged();
            }

            // Long presses on a tag are ignored.
            @Override
            public void onLongClick(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each type case gives its own chip title_bt_bg and white text and gives the other six
            // title_bg and black text, so only one chip looks selected. The cases differ only in
            // which chip that is and in the filetype they set.
            case R.id.word:
                word.setBackground(getResources().getDrawable(R.drawable.title_bt_bg));
                excle.setBackground(getResources().getDrawable(R.drawable.title_bg));
                ppt.setBackground(getResources().getDrawable(R.drawable.title_bg));
                png.setBackground(getResources().getDrawable(R.drawable.title_bg));
                pdf.setBackground(getResources().getDrawable(R.drawable.title_bg));
                txt.setBackground(getResources().getDrawable(R.drawable.title_bg));
                qt.setBackground(getResources().getDrawable(R.drawable.title_bg));

                word.setTextColor(Color.WHITE);
                excle.setTextColor(Color.BLACK);
                ppt.setTextColor(Color.BLACK);
                png.setTextColor(Color.BLACK);
                pdf.setTextColor(Color.BLACK);
                txt.setTextColor(Color.BLACK);
                qt.setTextColor(Color.BLACK);
                // Matched as a substring, so "doc" also finds a Belong that contains "docx".
                filetype = "doc";
                break;
            case R.id.excle:
                word.setBackground(getResources().getDrawable(R.drawable.title_bg));
                excle.setBackground(getResources().getDrawable(R.drawable.title_bt_bg));
                ppt.setBackground(getResources().getDrawable(R.drawable.title_bg));
                png.setBackground(getResources().getDrawable(R.drawable.title_bg));
                pdf.setBackground(getResources().getDrawable(R.drawable.title_bg));
                txt.setBackground(getResources().getDrawable(R.drawable.title_bg));
                qt.setBackground(getResources().getDrawable(R.drawable.title_bg));

                word.setTextColor(Color.BLACK);
                excle.setTextColor(Color.WHITE);
                ppt.setTextColor(Color.BLACK);
                png.setTextColor(Color.BLACK);
                pdf.setTextColor(Color.BLACK);
                txt.setTextColor(Color.BLACK);
                qt.setTextColor(Color.BLACK);
                // Likewise "xls" also matches a Belong that contains "xlsx".
                filetype = "xls";
                break;
            case R.id.ppt:
                word.setBackground(getResources().getDrawable(R.drawable.title_bg));
                excle.setBackground(getResources().getDrawable(R.drawable.title_bg));
                ppt.setBackground(getResources().getDrawable(R.drawable.title_bt_bg));
                png.setBackground(getResources().getDrawable(R.drawable.title_bg));
                pdf.setBackground(getResources().getDrawable(R.drawable.title_bg));
                txt.setBackground(getResources().getDrawable(R.drawable.title_bg));
                qt.setBackground(getResources().getDrawable(R.drawable.title_bg));

                word.setTextColor(Color.BLACK);
                excle.setTextColor(Color.BLACK);
                ppt.setTextColor(Color.WHITE);
                png.setTextColor(Color.BLACK);
                pdf.setTextColor(Color.BLACK);
                txt.setTextColor(Color.BLACK);
                qt.setTextColor(Color.BLACK);
                filetype = "ppt";
                break;
            case R.id.png:
                word.setBackground(getResources().getDrawable(R.drawable.title_bg));
                excle.setBackground(getResources().getDrawable(R.drawable.title_bg));
                ppt.setBackground(getResources().getDrawable(R.drawable.title_bg));
                png.setBackground(getResources().getDrawable(R.drawable.title_bt_bg));
                pdf.setBackground(getResources().getDrawable(R.drawable.title_bg));
                txt.setBackground(getResources().getDrawable(R.drawable.title_bg));
                qt.setBackground(getResources().getDrawable(R.drawable.title_bg));

                word.setTextColor(Color.BLACK);
                excle.setTextColor(Color.BLACK);
                ppt.setTextColor(Color.BLACK);
                png.setTextColor(Color.WHITE);
                pdf.setTextColor(Color.BLACK);
                txt.setTextColor(Color.BLACK);
                qt.setTextColor(Color.BLACK);
                filetype = "png";
                break;
            case R.id.pdf:
                word.setBackground(getResources().getDrawable(R.drawable.title_bg));
                excle.setBackground(getResources().getDrawable(R.drawable.title_bg));
                ppt.setBackground(getResources().getDrawable(R.drawable.title_bg));
                png.setBackground(getResources().getDrawable(R.drawable.title_bg));
                pdf.setBackground(getResources().getDrawable(R.drawable.title_bt_bg));
                txt.setBackground(getResources().getDrawable(R.drawable.title_bg));
                qt.setBackground(getResources().getDrawable(R.drawable.title_bg));

                word.setTextColor(Color.BLACK);
                excle.setTextColor(Color.BLACK);
                ppt.setTextColor(Color.BLACK);
                png.setTextColor(Color.BLACK);
                pdf.setTextColor(Color.WHITE);
                txt.setTextColor(Color.BLACK);
                qt.setTextColor(Color.BLACK);
                filetype = "pdf";
                break;
            case R.id.txt:
                word.setBackground(getResources().getDrawable(R.drawable.title_bg));
                excle.setBackground(getResources().getDrawable(R.drawable.title_bg));
                ppt.setBackground(getResources().getDrawable(R.drawable.title_bg));
                png.setBackground(getResources().getDrawable(R.drawable.title_bg));
                pdf.setBackground(getResources().getDrawable(R.drawable.title_bg));
                txt.setBackground(getResources().getDrawable(R.drawable.title_bt_bg));
                qt.setBackground(getResources().getDrawable(R.drawable.title_bg));

                word.setTextColor(Color.BLACK);
                excle.setTextColor(Color.BLACK);
                ppt.setTextColor(Color.BLACK);
                png.setTextColor(Color.BLACK);
                pdf.setTextColor(Color.BLACK);
                txt.setTextColor(Color.WHITE);
                qt.setTextColor(Color.BLACK);
                filetype = "txt";
                break;
            case R.id.qt:
                word.setBackground(getResources().getDrawable(R.drawable.title_bg));
                excle.setBackground(getResources().getDrawable(R.drawable.title_bg));
                ppt.setBackground(getResources().getDrawable(R.drawable.title_bg));
                png.setBackground(getResources().getDrawable(R.drawable.title_bg));
                pdf.setBackground(getResources().getDrawable(R.drawable.title_bg));
                txt.setBackground(getResources().getDrawable(R.drawable.title_bg));
                qt.setBackground(getResources().getDrawable(R.drawable.title_bt_bg));

                word.setTextColor(Color.BLACK);
                excle.setTextColor(Color.BLACK);
                ppt.setTextColor(Color.BLACK);
                png.setTextColor(Color.BLACK);
                pdf.setTextColor(Color.BLACK);
                txt.setTextColor(Color.BLACK);
                qt.setTextColor(Color.WHITE);
                // The last chip stores "qt" itself, which is matched like any other substring.
                filetype = "qt";
                break;
            // The back icon closes the screen without searching.
            case R.id._fh:
                finish();
                break;
            // Each search builds a new query from the current filetype and the text of both date
            // fields.
            case R.id.search:
                // The two where conditions are combined with AND. between is inclusive at both
                // ends and compares CreateDate (yyyy-MM-dd/HH:mm:ss) with the dates shown in the two
                // time fields; the end bound takes in the whole of its day.
                list = fileBeanDao.queryBuilder()
                        .where(FileBeanDao.Properties.Belong.like("%" + filetype + "%"))
                        .where(FileBeanDao.Properties.CreateDate.between(start_time.getText(), end_time.getText() + "/23:59:59"))
                        .list();
                // Logs the number of matches under the tag onClick:.
                Log.e("onClick: ", list.size() + "");
                // The search form is replaced by the result area on every search, whether or not
                // anything matched.
                search_result.setVisibility(View.VISIBLE);
                search_1.setVisibility(View.GONE);
                // An empty result shows the not-found view and leaves file_next_list as it was.
                if (list.size() != 0) {
                    search_result_have.setVisibility(View.VISIBLE);
                    search_result_not_have.setVisibility(View.GONE);

                    // A new adapter is built for each search from the fresh list. The swipe
                    // listener later reaches it through whoopsFileAdapter.
                    whoopsFileAdapter = new WhoopsFileAdapter(this, list);
                    file_next_list.setLayoutManager(new LinearLayoutManager(this));
                    // The layout manager, menu creator and click listener are set again on every
                    // search that finds results.
                    file_next_list.setSwipeMenuCreator(mSwipeMenuCreator);
                    file_next_list.setSwipeMenuItemClickListener(mMenuItemClickListener2);
                    file_next_list.setAdapter(whoopsFileAdapter);
                } else {
                    search_result_have.setVisibility(View.GONE);
                    search_result_not_have.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.start_time:
                // The picker shows year, month, day, hour and minute wheels, but getTime keeps
                // only the date.
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The field then holds a yyyy-MM-dd string, which is the form the between
                        // condition compares.
                        start_time.setText(getTime(date));
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setLabel("年", "月", "日", "时", "分", "")
                        .build();
                // The wheels open on the current time rather than on the date already in the
                // field.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;
            case R.id.end_time:
                // Same picker as for the start field, but it writes to end_time. The query adds
                // the end of the day to this value.
                TimePickerView pvTime2 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        end_time.setText(getTime(date));
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setLabel("年", "月", "日", "时", "分", "")
                        .build();
                pvTime2.setDate(Calendar.getInstance());
                pvTime2.show();
                break;
            default:
                break;
        }
    }

    /**
     * 时间转为字符串
     */
    private String getTime(Date time) {
        // Hours and minutes from the picker are dropped, so an early and a late time on the same
        // day give the same string. The formatter uses the device's default locale and time zone
        // and is created anew on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(time);
    }

    //点击事件  swipeListener
    private SwipeMenuItemClickListener mMenuItemClickListener2 = new SwipeMenuItemClickListener() {
        // Held in a field so each dialog's callback can dismiss it. Every menu tap replaces it
        // with a new dialog.
        public AlertView mAlertView;

        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge) {
            // The menu is closed before any dialog opens, so the row slides back whatever the user
            // then chooses.
            menuBridge.closeMenu();
            final int direction = menuBridge.getDirection();
            // The adapter position indexes list. The menu position is the item's index in
            // rightMenu, either 0 or 1.
            final int adapterPosition = menuBridge.getAdapterPosition();
            final int menuPosition = menuBridge.getPosition();
            // Only right-side menus are handled; the creator adds nothing to the left menu.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // 添加标签或删除文件
                if (menuPosition == 0) {
                    // In the dialog callback, position 0 counts as confirmation; any other
                    // position just dismisses the dialog.
                    mAlertView = new AlertView("提示！", "是否为文件添加标签", "取消", new String[]{"确定"}, null, WhoopsDishSearchActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int pos) {
                            if (pos == 0) {
                                Intent intent = new Intent(WhoopsDishSearchActivity.this, WhoopsFileIconActivity.class);
                                // The file's id is turned into a string by concatenation and
                                // passed under the key fileid.
                                intent.putExtra("fileid", "" + list.get(adapterPosition).getId());
                                startActivity(intent);
                            } else {
                                mAlertView.dismiss();
                            }
                        }
                    });
                    // Nothing happens to the file until the user answers the dialog.
                    mAlertView.show();
                } else if (menuPosition == 1) {
                    mAlertView = new AlertView("提示！", "您确定要删除此文件吗？", "取消", new String[]{"确定"}, null, WhoopsDishSearchActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int pos) {
                            if (pos == 0) {
                                // The row is deleted from the database by its key first. It is
                                // then removed from list at the same position, and the adapter is
                                // told to redraw.
                                fileBeanDao.deleteByKey(list.get(adapterPosition).getId());
                                list.remove(adapterPosition);
                                // notifyDataSetChanged redraws every row rather than animating the
                                // single removal.
                                whoopsFileAdapter.notifyDataSetChanged();
                            } else {
                                mAlertView.dismiss();
                            }
                        }
                    });
                    // The delete runs only from this dialog's callback, never directly from the
                    // swipe.
                    mAlertView.show();
                }
            }
        }
    };
}
