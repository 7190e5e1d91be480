/*
 * Shows print preview pages in a RecyclerView, built either from server image paths or from
 * bitmaps that are already rendered. The constructor that is called decides the source, and
 * binding, item count and image loading all check whether bitmaps is set. An optional listener
 * gets the position of a page when it is tapped or long-pressed.
 */
package com.xp.xprinting.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.xp.xprinting.R;
import com.xp.xprinting.utils.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class XPrintpreviewAdapter extends RecyclerView.Adapter<XPrintpreviewAdapter.ViewHolder> {
    /**
     * Only one of these two lists is set, depending on which constructor ran.
     */
    private ArrayList<String> imageUrls;
    private List<Bitmap> bitmaps;
    private Activity activity;
    private OnItemClickListener onItemClickListener;

    public XPrintpreviewAdapter(ArrayList<String> imageUrls, Activity activity) {
        this.activity=activity;
        this.imageUrls= imageUrls;
    }

    // Pages already rendered, e.g. from a PDF
    public XPrintpreviewAdapter(List<Bitmap> bitmaps, Activity activity) {
        this.activity=activity;
        this.bitmaps=bitmaps;
    }

    /**
     * Gives the adapter position of the page image that was tapped or long-pressed.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    /**
     * Set this before rows are bound, because click handlers are only attached while a listener
     * exists.
     */
    public void setOnRecyclerViewItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xprinttpreview_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Handlers capture the position at bind time.
        if (onItemClickListener != null) {
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(position);
                }
            });
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onLongClick(position);
                    // Returning true consumes the long press, so no click is reported after it.
                    return true;
                }
            });
        }
        // Bitmap mode shows the page directly and skips the network load.
        if (bitmaps != null) {
            holder.imageView.setImageBitmap(bitmaps.get(position));
            return;
        }
     // URL mode appends each relative path to the service base address and lets Glide load it into
     // the zoomable view.
     Glide
                .with(activity)
                .load("https://print.example"+this.imageUrls.get(position))
                .into(holder.imageView);
    }
    @Override
    public int getItemCount() {
        // Counts whichever list is in use, which is the same check onBindViewHolder makes.
        return bitmaps != null ? bitmaps.size() : imageUrls.size();
    }

    /**
     * Holds the zoomable page image and the card that wraps it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ZoomImageView imageView;
        CardView cardView;

        public ViewHolder(final View itemView) {
            super(itemView);
            imageView = (ZoomImageView) itemView.findViewById(R.id.img);
            cardView=(CardView) itemView.findViewById(R.id.CardView);
        }
    }
}
