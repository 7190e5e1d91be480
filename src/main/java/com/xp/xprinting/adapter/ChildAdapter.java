/*
 * Builds one list row per MemoBean, inflating a new row layout on every getView call. The
 * constructor's type chooses which icon each row shows: either one based on the delete flag or one
 * based on the category. displayStyle, together with the memo's category, decides whether the
 * diary-style block or the note-style block is filled, and the other block is made invisible. Each
 * branch turns createTime into a day label and an hour:minute label, and maps colorId 1 to 5 onto
 * paired background drawables. A tap on either block opens XNotePadActivity with the memo's
 * content, category and id as extras.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.activity.XNotePadActivity;
import com.xp.xprinting.greenbean.MemoBean;

import java.util.List;

public class ChildAdapter extends BaseAdapter {
    /**
     * The caller's list reference is kept. It is read by position both when building a row and
     * later inside the click handlers.
     */
    private final List<MemoBean> list;
    private final Context context;

    /**
     * When 0, the icon follows the category ("0" gives the journal icon, anything else the note
     * icon). Any other value shows one of two drawables, chosen by whether delFlag is null.
     */
    private final int type;

    /**
     * 0 picks the layout from each memo's category. 1 always uses the diary block. Any other value
     * always uses the note block.
     */
    private final int displayStyle;
    public ChildAdapter(Context context, List<MemoBean> lists, int type,int displayStyle) {
        this.context = context;
        this.list = lists;
        this.type = type;
        this.displayStyle = displayStyle;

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
        // The position is returned as the id, so an id stays with its slot in the list, not with
        // the memo.
        return position;
    }

    private int mEditMode = 0;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so each call inflates and looks up a fresh row. Because the root
        // is null, the row root's own XML layout_* attributes are not applied by the parent.
        View view = View.inflate(context, R.layout.database_list_item, null);
        LinearLayout childLayout = view.findViewById(R.id.tv_child);
        LinearLayout fffLayout = view.findViewById(R.id.fff);
        LinearLayout diary_bg = view.findViewById(R.id.diary_bg);

        ImageView icon = view.findViewById(R.id.imageView6);
        LinearLayout icon_bg = view.findViewById(R.id.imageView6_bg);
        RelativeLayout note_bg = view.findViewById(R.id.note_bg2);

        TextView note_context  = view.findViewById(R.id.note_context);

        TextView note_data  = view.findViewById(R.id.note_data2);
        TextView note_data2 = view.findViewById(R.id.note_data3);
        TextView note_data4 = view.findViewById(R.id.note_data4);
        TextView note_data5  = view.findViewById(R.id.note_data5);

        TextView diary_content = view.findViewById(R.id.diary_content);

        // colorId is compared through toString() with "1" to "5" below. A null colorId throws
        // NullPointerException once a colour check is reached. Any value outside 1 to 5 leaves the
        // layout's default backgrounds in place.
        Long colorId = list.get(position).getColorId();

        // A null delFlag gets the yuan drawable and any non-null value gets the dui drawable. The
        // category is not consulted in this case.
        if (type != 0){
            if (list.get(position).getDelFlag() == null){
                icon.setBackground(context.getResources().getDrawable(R.drawable.yuan));
            }else {
                icon.setBackground(context.getResources().getDrawable(R.drawable.dui));
            }
        }
        else {
            // equals is called on the category itself, so a null category throws here. The same
            // holds at every later category check.
            if (list.get(position).getCategroy().equals("0")){
                icon.setBackground(context.getResources().getDrawable(R.drawable.icon_jour));



            }else {
                icon.setBackground(context.getResources().getDrawable(R.drawable.icon_note));
            }
        }

        // displayStyle 0 takes both the diary and note branches, depending on whether the category
        // is exactly "0".
        if (displayStyle == 0){
            if (list.get(position).getCategroy().equals("0")){
                //日记
                childLayout.setVisibility(View.INVISIBLE);

                 // createTime is split on "/" and needs at least four parts, the fourth holding a
                 // colon-separated time. For a value shaped A/B/C/H:M:S the row shows "C日" and
                 // "H:M", and anything after the second colon is dropped. With fewer than three
                 // parts the log line already throws; with fewer than four, the split below does.
                 String time = list.get(position).getCreateTime();
                String[] s = time.split("/");
                Log.e("getView: ",list.get(position).getCreateTime()+"sdsd"+s[0]+"sdsd"+s[1]+"sdsd"+s[2]);

                String[] s1 = s[3].split(":");
                note_data4.setText(s[2]+"日");
                note_data5.setText(s1[0]+":"+s1[1]);

                diary_content.setText(list.get(position).getContent());
                // Example: colorId 3 puts color_back3 on the diary background and color_back3_1 on
                // the icon background. The note branches use the same pairs but apply them to
                // note_bg.
                if (colorId.toString().equals("1")){
                    diary_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back));
                    icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back_1));
                }else if (colorId.toString().equals("2")){

                    diary_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back2));
                    icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back2_1));

                }else if (colorId.toString().equals("3")){

                    diary_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back3));
                    icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back3_1));

                }else if (colorId.toString().equals("4")){

                    diary_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back4));
                    icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back4_1));

                }else if (colorId.toString().equals("5")){

                    diary_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back5));
                    icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back5_1));

                }

            }
            else{
                // Same createTime parsing as the diary branch. Here the day goes to note_data and
                // the time to note_data2, and fffLayout is hidden instead of childLayout.
                String time = list.get(position).getCreateTime();
                String[] s = time.split("/");
                Log.e("getView: ",list.get(position).getCreateTime()+"sdsd"+s[0]+"sdsd"+s[1]+"sdsd"+s[2]);
                        String[] s1 = s[3].split(":");
                        note_data.setText(s[2]+"日");
                        note_data2.setText(s1[0]+":"+s1[1]);
                      fffLayout.setVisibility(View.INVISIBLE);

                note_context.setText(list.get(position).getContent());
                    // Same colorId-to-drawable pairs as the diary branch, applied to note_bg.
                    if (colorId.toString().equals("1")){
                        note_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back));
                        icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back_1));
                    }else if (colorId.toString().equals("2")){

                        note_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back2));
                        icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back2_1));

                    }else if (colorId.toString().equals("3")){

                        note_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back3));
                        icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back3_1));

                    }else if (colorId.toString().equals("4")){

                        note_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back4));
                        icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back4_1));

                    }else if (colorId.toString().equals("5")){

                        note_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back5));
                        icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back5_1));

                }          }
        }
        else if (displayStyle == 1 ){
            // The diary block is used whatever the category, while the icon chosen above still
            // follows type, category or delFlag.
            childLayout.setVisibility(View.INVISIBLE);

            // Same parsing as above: at least four "/"-separated parts are needed, and the fourth
            // must contain a colon.
            String time = list.get(position).getCreateTime();
            String[] s = time.split("/");
            Log.e("getView: ",list.get(position).getCreateTime()+"sdsd"+s[0]+"sdsd"+s[1]+"sdsd"+s[2]);


            String[] s1 = s[3].split(":");
            note_data4.setText(s[2]+"日");
            note_data5.setText(s1[0]+":"+s1[1]);

            diary_content.setText(list.get(position).getContent());
            if (colorId.toString().equals("1")){
                diary_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back));
                icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back_1));
            }else if (colorId.toString().equals("2")){

                diary_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back2));
                icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back2_1));

            }else if (colorId.toString().equals("3")){

                diary_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back3));
                icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back3_1));

            }else if (colorId.toString().equals("4")){

                diary_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back4));
                icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back4_1));

            }else if (colorId.toString().equals("5")){

                diary_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back5));
                icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back5_1));

            }
        }
        else {


                // Every displayStyle other than 0 and 1 lands here and always fills the note
                // block, mirroring the displayStyle 0 note branch.
                String time = list.get(position).getCreateTime();
                String[] s = time.split("/");
                Log.e("getView: ",list.get(position).getCreateTime()+"sdsd"+s[0]+"sdsd"+s[1]+"sdsd"+s[2]);
                String[] s1 = s[3].split(":");
                note_data.setText(s[2]+"日");
                note_data2.setText(s1[0]+":"+s1[1]);
                fffLayout.setVisibility(View.INVISIBLE);

                note_context.setText(list.get(position).getContent());
                if (colorId.toString().equals("1")){
                    note_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back));
                    icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back_1));
                }else if (colorId.toString().equals("2")){

                    note_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back2));
                    icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back2_1));

                }else if (colorId.toString().equals("3")){

                    note_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back3));
                    icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back3_1));

                }else if (colorId.toString().equals("4")){

                    note_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back4));
                    icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back4_1));

                }else if (colorId.toString().equals("5")){

                    note_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back5));
                    icon_bg.setBackground(context.getResources().getDrawable(R.drawable.color_back5_1));

                }
            }

        // position is captured as final, and the list is read when the tap happens, not when the
        // row was built. The id is turned into a String by concatenating it with "".
        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                    intent = new Intent(context, XNotePadActivity.class);

                intent.putExtra("context", list.get(position).getContent());
                intent.putExtra("categroy", list.get(position).getCategroy());
                intent.putExtra("id", list.get(position).getId()+"");
                context.startActivity(intent);
            }
        });

        // Sends the same three extras as the childLayout handler. An INVISIBLE view receives no
        // touch events, so only the block left visible for this row responds.
        fffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;

                    intent = new Intent(context, XNotePadActivity.class);
                    intent.putExtra("context", list.get(position).getContent());
                    intent.putExtra("categroy", list.get(position).getCategroy());
                    intent.putExtra("id", list.get(position).getId()+"");
                    context.startActivity(intent);

            }
        });




        return view;
    }
    /**
     * Stores the mode and rebuilds every visible row through notifyDataSetChanged.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }
}
