/*
 * Shows a paged list of orders from a remote order-list endpoint in a RecyclerView, with
 * pull-to-refresh and loading of later pages when the list is scrolled to its end. onCreateView
 * reads the saved token, sets up views and listeners in initData, then asks postAll for page 1 of
 * 20. postAll parses the JSON with Gson and either shows the empty-state image or installs a fresh
 * XNoPayAdapter, and a refresh repeats that request and resets jiazai. The scroll listener
 * requests page jiazai, appends it to the current adapter and advances jiazai, while loadingMore
 * keeps such requests from overlapping.
 */
package com.xp.xprinting.fragment;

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

public class XAllIndentFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    /**
     * Shown once in initData and dismissed by every outcome of postAll; refreshes and load-more
     * requests never show it again.
     */
    public  MProgressDialog mMProgressDialog;
    private LinearLayoutManager mLayoutManager;
    private XNoPayAdapter xNoPayAdapter;
    private SwipeRefreshLayout  swipeRefreshLayout;
    private SharedPreferences pref;
    private List<XnopayJava.DataListBean> datalist;
    /**
     * Page index for the next load-more request. It starts at 2 because the first load and each
     * refresh fetch page 1, and it rises only after a page comes back with code 200, so after a
     * refresh the pages asked for are 2, 3, 4 and so on.
     */
    private int jiazai = 2;
    /**
     * Set when a load-more request starts and cleared in its onFinish, so idle scroll events while
     * one is in flight send no second request.
     */
    private boolean loadingMore = false;
    private ImageView imageView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_indent_all,container,false);
        // Every request sends the token kept under "token" in the private "xuser" preferences as a
        // header, or an empty string when none is saved.
        pref = getActivity().getSharedPreferences("xuser",getActivity().MODE_PRIVATE);
        // initData must run first: the request callbacks use the dialog, spinner, image and list
        // it looks up.
        initData();
        postAll("https://orders.example/api/MyOrder/GetOrderList",20,1);
        return view;
    }
    private void initData() {
        mMProgressDialog = new MProgressDialog(getActivity());
        imageView = (ImageView)view.findViewById(R.id.all_item_meyou);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.fg_indent_all_sx);
        recyclerView = (RecyclerView)view.findViewById(R.id.fg_indent_all_rc);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置下拉时小圆圈距离顶部的位置
        swipeRefreshLayout.setProgressViewOffset(false,0,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getResources().getDisplayMetrics()));
        initpullrefresh();//下拉刷新
        initLoadMoreListener();//上拉加载
        mMProgressDialog.show("加载中");
    }
    /**
     * 获取全部订单数据
    */
    private void postAll(String ddurl, int psize, int pindex) {
        // Page size and index go as request parameters. Each outcome, including a null body and a
        // network error, stops the refresh spinner and dismisses the dialog, so neither is left
        // showing.
        OkGo.<String>post(ddurl)
                .tag(getActivity())
                .headers("token",pref.getString("token",""))
                .params("pagesize",psize)
                .params("pageindex",pindex)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        if(str==null){
                            mMProgressDialog.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                            MnProgressHud.returnNULL(getActivity());
                        }else{
                            Gson gson = new Gson();
                            XnopayJava xnopayJava = gson.fromJson(str,XnopayJava.class);
                            // Only code 200 inside the JSON counts as success; any other code
                            // falls to the message toast even though the HTTP call itself
                            // succeeded.
                            if(xnopayJava.getCode()==200){
                                mMProgressDialog.dismiss();
                                datalist = xnopayJava.getDataList();
                                // An empty list prints as "[]", so this branch shows the
                                // empty-state image and detaches the adapter; with no adapter
                                // attached the load-more listener skips its request.
                                if(datalist.toString().equals("[]")){
                                    imageView.setVisibility(View.VISIBLE);
                                    recyclerView.setAdapter(null);
                                }else{
                                    imageView.setVisibility(View.GONE);
                                    // A new adapter replaces the old one on every page-1 load, so
                                    // a refresh drops pages added by load-more; this field is the
                                    // adapter later pages are appended to.
                                    xNoPayAdapter = new XNoPayAdapter(datalist,getActivity());
                                    recyclerView.setAdapter(xNoPayAdapter);
                                }
                                swipeRefreshLayout.setRefreshing(false);
                            }else{
                                if(xnopayJava.getMessage()==null){
                                    mMProgressDialog.dismiss();
                                    MToast.makeTextShort(getActivity(),"服务器不知道该说什么").show();
                                    swipeRefreshLayout.setRefreshing(false);
                                }else{
                                    mMProgressDialog.dismiss();
                                    MToast.makeTextShort(getActivity(),xnopayJava.getMessage()).show();
                                    swipeRefreshLayout.setRefreshing(false);
                                }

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
    /**
     * 下拉刷新
     */
    private void initpullrefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the counter before refetching page 1 makes the next load-more ask for
                // page 2 again.
                jiazai = 2;
                postAll("https://orders.example/api/MyOrder/GetOrderList",20,1);
            }
        });
    }
    /**
     * 加载更多的核心代码
     */
    private void initLoadMoreListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //加载更多数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && recyclerView.getAdapter() != null && (lastVisibleItem +1) == xNoPayAdapter.getItemCount()) {
                    loadingMore = true;
                    // The adapter is put into LOADING_MORE before the request is sent.
                    xNoPayAdapter.changeMoreStatus(XNoPayAdapter.LOADING_MORE);
                    OkGo.<String>post("https://orders.example/api/MyOrder/GetOrderList")
                            .tag(getActivity())
                            .headers("token",pref.getString("token",""))
                            .params("pagesize",20)
                            .params("pageindex",jiazai)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String s = response.body();
                                    // A null body is only reported; the adapter stays in
                                    // LOADING_MORE, while onFinish still clears loadingMore.
                                    if(s==null){
                                        MnProgressHud.returnNULL(getActivity());
                                    }else{
                                        Gson gson = new Gson();
                                        final XnopayJava xnopayJava = gson.fromJson(s,XnopayJava.class);
                                        if(xnopayJava.getCode()==200) {
                                            List<XnopayJava.DataListBean> footerDatas = new ArrayList<>();
                                            footerDatas = xnopayJava.getDataList();
                                            // The new page is appended to the current adapter,
                                            // which is then set to NO_LOAD_MORE; jiazai advances
                                            // only on this path.
                                            xNoPayAdapter.AddFooterItem(footerDatas);
                                            xNoPayAdapter.changeMoreStatus(XNoPayAdapter.NO_LOAD_MORE);
                                            jiazai = jiazai + 1;
                                        }else if(xnopayJava.getCode()==404){
                                                xNoPayAdapter.changeMoreStatus(XNoPayAdapter.NO_LOAD_MORE);
                                        }else{
                                            // Other codes only toast, and the adapter stays in
                                            // LOADING_MORE.
                                            if(xnopayJava.getMessage()==null){
                                                MToast.makeTextShort(getActivity(),"服务器不知道该说什么").show();
                                            }else{
                                                MToast.makeTextShort(getActivity(),xnopayJava.getMessage()).show();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // onFinish follows success and error alike, so the guard
                                    // resets whichever way the request ends.
                                    loadingMore = false;
                                }
                            });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last visible position is recorded on each scroll for the idle check in
                // onScrollStateChanged.
                mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

            }
        });
    }
}
