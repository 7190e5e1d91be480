/*
 * Runs a search screen over the user's documents: typing in the box or picking a file type from a
 * popup menu posts a query to the server, and a successful reply rebuilds the swipe list with the
 * returned documents. A tap on a row opens the preview page with that document's source file URLs.
 * A long press offers printing, which creates an order and opens the order form, or deletion,
 * which repeats the current query afterwards. The field ty holds the query currently wanted, and
 * each search reply is dropped unless its own query still equals ty. docList is shared by the
 * adapter and every click handler, so it is replaced only when a successful reply arrives.
 */
package com.xp.xprinting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.SearchAdapter2;
import com.xp.xprinting.bean.ConditionSearchBean;
import com.xp.xprinting.bean.MyDocDelete;
import com.xp.xprinting.bean.MyDocPrint;
import com.xp.xprinting.utils.MnProgressHud;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版我的文档搜索页面
 */
public class XNnwMyDOCSearchActivity extends XBaseActivity implements View.OnClickListener {

    private RelativeLayout categroy_search;
    /**
     * Popup holding the file-type menu; built once in jumpmap and reused by every click on the
     * category button.
     */
    private PopupWindow window;
    private RelativeLayout newmydoc_back;
    private LinearLayout newsearch_title;
    private LinearLayout word_upload;
    private LinearLayout excle_upload;
    private LinearLayout ppt_upload;
    private LinearLayout photo_upload;
    private LinearLayout pdf_upload;
    private LinearLayout txt_upload;

    private EditText condition_search;
    private ImageView condition_search_icon;
    private SwipeMenuRecyclerView condition_search_list;
    /**
     * Current result rows; the adapter and the click and long-press handlers all index into this
     * same list by position.
     */
    private List<ConditionSearchBean.DocListBean> docList;

    /**
     * Preferences file whose "token" entry is sent as a header on every request; a missing token
     * sends an empty header value.
     */
    private SharedPreferences pref;
    private SearchAdapter2 searchAdapter2;
    /**
     * Query whose reply should still be shown; it is an empty string while the search box is
     * cleared, so replies to earlier queries are ignored.
     */
    private String ty;
    private AlertView mAlertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xnnw_my_docsearch);

        pref = getSharedPreferences("xuser", MODE_PRIVATE);

        // init must run before jumpmap and before the watcher is added, because both use views it
        // looks up; jumpmap must create window before the category button can be clicked.
        init();
        jumpmap();

        condition_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so every keystroke sends a new request; ty moves to the
                // newest text and earlier replies are discarded in newdoclist.
                String s1 = condition_search.getText().toString();
                // Clearing the box empties the list in place and resets the icon; the adapter
                // exists only after a first successful search, hence the null check.
                if (s1.equals("")) {
                    condition_search_icon.setImageDrawable(getResources().getDrawable(R.drawable.search_icon));
                    ty = "";
                    if (docList != null && searchAdapter2 != null) {
                        docList.clear();
                        searchAdapter2.notifyDataSetChanged();
                    }
                } else {
                    // With text present the icon turns into a close button, and clicking it (see
                    // onClick) clears the box, which leads back into the empty branch.
                    condition_search_icon.setImageDrawable(getResources().getDrawable(R.drawable.closebutton));
                    ty = s1;
                    newdoclist(s1);
                }
            }
        });
    }


    /**
     * Looks up the fixed page views and routes their clicks to onClick; the menu rows are wired
     * separately in jumpmap because they live in the popup's layout.
     */
    @SuppressLint("WrongViewCast")
    private void init() {
        categroy_search = (RelativeLayout) findViewById(R.id.categroy_search);
        newmydoc_back = (RelativeLayout) findViewById(R.id.newmydoc_back);
        newsearch_title = (LinearLayout) findViewById(R.id.newsearch_title);

        condition_search = (EditText) findViewById(R.id.condition_search);
        condition_search_icon = (ImageView) findViewById(R.id.condition_search_icon);
        condition_search_list = (SwipeMenuRecyclerView) findViewById(R.id.condition_search_list);

        categroy_search.setOnClickListener(this);
        newmydoc_back.setOnClickListener(this);
        condition_search_icon.setOnClickListener(this);
    }

    /**
     * Handles the page buttons and the six type rows of the popup, which all share this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.categroy_search:
                //计算位置
                int statusbar = 0;
                // The popup's y offset is the status bar height plus the title bar height minus 5;
                // with a 72 px status bar and a 150 px title it drops to y = 217, 20 px in from
                // the right edge. When the dimen is not found the height stays 0.
                int resourceidzt = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceidzt > 0) {
                    statusbar = getResources().getDimensionPixelSize(resourceidzt);
                }

                //平移并且弹出菜单PopupWindow
                window.showAtLocation(categroy_search, Gravity.TOP | Gravity.RIGHT, 20, statusbar + newsearch_title.getHeight() - 5);
                break;

            case R.id.newmydoc_back:
                finish();
                break;
            case R.id.condition_search_icon:
                // Clearing the text fires afterTextChanged, which resets ty and empties the list;
                // no request is sent for the empty string.
                if (!condition_search.getText().toString().equals("")) {
                    condition_search.setText("");
                }
                break;
            //以下为类型菜单的点击事件
            case R.id.word_upload:
                // The request is made before ty is set, but its reply is delivered later on the
                // main thread, so by then ty already equals "doc" and the reply is shown. The
                // search box text is left unchanged.
                newdoclist("doc");
                ty = "doc";
                window.dismiss();
                break;
            case R.id.pdf_upload:
                newdoclist("pdf");
                ty = "pdf";
                window.dismiss();
                break;
            case R.id.excle_upload:
                newdoclist("xls");
                ty = "xls";
                window.dismiss();
                break;
            case R.id.ppt_upload:
                newdoclist("ppt");
                ty = "ppt";
                window.dismiss();
                break;
            case R.id.txt_upload:
                newdoclist("txt");
                ty = "txt";
                window.dismiss();
                break;
            case R.id.photo_upload:
                newdoclist("img");
                ty = "img";
                window.dismiss();
                break;

            default:
                break;

        }
    }

    //文档分类跳转
    private void jumpmap() {
        // Builds the type menu popup once; it is focusable, and with a transparent background and
        // outside touches enabled a tap outside it closes it.
        View contentView = View.inflate(this, R.layout.pop_cateroy_search, null);
        window = new PopupWindow(contentView, RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);

        // On every dismissal the activity window is set fully opaque and the dim-behind flag is
        // cleared.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        });

        // The menu rows are found in the popup's own view, not in the activity layout.
        word_upload = (LinearLayout) contentView.findViewById(R.id.word_upload);
        excle_upload = (LinearLayout) contentView.findViewById(R.id.excle_upload);
        ppt_upload = (LinearLayout) contentView.findViewById(R.id.ppt_upload);
        photo_upload = (LinearLayout) contentView.findViewById(R.id.photo_upload);
        pdf_upload = (LinearLayout) contentView.findViewById(R.id.pdf_upload);
        txt_upload = (LinearLayout) contentView.findViewById(R.id.txt_upload);
        word_upload.setOnClickListener(this);
        excle_upload.setOnClickListener(this);
        ppt_upload.setOnClickListener(this);
        photo_upload.setOnClickListener(this);
        pdf_upload.setOnClickListener(this);
        txt_upload.setOnClickListener(this);
    }

    /**
     * 搜索文档
     *
     * @param conditions
     */
    private void newdoclist(final String conditions) {
        // Posts the query with the saved token; only success replies are handled, so a failed
        // request leaves the list as it was.
        OkGo.<String>post("https://xprint.example/api/MyFile/GetMyWordList")
                .headers("token", pref.getString("token", ""))
                .params("query", conditions)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Drops the reply when the user has typed, cleared or picked something
                        // else since this request, so the list cannot show an earlier query. For
                        // example, typing "ab" sends "a" and then "ab", and the reply for "a" is
                        // ignored.
                        if (!conditions.equals(ty)) {
                            return;
                        }
                        String str = response.body();
                        Gson gson = new Gson();
                        ConditionSearchBean newMyDocListBean = gson.fromJson(str, ConditionSearchBean.class);
                        // Only a code of 200 refreshes the list; any other code or an unparsable
                        // body leaves the current rows shown.
                        if (newMyDocListBean != null && newMyDocListBean.getCode() == 200) {
                            docList = newMyDocListBean.getDocList();
                            // Each successful reply creates a new adapter and layout manager
                            // rather than updating the old ones, and the listeners below are
                            // attached to that new adapter.
                            searchAdapter2 = new SearchAdapter2(docList, XNnwMyDOCSearchActivity.this);
                            condition_search_list.setLayoutManager(new LinearLayoutManager(XNnwMyDOCSearchActivity.this));
                            condition_search_list.setAdapter(searchAdapter2);

                            searchAdapter2.setOnItemClickListener(new SearchAdapter2.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(XNnwMyDOCSearchActivity.this, XPrintpreviewActivity.class);
                                    Bundle b = new Bundle();
                                    // Passes all of the document's source file URLs to the
                                    // preview, with dq set to 0 and zy set to the number of URLs.
                                    b.putStringArrayList("previewImgArr", (ArrayList) docList.get(position).getSourceFileUrl());
                                    b.putInt("dq", 0);
                                    b.putInt("zy", docList.get(position).getSourceFileUrl().size());
                                    intent.putExtras(b);
                                    startActivity(intent);
                                }
                            });

                            searchAdapter2.setOnLongItemListener(new SearchAdapter2.OnLongItemListener() {
                                @Override
                                public void onClick(View v, final int position, String str) {
                                    // Dialog with a cancel button plus the two buttons Print and
                                    // Delete; position is captured as final so the chosen action
                                    // applies to the row that was long-pressed.
                                    mAlertView = new AlertView("提示！", "打印or删除", "取消",
                                            new String[]{"打印", "删除"},
                                            null,
                                            XNnwMyDOCSearchActivity.this,
                                            AlertView.Style.Alert,
                                            new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int pos) {
                                                    // pos 0 is the first button (Print) and pos 1 the
                                                    // second (Delete); the cancel button matches
                                                    // neither, so it does nothing.
                                                    if (pos == 0) {
                                                        postToprint("https://xprint.example/api/MyFile/ReCreateOrder", docList.get(position).getID(), docList.get(position).getFileName());
                                                    } else if (pos == 1) {
                                                        postDelete("https://xprint.example/api/MyFile/DelMyDocs", docList.get(position).getID());
                                                    }
                                                }
                                            });
                                    mAlertView.show();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * On a touch-down outside the focused search box the keyboard is hidden and the event is
     * consumed, so that tap does not also reach the view underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击空白位置 隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                Boolean aBoolean = hideInputMethod(XNnwMyDOCSearchActivity.this, view);
                if (aBoolean) {
                    //隐藏了输入法，则不再分发事件
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the result of hideSoftInputFromWindow, which is true only when a visible keyboard
     * was actually closed; returns false when the service is unavailable.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Reports true only when v is an EditText and the touch lies outside its bounds; any other
     * view, or none, returns false.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Measures the box in window coordinates, the same frame as the event's x and y when
            // called from the activity's dispatchTouchEvent.
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict. A box at (40, 200) of size 300×80 spans x 40..340 and y
            // 200..280; a touch at (100, 250) is inside, giving false, while a touch at (100, 400)
            // is outside, giving true. A touch exactly on an edge counts as outside.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 文档生成打印订单
     *
     * @param qdyurl
     */

    private void postToprint(String qdyurl, String id, String filename) {

        // Asks the server to create a print order from this document id and file name; tagging
        // with this activity groups the request under that tag.
        OkGo.<String>post(qdyurl)//
                .tag(this)//
                .headers("token", pref.getString("token", ""))
                .params("fid", id)
                .params("filename", filename)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        // An empty reply body shows the no-data notice instead of being parsed.
                        if (str == null) {
                            MnProgressHud.returnNULL(XNnwMyDOCSearchActivity.this);
                        } else {
                            Log.e("返回========", str);
                            Gson gson = new Gson();
                            MyDocPrint myDocPrint = gson.fromJson(str, MyDocPrint.class);
                            // On 200 the new order's id is handed to the order form page as
                            // "orderid".
                            if (myDocPrint.getCode() == 200) {
                                Intent intent = new Intent(XNnwMyDOCSearchActivity.this, XSetuptheformActivity.class);
                                Bundle b = new Bundle();
                                b.putString("orderid", myDocPrint.getDataList().getOrderId());
                                intent.putExtras(b);
                                startActivity(intent);
                            } else {
                                // Code -1 shows the offline notice; any other code shows the
                                // server's message, or a fixed fallback text when it sends none.
                                if (myDocPrint.getCode() == -1) {
                                    MnProgressHud.offLine(XNnwMyDOCSearchActivity.this);
                                } else {
                                    if (myDocPrint.getMessage() == null) {
                                        MToast.makeTextShort(XNnwMyDOCSearchActivity.this, "服务器不知道该说什么").show();
                                    } else {
                                        MToast.makeTextShort(XNnwMyDOCSearchActivity.this, myDocPrint.getMessage()).show();
                                    }
                                }
                            }
                        }
                    }
                });

    }

    /**
     * 文档删除
     *
     * @param plurl
     */

    private void postDelete(String plurl, String sc_list) {
        // Deletes one document, sending its id as "wordids".
        OkGo.<String>post(plurl)//
                .tag(this)//
                .headers("token", pref.getString("token", ""))
                .params("wordids", sc_list)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        Gson gson = new Gson();
                        MyDocDelete myDocDelete = gson.fromJson(str, MyDocDelete.class);
                        // When the body does not parse to an object, the no-data notice is shown
                        // and nothing else happens.
                        if (myDocDelete == null) {
                            MnProgressHud.returnNULL(XNnwMyDOCSearchActivity.this);
                            return;
                        }
                        if (myDocDelete.getCode() == 200) {
                            // Empties the shared list and re-runs the search with the current ty;
                            // the fresh reply then builds a new adapter without the deleted
                            // document. Codes other than 200 and -1 are ignored.
                            docList.removeAll(docList);
                            newdoclist(ty);
                        } else {
                            if (myDocDelete.getCode() == -1) {
                                MnProgressHud.offLine(XNnwMyDOCSearchActivity.this);
                            }
                        }
                    }
                });
    }

}
