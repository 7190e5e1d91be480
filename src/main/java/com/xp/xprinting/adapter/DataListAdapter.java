/*
 * Shows each TableBean's table name in its own RecyclerView row built from table_item. A null list
 * is treated as empty.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.TableBean;

import java.util.List;

public class DataListAdapter extends RecyclerView.Adapter <DataListAdapter.Holder>{

    private final Context context;
    private final List<TableBean> tableBeans;

    public DataListAdapter(Context context, List<TableBean> tableBeans){
        this.context = context;
        this.tableBeans = tableBeans;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row root's XML layout_* attributes are not applied by the
        // RecyclerView.
        View view = View.inflate(context, R.layout.table_item, null);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title_text.setText(tableBeans.get(position).getTableName());
    }


    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never reached for it.
        return tableBeans == null ? 0 : tableBeans.size();
    }

    /**
     * Looks up title_text once per created row, so each bind only sets the text.
     */
    class Holder extends RecyclerView.ViewHolder{

        private TextView title_text;

        public Holder(View itemView) {
            super(itemView);
            title_text = itemView.findViewById(R.id.title_text);
        }
    }
}
