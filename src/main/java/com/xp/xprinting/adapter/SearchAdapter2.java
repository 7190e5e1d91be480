/*
 * Binds a list of document search results into RecyclerView rows that show a file name, a creation
 * time and an icon chosen from the file type. Row clicks and long clicks go to optional listeners
 * that are set after construction. A click reports the position stored as the row's tag during
 * binding. A long click reports the holder's layout position and the string form of that list
 * entry. The adapter keeps a reference to the caller's list, so changes to that list show only
 * after the caller notifies the adapter.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.bean.ConditionSearchBean;

import java.util.List;

public class SearchAdapter2 extends RecyclerView.Adapter<SearchAdapter2.ViewHolder> {
    private final Context context;
    private final List<ConditionSearchBean.DocListBean> docList;
    /**
     * Stays null until setOnItemClickListener is called, and clicks before that are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private OnLongItemListener onLongItemListener;

    public SearchAdapter2(List<ConditionSearchBean.DocListBean> docList, Context context) {
        this.docList = docList;
        this.context = context;
    }


    public void setOnLongItemListener(OnLongItemListener onLongItemListener) {
        this.onLongItemListener = onLongItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The click listener is attached once per created view, not on each bind, so it cannot
        // capture a position. It reads the tag that onBindViewHolder refreshes on every bind
        // instead.
        View type = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mydoc_item, parent, false);
        final ViewHolder vh = new ViewHolder(type);
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取数据
                    int position = (int) v.getTag();
                    mOnItemClickListener.onItemClick(v, position);

                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Storing the current position on the view lets the shared click listener from
        // onCreateViewHolder report the row that this holder shows now, even after recycling.
        holder.itemView.setTag(position);


        //根据postion设置数据
        holder.file_namen.setText(docList.get(position).getFileName());
        holder.file_date.setText(docList.get(position).getCreateTime());
        // Extension matching is exact and case-sensitive. For example, "docx" gets the Word icon,
        // while "DOCX", "png" or any other value falls through to the photo icon.
        if (docList.get(position).getFileType().equals("docx") || docList.get(position).getFileType().equals("doc")) {
            holder.imageView.setImageResource(R.drawable.intu_icon_word);
        } else if (docList.get(position).getFileType().equals("xlsx") | docList.get(position).getFileType().equals("xls")) {
            holder.imageView.setImageResource(R.drawable.intu_icon_excel);
        } else if (docList.get(position).getFileType().equals("ppt") | docList.get(position).getFileType().equals("pptx")) {
            holder.imageView.setImageResource(R.drawable.intu_icon_ppt);
        } else if (docList.get(position).getFileType().equals("txt")) {
            holder.imageView.setImageResource(R.drawable.intu_icon_txt);
        } else if (docList.get(position).getFileType().equals("pdf")) {
            holder.imageView.setImageResource(R.drawable.intu_icon_pdf);
        } else {
            holder.imageView.setImageResource(R.drawable.intu_icon_photo);
        }

    }

    @Override
    public int getItemCount() {
        return docList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnLongItemListener {
        void onClick(View view, int Integer, String intent);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView file_namen;
        TextView file_date;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.mydoc_zt_img);
            file_namen = (TextView) itemView.findViewById(R.id.mydoc_zt_file_name);
            file_date = (TextView) itemView.findViewById(R.id.mydoc_zt_date);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onLongItemListener != null) {
                        // The third argument is String.valueOf of the list entry, which is its
                        // toString result, not one of its fields. Returning true consumes the long
                        // press, so no click follows it.
                        onLongItemListener.onClick(v, ViewHolder.this.getLayoutPosition(), String.valueOf(docList.get(ViewHolder.this.getLayoutPosition())));
                    }
                    return true;
                }
            });
        }


    }
}
