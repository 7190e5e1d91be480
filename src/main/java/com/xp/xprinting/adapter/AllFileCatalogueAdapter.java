/*
 * BaseAdapter listing FileBean entries, each row showing name, creation date, a selection mark and
 * a thumbnail picked from the file's extension. getView builds every row from the bean at index i,
 * so the caller changes the beans and calls notifyDataSetChanged to update the display. The
 * selection mark is always visible, and its drawable follows the bean's isDel flag.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.FileBean;

import java.util.List;

public class AllFileCatalogueAdapter extends BaseAdapter {
    private final List<FileBean> fileBeans;
    private final Context context;

    public AllFileCatalogueAdapter(Context context, List<FileBean> fileBeans) {
        this.context=context;
        this.fileBeans=fileBeans;
    }
    @Override
    public int getCount() {
        return fileBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return fileBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids shift when items are added or removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is not used: a fresh row is inflated on every call, so no
        // state carries over from an earlier item.
        View inflate = View.inflate(context, R.layout.item_whoops_file, null);
        ImageView thumb=(ImageView) inflate.findViewById(R.id.thumb);
        ImageView whoops_select=(ImageView) inflate.findViewById(R.id.whoops_select);
        TextView whoops_file_name=(TextView) inflate.findViewById(R.id.whoops_file_name);
        TextView whoops_file_time=(TextView) inflate.findViewById(R.id.whoops_file_time);
        whoops_select.setVisibility(View.VISIBLE);
        whoops_file_name.setText(fileBeans.get(i).getName());
        whoops_file_time.setText(fileBeans.get(i).getCreateDate());
        // isDel true shows the whoops_select mark; false shows the plain item background.
        if (fileBeans.get(i).getIsDel()){
            whoops_select.setBackground(context.getResources().getDrawable(R.drawable.whoops_select));
        }else{
            whoops_select.setBackground(context.getResources().getDrawable(R.drawable.title_item_bg));
        }

        // Matched on the exact getBelong string, case-sensitive and without a dot: "docx" gets
        // file_doc, but "DOCX" or ".pdf" falls to file_unkown. getBelong must not return null,
        // since equals is called on it.
        if(fileBeans.get(i).getBelong().equals("doc")||fileBeans.get(i).getBelong().equals("docx")){
            thumb.setBackground(context.getResources().getDrawable(R.drawable.file_doc));
        }else if(fileBeans.get(i).getBelong().equals("xls")||fileBeans.get(i).getBelong().equals("xlsx")){
            thumb.setBackground(context.getResources().getDrawable(R.drawable.file_xls));
        }else if(fileBeans.get(i).getBelong().equals("txt")){
            thumb.setBackground(context.getResources().getDrawable(R.drawable.file_txt));
        }else if(fileBeans.get(i).getBelong().equals("ppt")||fileBeans.get(i).getBelong().equals("pptx")){
            thumb.setBackground(context.getResources().getDrawable(R.drawable.file_ppt));
        }else if(fileBeans.get(i).getBelong().equals("pdf")){
            thumb.setBackground(context.getResources().getDrawable(R.drawable.file_pdf));
        }else if(fileBeans.get(i).getBelong().equals("mp3")){
            thumb.setBackground(context.getResources().getDrawable(R.drawable.file_mp3));
        }else if(fileBeans.get(i).getBelong().equals("mp4")){
            thumb.setBackground(context.getResources().getDrawable(R.drawable.file_mp4));
        }else{
            thumb.setBackground(context.getResources().getDrawable(R.drawable.file_unkown));
        }

        return inflate;
    }
}
