/*
 * Lists memo rows from the local greenDAO database, grouped by their distinct sort values, and
 * runs an edit mode in which rows can be flagged, all flagged or cleared at once, and deleted.
 * onResume reloads every MemoBean and builds the de-duplicated sort list that FatherAdapter draws.
 * onClick writes delete flags straight to the database and then asks the adapter to redraw. A
 * sticky EventBus subscriber recounts flagged rows to keep the select-all icon in step. Horizontal
 * flings, forwarded by the host XxHomeActivity's touch hook, switch the adapter's swipe state.
 */
package com.xp.xprinting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.xprinting.R;
import com.xp.xprinting.activity.NoteSearchActivity;
import com.xp.xprinting.activity.XNotePadActivity;
import com.xp.xprinting.activity.XxHomeActivity;
import com.xp.xprinting.adapter.ChildAdapter;
import com.xp.xprinting.adapter.FatherAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.FolderEditor;
import com.xp.xprinting.custom.CustomListview;
import com.xp.xprinting.greenbean.MemoBean;
import com.xp.xprinting.greendao.ColorBeanDao;
import com.xp.xprinting.greendao.MemoBeanDao;
import com.xp.xprinting.greendao.TableBeanDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class XMemoFragment extends Fragment implements View.OnClickListener, TabHost.TabContentFactory,
        GestureDetector.OnGestureListener {

    private CustomListview month_lv;
    private FatherAdapter fatherAdapter;
    private ChildAdapter childAdapter;
    private LinearLayout compile_associated_layout;
    private TextView delete_data;
    private MemoBeanDao memoBeanDao;
    /**
     * Snapshot of all rows taken in onResume; the click and event handlers call loadAll again
     * instead of reading this list.
     */
    private List<MemoBean> memoBeans;
    private ColorBeanDao colorBeanDao;
    private TableBeanDao tableBeanDao;
    /**
     * Distinct sort values handed to FatherAdapter; delete_data empties and refills this same
     * instance rather than replacing it, and onResume must have built it before the compile
     * handler reads its size.
     */
    private List<String> sortlist;
    /**
     * 0 outside edit mode, 1 inside it; the compile click toggles it, and the fling handlers pass
     * it as the first argument of setEditMode.
     */
    private int type = 0;
    private HashSet<String> hs;
    private ImageView add, imageView22, select_all;
    /**
     * Select-all toggle: at 0 the next click flags every unflagged row, at 1 it clears every
     * flagged row.
     */
    private int type2 = 0;
    /**
     * Number of rows with a non-null delete flag, recounted from zero on each FolderEditor event.
     */
    private int index = 0;
    private RelativeLayout search;
    private ImageView imageView4;
    private RelativeLayout add_bg;
    /**
     * 0 while add_bg is hidden and 1 while it is shown; each click on add flips it.
     */
    private int addtypt = 0;

    private RelativeLayout compile;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_xmemo, container, false);
        // All three DAOs come from the single DaoSession held by the application object.
        colorBeanDao = MyApplication.getInstances().getDaoSession().getColorBeanDao();
        tableBeanDao = MyApplication.getInstances().getDaoSession().getTableBeanDao();
        memoBeanDao = MyApplication.getInstances().getDaoSession().getMemoBeanDao();

        month_lv = (CustomListview) inflate.findViewById(R.id.month_lv);
        compile_associated_layout = (LinearLayout) inflate.findViewById(R.id.compile_associated_layout);
        delete_data = (TextView) inflate.findViewById(R.id.delete_data);
        add = (ImageView) inflate.findViewById(R.id.add);
        add_bg = (RelativeLayout) inflate.findViewById(R.id.add_bg);
        add.setOnClickListener(this);
        delete_data.setOnClickListener(this);
        imageView22 = (ImageView) inflate.findViewById(R.id.imageView22);
        select_all = (ImageView) inflate.findViewById(R.id.select_all);
        select_all.setOnClickListener(this);
        compile = (RelativeLayout) inflate.findViewById(R.id.compile);
        search = (RelativeLayout) inflate.findViewById(R.id.search);
        search.setOnClickListener(this);
        imageView4 = (ImageView) inflate.findViewById(R.id.imageView4);

        // Both buttons open XNotePadActivity and differ only in the "context" extra: "1" here and
        // "0" for imageView4.
        imageView22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent4 = new Intent(getContext(), XNotePadActivity.class);
                intent4.putExtra("context", "1");
                startActivity(intent4);

            }
        });
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent5 = new Intent(getContext(), XNotePadActivity.class);
                intent5.putExtra("context", "0");
                startActivity(intent5);

            }
        });
        compile.setOnClickListener(this);
        // The detector reports back to this fragment's OnGestureListener methods, but it only sees
        // touches that the host activity passes through registerMyOnTouchListener. The cast throws
        // ClassCastException if the host is not an XxHomeActivity.
        final GestureDetector mGestureDetector = new GestureDetector(getActivity(), this);
        XxHomeActivity.MyOnTouchListener myOnTouchListener = new XxHomeActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                boolean result = mGestureDetector.onTouchEvent(ev);
                return result;
            }
        };
        ((XxHomeActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);
        // EventBus delivers an already-posted sticky FolderEditor during this call, and onEvent
        // touches select_all. That is why the views are looked up before registering. onDestroy
        // undoes the registration.
        EventBus.getDefault().register(this);

        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up memos added or edited in other activities.
        memoBeans = memoBeanDao.loadAll();
        sortlist = new ArrayList<>();
        for (int i = 0; i < memoBeans.size(); i++) {
            String sort = memoBeans.get(i).getSort();
            sortlist.add(sort);
            Log.e("onCreateView:dev ", memoBeans.get(i).getId() + "wwwww");

        }
        //利用HashSet去除重复
        hs = new HashSet<>(sortlist);
        // Removing the list from itself empties it, so it can be refilled from the set.
        sortlist.removeAll(sortlist);
        Iterator iterator = hs.iterator();
        while (iterator.hasNext()) {
            sortlist.add((String) iterator.next());
        }
        fatherAdapter = new FatherAdapter(getActivity(), sortlist);

        month_lv.setAdapter(fatherAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                if (addtypt == 0) {
                    addtypt = 1;
                    add_bg.setVisibility(View.VISIBLE);
                } else {
                    addtypt = 0;
                    add_bg.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.compile:
                // Entering edit mode calls setEditMode(1, 0) and leaving calls setEditMode(0, 0);
                // both calls are skipped when there are no groups. The delete/select-all bar is
                // shown only while type is 1.
                if (type == 0) {
                    if (sortlist.size() > 0) {
                        fatherAdapter.setEditMode(1, 0);
                    }
                    type = 1;
                    compile_associated_layout.setVisibility(View.VISIBLE);
                } else {
                    if (sortlist.size() > 0) {
                        fatherAdapter.setEditMode(0, 0);
                    }
                    type = 0;
                    compile_associated_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.select_all:
                // Each changed row is rebuilt as a new MemoBean with the same id, so update()
                // overwrites that row. All fields are copied except that the second constructor
                // argument becomes null and the last two are fixed: "0" or null for the delete
                // flag, then "1".
                final List<MemoBean> memoBeans3 = memoBeanDao.loadAll();
                if (type2 == 0) {
                    select_all.setBackground(getResources().getDrawable(R.drawable.icon_checkall_m));
                    for (int i = 0; i < memoBeans3.size(); i++) {
                        // Only unflagged rows are written when flagging, and only flagged rows
                        // when clearing, so rows already in the target state are not written
                        // again.
                        if (memoBeans3.get(i).getDelFlag() == null) {
                            MemoBean bean = new MemoBean(memoBeans3.get(i).getId(), null, memoBeans3.get(i).getContent(),
                                    memoBeans3.get(i).getCreateTime(), memoBeans3.get(i).getUpdataTime(), memoBeans3.get(i).getCategroy(),
                                    memoBeans3.get(i).getTableId(), memoBeans3.get(i).getColorId(),
                                    memoBeans3.get(i).getSort(), "0", "1");

                            memoBeanDao.update(bean);
                        }
                        type2 = 1;


                    }
                } else {
                    select_all.setBackground(getResources().getDrawable(R.drawable.icon_checkall_x));
                    for (int i = 0; i < memoBeans3.size(); i++) {
                        if (memoBeans3.get(i).getDelFlag() != null) {
                            MemoBean bean = new MemoBean(memoBeans3.get(i).getId(), null, memoBeans3.get(i).getContent(),
                                    memoBeans3.get(i).getCreateTime(), memoBeans3.get(i).getUpdataTime(), memoBeans3.get(i).getCategroy(),
                                    memoBeans3.get(i).getTableId(), memoBeans3.get(i).getColorId(),
                                    memoBeans3.get(i).getSort(), null, "1");

                            memoBeanDao.update(bean);
                        }
                        type2 = 0;


                    }
                }
                // The sort list is unchanged here, so the adapter only has to redraw the flag
                // state it reads.
                fatherAdapter.notifyDataSetChanged();
                break;
            case R.id.delete_data:
                // Deletes every row whose delete flag is non-null, whatever its value, and then
                // rebuilds the distinct sorts from the rows left. Example: rows sorted a, a, b
                // with the b row flagged leave a, a, so the list becomes ["a"].
                List<MemoBean> memoBeans2 = memoBeanDao.loadAll();
                for (int i = 0; i < memoBeans2.size(); i++) {
                    if (memoBeans2.get(i).getDelFlag() != null) {

                        memoBeanDao.deleteByKey(memoBeans2.get(i).getId());
                    }

                }


                List<MemoBean> memoBeans4 = memoBeanDao.loadAll();
                hs = new HashSet<>();
                for (int i = 0; i < memoBeans4.size(); i++) {
                    hs.add(memoBeans4.get(i).getSort());
                }
                sortlist.removeAll(sortlist);
                sortlist.addAll(hs);
                fatherAdapter.notifyDataSetChanged();
                break;
            case R.id.search:
                Intent intent = new Intent(getActivity(), NoteSearchActivity.class);
                startActivity(intent);
                break;

        }

    }

    /**
     * POSTING runs this on the poster's thread, and it changes a view, so the event must be posted
     * from the main thread. The icon shows as checked only when the table is non-empty and every
     * row is flagged. With 3 of 3 flagged it is checked; with 2 of 3, or with no rows, it is not.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(FolderEditor evBean) {
        Log.e("devonEvent: ", "sdsdsdsd");
        evBean.getTy();
        index = 0;
        final List<MemoBean> memoBeans3 = memoBeanDao.loadAll();
        for (int i = 0; i < memoBeans3.size(); i++) {
            if (memoBeans3.get(i).getDelFlag() != null) {
                index = index + 1;

            }
        }
        if (memoBeans3.size() > 0 && index == memoBeans3.size()) {

            select_all.setBackground(getResources().getDrawable(R.drawable.icon_checkall_m));
        } else {
            select_all.setBackground(getResources().getDrawable(R.drawable.icon_checkall_x));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns no view for any tab tag.
     */
    @Override
    public View createTabContent(String s) {
        return null;
    }

    // 手势左右的滑动事件
    public void flingLeft() {
        Toast.makeText(getActivity(), "LEFT", Toast.LENGTH_SHORT).show();
        fatherAdapter.setEditMode(type, 1);
    }

    public void flingRight() {
        Toast.makeText(getActivity(), "RIGHE", Toast.LENGTH_SHORT).show();
        fatherAdapter.setEditMode(type, 2);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * Compares how far the finger moved horizontally. Starting at x=100 and ending at x=300 gives
     * -200, which is below -120, so flingLeft runs. Starting at 300 and ending at 100 gives 200,
     * so flingRight runs. A move within ±120 px, or any exception such as a null start event,
     * returns false and changes nothing.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // 水平滑动超过120像素时触发左右滑动
            if (e1.getX() - e2.getX() < -120.0F) {
                flingLeft();
                return true;
            } else if (e1.getX() - e2.getX() > 120.0F) {
                flingRight();
                return true;
            }
        } catch (Exception e) {
        }
        return false;

    }

}
