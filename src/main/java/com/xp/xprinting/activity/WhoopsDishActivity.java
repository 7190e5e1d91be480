/*
 * Shows and manages a local list of file records in the "wang" category, stored through greenDAO,
 * above a grid of topic folders. Edit mode reuses each record's isDel flag as its selection mark:
 * every tap flips the flag and writes it to the database, and the sync, print, delete, move and
 * rename actions then act on the flagged records. OkGo requests pull the user's server files and
 * any transferred files, and insert those whose MD5 matches no local record. Images picked with
 * Matisse are also inserted. After each change, fileBeans2, the list behind the adapter, is
 * cleared and refilled or edited in place. The four *_type flags decide which toolbar buttons
 * respond.
 */
package com.xp.xprinting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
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
import com.xp.xprinting.bean.DownloadUtil;
import com.xp.xprinting.bean.GetServerDataBean;
import com.xp.xprinting.bean.NewSyncBean;
import com.xp.xprinting.bean.PrintFileBean;
import com.xp.xprinting.greenbean.FileBean;
import com.xp.xprinting.greenbean.FolderBean;
import com.xp.xprinting.greendao.FileBeanDao;
import com.xp.xprinting.greendao.FolderBeanDao;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.widgets.GifSizeFilter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//错误档案袋
public class WhoopsDishActivity extends XBaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult compares against only to log the path of the returned
     * Uri.
     */
    private static final int FILE_SELECT_CODE = 0;
    /**
     * gridToggle switches the folder grid between two heights. The other image views are toolbar
     * buttons that onClick dispatches by view id.
     */
    private ImageView folder_editor, backButton, whoops_add, sync, print, gridToggle, delete, more, whoops_search;
    private SwipeMenuRecyclerView mydoc_rv;//文件列表
    private WhoopsFileAdapter whoopsFileAdapter;
    private TextView editor_file, whoops_cancel, whoops_all, file_rename, file_move, whoops_photo_upload, whoops_video_upload, file_cancel, cancel2, confirm;
    private LinearLayout whoops_editor, more_menu;
    private GridView gridView;
    private RelativeLayout new_name_file;
    private EditText file_new_name;
    /**
     * Folders whose Topic is true, in the order the grid shows them; a grid click indexes this
     * list by position.
     */
    private List<FolderBean> list;
    private AlertView mAlertView;//提示对话框
    private Date now;//调用new Date创建对象
    private SharedPreferences pref;
    private FileBeanDao fileBeanDao;
    private List<FileBean> fileBean3;
    private FolderBeanDao folderBeanDao;//实例化的文件夹
    /**
     * Shared by both server-merge callbacks. It is reset for each server entry and counts the
     * local records whose MD5 is null or differs from that entry's MD5.
     */
    int mismatchCount = 0;
    /**
     * new_n counts flagged records when a rename is confirmed, and new_n2 ends as the index of the
     * last flagged one.
     */
    int new_n = 0, new_n2 = 0;//选中文件计数、选中文件位置（重命名用）
    /**
     * Recomputed from zero on each edit-mode tap by counting the records whose isDel is true.
     */
    private int new_n3;//选中文件数量
    /**
     * While this is 1, a tap on a file toggles its selection; otherwise the tap opens the file's
     * detail screen.
     */
    private int editor_file_i = 0;//1为编辑模式
    private int editor_file_i2 = 0;
    int selectFlag = 0;
    int spareFlag = 0;
    /**
     * The sync, print, delete and more flags move together. They become 1 when exactly one file
     * becomes selected or when select-all runs on a non-empty list, and 0 when the selection drops
     * to none or after a delete. A selection of two or more leaves them unchanged.
     */
    int sync_type = 0;//同步文件类
    int print_type = 0;//打印文件类
    int delete_type = 0;//删除文件类
    int more_type = 0;//更多文件类
    /**
     * Result of the first category query in onCreate, copied once into fileBeans2.
     */
    private List<FileBean> fileBeans;

    /**
     * The list handed to WhoopsFileAdapter. The field is never reassigned: each refresh clears and
     * refills this same object, so notifyDataSetChanged reflects the new contents.
     */
    private List<FileBean> fileBeans2 = new ArrayList<>();
    /**
     * Ids of the selected files joined with '^', rebuilt on each move click.
     */
    private String filename = "";
    /**
     * Category given to a server-listed file: "wang" when its parent id is "0", otherwise the
     * parent id itself.
     */
    private String fathername = "";
    /**
     * 0 means the grid is collapsed to 100dp and 1 means it is expanded to 200dp; each toggle
     * click flips it.
     */
    private int g_type = 0;

    /*自定义方法*/

    //修改单个对象属性、、类型
    private void fileBeanAlter(int i) {
        // Builds a new FileBean from every field of fileBeans2[i], including the isDel value just
        // flipped in memory. update() matches the row by id, so the database row takes the
        // in-memory selection state.
        FileBean fileBean5 = new FileBean(fileBeans2.get(i).getId(), fileBeans2.get(i).getName(), fileBeans2.get(i).getCreateDate(),
                fileBeans2.get(i).getBelong(), fileBeans2.get(i).getUpdataData(),
                fileBeans2.get(i).getIsDel(), fileBeans2.get(i).getIsCloud(),
                fileBeans2.get(i).getCategory(), fileBeans2.get(i).getUrl(), fileBeans2.get(i).getTags(),fileBeans2.get(i).getMD5());
        fileBeanDao.update(fileBean5);
    }

    /**
     * Binds every widget field. It must run before onclick() and any use of the views in onCreate,
     * or those calls would hit null fields.
     */
    private void initViews() {
        folder_editor = findViewById(R.id.folder_editor);
        backButton = findViewById(R.id._fh);
        whoops_add = findViewById(R.id.whoops_add);
        sync = findViewById(R.id.sync);
        print = findViewById(R.id.print);
        gridToggle = findViewById(R.id.ss);
        delete = findViewById(R.id.delete);
        more = findViewById(R.id.more);
        whoops_search = findViewById(R.id.whoops_search);
        mydoc_rv = findViewById(R.id.mydoc_rv);
        editor_file = findViewById(R.id.editor_file);
        whoops_cancel = findViewById(R.id.whoops_cancel);
        whoops_all = findViewById(R.id.whoops_all);
        file_rename = findViewById(R.id.file_rename);
        file_move = findViewById(R.id.file_move);
        file_cancel = findViewById(R.id.file_cancel);
        cancel2 = findViewById(R.id.cancel2);
        confirm = findViewById(R.id.confirm);
        whoops_photo_upload = findViewById(R.id.whoops_photo_upload);
        whoops_video_upload = findViewById(R.id.whoops_video_upload);
        whoops_editor = findViewById(R.id.whoops_editor);
        gridView = findViewById(R.id.g);
        more_menu = findViewById(R.id.more_menu);
        file_new_name = findViewById(R.id.file_new_name);
        new_name_file = findViewById(R.id.new_name_file);
    }

    /**
     * Routes clicks on these views to onClick(View). folder_editor is registered separately in
     * onCreate, after the grid is set up.
     */
    private void onclick() {
        whoops_add.setOnClickListener(this);
        sync.setOnClickListener(this);
        print.setOnClickListener(this);
        more.setOnClickListener(this);
        delete.setOnClickListener(this);
        backButton.setOnClickListener(this);
        whoops_search.setOnClickListener(this);
        editor_file.setOnClickListener(this);
        whoops_cancel.setOnClickListener(this);
        whoops_all.setOnClickListener(this);
        file_move.setOnClickListener(this);
        file_rename.setOnClickListener(this);
        file_cancel.setOnClickListener(this);
        cancel2.setOnClickListener(this);
        confirm.setOnClickListener(this);
        gridToggle.setOnClickListener(this);
        whoops_photo_upload.setOnClickListener(this);
        whoops_video_upload.setOnClickListener(this);

    }

    /**
     * Sets up the screen in a fixed order. It reads preferences, optionally requests transferred
     * files, gets the DAOs, takes a timestamp, and asks the server for its file list. Next it
     * stamps every local record with the new update time, then binds the views, the folder grid
     * and the swipe list. The network calls answer later through callbacks.
     */
    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whoops_dish);
        // The "xuser" preferences supply the token header for every request and the "ID" sent as
        // uid.
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        intent2 = getIntent();
        // Only an extra "g" equal to "g" triggers the transfer pull. Calling equals on the
        // constant keeps a missing extra from throwing.
        if ("g".equals(intent2.getStringExtra("g"))) {
            newSyncFile();
        }
        folderBeanDao = MyApplication.getInstances().getDaoSession().getFolderBeanDao();
        fileBeanDao = MyApplication.getInstances().getDaoSession().getFileBeanDao();
        now = new Date();
        // The pattern puts a slash between date and time. The same str_time becomes the create
        // date of every record this screen inserts.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");//设置日期格式
        str_time = sdf.format(now);// sdf.format(now)调用SimpleDateFormat对象的format方法对now进行格式化，赋值给str_time
        postServerFile();
        // loadAll covers every record, not just the "wang" category, so all of them get the new
        // update time.
        fileBean3 = fileBeanDao.loadAll();
        if (fileBean3 != null) {
            for (int i = 0; i < fileBean3.size(); i++) {
                // Copies every field unchanged except the update-date slot, which receives
                // str_time, then writes the row back by id.
                FileBean fileBean = new FileBean(fileBean3.get(i).getId(), fileBean3.get(i).getName(),
                        fileBean3.get(i).getCreateDate(), fileBean3.get(i).getBelong(), str_time,
                        fileBean3.get(i).getIsDel(), fileBean3.get(i).getIsCloud(),
                        fileBean3.get(i).getCategory(), fileBean3.get(i).getUrl(), fileBean3.get(i).getTags(), fileBean3.get(i).getMD5());
                fileBeanDao.update(fileBean);
            }
        }
        initViews();
        onclick();
        //默认1行显示
        int i = dip2px(this, 100);
        // The cast holds only while the grid's parent is a LinearLayout, as the layout sets up.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gridView.getLayoutParams(); //取控件gridView当前的布局参数
        linearParams.height = i;
        gridView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件gridView

        //文件夹批量（查询）
        list = folderBeanDao.queryBuilder().where(FolderBeanDao.Properties.Topic.eq(true)).list();
        FolderAllAdapter folderOneAdapter = new FolderAllAdapter(this, list);
        gridView.setAdapter(folderOneAdapter);
        folder_editor.setOnClickListener(this);
        // 创建菜单：
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(WhoopsDishActivity.this)
                        .setBackground(getResources().getDrawable(R.drawable.tag))
                        .setWidth(220)
                        .setHeight(-1);
                rightMenu.addMenuItem(deleteItem);
                SwipeMenuItem addItem = new SwipeMenuItem(WhoopsDishActivity.this)
                        .setBackground(getResources().getDrawable(R.drawable.remove))
                        .setWidth(220)
                        .setHeight(-1);
                rightMenu.addMenuItem(addItem);
            }
        };
        fileBeans = fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq("wang")).list();
        // The adapter gets fileBeans2, not the query result, so later refreshes can refill it
        // without replacing the adapter's list.
        fileBeans2.addAll(fileBeans);
        whoopsFileAdapter = new WhoopsFileAdapter(this, fileBeans2);
        mydoc_rv.setLayoutManager(new LinearLayoutManager(this));
        mydoc_rv.setSwipeMenuCreator(mSwipeMenuCreator);
        // mMenuItemClickListener is a field initializer, so it already exists when onCreate runs.
        mydoc_rv.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mydoc_rv.setAdapter(whoopsFileAdapter);
        //九宫格点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WhoopsDishActivity.this, FolderNextActivity.class);
                intent.putExtra("fatherid", "" + list.get(position).getId());//向下个界面传值，使用putExtra
                intent.putExtra("fathername", list.get(position).getName());
                intent.putExtra("fathertype", "folder");
                intent.putExtra("filename", "");
                startActivity(intent);
            }
        });
        //文件点击监听
        whoopsFileAdapter.setOnRecyclerViewItemClickListener(new WhoopsFileAdapter.OnItemClickListener() {
            @Override
            public void onClick(int i) {

                // In edit mode, flips the tapped record's flag, persists it, redraws, and then
                // recounts every flag to decide the toolbar state.
                if (editor_file_i == 1) {
                    selectFlag = 0;
                    new_n3 = 0;
                    if (fileBeans2.get(i).getIsDel()) {
                        fileBeans2.get(i).setIsDel(false);
                        fileBeanAlter(i);//修改属性
                    } else {
                        fileBeans2.get(i).setIsDel(true);
                        fileBeanAlter(i);//修改属性
                    }
                    whoopsFileAdapter.notifyDataSetChanged();
                    // Counting over the whole list, not adjusting by one, keeps new_n3 right after
                    // select-all or an earlier deselect.
                    for (int i1 = 0; i1 < fileBeans2.size(); i1++) {
                        if (fileBeans2.get(i1).getIsDel()) {
                            new_n3++;
                        }
                    }
                    // For example, flags [false,true,false] give new_n3=1: all four actions light
                    // up, and both move and rename are shown.
                    if (new_n3 == 1) {
                        sync.setBackground(getResources().getDrawable(R.drawable.cog));
                        print.setBackground(getResources().getDrawable(R.drawable.print_file));
                        delete.setBackground(getResources().getDrawable(R.drawable.delete_whoops));
                        more.setBackground(getResources().getDrawable(R.drawable.more_whoops));
                        sync_type = 1;
                        print_type = 1;
                        delete_type = 1;
                        more_type = 1;
                        file_move.setVisibility(View.VISIBLE);
                        file_rename.setVisibility(View.VISIBLE);//单个(1个）打开重命名
                    } else if (new_n3 == 0) {
                        sync.setBackground(getResources().getDrawable(R.drawable.tongbu_gray2));
                        print.setBackground(getResources().getDrawable(R.drawable.print_gray2));
                        delete.setBackground(getResources().getDrawable(R.drawable.delete_gray2));
                        more.setBackground(getResources().getDrawable(R.drawable.more_gray2));
                        sync_type = 0;
                        print_type = 0;
                        delete_type = 0;
                        more_type = 0;
                    } else {
                        file_move.setVisibility(View.VISIBLE);
                        file_rename.setVisibility(View.GONE);//多个隐藏重命名
                    }
                } else {
                    // Outside edit mode, the tap opens the detail screen. The ""+ concatenation
                    // turns a null url, id or name into the text "null", not a null extra.
                    Intent intent = new Intent(WhoopsDishActivity.this, WhoopsFileDetailActivity.class);//跳转到详情页
                    intent.putExtra("url", "" + fileBeans2.get(i).getUrl());//向下个界面传值，使用putExtra
                    intent.putExtra("id", "" + fileBeans2.get(i).getId());//向下个界面传值，使用putExtra
                    intent.putExtra("name", "" + fileBeans2.get(i).getName());//向下个界面传值，使用putExtra
                    startActivity(intent);
                }


            }

            @Override
            public void onLongClick(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id._fh://返回
                finish();
                break;
            case R.id.ss:
                // Expands the grid to 200dp on the first click and collapses it back to 100dp on
                // the next, keeping g_type in step.
                if (g_type == 0) {//九宫格展开
                    int i = dip2px(this, 200);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gridView.getLayoutParams(); //取控件gridView当前的布局参数
                    linearParams.height = i;
                    gridView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件gridView
                    g_type = 1;
                } else {
                    int i = dip2px(this, 100);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gridView.getLayoutParams(); //取控件gridView当前的布局参数
                    linearParams.height = i;
                    gridView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件gridView
                    g_type = 0;
                }
                break;
            case R.id.file_cancel://更多取消
                more_menu.setVisibility(View.GONE);
                break;
            case R.id.folder_editor://编辑（列表）
                intent = new Intent(this, FolderManageActivity.class);
                startActivity(intent);
                break;
            case R.id.whoops_all://全选

                // fileBeans4 is the same list object as fileBeans2, not a copy. Each record is
                // flagged in memory and written with isDel forced to true.
                List<FileBean> fileBeans4 = fileBeans2;
                for (int i = 0; i < fileBeans4.size(); i++) {
                    fileBeans2.get(i).setIsDel(true);
                    FileBean fileBean = new FileBean(fileBeans4.get(i).getId(), fileBeans4.get(i).getName(),
                            fileBeans4.get(i).getCreateDate(), fileBeans4.get(i).getBelong(),
                            fileBeans4.get(i).getUpdataData(), true, fileBeans4.get(i).getIsCloud(),
                            fileBeans4.get(i).getCategory(), fileBeans4.get(i).getUrl(), fileBeans4.get(i).getTags(),
                            fileBeans4.get(i).getMD5());
                    fileBeanDao.update(fileBean);
                }
                whoopsFileAdapter.notifyDataSetChanged();
                // On an empty list, select-all changes nothing, so the buttons stay as they were.
                if (!fileBeans2.isEmpty()) {
                    sync.setBackground(getResources().getDrawable(R.drawable.cog));
                    print.setBackground(getResources().getDrawable(R.drawable.print_file));
                    delete.setBackground(getResources().getDrawable(R.drawable.delete_whoops));
                    more.setBackground(getResources().getDrawable(R.drawable.more_whoops));
                    sync_type = 1;
                    print_type = 1;
                    delete_type = 1;
                    more_type = 1;
                }
                break;
            // Leaves edit mode: restores the normal toolbar, clears every flag in memory and in
            // the database, and tells the adapter through nty(0, 0) to hide the checkboxes.
            case R.id.whoops_cancel://取消编辑
                whoops_cancel.setVisibility(View.GONE);//取消按钮隐藏
                whoops_add.setVisibility(View.VISIBLE);//加号显示
                whoops_search.setVisibility(View.VISIBLE);//搜索显示
                backButton.setVisibility(View.VISIBLE);//返回显示
                whoops_editor.setVisibility(View.GONE);//编辑底部全选界面隐藏
                List<FileBean> fileBeans = fileBeans2;
                for (int i = 0; i < fileBeans.size(); i++) {
                    fileBeans2.get(i).setIsDel(false);
                    FileBean fileBean = new FileBean(fileBeans.get(i).getId(), fileBeans.get(i).getName(),
                            fileBeans.get(i).getCreateDate(), fileBeans.get(i).getBelong(),
                            fileBeans.get(i).getUpdataData(), false, fileBeans.get(i).getIsCloud(),
                            fileBeans.get(i).getCategory(), fileBeans.get(i).getUrl(), fileBeans.get(i).getTags(),
                            fileBeans.get(i).getMD5());
                    fileBeanDao.update(fileBean);
                }
                whoopsFileAdapter.notifyDataSetChanged();
                whoops_all.setVisibility(View.GONE);//全选隐藏
                whoopsFileAdapter.nty(0, 0);//隐藏多选框
                editor_file_i = 0;
                break;
            // Enters edit mode: swaps the toolbar for cancel and select-all, shows checkboxes via
            // nty(0, 1), and opens the bottom action bar.
            case R.id.editor_file://文件编辑批量
                whoops_cancel.setVisibility(View.VISIBLE);//取消按钮显示
                whoops_all.setVisibility(View.VISIBLE);//全选显示
                whoops_add.setVisibility(View.GONE);//加号隐藏
                whoops_search.setVisibility(View.GONE);//搜索隐藏
                backButton.setVisibility(View.GONE);//返回隐藏
                whoopsFileAdapter.nty(0, 1);//显示多选框
                whoops_editor.setVisibility(View.VISIBLE);//编辑底部全选界面显示
                editor_file_i = 1;//进入编辑模式
                break;
            // Closes the more menu and shows the rename panel. The name is read only when confirm
            // is tapped.
            case R.id.file_rename://重命名
                more_menu.setVisibility(View.GONE);
                new_name_file.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel2://重命名取消隐藏
                new_name_file.setVisibility(View.GONE);
                break;
            case R.id.confirm:
                // Reads flags from a fresh database query rather than fileBeans2. Each toggle is
                // persisted at once, so both hold the same flags, although new_n2 indexes this
                // query's order.
                List<FileBean> fileBeans5 = fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq("wang")).list();
                if (!file_new_name.getText().toString().equals("")) {
                    new_n = 0;
                    for (int i = 0; i < fileBeans5.size(); i++) {
                        if (fileBeans5.get(i).getIsDel()) {
                            new_n2 = i;
                            new_n++;
                            Log.e("onClickww: ", "" + new_n2);
                        }
                    }
                    // Renames only when exactly one record is flagged: it copies all fields, swaps
                    // in the typed name, updates by id, and reloads the list. An empty name or a
                    // count other than one only shows a toast.
                    if (new_n == 1) {
                        FileBean fileBean = new FileBean(fileBeans5.get(new_n2).getId(), file_new_name.getText().toString(), fileBeans5.get(new_n2).getCreateDate(),
                                fileBeans5.get(new_n2).getBelong(),fileBeans5.get(new_n2).getUpdataData(),
                                fileBeans5.get(new_n2).getIsDel(), fileBeans5.get(new_n2).getIsCloud(),
                                fileBeans5.get(new_n2).getCategory(), fileBeans5.get(new_n2).getUrl(),fileBeans5.get(new_n2).getTags(),fileBeans5.get(new_n2).getMD5());
                        fileBeanDao.update(fileBean);
                        new_name_file.setVisibility(View.GONE);
                        // removeAll with the list as its own argument empties it in place before
                        // the reload.
                        fileBeans2.removeAll(fileBeans2);
                        fileBeans2.addAll(fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq("wang")).list());
                        whoopsFileAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "只能单个文件重命名", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入文件的new名字", Toast.LENGTH_SHORT).show();
                }

                // Runs on every confirm path, including the toast-only ones.
                whoopsFileAdapter.notifyDataSetChanged();

                break;

            case R.id.more://更多（按钮）
                // The more menu opens only while a selection has enabled the actions.
                if (more_type != 0) {
                    more_menu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.file_move://文件移动
                filename = "";
                // Joins the selected ids with '^'. For example, flagged ids 3 and 7 give "3^7",
                // and a single id 5 gives "5". No selection leaves the string empty.
                for (int i = 0; i < fileBeans2.size(); i++) {
                    if (fileBeans2.get(i).getIsDel()) {
                        if (filename.equals("")) {
                            filename = "" + fileBeans2.get(i).getId();
                        } else {
                            filename = filename + "^" + fileBeans2.get(i).getId();
                        }
                    }
                }
                Log.e("onClick: ", "" + filename);
                Intent intent1 = new Intent(this, FolderNextActivity.class);
                // Opens the folder picker in "file" mode, with the fixed parent "wang" and the
                // joined ids to move.
                intent1.putExtra("fatherid", "wang");//向下个界面传值，使用putExtra
                intent1.putExtra("fathername", "文件夹");
                intent1.putExtra("fathertype", "file");
                intent1.putExtra("filename", filename);
                intent1.putExtra("foldername", "");
                startActivity(intent1);
                break;
            case R.id.sync://同步按钮
                if (sync_type != 0) {
                    //文件批量上传（外网）
                    for (int i = 0; i < fileBeans2.size(); i++) {
                        if (fileBeans2.get(i).getIsDel()) {
                            File file = new File(fileBeans2.get(i).getUrl());
                            postAsynFile(file,i);
                        }
                    }
                }
                break;
            case R.id.print:
                if (print_type != 0) {
                    Log.e("onClick: ", "print");
                    List<File> l = new ArrayList<>();
                    // Unlike sync, all flagged files go in one print request, so one order covers
                    // them all.
                    for (int i = 0; i < fileBeans2.size(); i++) {
                        if (fileBeans2.get(i).getIsDel()) {
                            File file = new File(fileBeans2.get(i).getUrl());
                            l.add(file);
                        }
                    }
                    Log.e("onClick: ", l.size() + "print");
                    postprintFile(l);
                }
                break;
            case R.id.delete:
                // Deletes by database flag, clearing the list first and reloading it after. It
                // then disables the actions, since no flagged record can remain.
                if (delete_type != 0) {
                    fileBeans2.removeAll(fileBeans2);
                    List<FileBean> fileBeans1 = fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq("wang")).list();
                    for (int i = 0; i < fileBeans1.size(); i++) {
                        if (fileBeans1.get(i).getIsDel()) {
                            fileBeanDao.deleteByKey(fileBeans1.get(i).getId());
                        }
                    }
                    fileBeans2.addAll(fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq("wang")).list());
                    whoopsFileAdapter.notifyDataSetChanged();
                    sync.setBackground(getResources().getDrawable(R.drawable.tongbu_gray2));
                    print.setBackground(getResources().getDrawable(R.drawable.print_gray2));
                    delete.setBackground(getResources().getDrawable(R.drawable.delete_gray2));
                    more.setBackground(getResources().getDrawable(R.drawable.more_gray2));
                    sync_type = 0;
                    print_type = 0;
                    delete_type = 0;
                    more_type = 0;
                }
                break;
            case R.id.whoops_photo_upload:
                showImageChooser();
                break;
            case R.id.whoops_video_upload:
                // Opens the system video picker with request code 20.
                Intent intentw = new Intent(Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentw, 20);
                break;
            //搜索
            case R.id.whoops_search:
                intent = new Intent(this, WhoopsDishSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Uploads one file as a multipart request. The record id is captured before sending and used
     * in the callback, because the list index could point at another record once the list changes.
     */
    private void postAsynFile(File file,int i) {
        List<File> list = new ArrayList<>();
        list.add(file);
        final Long syncId = fileBeans2.get(i).getId();
        String sourceClient = "Android";
        OkGo.<String>post("https://server.example/api/FileOrder/AUDiskFilesCloud")
                .tag(this)//
                .headers("token", pref.getString("token", ""))
                .addFileParams("", list)
                .params("sourceClient", sourceClient)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        Log.e("onSuccess: ", "" + str);
                        // Reloads the record by id. If it was deleted meanwhile, load returns null
                        // and nothing is written.
                        FileBean syncBean = fileBeanDao.load(syncId);
                        if (str != null && syncBean != null) {
                            // Marks the record as in the cloud and clears its tags; every other
                            // field is copied unchanged.
                            FileBean fileBean = new FileBean(syncBean.getId(), syncBean.getName(), syncBean.getCreateDate(),
                                    syncBean.getBelong(), syncBean.getUpdataData(),
                                    syncBean.getIsDel(), true,
                                    syncBean.getCategory(), syncBean.getUrl(),"",syncBean.getMD5());
                            fileBeanDao.update(fileBean);
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                    }
                });
    }

    /**
     * Sends every file in the list in one multipart request and parses the reply as a print order.
     */
    private void postprintFile(List<File> list) {

        String sourceClient = "Android";
        OkGo.<String>post("https://server.example/api/FileOrder/AUDiskFilePrint")
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .addFileParams("", list)
                .params("sourceClient", sourceClient)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String string = response.body();
                        Log.e("返回========", "print" + string);
                        //订单处理
                        if (string != null) {
                            Gson gson = new Gson();
                            PrintFileBean myDocPrint;
                            try {
                                // A reply that is not valid JSON is logged and dropped, with no
                                // message to the user.
                                myDocPrint = gson.fromJson(string, PrintFileBean.class);
                            } catch (JsonParseException e) {
                                Log.e("返回========", "print parse failed", e);
                                return;
                            }
                            // Code 200 opens the order form with the returned order id and closes
                            // this screen. Code -1 goes to MnProgressHud.offLine. Any other code
                            // shows the server's message, or a fixed text when the message is
                            // null.
                            if (myDocPrint.getCode() == 200) {
                                Intent intent2 = new Intent(WhoopsDishActivity.this, XSetuptheformActivity.class);
                                Bundle b = new Bundle();
                                b.putString("orderid", myDocPrint.getDataList().getOrderId());
                                intent2.putExtras(b);
                                startActivity(intent2);
                                finish();
                            } else if (myDocPrint.getCode() == -1) {
                                MnProgressHud.offLine(WhoopsDishActivity.this);
                            } else if (myDocPrint.getMessage() == null) {
                                MToast.makeTextShort(WhoopsDishActivity.this, "服务器不知道该说什么").show();
                            } else {
                                MToast.makeTextShort(WhoopsDishActivity.this, myDocPrint.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                    }
                });
    }

    //列表
    private void postServerFile() {
        OkGo.<String>post("https://server.example/api/MyFile/GetAUDiskFileByUser")
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("pagesize", "20")
                .params("page", "1")
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String string = response.body();
                        Log.e("onSuccess: ", "" + string);
                        Gson gson = new Gson();
                        GetServerDataBean getServerDataBean = gson.fromJson(string, GetServerDataBean.class);
                        List<GetServerDataBean.DataListBean> dataList = getServerDataBean.getDataList();

                        if (getServerDataBean.getCode() == 200) {
                            // For each server entry, every local record is compared. An entry is
                            // new when no record matches: mismatchCount equals the record count,
                            // or there are no records. For example, with 3 records of which one
                            // matches, the count is 2, not 3, so the entry is skipped.
                            for (int i = 0; i < dataList.size(); i++) {//判断本地数据和服务器同步过来的是否相同
                                mismatchCount = 0;
                                // The records are reloaded for each entry, so a file inserted for
                                // an earlier entry is counted for the later ones, and two entries
                                // with the same MD5 produce one insert.
                                List<FileBean> fileBeans3 = fileBeanDao.loadAll();
                                for (int j = 0; j < fileBeans3.size(); j++) {//本地数据与服务器MD5对比
                                    if (fileBeans3.get(j).getMD5() == null || !fileBeans3.get(j).getMD5().equals(dataList.get(i).getFileMd5())) {
                                        mismatchCount++;
                                    }
                                }
                                if (mismatchCount == fileBeans3.size() || fileBeans3.size() == 0) {
                                    if (dataList.get(i).getParentId().equals("0")) {
                                        fathername = "wang";
                                    } else {
                                        fathername = dataList.get(i).getParentId();
                                    }
                                    // The id is null so greenDAO assigns one. The extension goes
                                    // in the belong slot, the update date is empty, the record
                                    // starts unselected and marked as in the cloud, and the server
                                    // URL is kept as url.
                                    FileBean fileBean = new FileBean(null, dataList.get(i).getFileName(), str_time, dataList.get(i).getFileExtension(),
                                            "", false, true,
                                            fathername, dataList.get(i).getFileUrl(), "", dataList.get(i).getFileMd5());
                                    fileBeanDao.insert(fileBean);
                                    Log.e("onSuccess: ", "wcz");
                                } else {
                                    Log.e("onSuccess: ", "cz");
                                }
                            }
                            // Reloads the "wang" records into the shown list after the inserts.
                            // Records filed under other parent ids stay out of view.
                            if (fileBeans2 != null) {
                                fileBeans2.removeAll(fileBeans2);
                                fileBeans2.addAll(fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq("wang")).list());
                            }
                            whoopsFileAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }
                });
    }

    //客户端同步（借用列表）
    private void newSyncFile() {
        OkGo.<String>post("https://server.example/api/FileOrder/GetTransferAUDiskFile")
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("audiskflag", "audiskpc")
                .params("uid", pref.getString("ID", ""))
                .isMultipart(true)
                .execute(new StringCallback() {
                    // Accumulates the comma-joined ids across the loop below.
                    private String fileid;

                    @Override
                    public void onSuccess(Response<String> response) {
                        String string = response.body();
                        Gson gson = new Gson();
                        NewSyncBean newSyncBean = gson.fromJson(string, NewSyncBean.class);
                        List<NewSyncBean.DataListBean> dataList = newSyncBean.getDataList();

                        if (newSyncBean.getCode() == 200) {
                            for (int i = 0; i < dataList.size(); i++) {//判断本地数据和服务器同步过来的是否相同
                                mismatchCount = 0;
                                List<FileBean> fileBeans3 = fileBeanDao.loadAll();
                                for (int j = 0; j < fileBeans3.size(); j++) {//本地数据与服务器MD5对比
                                    if (fileBeans3.get(j).getMD5() == null || !fileBeans3.get(j).getMD5().equals(dataList.get(i).getFileMd5())) {
                                        mismatchCount++;
                                    }
                                }
                                if (mismatchCount == fileBeans3.size() || fileBeans3.size() == 0) {
                                    // Name and extension come from the URL. For example,
                                    // ".../docs/report.pdf" gives the name "report.pdf" and the
                                    // extension "pdf". A URL without '/' or '.' makes lastIndexOf
                                    // return -1, so the whole URL is used.
                                    FileBean fileBean = new FileBean(null, dataList.get(i).getFileUrl().substring(dataList.get(i).getFileUrl().lastIndexOf("/") + 1),
                                            str_time, dataList.get(i).getFileUrl().substring(dataList.get(i).getFileUrl().lastIndexOf(".") + 1),
                                            "", false, true,
                                            "wang", dataList.get(i).getFileUrl(),
                                            "", dataList.get(i).getFileMd5());
                                    fileBeanDao.insert(fileBean);
                                    Log.e("onSuccess: ", "wcz");
                                } else {
                                    Log.e("onSuccess: ", "cz");
                                }
                            }
                            if (fileBeans2 != null) {
                                fileBeans2.removeAll(fileBeans2);
                                fileBeans2.addAll(fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Category.eq("wang")).list());
                            }
                            whoopsFileAdapter.notifyDataSetChanged();
                            // One entry sends its id alone.
                            if (dataList.size() == 1) {
                                //单个删除模板
                                deleteFile2(dataList.get(0).getID());
                            } else {
                                //多个删除模板
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (i == 0) {
                                        fileid = dataList.get(i).getID();
                                    } else {
                                        fileid = fileid + "," + dataList.get(i).getID();
                                    }
                                    deleteFile2(fileid);
                                }
                            }
                        }

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }
                });
    }

    /**
     * Posts a comma-separated id string as "fileids". The response is only logged.
     */
    private void deleteFile2(String s) {
        OkGo.<String>post("https://server.example/api/FileOrder/DelNoTransferAUDiskFile")
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("fileids", s)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String str = response.body();
                        Log.e("onSuccess: ", "" + str);
                        Gson gson = new Gson();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }
                });
    }

    /**
     * Set once in onCreate. The network callbacks and the picker read it as the create date of the
     * records they insert.
     */
    private String str_time;
    /**
     * The intent that started this screen; only its "g" extra is read.
     */
    private Intent intent2;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Handles the two right-side swipe items. direction -1 is the right menu, and the adapter
     * position indexes fileBeans2.
     */
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();//获取左右滚动
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();//获取菜单位置
            if (direction == -1) {//右侧菜单
                if (menuPosition == 0) {
                    // Opens the icon screen for this record, passing its id as a string.
                    Intent intent = new Intent(WhoopsDishActivity.this, WhoopsFileIconActivity.class);
                    intent.putExtra("fileid", "" + fileBeans2.get(adapterPosition).getId());//向下个界面传值，使用putExtra
                    startActivity(intent);
                } else if (menuPosition == 1) {//删除
                    // Asks for confirmation. Only position 0, the single entry in the others
                    // array, deletes; any other position dismisses the dialog.
                    mAlertView = new AlertView("提示！", "您确定要删除此文件吗？", "取消", new String[]{"确定"}, null, WhoopsDishActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        public void onItemClick(Object object, int position) {
                            if (position == 0) {
                                // The database row goes first, then the list entry at the position
                                // captured when the menu was clicked, and then the adapter is told
                                // to redraw.
                                fileBeanDao.deleteByKey(fileBeans2.get(adapterPosition).getId());
                                fileBeans2.remove(adapterPosition);//移除
                                whoopsFileAdapter.notifyDataSetChanged();//必须刷新
                            } else {
                                mAlertView.dismiss();

                            }
                        }
                    });
                    mAlertView.show();
                }
            }
        }
    };

    //上传照片
    private void showImageChooser() {
        Matisse.from(WhoopsDishActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(12)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * An instance field initialized at construction, so it is already 1 when showImageChooser uses
     * it.
     */
    private final int REQUEST_CODE_CHOOSE = 1;
    private List<Uri> mSelected;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            String[] proj = {MediaStore.Images.Media.DATA};
            for (int i = 0; i < mSelected.size(); i++) {
                Cursor cursor = getContentResolver().query(mSelected.get(i), proj, null, null, null);
                // A Uri whose query returns no row is skipped. The cursor is closed on both paths.
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String dataa = cursor.getString(column_index);
                    // The copy goes into a folder named for the extension. For example,
                    // "/a/b/photo.jpg" becomes photo.jpg under getExternalFilesDir("jpg").
                    File file2 = new File(getExternalFilesDir(dataa.substring(dataa.lastIndexOf(".") + 1)), dataa.substring(dataa.lastIndexOf("/") + 1));
                    String s1 = file2.toString();
                    copyFile(dataa, s1);
                    Log.e("文件路径====", dataa);
                    // The record keeps the original path as url, while the MD5 is taken from the
                    // copy. If the copy fails, the copy is not a file and the MD5 is null.
                    FileBean fileBean = new FileBean(null, dataa.substring(dataa.lastIndexOf("/") + 1), str_time,
                            dataa.substring(dataa.lastIndexOf(".") + 1), "",
                            false, true,
                            "wang", dataa, "", getFileMD5(file2));
                    fileBeanDao.insert(fileBean);
                    // The new record is appended to the shown list directly, with no database
                    // reload.
                    fileBeans2.add(fileBean);
                    whoopsFileAdapter.notifyDataSetChanged();
                }
                cursor.close();
            }
        }
        if (requestCode == FILE_SELECT_CODE) {
            if (data != null) {
                Uri uri = data.getData();
                Log.i("", "-------》" + uri.getPath());
            } else {
                Log.i("", "-------》" + "没有选择任何");
            }

        }
    }

    //文件的MD5
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        byte buffer[] = new byte[1024];
        int len;
        try (FileInputStream in = new FileInputStream(file)) {
            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The signum of 1 keeps the digest positive, but toString(16) drops leading zeros. A
        // digest starting with byte 0x0f gives text starting with "f", so the result can be
        // shorter than 32 characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

    //复制文件
    public boolean copyFile(String oldPath$Name, String newPath$Name) {
        Log.e("--Method--", oldPath$Name);
        try {
            File oldFile = new File(oldPath$Name);
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }
            Log.e("Method2", "dsdsdsdsd");
            try (FileInputStream fileInputStream = new FileInputStream(oldPath$Name);    //读入原文件
                 FileOutputStream fileOutputStream = new FileOutputStream(newPath$Name)) {
                byte[] buffer = new byte[1024];
                int byteRead;
                while ((byteRead = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileOutputStream.flush();
            }
            return true;
        } catch (Exception e) {
            Log.e("Method", "dsdsdsdsd");
            e.printStackTrace();
        }
        return false;
    }

    //普通下载
    public void downFile(String mUrl) {
        //传递参数一：下载路径
        //传递参数二：保存路径
        //传递参数三：保存文件名
        DownloadUtil.get().download(mUrl, getFilesDir().getAbsolutePath(), "kuoke.apk", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Log.e("onDownloadSuccess: ", file.getPath().toString() + "sdsd" + file.getPath());

            }

            @Override
            public void onDownloading(int progress) {
                Log.e("onDownloadSuccess: ", "sdssdsdsd");
            }

            @Override
            public void onDownloadFailed(Exception e) {
                Log.e("onDownloadSuccess: ", "sdssdsdsd");
            }
        });
    }


}
