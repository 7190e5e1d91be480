/*
 * Backs a RecyclerView that mixes folders and files from one doc list. getItemViewType sends each
 * item to a folder or file view type, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills in name and time. For files it also picks an icon by extension and,
 * outside the default mode, shows a selection box that reflects delFlag. Holders forward clicks
 * and long clicks to optional listeners, passing the tapped position and the item's string form.
 * setEditMode and notifyDataSetChanged(List) both change adapter state and then refresh every row.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.bean.NewMyDocListBean;

import java.util.List;

public class DOCListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Default mode, in which file selection boxes are hidden. Any other mEditMode value shows
     * them.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    /**
     * Each call to onCreateViewHolder overwrites these two fields, so they only refer to the most
     * recently created holder of each kind.
     */
    private BannerViewHolder bannerViewHolder;
    private RecycleViewHolder recycleViewHolder;
    /**
     * Not final, because notifyDataSetChanged(List) swaps in a new list.
     */
    private List<NewMyDocListBean.DataListBean.DocListBean> docList;

    private final Context context;

    private OnItemListener listener;
    private OnLongItemListener onLongItemListener;


    /**
     * Read in onBindViewHolder to decide whether file rows show the selection box.
     */
    int mEditMode;

    public DOCListAdapter(List<NewMyDocListBean.DataListBean.DocListBean> docList, Context context) {

        mEditMode = MYLIVE_MODE_CHECK;
        this.docList = docList;
        this.context = context;

    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.listener = onItemListener;
    }

    public void setOnLongItemListener(OnLongItemListener onLongItemListener) {
        this.onLongItemListener = onLongItemListener;
    }


    @Override
    public int getItemViewType(int position) {
        // An isFolder of "0" maps to view type 1 (file layout), and any other value maps to 0
        // (folder layout). A null isFolder throws.
        return docList.get(position).getIsFolder().equals("0")?1:0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // View type 0 is a folder row. Only folder rows get this holder, and it has no selection
        // box.
        if (viewType == 0){
            View inflate = LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false);
            bannerViewHolder = new BannerViewHolder(inflate);
            holder = bannerViewHolder;

        }else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
            recycleViewHolder = new RecycleViewHolder(inflate);
            holder = recycleViewHolder;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder is exactly one of the two types, so only one of these two blocks runs per bind.
        if (holder instanceof BannerViewHolder){
            ((BannerViewHolder) holder).folder_title.setText(docList.get(position).getFileName());
            ((BannerViewHolder) holder).folder_time.setText(docList.get(position).getCreateTime());
        }
        if (holder instanceof  RecycleViewHolder){
            ((RecycleViewHolder) holder).file_title.setText(docList.get(position).getFileName());
            ((RecycleViewHolder) holder).file_time.setText(docList.get(position).getCreateTime());
            // The non-short-circuit | evaluates both equals calls, which gives the same result as
            // ||. Matching is exact and case-sensitive, so "DOC" falls through to the photo icon,
            // as does any unlisted type. A null fileType throws here.
            if (docList.get(position).getFileType().equals("doc")|docList.get(position).getFileType().equals("docx")){
                ((RecycleViewHolder) holder).file_icon.setImageResource(R.drawable.intu_icon_word);
            }else if (docList.get(position).getFileType().equals("xlsx")|docList.get(position).getFileType().equals("xls")){
                ((RecycleViewHolder) holder).file_icon.setImageResource(R.drawable.intu_icon_excel);
            }else if (docList.get(position).getFileType().equals("ppt")|docList.get(position).getFileType().equals("pptx")){
                ((RecycleViewHolder) holder).file_icon.setImageResource(R.drawable.intu_icon_ppt);
            }else if (docList.get(position).getFileType().equals("txt")){
                ((RecycleViewHolder) holder).file_icon.setImageResource(R.drawable.intu_icon_txt);
            }else if (docList.get(position).getFileType().equals("pdf")){
                ((RecycleViewHolder) holder).file_icon.setImageResource(R.drawable.intu_icon_pdf);
            }else {
                ((RecycleViewHolder) holder).file_icon.setImageResource(R.drawable.intu_icon_photo);
            }
            // The selection state is read through holder.getAdapterPosition(), while the rest of
            // the bind uses the position argument.
            NewMyDocListBean.DataListBean.DocListBean docBean = docList.get(holder.getAdapterPosition());
            if (mEditMode == MYLIVE_MODE_CHECK) {
                ((RecycleViewHolder) holder).file_box.setVisibility(View.GONE);
            } else {
                ((RecycleViewHolder) holder).file_box.setVisibility(View.VISIBLE);
                // A true delFlag shows the chosen drawable and false shows the unchosen one. This
                // works only because the image is reset on every bind.
                if (docBean.isDelFlag()) {
                    ((RecycleViewHolder) holder).file_box.setImageResource(R.drawable.intu_mine_wallet_recharge_choose);

                } else {
                    ((RecycleViewHolder) holder).file_box.setImageResource(R.drawable.intu_mine_wallet_recharge_selected_nochoose);
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        return docList.size();
    }

    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }
    /**
     * An overload, not an override. It replaces the backing list and then refreshes all rows, so
     * the caller does not need a separate notify call.
     */
    public void notifyDataSetChanged(List<NewMyDocListBean.DataListBean.DocListBean> mDataList) {
        this.docList =  mDataList;
        super.notifyDataSetChanged();
    }

    /**
     * Folder row holder. Being an inner class, its listeners read the adapter's listener fields
     * and current docList when the tap happens.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder{
        private final LinearLayout folder_layout;
        private final ImageView folder_icon;
        private final TextView folder_title;
        private final TextView folder_time;

        public BannerViewHolder(View itemView) {
            super(itemView);
            folder_layout = itemView.findViewById(R.id.folder_layout);
            folder_icon = itemView.findViewById(R.id.folder_icon);
            folder_title = itemView.findViewById(R.id.folder_title);
            folder_time = itemView.findViewById(R.id.folder_time);

                // The third argument is the whole item concatenated with "", which is its
                // toString() result, not its file name.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(v, getLayoutPosition(), docList.get(getLayoutPosition()) +
                                    "");
                        }
                    }
                });

                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onLongItemListener != null){
                            onLongItemListener.onClick(v,getLayoutPosition(),docList.get(getLayoutPosition())
                                    +"");
                        }
                        // Returning true consumes the long press, so a normal click is not also
                        // delivered after it.
                        return true;
                    }
                });

        }
    }
    /**
     * File row holder, with the same click and long-click forwarding as the folder holder.
     */
    public class RecycleViewHolder extends RecyclerView.ViewHolder{
        private final LinearLayout file_layout;
        private final ImageView file_box;
        private final ImageView file_icon;
        private final TextView file_title;
        private final TextView file_time;

        public RecycleViewHolder(View itemView) {
            super(itemView);
            file_layout = itemView.findViewById(R.id.file_layout);
            file_box = itemView.findViewById(R.id.file_box);
            file_icon = itemView.findViewById(R.id.file_icon);
            file_title = itemView.findViewById(R.id.file_title);
            file_time = itemView.findViewById(R.id.file_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, getLayoutPosition(), docList.get(getLayoutPosition()) +
                                "");
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onLongItemListener != null){
                        onLongItemListener.onClick(v,getLayoutPosition(),docList.get(getLayoutPosition())
                                +"");
                    }
                    return true;
                }
            });

        }
    }

    //设置接口
    public interface OnItemListener {
        /**
         * title receives the string form of the whole list item, as built in the holders'
         * listeners.
         */
        void onClick(View v, int position,String title);
    }
    public interface OnLongItemListener {
        void onClick(View v, int position,String title);
    }


}
