/*
 * Builds ListView rows for MemoBean search results. Each row shows an icon chosen by category, the
 * day and hour:minute taken from createTime, the content, and background colours picked by
 * colorId. getView inflates a fresh row on every call and ignores convertView, so no view is
 * reused. getItemId returns the position itself, so ids shift whenever the list changes.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.MemoBean;

import java.util.List;

public class NoteSearchAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference; getCount and getView read it on each call.
     */
    private final List<MemoBean> list;

    public NoteSearchAdapter(Context context, List<MemoBean> list) {
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call pays for a full inflate and findViewById pass.
        View view= View.inflate(context, R.layout.item_note_search,null);
        LinearLayout imageView6_bg = (LinearLayout) view.findViewById(R.id.imageView6_bg2);
        ImageView imageView62 = (ImageView) view.findViewById(R.id.imageView62);
        LinearLayout diary_bg2 = (LinearLayout) view.findViewById(R.id.diary_bg2);
        TextView note_data42 = (TextView) view.findViewById(R.id.note_data42);
        TextView note_data52 = (TextView) view.findViewById(R.id.note_data52);
        TextView diary_content2 = (TextView) view.findViewById(R.id.diary_content2);
        // Must be non-null: the toString calls below throw NullPointerException otherwise.
        Long colorId = list.get(position).getColorId();
        // Category "0" gets icon_jour and any other value gets icon_note; a null category throws
        // NullPointerException.
        if(list.get(position).getCategroy().equals("0")) {
            imageView62.setBackground(context.getResources().getDrawable(R.drawable.icon_jour));
        }else{
            imageView62.setBackground(context.getResources().getDrawable(R.drawable.icon_note));
        }
        String createTime = list.get(position).getCreateTime();
        // createTime must split on "/" into at least four parts, and the fourth must contain ":".
        // For example, "2019/5/12/08:30:15" shows "12日" and "08:30". Fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String[] split = createTime.split("/");
        // Logs the first three parts, so this line alone already needs at least three parts.
        Log.e("getView: ", list.get(position).getCreateTime()+"sdsd"+split[0]+"sdsd"+split[1]+"sdsd"+split[2]);
        String timePart = split[3];
        String[] split2 = timePart.split(":");
        note_data42.setText(split[2]+"日");
        // Seconds, if present, are dropped; only the first two colon-separated parts are shown.
        note_data52.setText(split2[0]+":"+split2[1]);
        diary_content2.setText(list.get(position).getContent());
        // colorId values 1 to 5 each pick a matching pair of backgrounds for the row and the icon
        // frame; for example 3 sets color_back3 and color_back3_1. Any other value leaves the
        // layout's own backgrounds in place.
        if(colorId.toString().equals("1")){
            diary_bg2.setBackground(context.getResources().getDrawable(R.drawable.color_back));
            imageView6_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back_1));
        }else if(colorId.toString().equals("2")){
            diary_bg2.setBackground(context.getResources().getDrawable(R.drawable.color_back2));
            imageView6_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back2_1));
        }else if(colorId.toString().equals("3")){
            diary_bg2.setBackground(context.getResources().getDrawable(R.drawable.color_back3));
            imageView6_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back3_1));
        }else if(colorId.toString().equals("4")){
            diary_bg2.setBackground(context.getResources().getDrawable(R.drawable.color_back4));
            imageView6_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back4_1));
        }else if(colorId.toString().equals("5")){
            diary_bg2.setBackground(context.getResources().getDrawable(R.drawable.color_back5));
            imageView6_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back5_1));
        }
        return view;
    }
}
