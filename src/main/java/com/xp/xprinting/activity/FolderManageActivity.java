/*
 * Shows and manages the user's folders stored through greenDAO. A grid at the top shows folders
 * flagged as topic, and a swipe-menu list below shows every folder. Taps open a folder in
 * FolderNextActivity, and long presses pin or unpin a folder. In edit mode, taps toggle a selected
 * flag that is saved, and a delete button removes the selected folders, their nested subfolders
 * and their files. Every change is written to the database first and then copied into the
 * in-memory lists (folderBeans and topFolderBeans) before the matching adapter is refreshed, so
 * the two views stay consistent with the stored rows.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.FolderAllAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.greenbean.FileBean;
import com.xp.xprinting.greenbean.FolderBean;
import com.xp.xprinting.greendao.FileBeanDao;
import com.xp.xprinting.greendao.FolderBeanDao;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderManageActivity extends XBaseActivity implements View.OnClickListener {
    private FolderAllAdapter folderOneAdapter;
    private TextView editor, cancel2, confirm;
    private LinearLayout editor_control;
    /**
     * 0 means normal browsing and 1 means edit mode. The editor button flips it, and the create
     * and delete actions reset it to 0; list taps branch on it.
     */
    private int editor_type = 0;
    private GridView folderGridView;
    private ImageView backButton;
    private SwipeMenuRecyclerView swipeRecyclerView; // 带侧滑菜单的文件夹列表
    private FileBeanDao fileBeanDao;    // 定义GreenDao FileBean表的操作实体类
    private AlertView mAlertView;
    private FolderBean folderBean;
    private SharedPreferences private_file;
    private RelativeLayout create_new_folder_button, delete_folder_button, create_new_folder;
    private EditText edit_create_folder_name;
    private FolderAllAdapter folderAllAdapter;
    private List<FolderBean> folderBeans;
    private FolderBeanDao folderBeanDao;    // 定义GreenDao FolderBean表的操作实体类
    /**
     * Holds the id of the folder tapped most recently in the list; it is overwritten on every tap.
     */
    private Long id;
    /**
     * Refers to the same list object the top grid adapter was built with, so removing from it here
     * changes what the grid shows after a notify.
     */
    private List<FolderBean> topFolderBeans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_manage);
        private_file = getSharedPreferences("private_file", Context.MODE_PRIVATE);
        folderBeanDao = MyApplication.getInstances().getDaoSession().getFolderBeanDao();
        fileBeanDao = MyApplication.getInstances().getDaoSession().getFileBeanDao();
        editor = (TextView) findViewById(R.id.editor);
        editor.setOnClickListener(this);
        editor_control = (LinearLayout) findViewById(R.id.editor_control);

        swipeRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.i1);

        create_new_folder_button = (RelativeLayout) findViewById(R.id.create_new_folder_button);
        create_new_folder_button.setOnClickListener(this);

        delete_folder_button = (RelativeLayout) findViewById(R.id.delete_folder_button);
        delete_folder_button.setOnClickListener(this);

        create_new_folder = (RelativeLayout) findViewById(R.id.create_new_folder);
        cancel2 = (TextView) findViewById(R.id.cancel2);
        edit_create_folder_name = (EditText) findViewById(R.id.edit_create_folder_name);
        cancel2.setOnClickListener(this);
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);

        // Every folder row, in the order loadAll returns them. The list adapter and all
        // position-based handlers below index into this one list object.
        folderBeans = folderBeanDao.loadAll();
        folderAllAdapter=new FolderAllAdapter(this, folderBeans);

        backButton = (ImageView) findViewById(R.id._fh);
        backButton.setOnClickListener(this);

        folderGridView = (GridView) findViewById(R.id.dd);
        // Only folders whose Topic column is true are pinned in the top grid; the list is final so
        // the anonymous listeners can mutate it.
        final List<FolderBean> list = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Topic.eq(true)).list();
        topFolderBeans = list;
        folderOneAdapter = new FolderAllAdapter(this, list);
        folderGridView.setAdapter(folderOneAdapter);
        folderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FolderManageActivity.this, FolderNextActivity.class);
                // The id goes into the extra as a String, and "folder" marks the parent as a
                // folder with no file name.
                intent.putExtra("fatherid", "" + list.get(position).getId());
                intent.putExtra("fathername", list.get(position).getName());
                intent.putExtra("fathertype", "folder");
                intent.putExtra("filename", "");
                startActivity(intent);
            }
        });
        folderGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // pos 0 is the first and only entry of the others array, the confirm button; any
                // other position just dismisses.
                mAlertView = new AlertView("提示！", "您是否将此文件夹从上方移除？", "取消", new String[]{"确定"}, null, FolderManageActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int pos) {
                        if (pos == 0) {
                            // Rebuilds the row with every field copied except topic, which is
                            // false, so update by key writes only the unpinned state.
                            FolderBean folderBean = new FolderBean(list.get(position).getId(), list.get(position).getName(), list.get(position).getCreateData(),
                                    list.get(position).getChildFolders(), list.get(position).getPermission(),
                                    false, list.get(position).getIsHide(), list.get(position).getParent(),list.get(position).getIsSelected());
                            folderBeanDao.update(folderBean);
                            // Mirrors the change into the full list so the long-press check on the
                            // list below sees the folder as no longer on top.
                            for (FolderBean bean : folderBeans) {
                                if (bean.getId().equals(folderBean.getId())) {
                                    bean.setTopic(false);
                                }
                            }
                            // Removing by position assumes the grid has not changed since the
                            // dialog opened; the position is captured when the long press happens.
                            list.remove(position);
                            folderOneAdapter.notifyDataSetChanged();
                        } else {
                            mAlertView.dismiss();
                        }
                    }
                });
                mAlertView.show();
                return true;
            }
        });

        // 1. 创建菜单：
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Both menu items share a fixed width of 230 and the full row height.
                int width=230;
                int height=ViewGroup.LayoutParams.MATCH_PARENT;
                // Logs the height value, which is the MATCH_PARENT constant rather than a measured
                // size.
                Log.e("onCreateMenuww: ", "" + height);
                SwipeMenuItem deleteItem = new SwipeMenuItem(FolderManageActivity.this)
                        .setBackground(R.drawable.tag)
                        .setWidth(width)
                        .setHeight(height);
                // Menu item order matters: the first item added is position 0 and the second is
                // position 1, which the click listener uses to tell them apart.
                rightMenu.addMenuItem(deleteItem);

                SwipeMenuItem addItem = new SwipeMenuItem(FolderManageActivity.this)
                        .setBackground(R.drawable.remove)
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(addItem);

            }
        };

        // 2. 设置布局管理器
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // 4. 响应Menu的Item点击事件。
        swipeRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        // 5. 配置Adapter
        swipeRecyclerView.setAdapter(folderAllAdapter);
        // The same listener handles both modes, so behaviour depends on editor_type at the moment
        // of the tap.
        folderAllAdapter.setOnRecyclerViewItemClickListener(new FolderAllAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Log.e("onClick: ", "" + editor_type);
                id=folderBeans.get(position).getId();
                // In normal mode a tap opens the folder. In edit mode it flips isSelected in both
                // the database and the in-memory bean, so the later database query for selected
                // rows matches what is shown.
                if (editor_type == 0) {
                    Intent intent = new Intent(FolderManageActivity.this, FolderNextActivity.class);
                    intent.putExtra("fatherid", ""+String.valueOf(id));
                    intent.putExtra("fathername", folderBeans.get(position).getName());
                    intent.putExtra("fathertype", "folder");
                    intent.putExtra("filename", "");
                    startActivity(intent);
                } else {
                    // A stored true becomes false and false becomes true; for example, a bean with
                    // isSelected false is rewritten with true and then set true in memory.
                    if(folderBeans.get(position).getIsSelected()){
                        FolderBean  folderBean = new FolderBean(folderBeans.get(position).getId(), folderBeans.get(position).getName(), folderBeans.get(position).getCreateData(),
                                folderBeans.get(position).getChildFolders(), folderBeans.get(position).getPermission(),
                                folderBeans.get(position).getTopic(),folderBeans.get(position).getIsHide(), folderBeans.get(position).getParent(),false);
                        folderBeanDao.update(folderBean);
                        folderBeans.get(position).setIsSelected(false);
                        folderAllAdapter.notifyDataSetChanged();
                    }else{
                        FolderBean  folderBean = new FolderBean(folderBeans.get(position).getId(), folderBeans.get(position).getName(), folderBeans.get(position).getCreateData(),
                                folderBeans.get(position).getChildFolders(), folderBeans.get(position).getPermission(),
                                folderBeans.get(position).getTopic(),folderBeans.get(position).getIsHide(), folderBeans.get(position).getParent(),true);
                        folderBeanDao.update(folderBean);
                        folderBeans.get(position).setIsSelected(true);
                        folderAllAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onLongClick(final int position) {
                // A folder already pinned only shows a toast, so it cannot be added to the top
                // list twice.
                if (folderBeans.get(position).getTopic()) {
                    Toast.makeText(FolderManageActivity.this, "此文件夹的已经存在上方", Toast.LENGTH_SHORT).show();
                } else {
                    mAlertView = new AlertView("提示！", "您是否将此文件夹移动到上方？", "取消", new String[]{"确定"}, null, FolderManageActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int pos) {
                            if (pos == 0) {
                                // Copies the row with topic set to true, keeping the current
                                // selection flag.
                                FolderBean folderBean = new FolderBean(folderBeans.get(position).getId(), folderBeans.get(position).getName(), folderBeans.get(position).getCreateData(),
                                        folderBeans.get(position).getChildFolders(), folderBeans.get(position).getPermission(),
                                        true, folderBeans.get(position).getIsHide(),folderBeans.get(position).getParent(),folderBeans.get(position).getIsSelected());
                                folderBeanDao.update(folderBean);
                                folderBeans.get(position).setTopic(true);
                                // Adds the rebuilt bean, not the list's bean, to the grid list,
                                // which is also topFolderBeans, so removeFromTop can find it later
                                // by id.
                                list.add(folderBean);
                                folderOneAdapter.notifyDataSetChanged();
                            } else {
                                mAlertView.dismiss();
                            }
                        }
                    });
                    mAlertView.show();
                }
            }
        });
    }

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单。
            menuBridge.closeMenu();

            // Direction -1 is the right-side menu, the only side this code fills with items.
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            // Captured once, when the menu is clicked, and used later inside the dialog callback.
            final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition();

            // Position 1 is the second item added, with the remove drawable, and position 0 is the
            // first, with the tag drawable.
            if (direction == -1) { // 右侧菜单。
                // 第2个为删除按钮：
                if (menuPosition == 1) {
                    mAlertView = new AlertView("提示！", "您确定要删除此文件夹吗？", "取消", new String[]{"确定"}, null, FolderManageActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int pos) {
                            if (pos == 0) {
                                // Only folders whose permission flag is true are deleted; others
                                // keep their row and show a toast.
                                if(folderBeans.get(adapterPosition).getPermission()) {
                                    folderBeanDao.deleteByKey(folderBeans.get(adapterPosition).getId());
                                    // Unpins the folder before it leaves the full list, so the top
                                    // grid never keeps a deleted folder.
                                    removeFromTop(folderBeans.get(adapterPosition).getId());
                                    folderBeans.remove(adapterPosition);
                                    folderAllAdapter.notifyDataSetChanged();
                                }else {
                                    Toast.makeText(FolderManageActivity.this, "此文件夹禁止删除", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                mAlertView.dismiss();

                            }
                        }
                    });

                    mAlertView.show();
                } else if (menuPosition == 0) {
                    // For the first item, choosing confirm takes no action in this handler, and
                    // any other choice dismisses the dialog.
                    mAlertView = new AlertView("提示！", "您确定要上传此文档吗？", "取消", new String[]{"确定"}, null, FolderManageActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int pos) {
                            if (pos != 0) {
                                mAlertView.dismiss();
                            }
                        }
                    });
                    mAlertView.show();
                }
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editor:
                // 编辑按钮触发的事件
                if (editor_type == 0) {
                    // Shows the create and delete controls and switches the adapter into its edit
                    // display before the mode flag changes.
                    editor_control.setVisibility(View.VISIBLE);
                    // 令文件夹图标处于可以删除状态
                    Toast.makeText(this, "sds", Toast.LENGTH_SHORT).show();
                    folderAllAdapter.setEditMode(1);
                    editor_type = 1;
                } else {
                    editor_control.setVisibility(View.GONE);
                    // 令文件夹图标处于不可删除状态
                    folderAllAdapter.setEditMode(0);
                    editor_type = 0;
                }
                break;

            // Opens the name dialog and drops out of edit mode, so the next list tap navigates
            // again instead of toggling selection.
            case R.id.create_new_folder_button:
                create_new_folder.setVisibility(View.VISIBLE);
                editor_control.setVisibility(View.GONE);
                folderAllAdapter.setEditMode(0);
                editor_type = 0;
                break;
                case R.id.delete_folder_button:
                    // Deletion reads selected rows from the database, not from folderBeans. This
                    // relies on every selection toggle having been persisted.
                    editor_control.setVisibility(View.GONE);
                    List<FolderBean> list=folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.IsSelected.eq(true)).list();
                    // Expands the selection into a flat list of id strings that also holds every
                    // nested subfolder found under each selected folder.
                    List<String> foreach = foreach(list);
                    // Shows how many ids were collected, including subfolders.
                    Toast.makeText(this, ""+foreach.size(), Toast.LENGTH_SHORT).show();
                    for (int i=0;i<foreach.size();i++){
                        // The ids are strings, so they are parsed back to Long for greenDAO and
                        // removeFromTop.
                        folderBeanDao.deleteByKey(Long.valueOf(foreach.get(i)));
                        removeFromTop(Long.valueOf(foreach.get(i)));
                        // Files belong to a folder when their Category equals the folder id as a
                        // string. Each file is removed from disk by its URL and then from the
                        // table.
                        List<FileBean> list1=fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq(foreach.get(i))).list();
                        if(list1!=null) {
                            for (int j = 0; j < list1.size(); j++) {
                                deleteSingleFile(list1.get(j).getUrl());
                                fileBeanDao.deleteByKey(list1.get(j).getId());
                            }
                        }
                    }
                    List<FolderBean> folderBeans1=folderBeanDao.loadAll();
                    // Empties the list object the adapter was constructed with and refills it,
                    // rather than assigning a new list to the field.
                    folderBeans.removeAll(folderBeans);
                    folderBeans.addAll(folderBeans1);
                    folderAllAdapter.notifyDataSetChanged();
                    // Clears the collected ids so the next delete starts from an empty list;
                    // foreach only ever appends to this field.
                    if(selectedFolderIds!=null) {
                        selectedFolderIds.removeAll(selectedFolderIds);
                    }
                    folderAllAdapter.setEditMode(0);
                    editor_type = 0;
                    break;
            case R.id._fh:
                finish();
                break;

                // Hides the name dialog without creating anything.
                case R.id.cancel2:
                    create_new_folder.setVisibility(View.GONE);
                    break;


                case R.id.confirm:
                    create_new_folder.setVisibility(View.GONE);
                    // An empty name does nothing. The check also means an empty entry can never
                    // match the empty default returned when no password is stored.
                    if (!edit_create_folder_name.getText().toString().equals("")) {
                    // A name equal to the stored password opens PrivateFileActivity instead of
                    // creating a folder.
                    if(edit_create_folder_name.getText().toString().equals(private_file.getString("password", ""))){
                        Intent intent = new Intent(this, PrivateFileActivity.class);
                        startActivity(intent);
                    }else {
                        // A null id lets greenDAO assign the key on insert. The new folder can be
                        // deleted (permission true), is not on top, not hidden, has the root parent
                        // "wang" and is not selected.
                        folderBean = new FolderBean(null, edit_create_folder_name.getText().toString(), null, null, true, false, false, "wang", false);
                        // Reloads after the insert so the in-memory list holds the row with the
                        // key greenDAO assigned.
                        folderBeanDao.insert(folderBean);
                        List<FolderBean> folderBeans3 = folderBeanDao.loadAll();
                        folderBeans.removeAll(folderBeans);
                        folderBeans.addAll(folderBeans3);
                        folderAllAdapter.notifyDataSetChanged();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shared accumulator for foreach, including its recursive calls. It keeps growing across calls
     * until the delete handler clears it.
     */
    List<String> selectedFolderIds=new ArrayList<>();

    /**
     * Removes every entry with the given id from the top grid list and refreshes the grid. The
     * loop runs backwards so a removal does not shift the next element to check past the index.
     */
    private void removeFromTop(Long folderId) {
        for (int i = topFolderBeans.size() - 1; i >= 0; i--) {
            if (topFolderBeans.get(i).getId().equals(folderId)) {
                topFolderBeans.remove(i);
            }
        }
        folderOneAdapter.notifyDataSetChanged();
    }
    // 收集所选文件夹及其下所有子文件夹的id
    private List<String> foreach( List<FolderBean> list){
        // For each folder it adds its id, then each direct child's id, then recurses on that
        // child's children. For example, selecting A with child B and grandchild C adds A, then B,
        // then C through the recursive call, then C's children, if any.
        for(int i=0;i<list.size();i++){
            selectedFolderIds.add(""+list.get(i).getId());

            // Children are folders whose Parent column equals this folder's id.
            List<FolderBean> lists=folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Parent.eq(list.get(i).getId())).list();
            if(lists!=null) {
                for (int j=0;j<lists.size();j++) {
                    selectedFolderIds.add(""+lists.get(j).getId());
                    List<FolderBean> list1=folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Parent.eq(lists.get(j).getId())).list();
                    if(list1!=null){
                        // The recursive call writes into the same field and its return value is
                        // not needed, because the outer call returns that field at the end.
                        foreach(list1);
                    }
                }
            }
        }


        // Returns the shared field itself, so callers see every id added by all the calls.
        return selectedFolderIds;
    }


    /**
     * Returns true only when the path names an existing regular file and delete succeeds. A failed
     * delete or a missing path shows a toast and returns false, and directories are never deleted.
     */
    private boolean deleteSingleFile(String filePath$Name) {
        boolean flag = false;
        File file = new File(filePath$Name);
        // 文件存在且为普通文件时才删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath$Name + "成功！");
                flag = true;
            } else {
                Toast.makeText(getApplicationContext(), "删除单个文件" + filePath$Name + "失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "删除单个文件失败：" + filePath$Name + "不存在！", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }
}
