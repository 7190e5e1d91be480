/*
 * Builds a ListView of groups, one per string in sortlist, where each row shows the group name and
 * a nested CustomListview of MemoBean records from the greenDAO MemoBeanDao whose Sort equals that
 * name. The item field filters those memos and type switches the nested lists into edit mode,
 * where a tap toggles a memo's delete mark in the database and posts a sticky FolderEditor event
 * through EventBus. setEditMode changes both modes and redraws, which re-runs the queries in
 * getView.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.FolderEditor;
import com.xp.xprinting.custom.CustomListview;
import com.xp.xprinting.greenbean.MemoBean;
import com.xp.xprinting.greendao.MemoBeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FatherAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> sortlist;
    /**
     * Holds only the ChildAdapter of the row built last, and setEditMode and the click handler
     * notify this one.
     */
    private ChildAdapter childAdapter;
    private List<MemoBean> list = new ArrayList<>();
    private MemoBeanDao memoBeanDao;
    private int type = 0;
    /**
     * Filter mode: 0 keeps every memo of the group, 1 keeps only category "0", and any other value
     * keeps only category "1".
     */
    private int item = 0;

    public FatherAdapter(Context context, List<String> sortlist) {
        this.context = context;
        this.sortlist = sortlist;
    }

    @Override
    public int getCount() {
        return sortlist.size();
    }

    @Override
    public Object getItem(int position) {
        return sortlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = View.inflate(context, R.layout.month_title_item, null);
        CustomListview viewById = view.findViewById(R.id.bianqian);
        TextView tit = view.findViewById(R.id.tit);

        tit.setText(sortlist.get(position));
        memoBeanDao =MyApplication.getInstances().getDaoSession().getMemoBeanDao();
        // list is a field shared by every row, so it holds only the row built last. list2 is a new
        // list on every call, so each row keeps its own memos.
        final List<MemoBean> list2 = new ArrayList<>();

        if (list != null) {
            // Empties the list from the previous query before the field is reassigned below.
            list.removeAll(list);
        }
        //全部
        if (item == 0) {
            list = memoBeanDao.queryBuilder().where(MemoBeanDao.Properties.Sort.eq(sortlist.get(position))).list();
            list2.addAll(list);
        } else if (item==1) {

            list = memoBeanDao.queryBuilder().where(MemoBeanDao.Properties.Sort.eq(sortlist.get(position))).list();

            for(int i = 0; i < list.size(); i++) {

                if(list.get(i).getCategroy().equals("0")){

                    list2.add(list.get(i));
                }
            }

        }else {

            list = memoBeanDao.queryBuilder().where(MemoBeanDao.Properties.Sort.eq(sortlist.get(position))).list();
            for(int i = 0; i < list.size(); i++) {
                if(list.get(i).getCategroy().equals("1")){
                    list2.add(list.get(i));
                }
            }
        }


        // Reversed so the nested list shows the query results in the opposite order. For example,
        // query order A, B, C displays as C, B, A.
        Collections.reverse(list2);
        childAdapter = new ChildAdapter(context, list2, type,item);
        viewById.setAdapter(childAdapter);

        viewById.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

                // Only edit mode acts on a tap. In other modes the tap just triggers the redraw
                // below.
                if (type == 1) {

                    // A null delFlag means unmarked. The tap sets "1" in memory, writes a copy to
                    // the database and posts FolderEditor("0"). A marked memo goes back to null
                    // and posts FolderEditor("1").
                    if (list2.get(position1).getDelFlag() == null) {
                        list2.get(position1).setDelFlag("1");

                        // The copy repeats the tapped memo's fields and keeps its id, so update()
                        // rewrites that record. The two branches differ only in the next-to-last
                        // argument: "0" here and null in the other.
                        MemoBean memoBean = new MemoBean(list2.get(position1).getId(), null, list2.get(position1).getContent(), list2.get(position1).getCreateTime(),list2.get(position1).getUpdataTime(), list2.get(position1).getCategroy(),list2.get(position1).getTableId(),list2.get(position1).getColorId(),list2.get(position1).getSort(),"0","1");
                        memoBeanDao.update(memoBean);
                        EventBus.getDefault().postSticky(new FolderEditor("0"));

                    } else {

                        list2.get(position1).setDelFlag(null);

                        MemoBean memoBean = new MemoBean(list2.get(position1).getId(), null, list2.get(position1).getContent(), list2.get(position1).getCreateTime(),list2.get(position1).getUpdataTime(), list2.get(position1).getCategroy(),list2.get(position1).getTableId(),list2.get(position1).getColorId(),list2.get(position1).getSort(),null,"1");
                        //修改了数据库
                        memoBeanDao.update(memoBean);


                        EventBus.getDefault().postSticky(new FolderEditor("1"));
                    }


                }
                // The outer notify rebuilds every row from the database, so the update just
                // written shows up.
                notifyDataSetChanged();
                childAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    public void setEditMode(int editMode, int itemMode) {
        this.type = editMode;
        this.item = itemMode;
        childAdapter.setEditMode(editMode);
        notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();
    }
}
