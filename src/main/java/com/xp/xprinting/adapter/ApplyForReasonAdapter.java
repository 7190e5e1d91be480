/*
 * RecyclerView adapter showing one image per string in applyImg, each loaded by Glide from a fixed
 * URL prefix plus that string; a failed load shows delete_gray2.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.xp.xprinting.R;

import java.util.List;

public class ApplyForReasonAdapter extends RecyclerView.Adapter<ApplyForReasonAdapter.ApplyForReasonHolder> {
    private final  List<String> applyImg;
    private final  Context context;


    public ApplyForReasonAdapter(Context context,List<String> applyImg) {
        this.context=context;
        this.applyImg=applyImg;
    }

    @NonNull
    @Override
    public ApplyForReasonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载布局文件并创建holder对象
        View view = View.inflate(context, R.layout.apply_for_img_reason_item, null);
        ApplyForReasonHolder applyForReasonHolder=new ApplyForReasonHolder(view);
        return applyForReasonHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyForReasonHolder holder, final int position) {
          // The string is appended to the prefix with nothing in between, so any path separator
          // must be part of the stored value.
          Glide.with(context).load("https://images.example"+applyImg.get(position)).error(R.drawable.delete_gray2).into(holder.img);
    }

    @Override
    public int getItemCount() {
        // Equals size(). The list is the caller's own object, not a copy, so the caller can add to
        // it and notify to show new images.
        return applyImg.size()>0?applyImg.size():0;
    }

    class ApplyForReasonHolder extends RecyclerView.ViewHolder {


        private final ImageView img;

        public ApplyForReasonHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
        }


    }
}
