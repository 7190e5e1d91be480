/*
 * RecyclerView adapter that lists NewNoteLabkleBean rows, each with its table name and a radio
 * button checked from the bean's selected flag. Taps and long presses are passed with the row
 * position to an optional OnItemClickListener. The adapter changes no selection itself, so the
 * caller updates the beans and refreshes.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.NewNoteLabkleBean;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
 private final  Context context;
  private final List<NewNoteLabkleBean> newNoteLabkleBeans;

    public Adapter(Context context,List<NewNoteLabkleBean> newNoteLabkleBeans) {
        this.newNoteLabkleBeans=newNoteLabkleBeans;
        this.context=context;
    }



    /**
     * Set this before rows are bound: rows bound while it is null get no click handlers until they
     * are bound again.
     */
    private OnItemClickListener onRecyclerViewItemClickListener;
    public void setOnRecyclerViewItemClickListener(OnItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener=onRecyclerViewItemClickListener;

    }
    public interface OnItemClickListener{
        public void onClick(int postion);
        public void onLongClick(int postion);
    }



    @Override
    public Holder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the row's root in the XML are not applied.
        View inflate = View.inflate(context, R.layout.adapter_item, null);
        Holder holder=new Holder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder( Holder holder,final int position) {
        // Both branches matter because holders are recycled: a row last showing a selected bean
        // must be unchecked when it shows an unselected one.
        if (newNoteLabkleBeans.get(position).getSelected()){
            holder.radioButton.setChecked(true);
        }else{
            holder.radioButton.setChecked(false);
        }
        if (onRecyclerViewItemClickListener!=null) {
            //回调点击监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewItemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onRecyclerViewItemClickListener.onLongClick(position);
                    // Returning true consumes the long press, so the plain click does not fire as
                    // well.
                    return true;
                }
            });
        }
        holder.tableName.setText(newNoteLabkleBeans.get(position).getTableName());
    }

    @Override
    public int getItemCount() {
        return newNoteLabkleBeans.size()>0?newNoteLabkleBeans.size():0;
    }


     class Holder extends RecyclerView.ViewHolder {

        private final TextView tableName;
        private final RadioButton radioButton;

        public Holder(View itemView) {
            super(itemView);
            tableName = (TextView)itemView.findViewById(R.id.dd);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb);
        }
    }

}
