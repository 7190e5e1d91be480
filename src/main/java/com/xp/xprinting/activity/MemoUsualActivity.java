/*
 * Shows the current user's memo notes that are flagged common, read from the local greenDAO store,
 * in a swipeable list whose right-side swipe button deletes a note. onCreate runs the query once
 * and wires up the list, swipe menu and adapter. The click listener later deletes through the same
 * DAO and list that onCreate filled.
 */
package com.xp.xprinting.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xp.xprinting.R;
import com.xp.xprinting.adapter.UsualAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.greenbean.NewNoteBean;
import com.xp.xprinting.greendao.NewNoteBeanDao;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class MemoUsualActivity extends XBaseActivity {
    private SwipeMenuRecyclerView note_usual_list;
    /**
     * Empty-state view, made visible only when the query at creation time returns no rows.
     */
    private RelativeLayout not_data;
    private NewNoteBeanDao newNoteBeanDao;
    /**
     * Query result given to the adapter and used by the delete handler; its indexes are matched
     * against adapter positions.
     */
    private List<NewNoteBean> list;
    private SharedPreferences sharedPreferences;
    private UsualAdapter usualAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_usual);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        note_usual_list = (SwipeMenuRecyclerView) findViewById(R.id.note_usual_list);
        not_data = (RelativeLayout) findViewById(R.id.not_data);
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);

        newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        // The three where clauses are combined with AND: common must be true, type must be "memo",
        // and the owner must equal the token saved in "xuser", or an empty string when no token is
        // stored.
        list = newNoteBeanDao.queryBuilder()
                .where(NewNoteBeanDao.Properties.Common.eq(true))
                .where(NewNoteBeanDao.Properties.Type.eq("memo"))
                .where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token",""))).list();


        Log.e("onCreate: ",list.size()+"");
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Each row gets one right-side item: a delete icon as wide as the dp_40 dimension
                // and as tall as the row.
                int width = getResources().getDimensionPixelSize(R.dimen.dp_40);
                // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
                // 2. 指定具体的高，比如80;
                // 3. WRAP_CONTENT，自身高度，不推荐;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;

                SwipeMenuItem addItem = new SwipeMenuItem(MemoUsualActivity.this).setImage(getResources().getDrawable(R.drawable.note_delete))
                        .setWidth(width).setHeight(height);
                rightMenu.addMenuItem(addItem);
            }
        };
        // The empty view is set only here, from the size of the initial query.
        if(list.size()==0){
            not_data.setVisibility(View.VISIBLE);
        }
        usualAdapter = new UsualAdapter(this, list);
        note_usual_list.setLayoutManager(new LinearLayoutManager(this));
        note_usual_list.setSwipeMenuCreator(mSwipeMenuCreator);
        note_usual_list.setSwipeMenuItemClickListener(mMenuItemClickListener);
        //设置adapter
        note_usual_list.setAdapter(usualAdapter);

    }

    /**
     * Built as a field initializer before onCreate runs, but it only uses newNoteBeanDao, list and
     * usualAdapter on a click, by which time onCreate has assigned them.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Only a right menu is created, so this is the delete icon. The entity is looked up
            // and deleted from the database before it is removed from the list, because removing
            // first would shift that position onto a different note.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                newNoteBeanDao.delete(list.get(adapterPosition));
                list.remove(adapterPosition);
                usualAdapter.notifyDataSetChanged();

            }

        }
    };
}
