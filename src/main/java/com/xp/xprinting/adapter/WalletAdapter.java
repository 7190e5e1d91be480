/*
 * Shows payment records (WalletJava.DataListBean) in a RecyclerView. The caller passes each new
 * list to notifyDataSetChanged(List), which stores it and triggers a full rebind. onBindViewHolder
 * then loads a pay-mode icon through Glide and formats a signed, coloured amount by category.
 * Until a list is supplied, the adapter reports zero items.
 */
package com.xp.xprinting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.WalletJava;

import java.util.List;

/**
 * 付款记录的RecyclerView适配器
 */

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.ViewHolder> {
    private final Context context;
    /**
     * Null until notifyDataSetChanged(List) is first called; each call replaces the reference.
     */
    private List<WalletJava.DataListBean> mdate;

    public WalletAdapter(Context context) {
        this.context = context;
    }

    /**
     * An overload of the framework's notifyDataSetChanged(). It assigns the list first, so the
     * rebind it then triggers reads the new data.
     */
    public void notifyDataSetChanged(List<WalletJava.DataListBean> date) {
        this.mdate = date;
        super.notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView zflx;
        TextView wjm;
        TextView sj;
        TextView je;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            zflx = itemView.findViewById(R.id.wallet_zflx);
            wjm = itemView.findViewById(R.id.wallet_wjm);
            sj = itemView.findViewById(R.id.wallet_sj);
            je = itemView.findViewById(R.id.wallet_je);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_wallet_default, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(WalletAdapter.ViewHolder holder, int position) {//viewHolder绑定数据
        // PayMode values "0", "1" and "2" each load their own drawable. Any other value loads
        // nothing, so a recycled holder keeps its old icon.
        if (mdate.get(position).getPayMode().equals("0")) {
            Glide.with(context).load(R.drawable.yt).into(holder.icon);
        } else if (mdate.get(position).getPayMode().equals("1")) {
            Glide.with(context).load(R.drawable.zfb).into(holder.icon);
        } else if (mdate.get(position).getPayMode().equals("2")) {
            Glide.with(context).load(R.drawable.wx).into(holder.icon);
        }

        holder.wjm.setText(mdate.get(position).getTitle());
        holder.sj.setText(mdate.get(position).getCreateTime());
        holder.zflx.setText(mdate.get(position).getCategoryName());


        // "pay" gets a minus prefix and one colour, while "recharge" and "refund" get a plus
        // prefix and a second colour. For example, amount 12.5 under "pay" shows as "- ￥12.5".
        // Other categories keep the holder's previous text and colour.
        if (mdate.get(position).getCategoryId().equals("pay")) {
            holder.je.setText("- ￥" + mdate.get(position).getAmount());
            holder.je.setTextColor(Color.parseColor("#ff5149"));
        } else if (mdate.get(position).getCategoryId().equals("recharge")) {
            holder.je.setText("+ ￥" + mdate.get(position).getAmount());
            holder.je.setTextColor(Color.parseColor("#27c87b"));
        } else if (mdate.get(position).getCategoryId().equals("refund")) {
            holder.je.setText("+ ￥" + mdate.get(position).getAmount());
            holder.je.setTextColor(Color.parseColor("#27c87b"));
        }

    }

    @Override
    public int getItemCount() {
        // The null check covers the time before the first list arrives.
        return mdate == null ? 0 : mdate.size();
    }
}
