/*
 * Shows print-preview pages as a horizontal list that snaps one page at a time, starting at the
 * page index passed in. The launching intent must carry extras: "dq" (zero-based start page), "zy"
 * (total pages), "name" (title) and "previewImgArr" (the list given to the adapter). The page
 * counter starts at dq plus one and updates whenever scrolling comes to rest.
 */
package com.xp.xprinting.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.adapter.XPrintpreviewAdapter;

public class XPrintpreviewActivity extends XBaseActivity {
    private RecyclerView slt;
    private TextView by, zy,textView;
    private int dqy, zys;
    private Bundle bundle;
    private LinearLayoutManager mLayoutManager;
    private XPrintpreviewAdapter xPrintpreviewAdapter;
    private RelativeLayout xh;
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xprintpreview_activity);
        // getExtras returns null when the intent carries no extras, and the getInt calls below
        // would then throw. Callers must always supply them.
        bundle = getIntent().getExtras();

        // dq is zero-based. For example, dq 2 makes the counter start at "3" and the list open at
        // its third item.
        dqy = bundle.getInt("dq");
        zys = bundle.getInt("zy");
        name = bundle.getString("name");

        init();
        setAdap();

    }

    private void init() {
        slt = findViewById(R.id.x_dyyl_rc);
        by = findViewById(R.id.x_dyyl_dqy);
        zy = findViewById(R.id.x_dyyl_zy);
        textView = findViewById(R.id.text23);
        xh = findViewById(R.id.xc_fh);
        by.setText(String.valueOf(dqy + 1));
        zy.setText(String.valueOf(zys));
        textView.setText(name);
        xh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setAdap() {
        //水平LinearLayoutManager  viewpager
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // The start position is set before the manager is attached. The manager keeps it as a
        // pending scroll and applies it on its first layout.
        mLayoutManager.scrollToPositionWithOffset(dqy,0);

        slt.setLayoutManager(mLayoutManager);

        //viewpager
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        // The snap helper makes the horizontal list settle on one page at a time, like a pager.
        linearSnapHelper.attachToRecyclerView(slt);

        xPrintpreviewAdapter = new XPrintpreviewAdapter(bundle.getStringArrayList("previewImgArr"), this);
        slt.setAdapter(xPrintpreviewAdapter);

        // The counter is updated only when scrolling stops, not on every frame. lastPosition holds
        // the first visible item at that moment. For example, settling on index 4 shows "5".
        slt.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是当前layoutManager是否为LinearLayoutManager
                    // 只有LinearLayoutManager才有查找第一个和最后一个可见view位置的方法
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        //获取第一个可见view的位置
                        lastPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        by.setText(String.valueOf(lastPosition + 1));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
