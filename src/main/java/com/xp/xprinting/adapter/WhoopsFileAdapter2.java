/*
 * Binds PrivateFileBean records to the same item_whoops_file row that WhoopsFileAdapter uses. Each
 * row gets a thumbnail picked from the file type and the file's name. The select icon is always
 * visible, with its background showing isSelected. Clicks and long clicks are passed by position
 * to an optional listener, set with setOnRecyclerViewItemClickListener before binding. Unlike
 * WhoopsFileAdapter, this adapter has no mode state, and it reads the caller's list as is.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.PrivateFileBean;

import java.util.List;

public class WhoopsFileAdapter2 extends RecyclerView.Adapter<WhoopsFileAdapter2.WhoopsFileHolder2> {
    private final Context context;
    private final List<PrivateFileBean> fileBeans;
    /**
     * When this is null, bound rows get no click handlers.
     */
    private WhoopsFileAdapter2.OnItemClickListener onRecyclerViewItemClickListener;

    public WhoopsFileAdapter2(Context context, List<PrivateFileBean> fileBeans) {
        this.context = context;
        this.fileBeans = fileBeans;
    }

    public void setOnRecyclerViewItemClickListener(WhoopsFileAdapter2.OnItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    @Override
    public WhoopsFileAdapter2.WhoopsFileHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null root, so the item root's layout params are not resolved against the
        // RecyclerView.
        View view = View.inflate(context, R.layout.item_whoops_file, null);
        WhoopsFileAdapter2.WhoopsFileHolder2 whoopsFileHolder = new WhoopsFileAdapter2.WhoopsFileHolder2(view);
        return whoopsFileHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(WhoopsFileAdapter2.WhoopsFileHolder2 holder, int position) {
        // Logs each bound file name at error level.
        Log.e("onBindViewHolder: ", fileBeans.get(position).getName());

        // fileType must be non-null. Matching is exact and case-sensitive, so "DOCX" or an empty
        // value gets the unknown icon.
        if (fileBeans.get(position).getFileType().equals("doc") || fileBeans.get(position).getFileType().equals("docx")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_doc));
        } else if (fileBeans.get(position).getFileType().equals("xls") || fileBeans.get(position).getFileType().equals("xlsx")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_xls));
        } else if (fileBeans.get(position).getFileType().equals("txt")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_txt));
        } else if (fileBeans.get(position).getFileType().equals("ppt") || fileBeans.get(position).getFileType().equals("pptx")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_ppt));
        } else if (fileBeans.get(position).getFileType().equals("pdf")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_pdf));
        } else if (fileBeans.get(position).getFileType().equals("mp3")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_mp3));
        } else if (fileBeans.get(position).getFileType().equals("mp4")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_mp4));
        } else {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_unkown));
        }
        // Always shown, since this adapter has no selection mode to hide it.
        holder.whoops_select.setVisibility(View.VISIBLE);

        holder.whoops_file_name.setText(fileBeans.get(position).getName());

        // Selection is shown through the view's background, whereas WhoopsFileAdapter calls
        // setImageDrawable on the same view.
        if (fileBeans.get(position).getIsSelected()) {
            holder.whoops_select.setBackground(context.getResources().getDrawable(R.drawable.whoops_select));
        } else {
            holder.whoops_select.setBackground(context.getResources().getDrawable(R.drawable.title_item_bg));
        }
        //addItemClickListener
        if (onRecyclerViewItemClickListener != null) {
            // 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position that was passed to this bind.
                    onRecyclerViewItemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onRecyclerViewItemClickListener.onLongClick(position);
                    // Returning false leaves the long press unconsumed, so lifting the finger can
                    // also deliver onClick for the same row.
                    return false;
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, and any other list gives its size.
        return fileBeans.size() > 0 ? fileBeans.size() : 0;
    }

    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);

    }

    class WhoopsFileHolder2 extends RecyclerView.ViewHolder {
        private TextView whoops_file_name, whoops_file_time;
        private RelativeLayout rlv, whoops_data;
        private ImageView thumb, whoops_select, whoops_select2;
        private TextView data2;
        private View whoops_data2;

        public WhoopsFileHolder2(View itemView) {
            super(itemView);
            whoops_file_name = itemView.findViewById(R.id.whoops_file_name);
            whoops_file_name = itemView.findViewById(R.id.whoops_file_name);
            rlv = itemView.findViewById(R.id.rlv);
            thumb = itemView.findViewById(R.id.thumb);
            whoops_select = itemView.findViewById(R.id.whoops_select);
            whoops_select2 = itemView.findViewById(R.id.whoops_select2);
            whoops_data = itemView.findViewById(R.id.whoops_data);
            data2 = itemView.findViewById(R.id.data2);
            whoops_data2 = itemView.findViewById(R.id.whoops_data2);

        }
    }
}
