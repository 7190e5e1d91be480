/*
 * Renders FolderBean folders as rows for both a RecyclerView and an AdapterView, each row holding
 * the folder name and a selection image. The ListAdapter path reuses onCreateViewHolder and
 * onBindViewHolder inside getView, so both widgets show identical rows with the same listeners.
 * mEditMode decides whether the selection image is visible, and setEditMode rebinds every row. An
 * AdapterDataObserver that the adapter registers on itself passes each full data-set change on to
 * the ListAdapter observers.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.FolderBean;

import java.util.List;

/**
 * Folder rows. In edit mode each row shows a selection image that reflects the folder's isSelected
 * flag. It also serves the pinned-folder GridView as a ListAdapter.
 */
public class FolderAllAdapter extends RecyclerView.Adapter<FolderAllAdapter.FolderAllHolder> implements ListAdapter {
    /**
     * Attached only to rows bound after it is set; while it is null, bound rows get no click
     * handlers.
     */
    private OnItemClickListener onRecyclerViewItemClickListener;
    //当前状态模式，0：非编辑模式  1：编辑模式
    private int mEditMode = 0;
    private final Context context;
    private final List<FolderBean> folderBeans;

    // GridView observers, told of every notifyDataSetChanged
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public FolderAllAdapter(Context context, List<FolderBean> folderBeans) {
        this.context = context;
        this.folderBeans = folderBeans;
        // Only onChanged is overridden, so notifyDataSetChanged reaches the GridView observers,
        // while notifyItem calls, which land in other observer methods with empty defaults, do
        // not.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                dataSetObservable.notifyChanged();
            }
        });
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
        // Inflating with a null parent drops the layout_ attributes of the XML root, so the
        // hosting view falls back to default layout params.
        View inflate = View.inflate(context, R.layout.item_folder_all,null);
        FolderAllHolder folderAllHolder = new FolderAllHolder(inflate);
        return folderAllHolder;
    }

    @Override
    public void onBindViewHolder(FolderAllHolder holder, final int position) {
        holder.itemView.setTag(position);

        // Mode 0 hides the selection image; any other value, not only 1, shows it.
        if (mEditMode == 0) {
            holder.imageView4.setVisibility(View.GONE);

        } else {
            holder.imageView4.setVisibility(View.VISIBLE);
        }
        holder.textView3.setText(folderBeans.get(position).getName());
        // The drawable is set in both modes, so a row already shows the right selection state when
        // edit mode turns on.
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
                    // Returning true consumes the long press, so no click follows it on release.
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return folderBeans.size();
    }

    /**
     * 修改“编辑模式”，更新UI
     * @param editMode 0：非编辑模式  1：编辑模式
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        // A full change notice, which the constructor's observer also passes on to any GridView
        // using this adapter.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds and binds a fresh holder on each call, with the AdapterView as parent, and
        // returns its root view.
        FolderAllHolder holder = onCreateViewHolder(parent, 0);
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return folderBeans.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // The inherited getItemViewType gives every row type 0, so one type covers them all;
        // getItemId is also inherited from RecyclerView.Adapter.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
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
