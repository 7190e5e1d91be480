/*
 * Binds a list of NewNoteBean entries into RecyclerView rows that show title, sort text and
 * content, with the row's editor panel hidden. Taps and long presses on a row go to an optional
 * OnItemClickListener along with the row's position. The caller supplies that listener through
 * setOnRecyclerViewItemClickListener. The adapter only reads the list, by get and size, so the
 * caller changes it and then notifies the adapter.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.NewNoteBean;

import java.util.List;

public class NewNoteSearchAdapter extends RecyclerView.Adapter<NewNoteSearchAdapter.NewNoteSearchHolder> {
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it live, so any change
     * must be followed by a notify call.
     */
    private final List<NewNoteBean> diary;
    private final Context context;
    public NewNoteSearchAdapter(Context context, List<NewNoteBean> newNoteBeans) {
        this.context=context;
        this.diary=newNoteBeans;
    }
    /**
     * Read only at bind time: rows bound before this is set get no click handlers until they are
     * bound again.
     */
    private OnItemClickListener onRecyclerViewItemClickListener;
    public void setOnRecyclerViewItemClickListener(OnItemClickListener onRecyclerViewItemClickListener){
        this.onRecyclerViewItemClickListener=onRecyclerViewItemClickListener;
    }
    @Override
    public NewNoteSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the row root without layout params from the
        // RecyclerView.
        View view=LayoutInflater.from(context).inflate(R.layout.item_diary_three,null);
        NewNoteSearchHolder newNoteSearchHolder=new NewNoteSearchHolder(view);
        return newNoteSearchHolder;
    }

    @Override
    public void onBindViewHolder(NewNoteSearchHolder holder, final int position) {
        holder.itemView.setTag(position);
        Log.e("onClick: ", diary.get(position).getStick());
        holder.note_title.setText(diary.get(position).getTitle());
        // day_day shows the bean's sort value, not a date field.
        holder.day_day.setText(diary.get(position).getSort());
        holder.note_context.setText(diary.get(position).getContent());
        // Reset on every bind so a recycled row never shows the editor panel.
        holder.note_editor.setVisibility(View.GONE);
        // When the field is null, nothing is attached here, so a recycled row keeps any handlers
        // from an earlier bind.
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time, so a list change must be
                    // followed by a notify call for positions to stay aligned.
                    onRecyclerViewItemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onRecyclerViewItemClickListener.onLongClick(position);
                    // Returning true consumes the long press, so the click handler does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Same result as diary.size(); an empty list yields 0.
        return diary.size()>0?diary.size():0;
    }

    /**
     * Looks up each child view once per holder so binding does not repeat findViewById; each cast
     * throws ClassCastException if item_diary_three gives that id a different view type.
     */
    class NewNoteSearchHolder extends RecyclerView.ViewHolder {
        private final TextView day;
        private final TextView day_day;
        private final TextView note_title;
        private final TextView note_context;
        private final LinearLayout father;
        private final LinearLayout note_editor_control;
        private final LinearLayout note_encryption;
        private final LinearLayout note_stick;
        private final LinearLayout note_usual;
        private final LinearLayout note_tab;
        private final LinearLayout note_copy;
        private final RelativeLayout tt;
        private final RelativeLayout note_editor;
        private final ImageView note_stick_img;
        private final ImageView note_encryption_img;
        private final ImageView note_usual_img;
        private final ImageView note_tab_img;
        private final ImageView note_copy_img;

        public NewNoteSearchHolder(View itemView) {
            super(itemView);
            day= (TextView) itemView.findViewById(R.id.day);
            day_day= (TextView) itemView.findViewById(R.id.day_day);
            note_title= (TextView) itemView.findViewById(R.id.note_title);
            note_context= (TextView) itemView.findViewById(R.id.note_context);
            father= (LinearLayout) itemView.findViewById(R.id.father);
            note_editor_control= (LinearLayout) itemView.findViewById(R.id.note_editor_control);
            note_encryption= (LinearLayout) itemView.findViewById(R.id.note_encryption);
            note_stick=(LinearLayout) itemView.findViewById(R.id.note_stick);
            note_usual= (LinearLayout) itemView.findViewById(R.id.note_usual);
            note_tab= (LinearLayout) itemView.findViewById(R.id.note_tab);
            note_copy= (LinearLayout) itemView.findViewById(R.id.note_copy);
            tt=(RelativeLayout) itemView.findViewById(R.id.tt);
            note_editor= (RelativeLayout) itemView.findViewById(R.id.note_editor);
            note_stick_img= (ImageView) itemView.findViewById(R.id.note_stick_img);
            note_encryption_img= (ImageView) itemView.findViewById(R.id.note_encryption_img);
            note_usual_img= (ImageView) itemView.findViewById(R.id.note_usual_img);
            note_tab_img=(ImageView) itemView.findViewById(R.id.note_tab_img);
            note_copy_img=(ImageView) itemView.findViewById(R.id.note_copy_img);
        }
    }
    /**
     * Implemented by the caller; both methods receive the adapter position captured when the row
     * was bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);
        void onLongClick(int position);
    }
}
