/*
 * Shows the signed-in user's documents in a swipeable, paged list that is loaded and changed
 * through POST requests, each carrying the "token" header from the "xuser" preferences. postMyDoc
 * loads page 1 and resets all edit state; postloadMyDoc appends later pages, numbered by jz. A row
 * tap either opens a preview or, in edit mode, toggles that item's delete flag. The selection
 * count index is shared by the row taps, the checkbox qx, the button sc and the delete replies.
 * Each row's swipe menu can reorder a print or delete one document, and every reply body is parsed
 * with Gson and handled by its code.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.MyDocAdapter;
import com.xp.xprinting.bean.MyDocDelete;
import com.xp.xprinting.bean.MyDocJava;
import com.xp.xprinting.bean.MyDocPrint;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.utils.SharedPrefsUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文档
 */
public class XMyDocumentsActivity extends XBaseActivity implements View.OnClickListener, MyDocAdapter.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the confirmation dialog that was built most recently. Each dialog's cancel branch
     * dismisses it through this field, so the field is reassigned just before each show().
     */
    private AlertView mAlertView;
    private SwipeMenuRecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout xh;
    private Button sc;
    private LinearLayout db_qx;
    private LinearLayout zwt;
    private LinearLayout nr;
    private ImageView pl_bj;
    private ImageView wd_ss;
    private ImageView rq_ss;
    private TextView qx_tx;
    private CheckBox qx;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyDocAdapter myDocAdapter;
    /**
     * The list from the last successful postMyDoc reply; it stays null until then. Row taps and
     * swipe-menu actions index into it by adapter position, and postloadMyDoc appends later pages
     * to this same list.
     */
    private List<MyDocJava.DataListBean> mDataList;
    private List<String> sc_list;
    /**
     * Opened in onCreate; every request reads "token" from it and sends an empty string when the
     * key is absent.
     */
    private SharedPreferences pref;
    /**
     * Page number that the next load-more request asks for. Each first-page load sets it back to
     * 2, because page 1 is already shown, and it only advances when an appended page is non-empty.
     */
    private int jz = 2;//加载
    /**
     * Flipped by updataEditMode and handed to the adapter through setEditMode. A successful
     * non-empty postMyDoc reply forces it back to MYLIVE_MODE_CHECK.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;//界面管理者，有两种状态
    public MProgressDialog mMProgressDialog;
    private static final int MYLIVE_MODE_CHECK = 0;//查看模式
    private static final int MYLIVE_MODE_EDIT = 1;//编辑模式
    private boolean isSelectAll = false;
    /**
     * Gates selection toggling in both click paths: the recycler's item listener and the adapter's
     * onItemClickListener.
     */
    private boolean editorStatus = false;//当前是否在编辑状态
    /**
     * Count of items whose delete flag is set. It is non-zero exactly when sc should be enabled,
     * and it is also counted down by successful delete replies to decide when to reload.
     */
    private int index = 0;//记录当前所选条目
    private int type = 0;//0：点击条目预览，1：点击条目选择
    private int scjs;
    /**
     * Filled in onResume from SharedPrefsUtil, using file "nettype", key "type" and default 2, so
     * a missing value counts as non-zero.
     */
    private int value1; //网络状态
    private int value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydoc);
        // pref must be set before initDate, because initDate issues the first list request and
        // that request reads the token. init must also run before myListener and initDate, since
        // both use the views it looks up.
        pref = getSharedPreferences("xuser", Context.MODE_PRIVATE);
        init();//初始化
        myListener();//点击事件
        initDate();//初始化最新库获取数据
    }

    /**
     * 初始化控件
     */
    private void init() {
        // Created before the views are looked up, and shown at the end of init while the first
        // page loads.
        mMProgressDialog = new MProgressDialog(this);
        xh = (RelativeLayout) findViewById(R.id.mydoc_xh);
        zwt = (LinearLayout) findViewById(R.id.gulde_zwt);
        nr = (LinearLayout) findViewById(R.id.gulde_nr);
        sc = (Button) findViewById(R.id.mydoc_qx_bt);
        db_qx = (LinearLayout) findViewById(R.id.mydoc_db_bj);
        pl_bj = (ImageView) findViewById(R.id.mydoc_bianji_sousuo);
        wd_ss = (ImageView) findViewById(R.id.mydoc_name_sousuo);
        rq_ss = (ImageView) findViewById(R.id.mydoc_rl_sousuo);
        qx_tx = (TextView) findViewById(R.id.mydoc_qx_tx);
        qx = (CheckBox) findViewById(R.id.mydoc_qx_box);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mydoc_sx);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.mydoc_rv);
        // The dialog shown here is dismissed when the list request returns a non-null body, or
        // in onResume when the stored network flag is non-zero.
        mMProgressDialog.show("正在加载");
    }

    /**
     * 点击事件监听
     */
    private void myListener() {
        qx.setOnCheckedChangeListener(this);//checkbox 全选/取消全选
        xh.setOnClickListener(this);//叉号退出当前页面
        pl_bj.setOnClickListener(this);//批量编辑
        wd_ss.setOnClickListener(this);//按文档名称搜索
        rq_ss.setOnClickListener(this);//按日历搜索
        sc.setOnClickListener(this);//删除所选文档
    }

    /**
     * 初始化最新库获取数据
     **/
    private void initDate() {
        //刷新
        swipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        // Vertical and not reversed, so page 1 starts at the top and appended pages follow below
        // it.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager); // 布局管理器。
        //创建菜单
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Both menu items are 200 wide and fill the row height. The order of the
                // addMenuItem calls fixes their menu positions: the first (labelled for printing)
                // is 0 and the second (labelled for deleting) is 1, which mMenuItemClickListener
                // dispatches on.
                int width = 200;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                SwipeMenuItem deleteItem = new SwipeMenuItem(XMyDocumentsActivity.this)
                        .setBackgroundColorResource(R.color.my_co_qdy)
                        .setText("去打印")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。

                SwipeMenuItem addItem = new SwipeMenuItem(XMyDocumentsActivity.this)
                        .setBackgroundColorResource(R.color.my_co_sc)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(addItem); // 添加一个按钮到右侧。
            }
        };
        // A tap goes to preview when type is 0. Otherwise it only toggles a selection when
        // editorStatus is true, so taps in any other state do nothing.
        recyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                if (type == 0) {
                    // The preview receives the item's source-file URL list as "previewImgArr", a
                    // start page "dq" of 0, a total "zy" equal to that list's size, and the file
                    // name. The ArrayList cast relies on Gson building List fields as ArrayList.
                    Intent intent = new Intent(XMyDocumentsActivity.this, XPrintpreviewActivity.class);
                    Bundle b = new Bundle();
                    b.putStringArrayList("previewImgArr", (ArrayList<String>) (mDataList.get(position).getSourceFileUrl()));
                    b.putInt("dq", 0);
                    b.putInt("zy", mDataList.get(position).getSourceFileUrl().size());
                    b.putString("name", mDataList.get(position).getFileName());
                    intent.putExtras(b);
                    startActivity(intent);
                } else if (editorStatus) {
                    // Selecting raises index, and when index reaches the list size qx is checked.
                    // For example, with 3 items the third selection makes index 3 and checks qx.
                    // Deselecting lowers index and unchecks qx. Both setChecked calls run
                    // onCheckedChanged through its non-pressed branch.
                    MyDocJava.DataListBean myLive = mDataList.get(position);
                    boolean isSelect = myLive.isDelFlag();
                    if (!isSelect) {
                        index++;
                        myLive.setDelFlag(true);
                        if (index == mDataList.size()) {
                            isSelectAll = true;
                            qx.setChecked(true);
                        }

                    } else {
                        myLive.setDelFlag(false);
                        index--;
                        isSelectAll = false;
                        qx.setChecked(false);
                    }
                    setBtnBackground(index);
                    myDocAdapter.notifyDataSetChanged();
                }
            }
        });
        // 设置监听器。
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // Swipe-menu clicks are handled by mMenuItemClickListener, which dispatches on the menu
        // position set above.
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        //加载更多 第一步：实现布局的设置为允许加载更多。
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(mLoadMoreListener);//第三步：加载更多回调监听。
        // The adapter reports its own item clicks back to this activity through
        // onItemClickListener.
        myDocAdapter = new MyDocAdapter();
        myDocAdapter.setOnItemClickListener(this);
        //设置适配器
        recyclerView.setAdapter(myDocAdapter);
        // 初始化加载
        postMyDoc("https://docs.example/api/MyFile/GetMyWord", 10, 1);

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mydoc_xh://退出当前页面
                finish();
                break;
            case R.id.mydoc_bianji_sousuo:// 批量编辑
                // The mode is flipped first, so the adapter is given the new mode rather than the
                // old one.
                updataEditMode();
                myDocAdapter.setEditMode(mEditMode);
                break;
            case R.id.mydoc_name_sousuo://按照文档名称搜索
                Intent intent = new Intent(this, XFilesearchActivity.class);
                startActivity(intent);
                break;
            case R.id.mydoc_qx_bt://删除所选文档
                deleteVideo();
                break;
            case R.id.mydoc_rl_sousuo://按照日历搜索
                Intent rl = new Intent(this, XCalendarActivity.class);
                startActivity(rl);
                break;
            default:
                break;
        }

    }

    /**
     * 根据所选条目数启用或禁用删除按钮
     *
     * @param size
     */
    private void setBtnBackground(int size) {
        // Any non-zero count enables sc, including a negative one; only exactly 0 disables it.
        if (size != 0) {
            sc.setEnabled(true);
        } else {
            sc.setEnabled(false);
        }
    }

    /**
     * 管理更新需改后的状态
     */
    private void updataEditMode() {
        // If the empty view zwt is showing, the mode still becomes EDIT, but the icon, the bar
        // db_qx, editorStatus and type are left alone. Taps then keep opening previews, and the
        // next press flips the mode back to CHECK and runs the reset branch.
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            if (zwt.getVisibility() != View.VISIBLE) {
                pl_bj.setImageResource(R.drawable.intu_index_document_finish);
                db_qx.setVisibility(View.VISIBLE);
                editorStatus = true;
                type = 1;
            }

        } else {
            // Leaving edit mode restores the edit icon, hides db_qx, clears every selection,
            // disables sc and sends taps back to preview.
            pl_bj.setImageResource(R.drawable.intu_index_document_edit);
            db_qx.setVisibility(View.GONE);
            editorStatus = false;
            clearAll();
            setBtnBackground(0);//禁用删除按钮
            type = 0;
        }

    }

    /**
     * 取消所有选中状态
     */
    private void clearAll() {
        // Unchecking qx from code runs onCheckedChanged's non-pressed branch, which does not touch
        // index. The flags on the adapter's list are then cleared, and index is zeroed last. The
        // loop is guarded against a null list.
        qx.setChecked(false);
        isSelectAll = false;
        if (myDocAdapter.getMDataList() != null) {
            for (int i = 0, j = myDocAdapter.getMDataList().size(); i < j; i++) {
                myDocAdapter.getMDataList().get(i).setDelFlag(false);
            }
        }
        index = 0;
    }

    /**
     * 去打印
     */
    private void postToprint(String qdyurl, String id, String filename) {
        // Sends the document id as "fid" and its file name. On code 200 it opens the order form
        // with the returned orderId. Code -1 goes to MnProgressHud.offLine, and any other code
        // shows the server message, or fallback text when the message is null.
        OkGo.<String>post(qdyurl)
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("fid", id)
                .params("filename", filename)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null body goes to MnProgressHud.returnNULL and is never parsed.
                        String str = response.body();
                        if (str == null) {
                            MnProgressHud.returnNULL(XMyDocumentsActivity.this);
                        } else {
                            Log.e("返回========", str);
                            Gson gson = new Gson();
                            MyDocPrint myDocPrint = gson.fromJson(str, MyDocPrint.class);
                            if (myDocPrint.getCode() == 200) {
                                //跳转到订单页面
                                Intent intent = new Intent(XMyDocumentsActivity.this, XSetuptheformActivity.class);
                                Bundle b = new Bundle();
                                b.putString("orderid", myDocPrint.getDataList().getOrderId());
                                intent.putExtras(b);
                                startActivity(intent);

                            } else if (myDocPrint.getCode() == -1) {
                                MnProgressHud.offLine(XMyDocumentsActivity.this);

                            } else if (myDocPrint.getMessage() == null) {
                                MToast.makeTextShort(XMyDocumentsActivity.this, "服务器不知道该说什么").show();
                            } else {
                                MToast.makeTextShort(XMyDocumentsActivity.this, myDocPrint.getMessage()).show();
                            }
                        }
                    }

                });

    }

    /**
     * 批量删除
     */
    private void deleteVideo() {
        // With no selection this only disables sc. Counts of 1 and of more differ only in the
        // prompt text, which for more includes the count. In both, confirming is position 0 and
        // any other position dismisses the dialog.
        if (index == 0) {
            sc.setEnabled(false);
        } else {
            if (index == 1) {
                mAlertView = new AlertView("提示！", "删除后不可恢复，是否删除该条目？",
                        "取消",
                        new String[]{"确定"},
                        null,
                        this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                    public void onItemClick(Object o, int pos) {
                        if (pos == 0) {
                            sc_list = new ArrayList<>();
                            // Walks the adapter list from the end and sends one postDelete per
                            // flagged item, then requests page 1 at once. For example, with items
                            // 2 and 5 of 5 flagged, item 5 is deleted first, then item 2.
                            for (int i = myDocAdapter.getMDataList().size(); i > 0; i--) {
                                MyDocJava.DataListBean myLive = myDocAdapter.getMDataList().get(i - 1);
                                if (myLive.isDelFlag()) {
                                    postDelete("https://docs.example/api/MyFile/DelMyDocs", myLive.getID());
                                }
                            }
                            //刷新列表
                            postMyDoc("https://docs.example/api/MyFile/GetMyWord", 10, 1);
                        } else {
                            mAlertView.dismiss();
                        }
                    }
                });
                mAlertView.show();
            } else {
                mAlertView = new AlertView("提示！", "删除后不可恢复，是否删除这" + index + "个条目？",
                        "取消",
                        new String[]{"确定"},
                        null,
                        this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                    public void onItemClick(Object o, int pos) {
                        if (pos == 0) {
                            sc_list = new ArrayList<>();
                            for (int i = myDocAdapter.getMDataList().size(); i > 0; i--) {
                                MyDocJava.DataListBean myLive = myDocAdapter.getMDataList().get(i - 1);
                                if (myLive.isDelFlag()) {
                                    postDelete("https://docs.example/api/MyFile/DelMyDocs", myLive.getID());
                                }
                            }
                            //刷新列表
                            postMyDoc("https://docs.example/api/MyFile/GetMyWord", 10, 1);
                        } else {
                            mAlertView.dismiss();
                        }
                    }
                });
                mAlertView.show();
            }

        }
    }

    /**
     * 删除请求
     */
    private void postDelete(String plurl, String sc_list) {
        // Each call deletes one id, sent as "wordids"; batch deletion is simply several of these
        // calls.
        OkGo.<String>post(plurl)
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("wordids", sc_list)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        if (str == null) {
                            MnProgressHud.returnNULL(XMyDocumentsActivity.this);
                        } else {
                            Gson gson = new Gson();
                            MyDocDelete myDocDelete = gson.fromJson(str, MyDocDelete.class);
                            if (myDocDelete.getCode() == 200) {
                                // Each successful delete reply lowers index by one. Only the reply
                                // that brings it to 0, or below it for a swiped item, reloads the
                                // list and hides the edit bar. For example, with 3 selected items,
                                // the third successful reply triggers the reload. Replies with other
                                // codes do not decrement.
                                index--;

                                if (index <= 0) {
                                    setBtnBackground(index);
                                    // The reset requests page 1, puts the adapter back in check
                                    // mode and hides db_qx. mEditMode, editorStatus, type and
                                    // index are only reset later, in the non-empty branch of that
                                    // postMyDoc reply.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            postMyDoc("https://docs.example/api/MyFile/GetMyWord", 10, 1);
                                            myDocAdapter.setEditMode(MYLIVE_MODE_CHECK);//清楚条目选中状态
                                            myDocAdapter.notifyDataSetChanged();//更新条目
                                            db_qx.setVisibility(View.GONE);//取消底部弹窗
                                        }
                                    });

                                }
                            } else if (myDocDelete.getCode() == -1) {
                                MnProgressHud.offLine(XMyDocumentsActivity.this);

                            } else if (myDocDelete.getMessage() == null) {
                                MToast.makeTextShort(XMyDocumentsActivity.this, "服务器不知道该说什么").show();
                            } else {
                                MToast.makeTextShort(XMyDocumentsActivity.this, myDocDelete.getMessage()).show();
                            }
                        }
                    }

                });

    }

    /**
     * 获取我的文档的列表
     */
    private void postMyDoc(String ddurl, int psize, int pindex) {
        // Every caller passes a page size of 10 and page 1. A successful reply replaces mDataList
        // rather than merging into it. The progress dialog is dismissed for every parsed reply,
        // but not when the body is null.
        OkGo.<String>post(ddurl)
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("pagesize", psize)
                .params("page", pindex)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        if (str == null) {
                            MnProgressHud.returnNULL(XMyDocumentsActivity.this);
                        } else {
                            Gson gson = new Gson();
                            MyDocJava myDocJava = gson.fromJson(str, MyDocJava.class);
                            if (myDocJava.getCode() == 200) {
                                mMProgressDialog.dismiss();
                                mDataList = myDocJava.getDataList();
                                // Page 1 is now shown, so the next load-more asks for page 2.
                                jz = 2;
                                pl_bj.setImageResource(R.drawable.intu_index_document_edit);
                                // An empty list shows zwt and hides nr. The edit-state reset and
                                // the load-more finish happen only in the non-empty branch.
                                if (mDataList.size() == 0) {
                                    zwt.setVisibility(View.VISIBLE);
                                    nr.setVisibility(View.GONE);
                                    db_qx.setVisibility(View.GONE);
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    zwt.setVisibility(View.GONE);
                                    nr.setVisibility(View.VISIBLE);
                                    //清理所有设置
                                    db_qx.setVisibility(View.GONE);
                                    // A reload ends any edit session: selection count, mode and
                                    // tap behaviour all return to preview. The adapter is handed
                                    // the new list through notifyDataSetChanged(mDataList).
                                    mEditMode = MYLIVE_MODE_CHECK;
                                    index = 0;
                                    editorStatus = false;
                                    type = 0;
                                    myDocAdapter.setEditMode(MYLIVE_MODE_CHECK);//清楚条目选中状态
                                    qx.setChecked(false);
                                    myDocAdapter.notifyDataSetChanged(mDataList);//更新条目
                                    swipeRefreshLayout.setRefreshing(false);
                                    // 第二步：数据加载完毕，再调用此方法，结束加载更多。
                                    recyclerView.loadMoreFinish(false, true);
                                }
                            } else if (myDocJava.getCode() == -1) {
                                MnProgressHud.offLine(XMyDocumentsActivity.this);
                                mMProgressDialog.dismiss();

                            } else if (myDocJava.getMessage() == null) {
                                MToast.makeTextShort(XMyDocumentsActivity.this, "服务器不知道该说什么").show();
                                mMProgressDialog.dismiss();
                            } else {
                                MToast.makeTextShort(XMyDocumentsActivity.this, myDocJava.getMessage()).show();
                                mMProgressDialog.dismiss();
                            }
                        }
                    }

                });

    }

    /**
     * 加载更多
     */

    private void postloadMyDoc(String ddurl, int pindex) {
        // Uses the same endpoint and page size of 10 as postMyDoc, but for page pindex, which is
        // always jz.
        OkGo.<String>post(ddurl)
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("pagesize", 10)
                .params("page", pindex)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        if (str == null) {
                            MnProgressHud.returnNULL(XMyDocumentsActivity.this);
                        } else {
                            Gson gson = new Gson();
                            MyDocJava myDocJava = gson.fromJson(str, MyDocJava.class);
                            if (myDocJava.getCode() == 200) {
                                // Appends only when the current list already has items. Otherwise
                                // it shows a bottom-reached toast and calls loadMoreFinish(true,
                                // false), which stops further loading.
                                if (mDataList.size() > 0) {
                                    int sz = mDataList.size();
                                    mDataList.addAll(myDocJava.getDataList());
                                    // Notifies the inserted range and then the whole set. For
                                    // example, 10 shown items plus a page of 10 gives the range
                                    // starting at 10 with a count of 10.
                                    myDocAdapter.notifyItemRangeInserted(sz, mDataList.size() - sz);

                                    myDocAdapter.notifyDataSetChanged();
                                    // 第二步：数据加载完毕，再调用此方法，结束加载更多。
                                    recyclerView.loadMoreFinish(false, true);
                                    // An empty page leaves jz unchanged, so the next load-more
                                    // asks for the same page again.
                                    if (myDocJava.getDataList().size() > 0) {
                                        jz = jz + 1;
                                    }
                                } else {
                                    MToast.makeTextShort(XMyDocumentsActivity.this, "已经到底了").show();
                                    recyclerView.loadMoreFinish(true, false);
                                }

                            } else if (myDocJava.getCode() == -1) {
                                MnProgressHud.offLine(XMyDocumentsActivity.this);

                            } else if (myDocJava.getMessage() == null) {
                                MToast.makeTextShort(XMyDocumentsActivity.this, "服务器不知道该说什么").show();
                            } else {
                                MToast.makeTextShort(XMyDocumentsActivity.this, myDocJava.getMessage()).show();
                            }
                        }
                    }

                });

    }

    /**
     * 刷新监听。
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        // A pull-to-refresh reloads page 1 and switches taps back to preview at once, before the
        // reply arrives.
        @Override
        public void onRefresh() {
            postMyDoc("https://docs.example/api/MyFile/GetMyWord", 10, 1);
            type = 0;
        }
    };

    /**
     * 加载更多
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            postloadMyDoc("https://docs.example/api/MyFile/GetMyWord", jz);
        }
    };

    /**
     * 菜单点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            // 左侧还是右侧菜单。
            int direction = menuBridge.getDirection();
            // Captured by the dialog callbacks below. The item is read from mDataList when the
            // user confirms, not when the menu is tapped.
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Only a right menu is built in onCreateMenu, so left swipes never reach these
            // branches.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Menu position 0 is the print item. Confirming reorders the print through
                // postToprint using this item's id and file name.
                if (menuPosition == 0) {
                    mAlertView = new AlertView("提示！", "您确定要上传此文档吗？",
                            "取消",
                            new String[]{"确定"},
                            null,
                            XMyDocumentsActivity.this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                        public void onItemClick(Object o, int pos) {
                            if (pos == 0) {
                                //请求
                                postToprint("https://docs.example/api/MyFile/ReCreateOrder", mDataList.get(adapterPosition).getID(), mDataList.get(adapterPosition).getFileName());

                            } else {
                                mAlertView.dismiss();
                            }
                        }
                    });
                    mAlertView.show();
                } else if (menuPosition == 1) {
                    // Menu position 1 deletes just this item, whether or not it was selected.
                    // Because index is 0 outside edit mode, the successful reply drops it below 0
                    // and that triggers the reset.
                    mAlertView = new AlertView("提示！", "您确定要删除此文档吗？",
                            "取消",
                            new String[]{"确定"},
                            null,
                            XMyDocumentsActivity.this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                        public void onItemClick(Object o, int pos) {
                            if (pos == 0) {
                                //请求
                                postDelete("https://docs.example/api/MyFile/DelMyDocs", mDataList.get(adapterPosition).getID());
                                // The list is requested at once, and again when the delete
                                // reply arrives.
                                postMyDoc("https://docs.example/api/MyFile/GetMyWord", 10, 1);
                            } else {
                                mAlertView.dismiss();
                            }
                        }
                    });
                    mAlertView.show();
                } else {
                    mAlertView = new AlertView("提示！", "您确定要对此文档进行重命名吗？",
                            "取消",
                            new String[]{"确定"},
                            null,
                            XMyDocumentsActivity.this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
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

    /**
     * Adapter callback with the same toggle logic as the recycler listener, but applied to the
     * list the adapter passes in. "All selected" is therefore judged against that list's size.
     */
    @Override
    public void onItemClickListener(int pos, List<MyDocJava.DataListBean> mDataList) {
        if (editorStatus) {
            MyDocJava.DataListBean myLive = mDataList.get(pos);
            boolean isSelect = myLive.isDelFlag();
            if (!isSelect) {
                index++;
                myLive.setDelFlag(true);
                if (index == mDataList.size()) {
                    isSelectAll = true;
                    qx.setChecked(true);
                }

            } else {
                myLive.setDelFlag(false);
                index--;
                isSelectAll = false;
                qx.setChecked(false);
            }
            setBtnBackground(index);
            myDocAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed tells a user tap from a setChecked call made in code. A checked state set in
        // code sets index to the full size but leaves the flags alone, since the row taps already
        // set them. An unchecked state set in code leaves index alone: for example, deselecting
        // one of 4 selected items leaves index at 3.
        if (!buttonView.isPressed()) {
            if (isChecked) {
                index = myDocAdapter.getMDataList().size();
                sc.setEnabled(true);
                isSelectAll = true;
            } else {
                isSelectAll = false;
            }
            myDocAdapter.notifyDataSetChanged();
        } else {
            // A user tap sets or clears every item's flag and sets index to the list size or 0.
            // setBtnBackground then brings sc into line with that index.
            if (isChecked) {
                for (int i = 0, j = myDocAdapter.getMDataList().size(); i < j; i++) {
                    MyDocJava.DataListBean myLive = myDocAdapter.getMDataList().get(i);
                    myLive.setDelFlag(true);
                }
                index = myDocAdapter.getMDataList().size();
                sc.setEnabled(true);
                isSelectAll = true;
            } else {
                for (int i = 0, j = myDocAdapter.getMDataList().size(); i < j; i++) {
                    MyDocJava.DataListBean myLive = myDocAdapter.getMDataList().get(i);
                    myLive.setDelFlag(false);
                }
                index = 0;
                sc.setEnabled(false);
                isSelectAll = false;
            }
            myDocAdapter.notifyDataSetChanged();
            setBtnBackground(index);
        }
    }

    @Override
    protected void onResume() {
        // The logged value is the one from the previous resume, and 0 on the first. The stored
        // flag is re-read on every resume, and any non-zero value shows a toast and dismisses the
        // loading dialog.
        super.onResume();
        Log.e("onResume2: ", "" + value1);
        value1 = SharedPrefsUtil.getValue(XMyDocumentsActivity.this, "nettype", "type", 2);
        if (value1 != 0) {
            //没有网络就让关闭等待框
            Toast.makeText(XMyDocumentsActivity.this, "当前无网络", Toast.LENGTH_SHORT).show();
            mMProgressDialog.dismiss();
        }
    }

}
