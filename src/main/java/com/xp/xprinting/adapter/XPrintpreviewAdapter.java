package com.xp.xprinting.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.xp.xprinting.R;
import com.xp.xprinting.utils.ZoomImageView;

import java.util.ArrayList;

public class XPrintpreviewAdapter extends RecyclerView.Adapter<XPrintpreviewAdapter.ViewHolder> {
    private ArrayList<String> imageUrls;
    private Activity activity;

    public XPrintpreviewAdapter(ArrayList<String> imageUrls, Activity activity) {
        this.activity=activity;
        this.imageUrls= imageUrls;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xprinttpreview_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
     Glide
                .with(activity)
                .load("http://print.example"+this.imageUrls.get(position))
                .into(holder.imageView);
    }
    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ZoomImageView imageView;
        CardView cardView;

        public ViewHolder(final View itemView) {
            super(itemView);
            imageView = (ZoomImageView) itemView.findViewById(R.IdResources.img);
            cardView=(CardView) itemView.findViewById(R.IdResources.CardView);
        }
    }
}
