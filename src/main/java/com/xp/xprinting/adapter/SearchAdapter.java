/*
 * Shows MyDocJava.DataListBean document records in a RecyclerView, with file name, creation time
 * and an icon picked from the file type on each row. Rows get no click handling. getItemCount and
 * onBindViewHolder read the constructor's list live.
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

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    /**
     * Held by reference; changes reach the screen only after a notify call.
     */
    private List<MyDocJava.DataListBean> mdata;

    public SearchAdapter(List<MyDocJava.DataListBean> data){
        mdata = data;
    }
    public class ViewHolder extends  RecyclerView.ViewHolder{

        ImageView imageView;
        TextView file_namen;
        TextView file_date;
        public ViewHolder(View itemView){
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mydoc_zt_img);
            file_namen = (TextView) itemView.findViewById(R.id.mydoc_zt_file_name);
            file_date=(TextView) itemView.findViewById(R.id.mydoc_zt_date);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mydoc_item,parent,false);
        SearchAdapter.ViewHolder vh=new SearchAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.file_namen.setText(mdata.get(position).getFileName());
        // createTime is shown exactly as stored, with no formatting.
        holder.file_date.setText(mdata.get(position).getCreateTime());
        // Matching is exact and case-sensitive: "doc" and "docx" get intu_index_document_word,
        // "excel", "ppt", "txt" and "pdf" get their own icons, and anything else, such as "xlsx"
        // or "PDF", falls through to the image icon. A null type throws NullPointerException.
        if (mdata.get(position).getFileType().equals("docx")||mdata.get(position).getFileType().equals("doc")){
            holder.imageView.setImageResource(R.drawable.intu_index_document_word);
        } else if (mdata.get(position).getFileType().equals("excel")){
            holder.imageView.setImageResource(R.drawable.intu_index_document_xls);
        }else if (mdata.get(position).getFileType().equals("ppt")){
            holder.imageView.setImageResource(R.drawable.intu_index_document_ppt);
        } else if (mdata.get(position).getFileType().equals("txt")){
            holder.imageView.setImageResource(R.drawable.intu_index_document_txt);
        } else if (mdata.get(position).getFileType().equals("pdf")){
            holder.imageView.setImageResource(R.drawable.intu_index_document_pdf);
        }else{
            holder.imageView.setImageResource(R.drawable.intu_index_document_img);
        }
    }

    @Override
    public int getItemCount() {
        // A null list throws NullPointerException here; an empty list shows no rows.
        return mdata.size();
    }
}
