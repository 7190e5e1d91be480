/*
 * Shows a month calendar marked with the creation dates of all saved notes, and lists the notes
 * created on whichever day is selected. onCreate loads every NewNoteBean row once and converts
 * each stored createTime from its "year.month^day" form into "year-month-day". It then drops
 * duplicates and hands the result to the calendar painter. Each later date change converts the
 * chosen date back into the stored form, queries for exact matches and rebuilds the list adapter.
 * Tapping a row opens the note or memo editor with that row's content and id.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.necer.calendar.Miui9Calendar;
import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.InnerPainter;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.NewNoteSearchAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.greenbean.NewNoteBean;
import com.xp.xprinting.greendao.NewNoteBeanDao;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.joda.time.LocalDate;

public class NewNoteCalenderActivity extends XBaseActivity {

    private Miui9Calendar miui9Calendar;
    private RelativeLayout calendar_fh;
    private TextView name;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * Holds the converted "year-month-day" strings; after deduplication it is refilled so the
     * painter receives each date once.
     */
    private List<String> createtime = new ArrayList<>();
    private HashSet<String> uniqueDates;
    private NewNoteBeanDao newNoteBeanDao;
    /**
     * Replaced by each date query, so the row click handler always indexes the list currently
     * shown.
     */
    private List<NewNoteBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_note_calender);
        // Gives every row a single right-side swipe item showing the delete image, 40dp wide and
        // full row height.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu led, SwipeMenu rightMenu, int position) {
                int menuWidth = getResources().getDimensionPixelSize(R.dimen.dp_40);
                int menuHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                SwipeMenuItem addscame = new SwipeMenuItem(NewNoteCalenderActivity.this)
                        .setImage(getResources().getDrawable(R.drawable.note_delete))
                        .setWidth(menuWidth)
                        .setHeight(menuHeight);
                rightMenu.addMenuItem(addscame);

            }
        };
        miui9Calendar= (Miui9Calendar) findViewById(R.id.miui9Calendar);
        calendar_fh= (RelativeLayout) findViewById(R.id.calendar_fh);
        calendar_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name= (TextView) findViewById(R.id.name);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);    //初始化控件
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        list = newNoteBeanDao.loadAll();
        for (int i = 0; i <list.size() ; i++) {
            // Splits createTime on "^", then splits the first part on ".": "2019.05^12" gives
            // "2019", "05" and "12", joined as "2019-05-12". A value lacking either separator
            // throws ArrayIndexOutOfBoundsException here.
            String[] split = list.get(i).getCreateTime().split("\\^");
            String[] split1 = split[0].split("\\.");
            createtime.add(split1[0]+"-"+split1[1]+"-"+split[1]) ;
        }
        //去除重复日期
        uniqueDates = new HashSet<>(createtime);
        // Removing the list's own elements empties it so it can be refilled from the set; the
        // refilled order follows HashSet iteration, not creation order.
        createtime.removeAll(createtime);
        Iterator<String> iterator = uniqueDates.iterator();
        while (iterator.hasNext()){
            createtime.add(iterator.next());
        }
        for (int i = 0; i <createtime.size() ; i++) {
            Log.e("onCreateww: ",createtime.get(i)+"-------------" );
        }
        if (createtime != null) {
            // The cast relies on the calendar's painter being an InnerPainter; it receives the
            // date strings in the dashed form built above.
            InnerPainter innerPainter = (InnerPainter) miui9Calendar.getCalendarPainter();
            innerPainter.setPointList(createtime);

        }
        miui9Calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarDateChanged(NDate date, boolean isClick) {
                LocalDate localDate = date.localDate;
                // LocalDate.toString gives "yyyy-MM-dd", so "2019-05-12" is rebuilt as
                // "2019.05^12"; the query matches only rows whose createTime equals that text
                // exactly, zero padding included.
                String[] split = localDate.toString().split("-");
                list = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.CreateTime.eq(split[0]+"."+split[1]+"^"+split[2])).list();
                if (list!=null){
                    // A fresh adapter is set on each date change, so the list shows only the
                    // selected day's notes, and is empty if none match.
                    NewNoteSearchAdapter adapter= new NewNoteSearchAdapter(NewNoteCalenderActivity.this,list);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnRecyclerViewItemClickListener(new NewNoteSearchAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // Rows whose type is "note" open NewNoteActivity and any other type
                            // opens NewMemoActivity; the id is sent as a String.
                            if (list.get(position).getType().equals("note")){
                                startActivity(new Intent(NewNoteCalenderActivity.this,NewNoteActivity.class).
                                        putExtra("content",list.get(position).getContent()).putExtra("id",""+list.get(position).getId()));
                            }else {
                                startActivity(new Intent(NewNoteCalenderActivity.this,NewMemoActivity.class).
                                        putExtra("content",list.get(position).getContent()).putExtra("id",""+list.get(position).getId()));
                            }

                        }

                        @Override
                        public void onLongClick(int position) {

                        }
                    });
                }
            }

            @Override
            public void onCalendarStateChanged(boolean isMonthSate) {

            }
        });
    }
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

        }
    };
}
