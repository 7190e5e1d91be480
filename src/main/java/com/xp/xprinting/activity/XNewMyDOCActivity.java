/*
 * Shows the signed-in user's documents and folders from a server in pages of ten, and lets the
 * user open, rename, move, delete, reprint, batch-delete or batch-print them, or upload images or
 * a document for transcoding into a print order. newdoclist fetches one page, puts the folders at
 * the top of the shared list docList2, rebuilds the adapter and wires the tap and long-press
 * listeners. The long-press listener stores the chosen item in id, fileName, filetype and tp, and
 * the bottom action bar handlers in onClick read those fields. The page field tells each response
 * how to merge: 0 clears the list first, 1 is the first page, and higher values append. Each
 * upload first asks which server base to use, then posts with a progress callback, which creates
 * the Handler that the success branch messages to open the order form and finish this screen.
 */
package com.xp.xprinting.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.DOCListAdapter;
import com.xp.xprinting.bean.BatchPrintBean;
import com.xp.xprinting.bean.DownloadUtil;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.bean.MyDocDelete;
import com.xp.xprinting.bean.MyDocPrint;
import com.xp.xprinting.bean.NewMyDocListBean;
import com.xp.xprinting.bean.RenBean;
import com.xp.xprinting.bean.XUploadFiles;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.widgets.GifSizeFilter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XNewMyDOCActivity extends XBaseActivity implements View.OnClickListener {
    /**
     * Passed to docListAdapter.setEditMode. The adapter is in edit mode exactly while ischecket is
     * 1, and the bianji batch bar is visible at the same time.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    private TextView longtime_wordname;
    private ImageView longtime_pencil_icon,longtime_print_icon,longtime_removal_icon,longtime_trash_icon;
    private SwipeRefreshLayout swipeRefreshLayout;//刷新布局
    public MProgressDialog mMProgressDialog;
    private LinearLayout longtime_pencil_layout,longtime_print_layout,longtime_removal_layout,longtime_trash_layout,longtime_quxiao,longtime_pop;
    private LinearLayout uploaditem;//上传布局菜单
    private SwipeMenuRecyclerView test_rel;// 上拉加载
    private LinearLayout else_up,qq_up,weixin_up,emile_up,bianji,photo_up;
    private ImageView mydoc_qx_box;
    private RelativeLayout on_message,jdt,newmydoc_newname,newmydocback,xupload_scjd;//提示，进度条，新建文件夹，返回
    private NumberProgressBar xupload_scjd_nb;//上传时的进度条
    private ImageView jd_ty_tb, upladbutton, newfolder, newcomplit, creat_updata_icon, mydoc_name_sousuo;//进度条时的文件类型图标，上传键，新建文件夹，完成，完成图标，搜索
    private  EditText new_name;//修改名字或者新建文件夹
    private  TextView creat_updata_name;//改变提示的文字是重命名还是新建文件夹
    private TextView cancle,accomplish;
    private Button mydoc_sc_bt,mydoc_qsc_bt;
    private DOCListAdapter docListAdapter;

    private   ListView folder_list;//文件夹
    private int mEditMode = 0;
    /**
     * t is 1 while the upload menu is open and 0 while it is closed. t1 is 1 while the name dialog
     * newmydoc_newname is shown, which stops the open-dialog branches from running twice.
     */
    private int t = 0, t1 = 0;
    /**
     * Holds only the documents from the most recent page response. docList2 is the accumulated
     * list the adapter shows.
     */
    private List<NewMyDocListBean.DataListBean.DocListBean> docList;
    private  File fi;//上传文件的文件
    private RelativeLayout xc_fh;
    /**
     * id, fileName and filetype are written by the long-press listener. orderid, sourcefilename,
     * paperid, papertype and pdfpagescount are written by the upload responses. serverUrl is
     * chosen again before each download or reprint.
     */
    private String papertype,paperid,orderid,sourcefilename,filetype,id,fileName,pdfurl,serverUrl;//传递参数
    private int pdfpagescount;//PDF 界面的
    private AlertView mAlertView;//弹窗
    private SharedPreferences pref;
    private ObjectAnimator ra;
    /**
     * Request code checked in onActivityResult. It differs from REQUEST_CODE_CHOOSE (1), so the
     * two result branches never overlap.
     */
    private static final int FILE_SELECT_CODE = 0;
    /**
     * delFlag is scratch space for the tap handler. tp keeps the enterprise flag of the
     * long-pressed item, and postToprint reads it to pick the server base.
     */
    private boolean delFlag,tp;
    private static final String TAG = "XUploadModeActivity";
    private ColorDrawable drawable;//设置颜色
    /**
     * Created lazily inside the upload progress callbacks. The success branches of postAsynFile
     * and postImageList post what-codes 2 and 1 to it.
     */
    private Handler mHandler;
    private List<String> previewImgArr;
    private LinearLayout qq,weixin,xiangce,xc_youxiang;
    private  Uri fileuri;
    /**
     * mSelected holds the picker's content URIs. fileList holds the file paths resolved from them
     * in onActivityResult.
     */
    private List<Uri> mSelected;
    private ArrayList<File> fileList;
    private final int REQUEST_CODE_CHOOSE =1;
    //pop
    private PopupWindow window;
    private LinearLayout rename_layout, toprint_layout, moningto_layout, deldete_layout;
    private ImageView rename_icon, toprint_icon, moningto_icon, deldete_icon;
    private TextView rename_text,toprint_text,moningto_text,deldete_text;
    /**
     * Set to "cancle" by the new-folder button and to "rename" by the rename row. The accomplish
     * handler reads it to decide between creating a folder and renaming the long-pressed item.
     */
    private String rename;
    /**
     * ischecket is 1 while batch edit mode is on. ty is the state of the select-all box: 0 means
     * unticked and 1 means ticked.
     */
    private int ischecket=0,ty;
    /**
     * Backing list shared with every DOCListAdapter built in newdoclist. Folders sit at the front,
     * followed by documents in the order their pages arrived.
     */
    private List<NewMyDocListBean.DataListBean.DocListBean> docList2 = new ArrayList<>();
    /**
     * Count of documents currently flagged for deletion or printing. The tap handler compares it
     * with the number of non-folder rows to decide when to show the select-all box as ticked.
     */
    private int index=0;
    /**
     * Paging state read by the response callback: 0 requests a full reload (clear, then page 1), 1
     * is the first page, and n > 1 is appended.
     */
    private int page = 1;
    private final String DOC = "doc";
    private final String DOCX = "docx";
    private final String PDF = "pdf";
    private final String PPT = "ppt";
    private final String PPT2 = "pptx";
    private final String EXCEL = "xlsx";
    private final String EXCEL2 = "xls";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xnew_my_doc);
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        // Registration is paired with the unregister in onDestroy. getrefresh is the subscriber
        // that receives the events.
        EventBus.getDefault().register(this);
        init();
        jumpmap();

        // This ColorDrawable is reused as the pressed background of the popup rows in onClick.
        int color = Color.parseColor("#eaeaea");
        drawable = new ColorDrawable(color);

        // The first load runs with page still at its initial value of 1, so the response appends
        // to the empty list and inserts the folders.
        newdoclist("1");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mydoc_sx);
        swipeRefreshLayout.setOnRefreshListener(mRefreshListener);
    }

    /**
     * Pull-to-refresh clears docList2 and notifies the adapter so the old rows vanish at once. It
     * then sets page to 1. A response with page 1 does not clear the list itself (only page 0
     * does), so the clearing here is what prevents duplicates.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //清空数据
            docList2.removeAll(docList2);
            if (docListAdapter != null) {
                docListAdapter.notifyDataSetChanged();
            }
            //刷新信息
            page = 1;
            newdoclist("1");

        }
    };


    /**
     * Binds every view of the main layout and routes their clicks to onClick. It must run before
     * jumpmap and newdoclist because both use these fields.
     */
    private void init() {
        longtime_pop = findViewById(R.id.longtime_pop);
        longtime_pencil_layout = findViewById(R.id.longtime_pencil_layout);
        longtime_print_layout = findViewById(R.id.longtime_print_layout);
        longtime_removal_layout = findViewById(R.id.longtime_removal_layout);
        longtime_trash_layout = findViewById(R.id.longtime_trash_layout);
        longtime_quxiao = findViewById(R.id.longtime_quxiao);

        longtime_pencil_icon = findViewById(R.id.longtime_pencil_icon);
        longtime_print_icon = findViewById(R.id.longtime_print_icon);
        longtime_removal_icon = findViewById(R.id.longtime_removal_icon);
        longtime_trash_icon = findViewById(R.id.longtime_trash_icon);
        longtime_wordname = findViewById(R.id.longtime_wordname);

        mMProgressDialog = new MProgressDialog(this);
        uploaditem = findViewById(R.id.upload_item);
        else_up = findViewById(R.id.else_up);
        mydoc_qx_box = findViewById(R.id.mydoc_qx_box);
        qq_up = findViewById(R.id.qq_up);
        weixin_up = findViewById(R.id.weixin_up);
        emile_up = findViewById(R.id.emile_up);
        bianji = findViewById(R.id.bianji);
        photo_up = findViewById(R.id.photo_up);//上传布局菜单
        xupload_scjd = findViewById(R.id.xupload_scjd);//上传进度条布局
        on_message = findViewById(R.id.on_message);//提示布局
        jdt = findViewById(R.id.jdt);
        newmydoc_newname = findViewById(R.id.newmydoc_newname);
        newmydocback = findViewById(R.id.newmydoc_back);
        test_rel = findViewById(R.id.test_rel);
        xupload_scjd_nb = findViewById(R.id.xupload_scjd_nb);//上传进度条布局
        jd_ty_tb = (ImageView) findViewById(R.id.xupload_scjd_ty_img);//上传进度条布局
        upladbutton = findViewById(R.id.upload_button);//上传布局菜单
        newfolder = findViewById(R.id.new_folder);//新建文件夹或者重命名布局
        newcomplit = findViewById(R.id.new_complit);
        creat_updata_icon = findViewById(R.id.creat_updata_icon);//新建文件夹或者重命名布局
        mydoc_name_sousuo = findViewById(R.id.mydoc_name_sousuo);
        new_name = findViewById(R.id.new_name);
        mydoc_sc_bt = findViewById(R.id.mydoc_sc_bt);
        mydoc_qsc_bt = findViewById(R.id.mydoc_qsc_bt);
        creat_updata_name = findViewById(R.id.creat_updata_name);
        cancle = findViewById(R.id.cancle);
        accomplish = findViewById(R.id.accomplish);

        // Vertical list with the library's default load-more footer. Automatic loading is off, so
        // mLoadMoreListener fires only when the footer asks for more.
        LinearLayoutManager r = new LinearLayoutManager(this);
        r.setOrientation(LinearLayoutManager.VERTICAL);
        test_rel.setLayoutManager(r);
        test_rel.useDefaultLoadMore();
        test_rel.setLoadMoreListener(mLoadMoreListener);
        test_rel.setAutoLoadMore(false);

        accomplish.setOnClickListener(this);
        newmydocback.setOnClickListener(this);
        cancle.setOnClickListener(this);
        newfolder.setOnClickListener(this);
        newcomplit.setOnClickListener(this);
        mydoc_name_sousuo.setOnClickListener(this);
        upladbutton.setOnClickListener(this);
        newcomplit.setOnClickListener(this);
        else_up.setOnClickListener(this);
        qq_up.setOnClickListener(this);
        weixin_up.setOnClickListener(this);
        emile_up.setOnClickListener(this);
        photo_up.setOnClickListener(this);
        longtime_quxiao.setOnClickListener(this);
        longtime_pencil_layout.setOnClickListener(this);
        longtime_print_layout.setOnClickListener(this);
        longtime_removal_layout.setOnClickListener(this);
        longtime_trash_layout.setOnClickListener(this);
        mydoc_qx_box.setOnClickListener(this);
        mydoc_sc_bt.setOnClickListener(this);
        mydoc_qsc_bt.setOnClickListener(this);

    }
    /**
     * Advances the page counter and requests that page. Math.max turns the reload marker 0 into 1
     * first, so after a delete (page 0) the next request is page 2; from page 3 it is page 4.
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            page = Math.max(page, 1) + 1;// page 0 marks a reload of page 1
            newdoclist(page+"");
        }
    };

    /**
     * Single click dispatcher for the main layout, the long-press action bar and the popup rows.
     * The bar handlers act on the item last chosen by the long-press listener in newdoclist.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the upload menu. Opening rotates the button to 45 degrees and fades the menu
            // in. Closing rotates it back over 1000 ms and fades the menu out over 500 ms. A
            // worker thread waits those 500 ms and then hides the menu on the UI thread, so the
            // fade can finish before the view is removed from layout.
            case R.id.upload_button:
                if (t == 0) {
                    ra = ObjectAnimator.ofFloat(upladbutton, "rotation", 0f, 45f);
                    ra.setDuration(500);
                    ra.start();
                    uploaditem.setVisibility(View.VISIBLE);
                    ObjectAnimator anim = ObjectAnimator.ofFloat(uploaditem, "alpha", 0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f);
                    anim.setDuration(500);
                    anim.start();
                    t = 1;

                } else {
                    ra = ObjectAnimator.ofFloat(upladbutton, "rotation", 45f, 0f);
                    ra.setDuration(1000);
                    ra.start();

                    ObjectAnimator anim = ObjectAnimator.ofFloat(uploaditem, "alpha", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f);
                    anim.setDuration(500);
                    anim.start();
                    new Thread(new Runnable(){
                        public void run(){
                            try{
                                Thread.sleep(500);
                                //在此使用runOnUiThread方法对ui进行刷新
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploaditem.setVisibility(View.GONE);
                                    }
                                });

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    t = 0;
                }
                break;
            // Each source button snaps the upload button back, hides the menu at once and resets t
            // to 0, so the next tap on the upload button opens the menu again. XWeiQQxfile
            // receives a title and a folder path string in its extras.
            case R.id.qq_up:
                ra = ObjectAnimator.ofFloat(upladbutton, "rotation", 45f, 0f);
                ra.setDuration(1000);
                ra.start();
                Intent intentq = new Intent(this, XWeiQQxfile.class);
                Bundle bq = new Bundle();
                bq.putString("title","QQ文件");
                bq.putString("path", "/tencent/QQfile_recv/");
                intentq.putExtras(bq);
                startActivity(intentq);
                uploaditem.setVisibility(View.GONE);
                t = 0;
                break;
            case R.id.weixin_up:
                ra = ObjectAnimator.ofFloat(upladbutton, "rotation", 45f, 0f);
                ra.setDuration(1000);
                ra.start();
                //调转微信文件
                Intent intent2 = new Intent(this, XWeiQQxfile.class);
                Bundle bw = new Bundle();
                bw.putString("title","微信文件");
                bw.putString("path", "/tencent/MicroMsg/Download/");
                intent2.putExtras(bw);
                startActivity(intent2);
                uploaditem.setVisibility(View.GONE);
                t = 0;
                break;
            // ACTION_SENDTO with a mailto URI opens a mail app. When no app handles it,
            // startActivity throws and the catch shows a toast instead.
            case R.id.emile_up:
                ra = ObjectAnimator.ofFloat(upladbutton, "rotation", 45f, 0f);
                ra.setDuration(1000);
                ra.start();
                try {
                    Uri uri = Uri.parse("mailto: xxx@abc.com");
                    Intent intenty = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intenty);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "天哪！您竟然没有安装邮箱", Toast.LENGTH_SHORT).show();
                }
                uploaditem.setVisibility(View.GONE);
                t = 0;
                break;
            // The picker's result comes back in onActivityResult under REQUEST_CODE_CHOOSE.
            case R.id.photo_up:
                ra = ObjectAnimator.ofFloat(upladbutton, "rotation", 45f, 0f);
                ra.setDuration(1000);
                ra.start();
                showImageChooser();
                uploaditem.setVisibility(View.GONE);
                t = 0;
                break;
            case R.id.newmydoc_back:
                finish();
                break;
            // Opens the name dialog in create-folder mode only when no dialog is already shown.
            // Setting rename to "cancle" makes the accomplish handler call CreateFolder.
            case R.id.new_folder:
                if (t1 == 0) {
                    creat_updata_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.folder));
                    creat_updata_name.setText("文件夹名称");
                    newmydoc_newname.setVisibility(View.VISIBLE);
                    rename = "cancle";
                    Log.e("rename: ", rename + "sssss");
                    t1 = 1;
                }
                break;
            // Toggles batch management. The guard covers taps before the first list response has
            // built the adapter.
            case R.id.new_complit:
                //批量管理
                if (docListAdapter == null) {
                    break;
                }
                if (ischecket==0){
                    docListAdapter.setEditMode(MYLIVE_MODE_EDIT);
                    ischecket=1;
                    bianji.setVisibility(View.VISIBLE);
                }else {
                    docListAdapter.setEditMode(MYLIVE_MODE_CHECK);
                    ischecket=0;
                    bianji.setVisibility(View.GONE);
                }
                break;
            // Sends one delete request per flagged row, each as its own call. Each successful
            // postDelete also triggers its own reload, in addition to the reload requested right
            // after the loop.
            case R.id.mydoc_sc_bt:
                for (int i = 0; i < docList2.size(); i++) {
                    if (docList2.get(i).isDelFlag()){
                        postDelete("https://printhub.example/api/MyFile/DelMyDocs",docList2.get(i).getID());
                    }
                }
                page = 0;
                newdoclist("1");
                break;
            // Joins the flagged ids with a leading comma and strips the first character. For
            // example, flagged ids a and b give ",a,b", which becomes "a,b". When nothing is
            // flagged the builder is empty, so the handler stops before substring(1) could fail on
            // an empty string.
            case R.id.mydoc_qsc_bt:
                new ArrayList<String>();
                StringBuilder ss = new StringBuilder();
                for (int i = 0; i < docList2.size(); i++) {
                    if (docList2.get(i).isDelFlag()){
                        String id=docList2.get(i).getID();
                        ss.append("," + id);
                    }
                }
                // nothing selected
                if (ss.length() == 0) {
                    break;
                }
                String strs = ss.substring(1, ss.length());
                jdt.setVisibility(View.VISIBLE);
                postMultifilePrint("https://printhub.example/api/FileOrder/MultifilePrint",strs);
                break;
            // Commits the name dialog. The rename field selects the request: "cancle" creates a
            // folder under parent id "0", and anything else renames the long-pressed item. An
            // empty input only shows a toast.
            case R.id.accomplish:
                String inputName = new_name.getText().toString();
                Log.e("rename: ", rename + "sssss" + inputName);
                if (rename.equals("cancle")) {
                    if (!inputName.equals("")) {
                        OkGo.<String>post("https://printhub.example/api/MyFile/CreateFolder")
                                .headers("token", pref.getString("token", ""))
                                .params("parentid", "0")
                                .params("foldername", inputName)
                                .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Gson gson = new Gson();
                            RenBean renBean = gson.fromJson(body, RenBean.class);
                            if (renBean.getCode() == 200) {
                                // On success the page is set to 0 so the reload replaces the list.
                                // The dialog closes and t1 returns to 0 so it can be opened again.
                                // Other response codes leave the dialog open without a message.
                                page = 0;
                                newdoclist("1");
                                newmydoc_newname.setVisibility(View.GONE);
                                new_name.setText("");
                                t1 = 0;
                            }
                        }
                    });
                    } else {
                        Toast.makeText(this, "请输入文件夹名称", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Renames the item whose id was stored by the long-press listener. Code -1
                    // triggers the offline handling. Other failures show the server message, or a
                    // fixed text when the message is null.
                    if (!inputName.equals("")) {
                        OkGo.<String>post("https://printhub.example/api/MyFile/FileRename")
                                .tag(this)
                                .headers("token", pref.getString("token", ""))
                                .params("itemid", id)
                                .params("newname", inputName)
                                .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                if (body == null) {
                                    MnProgressHud.returnNULL(XNewMyDOCActivity.this);
                                } else {
                                    Gson gson = new Gson();
                                    RenBean renBean = gson.fromJson(body, RenBean.class);
                                    if (renBean.getCode() == 200) {
                                        new_name.setText("");
                                        newmydoc_newname.setVisibility(View.GONE);
                                        page = 0;
                                        newdoclist("1");
                                        t1 = 0;
                                    } else if (renBean.getCode() == -1) {
                                        MnProgressHud.offLine(XNewMyDOCActivity.this);
                                    } else if(renBean.getMessage()==null){
                                        MToast.makeTextShort(XNewMyDOCActivity.this,"服务器不知道该说什么").show();
                                    }else{
                                        MToast.makeTextShort(XNewMyDOCActivity.this,renBean.getMessage()).show();
                                    }
                                }
                            }
                        });

                    } else {
                        Toast.makeText(this, "请输入新的文件夹/文件名称", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Closes the name dialog without sending anything and resets t1, so both dialog
            // openers work again.
            case R.id.cancle:
                if (t1 == 1) {
                    newmydoc_newname.setVisibility(View.GONE);
                    t1 = 0;
                }
                break;

            case R.id.mydoc_name_sousuo:
                //调转搜索界面
                Intent intent6 = new Intent(this,XNnwMyDOCSearchActivity.class);
                startActivity(intent6);
                break;


            // Closes the long-press bar and resets all four rows to the white background and
            // default icons. The delete, reprint and refresh paths repeat this same reset.
            case R.id.longtime_quxiao:
                longtime_pop.setVisibility(View.GONE);
                longtime_trash_layout.setBackgroundColor(Color.parseColor("#ffffff"));//删除
                longtime_pencil_layout.setBackgroundColor(Color.parseColor("#ffffff"));//命名
                longtime_removal_layout.setBackgroundColor(Color.parseColor("#ffffff"));//移动
                longtime_print_layout.setBackgroundColor(Color.parseColor("#ffffff"));//打印
                longtime_pencil_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pencil_longtime));
                longtime_print_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.print_longtime));
                longtime_removal_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.removal_longtime));
                longtime_trash_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.trash_longtime));
                break;
            // Opens the name dialog in rename mode and closes the bar. rename is set even when the
            // dialog was already open, so accomplish renames rather than creates a folder.
            case R.id.longtime_pencil_layout:
                longtime_pencil_layout.setBackgroundColor(Color.parseColor("#ffffff"));//命名
                longtime_print_layout.setBackgroundColor(Color.parseColor("#ffffff"));//打印
                longtime_removal_layout.setBackgroundColor(Color.parseColor("#ffffff"));//移动
                longtime_trash_layout.setBackgroundColor(Color.parseColor("#ffffff"));//删除
                longtime_pencil_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pencil_longtime));
                longtime_print_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.print_longtime));
                longtime_removal_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.removal_longtime));
                longtime_trash_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.trash_longtime));
                //命名
                    if (t1 == 0) {
                        creat_updata_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pencil));
                        creat_updata_name.setText("重新命名");
                        newmydoc_newname.setVisibility(View.VISIBLE);
                        t1 = 1;
                    }
                longtime_pop.setVisibility(View.GONE);
                rename = "rename";
                Log.e("rename: ", rename + "sssss");
                break;
            // Highlights the print row, shows the jdt progress view and asks the server to create
            // a new order for the stored item. Only a relative path is passed here; postToprint
            // adds the server base chosen by tp.
            case R.id.longtime_print_layout:
                longtime_print_layout.setBackgroundColor(Color.parseColor("#eaeaea"));
                longtime_pencil_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                longtime_removal_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                longtime_trash_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                longtime_pencil_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pencil_longtime));
                longtime_print_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.print_longtime2));
                longtime_removal_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.removal_longtime));
                longtime_trash_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.trash_longtime));
                jdt.setVisibility(View.VISIBLE);
                    postToprint("/api/MyFile/ReCreateOrder",id,fileName);
                break;
            // Opens FolderActivity with the stored item id. The bar stays visible here; getrefresh
            // hides it when a "200" event arrives.
            case R.id.longtime_removal_layout:
                longtime_removal_layout.setBackgroundColor(Color.parseColor("#eaeaea"));
                longtime_pencil_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                longtime_print_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                longtime_trash_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                longtime_pencil_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pencil_longtime));
                longtime_print_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.print_longtime));
                longtime_removal_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.removal_longtime2));
                longtime_trash_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.trash_longtime));
                //移动
                Intent intent1=new Intent(this,FolderActivity.class);
                intent1.putExtra("fileid",id);
                startActivity(intent1);
                break;
            // Asks for confirmation, choosing the dialog by the filetype set on long-press. The
            // list is reloaded right away, and the delete callbacks reload it again with page 0
            // once the server answers.
            case R.id.longtime_trash_layout:
                longtime_trash_layout.setBackgroundColor(Color.parseColor("#eaeaea"));
                longtime_pencil_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                longtime_removal_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                longtime_print_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                longtime_pencil_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pencil_longtime));
                longtime_print_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.print_longtime));
                longtime_removal_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.removal_longtime));
                longtime_trash_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.trash_longtime2));
                //删除
                    if (filetype.equals("Folder")) {
                        mAlertView = new AlertView("提示！", "您确定要删除此文件夹下所有文件吗？", "否", new String[]{"是"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int pos) {
                                // Position 0 sends isall "true". Every other position the dialog
                                // reports, including its cancel button if that reaches the
                                // listener, sends isall "false".
                                if (pos == 0) {
                                    postFolderDelete("https://printhub.example/api/MyFile/FolderDelete", id,"true");
                                    page = 0;
                                    newdoclist("1");
                                } else {
                                    postFolderDelete("https://printhub.example/api/MyFile/FolderDelete", id,"false");
                                    page = 0;
                                    newdoclist("1");
                                }

                            }
                        });
                        mAlertView.show();
                    } else {
                        mAlertView = new AlertView("提示！", "您确定要删除此文档吗？", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int pos) {
                                // Position 0 sends the delete for the stored id. Any other
                                // position only dismisses the dialog.
                                if (pos == 0) {
                                        postDelete("https://printhub.example/api/MyFile/DelMyDocs",id);
                                    newdoclist("1");
                                } else {
                                    mAlertView.dismiss();
                                }
                            }
                        });
                        mAlertView.show();
                    }

                break;
            // Select-all covers documents only (isFolder "0"). index changes only for rows whose
            // flag actually flips, so it stays equal to the number of flagged documents. ty flips
            // between the two states on every tap.
            case R.id.mydoc_qx_box:
                if(ty==0) {
                    mydoc_qx_box.setImageResource(R.drawable.intu_mine_wallet_recharge_choose);
                    for (int i = 0; i < docList2.size(); i++) {
                        if (docList2.get(i).getIsFolder().equals("0") && !docList2.get(i).isDelFlag()) {
                            index ++;
                            docList2.get(i).setDelFlag(true);
                        }
                    }
                    ty=1;
                }
                else {
                    mydoc_qx_box.setImageResource(R.drawable.intu_mine_wallet_recharge_selected_nochoose);
                    for (int i = 0; i < docList2.size(); i++) {
                        if (docList2.get(i).getIsFolder().equals("0") && docList2.get(i).isDelFlag()) {
                            index--;
                            docList2.get(i).setDelFlag(false);
                        }
                    }
                    ty=0;
                }
                docListAdapter.notifyDataSetChanged(docList2);
                break;
            // The popup rows only change their own background and icon; they send no request.
            case R.id.toprint_layout:
                toprint_layout.setBackground(drawable);
                toprint_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.print));
                break;
            case R.id.rename_layout:
                rename_layout.setBackground(drawable);
                rename_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pencil2));
                break;
            case R.id.moningto_layout:
                moningto_layout.setBackground(drawable);
                moningto_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.removal));
                break;
            case R.id.deldete_layout:
                deldete_layout.setBackground(drawable);
                deldete_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.trash));
                break;


        }
    }

    /**
     * Builds the popup from popup_move with a transparent background, so touches outside it
     * dismiss it. The dismiss listener restores window alpha to 1 and clears the dim flag, undoing
     * any dimming applied while it was shown.
     */
    private void jumpmap() {
        //pop
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_move, null, false);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

        rename_layout = (LinearLayout) contentView.findViewById(R.id.rename_layout);//重命名
        toprint_layout = (LinearLayout) contentView.findViewById(R.id.toprint_layout);//再次打印
        moningto_layout = (LinearLayout) contentView.findViewById(R.id.moningto_layout);//移动到文件夹
        deldete_layout = (LinearLayout) contentView.findViewById(R.id.deldete_layout);//删除

        rename_icon= (ImageView) contentView.findViewById(R.id.rename_icon);//重命名
        toprint_icon= (ImageView) contentView.findViewById(R.id.toprint_icon);//再次打印
        moningto_icon= (ImageView) contentView.findViewById(R.id.moningto_icon);//移动到文件夹
        deldete_icon= (ImageView) contentView.findViewById(R.id.deldete_icon);//删除

        rename_text = (TextView) contentView.findViewById(R.id.rename_text);//重命名
        toprint_text = (TextView) contentView.findViewById(R.id.toprint_text);//再次打印
        moningto_text = (TextView) contentView.findViewById(R.id.moningto_text);//移动到文件夹
        deldete_text = (TextView) contentView.findViewById(R.id.deldete_text);//删除

        rename_layout.setOnClickListener(this);//重命名
        toprint_layout.setOnClickListener(this);//再次打印
        moningto_layout.setOnClickListener(this);//移动到文件夹
        deldete_layout.setOnClickListener(this);//删除

    }

    /**
     * Opens the Matisse gallery for JPEG, PNG and GIF images, with numbered selection up to 12
     * items and a portrait-locked picker. GifSizeFilter receives 320, 320 and 5*K*K as its limits.
     */
    private void showImageChooser(){
        Matisse.from(XNewMyDOCActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))//图片类型
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(12)//可选的最大数
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))//过滤一些大小
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//照片方向
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);//回调代码
    }

    /**
     * Handles both pickers. Each branch returns so the switch below only runs for results that
     * neither branch consumed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            fileList = new ArrayList<>();
            // Turns each content URI into a file path through the MediaStore DATA column. URIs
            // whose query returns no first row are skipped, so fileList can be shorter than
            // mSelected.
            for (int i = 0; i < mSelected.size(); i++) {
                cursor = this.getContentResolver().query(mSelected.get(i), proj, null, null, null);
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String data2 = cursor.getString(column_index);
                    Log.e("文件路径====", data2);
                    File file = new File(data2);
                    fileList.add(file);
                }
                cursor.close();
            }
            if (!mSelected.equals(null)) {
                judgeaccount(fileList);
            }

            Log.e("文件路径集合====", fileList.toString());
            return;
        }

        // Builds the upload file from the URI path. sourcefilename is the path after its first
        // "/", so "/storage/a.pdf" gives "storage/a.pdf". uploadProgress later takes the text
        // after the last dot of this value as the extension.
        if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
            fileuri=data.getData();
            fi = new File(fileuri.getPath());
            sourcefilename = fileuri.getPath().substring(fileuri.getPath().indexOf("/") + 1);//截取文件名
            Log.e("获得的文件绝对路径",fileuri.getPath());
            judgeaccount2(fi);
            Toast.makeText(this, "这里要添加加载动画", Toast.LENGTH_SHORT).show();
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Reached only when no branch above returned, for example for a cancelled file pick; it
        // only logs.
        switch (requestCode) {
            case FILE_SELECT_CODE:
                if (data != null) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    Log.i(TAG, "-------》" + uri.getPath());
                } else { //------select file fail--------
                    Log.i(TAG, "-------》没有选择任何");
                }
                break;
        }

    }

    /**
     * Sets the progress icon from a lowercase extension. An extension not listed leaves the icon
     * that was set before.
     */
    private void upLoadingType(String extension) {
        switch (extension){
            case "doc":jd_ty_tb.setImageResource(R.drawable.intu_order_doc);break;
            case "docx":jd_ty_tb.setImageResource(R.drawable.intu_order_doc);break;
            case "pdf":jd_ty_tb.setImageResource(R.drawable.intu_order_pdf);break;
            case "ppt":jd_ty_tb.setImageResource(R.drawable.intu_order_ppt);break;
            case "xlsx":jd_ty_tb.setImageResource(R.drawable.intu_order_excel);break;
            case "pptx":jd_ty_tb.setImageResource(R.drawable.intu_order_ppt);break;
            case "xls":jd_ty_tb.setImageResource(R.drawable.intu_order_excel);break;
        }
    }

    /**
     * Asks where to send the document. Button 0 uses the fixed server. Button 1 uses the "IP"
     * preference, falling back to the fixed server when it is unset. Button 2 does nothing.
     */
    private void judgeaccount2(final File file) {
        AlertView mAs= new AlertView("温馨提示", "请确认您的图片进行打印的方式为", null, null, new String[]{"个人打印",  "企业打印", "取消"}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        postAsynFile(file,"https://printhub.example");
                        break;
                    case 1:
                        postAsynFile(file,pref.getString("IP","https://printhub.example"));
                        break;
                }
            }
        });
        mAs.show();
    }

    /**
     * Uploads the file as multipart field "file" to the document transcoding endpoint, with the
     * token header. A 200 response saves the order data and messages the Handler, which opens the
     * order form.
     */
    private void postAsynFile(final File file,String url) {
        OkGo.<String>post(url+"/api/FileOrder/DocTransCoding")
                .tag(this)
                .headers("token",pref.getString("token",""))
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (body==null){
                            MnProgressHud.returnNULL(XNewMyDOCActivity.this);
                        }else {
                            Gson gson = new Gson();
                            XUploadFiles xUploadFiles = gson.fromJson(body, XUploadFiles.class);
                            XUploadFiles.DataListBean datalistBeen = xUploadFiles.getDataList();
                            // Any non-200 code hides the progress bar and the dialog before the
                            // code-specific branch below runs. Code 410 triggers the offline
                            // handling here, while the other requests treat -1 as offline.
                            if (xUploadFiles.getCode() != 200) {
                                xupload_scjd.setVisibility(View.GONE);
                                mMProgressDialog.dismiss();
                            }
                            if (xUploadFiles.getCode() == 200) {
                                orderid = datalistBeen.getOrderId();
                                sourcefilename = datalistBeen.getFileName();
                                paperid = datalistBeen.getFileId();
                                pdfpagescount = datalistBeen.getTotalPage();
                                papertype = datalistBeen.getFileType();
                                Message msg = mHandler.obtainMessage(2);
                                mHandler.sendMessage(msg);
                            } else if (xUploadFiles.getCode()==410){
                                MnProgressHud.offLine(XNewMyDOCActivity.this);
                            }else if(xUploadFiles.getMessage()==null){
                                MToast.makeTextShort(XNewMyDOCActivity.this,"服务器不知道该说什么").show();
                            }else{
                                MToast.makeTextShort(XNewMyDOCActivity.this,xUploadFiles.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        xupload_scjd.setVisibility(View.GONE);
                        mMProgressDialog.dismiss();
                    }
                    //上传进度条
                    @Override
                    public void uploadProgress(Progress progress) {
                        xupload_scjd.setVisibility(View.VISIBLE);
                        upLoadingType(sourcefilename.substring(sourcefilename.lastIndexOf(".") + 1));
                        xupload_scjd_nb.setProgress((int) (progress.fraction * 100));
                        if ((int) progress.fraction == 1 || mHandler == null) {
                            mMProgressDialog.show("转码中");
                            mHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch (msg.what) {
                                        // What-code 2 comes from the 200 branch above. It opens
                                        // XSetuptheformActivity with the returned order id and
                                        // finishes this screen.
                                        case 2:
                                            mMProgressDialog.dismiss();
                                            if (file != null) {
                                                Intent intent = new Intent(XNewMyDOCActivity.this, XSetuptheformActivity.class);
                                                Bundle b = new Bundle();
                                                b.putString("orderid", orderid);
                                                intent.putExtras(b);
                                                startActivity(intent);

                                                xupload_scjd.setVisibility(View.GONE);
                                                finish();
                                            }
                                            break;
                                    }
                                }
                            };
                        }
                    }
                });
    }

    /**
     * Same server choice as judgeaccount2, applied to the picked images. Button 2 does nothing.
     */
    private void judgeaccount(final ArrayList<File> fileLists) {
        AlertView mAs= new AlertView("温馨提示", "请确认您的图片进行打印的方式为", null, null, new String[]{"个人打印",  "企业打印", "取消"}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        postImageList(fileLists,"https://printhub.example");
                        Toast.makeText(XNewMyDOCActivity.this, "个人打印", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        postImageList(fileLists,pref.getString("IP","https://printhub.example"));
                        Toast.makeText(XNewMyDOCActivity.this, "企业打印", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });
        mAs.show();
    }


    /**
     * Uploads every image in one request, naming the parts file_0, file_1 and so on; three images
     * give file_0 to file_2. The flow is the same as postAsynFile, but with what-code 1 and
     * offline code -1.
     */
    private void postImageList(final ArrayList<File> fileLists,String url) {
        PostRequest<String> request = OkGo.<String>post(url+"/api/FileOrder/ImgTransCoding")
                .tag(this);
                request.headers("token",pref.getString("token",""));
        for (int i = 0; i < fileLists.size(); i++) {
            request.params("file_" + i,  fileLists.get(i));
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                if (body==null){
                    MnProgressHud.returnNULL(XNewMyDOCActivity.this);
                }else {
                    Gson gson = new Gson();
                    XUploadFiles xUploadFiles = gson.fromJson(body, XUploadFiles.class);
                    XUploadFiles.DataListBean dataListBean = xUploadFiles.getDataList();
                    if (xUploadFiles.getCode() != 200) {
                        xupload_scjd.setVisibility(View.GONE);
                        mMProgressDialog.dismiss();
                    }
                    if (xUploadFiles.getCode() == 200) {
                        paperid = dataListBean.getFileId();
                        pdfpagescount = dataListBean.getTotalPage();
                        orderid = dataListBean.getOrderId();
                        sourcefilename=dataListBean.getFileName();
                        Message msg = mHandler.obtainMessage(1);
                        mHandler.sendMessage(msg);
                    } else if (xUploadFiles.getCode()==-1){
                        MnProgressHud.offLine(XNewMyDOCActivity.this);
                    }else if(xUploadFiles.getMessage()==null){
                        MToast.makeTextShort(XNewMyDOCActivity.this,"服务器不知道该说什么").show();
                    }else{
                        MToast.makeTextShort(XNewMyDOCActivity.this,xUploadFiles.getMessage()).show();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                xupload_scjd.setVisibility(View.GONE);
                mMProgressDialog.dismiss();
            }

            @Override
            public void uploadProgress(Progress progress) {
                xupload_scjd.setVisibility(View.VISIBLE);
                jd_ty_tb.setImageResource(R.drawable.intu_order_jpeg);
                xupload_scjd_nb.setProgress((int) (progress.fraction * 100));//百分比
                // Same lazy Handler setup as in postAsynFile, so the message sent from the 200
                // branch has a receiver.
                if ((int) progress.fraction == 1 || mHandler == null) {
                    mMProgressDialog.show("转码中");
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 1:
                                    mMProgressDialog.dismiss();
                                    Intent intent = new Intent(XNewMyDOCActivity.this, XSetuptheformActivity.class);
                                    Bundle b = new Bundle();
                                    b.putString("orderid", orderid);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                    xupload_scjd.setVisibility(View.GONE);
                                    finish();
                                    break;
                            }
                        }
                    };

                }
            }
        });
    }

    /**
     * Requests one page of ten items. num is the page sent to the server, but all merging
     * decisions read the page field, which callers set before calling.
     */
    private void newdoclist(String num) {
        OkGo.<String>post("https://printhub.example/api/MyFile/GetMyWordList")
                .headers("token", pref.getString("token", ""))
                .params("pagesize", "10")
                .params("page", num)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // A reload marker (page 0) empties the list inside the callback. This
                        // clear lands after any earlier response has been merged.
                        if (page == 0) {
                            docList2.removeAll(docList2);
                        }
                        String body = response.body();
                        Gson gson=new Gson();
                        NewMyDocListBean newMyDocListBean = gson.fromJson(body, NewMyDocListBean.class);
                        if (newMyDocListBean == null) {
                            MnProgressHud.returnNULL(XNewMyDOCActivity.this);
                            return;
                        }
                        NewMyDocListBean.DataListBean dataList=newMyDocListBean.getDataList();
                        final List<NewMyDocListBean.DataListBean.FolderListBean> folderList=dataList.getFolderList();
                        // The empty-state view is hidden when this response has any folder or
                        // document, or when a later page comes back empty but rows are already
                        // listed.
                        if (dataList.getFolderList().size()+dataList.getDocList().size()>0 || (page > 1 && !docList2.isEmpty())){
                            on_message.setVisibility(View.GONE);
                        }else {
                            on_message.setVisibility(View.VISIBLE);
                        }
                        docList = dataList.getDocList();
                        docList2.addAll(docList);

                            // Folders are reversed and each one is inserted at index 0, which
                            // restores the server order at the top. For example, A,B,C reversed is
                            // C,B,A, and inserting each at the front gives A,B,C followed by the
                            // documents. This only happens for page 0 or 1, so later pages never
                            // repeat the folders.
                            Collections.reverse(folderList);
                            if (page == 1 || page == 0) {
                                for (int i = 0; i < folderList.size(); i++) {
                                    NewMyDocListBean.DataListBean.DocListBean docListBean=new NewMyDocListBean.DataListBean.DocListBean();
                                        docListBean.setCreater(folderList.get(i).getCreater());
                                        docListBean.setID(folderList.get(i).getID());
                                        docListBean.setCreaterID(folderList.get(i).getCreaterID());
                                        docListBean.setDelFlag(folderList.get(i).isDelFlag());
                                        docListBean.setCreateTime(folderList.get(i).getCreateTime());
                                        docListBean.setFileName(folderList.get(i).getFileName());
                                        docListBean.setDelTime(folderList.get(i).getDelTime());
                                        docListBean.setParentId(folderList.get(i).getParentId());
                                        docListBean.setIsFolder(folderList.get(i).getIsFolder());
                                        docList2.add(0, docListBean);
                                }
                            }

                        // A new adapter is built and both listeners are wired on every response.
                        // folderList is captured from this response for the select-all check in
                        // the tap handler.
                        docListAdapter = new DOCListAdapter(docList2,XNewMyDOCActivity.this);
                        test_rel.setAdapter(docListAdapter);
                        docListAdapter.setOnItemListener(new DOCListAdapter.OnItemListener(){
                            @Override
                            public void onClick(View v, final int position, String str) {
                                // In batch mode a tap flips the row's flag and adjusts index. The
                                // select-all box shows ticked when index equals the number of
                                // non-folder rows; with 12 rows and 2 folders that happens at 10.
                                if (ischecket==1) {
                                    delFlag = docList2.get(position).isDelFlag();
                                    if (delFlag) {
                                        docList2.get(position).setDelFlag(false);
                                        index--;
                                        mydoc_qx_box.setImageResource(R.drawable.intu_mine_wallet_recharge_selected_nochoose);
                                        docListAdapter.notifyDataSetChanged(docList2);
                                    } else {
                                        docList2.get(position).setDelFlag(true);
                                        index++;
                                        if (index == docList2.size()-folderList.size()) {
                                            mydoc_qx_box.setImageResource(R.drawable.intu_mine_wallet_recharge_choose);
                                        }
                                        docListAdapter.notifyDataSetChanged(docList2);
                                    }
                                }else {
                                    String isFolder = docList2.get(position).getIsFolder();
                                    mMProgressDialog.show("正在准备文件");
                                    if (isFolder.equals("0")) {
                                        // Documents are cached in the app files directory under
                                        // their display name. isInsideFilesDir rejects names that
                                        // resolve outside that directory, such as ones containing
                                        // "..".
                                        final File f = new File(getFilesDir().getAbsolutePath() + "/" + docList2.get(position).getFileName());
                                        if (!isInsideFilesDir(f)) {
                                            mMProgressDialog.dismiss();
                                            return;
                                        }
                                        Log.e("onDownloadSuccess: 2", f.getPath());
                                        // A cached copy is opened directly. num is the size of
                                        // pdfToBitmap's list, which has one entry per page, so it
                                        // equals the page count. A 25-page file gives "25" even
                                        // though only the first ten pages are rendered.
                                        if (f.exists()) {
                                            pdfToBitmap(f, 0, 10);
                                            Intent intent = new Intent(XNewMyDOCActivity.this, NewShowimgActivity.class);
                                            intent.putExtra("page", 0 + "");
                                            intent.putExtra("file", f.getPath());
                                            intent.putExtra("num", pdfToBitmap(f, 0, 10).size() + "");
                                            startActivity(intent);
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Items whose enterprise flag is false download from
                                                    // the "IP" preference server, and enterprise items
                                                    // download from the fixed server. This is the same
                                                    // rule postToprint applies through tp.
                                                    if (!docList2.get(position).isEnterpriseFlag()) {
                                                        serverUrl = pref.getString("IP", "https://printhub.example");
                                                    } else {
                                                        serverUrl = "https://printhub.example";
                                                    }

                                                    // Downloads into the files directory under the same
                                                    // name the cache check uses, so the next tap opens
                                                    // the local copy. The callbacks switch to the UI
                                                    // thread before rendering or showing a toast.
                                                    DownloadUtil.get().download(serverUrl + docList2.get(position).getPdfUrl(), getFilesDir().getAbsolutePath(), docList2.get(position).getFileName(), new DownloadUtil.OnDownloadListener() {
                                                        @Override
                                                        public void onDownloadSuccess(final File file) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    pdfToBitmap(file, 0, 10);
                                                                    Intent intent = new Intent(XNewMyDOCActivity.this, NewShowimgActivity.class);
                                                                    intent.putExtra("page", 0 + "");
                                                                    intent.putExtra("file", file.getPath());
                                                                    intent.putExtra("num", pdfToBitmap(file, 0, 10).size() + "");
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onDownloading(int progress) {
                                                        }

                                                        @Override
                                                        public void onDownloadFailed(Exception e) {
                                                            Log.e("onDownloadSuccess: ", "yc");
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mMProgressDialog.dismiss();
                                                                    MToast.makeTextShort(XNewMyDOCActivity.this, "文件下载失败").show();
                                                                }
                                                            });

                                                        }

                                                    });
                                                }
                                            });

                                        }
                                    }else {
                                        // Folders open FolderchildActivity with their id and name;
                                        // nothing is downloaded.
                                        Intent intenta = new Intent(XNewMyDOCActivity.this,FolderchildActivity.class);
                                        intenta.putExtra("folderid",docList2.get(position).getID());
                                        intenta.putExtra("folderidname",docList2.get(position).getFileName());
                                        startActivity(intenta);
                                    }
                                }
                            }
                        });

                        // Long press stores the item for the action bar. Folders hide the move and
                        // print rows and set filetype "Folder". Files show those rows and also
                        // store fileName for reprinting.
                        docListAdapter.setOnLongItemListener(new DOCListAdapter.OnLongItemListener(){
                            @Override
                            public void onClick(View v, int position, String str) {
                                String isFolder = docList2.get(position).getIsFolder();
                                id = docList2.get(position).getID();
                                tp=docList2.get(position).isEnterpriseFlag();
                                longtime_wordname.setText(docList2.get(position).getFileName());
                                if (isFolder.equals("1")) {
                                    longtime_pop.setVisibility(View.VISIBLE);
                                    longtime_removal_layout.setVisibility(View.GONE);
                                    longtime_print_layout.setVisibility(View.GONE);
                                    filetype = "Folder";
                                } else {
                                    longtime_pop.setVisibility(View.VISIBLE);
                                    longtime_removal_layout.setVisibility(View.VISIBLE);
                                    longtime_print_layout.setVisibility(View.VISIBLE);
                                    fileName = docList2.get(position).getFileName();
                                    filetype = "File";
                                }
                            }
                        });
                        // loadMoreFinish(false, true) reports a non-empty result with more to
                        // load, so the footer keeps offering another page after every response.
                        bianji.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        test_rel.loadMoreFinish(false, true);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after failures too, so the refresh spinner stops even when
                        // onSuccess never runs.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }


    /**
     * Dismisses the progress dialog so it does not stay up after the viewer or another screen
     * opens over this one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMProgressDialog.dismiss();
    }

    /**
     * Chooses the server base from tp and posts the item id and file name. On 200 it opens the
     * order form with the new order id, then closes and resets the action bar.
     */
    private void postToprint(String qdyurl,String id,String filename) {
        if (!tp){
            serverUrl=pref.getString("IP","https://printhub.example");
        }else {
            serverUrl="https://printhub.example";
        }
        OkGo.<String>post(serverUrl+qdyurl)
                .tag(this)
                .headers("token",pref.getString("token",""))
                .params("fid",id)
                .params("filename",filename)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body=response.body();
                        if (body==null){
                            MnProgressHud.returnNULL(XNewMyDOCActivity.this);
                        }else {
                            Log.e("返回========", body);
                            Gson gson = new Gson();
                            MyDocPrint myDocPrint = gson.fromJson(body, MyDocPrint.class);
                            if (myDocPrint.getCode() == 200) {
                                Intent intent = new Intent(XNewMyDOCActivity.this, XSetuptheformActivity.class);
                                Bundle b = new Bundle();
                                b.putString("orderid", myDocPrint.getDataList().getOrderId());
                                intent.putExtras(b);
                                startActivity(intent);
                                longtime_pop.setVisibility(View.GONE);
                                jdt.setVisibility(View.GONE);
                                longtime_trash_layout.setBackgroundColor(Color.parseColor("#ffffff"));//删除
                                longtime_pencil_layout.setBackgroundColor(Color.parseColor("#ffffff"));//命名
                                longtime_removal_layout.setBackgroundColor(Color.parseColor("#ffffff"));//移动
                                longtime_print_layout.setBackgroundColor(Color.parseColor("#ffffff"));//打印
                                longtime_pencil_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pencil_longtime));
                                longtime_print_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.print_longtime));
                                longtime_removal_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.removal_longtime));
                                longtime_trash_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.trash_longtime));
                            } else if (myDocPrint.getCode() == -1) {
                                MnProgressHud.offLine(XNewMyDOCActivity.this);
                            } else if(myDocPrint.getMessage()==null){
                                MToast.makeTextShort(XNewMyDOCActivity.this,"服务器不知道该说什么").show();
                            }else{
                                MToast.makeTextShort(XNewMyDOCActivity.this,myDocPrint.getMessage()).show();
                            }
                        }
                    }
                });
    }

    /**
     * Deletes the documents named by wordids. On 200 it reloads with page 0 and resets the bar.
     * The clear at the end runs before that reload's response arrives, since newdoclist only
     * queues the request.
     */
    private void postDelete(String plurl,String sc_list) {
        OkGo.<String>post(plurl)
                .tag(this)
                .headers("token",pref.getString("token",""))
                .params("wordids",sc_list)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (body==null){
                            MnProgressHud.returnNULL(XNewMyDOCActivity.this);
                        }else {
                            Gson gson = new Gson();
                            MyDocDelete myDocDelete = gson.fromJson(body, MyDocDelete.class);
                            if (myDocDelete.getCode() == 200) {
                                page = 0;
                                newdoclist("1");
                                longtime_pop.setVisibility(View.GONE);
                                longtime_trash_layout.setBackgroundColor(Color.parseColor("#ffffff"));//删除
                                longtime_pencil_layout.setBackgroundColor(Color.parseColor("#ffffff"));//命名
                                longtime_removal_layout.setBackgroundColor(Color.parseColor("#ffffff"));//移动
                                longtime_print_layout.setBackgroundColor(Color.parseColor("#ffffff"));//打印
                                longtime_pencil_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pencil_longtime));
                                longtime_print_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.print_longtime));
                                longtime_removal_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.removal_longtime));
                                longtime_trash_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.trash_longtime));
                                docList2.removeAll(docList2);
                            } else if (myDocDelete.getCode() == -1) {
                                MnProgressHud.offLine(XNewMyDOCActivity.this);
                            } else if(myDocDelete.getMessage()==null){
                                MToast.makeTextShort(XNewMyDOCActivity.this,"服务器不知道该说什么").show();
                            }else{
                                MToast.makeTextShort(XNewMyDOCActivity.this,myDocDelete.getMessage()).show();
                            }
                        }
                    }
                });
    }
    /**
     * Deletes one folder. isall carries the "true" or "false" chosen in the confirmation dialog,
     * and the success handling matches postDelete.
     */
    private void postFolderDelete(String plurl,String sc_list,String type) {
        OkGo.<String>post(plurl)
                .tag(this)
                .headers("token",pref.getString("token",""))
                .params("isall",type)
                .params("folderid",sc_list)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (body==null){
                            MnProgressHud.returnNULL(XNewMyDOCActivity.this);
                        }else {
                            Gson gson = new Gson();
                            MyDocDelete myDocDelete = gson.fromJson(body, MyDocDelete.class);
                            if (myDocDelete.getCode() == 200) {
                                page = 0;
                                newdoclist("1");
                                longtime_pop.setVisibility(View.GONE);
                                longtime_trash_layout.setBackgroundColor(Color.parseColor("#ffffff"));//删除
                                longtime_pencil_layout.setBackgroundColor(Color.parseColor("#ffffff"));//命名
                                longtime_removal_layout.setBackgroundColor(Color.parseColor("#ffffff"));//移动
                                longtime_print_layout.setBackgroundColor(Color.parseColor("#ffffff"));//打印
                                longtime_pencil_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pencil_longtime));
                                longtime_print_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.print_longtime));
                                longtime_removal_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.removal_longtime));
                                longtime_trash_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.trash_longtime));
                                docList2.removeAll(docList2);
                            } else if (myDocDelete.getCode() == -1) {
                                MnProgressHud.offLine(XNewMyDOCActivity.this);
                            } else if(myDocDelete.getMessage()==null){
                                MToast.makeTextShort(XNewMyDOCActivity.this,"服务器不知道该说什么").show();
                            }else  {
                                MToast.makeTextShort(XNewMyDOCActivity.this,myDocDelete.getMessage()).show();
                            }
                        }
                    }
                });
    }

    /**
     * Requests one order for all listed ids. The list is reloaded and the progress view hidden
     * before the body is inspected, so they happen whatever the result. Only a 200 response opens
     * the order form.
     */
    private void postMultifilePrint(String plurl,String sc_list) {
        OkGo.<String>post(plurl)
                .tag(this)
                .headers("token",pref.getString("token",""))
                .params("fileids",sc_list)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                            page = 0;
                            docList2.removeAll(docList2);
                            newdoclist("1");
                            Gson gson = new Gson();
                            BatchPrintBean batchPrintBean = gson.fromJson(body, BatchPrintBean.class);
                            jdt.setVisibility(View.GONE);
                            if (batchPrintBean == null) {
                                MnProgressHud.returnNULL(XNewMyDOCActivity.this);
                                return;
                            } else if (batchPrintBean.getCode() == -1) {
                                MnProgressHud.offLine(XNewMyDOCActivity.this);
                                return;
                            } else if (batchPrintBean.getCode() != 200) {
                                MToast.makeTextShort(XNewMyDOCActivity.this,batchPrintBean.getMessage()==null?"服务器不知道该说什么":batchPrintBean.getMessage()).show();
                                return;
                            }
                            Intent intent = new Intent(XNewMyDOCActivity.this, XSetuptheformActivity.class);
                            Bundle b = new Bundle();
                            b.putString("orderid", batchPrintBean.getDataList().getOrderId());
                            intent.putExtras(b);
                            startActivity(intent);
                    }
                });
    }
    /**
     * Unregisters from EventBus, matching the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * An event whose message is "200" closes and resets the action bar and reloads the whole list
     * with page 0. Any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getrefresh(MessageEvent mqttMessage) {
        if (mqttMessage.getMessage().equals("200")) {

            longtime_pop.setVisibility(View.GONE);
            longtime_trash_layout.setBackgroundColor(Color.parseColor("#ffffff"));//删除
            longtime_pencil_layout.setBackgroundColor(Color.parseColor("#ffffff"));//命名
            longtime_removal_layout.setBackgroundColor(Color.parseColor("#ffffff"));//移动
            longtime_print_layout.setBackgroundColor(Color.parseColor("#ffffff"));//打印
            longtime_pencil_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pencil_longtime));
            longtime_print_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.print_longtime));
            longtime_removal_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.removal_longtime));
            longtime_trash_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.trash_longtime));
            page = 0;
            //刷新数据
            newdoclist("1");

        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The appended
     * separator stops a sibling such as "files2" from matching "files". An IOException counts as
     * outside.
     */
    private boolean isInsideFilesDir(File f) {
        try {
            String base = getFilesDir().getCanonicalPath() + File.separator;
            return f.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns one list entry per PDF page. Pages in [start, end) are rendered to ARGB_8888 bitmaps
     * at the page's own size, and all other pages are null. With 0 and 10, a 3-page file gives 3
     * bitmaps and a 25-page file gives 10 bitmaps plus 15 nulls. Below Lollipop, or after an
     * exception, the list is empty or partial.
     */
    private ArrayList<Bitmap> pdfToBitmap(File pdfFile, int start, int end) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer renderer = null;
                try {
                    renderer = new PdfRenderer(fd);
                    final int pageCount = renderer.getPageCount();
                    Log.e("test_sign", "图片de 张数： " + pageCount);
                    for (int i = 0; i < pageCount; i++) {
                        if (i < start || i >= end) {
                            bitmaps.add(null);
                            continue;
                        }
                        PdfRenderer.Page page = renderer.openPage(i);
                        try {
                            int width = page.getWidth();
                            int height = page.getHeight();
                            // Only logs the density ratio; the bitmap is not scaled by it.
                            Log.e("pdfToBitmap: ", width + "+++" + height + "++++" + (getResources().getDisplayMetrics()).densityDpi / 72);
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Rect r = new Rect(0, 0, width, height);
                            page.render(bitmap, r, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            bitmaps.add(bitmap);
                        } finally {
                            // close the page
                            page.close();
                        }
                    }
                } finally {
                    // close the renderer
                    if (renderer != null) {
                        // PdfRenderer takes ownership of the descriptor and closes it in close().
                        // The else branch closes the descriptor itself when the renderer
                        // constructor failed.
                        renderer.close();
                    } else {
                        fd.close();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmaps;
    }
}
