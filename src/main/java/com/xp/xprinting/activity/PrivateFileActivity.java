/*
 * Shows a private vault of PrivateFileBean rows kept in a greenDAO table, split by FileType into a
 * folder list and a file list. Tapping a file flips its IsSelected flag and saves it at once, and
 * the sync, print, delete, rename and move actions then act on the flagged rows. Overlays for a
 * new folder, a rename and a password change sit in the same layout and are shown or hidden from
 * one onClick switch. Sync and print upload the selected files with OkGo using the token from the
 * xuser prefs. A successful print hands the returned order id to XSetuptheformActivity.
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

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.PrivateFolderAdapter;
import com.xp.xprinting.adapter.WhoopsFileAdapter2;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.PrintFileBean;
import com.xp.xprinting.greenbean.PrivateFileBean;
import com.xp.xprinting.greendao.PrivateFileBeanDao;
import com.xp.xprinting.utils.MnProgressHud;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrivateFileActivity extends XBaseActivity implements View.OnClickListener {

    /**
     * The "xuser" store, read for its "token" entry on every upload. A missing token is sent as an
     * empty string.
     */
    private SharedPreferences pref;
    private PrivateFileBeanDao privateFileBeanDao;
    /**
     * The "private_file" store, where confirm3 saves the vault password under the key "password".
     */
    private SharedPreferences private_file;
    private TextView editor;
    /**
     * Folder rows (FileType "folder") backing PrivateFolderAdapter. The confirm button appends
     * newly created folders here.
     */
    private List<PrivateFileBean> privateFileBeans;
    /**
     * Non-folder rows backing WhoopsFileAdapter2. Their IsSelected flags choose the targets of
     * sync, print, rename and move.
     */
    private List<PrivateFileBean> privateFileBeans2;
    /**
     * Holds only the fresh query made by the delete case.
     */
    private List<PrivateFileBean> privateFileBeans1;
    private PrivateFolderAdapter privateFolderAdapter;
    private RelativeLayout backButton;
    private SwipeMenuRecyclerView folder_next_list;
    private SwipeMenuRecyclerView file_next_list;
    /**
     * Stays null when onCreate finds no file rows, which is why later handlers check it before
     * notifying.
     */
    private WhoopsFileAdapter2 whoopsFileAdapter2;
    private LinearLayout whoops_editor;
    private ImageView sync;
    private ImageView print;
    private ImageView delete;
    private ImageView more;
    /**
     * Create-folder overlay. file_new_folder opens it; cancel2 or a confirm with a non-empty name
     * closes it.
     */
    private RelativeLayout create_new_folder;
    private EditText edit_create_folder_name;
    private TextView cancel2;
    private TextView confirm;
    /**
     * Rename overlay for the selected files. file_rename2 opens it, and cancel22 and confirm2
     * close it.
     */
    private RelativeLayout create_new_folder2;
    private EditText edit_create_folder_name2;
    private TextView cancel22;
    private TextView confirm2;
    /**
     * Menu opened by the more button. Each of its entries that opens an overlay also hides it, and
     * file_cancel hides it directly.
     */
    private LinearLayout more_menu;
    /**
     * Selected ids joined for the move extra, rebuilt from an empty string on each move tap.
     */
    private String filename2;
    private TextView file_add_file2;
    private TextView file_re_password2;
    private TextView file_rename2;
    private TextView file_move2;
    private TextView file_new_folder;
    private TextView file_cancel;
    /**
     * Password-change overlay, fed by the two new_password fields and closed by cancel3 or a
     * successful confirm3.
     */
    private RelativeLayout change_password;
    private EditText new_password_one;
    private EditText new_password_two;
    private TextView cancel3;
    private TextView confirm3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_file);
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        private_file = getSharedPreferences("private_file", MODE_PRIVATE);
        privateFileBeanDao = MyApplication.getInstances().getDaoSession().getPrivateFileBeanDao();
        // initViews must run before onclick, because onclick sets listeners on the fields that
        // initViews fills. In the reverse order the first setOnClickListener call would hit a null
        // view.
        initViews();
        onclick();
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                int width = 230;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;

                SwipeMenuItem background = new SwipeMenuItem(PrivateFileActivity.this).setBackground(R.drawable.tag).setWidth(width).setHeight(height);
                rightMenu.addMenuItem(background);
                SwipeMenuItem background2 = new SwipeMenuItem(PrivateFileActivity.this).setBackground(R.drawable.remove).setWidth(width).setHeight(height);
                rightMenu.addMenuItem(background2);
            }
        };
        // The folder list gets its adapter even when empty, so a folder created later shows at once.
        privateFileBeans=privateFileBeanDao.queryBuilder().where(PrivateFileBeanDao.Properties.FileType.eq("folder")).list();
        privateFolderAdapter=new PrivateFolderAdapter(this,privateFileBeans);
        folder_next_list.setLayoutManager(new LinearLayoutManager(this));
        folder_next_list.setAdapter(privateFolderAdapter);
        // Every folder tap opens the same PrivateChildFolderActivity without passing the position,
        // and long presses do nothing.
        privateFolderAdapter.setOnRecyclerViewItemClickListener(new PrivateFolderAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                startActivity(new Intent(PrivateFileActivity.this, PrivateChildFolderActivity.class));
            }

            @Override
            public void onLongClick(int position) {
            }
        });
        // Files are all rows whose FileType is not "folder". The file list's layout manager,
        // adapter and tap listener are set only when at least one such row exists.
        privateFileBeans2=privateFileBeanDao.queryBuilder().where(PrivateFileBeanDao.Properties.FileType.notEq("folder")).list();
        if(privateFileBeans2.size()>0){
            whoopsFileAdapter2=new WhoopsFileAdapter2(this,privateFileBeans2);
            file_next_list.setLayoutManager(new LinearLayoutManager(this));
            file_next_list.setAdapter(whoopsFileAdapter2);
            // A tap toggles the file's IsSelected, which sync, print, delete, rename and move read.
            whoopsFileAdapter2.setOnRecyclerViewItemClickListener(new WhoopsFileAdapter2.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    privateFileBeans2.get(position).setIsSelected(!privateFileBeans2.get(position).getIsSelected());
                    // Saving the toggle to the database at once lets the delete case find selected
                    // rows by re-querying rather than by reading this list.
                    privateFileBeanDao.update(privateFileBeans2.get(position));
                    whoopsFileAdapter2.notifyDataSetChanged();
                }

                @Override
                public void onLongClick(int position) {
                }
            });
        }

    }
    private void onclick() {
        editor.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sync.setOnClickListener(this);
        print.setOnClickListener(this);
        delete.setOnClickListener(this);
        more.setOnClickListener(this);
        cancel2.setOnClickListener(this);
        confirm.setOnClickListener(this);
        cancel22.setOnClickListener(this);
        confirm2.setOnClickListener(this);
        file_add_file2.setOnClickListener(this);
        file_re_password2.setOnClickListener(this);
        file_rename2.setOnClickListener(this);
        file_move2.setOnClickListener(this);
        file_new_folder.setOnClickListener(this);
        file_cancel.setOnClickListener(this);
        cancel3.setOnClickListener(this);
        confirm3.setOnClickListener(this);
    }

    private void initViews() {
        editor = findViewById(R.id.editor);
        backButton = findViewById(R.id._fh);
        folder_next_list=findViewById(R.id.folder_next_list);
        file_next_list=findViewById(R.id.file_next_list);
        whoops_editor=findViewById(R.id.whoops_editor);
        sync=findViewById(R.id.sync);
        print=findViewById(R.id.print);
        delete=findViewById(R.id.delete);
        more=findViewById(R.id.more);
        create_new_folder=findViewById(R.id.create_new_folder);
        edit_create_folder_name=findViewById(R.id.edit_create_folder_name);
        cancel2=findViewById(R.id.cancel2);
        confirm=findViewById(R.id.confirm);
        create_new_folder2=findViewById(R.id.create_new_folder2);
        edit_create_folder_name2=findViewById(R.id.edit_create_folder_name2);
        cancel22=findViewById(R.id.cancel22);
        confirm2=findViewById(R.id.confirm2);
        more_menu=findViewById(R.id.more_menu);
        file_add_file2=findViewById(R.id.file_add_file2);
        file_re_password2=findViewById(R.id.file_re_password2);
        file_rename2=findViewById(R.id.file_rename2);
        file_move2=findViewById(R.id.file_move2);
        file_new_folder=findViewById(R.id.file_new_folder);
        file_cancel=findViewById(R.id.file_cancel);
        change_password=findViewById(R.id.change_password);
        new_password_one=findViewById(R.id.new_password_one);
        new_password_two=findViewById(R.id.new_password_two);
        cancel3=findViewById(R.id.cancel3);
        confirm3=findViewById(R.id.confirm3);
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view. Overlays open and close by switching their
        // visibility between VISIBLE and GONE, and each confirm acts only on valid input,
        // otherwise leaving its overlay open without a message.
        switch (v.getId()){
            case R.id.editor:
                // Nothing in this handler hides the editor bar again.
                whoops_editor.setVisibility(View.VISIBLE);
                break;
            case R.id._fh:
                finish();
                break;
            case R.id.sync:
                // Collects a File for each selected row's Url. With nothing selected, an empty
                // list is still passed to the upload.
                List<File> l1=new ArrayList<>();
                for (int i=0;i<privateFileBeans2.size();i++){
                    if(privateFileBeans2.get(i).getIsSelected()){//获取到了所需要的文件
                        File file=new File(privateFileBeans2.get(i).getUrl());
                        l1.add(file);
                    }
                }
                postAsynFile(l1);
                break;
            case R.id.print:
                // Same selection walk as sync, but the files go to postprintFile, which can finish
                // this screen on success.
                List<File> l=new ArrayList<>();
                for (int i=0;i<privateFileBeans2.size();i++){
                    if(privateFileBeans2.get(i).getIsSelected()){//获取到了所需要的文件
                        File file=new File(privateFileBeans2.get(i).getUrl());
                        l.add(file);
                    }
                }
                Log.e("onClick: ",l.size()+"print" );
                postprintFile(l);
                break;
            case R.id.delete:
                // Re-queries the non-folder rows instead of reading privateFileBeans2, relying on
                // the IsSelected values saved at each tap. Only database rows are deleted here;
                // this code does not touch the files at their Url paths.
                privateFileBeans1=privateFileBeanDao.queryBuilder().where(PrivateFileBeanDao.Properties.FileType.notEq("folder")).list();
                for (int i=0;i<privateFileBeans1.size();i++){
                    if(privateFileBeans1.get(i).getIsSelected()){
                        privateFileBeanDao.deleteByKey(privateFileBeans1.get(i).getId());
                    }
                }
                // Clearing and refilling in place keeps privateFileBeans2 the same list object
                // that WhoopsFileAdapter2 was built with, so notifyDataSetChanged shows the
                // remaining rows.
                privateFileBeans2.clear();
                privateFileBeans2.addAll(privateFileBeanDao.queryBuilder().where(PrivateFileBeanDao.Properties.FileType.notEq("folder")).list());
                if(whoopsFileAdapter2!=null){
                    whoopsFileAdapter2.notifyDataSetChanged();
                }
                break;
            case R.id.more:
                more_menu.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel2:
                create_new_folder.setVisibility(View.GONE);
                break;
            case R.id.confirm:
                // A blank name is ignored. Otherwise the new bean is inserted and also appended to
                // privateFileBeans, so the folder list updates without a re-query.
                if(!edit_create_folder_name.getText().toString().equals("")){
                    PrivateFileBean privateFileBean=new PrivateFileBean(null,edit_create_folder_name.getText().toString(),null,"time",null,"folder",false,null,null);
                    privateFileBeanDao.insert(privateFileBean);
                    privateFileBeans.add(privateFileBean);
                    privateFolderAdapter.notifyDataSetChanged();
                    create_new_folder.setVisibility(View.GONE);
                }
                break;
            case R.id.file_cancel:
                more_menu.setVisibility(View.GONE);
                break;
            case R.id.file_add_file2:
                // Adding files is done in AllFileCatalogueActivity. This screen reads the table
                // only in onCreate and in the delete case, so new rows appear after one of those
                // runs.
                Intent intent=new Intent(PrivateFileActivity.this,AllFileCatalogueActivity.class);
                startActivity(intent);
                break;
            case R.id.file_re_password2:
                change_password.setVisibility(View.VISIBLE);
                more_menu.setVisibility(View.GONE);
                break;
            case R.id.cancel3:
                change_password.setVisibility(View.GONE);
                break;
            case R.id.confirm3:
                // The password is saved only when the first field is non-empty and both fields
                // match exactly. commit() writes synchronously before the overlay closes.
                if(!new_password_one.getText().toString().equals("")){
                    if(new_password_one.getText().toString().equals(new_password_two.getText().toString())) {
                        SharedPreferences.Editor edit = private_file.edit();
                        edit.putString("password", new_password_one.getText().toString()).commit();
                        change_password.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.file_rename2:
                create_new_folder2.setVisibility(View.VISIBLE);
                more_menu.setVisibility(View.GONE);
                break;
            case R.id.cancel22:
                create_new_folder2.setVisibility(View.GONE);
                break;
            case R.id.confirm2:
                // Every selected file gets the same typed name; for example, two selected rows
                // both become "report". Only each bean's name and its database row change, not any
                // file on disk, and the selections stay set afterwards.
                if(!edit_create_folder_name2.getText().toString().equals("")){
                    // Renames the selected files.
                    for (PrivateFileBean privateFileBean : privateFileBeans2) {
                        if (privateFileBean.getIsSelected()) {
                            privateFileBean.setName(edit_create_folder_name2.getText().toString());
                            privateFileBeanDao.update(privateFileBean);
                        }
                    }
                    if(whoopsFileAdapter2!=null){
                        whoopsFileAdapter2.notifyDataSetChanged();
                    }
                    create_new_folder2.setVisibility(View.GONE);
                }
                break;
            case R.id.file_move2:
                // 选中文件的id以"^"连接
                filename2="";
                // With ids 3 and 7 selected, the result is "3^7". With none selected it stays "",
                // and FolderNextActivity is still started.
                for (int i=0;i<privateFileBeans2.size();i++){
                    if(privateFileBeans2.get(i).getIsSelected()){
                        if(filename2.equals("")){
                            filename2=""+privateFileBeans2.get(i).getId();
                        }else{
                            filename2=filename2+"^"+privateFileBeans2.get(i).getId();
                        }
                    }
                }
                // FolderNextActivity receives the joined ids together with the fixed extras
                // private, fathertype and fatherid shown here.
                startActivity(new Intent(PrivateFileActivity.this, FolderNextActivity.class).putExtra("private_filename",filename2).putExtra("private","private").putExtra("fathertype","file").putExtra("fatherid","wang"));
                break;
            case R.id.file_new_folder:
                create_new_folder.setVisibility(View.VISIBLE);
                more_menu.setVisibility(View.GONE);
                break;

            default:break;
        }
    }

    /**
     * Uploads the given files as one multipart POST. Each file goes under an empty field name,
     * along with the stored token header and sourceClient=Android, and the request is tagged with
     * this activity. Success only logs the body; no list or selection changes, and no error
     * callback is overridden.
     */
    private void postAsynFile(List<File> list) {
        PostRequest<String> tag = OkGo.<String>post("https://api.printing.example/api/FileOrder/AUDiskFilesCloud")
                .tag(this);
        tag.headers("token", pref.getString("token", ""))
                .addFileParams("", list)
                .params("sourceClient", "Android")
                .isMultipart(true)       // 强制使用multipart/form-data表单传文件
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        Log.e("onSuccess: ", "" + str);
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        //这里回调上传进度
                    }


                });
    }

    /**
     * Sends the selected files to the print endpoint in the same multipart form as postAsynFile,
     * then acts on the code in the response.
     */
    private void postprintFile(List<File> list) {
        PostRequest<String> tag = OkGo.<String>post("https://api.printing.example/api/FileOrder/AUDiskFilePrint")
                .tag(this);
        tag.headers("token", pref.getString("token", ""))
                .addFileParams("", list)
                .params("sourceClient", "Android")
                .isMultipart(true)       // 强制使用multipart/form-data表单传文件
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        Log.e("返回========", "print"+str);
                        // A null body does nothing, and a body Gson cannot parse is logged and
                        // dropped.
                        if(str!=null){
                            Gson gson=new Gson();
                            PrintFileBean myDocPrint;
                            try {
                                myDocPrint = gson.fromJson(str, PrintFileBean.class);
                            } catch (JsonParseException e) {
                                Log.e("返回========", "print parse failed", e);
                                return;
                            }
                            // Code 200 opens XSetuptheformActivity with the server's order id
                            // under "orderid" and finishes this screen. Code -1 goes to
                            // MnProgressHud.offLine. Any other code shows the server's message, or
                            // a fixed text when the message is null.
                            if(myDocPrint.getCode()==200){
                                Intent intent2=new Intent(PrivateFileActivity.this, XSetuptheformActivity.class);
                                Bundle bundle=new Bundle();
                                bundle.putString("orderid",myDocPrint.getDataList().getOrderId());
                                intent2.putExtras(bundle);
                                startActivity(intent2);
                                finish();
                            }else if(myDocPrint.getCode()==-1){
                                MnProgressHud.offLine(PrivateFileActivity.this);
                            }else if(myDocPrint.getMessage()==null){
                                MToast.makeTextShort(PrivateFileActivity.this, "服务器不知道该说什么").show();
                            }else{
                                MToast.makeTextShort(PrivateFileActivity.this, myDocPrint.getMessage()).show();
                            }
                        }

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                        //这里回调上传进度
                    }


                });
    }
}
