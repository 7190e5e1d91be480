/*
 * Binds a list of NewNoteBean notes to rows inflated from item_diary_three, showing title, sort
 * text and content, and choosing the stick and encryption icons from each note's string flags.
 * Taps on a row's stick and encryption areas change the bean in place, save it through the
 * application's greenDAO NewNoteBeanDao, and then post a MessageEvent on the default EventBus. The
 * adapter never calls notify itself, so a subscriber to those events has to refresh the list. The
 * editor tap only shows or hides a panel inside the row.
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
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.greenbean.NewNoteBean;
import com.xp.xprinting.greendao.NewNoteBeanDao;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UsualAdapter extends RecyclerView.Adapter<UsualAdapter.StickHolder> {


    private final Context context;
    /**
     * The caller's list, used by reference, so click handlers change the caller's beans as well as
     * the database rows.
     */
    private final List<NewNoteBean> diary;
    private int editorExpanded = 0;

    /**
     * Fetched once from the application singleton's DaoSession; every write in the click handlers
     * goes through it.
     */
    private final NewNoteBeanDao newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();

    public UsualAdapter(Context context, List<NewNoteBean> diary) {
        this.context = context;
        this.diary = diary;
    }


    @Override
    public StickHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_diary_three, null);
        StickHolder holder = new StickHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(StickHolder holder, int position) {
        Log.e("onClick: ", diary.get(position).getStick());
        holder.note_title.setText(diary.get(position).getTitle());
        holder.day_day.setText(diary.get(position).getSort());
        holder.note_context.setText(diary.get(position).getContent());
        // A stick value of "1" picks the default-state icon, and any other value, "2" included,
        // picks note_icon_stick. The flag must be non-null, because equals is called on it.
        if (diary.get(position).getStick().equals("1")) {
            holder.note_stick_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_stick_default_state));
        } else {
            holder.note_stick_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_stick));
        }
        // An encryption value of "0" picks the default-state icon and any other value picks the
        // other one. Like the stick flag, it must be non-null.
        if (diary.get(position).getEncryption().equals("0")) {
            holder.note_encryption_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_encryption_default_state));
        } else {
            holder.note_encryption_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_encryption));
        }

        holder.note_stick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ", diary.get(position).getStick());

                // Only a note whose stick is "2" is written. For any other value nothing changes,
                // but the "stick" event below is still posted.
                if (diary.get(position).getStick().equals("2")) {

                    // For a diary note, standbyThree is first cleared on memo rows that share its
                    // createTime and have stick "1" and standbyThree true. The diary then takes
                    // stick "1" with standbyThree true.
                    if (diary.get(position).getType().equals("diary")) {

                        // greenDAO's QueryBuilder joins chained where calls with AND, so a row
                        // must meet all four conditions.
                        List<NewNoteBean> list = newNoteBeanDao.queryBuilder()
                                .where(NewNoteBeanDao.Properties.Type.eq("memo"))
                                .where(NewNoteBeanDao.Properties.Stick.eq("1"))
                                .where(NewNoteBeanDao.Properties.StandbyThree.eq(true))
                                .where(NewNoteBeanDao.Properties.CreateTime.eq(diary.get(position).getCreateTime()))
                                .list();

                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getStandbyThree()) {
                                list.get(i).setStandbyThree(false);
                                newNoteBeanDao.update(list.get(i));
                            }
                        }
                        diary.get(position).setStick("1");
                        diary.get(position).setStickTime("");
                        diary.get(position).setStandbyThree(true);

                        newNoteBeanDao.update(diary.get(position));

                    } else {
                        // Non-diary notes also get stick "1" and an empty stickTime, but
                        // standbyThree is set false and no other rows are touched.
                        diary.get(position).setStick("1");
                        diary.get(position).setStickTime("");
                        diary.get(position).setStandbyThree(false);

                        newNoteBeanDao.update(diary.get(position));
                    }

                }
                // Posted after every tap, whether or not anything was written.
                EventBus.getDefault().post(new MessageEvent("stick"));
            }
        });


        // Reset to hidden on each bind because holders are recycled. Without this, a row reusing a
        // holder whose panel was opened would show up expanded.
        holder.note_editor_control.setVisibility(View.GONE);
        holder.note_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips this row's own panel; editorExpanded records the last change.
                if (holder.note_editor_control.getVisibility() != View.VISIBLE) {
                    holder.note_editor_control.setVisibility(View.VISIBLE);
                    editorExpanded = 1;
                } else {
                    holder.note_editor_control.setVisibility(View.GONE);
                    editorExpanded = 0;
                }
            }
        });
        holder.note_encryption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is "1", nothing is written and an event carrying "encryption^"
                // plus the note id is posted. Otherwise the flag becomes "1", the bean is saved,
                // and the same "stick" event as the stick tap is posted.
                if (diary.get(position).getEncryption().equals("1")) {

                    EventBus.getDefault().post(new MessageEvent("encryption^" + diary.get(position).getId()));
                } else {
                    diary.get(position).setEncryption("1");
                    newNoteBeanDao.update(diary.get(position));

                    EventBus.getDefault().post(new MessageEvent("stick"));

                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // An empty list gives 0, and any other list gives its size.
        return diary.size() > 0 ? diary.size() : 0;
    }

    class StickHolder extends RecyclerView.ViewHolder {
        private final TextView day, day_day, note_title, note_context;
        private final LinearLayout father, note_editor_control, note_encryption, note_stick, note_usual, note_tab, note_copy;
        private final RelativeLayout tt, note_editor;
        private final ImageView note_stick_img, note_encryption_img, note_usual_img, note_tab_img, note_copy_img;

        public StickHolder(View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.day);
            day_day = itemView.findViewById(R.id.day_day);
            note_title = itemView.findViewById(R.id.note_title);
            note_context = itemView.findViewById(R.id.note_context);
            father = itemView.findViewById(R.id.father);
            note_editor_control = itemView.findViewById(R.id.note_editor_control);
            note_encryption = itemView.findViewById(R.id.note_encryption);
            note_stick = itemView.findViewById(R.id.note_stick);
            note_usual = itemView.findViewById(R.id.note_usual);
            note_tab = itemView.findViewById(R.id.note_tab);
            note_copy = itemView.findViewById(R.id.note_copy);
            tt = itemView.findViewById(R.id.tt);
            note_editor = itemView.findViewById(R.id.note_editor);
            //img
            note_stick_img = itemView.findViewById(R.id.note_stick_img);
            note_encryption_img = itemView.findViewById(R.id.note_encryption_img);
            note_usual_img = itemView.findViewById(R.id.note_usual_img);
            note_tab_img = itemView.findViewById(R.id.note_tab_img);
            note_copy_img = itemView.findViewById(R.id.note_copy_img);

        }


    }


}
