/*
 * Supplies one ImageView per Bitmap in a caller-owned list to a grid, and reorders that same list
 * when MoveGridView drags an item.
 */
package com.xp.xprinting.longdownmove;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * MoveGridView的适配器：每格一张图片；拖动排序时直接调换传入的集合
 */
public class BAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so move reorders the caller's own list.
     */
    private List<Bitmap> list;

    public BAdapter(Context context, List<Bitmap> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever move shifts items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Converts 150 dp to pixels, e.g. 300 px at density 2.0; the width fills the grid
            // column.
            int height = (int) (150 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageBitmap(list.get(position));
        return imageView;
    }

    //把from位置的图片移到to位置
    void move(int from, int to) {
        // Removes and then inserts, e.g. [A,B,C,D] with move(0,2) gives [B,C,A,D], and move(3,1)
        // gives [A,D,B,C].
        list.add(to, list.remove(from));
        notifyDataSetChanged();
    }
}
