/*
 * Binds the user's notes and memos, held as greenDAO NewNoteBean rows, into RecyclerView cards.
 * Each card has a blurred background image, pin, encryption and frequent-use icons, and a panel
 * that can be toggled. Taps on the pin, encryption, frequent-use and tag actions change the bound
 * bean directly, save it through the shared NewNoteBeanDao and post a MessageEvent on the default
 * EventBus. The event text ("stick", "encryption^id" or "tab^id") tells subscribers what happened.
 * Row clicks and long clicks go to an optional OnItemClickListener, and the pin queries are
 * limited to the user id stored as "token" in the "xuser" preferences.
 */
package com.xp.xprinting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.xp.xprinting.utils.FastBlurUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StickAdapter extends RecyclerView.Adapter<StickAdapter.StickHolder> {
    private final Context context;
    private final List<NewNoteBean> diary;
    private final NewNoteBeanDao newNoteBeanDao;
    private final SharedPreferences sharedPreferences;
    /**
     * Records whether the last note_editor tap showed (1) or hid (0) a panel. Each tap flips the
     * tapped row's own panel.
     */
    private int editorControlShown = 0;
    private OnItemClickListener onRecyclerViewItemClickListener;

    public StickAdapter(Context context, List<NewNoteBean> list) {
        // The DAO comes from the application-wide greenDAO session, so updates made here write to
        // the same tables that other screens read.
        newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        this.context = context;
        diary = list;
        // Only the "token" entry is read from these preferences, and it is used as the UserId
        // filter in the pin queries.
        sharedPreferences = context.getSharedPreferences("xuser", Context.MODE_PRIVATE);
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public StickHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params of the root from the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_diary_three, null);
        StickHolder myViewHolder = new StickHolder(view);
        return myViewHolder;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final StickHolder holder, final int position) {
        // StandbyTwo holds an image URL for the card background. Both null and the literal text
        // "null" count as no image.
        if (diary.get(position).getStandbyTwo() != null && !diary.get(position).getStandbyTwo().equals("null")) {
            Log.e("onBindViewHolder: ", diary.get(position).getStandbyTwo());
            final String url = diary.get(position).getStandbyTwo();
            // The URL is stored as the view's tag and the old bitmap is cleared before the
            // download starts, so a recycled holder does not keep showing the previous row's
            // image.
            holder.mohu.setTag(url);
            holder.mohu.setImageBitmap(null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The radius is parsed from the constant "8", so FastBlurUtil.GetUrlBitmap
                    // gets 8. That call runs on this background thread, not on the UI thread.
                    int blur = 0;
                    if (!TextUtils.isEmpty("8")) {
                        blur = Integer.parseInt("8");
                        if (blur < 0) {
                            blur = 10;
                        }
                    }
                    final Bitmap bitmap = FastBlurUtil.GetUrlBitmap(url, blur);
                    holder.mohu.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the holder was rebound to another URL, or to no image, while the
                            // download ran, the tag no longer matches and the late bitmap is
                            // dropped.
                            if (url.equals(holder.mohu.getTag())) {
                                holder.mohu.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }).start();
            holder.mohu.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // Clearing the tag makes any download still running for this holder discard its
            // result.
            holder.mohu.setTag(null);
            holder.mohu.setImageBitmap(null);
        }


        // Items of type "note" hide the frequent-use action, and every other type shows it.
        if (diary.get(position).getType().equals("note")) {
            holder.note_usual.setVisibility(View.GONE);
        } else {
            holder.note_usual.setVisibility(View.VISIBLE);
        }
        // Listeners are attached only if one was set before this bind. Each handler reports the
        // position captured now, not the holder's later position.
        if (onRecyclerViewItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewItemClickListener.onClick(position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onRecyclerViewItemClickListener.onLongClick(position);
                    return true;
                }
            });
        }
        Log.e("onClick: ", diary.get(position).getStick());
        holder.note_title.setText(diary.get(position).getTitle());
        holder.day_day.setText(diary.get(position).getSort());
        holder.note_context.setText(diary.get(position).getContent());

        // CreateTime must be two parts joined by ^. Part 1 goes to day, and part 0, prefixed with
        // 日, goes to day_day, replacing the sort text set just above. A value without ^ makes
        // index 1 throw.
        String createTime = diary.get(position).getCreateTime();
        String mDay = createTime.split("\\^")[1];
        holder.day.setText(mDay);
        String time = createTime.split("\\^")[0];
        holder.day_day.setText("日" + time);
        // Stick "1" shows the default-state pin icon, and any other value shows the green one. The
        // tap handler below treats "1" as pinned and "2" as not pinned.
        if (diary.get(position).getStick().equals("1")) {
            holder.note_stick_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_stick_default_state));
        } else {
            holder.note_stick_img.setBackground(context.getResources().getDrawable(R.drawable.green_stick));
        }
        // Encryption "0" shows the default encryption icon and hides the encryption overlay. Any
        // other value shows the green icon and the overlay.
        if (diary.get(position).getEncryption().equals("0")) {
            holder.note_encryption_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_encryption_default_state));
            holder.encryption.setVisibility(View.GONE);
        } else {
            holder.note_encryption_img.setBackground(context.getResources().getDrawable(R.drawable.green_encryption));
            holder.encryption.setVisibility(View.VISIBLE);
        }

        if (!diary.get(position).getCommon()) {
            holder.note_usual_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_usual_note_default_state2));
        } else {
            holder.note_usual_img.setBackground(context.getResources().getDrawable(R.drawable.green_usual));
        }

        // Pinning acts only when Stick is "2". A tap on a row with any other Stick value changes
        // nothing, but it still posts the "stick" event below.
        holder.note_stick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("onClick: ", diary.get(position).getStick());
                if (diary.get(position).getStick().equals("2")) {//当前没有置顶
                    if (diary.get(position).getType().equals("note")) {

                        // Finds this user's pinned memos that have StandbyThree set and the same
                        // CreateTime as this note, so that the flag can move from them to this
                        // note.
                        List<NewNoteBean> accountTwoList = newNoteBeanDao.queryBuilder()
                                .where(NewNoteBeanDao.Properties.Type.eq("memo"))
                                .where(NewNoteBeanDao.Properties.Stick.eq("1"))
                                .where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", "")))
                                .where(NewNoteBeanDao.Properties.StandbyThree.eq(true))
                                .where(NewNoteBeanDao.Properties.CreateTime.eq(diary.get(position).getCreateTime()))
                                .list();

                        for (int i = 0; i < accountTwoList.size(); i++) {
                            if (accountTwoList.get(i).getStandbyThree()) {

                                // Each matching memo has StandbyThree cleared and is saved before
                                // this note sets the flag on itself below.
                                accountTwoList.get(i).setStandbyThree(false);
                                newNoteBeanDao.update(accountTwoList.get(i));
                            }
                        }
                        // The note becomes pinned with an empty StickTime and StandbyThree set to
                        // true, and then the whole bean is written back with update.
                        diary.get(position).setStick("1");
                        diary.get(position).setStickTime("");
                        diary.get(position).setStandbyThree(true);
                        newNoteBeanDao.update(diary.get(position));


                    } else {
                        // Rows that are not notes go back as a member of the day's group, or as its
                        // head when the day has none left in the main list.
                        diary.get(position).setStick("1");
                        diary.get(position).setStickTime("");
                        // StandbyThree becomes true only when the count query finds no pinned,
                        // flagged row for this user with the same CreateTime. For example, a count
                        // of 1 leaves it false.
                        diary.get(position).setStandbyThree(newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.StandbyThree.eq(true))
                                .where(NewNoteBeanDao.Properties.Stick.eq("1")).where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", "")))
                                .where(NewNoteBeanDao.Properties.CreateTime.eq(diary.get(position).getCreateTime())).count() == 0);
                        newNoteBeanDao.update(diary.get(position));
                    }
                }
                // Subscribers receive "stick" after every tap on the pin action, whether or not
                // the bean changed.
                EventBus.getDefault().post(new MessageEvent("stick"));
            }
        });
        holder.note_editor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The panel's current visibility, not editorControlShown, decides whether this tap
                // shows or hides it. Both GONE and INVISIBLE count as hidden here.
                if (holder.note_editor_control.getVisibility() != View.VISIBLE) {
                    holder.note_editor_control.setVisibility(View.VISIBLE);
                    editorControlShown = 1;
                } else {
                    holder.note_editor_control.setVisibility(View.GONE);
                    editorControlShown = 0;
                }
            }
        });
        holder.note_encryption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An already encrypted row is not changed here; its id is sent as
                // "encryption^<id>" for a subscriber to handle. An unencrypted row is set to "1",
                // saved and announced with "stick".
                if (diary.get(position).getEncryption().equals("1")) {
                    EventBus.getDefault().post(new MessageEvent("encryption^" + diary.get(position).getId()));
                } else {
                    diary.get(position).setEncryption("1");
                    newNoteBeanDao.update(diary.get(position));
                    EventBus.getDefault().post(new MessageEvent("stick"));
                }


            }
        });
        holder.note_usual.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each tap flips the frequent-use flag, then the bean is saved and "stick" is
                // posted.
                if (!diary.get(position).getCommon()) {
                    diary.get(position).setCommon(true);
                } else {
                    diary.get(position).setCommon(false);
                }
                newNoteBeanDao.update(diary.get(position));
                EventBus.getDefault().post(new MessageEvent("stick"));

            }
        });
        holder.note_tab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("onBindViewHolder: ", diary.get(position).getLable());
                // Tag editing is left to the subscriber, which gets only the row's id in
                // "tab^<id>".
                EventBus.getDefault().post(new MessageEvent("tab^" + diary.get(position).getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return diary.size() > 0 ? diary.size() : 0;
    }

    /**
     * The positions passed here are the ones captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onLongClick(int position);

        void onClick(int position);
    }

    /**
     * Looks up each card view once per holder, so binding does not repeat findViewById.
     */
    class StickHolder extends RecyclerView.ViewHolder {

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
        private final TextView day;
        private final TextView day_day;
        private final ImageView mohu;
        private final RelativeLayout encryption;

        public StickHolder(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.day);
            day_day = (TextView) itemView.findViewById(R.id.day_day);
            note_title = (TextView) itemView.findViewById(R.id.note_title);
            note_context = (TextView) itemView.findViewById(R.id.note_context);
            father = (LinearLayout) itemView.findViewById(R.id.father);
            note_editor_control = (LinearLayout) itemView.findViewById(R.id.note_editor_control);
            note_encryption = (LinearLayout) itemView.findViewById(R.id.note_encryption);
            note_stick = (LinearLayout) itemView.findViewById(R.id.note_stick);
            note_usual = (LinearLayout) itemView.findViewById(R.id.note_usual);
            note_tab = (LinearLayout) itemView.findViewById(R.id.note_tab);
            note_copy = (LinearLayout) itemView.findViewById(R.id.note_copy);
            tt = (RelativeLayout) itemView.findViewById(R.id.tt);
            note_editor = (RelativeLayout) itemView.findViewById(R.id.note_editor);
            note_stick_img = (ImageView) itemView.findViewById(R.id.note_stick_img);
            note_encryption_img = (ImageView) itemView.findViewById(R.id.note_encryption_img);
            note_usual_img = (ImageView) itemView.findViewById(R.id.note_usual_img);
            note_tab_img = (ImageView) itemView.findViewById(R.id.note_tab_img);
            note_copy_img = (ImageView) itemView.findViewById(R.id.note_copy_img);
            mohu = (ImageView) itemView.findViewById(R.id.mohu);
            encryption = (RelativeLayout) itemView.findViewById(R.id.encryption);
        }
    }
}
