/*
 * Lists the user's orders for order state 200 in a pull-to-refresh RecyclerView and loads more
 * pages at the bottom of the list. onCreateView sets up the views and listeners in initData, loads
 * the token from the "xuser" preferences, and asks postOver for page 1. A refresh rebuilds the
 * list from page 1. Scrolling to the end appends page jiazai and then increments it. loadingMore
 * keeps more than one page request from running at a time.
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

public class XOverFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private XNoPayAdapter xNoPayAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Next page to request when the user scrolls to the bottom. Page 1 comes from postOver, so
     * this starts at 2 and is set back to 2 on each refresh.
     */
    private int jiazai=2;
    /**
     * Blocks overlapping load-more requests. It is set just before a page request and reset in
     * that request's onFinish.
     */
    private boolean loadingMore;
    public MProgressDialog mMProgressDialog;
    private List<XnopayJava.DataListBean> datalist;
    private ImageView imageView;
    /**
     * Source of the token header. It is read on each request, so a changed token is picked up by
     * the next request.
     */
    private SharedPreferences pref;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_indent_over,container,false);
        initData();
        // This must run before postOver, because postOver reads the token from pref while building
        // its request.
        pref = getActivity().getSharedPreferences("xuser", Context.MODE_PRIVATE);
        postOver("https://api.example/api/MyOrder/GetOrderList",20,1,200);
        return view;
    }
    private void initData(){
        mMProgressDialog=new MProgressDialog(getActivity());
        imageView = (ImageView) view.findViewById(R.id.over_item_meyou);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.fg_indent_over_sx);
        recyclerView=(RecyclerView)view.findViewById(R.id.fg_indent_over_rc);
        mLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Places the refresh spinner 24dp down, converted to pixels from dp using the display
        // metrics.
        swipeRefreshLayout.setProgressViewOffset(false,0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getResources().getDisplayMetrics()));
        initpullrefresh();
        initLoadMoreListener();
        // Shown before the first request. postOver's callbacks dismiss it on success, on error
        // codes and on network failure.
        mMProgressDialog.show("加载中");
    }

    /**
     * Loads one page for the given order state and installs a fresh adapter, replacing whatever
     * was listed, including pages appended by scrolling.
     */
    private void postOver(String ddurl, final int psize, final int pindex, final int orderstate){
        OkGo.<String>post(ddurl)
                .tag(getActivity())
                .headers("token",pref.getString("token",""))
                .params("pagesize",psize)
                .params("pageindex",pindex )
                .params("orderstate", orderstate)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str=response.body();
                        // A null body is handed to MnProgressHud, and the dialog and spinner are
                        // cleared without changing the list.
                        if(str==null){
                            MnProgressHud.returnNULL(getActivity());
                            mMProgressDialog.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        Gson gson = new Gson();
                        XnopayJava xnopayJava = gson.fromJson(str, XnopayJava.class);
                        if (xnopayJava.getCode()==200) {
                            mMProgressDialog.dismiss();
                            datalist=xnopayJava.getDataList();
                            // An empty result, which prints as "[]", shows the empty-state image
                            // and removes the adapter. With the adapter null, the scroll
                            // listener's condition is never met.
                            if(datalist.toString().equals("[]")){
                                imageView.setVisibility(View.VISIBLE);
                                xNoPayAdapter=null;
                                recyclerView.setAdapter(null);
                            }else{
                                imageView.setVisibility(View.GONE);
                                xNoPayAdapter=new XNoPayAdapter(datalist,getActivity());
                                recyclerView.setAdapter(xNoPayAdapter);
                            }
                            swipeRefreshLayout.setRefreshing(false);

                        }else if(xnopayJava.getMessage()==null){
                            mMProgressDialog.dismiss();
                            MToast.makeTextShort(getActivity(),"服务器不知道该说什么").show();
                            swipeRefreshLayout.setRefreshing(false);
                        }else{
                            mMProgressDialog.dismiss();
                            MToast.makeTextShort(getActivity(),xnopayJava.getMessage()).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On network failure this only dismisses the dialog and stops the spinner,
                        // leaving the list as it was.
                        super.onError(response);
                        mMProgressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

    }
    private void initpullrefresh(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The counter is reset before reloading page 1, so paging after a refresh
                // continues from page 2.
                jiazai=2;
                postOver("https://api.example/api/MyOrder/GetOrderList",20,1,200);
            }});
    }

    private void initLoadMoreListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The null check on the adapter comes before getItemCount, so short-circuit
                // evaluation avoids the call while no adapter exists. The request fires when the
                // list is idle and the last visible position is the final one, for example
                // position 19 of 20 items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && xNoPayAdapter != null && lastVisibleItem + 1 == xNoPayAdapter.getItemCount()) { // 最后一个item
                    loadingMore=true;
                    xNoPayAdapter.changeMoreStatus(XNoPayAdapter.LOADING_MORE);
                    // Uses the same page size (20) and order state (200) as postOver, so each
                    // appended page continues the first one.
                    OkGo.<String>post("https://api.example/api/MyOrder/GetOrderList")
                            .tag(getActivity())
                            .headers("token",pref.getString("token",""))
                            .params("pagesize",20)
                            .params("pageindex",jiazai)
                            .params("orderstate", 200)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String str=response.body();
                                    if(str==null){
                                        MnProgressHud.returnNULL(getActivity());
                                        return;
                                    }
                                    Gson gson = new Gson();
                                    XnopayJava xnopayJava = gson.fromJson(str, XnopayJava.class);
                                    if (xnopayJava.getCode()==200) {
                                        List<XnopayJava.DataListBean> datalist=new ArrayList<>();
                                        datalist=xnopayJava.getDataList();
                                        // Appends the page and then increments jiazai, so a page
                                        // that fails is requested again on the next scroll.
                                        xNoPayAdapter.AddFooterItem(datalist);
                                        xNoPayAdapter.changeMoreStatus(XNoPayAdapter.NO_LOAD_MORE);
                                        jiazai=jiazai+1;
                                    }else if(xnopayJava.getCode()==404){
                                        xNoPayAdapter.changeMoreStatus(XNoPayAdapter.NO_LOAD_MORE);
                                        return;
                                    }else if(xnopayJava.getMessage()==null){
                                        MToast.makeTextShort(getActivity(),"服务器不知道该说什么").show();
                                    }else{
                                        MToast.makeTextShort(getActivity(),xnopayJava.getMessage()).show();
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    // Runs after the request finishes, whatever the result, so
                                    // paging can start again.
                                    loadingMore=false;
                                }
                            });

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stores the last visible position as the list scrolls, for use in the idle check
                // above.
                mLayoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

        });
    }
}
