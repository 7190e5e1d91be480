/*
 * Lets the user pick, create, rename and remove labels for one note, whose id arrives as a String
 * extra, and saves the chosen set back to that note. Each label row in NewNoteLabkleBeanDao
 * carries a selected flag. On start the flag is cleared for all rows and then set for the labels
 * the note already has. That flag is the state shared by the chip row in the FlowLayout, the swipe
 * list and the save button. Pressing the success button joins the TableIDs of every selected row
 * with "^" and stores them as the note's label string before closing.
 */
package com.xp.xprinting.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.xprinting.R;
import com.xp.xprinting.adapter.Adapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.greenbean.NewNoteBean;
import com.xp.xprinting.greenbean.NewNoteLabkleBean;
import com.xp.xprinting.greendao.NewNoteBeanDao;
import com.xp.xprinting.greendao.NewNoteLabkleBeanDao;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NewNoteLableActivity extends XBaseActivity {

    private FlowLayout flowLayout;

    private EditText editText;

    private LinearLayout.LayoutParams params;

    /**
     * Names of labels added during this screen, starting with those the note already carries.
     */
    private List<String> label_list=new ArrayList<>();

    private SwipeMenuRecyclerView labelList;

    private RelativeLayout success;

    /**
     * Chip views in display order; labelStates holds each chip's delete-pending flag at the same
     * index, so the two lists must be added to and removed from together.
     */
    final List<TextView> labels = new ArrayList<>();

    // 存放每个标签状态的List
    final List<Boolean>labelStates = new ArrayList<>();

    final Set<Integer> set = new HashSet<>();

    private NewNoteBeanDao newNoteBeanDao;

    private NewNoteLabkleBeanDao newNoteLabkleBeanDao;

    /**
     * All label rows, reversed before being handed to the adapter, so positions from the list and
     * the swipe menu index this reversed order.
     */
    private List<NewNoteLabkleBean> newNoteLabkleBeans;

    private String id;

    /**
     * Reset in every getTag call; counts the rows whose name equals the new chip's text.
     */
    private int matchCount=0;

    private Adapter adapter;

    private RelativeLayout newmydoc_newname;

    private EditText new_name;

    private TextView quxiao,quedin;

    /**
     * Set by the swipe menu listener and read later by the rename dialog's confirm button, which
     * ties the dialog to the row that was swiped.
     */
    private int adapterPosition;

    /**
     * Accumulates the "^"-joined TableIDs built by the save button.
     */
    private String fileicon="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_note_lable);
        initView();
        id = getIntent().getStringExtra("id");
        newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        newNoteLabkleBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteLabkleBeanDao();
        newNoteLabkleBeans = newNoteLabkleBeanDao.loadAll();
        // Clears every row's selected flag in the database so that only this note's labels end up
        // selected below.
        for (int i = 0; i < newNoteLabkleBeans.size(); i++) {
            newNoteLabkleBeans.get(i).setSelected(false);
            newNoteLabkleBeanDao.update(newNoteLabkleBeans.get(i));
        }
        // Parsing throws NumberFormatException if the extra is missing or not a number, and get(0)
        // requires a matching note row.
        List<NewNoteBean> newNoteBeanList = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.Id.eq(Long.parseLong(id))).list();
        if (!newNoteBeanList.get(0).getLable().equals("")){
            // The note's label field stores TableIDs joined by "^", e.g. "3^7". Each id is looked
            // up, its name queued for a chip and its row marked selected. An empty field skips
            // this step.
            String[] split = newNoteBeanList.get(0).getLable().split("\\^");
            for (int i = 0; i <split.length ; i++) {
                List<NewNoteLabkleBean> newNoteLabkleBeans = newNoteLabkleBeanDao.queryBuilder().where(NewNoteLabkleBeanDao.Properties.TableID.eq(Long.parseLong(split[i]))).list();
                label_list.add(newNoteLabkleBeans.get(0).getTableName());
                newNoteLabkleBeans.get(0).setSelected(true);
                newNoteLabkleBeanDao.update(newNoteLabkleBeans.get(0));
            }
        }
        // Reloaded so the list picks up the selected flags just written.
        newNoteLabkleBeans = newNoteLabkleBeanDao.loadAll();
        if (label_list!=null){
            for (int i=0;i<label_list.size();i++){
                // A throwaway EditText carries each name into addLabel, which reads its text;
                // initEdittext at the end of onCreate replaces this field with the real input box.
                // The adapter does not exist yet, but these names match existing rows, so getTag
                // takes its branch that checks the adapter for null.
                editText = new EditText(getApplicationContext());
                editText.setText(label_list.get(i));
                addLabel(editText);
            }
        }
        labelList = (SwipeMenuRecyclerView) findViewById(R.id.lv);
        success = (RelativeLayout) findViewById(R.id.success);
        newmydoc_newname= (RelativeLayout) findViewById(R.id.newmydoc_newname);
        new_name= (EditText) findViewById(R.id.new_name);
        quxiao= (TextView) findViewById(R.id.quxiao);
        quedin= (TextView) findViewById(R.id.quedin);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newmydoc_newname.setVisibility(View.GONE);
            }
        });
        quedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming a rename fetches the swiped row again by TableID and returns chips to
                // normal so their text has no " ×" suffix. Any chip showing the old name then
                // takes the new one, and the in-memory row at that position is renamed and the
                // list refreshed. An empty name only shows a toast.
                String filename = new_name.getText().toString();
                if (!filename.equals("")){
                    List<NewNoteLabkleBean> newNoteLabkleBeans1 = newNoteLabkleBeanDao.queryBuilder().where(NewNoteLabkleBeanDao.Properties.TableID.eq(newNoteLabkleBeans.get(adapterPosition).getTableID())).list();
                    label_list.add(newNoteLabkleBeans1.get(0).getTableName());
                    tagNormal();
                    for (TextView tag : labels) {
                        if (tag.getText().toString().equals(newNoteLabkleBeans1.get(0).getTableName())) {
                            tag.setText(filename);
                        }
                    }
                    newNoteLabkleBeans.get(adapterPosition).setTableName(filename);
                    newNoteLabkleBeanDao.update(newNoteLabkleBeans1.get(0));
                    adapter.notifyDataSetChanged();
                    newmydoc_newname.setVisibility(View.GONE);
                }else {
                    Toast.makeText(NewNoteLableActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                }

            }
        });
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the label string in loadAll order: with rows 3 and 7 selected the note
                // gets "3^7", and with none selected it gets an empty string.
                NewNoteBean newNoteBean = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.Id.eq(Long.parseLong(id))).list().get(0);
                List<NewNoteLabkleBean> newNoteLabkleBeans1 = newNoteLabkleBeanDao.loadAll();
                for (int i = 0; i <newNoteLabkleBeans1.size() ; i++) {
                    if (newNoteLabkleBeans1.get(i).getSelected()){
                        if (fileicon.equals("")){
                            fileicon = newNoteLabkleBeans1.get(i).getTableID()+"";
                        }else {
                            fileicon = fileicon+"^"+newNoteLabkleBeans1.get(i).getTableID();
                        }
                    }
                }
                newNoteBean.setLable(fileicon);
                newNoteBeanDao.update(newNoteBean);
                finish();
            }
        });
        // Each row's swipe menu has one right-side red rename item, 80dp wide and full row height.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu led, SwipeMenu rightMenu, int position) {
                int menuWidth = getResources().getDimensionPixelSize(R.dimen.dp_80);
                int menuHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                SwipeMenuItem addscame2 = new SwipeMenuItem(NewNoteLableActivity.this)
                        .setBackgroundColor(Color.parseColor("#F05656"))
                        .setWidth(menuWidth)
                        .setText("重命名")
                        .setTextColor(Color.WHITE)
                        .setHeight(menuHeight);
                rightMenu.addMenuItem(addscame2);

            }
        };
        Collections.reverse(newNoteLabkleBeans);
        adapter = new Adapter(this,newNoteLabkleBeans);
        labelList.setLayoutManager(new LinearLayoutManager(this));
        labelList.setSwipeMenuCreator(mSwipeMenuCreator);
        labelList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        labelList.setAdapter(adapter);
        // Tapping a row toggles its label. A selected row is deselected in memory and in the
        // database, and its chip is removed by matching the chip text with any " ×" stripped. An
        // unselected row is selected and gets a chip through a carrier EditText, after which the
        // input box is brought to the front so it stays last.
        adapter.setOnRecyclerViewItemClickListener(new Adapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (newNoteLabkleBeans.get(position).getSelected()){
                    List<NewNoteLabkleBean> newNoteLabkleBeans1 = newNoteLabkleBeanDao.queryBuilder().where(NewNoteLabkleBeanDao.Properties.TableID.eq(newNoteLabkleBeans.get(position).getTableID())).list();
                    newNoteLabkleBeans.get(position).setSelected(false);
                    newNoteLabkleBeans1.get(0).setSelected(false);
                    newNoteLabkleBeanDao.update(newNoteLabkleBeans1.get(0));
                    for (int i = 0; i < labels.size(); i++) {
                        if (labels.get(i).getText().toString().replace(" ×","").equals(newNoteLabkleBeans1.get(0).getTableName())) {
                            flowLayout.removeView(labels.get(i));
                            // Removing at the same index from both lists keeps labels and
                            // labelStates aligned; break stops after the first matching chip.
                            labels.remove(i);
                            labelStates.remove(i);
                            break;
                        }
                    }
                }else {
                    List<NewNoteLabkleBean> newNoteLabkleBeans1 = newNoteLabkleBeanDao.queryBuilder().where(NewNoteLabkleBeanDao.Properties.TableID.eq(newNoteLabkleBeans.get(position).getTableID())).list();
                    label_list.add(newNoteLabkleBeans1.get(0).getTableName());
                    newNoteLabkleBeans.get(position).setSelected(true);
                    newNoteLabkleBeans1.get(0).setSelected(true);
                    newNoteLabkleBeanDao.update(newNoteLabkleBeans1.get(0));
                    EditText carrier = new EditText(getApplicationContext());
                    carrier.setText(newNoteLabkleBeans1.get(0).getTableName());
                    addLabel(carrier);
                    editText.bringToFront();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(int position) {

            }
        });

        // Runs last, so the input box is added after any chips created above and becomes the field
        // used by later clicks.
        initEdittext();
    }

    private void initView() {
        flowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 20, 20, 20);

        // Tapping the flow area adds the typed text as a chip, or, if the box is empty, only
        // returns chips in delete state to normal.
        flowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editTextContent = editText.getText().toString();
                if (TextUtils.isEmpty(editTextContent))
                    tagNormal();
                else {
                    addLabel(editText);
                }
            }
        });
    }

    /*
     * 初始化 编辑框
     * 初始化给Edittext设置背景，大小，边距等
     */
    private void initEdittext() {
        editText = new EditText(getApplicationContext());
        editText.setHint("添加标签");
        editText.setMinEms(4);
        editText.setTextSize(12);
        editText.setBackgroundResource(R.drawable.label_add);
        editText.setHintTextColor(Color.parseColor("#b4b4b4"));
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setLayoutParams(params);
        flowLayout.addView(editText);
        // Any typing cancels pending deletes by restoring every chip's normal look.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tagNormal();//让标签恢复没有选中时的样子
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Adds a chip for the given EditText's text unless the text is empty or a chip already shows
     * exactly that text. In both the added and the duplicate case the box is cleared and
     * refocused. The return value is always true.
     */
    private boolean addLabel(EditText editText) {
        String editTextContent = editText.getText().toString();
        if (!editTextContent.equals("")) {
            for (TextView tag : labels) {
                String tempStr = tag.getText().toString();
                if (tempStr.equals(editTextContent)) {
                    editText.setText("");
                    editText.requestFocus();
                    return true;  // 已有该标签
                }
            }
            // getTag also marks the matching label row selected, or inserts a new selected row
            // when none matches, so typing a new name creates a label.
            final TextView temp = getTag(editText.getText().toString());

            labels.add(temp);
            labelStates.add(false);
            // Chip clicks form a two-step delete. The first click appends " ×" and shows the
            // delete style. The second removes the chip and both list entries, then finds the row
            // by name with the last two characters (the " ×") cut off and clears its selected
            // flag.
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s=temp.getText().toString();
                    Log.e("onClick: ",s+"sd1" );
                    // The index is looked up at click time because earlier removals shift
                    // positions.
                    int curIndex = labels.indexOf(temp);
                    if (!labelStates.get(curIndex)) {         // 此时标签的状态是未选中，将其设为选中（待删除）的样式
                        temp.setText(temp.getText()+" ×");
                        temp.setBackgroundResource(R.drawable.label_del);
                        temp.setTextColor(Color.parseColor("#ffffff"));
                        labelStates.set(curIndex, true);
                        Log.e("onClick: ",s+"sd2" );
                    }
                    else {                                   // 否则就已是选中状态，该标签处于选中时的样子，要删除这个标签
                        Log.e("onClick: ",s.substring(0,s.length()-2)+"sd3" );
                        flowLayout.removeView(temp);       // 删除场景中的标签

                        labels.remove(curIndex);         // 删除labels中的数据
                        labelStates.remove(curIndex);    // 删除标签状态集合
                        for (int i=0;i<label_list.size();i++){
                            for (int j=0;j<labels.size();j++){
                                if (label_list.get(i).equals(labels.get(j).getText())){//已有该内容
                                }
                            }
                        }
                        List<NewNoteLabkleBean> list = newNoteLabkleBeanDao.queryBuilder().where(NewNoteLabkleBeanDao.Properties.TableName.eq(s.substring(0, s.length() - 2))).list();
                        list.get(0).setSelected(false);
                        newNoteLabkleBeanDao.update(list.get(0));
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            flowLayout.addView(temp);
            // Keeps the input box after the new chip.
            editText.bringToFront();  // 让editText保持在最后一行
            editText.setText("");
            editText.requestFocus();
        }
        return true;
    }

    /*
     * 恢复标签的正常状态
     */
    private void tagNormal() {
        // Only chips flagged for deletion change: the " ×" suffix is removed and the normal
        // colours are restored.
        for (int i = 0; i < labelStates.size(); i++) {
            if (labelStates.get(i)) {     // 只有被选中的标签才需要恢复正常状态
                TextView tmp = labels.get(i);
                tmp.setText(tmp.getText().toString().replace(" ×",""));
                labelStates.set(i, false);
                tmp.setBackgroundResource(R.drawable.label_normal);
                tmp.setTextColor(Color.parseColor("#36C1DC"));
            }
        }
    }

    /*
     * 获取标签
     * 传入标签的文本，返回一个设置好属性（字体大小、颜色、背景等）的TextView
     */
    private TextView getTag(String label) {
        TextView textView = new TextView(getApplicationContext());
        textView.setTextSize(12);
        textView.setBackgroundResource(R.drawable.label_normal);
        textView.setTextColor(Color.parseColor("#36C1DC"));
        textView.setText(label);
        textView.setLayoutParams(params);
        matchCount=0;

        // Every row whose name equals the label is marked selected and saved, so several rows
        // sharing a name are all marked.
        for (int i=0;i<newNoteLabkleBeans.size();i++){
            if (newNoteLabkleBeans.get(i).getTableName().equals(label)){
                matchCount++;
                newNoteLabkleBeans.get(i).setSelected(true);
                newNoteLabkleBeanDao.update(newNoteLabkleBeans.get(i));
            }
        }

        if (matchCount==0){
            // No row has this name, so a new selected row is inserted and appended to the
            // in-memory list so that the adapter shows it.
            NewNoteLabkleBean labkleBean = new NewNoteLabkleBean(null,label,"",true );
            newNoteLabkleBeanDao.insert(labkleBean);
            newNoteLabkleBeans.add(labkleBean);
            adapter.notifyDataSetChanged();
        }else if (adapter != null){
            adapter.notifyDataSetChanged();
        }

        return textView;
    }

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
             // Stored in the field so the rename dialog's confirm handler knows which row to
             // rename; the dialog is shown only for the first right-side item.
             adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            if (direction == -1 && menuPosition == 0){//右侧菜单的第一项：重命名
                newmydoc_newname.setVisibility(View.VISIBLE);
            }
        }
    };
}
