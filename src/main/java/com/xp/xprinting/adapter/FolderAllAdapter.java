package com.xp.xprinting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.FolderBean;

import java.util.List;

/**
 * Folder rows. In edit mode each row shows a selection image that reflects the folder's isSelected
 * flag.
 */
public class FolderAllAdapter extends RecyclerView.Adapter<FolderAllAdapter.FolderAllHolder> {
    private OnItemClickListener onRecyclerViewItemClickListener;
    //当前状态模式，0：非编辑模式  1：编辑模式
    private int mEditMode = 0;
    private final Context context;
    private final List<FolderBean> folderBeans;

    public FolderAllAdapter(Context context, List<FolderBean> folderBeans) {
        this.context = context;
        this.folderBeans = folderBeans;
    }

    public interface OnItemClickListener {
        public void onClick(int position);

        public void onLongClick(int position);
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener onItemClickListener) {
        this.onRecyclerViewItemClickListener = onItemClickListener;
    }

    @Override
    public FolderAllHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.item_folder_all,null);
        FolderAllHolder folderAllHolder = new FolderAllHolder(inflate);
        return folderAllHolder;
    }

    @Override
    public void onBindViewHolder(FolderAllHolder holder, final int position) {
        holder.itemView.setTag(position);

        // Only 0 hides the selection image. Any other value counts as edit mode.
        if (mEditMode == 0) {
            holder.imageView4.setVisibility(View.GONE);

        } else {
            holder.imageView4.setVisibility(View.VISIBLE);
        }
        holder.textView3.setText(folderBeans.get(position).getName());
        // The image is chosen whatever the mode, so it is already correct whenever it becomes
        // visible.
        if (folderBeans.get(position).getIsSelected()) {
            holder.imageView4.setImageDrawable(context.getResources().getDrawable(R.drawable.whoops_select));

        } else {
            holder.imageView4.setImageDrawable(context.getResources().getDrawable(R.drawable.title_item_bg));
        }
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewItemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onRecyclerViewItemClickListener.onLongClick(position);
                    // Returning true consumes the long press, so no click fires after it.
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, because there is no guard here.
        return folderBeans.size();
    }

    /**
     * 修改“编辑模式”，更新UI
     * @param editMode 0：非编辑模式  1：编辑模式
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        // Every row must be rebound, because the selection image's visibility is set only in
        // onBindViewHolder.
        notifyDataSetChanged();
    }

    class FolderAllHolder  extends RecyclerView.ViewHolder{
        private   ImageView imageView3;
        private   TextView textView3;
        private   TextView textView4;
        private   ImageView imageView4;

        public FolderAllHolder(View itemView) {
            super(itemView);
            imageView3 = itemView.findViewById(R.id.imageView3);
            textView3 = itemView.findViewById(R.id.textView3);
            textView4 = itemView.findViewById(R.id.textView4);
            imageView4 = itemView.findViewById(R.id.imageView4);
        }
    }
}
