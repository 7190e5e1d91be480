/*
 * Shows saved memos as a grouped list in a swipeable RecyclerView. Memos are read through
 * greenDAO, grouped by the part of createTime before the first "/", and flattened into list2 as
 * one synthetic header MemoBean per group followed by that group's memos. onCreateView builds
 * list2 once and attaches the adapter; onResume, which runs after it and on each return to the
 * fragment, clears and rebuilds that same list2 and notifies the adapter.
 */
package com.xp.xprinting.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.alertview.AlertView;
import com.xp.xprinting.R;
import com.xp.xprinting.activity.NewMemoActivity;
import com.xp.xprinting.activity.NewNoteActivity;
import com.xp.xprinting.activity.NewNoteTwoSearchActivity;
import com.xp.xprinting.adapter.NewNoteAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.greenbean.MemoBean;
import com.xp.xprinting.greendao.MemoBeanDao;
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

public class NewNoteFragment extends Fragment implements View.OnClickListener {

    private ImageView imageView5, imageView7, imageView8, imageView9;

    private SwipeMenuRecyclerView new_note_rlv;
    private NewNoteAdapter newNoteAdapter;
    private AlertView mAlertView;
    private MemoBeanDao memoBeanDao;
    private HashSet<String> hs;
    private List<String> list = new ArrayList<String>();
    List<MemoBean> list2 = new ArrayList<>();
    private ImageView imageView10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_note, container, false);
        // The DAO comes from the DaoSession held by MyApplication and is reused by onResume when
        // reloading.
        memoBeanDao = MyApplication.getInstances().getDaoSession().getMemoBeanDao();
        imageView5 = (ImageView) view.findViewById(R.id.imageView5);
        imageView7 = (ImageView) view.findViewById(R.id.imageView7);
        imageView9 = (ImageView) view.findViewById(R.id.imageView9);
        imageView8 = (ImageView) view.findViewById(R.id.imageView8);
        imageView10 = (ImageView) view.findViewById(R.id.imageView10);
        new_note_rlv = (SwipeMenuRecyclerView) view.findViewById(R.id.new_note_rlv);
        imageView5.setOnClickListener(this);
        imageView7.setOnClickListener(this);
        imageView9.setOnClickListener(this);
        imageView8.setOnClickListener(this);
        imageView10.setOnClickListener(this);
        // Each row gets the same right-side menu, a go-print item then a delete item, each 200
        // wide and as tall as the row; no left menu is added.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                int width = 200;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                SwipeMenuItem addItem = new SwipeMenuItem(getActivity())
                        .setBackgroundColorResource(R.color.my_co_qdy)
                        .setText("去打印")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(addItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                        .setBackgroundColorResource(R.color.my_co_sc)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        // Collects each memo's group key, the createTime text before the first "/"; a createTime
        // with no "/" is used whole. For "A/1", "A/2" and "B/1" this gives A, A, B.
        List<MemoBean> memoBeans = memoBeanDao.loadAll();
        for (int i = 0; i < memoBeans.size(); i++) {
            String sort = memoBeans.get(i).getCreateTime();
            list.add(sort.split("/")[0]);
        }
        // The HashSet drops duplicate keys, so A, A, B becomes A, B, and its unspecified iteration
        // order decides the order of the groups.
        hs = new HashSet<String>(list);
        list.removeAll(list);
        for (Iterator<String> it = hs.iterator(); it.hasNext(); ) {
            list.add(it.next());
        }
        for (int i = 0; i < list.size(); i++) {
            // Header ids are 20000 plus the group index, so group 0 gets 20000 and group 1 gets
            // 20001; going through a decimal string yields the same number.
            int a = i + 20000;
            Long id = Long.parseLong("" + a);
            String type = list.get(i);
            // The header carries only the id, the key in its second field and an empty string; it
            // is built in memory and not written through the DAO here.
            MemoBean memoBean = new MemoBean(id, type, null, null, "", null, null, null, null, null, null);
            list2.add(memoBean);
            // LIKE "%key%" matches any createTime containing the key anywhere, not only as its
            // prefix, so a memo can be listed under more than one header. The example yields
            // header A, A/1, A/2, header B, B/1.
            List<MemoBean> memoBeans2 = memoBeanDao.queryBuilder().where(MemoBeanDao.Properties.CreateTime.like("%" + list.get(i) + "%")).list();
            list2.addAll(memoBeans2);
        }
        Log.e("onCreateView: ", list2.size() + "");
        // The adapter is given list2 itself; onResume refills this same object in place and calls
        // notifyDataSetChanged instead of building a new adapter.
        newNoteAdapter = new NewNoteAdapter(getContext(), list2);

        new_note_rlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        new_note_rlv.setSwipeMenuCreator(mSwipeMenuCreator);
        new_note_rlv.setSwipeMenuItemClickListener(mMenuItemClickListener);
        new_note_rlv.setAdapter(newNoteAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (list2 != null) {
            // Clearing both lists first keeps the rebuild from appending to the previous contents,
            // which would repeat every header and memo.
            list2.removeAll(list2);
        }
        list.removeAll(list);
        List<MemoBean> memoBeans = memoBeanDao.loadAll();
        for (int i = 0; i < memoBeans.size(); i++) {
            String sort = memoBeans.get(i).getCreateTime();
            list.add(sort.split("/")[0]);
        }
        // list holds only the reloaded keys, and the HashSet removes duplicates among them.
        hs = new HashSet<String>(list);
        list.removeAll(list);
        for (Iterator<String> it = hs.iterator(); it.hasNext(); ) {
            list.add(it.next());
        }
        for (int i = 0; i < list.size(); i++) {
            int a = i + 20000;
            Long id = Long.parseLong("" + a);
            String type = list.get(i);
            MemoBean memoBean = new MemoBean(id, type, null, null, "", null, null, null, null, null, null);
            list2.add(memoBean);
            List<MemoBean> memoBeans2 = memoBeanDao.queryBuilder().where(MemoBeanDao.Properties.CreateTime.like("%" + list.get(i) + "%")).list();
            list2.addAll(memoBeans2);
        }
        // Tells the RecyclerView that all of list2 may have changed, since headers and memos were
        // all replaced.
        newNoteAdapter.notifyDataSetChanged();
    }

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int position = menuBridge.getPosition();
        }
    };

    @Override
    public void onClick(View v) {
        // imageView5 opens NewNoteTwoSearchActivity, imageView8 NewNoteActivity and imageView10
        // NewMemoActivity; imageView7 and imageView9 match no case, so their clicks do nothing
        // here.
        switch (v.getId()) {
            case R.id.imageView5:
                Intent intent1 = new Intent(getContext(), NewNoteTwoSearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.imageView8:
                Intent intent = new Intent(getActivity(), NewNoteActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView10:
                Intent intent2 = new Intent(getActivity(), NewMemoActivity.class);
                startActivity(intent2);
                break;
        }
    }


}
