/*
 * Shows a list of orders with order state 10, fetched 20 at a time from a remote order-list
 * endpoint, with pull-to-refresh and paging at the bottom. onCreateView inflates the layout and
 * reads the "xuser" preferences. initData then finds the views and installs both listeners, and
 * postWait asks for page 1 and builds a fresh adapter from the reply. Refresh repeats that request
 * and resets the page counter jiazai to 2. The scroll listener posts page jiazai itself and
 * appends the result to the existing adapter, with loadingMore keeping only one paging request in
 * flight.
 */
package com.xp.xprinting.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.XNoPayAdapter;
import com.xp.xprinting.bean.XnopayJava;
import com.xp.xprinting.utils.MnProgressHud;

import java.util.ArrayList;
import java.util.List;

public class XWaitPrintFragment extends Fragment {

    private View view;
    /**
     * Preferences file "xuser". Its "token" entry is sent as the token header of every request, or
     * an empty string when the entry is absent.
     */
    private SharedPreferences pref;
    /**
     * Only initData shows it. The paging requests never show or dismiss it.
     */
    public MProgressDialog mMProgressDialog;
    private RecyclerView recyclerView;
    private  SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rebuilt by every postWait reply that holds a non-empty page, so a refresh drops any pages
     * appended by paging. While it is null, the scroll listener does not page.
     */
    private XNoPayAdapter xNoPayAdapter;
    /**
     * Holds only the latest postWait page. Paged items go straight into the adapter and are not
     * added here.
     */
    private List<XnopayJava.DataListBean> datalist;
    private LinearLayoutManager mLayoutManager;
    private ImageView imageView;
    /**
     * Next page index for paging. Page 1 comes from postWait, so this starts at 2, returns to 2 on
     * refresh and grows only after a code 200 reply. After two successful paged replies it is 4.
     */
    private int jiazai=2;
    /**
     * Set before a paging request is posted and cleared in both of its callbacks. Stopping at the
     * end again while a page is loading therefore starts no second request.
     */
    private boolean loadingMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_indent_waitprint,container,false);
        pref=getActivity().getSharedPreferences("xuser",Context.MODE_PRIVATE);
        // Runs before the first request, because that request's callback uses the swipe layout,
        // placeholder image and list found here.
        initData();
        postWait("https://orders.example/api/MyOrder/GetOrderList",20,1,10);
        return view;
    }
    private void initData() {
        mMProgressDialog=new MProgressDialog(getActivity());
        imageView=(ImageView)view.findViewById(R.id.waitprint_item_meyou);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.fg_indent_waitprint_sx);
        recyclerView=(RecyclerView)view.findViewById(R.id.fg_indent_waitprint_rc);
        mLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Ends the refresh spinner's pull distance at 24dp, converted to pixels for the screen
        // density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        initpullrefresh();
        initLoadMoreListener();
        // This dialog is dismissed in postWait's callback.
        mMProgressDialog.show("加载中");
    }

    /**
     * Every branch, including onError, stops the refresh spinner, so the same method serves both
     * the first load and pull-to-refresh.
     */
    private void postWait(String ddurl, int psize, int pindex, int orderstate) {
        OkGo.<String>post(ddurl)
                .tag(getActivity())
                .headers("token",pref.getString("token",""))
                .params("pagesize",psize)
                .params("pageindex",pindex)
                .params("orderstate",orderstate)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String resbody=response.body();
                        // On a null body MnProgressHud.returnNULL runs and the progress dialog
                        // and the refresh spinner are stopped.
                        if (resbody==null){
                            MnProgressHud.returnNULL(getActivity());
                            mMProgressDialog.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }else {
                            Gson gson=new Gson();
                            XnopayJava xnopayJava=gson.fromJson(resbody, XnopayJava.class);
                            // Only code 200 counts as success. Any other code shows the server's
                            // message, or a fixed text when the message is null.
                            if (xnopayJava.getCode()==200){
                                mMProgressDialog.dismiss();
                                datalist=xnopayJava.getDataList();
                                // An empty page is detected by the list printing as "[]". The
                                // placeholder image is then shown and the list is cleared.
                                if (datalist.toString().equals("[]")){
                                    imageView.setVisibility(View.VISIBLE);
                                    recyclerView.setAdapter(null);
                                }else {
                                    imageView.setVisibility(View.GONE);
                                    xNoPayAdapter=new XNoPayAdapter(datalist,getActivity());
                                    recyclerView.setAdapter(xNoPayAdapter);
                                }
                                swipeRefreshLayout.setRefreshing(false);
                            }else if (xnopayJava.getMessage()==null) {
                                mMProgressDialog.dismiss();
                                MToast.makeTextShort(getActivity(),"服务器不知道该说什么").show();
                                swipeRefreshLayout.setRefreshing(false);
                            }else {
                                mMProgressDialog.dismiss();
                                MToast.makeTextShort(getActivity(),xnopayJava.getMessage()).show();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mMProgressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
    private void initpullrefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request, so the next paging request asks for page 2 again.
                jiazai=2;
                postWait("https://orders.example/api/MyOrder/GetOrderList",20,1,10);
            }
        });

    }

    /**
     * Asks for page jiazai when scrolling stops on the last item, and appends the result through
     * the adapter's footer calls.
     */
    private void initLoadMoreListener() {
//        实现分页操作
        RecyclerView.OnScrollListener monscroll=new RecyclerView.OnScrollListener() {
           int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only when scrolling has stopped, no paging request is pending, a page-1
                // adapter exists and the last visible position is the adapter's last position. For
                // example, with 21 items and position 20 visible, 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && xNoPayAdapter != null && lastVisibleItem + 1 == xNoPayAdapter.getItemCount()) {
                    loadingMore=true;
                    // The footer stays in loading state until a 200 or 404 reply sets
                    // NO_LOAD_MORE.
                    xNoPayAdapter.changeMoreStatus(XNoPayAdapter.LOADING_MORE);
                    OkGo.<String>post("https://orders.example/api/MyOrder/GetOrderList")
                            .tag(getActivity())
                            .headers("token",pref.getString("token",""))
                            .params("pagesize",20)
                            .params("pageindex",jiazai)
                            .params("orderstate",10)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    // Cleared first, so every reply, even one with a null body,
                                    // allows the next paging attempt.
                                    loadingMore=false;
                                    String resbody=response.body();
                                    if (resbody==null){
                                        MnProgressHud.returnNULL(getActivity());
                                    }else {
                                        Gson gson=new Gson();
                                        XnopayJava xnopayJava=gson.fromJson(resbody, XnopayJava.class);
                                        if (xnopayJava.getCode()==200){
                                            List<XnopayJava.DataListBean> footerDatas=new ArrayList<XnopayJava.DataListBean>();
                                            footerDatas =xnopayJava.getDataList();
                                            xNoPayAdapter.AddFooterItem(footerDatas);
                                            xNoPayAdapter.changeMoreStatus(XNoPayAdapter.NO_LOAD_MORE);
                                            // Advances only on success, so a page that failed is
                                            // asked for again the next time scrolling stops at the
                                            // end.
                                            jiazai=jiazai+1;
                                        }else if (xnopayJava.getCode()==404){
                                            xNoPayAdapter.changeMoreStatus(XNoPayAdapter.NO_LOAD_MORE);
                                        }else if (xnopayJava.getMessage()==null){
                                            MToast.makeTextShort(getActivity(),"服务器不知道该说什么").show();
                                        }else {
                                            MToast.makeTextShort(getActivity(),xnopayJava.getMessage()).show();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    loadingMore=false;
                                }
                            });

                }
            }

           @Override
           public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               super.onScrolled(recyclerView, dx, dy);
               mLayoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
               // Recorded on every scroll, so the idle check sees the position where scrolling
               // stopped.
               lastVisibleItem=mLayoutManager.findLastVisibleItemPosition();
           }
       };
        recyclerView.addOnScrollListener(monscroll);
    }
}
