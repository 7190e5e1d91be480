/*
 * Searches the user's documents on a server and shows the matches in a list with swipe menus. A
 * search runs on every edit of the name box, or from a file-type popup that sends a fixed keyword
 * as the query. Every request sends a token read from the "xuser" preferences. Tapping a row opens
 * XPrintpreviewActivity with that row's source URLs. The two swipe actions each ask for
 * confirmation first: one creates an order and opens XSetuptheformActivity with its order id, the
 * other deletes the document and drops its row. searchSeq makes sure only the newest search reply
 * updates the list, and mdata is the list that every row index is read from.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.SearchAdapter;
import com.xp.xprinting.bean.MyDocDelete;
import com.xp.xprinting.bean.MyDocJava;
import com.xp.xprinting.bean.MyDocPrint;
import com.xp.xprinting.utils.MnProgressHud;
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
 * Implements OnClickListener so one onClick handles the cancel button, the filter toggle and all
 * six popup rows.
 */
public class XFilesearchActivity extends XBaseActivity implements View.OnClickListener {

    private LinearLayout typeSearchImageView;
    /**
     * Null until showPopupWindow first runs; a new PopupWindow is built on every open.
     */
    private PopupWindow mPopWindow;
    private RelativeLayout rl_img, rl_word, rl_pdf, rl_excel, rl_ppt, rl_txt;
    private TextView cancelView;
    /**
     * 0 means the popup is treated as closed and 1 as open. Row clicks dismiss the popup without
     * resetting this, which is why onClick also checks isShowing.
     */
    private int popupState = 0;

    private EditText name_edit;
    private LinearLayout emptyResultView;
    private LinearLayoutManager manager;
    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    /**
     * Null until the first non-empty successful search. Row taps and menu actions index into it by
     * adapter position, so it must be the list currently shown.
     */
    private List<MyDocJava.DataListBean> mdata;
    private SearchAdapter searchAdapter;
    private AlertView mAlertView;

    private SharedPreferences pref;

    /**
     * Raised once per search request. Each reply compares the value it captured with this field,
     * so replies that arrive out of order are ignored.
     */
    private int searchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filesearch);

        // The "token" entry here becomes the token header of every request; if it is missing, an
        // empty string is sent.
        pref = getSharedPreferences("xuser", Context.MODE_PRIVATE);

        init();
    }

    private void init() {
        cancelView = (TextView) findViewById(R.id.type_search_qx);
        typeSearchImageView = (LinearLayout) findViewById(R.id.type_search_img);
        name_edit = (EditText) findViewById(R.id.name_file);
        emptyResultView = (LinearLayout) findViewById(R.id.name_file_list_img);
        swipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.name_file_list);
        // Vertical and not reversed, so the first result is drawn at the top.
        manager = new LinearLayoutManager(XFilesearchActivity.this, LinearLayoutManager.VERTICAL, false);// 设置Recyclerview的布局方式
        swipeMenuRecyclerView.setLayoutManager(manager);
        // Builds two right-side items that fill the row height and have width 200. Their add order
        // fixes menuPosition: the first item (the print action, despite its variable name) is 0
        // and the second (delete) is 1, which mMenuItemClickListener relies on.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                int width = 200;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;

                SwipeMenuItem deleteItem = new SwipeMenuItem(XFilesearchActivity.this)
                        .setBackgroundColorResource(R.color.my_co_qdy)
                        .setText("去打印")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(deleteItem);

                SwipeMenuItem addItem = new SwipeMenuItem(XFilesearchActivity.this)
                        .setBackgroundColorResource(R.color.my_co_sc)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(addItem); // 在Item右侧添加一个菜单。
            }
        };
        // The cast requires getSourceFileUrl to return an ArrayList. "dq" starts at 0 and "zy"
        // gets the URL count; for example, a row with 3 URLs sends zy = 3.
        swipeMenuRecyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(XFilesearchActivity.this, XPrintpreviewActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("previewImgArr", (ArrayList<String>) mdata.get(position).getSourceFileUrl());
                b.putInt("dq", 0);
                b.putInt("zy", mdata.get(position).getSourceFileUrl().size());
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        // The adapter is attached only later in postNameFile, after the creator and both listeners
        // are set.
        swipeMenuRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        swipeMenuRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);

        // Searches on every change with the full current text, including an empty string after the
        // box is cleared. Fast typing starts several requests, and searchSeq keeps only the last
        // reply.
        name_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = name_edit.getText().toString();
                postNameFile("https://files.example/api/MyFile/GetMyWord", name);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Logging only; neither this callback nor afterTextChanged affects the search.
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
            }
        });
        typeSearchImageView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // -1: right-side menu
            if (direction == -1) {
                // Position 0 is the print item and position 1 is delete, following the add order
                // in the swipe menu creator.
                if (menuPosition == 0) {
                    // The single confirm button is index 0 of the other-buttons array, so only
                    // index 0 runs the action; any other index just dismisses the dialog.
                    mAlertView = new AlertView("提示！", "您确定要上传此文档吗？", "取消", new String[]{"确定"}, null, XFilesearchActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int pos) {
                            if (pos == 0) {
                                // adapterPosition was captured at swipe time, but mdata is read
                                // only when the user confirms.
                                postToprint("https://files.example/api/MyFile/ReCreateOrder", mdata.get(adapterPosition).getID(), mdata.get(adapterPosition).getFileName());
                            } else {
                                mAlertView.dismiss();
                            }
                        }
                    });
                    mAlertView.show();
                } else if (menuPosition == 1) {
                    mAlertView = new AlertView("提示！", "您确定要删除此文档吗？", "取消", new String[]{"确定"}, null, XFilesearchActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int pos) {
                            if (pos == 0) {
                                // The position is passed on so the success branch can remove that
                                // exact row.
                                postRemovr("https://files.example/api/MyFile/DelMyDocs", mdata.get(adapterPosition).getID(), adapterPosition);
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

    /**
     * Sends the document id as "wordids". Code 200 removes the row locally, -1 goes to the offline
     * handler, and any other code shows the server message or a fallback text.
     */
    private void postRemovr(String scurl, String id, final int adapterPosition) {
        PostRequest<String> stringPostRequest = OkGo.<String>post(scurl)
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("wordids", id);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                // A null body is reported before parsing, so Gson never receives null.
                if (str == null) {
                    MnProgressHud.returnNULL(XFilesearchActivity.this);
                } else {
                    Gson gson = new Gson();
                    MyDocDelete myDocDelete = gson.fromJson(str, MyDocDelete.class);
                    if (myDocDelete.getCode() == 200) {
                        // Removes by index and then redraws the whole list.
                        mdata.remove(adapterPosition);
                        searchAdapter.notifyDataSetChanged();
                    } else if (myDocDelete.getCode() == -1) {
                        MnProgressHud.offLine(XFilesearchActivity.this);
                    } else {
                        if (myDocDelete.getMessage() == null) {
                            MToast.makeTextShort(XFilesearchActivity.this, "服务器不知道该说什么").show();
                        } else {
                            MToast.makeTextShort(XFilesearchActivity.this, myDocDelete.getMessage()).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the row's id as "fid" together with its file name. On code 200, the order id from the
     * reply's data is handed to the form screen.
     */
    private void postToprint(String qdyurl, String id, String filename) {
        PostRequest<String> stringPostRequest = OkGo.<String>post(qdyurl)
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("fid", id)
                .params("filename", filename);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                if (str == null) {
                    MnProgressHud.returnNULL(XFilesearchActivity.this);
                } else {
                    // Logs the raw reply before it is parsed.
                    Log.e("返回========", str);
                    Gson gson = new Gson();
                    MyDocPrint myDocPrint = gson.fromJson(str, MyDocPrint.class);
                    if (myDocPrint.getCode() == 200) {
                        Intent intent = new Intent(XFilesearchActivity.this, XSetuptheformActivity.class);
                        Bundle b = new Bundle();
                        b.putString("orderid", myDocPrint.getDataList().getOrderId());
                        intent.putExtras(b);
                        startActivity(intent);
                    } else if (myDocPrint.getCode() == -1) {
                        MnProgressHud.offLine(XFilesearchActivity.this);
                    } else {
                        if (myDocPrint.getMessage() == null) {
                            MToast.makeTextShort(XFilesearchActivity.this, "服务器不知道该说什么").show();
                        } else {
                            MToast.makeTextShort(XFilesearchActivity.this, myDocPrint.getMessage()).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Always asks for page 1 with a page size of 15, so at most one page of matches is shown. The
     * query is either the typed text or a type keyword sent by the popup rows.
     */
    private void postNameFile(String url, String ytd) {
        // Pre-increment: if searchSeq is 4, this request captures 5; if another search raises it
        // to 6 before this reply arrives, the reply with 5 is dropped.
        final int seq = ++searchSeq;
        PostRequest<String> stringPostRequest = OkGo.<String>post(url)
                .tag(this)
                .headers("token", pref.getString("token", ""))
                .params("pagesize", 15)
                .params("page", 1)
                .params("query", ytd);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The staleness check runs before the null-body check, so outdated replies produce
                // no message at all.
                if (seq != searchSeq) {
                    return;
                }
                String str = response.body();
                Log.e("查询文件", String.valueOf(str));
                if (str == null) {
                    MnProgressHud.returnNULL(XFilesearchActivity.this);
                } else {
                    Gson gson = new Gson();
                    MyDocJava myDocJava = gson.fromJson(str, MyDocJava.class);
                    if (myDocJava.getCode() == 200) {
                        // An empty list prints as "[]", so that case shows the empty placeholder
                        // and hides the list. mdata is left unchanged here.
                        if (myDocJava.getDataList().toString().equals("[]")) {
                            emptyResultView.setVisibility(View.VISIBLE);
                            swipeMenuRecyclerView.setVisibility(View.GONE);
                        } else {
                            emptyResultView.setVisibility(View.GONE);
                            swipeMenuRecyclerView.setVisibility(View.VISIBLE);
                            // Both branches install the parsed list as mdata with a new adapter.
                            // The else branch first clears the previous list object before the
                            // reference is swapped.
                            if (mdata == null) {
                                mdata = myDocJava.getDataList();
                                searchAdapter = new SearchAdapter(mdata);
                                swipeMenuRecyclerView.setAdapter(searchAdapter);
                            } else {
                                mdata.clear();
                                mdata = myDocJava.getDataList();
                                searchAdapter = new SearchAdapter(mdata);
                                swipeMenuRecyclerView.setAdapter(searchAdapter);
                            }
                        }
                    } else if (myDocJava.getCode() == -1) {
                        // Code -1 goes to the shared offline handler instead of showing a toast.
                        MnProgressHud.offLine(XFilesearchActivity.this);
                    } else {
                        // Shows a fixed fallback text when the server sends no message.
                        if (myDocJava.getMessage() == null) {
                            MToast.makeTextShort(XFilesearchActivity.this, "服务器不知道该说什么").show();
                        } else {
                            MToast.makeTextShort(XFilesearchActivity.this, myDocJava.getMessage()).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the cancel button, the filter toggle and the six type rows from
        // the popup.
        switch (v.getId()) {
            case R.id.type_search_qx:
                finish();
                break;

            case R.id.type_search_img:
                // Short-circuit order matters: while popupState is 0, mPopWindow is not
                // dereferenced, so it can still be null before the first open. The popup reopens
                // when the state is 0 or when the popup was closed some other way.
                if (popupState == 0 || !mPopWindow.isShowing()) {
                    showPopupWindow();
                    popupState = 1;
                } else {
                    mPopWindow.dismiss();
                    popupState = 0;
                }
                break;
            //展开（word pdf ppt excel txt img）的点击事件
            case R.id.pop_type_search_img_bat:
                // Each type row sends its keyword as the query, the same parameter the text box
                // uses, and then closes the popup; popupState stays at 1.
                postNameFile("https://files.example/api/MyFile/GetMyWord", "img");
                mPopWindow.dismiss();
                break;
            case R.id.pop_type_search_word_bat:
                postNameFile("https://files.example/api/MyFile/GetMyWord", "doc");
                mPopWindow.dismiss();
                break;
            case R.id.pop_type_search_pad_bat:
                postNameFile("https://files.example/api/MyFile/GetMyWord", "pdf");
                mPopWindow.dismiss();
                break;
            case R.id.pop_type_search_excel_bat:
                postNameFile("https://files.example/api/MyFile/GetMyWord", "xls");
                mPopWindow.dismiss();
                break;
            case R.id.pop_type_search_ppt_bat:
                postNameFile("https://files.example/api/MyFile/GetMyWord", "ppt");
                mPopWindow.dismiss();
                break;
            case R.id.pop_type_search_txt_bat:
                postNameFile("https://files.example/api/MyFile/GetMyWord", "txt");
                mPopWindow.dismiss();
                break;
        }
    }

    /**
     * 显示按文件类型筛选的PopupWindow选择框
     */
    private void showPopupWindow() {
        // Inflated with a null parent, so a new view tree and a new PopupWindow are built on every
        // call and the row listeners are bound again.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_type_search, null);
        //设置 popupWindow 的视图内容
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        rl_img = (RelativeLayout) contentView.findViewById(R.id.pop_type_search_img_bat);
        rl_word = (RelativeLayout) contentView.findViewById(R.id.pop_type_search_word_bat);
        rl_pdf = (RelativeLayout) contentView.findViewById(R.id.pop_type_search_pad_bat);
        rl_excel = (RelativeLayout) contentView.findViewById(R.id.pop_type_search_excel_bat);
        rl_ppt = (RelativeLayout) contentView.findViewById(R.id.pop_type_search_ppt_bat);
        rl_txt = (RelativeLayout) contentView.findViewById(R.id.pop_type_search_txt_bat);
        // All six rows share this activity's onClick, which tells them apart by view id.
        rl_img.setOnClickListener(this);
        rl_word.setOnClickListener(this);
        rl_pdf.setOnClickListener(this);
        rl_excel.setOnClickListener(this);
        rl_ppt.setOnClickListener(this);
        rl_txt.setOnClickListener(this);
        // Anchored directly below the filter button with no offset.
        mPopWindow.showAsDropDown(typeSearchImageView, 0, 0);
    }
}
