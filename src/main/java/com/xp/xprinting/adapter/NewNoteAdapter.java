/*
 * Shows memo records as two kinds of rows chosen by id. Records with id 20000 or more get the
 * item_new_data layout with nothing bound; all others get a note row with time, content and, for
 * the bq category, a colour icon. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills only note rows.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.MemoBean;

import java.util.List;

public class NewNoteAdapter extends RecyclerView.Adapter{
    private final Context context;
    /**
     * Holds the most recently inflated row; each new holder overwrites it.
     */
    private View view;
    public static final int ITEM_NEW_DATA = 0;
    public static final int ITEM_NEW_NOTE = 1;
    private final List<MemoBean> list2;

    public NewNoteAdapter(Context context, List<MemoBean> list2) {
        this.context = context;
        this.list2 = list2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder dataHolder = null;
        if(viewType == ITEM_NEW_DATA){
             view = View.inflate(context, R.layout.item_new_data,null);
             dataHolder= new DataHolder(view);
        }else{
            view = View.inflate(context, R.layout.item_new_note,null);
            dataHolder= new NoteHolder(view);
        }

        return dataHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)== ITEM_NEW_NOTE){
            ((NoteHolder) holder).time.setText(list2.get(position).getCreateTime().split("/")[1]);
            ((NoteHolder) holder).details.setText(list2.get(position).getContent());
            // Only bq notes get a colour; other categories leave the icon background as the
            // inflated or recycled view had it.
            if (list2.get(position).getCategroy().equals("bq")){
                // Colour id 1 is yellow, 2 green, 3 pink and 4 purple; every other id falls to
                // blue.
                if (list2.get(position).getColorId().equals(1L)){
                    ((NoteHolder) holder).color_icon.setBackground(context.getResources().getDrawable(R.drawable.yellow));
                }else if(list2.get(position).getColorId().equals(2L)){
                    ((NoteHolder) holder).color_icon.setBackground(context.getResources().getDrawable(R.drawable.green));
                }else if (list2.get(position).getColorId().equals(3L)){
                    ((NoteHolder) holder).color_icon.setBackground(context.getResources().getDrawable(R.drawable.pink));
                }
                else if (list2.get(position).getColorId().equals(4L)){
                    ((NoteHolder) holder).color_icon.setBackground(context.getResources().getDrawable(R.drawable.purple));
                }
                else {
                    ((NoteHolder) holder).color_icon.setBackground(context.getResources().getDrawable(R.drawable.blue));
                }


            }
        }
    }

    @Override
    public int getItemCount() {
        return list2!=null?list2.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // Called by the RecyclerView and again from onBindViewHolder. The id is compared against
        // 20000, so 19999 gives a note row and 20000 a data row.
        MemoBean memoBean = list2.get(position);
        Log.e( "onCreateView: ", list2.get(position).getId()+"" );
        return  memoBean.getId()>=20000?ITEM_NEW_DATA:ITEM_NEW_NOTE;

    }

    private class DataHolder extends RecyclerView.ViewHolder {
        public DataHolder(View itemView) {
            super(itemView);
        }
    }
    private  class NoteHolder extends RecyclerView.ViewHolder {
        private  TextView time;
        private  TextView details;
        private  ImageView color_icon;

        public NoteHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            details = itemView.findViewById(R.id.details);
            color_icon = itemView.findViewById(R.id.color_icon);
        }
    }
}
