/*
 * Lists FileBean records, each with a thumbnail picked from its extension, its name, and a second
 * marker when its tags are non-empty. Two int modes, set through nty(), control the extra row
 * state. With selectMode 0, the date badge and select icon are hidden. Otherwise, the select icon
 * shows a checked or unchecked look from isDel, and if dateMode is also 0, a day count computed
 * from the create and update dates is shown. Clicks and long clicks are passed by position to an
 * optional OnItemClickListener, which must be set before rows are bound for their handlers to
 * exist.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.FileBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WhoopsFileAdapter extends RecyclerView.Adapter<WhoopsFileAdapter.WhoopsFileHolder> {
    private final Context context;
    private final List<FileBean> fileBeans;
    /**
     * When this is null, bound rows get no click or long-click handlers.
     */
    private OnItemClickListener onRecyclerViewItemClickListener;
    /**
     * Both modes are only compared with 0, so every non-zero value acts the same. Change them
     * through nty() so the rows rebind.
     */
    private int dateMode = 0;
    private int selectMode = 0;
    private Animation scaleAnimation1;
    private Animation scaleAnimation2;

    public WhoopsFileAdapter(Context context, List<FileBean> fileBeans) {
        this.context = context;
        this.fileBeans = fileBeans;
    }


    public void setOnRecyclerViewItemClickListener(OnItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    @Override
    public WhoopsFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View.inflate with a null root, so the item root's layout params are not resolved against
        // the RecyclerView.
        View view = View.inflate(context, R.layout.item_whoops_file, null);
        WhoopsFileHolder whoopsFileHolder = new WhoopsFileHolder(view);
        return whoopsFileHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(WhoopsFileAdapter.WhoopsFileHolder holder, int position) {
        // Matching is exact and case-sensitive. For example, "PDF" or an empty belong value falls
        // through to the unknown-file icon.
        if (fileBeans.get(position).getBelong().equals("doc") || fileBeans.get(position).getBelong().equals("docx")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_doc));
        } else if (fileBeans.get(position).getBelong().equals("xls") || fileBeans.get(position).getBelong().equals("xlsx")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_xls));
        } else if (fileBeans.get(position).getBelong().equals("txt")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_txt));
        } else if (fileBeans.get(position).getBelong().equals("ppt") || fileBeans.get(position).getBelong().equals("pptx")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_ppt));
        } else if (fileBeans.get(position).getBelong().equals("pdf")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_pdf));
        } else if (fileBeans.get(position).getBelong().equals("mp3")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_mp3));
        } else if (fileBeans.get(position).getBelong().equals("mp4")) {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_mp4));
        } else {
            holder.thumb.setBackground(context.getResources().getDrawable(R.drawable.file_unkown));
        }
        // Tags must be non-null, since equals is called on them. Any non-empty value shows
        // whoops_select2.
        if (!fileBeans.get(position).getTags().equals("")) {
            holder.whoops_select2.setVisibility(View.VISIBLE);
        } else {
            holder.whoops_select2.setVisibility(View.GONE);
        }
        if (selectMode == 0) {
            holder.whoops_data.setVisibility(View.GONE);
            holder.whoops_data2.setVisibility(View.GONE);
            holder.whoops_select.setVisibility(View.GONE);
        } else {
            if (dateMode == 0) {
                holder.whoops_data.setVisibility(View.VISIBLE);
                holder.whoops_data2.setVisibility(View.VISIBLE);
                try {
                    // Both strings must match year-month-day, a slash, then hour:minute:second. If
                    // either fails to parse, the trace is printed and data2 keeps its earlier
                    // text.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
                    Date d1 = df.parse(fileBeans.get(position).getCreateDate());
                    Date d2 = df.parse(fileBeans.get(position).getUpdataData());
                    // The millisecond gap is divided by one day's milliseconds using integer
                    // division, which truncates toward zero. For example, a create time 36 hours
                    // before the update time gives -1.5 days, so days is -1.
                    long days = (d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000);
                    Log.e("onBindViewHolder: ", days + "day");
                    // Adds days to 30. Continuing the example, -1 gives 29, shown as "29天".
                    long dfw = 30 + days;
                    holder.data2.setText(dfw + "天");

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            holder.whoops_select.setVisibility(View.VISIBLE);
            // When isDel is true, the row gets the checked icon, the whoop_more2 badge and white
            // text. Otherwise it gets the unchecked icon, the whoop_more badge and the second
            // colour.
            if (fileBeans.get(position).getIsDel()) {
                holder.whoops_select.setImageDrawable(context.getResources().getDrawable(R.drawable.whoops_select));
                holder.whoops_data.setBackground(context.getResources().getDrawable(R.drawable.whoop_more2));
                holder.data2.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.whoops_select.setImageDrawable(context.getResources().getDrawable(R.drawable.title_item_bg));
                holder.whoops_data.setBackground(context.getResources().getDrawable(R.drawable.whoop_more));
                holder.data2.setTextColor(Color.parseColor("#FF8574"));
            }


        }
        holder.whoops_file_name.setText(fileBeans.get(position).getName());
        //addItemClickListener
        if (onRecyclerViewItemClickListener != null) {
            // 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position that was passed to this bind.
                    onRecyclerViewItemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onRecyclerViewItemClickListener.onLongClick(position);
                    // Returning false leaves the long press unconsumed, so lifting the finger can
                    // also deliver onClick for the same row.
                    return false;
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, and any other list gives its size.
        return fileBeans.size() > 0 ? fileBeans.size() : 0;
    }

    class WhoopsFileHolder extends RecyclerView.ViewHolder {
        private TextView whoops_file_name, whoops_file_time;
        private RelativeLayout rlv, whoops_data;
        private ImageView thumb, whoops_select, whoops_select2;
        private TextView data2;
        private View whoops_data2;

        public WhoopsFileHolder(View itemView) {
            super(itemView);
            whoops_file_name = itemView.findViewById(R.id.whoops_file_name);
            whoops_file_name = itemView.findViewById(R.id.whoops_file_name);
            rlv = itemView.findViewById(R.id.rlv);
            thumb = itemView.findViewById(R.id.thumb);
            whoops_select = itemView.findViewById(R.id.whoops_select);
            whoops_select2 = itemView.findViewById(R.id.whoops_select2);
            whoops_data = itemView.findViewById(R.id.whoops_data);
            data2 = itemView.findViewById(R.id.data2);
            whoops_data2 = itemView.findViewById(R.id.whoops_data2);

        }
    }

    /**
     * Stores both modes, then rebinds every row so visible rows pick them up.
     */
    public void nty(int dateMode, int selectMode) {
        this.dateMode = dateMode;
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    /**
     * Row tap callback. Both methods receive the position passed to onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);

    }

}
