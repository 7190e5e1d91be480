/*
 * Shows a list of image files as rows of ImageViews loaded through Glide, with an optional item
 * click callback. Files are appended through addData, and each append redraws the whole list.
 */
package com.xp.xprinting.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xp.xprinting.R;

import java.io.File;
import java.util.List;

public class FotoMixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<File> mData;
    private Activity activity;

    public static interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public FotoMixAdapter(List<File> mData, Activity activity) {
        this.mData = mData;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.a_a4_item_ad, parent, false);
        ItemHolder itemHolder = new ItemHolder(v);
        // The listener is set once per created view, so it reads the current position from the tag
        // that onBindViewHolder stores on the row before that row can be clicked.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取数据
                    int position = (int) v.getTag();
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        if (holder instanceof ItemHolder && mData != null) {
            // Memory and disk caches are both skipped, so each bind decodes the file again; a
            // failed load shows intu_mine_head instead.
            Glide.with(activity).load(mData.get(position))
                    .error(R.drawable.intu_mine_head)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .crossFade()
                    .into(((ItemHolder) holder).imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.a_a4_item_img);
        }
    }

    /**
     * With a null file, every entry of files is appended, so files must then be non-null; with a
     * non-null file, only that file is appended and files is ignored.
     */
    public void addData(List<File> files, File file) {

        if (file == null) {
            mData.addAll(files);

            notifyDataSetChanged();
        } else {
            mData.add(file);
            notifyDataSetChanged();
        }

    }

    /**
     * Returns the adapter's own list, so changes made to it show only after a notify call.
     */
    public List<File> getmData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
