/*
 * Shows a list of TableBean names in RecyclerView rows. Tapping a name highlights its row and
 * reveals a delete button, and tapping delete removes that entry from the caller's list. Each
 * holder records the look its layout starts with, and binding restores that look before attaching
 * the listeners. As a result, a highlighted holder that is reused for another row starts plain.
 */
package com.xp.xprinting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.TableBean;

import java.util.List;

public class TableAdapter extends RecyclerView.Adapter<TableAdapter.ViewHolder> {
    private final List<TableBean> tableBeans;
    private final Context context;

    public TableAdapter(Context context, List<TableBean> tableBeans) {
        this.tableBeans = tableBeans;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate is given a null parent, so the layout params of the row's root from the XML
        // are not applied.
        View view = View.inflate(context, R.layout.table_item, null);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.title_text.setText(tableBeans.get(position).getTableName());
        // The reset is needed because holders are recycled. Without it, one row's highlight and
        // delete button would show on whichever row reuses the holder.
        holder.title_layout.setBackground(holder.defaultBackground);
        holder.title_text.setTextColor(holder.defaultTextColors);
        holder.delete.setVisibility(holder.defaultDeleteVisibility);
        holder.title_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Highlighting does not clear other rows, so several rows can be highlighted at
                // once until the next full rebind.
                holder.title_layout.setBackground(context.getResources().getDrawable(R.drawable.title_bt_bg));
                holder.title_text.setTextColor(Color.WHITE);
                holder.delete.setVisibility(View.VISIBLE);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Removes the entry from the list shared with the caller, using the position from
                // bind time. notifyDataSetChanged then rebinds every row, which refreshes the
                // captured positions and clears all highlights.
                tableBeans.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return tableBeans.size() > 0 ? tableBeans.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title_text;
        private ImageView delete;
        private LinearLayout title_layout;
        /**
         * These values are captured from the freshly inflated layout before any tap changes it.
         * onBindViewHolder uses them as the reset state.
         */
        private final Drawable defaultBackground;
        private final ColorStateList defaultTextColors;
        private final int defaultDeleteVisibility;

        public ViewHolder(View itemView) {
            super(itemView);
            title_text = (TextView) itemView.findViewById(R.id.title_text);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            title_layout = (LinearLayout) itemView.findViewById(R.id.title_layout);
            defaultBackground = title_layout.getBackground();
            defaultTextColors = title_text.getTextColors();
            defaultDeleteVisibility = delete.getVisibility();
        }
    }
}
