/*
 * Shows a remaining print allowance, and whether it is for black-and-white or colour printing,
 * from sticky MessageEvent strings on EventBus. The fragment registers after inflating its layout
 * and unregisters when its view is destroyed.
 */
package com.xp.xprinting.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoneyFragment extends Fragment {
    private View view;
    private TextView wallet_money_cont, yl;
    private ImageView img;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_money, container, false);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showAllowance(MessageEvent messageEvent) {
        // Views are looked up on every event; registration follows inflation, so view is already
        // set when the sticky event arrives during register().
        wallet_money_cont = (TextView) view.findViewById(R.id.wallet_money_cont);
        yl = (TextView) view.findViewById(R.id.yl);
        img = (ImageView) view.findViewById(R.id.img);
        // The message must have the form "amount^kind" with at least one "^", which is escaped
        // because split takes a regex: "12^0" shows 12 with the black-and-white label and image,
        // while "12^1" or any kind other than "0" shows the colour ones.
        wallet_money_cont.setText(messageEvent.getMessage().split("\\^")[0]);
        boolean equals = messageEvent.getMessage().split("\\^")[1].equals("0");
        if (equals) {
            yl.setText("黑白打印余量");
            Glide.with(getActivity()).load(R.drawable.print_hb).into(img);
        } else {
            yl.setText("彩色打印余量");
            Glide.with(getActivity()).load(R.drawable.print_cs).into(img);
        }

    }
}
