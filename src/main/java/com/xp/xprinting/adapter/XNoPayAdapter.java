/*
 * Shows a user's print orders as a list with one extra row always added after them, filled from a
 * list of order beans that the caller keeps adding pages to. Each order row takes its status text,
 * status colour and status background from the numeric order state, and takes its icon from the
 * file type. Tapping a row opens a different screen for each known state, and every one of those
 * screens receives the order ID. The last position never maps to an order and is bound as a footer
 * row. Callers append pages with AddFooterItem and record a load-more status with
 * changeMoreStatus, and both of these refresh the whole list.
 */
package com.xp.xprinting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.xp.xprinting.R;
import com.xp.xprinting.activity.XOrdercancel;
import com.xp.xprinting.activity.XOrdercompletionActivity;
import com.xp.xprinting.activity.XSetuptheformActivity;
import com.xp.xprinting.activity.XToprintActivity;
import com.xp.xprinting.bean.XnopayJava;

import java.util.List;

/**
 * Uses two view types so that the footer can share the RecyclerView with the order rows.
 */
public class XNoPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list reference, not a copy, so the caller and AddFooterItem change the
     * same data that is shown.
     */
    private List<XnopayJava.DataListBean>orders;
    private Activity activity;
    private AlertView mAlertView;
    private SharedPreferences pref;

    /**
     * Order rows use type 0 and the single trailing footer uses type 1, as decided in
     * getItemViewType.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Load-more status values that callers pass to changeMoreStatus; the field below starts at
     * NO_LOAD_MORE, which is 2.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    private int mLoadMoreStatus=NO_LOAD_MORE;

    public static final int NO_LOAD_MORE = 2;

    public XNoPayAdapter(List<XnopayJava.DataListBean>orders, Activity activity) {
        super();
        this.orders = orders;
        this.activity=activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Opens the "xuser" preferences again each time a holder is created.
        pref = this.activity.getSharedPreferences("xuser", Context.MODE_PRIVATE);
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns TYPE_ITEM or TYPE_FOOTER, so one of these two branches
        // always runs.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_indent_xnopay_iitem, parent, false);
            holder = new ItemViewHolder(view);
        }else if(viewType ==TYPE_FOOTER){
            View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.load_more_footview_layout, parent, false);
            holder = new FooterViewHolder( view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only order rows get data; the footer keeps the content of its layout.
        if(holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).titi.setText(orders.get(position).getFileName());
            ((ItemViewHolder) holder).state_img.setBackground(((ItemViewHolder) holder).state_img_bg);

            // Maps state codes to labels: 0 unpaid, 10 awaiting print, 20 cancelled, 200
            // completed. Only 200 also swaps the background. Any other code leaves the label and
            // colour from the row's previous binding.
            if(orders.get(position).getOrderState()==0){
                ((ItemViewHolder) holder).state_name.setText("未支付");
                ((ItemViewHolder) holder).state_name.setTextColor(Color.parseColor("#F43B5C"));
            }
            else if(orders.get(position).getOrderState()==10){
                ((ItemViewHolder) holder).state_name.setText("待打印");
                ((ItemViewHolder) holder).state_name.setTextColor(Color.parseColor("#F43B5C"));
            }
            else if(orders.get(position).getOrderState()==20){
                ((ItemViewHolder) holder).state_name.setText("已取消");
                ((ItemViewHolder) holder).state_name.setTextColor(Color.parseColor("#8b8b8b"));
            }
            else   if(orders.get(position).getOrderState()==200) {
                ((ItemViewHolder) holder).state_name.setText("已完成");
                ((ItemViewHolder) holder).state_img.setBackground(activity.getResources().getDrawable(R.drawable.shape_progressbar_bg));
                ((ItemViewHolder) holder).state_name.setTextColor(Color.parseColor("#8b8b8b"));
            }
            // Matching is exact and case-sensitive, so a type such as "PDF" or "png" falls through
            // to the image icon in the final else.
            if(orders.get(position).getFileType().equals("txt")){
                ((ItemViewHolder) holder).imageView.setImageResource(R.drawable.green_txt);
            }
            else if(orders.get(position).getFileType().equals("doc") || orders.get(position).getFileType().equals("docx")){
                ((ItemViewHolder) holder).imageView.setImageResource(R.drawable.green_word);
            }
            else if(orders.get(position).getFileType().equals("xls") || orders.get(position).getFileType() .equals("xlsx")){
                ((ItemViewHolder) holder).imageView.setImageResource(R.drawable.green_excle);
            }
            else if(orders.get(position).getFileType().equals("ppt") || orders.get(position).getFileType() .equals("pptx")){
                ((ItemViewHolder) holder).imageView.setImageResource(R.drawable.green_ppt);
            }
            else if(orders.get(position).getFileType().equals("pdf")){
                ((ItemViewHolder) holder).imageView.setImageResource(R.drawable.green_pdf);
            }
            else
            {
                ((ItemViewHolder) holder).imageView.setImageResource(R.drawable.green_ipg);
            }
            ((ItemViewHolder) holder).indent.setText(orders.get(position).getOrderNo());
            ((ItemViewHolder) holder).itemDate.setText(orders.get(position).getCreateTime());
            ((ItemViewHolder) holder). ly.setOnClickListener(new View.OnClickListener() {
                // The click reads the order again at click time, using the position captured when
                // the row was bound.
                @Override
                public void onClick(View v) {
                    // Uses the same state codes as the labels to pick the target screen, and
                    // passes the order ID under "orderid". For any other state the tap does
                    // nothing.
                    if (orders.get(position).getOrderState() == 0) {
                        Intent intent = new Intent(activity, XSetuptheformActivity.class);
                        Bundle b = new Bundle();
                        b.putString("orderid", orders.get(position).getID());
                        intent.putExtras(b);
                        activity.startActivity(intent);
                    } else if (orders.get(position).getOrderState() == 10) {
                        Intent intent = new Intent(activity, XToprintActivity.class);
                        Bundle b = new Bundle();
                        b.putString("orderid", orders.get(position).getID());
                        intent.putExtras(b);
                        activity.startActivity(intent);
                    } else if (orders.get(position).getOrderState() == 20) {
                        Intent intent = new Intent(activity, XOrdercancel.class);
                        Bundle b = new Bundle();
                        b.putString("orderid", orders.get(position).getID());
                        intent.putExtras(b);
                        activity.startActivity(intent);
                    } else if (orders.get(position).getOrderState() == 200) {
                        Intent intent = new Intent(activity, XOrdercompletionActivity.class);
                        Bundle b = new Bundle();
                        b.putString("orderid", orders.get(position).getID());
                        intent.putExtras(b);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer, so an empty order list still gives a count of 1 and shows only
        // the footer.
        return orders.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 orders the count is 4 and position 3 is the footer, while positions
        // 0 to 2 are orders.
        if(position+1==getItemCount()){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }
    /**
     * Looks up the footer's progress bar, text and layout once, when the footer row is created.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mPbLoad;
        TextView mTvLoadText;
        LinearLayout mLoadLayout;
        public FooterViewHolder(View itemView) {
            super(itemView);
            mPbLoad = (ProgressBar) itemView.findViewById(R.id.pbLoad);
            mTvLoadText = (TextView) itemView.findViewById(R.id.tvLoadText);
            mLoadLayout = (LinearLayout) itemView.findViewById(R.id.loadLayout);
        }

    }
    /**
     * Caches the views of one order row so binding does not look them up again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titi;
        ImageView imageView;
        TextView indent;
        TextView itemDate;
        RelativeLayout ly;
        Button bt_pay;
        Button bt_print;
        Button bt_cancel;
        Button bt_over;
        TextView state_name;
        ImageView state_img;
        Drawable state_img_bg;
        Button dzf_bt_qx;
        Button ddy_bt_qx;
        Button yqx_bt_sc;
        Button ywc_bt_sc;
        TextView tx_zt;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titi = (TextView) itemView.findViewById(R.id.xnopay_item_name);
            imageView = (ImageView) itemView.findViewById(R.id.xnopay_item_image);
            indent = (TextView) itemView.findViewById(R.id.xnopay_item_number);
            itemDate = (TextView) itemView.findViewById(R.id.xnopay_item_date);
            ly = (RelativeLayout) itemView.findViewById(R.id.xnopay_item_ly);
            state_name=(TextView) itemView.findViewById(R.id.state_name);
            state_img=(ImageView) itemView.findViewById(R.id.state_img);
            // Saves the layout's own background of the status image so onBindViewHolder can reset
            // it on every bind.
            state_img_bg = state_img.getBackground();
        }
    }
    /**
     * Appends the next page to the shared list and rebinds everything, so the footer moves to the
     * new last position.
     */
    public void  AddFooterItem(List<XnopayJava.DataListBean>items){
            orders.addAll(items);
            notifyDataSetChanged();
    }
    /**
     * Stores the status and rebinds all rows.
     */
    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }
}
