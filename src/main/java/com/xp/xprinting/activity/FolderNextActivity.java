/*
 * Shows one level of the local folder tree stored through greenDAO and lets the user select,
 * rename, delete, sync, print and move the files in it. onCreate reads the parent id, name and
 * mode from the launching intent. With fathertype "file" the screen lists only subfolders and acts
 * as a move-target picker; otherwise it also lists the folder's files, with swipe menus and an
 * edit mode. Selection state lives in the database rows (FileBean isDel, FolderBean isSelected),
 * so each selection tap in edit mode writes a row and then recounts the flags to decide which
 * actions are enabled. Ids to move travel between nested instances of this activity as '^'-joined
 * strings in the filename and foldername extras, and the move itself runs when
 * delete_folder_button2 is clicked.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.FolderAllAdapter;
import com.xp.xprinting.adapter.WhoopsFileAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.MyDocPrint;
import com.xp.xprinting.greenbean.FileBean;
import com.xp.xprinting.greenbean.FolderBean;
import com.xp.xprinting.greendao.FileBeanDao;
import com.xp.xprinting.greendao.FolderBeanDao;
import com.xp.xprinting.greendao.PrivateFileBeanDao;
import com.xp.xprinting.utils.MnProgressHud;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  我的文件下级目录
 */

public class FolderNextActivity extends XBaseActivity implements View.OnClickListener {

    /**
     * Adapter over folderBeans that keeps that list reference, so any refresh has to change
     * folderBeans in place rather than assign a new list.
     */
    private FolderAllAdapter folderAllAdapter;

    //用来存放文件下级FolderBean
    private List<FolderBean> folderBeans;
    /**
     * In folder mode this is the same list object as folderBeans until creating a folder (confirm)
     * points it at a freshly queried list. The selection count reads it.
     */
    private List<FolderBean> folderBeans2;
    private SwipeMenuRecyclerView folder_next_list;//下级文件夹列表
    private SwipeMenuRecyclerView file_next_list;//文件列表

    //网页名称
    private TextView webview_title;

    //已选文件夹名称
    private TextView textView6;
    /**
     * 编辑按钮
     */
    private TextView editor;
    /**
     * Scratch holders: folderBean is the row inserted by confirm, and folderBean2 is the parent
     * row rewritten with its extended child list.
     */
    private FolderBean folderBean,folderBean2;
    //父文件夹id
    private String fatherid;
    //父文件夹Name
    private String fathername;

    /**
     * editor_control2 is made visible only when fathertype is "file", the move-picker mode.
     */
    private LinearLayout editor_control,editor_control2;
    /**
     * "新建文件夹按键"
     */
    private RelativeLayout create_new_folder_button,create_new_folder_button2;
    /**
     * "删除文件夹按键"
     */
    private RelativeLayout delete_folder_button,delete_folder_button2;
    /**
     * "新建文件夹表单"
     */
    private RelativeLayout create_new_folder,create_new_folder2;
    /**
     * 新建文件夹输入文本框
     */
    private EditText edit_create_folder_name,edit_create_folder_name2;
    /**
     * Action bar holding sync, print, delete and more; the tap handlers show or hide it depending
     * on the selection count.
     */
    private LinearLayout whoops_editor;
    //适配器
    private WhoopsFileAdapter whoopsFileAdapter;

    /**
     * Holds the most recent swipe-menu dialog so that its own click callback can dismiss it.
     */
    private AlertView mAlertView;

    private TextView confirm;
    private TextView cancel2,cancel22;
    private TextView confirm2;

    private ImageView backButton;

    /**
     * 0 means a folder tap opens the folder and a file tap opens its detail screen; 1 means taps
     * toggle selection. Only the editor button changes it, and only outside picker mode.
     */
    private int editor_type=0;

    /**
     * Reset to 0 at the start of each tap handler and rebuilt by scanning the file and folder
     * flags, so no count carries over between taps.
     */
    private int selectedCount=0;

    /**
     * Action buttons whose backgrounds switch between active and grey drawables according to the
     * selection count.
     */
    private ImageView sync,print,delete,more;

    /**
     * Folder table access; parent links, child lists and selection flags are all read and written
     * through it.
     */
    private FolderBeanDao folderBeanDao;

    // 子文件夹
    private String childFolders,childFolders2;
    // 递归收集的文件夹id
    List<String> allFolderIds =new ArrayList<>();

    /**
     * File table access. A file's Category column holds the id of its folder, which is how this
     * screen lists files and how a move reassigns them.
     */
    private FileBeanDao fileBeanDao;

    /**
     * Files of this folder as loaded from the database. Its indexes must line up with fileBeans2,
     * because adapter positions index both lists; each reload refills both from the same query,
     * and the swipe delete removes the same index from each.
     */
    private List<FileBean> fileBeanlist;

    /**
     * fileBeans2 is the list WhoopsFileAdapter displays, so it is cleared and refilled in place
     * instead of reassigned. Sync, print, delete and move read the isDel marks from it.
     */
    private List<FileBean> fileBeans,fileBeans2=new ArrayList<>();
    /**
     * '^'-joined ids of selected folders, built by file_move2 and passed to the picker as the
     * foldername extra.
     */
    private String foldername2="";

    /**
     * Popup offering rename, move, new folder and cancel; the more button opens it only when
     * more_type is 1.
     */
    private LinearLayout more_menu;

    private TextView file_rename2,file_move2,file_new_folder,file_cancel;


    /**
     * Rename helpers: new_n counts the marked files and new_n2 ends as the index of the last
     * marked one.
     */
    private int new_n2=0,new_n=0;

    /**
     * Launching intent, kept so that delete_folder_button2 can read private_filename from it
     * later.
     */
    private Intent intent;
    //文件名
    private String filename;
    //私有文件名
    private String private_filename;
    //私有文件标记
    private String privatef,privatefile="";
    //文件夹名
    private String foldername="";

    /**
     * Preferences file "xuser". Its token entry is sent as the token header on both uploads, or an
     * empty string when absent.
     */
    private SharedPreferences pref;

    /**
     * Gates for the four action buttons: set to 1 only when a tap leaves exactly one item
     * selected, otherwise 0. Each button's handler does nothing while its flag is 0.
     */
    private int sync_type=0,print_type=0,delete_type=0,more_type=0;

    /**
     * Private-file table. Rows listed in private_filename are copied into the file table and
     * deleted from here during a move.
     */
    private PrivateFileBeanDao privateFileBeanDao;

    /**
     * Mode taken from the intent: "file" makes this a picker that lists subfolders only, and any
     * other value shows folders and files. It is compared with equals, so the extra must be
     * present.
     */
    private String fathertype;
    /**
     * Loads the DAOs and intent extras, binds the views and then fills the lists for one of the
     * two modes. initViews has to run before incident and the setText calls, because both use the
     * views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_next);
        pref=getSharedPreferences("xuser",MODE_PRIVATE);
        folderBeanDao = MyApplication.getInstances().getDaoSession().getFolderBeanDao();
        privateFileBeanDao=MyApplication.getInstances().getDaoSession().getPrivateFileBeanDao();
        fileBeanDao = MyApplication.getInstances().getDaoSession().getFileBeanDao();
        intent = getIntent();
        //取得父文件夹id
        fatherid = intent.getStringExtra("fatherid");
        //取得父文件夹name
        fathername = intent.getStringExtra("fathername");

        fathertype=intent.getStringExtra("fathertype");

        //取得多选文件夹
        foldername= intent.getStringExtra("foldername");

        //取得多选文件
        filename= intent.getStringExtra("filename");

        //私有文件夹标记
        privatef= intent.getStringExtra("private");

        //私有文件夹名
        private_filename= intent.getStringExtra("private_filename");

        // Only logs whether folder ids to move were passed in; nothing else depends on this check.
        if (foldername!=null&&!foldername.equals(""))
        {
            Log.e("onClick: ",foldername+"uio");
        }else{
            Log.e("onClick: ","foldername没有");
        }

        // Any non-empty private extra switches on private mode, which decides how the move and
        // child navigation treat private_filename.
        if (privatef!=null&&!privatef.equals(""))
        {
            privatefile="private";
        }else{
            privatefile="";
        }
        //初始化控件
        initViews();
        //点击事件监听
        incident();

        // The chosen-folder label and the title both show fathername exactly as it was passed in.
        textView6.setText("(已选："+fathername+")");

        webview_title.setText(fathername);

        // Both swipe items go on the right side, 230 wide and full row height. Their order
        // matters: mMenuItemClickListener2 treats menu position 0 as the tag item and position 1
        // as the remove item.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                int width=230;
                int height= ViewGroup.LayoutParams.MATCH_PARENT;

                SwipeMenuItem deleteItem = new SwipeMenuItem(FolderNextActivity.this)
                        .setBackground(R.drawable.tag)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(deleteItem);

                SwipeMenuItem closeItem = new SwipeMenuItem(FolderNextActivity.this)
                        .setBackground(R.drawable.remove)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(closeItem);

            }
        };

        // Picker mode compares Parent with fatherid as a string, which also works for the "wang"
        // root. The other branch uses Long.parseLong, which throws NumberFormatException on a
        // non-numeric id.
        if (fathertype.equals("file"))
        {
            editor_control2.setVisibility(View.VISIBLE);
            // In picker mode the editor button reads 取消, and its onClick case skips this mode.
            editor.setText("取消");
            //获取本地所有FolderBean
            List<FolderBean> list = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Parent.eq(fatherid)).list();
            folderBeans = list;
        }else{

            //获取本地所有FolderBean
            List<FolderBean> list = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Parent.eq(Long.parseLong(fatherid))).list();
            // Both fields reference one list here, so the selection count scans the same entries
            // that the folder adapter shows.
            folderBeans = folderBeans2 = list;

            //获取本地所有File
            List<FileBean> list2 = fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq(Long.parseLong(fatherid))).list();
            fileBeanlist =list2 ;

            // fileBeans2 gets its own copy of the entries, so the adapter's list and fileBeanlist
            // can be refilled separately but start in the same order.
            fileBeans2.addAll(fileBeanlist);
            whoopsFileAdapter = new WhoopsFileAdapter(FolderNextActivity.this, fileBeans2);

            // 设置菜单创建器。
            file_next_list.setLayoutManager(new LinearLayoutManager(this));
            // Swipe menus and their click listener are attached only to the file list, so folder
            // rows have no swipe actions.
            file_next_list.setSwipeMenuCreator(mSwipeMenuCreator);
            file_next_list.setSwipeMenuItemClickListener(mMenuItemClickListener2);
            file_next_list.setAdapter(whoopsFileAdapter);
            // 设置适配器监听。
            whoopsFileAdapter.setOnRecyclerViewItemClickListener(new WhoopsFileAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {

                    // Edit mode flips the tapped file's isDel mark, which serves as its selection
                    // flag, both in memory and in the database.
                    if (editor_type==1){
                        selectedCount=0;
                        whoops_editor.setVisibility(View.VISIBLE);

                        if (fileBeanlist.get(position).getIsDel())
                        {
                            fileAlterDelete(position,false);
                        }
                        else
                            {
                                fileAlterDelete(position,true);
                            }

                        // selectedCount tallies the entries whose flag is true, in both the file
                        // list and folderBeans2.
                        for (int i=0;i<fileBeanlist.size();i++) {

                            if (fileBeanlist.get(i).getIsDel()) {
                                selectedCount++;
                            }
                        }

                        for (int i=0;i<folderBeans2.size();i++) {

                            if (folderBeans2.get(i).getIsSelected()) {
                                selectedCount++;
                            }
                        }

                            // If the tally is 0, the action bar is hidden. If it
                            // is exactly 1, the four actions are enabled. Any other value greys
                            // them out and sets their *_type flags to 0, so their clicks are
                            // ignored.
                            if (selectedCount==0)
                            {
                                whoops_editor.setVisibility(View.GONE);
                            } else if (selectedCount==1)
                            {
                                sync.setBackground(getResources().getDrawable(R.drawable.cog));
                                print.setBackground(getResources().getDrawable(R.drawable.print_file));
                                delete.setBackground(getResources().getDrawable(R.drawable.delete_whoops));
                                more.setBackground(getResources().getDrawable(R.drawable.more_whoops));

                                sync_type=1;
                                print_type=1;
                                delete_type=1;
                                more_type=1;
                            }else{
                                sync.setBackground(getResources().getDrawable(R.drawable.tongbu_gray2));
                                print.setBackground(getResources().getDrawable(R.drawable.print_gray2));
                                delete.setBackground(getResources().getDrawable(R.drawable.delete_gray2));
                                more.setBackground(getResources().getDrawable(R.drawable.more_gray2));
                                sync_type=0;
                                print_type=0;
                                delete_type=0;
                                more_type=0;
                            }

                            // Redraws the file rows so that the changed mark shows.
                            whoopsFileAdapter.notifyDataSetChanged();

                        }else{
                            //点击
                            Intent intent=new Intent(FolderNextActivity.this, WhoopsFileDetailActivity.class);
                            // Browse mode opens the detail screen, passing the url, the id as a
                            // string and the name.
                            intent.putExtra("url",fileBeanlist.get(position).getUrl());
                            intent.putExtra("id",fileBeanlist.get(position).getId()+"");
                            intent.putExtra("name",fileBeanlist.get(position).getName());
                            startActivity(intent);
                    }

                }

                @Override
                public void onLongClick(int position) {

                }
            });

        }

        //适配器
        folderAllAdapter = new FolderAllAdapter(this,folderBeans);
        folder_next_list.setLayoutManager(new LinearLayoutManager(this));
        folder_next_list.setAdapter(folderAllAdapter);
        // 设置适配器监听。
        folderAllAdapter.setOnRecyclerViewItemClickListener(new FolderAllAdapter.OnItemClickListener() {
            // In browse mode a folder tap opens that folder as a new instance of this activity. In
            // edit mode it toggles the folder's isSelected flag and recounts the selection.
            @Override
            public void onClick(int position) {

                selectedCount=0;
                Log.e("onClick: ",editor_type+"lkj");
                //跳转
                if (editor_type==0){

                    Long id = folderBeans.get(position).getId();

                    Intent intent=new Intent(FolderNextActivity.this, FolderNextActivity.class);

                    intent.putExtra("fatherid",id+"");

                    intent.putExtra("fathername",folderBeans.get(position).getName());

                    // The child keeps this screen's mode, so a picker opened by file_move2 stays a
                    // picker at every deeper level.
                    if (fathertype.equals("file"))
                    {
                        intent.putExtra("fathertype","file");
                    }else {
                        intent.putExtra("fathertype","folder");
                    }

                    //私有文件夹名
                    if (privatefile.equals("private"))
                    {
                        intent.putExtra("private_filename",private_filename);
                    }else{
                        intent.putExtra("private_filename","");
                    }
                    // The pending file and folder id strings are forwarded unchanged, so the move
                    // can run at whichever level the user finally confirms.
                    intent.putExtra("filename",filename);
                    intent.putExtra("foldername",foldername);
                    startActivity(intent);

                }else {

                    // The row is written back as a full copy with only the last constructor
                    // argument, isSelected, changed. The in-memory entry is then flipped as well,
                    // so the adapter shows the change without a reload.
                    if(folderBeans.get(position).getIsSelected()){
                        FolderBean holder = new FolderBean(folderBeans.get(position).getId(),
                                folderBeans.get(position).getName(),
                                folderBeans.get(position).getCreateData(),
                                folderBeans.get(position).getChildFolders(),
                                folderBeans.get(position).getPermission(),
                                folderBeans.get(position).getTopic(),
                                folderBeans.get(position).getIsHide(),
                                folderBeans.get(position).getParent(),
                                false);
                        folderBeanDao.update(holder);

                        //取消选择后将isSelected设置为false
                        folderBeans.get(position).setIsSelected(false);
                        folderAllAdapter.notifyDataSetChanged();

                    }else {
                            FolderBean holder = new FolderBean(folderBeans.get(position).getId(),
                                    folderBeans.get(position).getName(),
                                    folderBeans.get(position).getCreateData(),
                                    folderBeans.get(position).getChildFolders(),
                                    folderBeans.get(position).getPermission(),
                                    folderBeans.get(position).getTopic(),
                                    folderBeans.get(position).getIsHide(),
                                    folderBeans.get(position).getParent(),
                                    true);
                            folderBeanDao.update(holder);

                            //选择后将isSelected设置为true
                            folderBeans.get(position).setIsSelected(true);
                            folderAllAdapter.notifyDataSetChanged();

                        }




                    // Recounts from scratch across both lists, the same way as the file-list
                    // handler.
                    for (int i=0;i<fileBeanlist.size();i++) {

                        if (fileBeanlist.get(i).getIsDel()) {
                            selectedCount++;
                        }
                    }

                    for (int i=0;i<folderBeans2.size();i++) {

                        if (folderBeans2.get(i).getIsSelected()) {
                            selectedCount++;
                        }
                    }

                    // As in the file-list handler, a tally of 0 hides the action bar.
                    if (selectedCount==0)
                    {
                        whoops_editor.setVisibility(View.GONE);
                    } else if (selectedCount==1)
                    {
                        sync.setBackground(getResources().getDrawable(R.drawable.cog));
                        print.setBackground(getResources().getDrawable(R.drawable.print_file));
                        delete.setBackground(getResources().getDrawable(R.drawable.delete_whoops));
                        more.setBackground(getResources().getDrawable(R.drawable.more_whoops));

                        sync_type=1;
                        print_type=1;
                        delete_type=1;
                        more_type=1;
                    }else{
                        sync.setBackground(getResources().getDrawable(R.drawable.tongbu_gray2));
                        print.setBackground(getResources().getDrawable(R.drawable.print_gray2));
                        delete.setBackground(getResources().getDrawable(R.drawable.delete_gray2));
                        more.setBackground(getResources().getDrawable(R.drawable.more_gray2));
                        sync_type=0;
                        print_type=0;
                        delete_type=0;
                        more_type=0;
                    }

                }

            }

            @Override
            public void onLongClick(int position) {

            }
        });

    }

    /**
     * Sets the isDel mark of the file at position to the value of delete, both in fileBeanlist and
     * in its database row. greenDAO update matches the row by the id in the first argument, so
     * every other column is copied from the entry to leave it unchanged. For example, tapping an
     * unmarked file at position 2 calls this with true, and the row is stored with isDel true.
     */
    private void fileAlterDelete(int position,boolean delete)
    {
        fileBeanlist.get(position).setIsDel(delete);
        FileBean fileBean=new FileBean(fileBeanlist.get(position).getId(),fileBeanlist.get(position).getName(),fileBeanlist.get(position).getCreateDate(),fileBeanlist.get(position).getBelong(),fileBeanlist.get(position).getUpdataData(),
                delete,fileBeanlist.get(position).getIsCloud(),fileBeanlist.get(position).getCategory(),fileBeanlist.get(position).getUrl(),fileBeanlist.get(position).getTags(),fileBeanlist.get(position).getMD5());
        fileBeanDao.update(fileBean);

    }

    /**
     * 点击事件监听
     */
    private void incident() {
        // Every control routes to this activity's onClick, which branches on the view id. Each
        // view must already have been found by initViews.
        cancel22.setOnClickListener(this);
        confirm2.setOnClickListener(this);
        editor.setOnClickListener(this);
        create_new_folder_button.setOnClickListener(this);
        create_new_folder_button2.setOnClickListener(this);
        delete_folder_button.setOnClickListener(this);
        delete_folder_button2.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancel2.setOnClickListener(this);
        confirm.setOnClickListener(this);
        sync.setOnClickListener(this);
        print.setOnClickListener(this);
        delete.setOnClickListener(this);
        more.setOnClickListener(this);
        file_cancel.setOnClickListener(this);
        file_new_folder.setOnClickListener(this);
        file_rename2.setOnClickListener(this);
        file_move2.setOnClickListener(this);

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Binds every view from activity_folder_next; the fields stay null until this runs.
        folder_next_list = findViewById(R.id.folder_next_list);
        file_next_list = findViewById(R.id.file_next_list);
        webview_title = findViewById(R.id.webview_title);
        textView6 = findViewById(R.id.textView6);
        editor = findViewById(R.id.editor);
        editor_control = findViewById(R.id.editor_control);
        editor_control2 = findViewById(R.id.editor_control2);

        more_menu = findViewById(R.id.more_menu);

        create_new_folder_button = findViewById(R.id.create_new_folder_button);
        create_new_folder_button2 = findViewById(R.id.create_new_folder_button2);
        delete_folder_button = findViewById(R.id.delete_folder_button);
        delete_folder_button2 = findViewById(R.id.delete_folder_button2);

        create_new_folder = findViewById(R.id.create_new_folder);
        edit_create_folder_name = findViewById(R.id.edit_create_folder_name);

        whoops_editor = findViewById(R.id.whoops_editor);
        confirm = findViewById(R.id.confirm);
        cancel2 = findViewById(R.id.cancel2);

        create_new_folder2 = findViewById(R.id.create_new_folder2);
        edit_create_folder_name2 = findViewById(R.id.edit_create_folder_name2);
        cancel22 = findViewById(R.id.cancel22);

        confirm2 = findViewById(R.id.confirm2);

        file_rename2 = findViewById(R.id.file_rename2);
        file_move2 = findViewById(R.id.file_move2);
        file_new_folder = findViewById(R.id.file_new_folder);
        file_cancel = findViewById(R.id.file_cancel);

        // The back control uses the id _fh, and onClick finishes the activity when it is clicked.
        backButton = findViewById(R.id._fh);

        sync = findViewById(R.id.sync);
        print = findViewById(R.id.print);
        delete = findViewById(R.id.delete);
        more = findViewById(R.id.more);
    }

    /**
     * Single dispatcher for every registered control, branching on the view id. Cases that change
     * or send files read the isDel and isSelected marks set by the two item click handlers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_new_folder_button:
                // Opens the new-folder form and hides the other panels, so only one overlay shows
                // at a time.
                more_menu.setVisibility(View.GONE);
                create_new_folder.setVisibility(View.VISIBLE);
                whoops_editor.setVisibility(View.GONE);
                break;
            // delete_folder_button opens the same new-folder form as the case above.
            case R.id.delete_folder_button:
                whoops_editor.setVisibility(View.GONE);
                more_menu.setVisibility(View.GONE);
                create_new_folder.setVisibility(View.VISIBLE);
                whoops_editor.setVisibility(View.GONE);
                break;
            case R.id.delete_folder_button2:
                more_menu.setVisibility(View.GONE);
                // This branch is the move target: it reparents the ids collected by file_move2
                // into the folder shown here. For private files, the rows are read through
                // privateFileBeanDao, inserted through fileBeanDao with Category set to fatherid
                // and removed from the vault.
                if (privatefile.equals("private"))
                {
                    // This local reads the extra again instead of using the field. Splitting on
                    // '^' turns "3^7" into the ids 3 and 7.
                    String private_filename = intent.getStringExtra("private_filename");

                    String[] split2 = private_filename.split("\\^");

                    // The empty check prevents parsing the single empty piece that split returns
                    // for an empty string, which Long.parseLong would reject.
                    if (!private_filename.equals("")) {
                        for (int i = 0; i < split2.length; i++) {
                            // The new row gets a null id, so the database assigns one. Following
                            // FileBean's argument order, it takes the private row's name, its
                            // creation time, its file type in the fourth slot and its isSelected
                            // flag as isDel. isCloud is null, Category is fatherid, and the url,
                            // empty tags and MD5 follow. Each getter reruns the same query.
                            FileBean fileBean = new FileBean(null,
                                    privateFileBeanDao.queryBuilder().where(PrivateFileBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getName(),
                                    privateFileBeanDao.queryBuilder().where(PrivateFileBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getCreateDataTime(),
                                    privateFileBeanDao.queryBuilder().where(PrivateFileBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getFileType(),
                                    null,
                                    privateFileBeanDao.queryBuilder().where(PrivateFileBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getIsSelected(),
                                    null,
                                    fatherid,
                                    privateFileBeanDao.queryBuilder().where(PrivateFileBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getUrl(),
                                    "",
                                    privateFileBeanDao.queryBuilder().where(PrivateFileBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getMD5()
                            );
                            fileBeanDao.insert(fileBean);
                            // The private row is deleted only after its copy has been inserted, so
                            // its data has already been read.
                            privateFileBeanDao.deleteByKey(Long.parseLong(split2[i]));
                        }
                    }

                }else {

                    // Folders are moved by rewriting each listed row with Parent set to fatherid;
                    // every other column is copied from the current row.
                    if (foldername != null && !foldername.equals("")) {
                        String[] split2 = foldername.split("\\^");

                        if (split2.length > 0) {
                            //文件夹多选
                            for (int i = 0; i < split2.length; i++) {
                                FolderBean folderBean2 = new FolderBean(folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getId(),
                                        folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getName(),
                                        folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getCreateData(),
                                        folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getChildFolders(),
                                        folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getPermission(),
                                        folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getTopic(),
                                        folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getIsHide(),
                                        fatherid,
                                        folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(split2[i]))).list().get(0).getIsSelected());
                                folderBeanDao.update(folderBean2);
                            }

                        }
                    }


                    // Files are moved the same way, by setting Category to fatherid. An id with no
                    // matching row makes list().get(0) throw IndexOutOfBoundsException.
                    if (filename != null && !filename.equals("")) {
                        String[] split = filename.split("\\^");

                        //文件多选
                        for (int i = 0; i < split.length; i++) {
                            FileBean fileBean = new FileBean(fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(split[i]))).list().get(0).getId(),
                                    fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(split[i]))).list().get(0).getName(),
                                    fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(split[i]))).list().get(0).getCreateDate(),
                                    fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(split[i]))).list().get(0).getBelong(),
                                    fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(split[i]))).list().get(0).getUpdataData(),
                                    fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(split[i]))).list().get(0).getIsDel(),
                                    fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(split[i]))).list().get(0).getIsCloud(),
                                    fatherid,
                                    fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(split[i]))).list().get(0).getUrl(),
                                    fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(split[i]))).list().get(0).getTags(),
                                    fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(split[i]))).list().get(0).getMD5());
                            fileBeanDao.update(fileBean);
                        }
                    }
                }
                break;
            case R.id.editor:
                // Edit mode is toggled only outside picker mode, where whoopsFileAdapter exists.
                // Both adapters switch together, and editor_type records the new state.
                if (!fathertype.equals("file"))
                {
                    if (editor_type==0){

                        whoops_editor.setVisibility(View.VISIBLE);
                        whoopsFileAdapter.nty(1,1);
                        folderAllAdapter.setEditMode(1);
                        editor_type=1;
                    }else
                        {
                        whoops_editor.setVisibility(View.GONE);
                        whoopsFileAdapter.nty(1,0);
                        folderAllAdapter.setEditMode(0);
                        editor_type=0;

                    }
                }

                break;
            case R.id.cancel2:
                create_new_folder.setVisibility(View.GONE);
                break;
            case R.id.confirm:
                // 数据库添加
                create_new_folder.setVisibility(View.GONE);

                // An empty name closes the form without inserting. Following FolderBean's argument
                // order, the new row has no id, the name, a null creation date and child list,
                // permission true, topic and isHide false, parent fatherid, and is not selected.
                if (!edit_create_folder_name.getText().toString().equals("")) {

                    folderBean = new FolderBean(null, edit_create_folder_name.getText().toString(),
                            null,
                            null,
                            true,
                            false,
                            false,
                            fatherid,
                            false);
                    folderBeanDao.insert(folderBean);

                    // The parent keeps its children's ids as a '/'-joined string. For example,
                    // "12/15" plus new id 20 becomes "12/15/20", and null plus 20 becomes "20".
                    // The root ("wang", in the move picker) has no row of its own to list its children.
                    if (!fatherid.equals("wang")) {
                    childFolders = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(fatherid))).list().get(0).getChildFolders();

                    if (childFolders == null) {
                        // The new folder's id is found by querying for this name under this parent
                        // and taking the first match.
                        Long id = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Name.eq(edit_create_folder_name.getText().toString())).where(FolderBeanDao.Properties.Parent.eq(fatherid)).list().get(0).getId();
                        childFolders2 = id + "";
                    } else {
                        childFolders2 = childFolders + "/" + folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Name.eq(edit_create_folder_name.getText().toString())).where(FolderBeanDao.Properties.Parent.eq(fatherid)).list().get(0).getId();
                    }

                    // The parent row is rewritten with the extended childFolders string, and its
                    // other columns are read again from the database.
                    folderBean2 = new FolderBean(Long.parseLong(fatherid),
                            folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(fatherid))).list().get(0).getName(),
                            null,
                            childFolders2,
                            folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(fatherid))).list().get(0).getPermission(),
                            folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(fatherid))).list().get(0).getTopic(),
                            folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(fatherid))).list().get(0).getIsHide(),
                            folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(fatherid))).list().get(0).getParent(),
                            folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.parseLong(fatherid))).list().get(0).getIsSelected());
                    folderBeanDao.update(folderBean2);
                    }

                    //刷新
                    List<FolderBean> list = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Parent.eq(fatherid)).list();
                    folderBeans2 = list;
                    // Calling removeAll with the list itself clears it, so the adapter's list is
                    // refilled in place. From here on, folderBeans2 and folderBeans are distinct
                    // lists.
                    folderBeans.removeAll(folderBeans);
                    folderBeans.addAll(folderBeans2);

                    folderAllAdapter.notifyDataSetChanged();

                }
                break;
            case R.id.confirm2:



                // The rename considers only the files in this folder.
                List<FileBean> list1 = fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq(Long.parseLong(fatherid))).list();

                // Rename needs a non-empty name and exactly one marked file. For example, marks at
                // indexes 1 and 4 give new_n 2 and only a toast. A single mark at index 4 gives
                // new_n 1 and new_n2 4, and that row is stored with the new name.
                if (!edit_create_folder_name2.getText().toString().equals("")) {
                    new_n=0;
                    for (int i=0;i<list1.size();i++)
                    {
                        if (list1.get(i).getIsDel()==true)
                        {
                            new_n2=i;
                            new_n++;
                            Log.e("onClickww: ",new_n2+"");
                        }
                    }

                    if(new_n==1)
                    {
                        FileBean fileBean=new FileBean(list1.get(new_n2).getId(),edit_create_folder_name2.getText().toString(),list1.get(new_n2).getCreateDate(),list1.get(new_n2).getBelong(),
                               list1.get(new_n2).getUpdataData(),list1.get(new_n2).getIsDel(),list1.get(new_n2).getIsCloud(),
                                list1.get(new_n2).getCategory(),list1.get(new_n2).getUrl(),list1.get(new_n2).getTags(),list1.get(new_n2).getMD5());
                        fileBeanDao.update(fileBean);
                        create_new_folder2.setVisibility(View.GONE);
                        fileBeans2.removeAll(fileBeans2);
                        // fileBeans2 is refilled in place with this folder's files.
                        fileBeanlist = fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq(Long.parseLong(fatherid))).list();
                        fileBeans2.addAll(fileBeanlist);
                        whoopsFileAdapter.notifyDataSetChanged();

                    }else{

                        Toast.makeText(this,"只能单个文件重命名",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入文件的new名字", Toast.LENGTH_SHORT).show();
                }

                whoopsFileAdapter.notifyDataSetChanged();
                break;
            case R.id.cancel22:
                create_new_folder2.setVisibility(View.GONE);
                break;
            case R.id._fh:
                finish();
                break;
            case R.id.file_cancel:
                more_menu.setVisibility(View.GONE);
                break;
            // Skipped while sync_type is 0. Otherwise each marked file in fileBeans2 is uploaded
            // in its own request, using its stored url as a local file path.
            case R.id.sync:

                if (sync_type!=0)
                {
                    //本地多选文件取出
                    for (int i=0;i<fileBeans2.size();i++)
                    {
                        if (fileBeans2.get(i).getIsDel())
                        {
                            File file=new File(fileBeans2.get(i).getUrl());
                            postAsynFile(file,i);
                        }

                    }
                }

                break;
            case R.id.print:

                // All marked files go into one list and one print request; the request is sent
                // even if no file is marked.
                if (print_type!=0)
                {
                    List<File> filenumber=new ArrayList<>();

                    for (int i=0;i<fileBeans2.size();i++)
                    {
                        if (fileBeans2.get(i).getIsDel())
                        {
                            File file=new File(fileBeans2.get(i).getUrl());
                            filenumber.add(file);
                        }

                    }
                    postprintFile(filenumber);
                }


                break;
            case R.id.delete:
                if (delete_type!=0)
                {
                    // Every marked row in this folder is deleted. Only database rows are removed.
                    fileBeans2.removeAll(fileBeans2);
                    // fileBeans2 was cleared above and is refilled below from a fresh query, so
                    // after the refill it holds only the rows that remain.
                    List<FileBean> list = fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq(Long.parseLong(fatherid))).list();
                    for (int i=0;i<list.size();i++)
                    {
                        if (list.get(i).getIsDel()==true)
                        {
                            fileBeanDao.deleteByKey(list.get(i).getId());
                        }
                    }

                    //更新adapter
                    fileBeanlist = fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq(Long.parseLong(fatherid))).list();
                    fileBeans2.addAll(fileBeanlist);
                    whoopsFileAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.more:
                if (more_type!=0)
                {
                    more_menu.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.file_move2:
                // Appends each marked file id to filename with '^' separators: starting from ""
                // with marks on ids 5 and 9 gives "5^9". filename comes from the intent, so that
                // extra must be present.
                more_menu.setVisibility(View.GONE);

                //拼接多选文件id
                for (int i=0;i<fileBeans2.size();i++)
                {
                    if (fileBeans2.get(i).getIsDel())
                    {
                        if (filename.equals(""))
                        {
                            filename=fileBeans2.get(i).getId()+"";
                        }else {
                            filename=filename+"^"+fileBeans2.get(i).getId();
                        }

                    }
                }

                // Selected folders are gathered from the whole folder table, not only from this
                // folder, so a folder left selected elsewhere is moved too.
                List<FolderBean> list2 = folderBeanDao.loadAll();

                //拼接多选文件夹id
                for (int i=0;i<list2.size();i++)
                {
                    if (list2.get(i).getIsSelected())
                    {
                        if (foldername2.equals(""))
                        {
                            foldername2=list2.get(i).getId()+"";
                        }else {
                            foldername2=foldername2+"^"+list2.get(i).getId();
                        }

                    }
                }
                Log.e("onClick: ",filename+foldername2);
                // Opens the picker at the root: fatherid "wang" lists folders whose Parent is
                // "wang", and fathertype "file" keeps each deeper level in picker mode.
                Intent intent1=new Intent(FolderNextActivity.this,FolderNextActivity.class);

                    intent1.putExtra("fatherid","wang");

                    intent1.putExtra("fathername","文件夹");

                    intent1.putExtra("fathertype","file");
                    intent1.putExtra("filename",filename);
                    intent1.putExtra("foldername",foldername2);
                    startActivity(intent1);

                break;
            case R.id.file_new_folder:
                // Shows the same new-folder form that create_new_folder_button opens.
                create_new_folder.setVisibility(View.VISIBLE);
                break;
            case R.id.file_rename2:
                more_menu.setVisibility(View.GONE);
                create_new_folder2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 使用递归  取出文件夹下所有的子级文件夹
     *
     * @param list
     * @return
     */
    private List<String> foreach(List<FolderBean> list) {

        // Adds each folder's id to the allFolderIds field, then each id in its '/'-separated
        // childFolders, and recurses on the row loaded for each child. A child id is therefore
        // added twice: folder 1 with children "4/6", neither having children, yields 1, 4, 4, 6,
        // 6. The field is not cleared here, so repeated calls keep appending, and the return value
        // is that same field.
        for (int i = 0; i < list.size(); i++) {

            allFolderIds.add(list.get(i).getId() + "");

            // 获取子文件夹 "/"拼接的数据
            String folderIds = list.get(i).getChildFolders();
            if (folderIds != null) {
                // 分割字符串
                String[] split = folderIds.split("/");
                if (split.length != 0) {
                    for (int j = 0; j < split.length; j++) {
                        Log.e("onClick: ",split[j]+"");
                        allFolderIds.add(split[j]);
                        // 递归查找下级文件夹
                        List<FolderBean> list3 = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Id.eq(Long.valueOf(split[j]))).list();
                        foreach(list3);
                    }
                }
            }
        }
        return allFolderIds;
    }

    /**
     * Handles the two right-side swipe items built in onCreate. adapterPosition indexes both
     * fileBeans2 and fileBeanlist.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener2 = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // The left menu gets no items, so only the right direction is handled.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {

                    mAlertView = new AlertView("提示！", "是否为文件添加标签", "取消", new String[]{"确定"}, null, FolderNextActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {

                            // 确定 is reported as position 0; any other position dismisses the
                            // dialog.
                            if (position==0)
                            {
                                Intent intent=new Intent(FolderNextActivity.this,WhoopsFolderIconActivity.class);
                                intent.putExtra("fileid",fileBeans2.get(adapterPosition).getId()+"");
                                startActivity(intent);
                            }else {
                                mAlertView.dismiss();
                            }

                        }
                    });
                    mAlertView.show();

                } else if (menuPosition == 1) { // 删除按钮；

                    mAlertView = new AlertView("提示！", "您确定要删除此文件吗？", "取消", new String[]{"确定"}, null, FolderNextActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {

                            // The row is deleted by id, and the same index is removed from both
                            // lists so that their positions stay aligned.
                            if (position==0)
                            {
                                //删除
                                fileBeanDao.deleteByKey(fileBeans2.get(adapterPosition).getId());
                                //删除缓存
                                fileBeans2.remove(adapterPosition);
                                fileBeanlist.remove(adapterPosition);
                                //刷新
                                whoopsFileAdapter.notifyDataSetChanged();

                            }else {
                                mAlertView.dismiss();
                            }

                        }
                    });
                    mAlertView.show();




                }
            }
        }
    };

    /**
     * 删除单个文件
     *
     * @param filePath$Name String 文件路径+文件名称
     * @return
     */
    private boolean deleteSingleFile(String filePath$Name) {
        // Returns true only when the path exists, is a regular file and File.delete succeeds. A
        // missing path or a failed delete shows a toast and returns false.
        boolean flag2=false;
        File file2 = new File(filePath$Name);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file2.exists() && file2.isFile()) {
            if (file2.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath$Name + "成功！");
                flag2=true;
            } else {
                Toast.makeText(getApplicationContext(),"删除单个文件" + filePath$Name + "失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(),"删除单个文件失败：" + filePath$Name + "不存在！", Toast.LENGTH_SHORT).show();
        }
        return flag2;
    }


    /**
     * Uploads one file as a multipart form with the token header and sourceClient "Android", and
     * tags the request with this activity. The id is read before sending because index i refers to
     * fileBeans2 as it is now, and that list may have changed by the time the reply arrives.
     */
    private void postAsynFile( File  file,int i) {

        List<File> files=new ArrayList<>();
        files.add(file);
        final Long fileId=fileBeans2.get(i).getId();

        // The file part is added under an empty field name.
        OkGo.<String>post("https://print.example/api/FileOrder/AUDiskFilesCloud")
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .addFileParams("",files)
                .params("sourceClient","Android")
                .isMultipart(true)       // 强制使用multipart/form-data表单传输数据
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        String data=response.body();
                        Log.e("onSuccess: ",""+data);
                        // Any non-null body counts as success and is not parsed. The file is then
                        // stored with isCloud true and its tags replaced by an empty string. The
                        // row is found again by the id taken when the request was sent.
                        FileBean stored=fileBeanDao.load(fileId);
                        // stored is null if the row was deleted while the upload ran, and then
                        // nothing is written.
                        if (data!=null&&stored!=null) {
                            //标记文件已同步
                            FileBean fileBean=new FileBean(stored.getId(),stored.getName(),stored.getCreateDate(),stored.getBelong(),stored.getUpdataData(),
                                    stored.getIsDel(),true,stored.getCategory(),stored.getUrl(),"",stored.getMD5());
                            fileBeanDao.update(fileBean);
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        //上传进度回调
                    }
                });


    }

    /**
     * Sends all given files in one multipart print request. After a reply is parsed, code 200
     * opens XSetuptheformActivity with the order id, -1 calls MnProgressHud.offLine, and any other
     * code shows the server's message or a fixed fallback text.
     */
    private void postprintFile(List<File> file) {
        OkGo.<String>post("https://print.example/api/FileOrder/AUDiskFilePrint")
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .addFileParams("",file)
                .params("sourceClient","Android")

                .isMultipart(true)       // 强制使用multipart/form-data表单传输数据

                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        String data=response.body();

                        if (data!=null){

                            Log.e("返回========",data);
                            Gson gson = new Gson();

                            // A body that is not valid JSON is logged and dropped.
                            MyDocPrint backMessage;
                            try {
                                backMessage= gson.fromJson(data, MyDocPrint.class);
                            } catch (JsonParseException e) {
                                Log.e("返回========", "print parse failed", e);
                                return;
                            }

                            if (backMessage.getCode()==200){

                                Intent intent=new Intent(FolderNextActivity.this, XSetuptheformActivity.class);

                                Bundle bundle=new Bundle();
                                bundle.putString("orderid",backMessage.getDataList().getOrderId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // This screen is finished after the form is started, so going back
                                // does not return here.
                                FolderNextActivity.this.finish();

                            }else if (backMessage.getCode()==-1){
                                MnProgressHud.offLine(FolderNextActivity.this);

                            }else {

                                // A null server message is replaced by a fixed text, so the toast
                                // always has something to show.
                                if (backMessage.getMessage()==null){

                                    MToast.makeTextShort(FolderNextActivity.this,"服务器不知道该说什么").show();

                                }else {
                                    MToast.makeTextShort(FolderNextActivity.this,backMessage.getMessage()).show();

                                }

                            }

                        }

                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        //上传进度回调
                    }
                });


    }



}
