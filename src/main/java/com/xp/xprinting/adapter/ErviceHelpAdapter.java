/*
 * Binds a list of help categories to a RecyclerView, one row each showing the category icon
 * (loaded by Glide), its name and the titles of its first four questions. Tapping one of those
 * four titles calls wentiURL, which starts the XWeb activity with that question's title and custom
 * link as extras. The list and context come in through the constructor and are read on every bind.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xp.xprinting.R;
import com.xp.xprinting.activity.XWeb;
import com.xp.xprinting.bean.ErvuceHelpJava;

import java.util.List;

public class ErviceHelpAdapter extends RecyclerView.Adapter<ErviceHelpAdapter.ViewHolder> {
    private Context context;

    /**
     * Package-visible and held as given. A null list gives an item count of 0.
     */
    List<ErvuceHelpJava.DataListBean> datalistBeen;

    public ErviceHelpAdapter(List<ErvuceHelpJava.DataListBean> datalistBeen, Context context){
        this.datalistBeen=datalistBeen;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false lets the row take its layout params
        // from the RecyclerView without adding it to the parent twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ervicehelpa_item, parent, false);
        ErviceHelpAdapter.ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.e("客服帮助问题类型展示图","https://into.example"+datalistBeen.get(position).getCatIcon());
        Glide.with(context).load(datalistBeen.get(position).getCatIcon()).into(holder.issue_type_img);
        holder.issue_type_txt.setText(datalistBeen.get(position).getCatName());
        // Each category needs at least four entries in getData(), because indices 0 to 3 are read
        // directly and a shorter list throws IndexOutOfBoundsException here.
        holder.issue_type_txt_1.setText(datalistBeen.get(position).getData().get(0).getTitle());
        holder.issue_type_txt_2.setText(datalistBeen.get(position).getData().get(1).getTitle());
        holder.issue_type_txt_3.setText(datalistBeen.get(position).getData().get(2).getTitle());
        holder.issue_type_txt_4.setText(datalistBeen.get(position).getData().get(3).getTitle());
        // Each of the four listeners reads the same index its title was set from, so the title
        // shown and the link opened come from the same entry.
        holder.issue_type_txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wentiURL(datalistBeen.get(position).getData().get(0).getTitle(),datalistBeen.get(position).getData().get(0).getCustomLink());

            }
        });
        holder.issue_type_txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wentiURL(datalistBeen.get(position).getData().get(1).getTitle(),datalistBeen.get(position).getData().get(1).getCustomLink());

            }
        });
        holder.issue_type_txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wentiURL(datalistBeen.get(position).getData().get(2).getTitle(),datalistBeen.get(position).getData().get(2).getCustomLink());

            }
        });
        holder.issue_type_txt_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wentiURL(datalistBeen.get(position).getData().get(3).getTitle(),datalistBeen.get(position).getData().get(3).getCustomLink());

            }
        });

    }
    /**
     * The title goes under the extra key webTitle and the link under webURL. The receiving
     * activity has to read those exact keys.
     */
    private void wentiURL(String title,String customLink){

        Intent xWeb = new Intent(context, XWeb.class);
        xWeb.putExtra("webTitle",title);
        xWeb.putExtra("webURL",customLink);
        context.startActivity(xWeb);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so no row is bound and the list is never indexed.
        return datalistBeen == null ? 0 : datalistBeen.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView issue_type_img;
        TextView issue_type_txt;
        TextView issue_type_txt_1;
        TextView issue_type_txt_2;
        TextView issue_type_txt_3;
        TextView issue_type_txt_4;

        public ViewHolder(View itemView) {
            super(itemView);
            issue_type_img=itemView.findViewById(R.id.issue_type_img);
            issue_type_txt=itemView.findViewById(R.id.issue_type_txt);
            issue_type_txt_1=itemView.findViewById(R.id.issue_type_txt_1);
            issue_type_txt_2=itemView.findViewById(R.id.issue_type_txt_2);
            issue_type_txt_3=itemView.findViewById(R.id.issue_type_txt_3);
            issue_type_txt_4=itemView.findViewById(R.id.issue_type_txt_4);

        }
    }
}
