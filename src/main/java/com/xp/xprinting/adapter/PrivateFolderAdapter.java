/*
 * Binds PrivateFileBean entries into folder rows that show the bean's name and make imageView4
 * visible. Taps and long presses on a row go to an optional OnItemClickListener with the position
 * captured at bind time. The list is held by reference and only read here, so the caller must
 * notify the adapter after changing it.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.PrivateFileBean;

import java.util.List;

public class PrivateFolderAdapter extends RecyclerView.Adapter<PrivateFolderAdapter.PrivateFolderHolder> {
    private final Context context;
    private final List<PrivateFileBean> privateFileBeans;
    public PrivateFolderAdapter(Context context, List<PrivateFileBean> beans) {
        this.context=context;
        this.privateFileBeans=beans;
    }
    /**
     * Checked in onBindViewHolder, so set it before rows are bound, or they get no handlers until
     * they are bound again.
     */
    private OnItemClickListener onRecyclerViewItemClickListener;
    public void setOnRecyclerViewItemClickListener(OnItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener=onRecyclerViewItemClickListener;
    }

    @Override
    public PrivateFolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root leaves the row root without RecyclerView layout params.
        View view=View.inflate(context, R.layout.item_folder_all,null);
        PrivateFolderHolder privateFolderHolder=new PrivateFolderHolder(view);
        return privateFolderHolder;
    }

    @Override
    public void onBindViewHolder(PrivateFolderHolder holder, final int position) {
        Log.e("onBindViewHolder: ", privateFileBeans.get(position).getName());
        holder.textView3.setText(privateFileBeans.get(position).getName());
        // Set on every bind so recycled rows always show the icon; textView4 is not set here.
        holder.imageView4.setVisibility(View.VISIBLE);
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured at bind time; after list changes, only a notify
                    // call keeps it current.
                    onRecyclerViewItemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onRecyclerViewItemClickListener.onLongClick(position);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Equals the list size; an empty list gives 0.
        return privateFileBeans.size()>0?privateFileBeans.size():0;
    }

    class PrivateFolderHolder extends RecyclerView.ViewHolder {
        private TextView textView3;
        private TextView textView4;
        private ImageView imageView4;

        public PrivateFolderHolder(View itemView) {
            super(itemView);
            textView3 = (TextView) itemView.findViewById(R.id.textView3);
            textView4 = (TextView) itemView.findViewById(R.id.textView4);
            imageView4 = (ImageView) itemView.findViewById(R.id.imageView4);
        }
    }
    /**
     * Both callbacks receive the position captured when the row was last bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);
        void onLongClick(int position);
    }
}
