/*
 * Builds the order screen: a ViewPager of pages nested in this fragment, under a TabLayout titled
 * all, unpaid, waiting to print, completed and cancelled. One TITLES array feeds both the adapter
 * and the tab labels.
 */
package com.xp.xprinting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xp.xprinting.R;
import com.xp.xprinting.adapter.MyFragmentStatePagerAdapter;

/**
 * 订单：全部、未支付、待打印、已完成、已取消五个标签页
 */
public class XIndentFragment extends Fragment {
    // in MyFragmentStatePagerAdapter's page order
    private static final String[] TITLES = {"全部", "未支付", "待打印", "已完成", "已取消"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_indent, container, false);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.indent_tablayout);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.indent_viewpager);
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        viewPager.setAdapter(new MyFragmentStatePagerAdapter(getChildFragmentManager(), TITLES));
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager has already made the tabs from the adapter. Relabelling them from
        // TITLES assumes the adapter yields at least five pages; otherwise getTabAt returns null.
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.getTabAt(i).setText(TITLES[i]);
        }
        return view;
    }
}
