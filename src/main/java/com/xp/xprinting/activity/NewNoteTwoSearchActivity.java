/*
 * Searches the current user's notes by content and shows the hits in a swipe-menu list where each
 * row can be opened or deleted. Two paths run the query. Typing in editText re-queries after every
 * change and leaves out encrypted notes, while tapping hide_show runs the same query with
 * encrypted notes included. Both paths build a new adapter, bind its click handler and leave their
 * results in the activity's list field. The swipe-delete listener reads that field to remove a row
 * from the database, the list and the count text. Opening a row routes by the note's encryption
 * flag and then by its type.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.List;

public class NewNoteTwoSearchActivity extends XBaseActivity {
private EditText editText;
    private RelativeLayout back;
    private LinearLayout hide_show;
    private ImageView hide_show_img;
    private RecyclerView data_list;
    private ListView search_list;
    private TextView num, nu;
    private SwipeMenuRecyclerView new_search_list;
    private RelativeLayout ff;
    private LinearLayout host;
    private NewNoteBeanDao newNoteBeanDao;
    /**
     * Rows behind the current adapter. The swipe-delete listener indexes this list by adapter
     * position, so it has to be the same result set the adapter was built from.
     */
    private List<NewNoteBean> list;
    private NewNoteSearchAdapter newNoteSearchAdapter;
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_note_two_search);

        newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        // The "token" string stored here is compared with each note's UserId, so only that user's
        // notes match. With nothing stored, the query looks for an empty UserId.
        sharedPreferences = getSharedPreferences("xuser", Context.MODE_PRIVATE);

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // The right-side delete item is 40dp, converted to pixels, and fills the row
                // height. Being the only item added, it sits at menu position 0, which the click
                // listener checks for.
                int width = getResources().getDimensionPixelSize(R.dimen.dp_40);
                SwipeMenuItem addItem = new SwipeMenuItem(NewNoteTwoSearchActivity.this)
                                .setImage(getResources().getDrawable(R.drawable.note_delete))
                        .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(addItem);  // 在Item右侧添加一个菜单。
            }
        };
        editText = (EditText) findViewById(R.id.editText);
        num      = (TextView) findViewById(R.id.num);
        back=(RelativeLayout) findViewById(R.id.back);
        hide_show_img=(ImageView) findViewById(R.id.hide_show_img);
        hide_show=  (LinearLayout) findViewById(R.id.hide_show);
        new_search_list=(SwipeMenuRecyclerView) findViewById(R.id.search_list);
        new_search_list.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        new_search_list.setSwipeMenuCreator(mSwipeMenuCreator);
        // mMenuItemClickListener is a field initializer, so it is already assigned by the time
        // onCreate runs.
        new_search_list.setSwipeMenuItemClickListener(mMenuItemClickListener);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hide_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String m = editText.getText().toString();
                // Empty text does nothing, and a query with no hits changes nothing either, so the
                // earlier adapter and count stay on screen.
                if(!m.equals("")){
                    // There is no Encryption condition, so encrypted notes are included. The text
                    // is wrapped in % for a substring LIKE match, so a % or _ typed by the user
                    // acts as a wildcard.
                    list=newNoteBeanDao.queryBuilder().
                            where(NewNoteBeanDao.Properties.Content.like("%"+m+"%")).
                            where(NewNoteBeanDao.Properties.UserId.eq( sharedPreferences.getString("token",""))).list();
                    if(list.size()>0){
                        num.setText("共"+list.size()+"条搜索结果");
                        newNoteSearchAdapter=new NewNoteSearchAdapter(NewNoteTwoSearchActivity.this,list);
                        new_search_list.setAdapter(newNoteSearchAdapter);
                        newNoteSearchAdapter.setOnRecyclerViewItemClickListener(new NewNoteSearchAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                // A row whose encryption flag is anything other than "0" opens the
                                // password screen with only its id and no content. Other rows go
                                // to the note or memo editor depending on whether their type is
                                // "note".
                                if(!list.get(position).getEncryption().equals("0")){
                                    startActivity(new Intent( NewNoteTwoSearchActivity.this,MemoPasswordTwoActivity.class).putExtra("id",""+list.get(position).getId()));
                                }else if(list.get(position).getType().equals("note")){
                                    startActivity(new Intent( NewNoteTwoSearchActivity.this,NewNoteActivity.class).
                                            putExtra("content", list.get(position).getContent()).putExtra("id",""+list.get(position).getId()));
                                }else {
                                    startActivity(new Intent( NewNoteTwoSearchActivity.this,NewMemoActivity.class).
                                            putExtra("content", list.get(position).getContent()).putExtra("id",""+list.get(position).getId()));
                                }
                            }
                            @Override
                            public void onLongClick(int position) {

                            }
                        });
                    }
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            // This field shadows the activity's list field, which is why results are copied to
            // that field explicitly once they are shown.
            private List<NewNoteBean> list;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String m = editText.getText().toString();
                if(!m.equals("")){
                    list=newNoteBeanDao.queryBuilder().
                            where(NewNoteBeanDao.Properties.Content.like("%"+m+"%")).
                            where(NewNoteBeanDao.Properties.UserId.eq( sharedPreferences.getString("token",""))).
                            where(NewNoteBeanDao.Properties.Encryption.eq( "0")).list();
                    if(list.size()>0){
                        // keep the swipe-delete handler working on the list that is shown
                        NewNoteTwoSearchActivity.this.list = list;
                        num.setText("共"+list.size()+"条搜索结果（不包含加密文件）");
                        newNoteSearchAdapter=new NewNoteSearchAdapter(NewNoteTwoSearchActivity.this,list);
                        new_search_list.setAdapter(newNoteSearchAdapter);
                        newNoteSearchAdapter.setOnRecyclerViewItemClickListener(new NewNoteSearchAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                // No encryption check is needed here because every row in this
                                // list already has Encryption "0".
                                if(list.get(position).getType().equals("note")){
                                    startActivity(new Intent( NewNoteTwoSearchActivity.this,NewNoteActivity.class).
                                            putExtra("content", list.get(position).getContent()).putExtra("id",""+list.get(position).getId()));
                                }else {
                                    startActivity(new Intent( NewNoteTwoSearchActivity.this,NewMemoActivity.class).
                                            putExtra("content", list.get(position).getContent()).putExtra("id",""+list.get(position).getId()));
                                }
                            }
                            @Override
                            public void onLongClick(int position) {

                            }
                        });
                    }
                }
            }
        });
    }
    /**
     * Item的监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // -1: right-side menu
            if (direction == -1&&menuPosition==0) {
                Log.e("onItemClick: ", "delete");
                // list holds whichever result set either search path showed last. It is deleted
                // from the database first and then removed from memory, so adapterPosition still
                // points at the swiped row when delete runs.
                newNoteBeanDao.delete(list.get(adapterPosition));
                list.remove(adapterPosition);
                newNoteSearchAdapter.notifyDataSetChanged();
                // Only the first run of digits in the count text is replaced. For example,
                // "共5条搜索结果" becomes "共4条搜索结果" after one delete, and any trailing note about
                // encrypted files is kept.
                num.setText(num.getText().toString().replaceFirst("\\d+", ""+list.size()));
            }
        }
    };
}
