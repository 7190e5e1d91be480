/*
 * Lists MyDocJava document entries, each with a name, a creation time, an icon chosen by file
 * extension and, in edit mode, a check box showing the entry's delete flag.
 * notifyDataSetChanged(List) swaps in the list and redraws; setEditMode switches the check boxes
 * on or off. Clicking a check box hands the clicked position and the whole list to the registered
 * listener.
 */
package com.xp.xprinting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.bean.MyDocJava;

import java.util.ArrayList;
import java.util.List;

public class MyDocAdapter extends RecyclerView.Adapter<MyDocAdapter.ViewHolder> {

    private List<MyDocJava.DataListBean> mDataList;
    /**
     * The value of mEditMode that hides the check boxes; setEditMode with any other value shows
     * them.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    int mEditMode = MYLIVE_MODE_CHECK;
    /**
     * Creates and keeps an empty list when none has been set, without notifying the RecyclerView.
     */
    public List<MyDocJava.DataListBean> getMDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        return mDataList;
    }

    /**
     * Stores the given list by reference, then redraws every row; passing null empties the view,
     * since getItemCount treats null as zero.
     */
    public void notifyDataSetChanged(List<MyDocJava.DataListBean> mDataList) {
        this.mDataList = mDataList;
        super.notifyDataSetChanged();
    }
    /**
     * The document item view holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The file type icon.
         */
        ImageView imageView;
        TextView file_namen;
        TextView file_date;
        ImageView check_box;
        public ViewHolder(View itemView) {
            super(itemView);
            check_box=(ImageView) itemView.findViewById(R.id.check_box);
            imageView=(ImageView) itemView.findViewById(R.id.mydoc_zt_img);
            file_namen=(TextView) itemView.findViewById(R.id.mydoc_zt_file_name);
            file_date=(TextView)itemView.findViewById(R.id.mydoc_zt_date);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mydoc_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
          holder.file_namen.setText(mDataList.get(position).getFileName());
          holder.file_date.setText(mDataList.get(position).getCreateTime());
         // The single | evaluates both comparisons but yields the same result as ||, and
         // getFileType must be non-null. Matching is case-sensitive, so "DOC" falls through to the
         // photo icon.
         if (mDataList.get(position).getFileType().equals("doc")|mDataList.get(position).getFileType().equals("docx")){
           holder.imageView.setImageResource(R.drawable.intu_icon_word);

         }
         else if(mDataList.get(position).getFileType().equals("xls")|mDataList.get(position).getFileType().equals("xlsx")){
             holder.imageView.setImageResource(R.drawable.intu_icon_excel);


         }else if(mDataList.get(position).getFileType().equals("ppt")|mDataList.get(position).getFileType().equals("pptx")){
             holder.imageView.setImageResource(R.drawable.intu_icon_ppt);

         }
         else if(mDataList.get(position).getFileType().equals("txt")){
             holder.imageView.setImageResource(R.drawable.intu_icon_txt);

         }
         else if(mDataList.get(position).getFileType().equals("pdf")){
             holder.imageView.setImageResource(R.drawable.intu_icon_pdf);


         }else {
             holder.imageView.setImageResource(R.drawable.intu_icon_photo);

         }
        final MyDocJava.DataListBean myLive = mDataList.get(holder.getAdapterPosition());

        // Mode 0 hides the box; any other value shows it, drawn as chosen when isDelFlag is true
        // and as not chosen otherwise.
        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.check_box.setVisibility(View.GONE);
        } else {
            holder.check_box.setVisibility(View.VISIBLE);


            if (myLive.isDelFlag()) {
                holder.check_box.setImageResource(R.drawable.intu_mine_wallet_recharge_choose);
            } else {
                holder.check_box.setImageResource(R.drawable.intu_mine_wallet_recharge_selected_nochoose);
            }
        }
        holder.check_box.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Reports the holder's position at click time, not the one captured at bind, and
               // passes the list itself; a listener must be registered before the first click,
               // since it is called with no null check.
               mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mDataList);
            }
        });
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        /**
         * Called when an item's check box is clicked.
         *
         * @param viewPosition the view position
         * @param liveModelList the current data list
         */
        void onItemClickListener(int viewPosition, List<MyDocJava.DataListBean> liveModelList);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public void setEditMode(int editMode) {
        mEditMode = editMode;
        // Calls the framework's no-argument notifyDataSetChanged and keeps the current list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
