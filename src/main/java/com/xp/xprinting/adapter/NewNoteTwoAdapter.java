/*
 * Renders a user's notes and memos as a RecyclerView list with three row layouts, and lets each
 * row's action buttons change and save those records through a greenDAO DAO. getItemViewType picks
 * the layout from each record's type, Stick and StandbyThree fields, and onCreateViewHolder
 * inflates the matching holder. onBindViewHolder fills the row and attaches click handlers that
 * update the record, save it, and post a MessageEvent on the default EventBus for other screens to
 * react to. Expanding a group header inserts its member records straight into the shared diary
 * list and collapsing removes them, each followed by a full notifyDataSetChanged. Every DAO query
 * is limited to the UserId equal to the "token" string stored in the "xuser" preferences.
 */
package com.xp.xprinting.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.Toast;

import com.xp.xprinting.R;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.greenbean.NewNoteBean;
import com.xp.xprinting.greendao.NewNoteBeanDao;
import com.xp.xprinting.utils.FastBlurUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Adapter over a list of NewNoteBean records, with a separate row layout for group headers of
 * notes, group headers of memos, and single entries.
 */
public class NewNoteTwoAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Same list object the caller passed in; expand and collapse clicks add and remove entries
     * here, so the caller sees those changes too.
     */
    private final List<NewNoteBean> diary;

    /**
     * Records whether the last editor button click opened (1) or closed (0) a menu. Each row
     * branches on its own menu's visibility.
     */
    int editorOpen = 0;

    /**
     * View type codes. getItemViewType only ever returns DIARY_MORE, MEMO_MORE or DIARY_ONE.
     */
    public static final int DIARY_MORE = 0;
    public static final int DIARY_ONE = 1;
    public static final int MEMO_MORE = 2;
    public static final int MEMO_ONE = 3;

    /**
     * Taken from the application-wide DaoSession; every read and update in this adapter goes
     * through it.
     */
    private final NewNoteBeanDao newNoteBeanDao;
    /**
     * Private "xuser" preferences, read only for the "token" value, which every query matches
     * against UserId; a missing token becomes "".
     */
    private final SharedPreferences sharedPreferences;

    /**
     * Zero hides the select_all checkbox on every row; any other value shows it. Set through nty.
     */
    private int selectMode = 0;
    private int selectValue = 0;

    /**
     * Keeps the list reference as given and looks up the DAO and the preferences once, so the
     * context must be able to open shared preferences.
     */
    public NewNoteTwoAdapter(Context context, List<NewNoteBean> diary) {
        this.context = context;
        this.diary = diary;
        newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        sharedPreferences = context.getSharedPreferences("xuser",Context.MODE_PRIVATE);
    }

    /**
     * Null until set; while null, onBindViewHolder attaches no row-level click or long-click
     * handlers.
     */
    private OnItemClickListener onRecyclerViewItemClickListener;

    /**
     * Only rows bound after this call get the listener, because handlers are attached during
     * binding.
     */
    public void setOnRecyclerViewItemClickListener(OnItemClickListener mOnRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = mOnRecyclerViewItemClickListener;
    }

    /**
     * Inflates a layout for the view type with a null parent, so the layout's root parameters are
     * not resolved against the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case DIARY_MORE:
                View newNoteTwoMore = LayoutInflater.from(context).inflate(R.layout.item_diary, null);
                holder = new NewNoteTwoFatherHolder(newNoteTwoMore);
                break;
            case DIARY_ONE:
                View newNoteTwoOne = LayoutInflater.from(context).inflate(R.layout.item_diary_three, null);
                holder = new NoteOne(newNoteTwoOne);
                break;
            case MEMO_MORE:
                View newNoteTwoMemoMore = LayoutInflater.from(context).inflate(R.layout.item_diary_two, null);
                holder = new MemoMore(newNoteTwoMemoMore);
                break;
            // No holder is created for this type; getItemViewType never returns MEMO_ONE, so this
            // case is not reached from the shown code.
            case MEMO_ONE:

                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Logs the creation time of every bound row at error level.
        Log.e("onBindViewHolder: ",diary.get(position).getCreateTime());

        // Row click and long click forward only the bound position; the listener decides what to
        // open.
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewItemClickListener.onClick(position);
                }
            });
            // Returning true consumes the long press, so a plain click does not follow it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onRecyclerViewItemClickListener.onLongClick(position);
                    return true;
                }
            });
        }

        //日记
        if (holder instanceof NewNoteTwoFatherHolder){

            ((NewNoteTwoFatherHolder) holder).note_usual.setVisibility(View.GONE);

            ((NewNoteTwoFatherHolder) holder).note_title.setText(diary.get(position).getTitle());

            ((NewNoteTwoFatherHolder) holder).day.setText(diary.get(position).getCreateTime().split("\\^")[1]);
            ((NewNoteTwoFatherHolder) holder).day_day.setText("日"+diary.get(position).getCreateTime().split("\\^")[0]);

            // Debug log of the Stick value at bind time.
            Log.e("onClickwwwww: ",diary.get(position).getStick()+"++++++wwwwww");

            // The preview shows only the text of the stored content: Jsoup parses it as HTML and
            // body().text() drops all tags. With null content, note_context keeps whatever text
            // the recycled view had.
            if (diary.get(position).getContent() != null){
                // Jsoup accepts a fragment and wraps it in a full document, so body() is always
                // present.
                Document doc = Jsoup.parse(diary.get(position).getContent());
                String txt = doc.body().text();
                ((NewNoteTwoFatherHolder) holder).note_context.setText(txt);
            }

            // For note headers, counts the unstuck records (Stick "1") for this user that share
            // this CreateTime; the header itself is one of them.
            if (diary.get(position).getType().equals("note")){

                List<NewNoteBean> list = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.CreateTime.eq(diary.get(position).getCreateTime()))
                        .where(NewNoteBeanDao.Properties.Stick.eq("1"))
                        .where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token","")))
                        .list();
                // A count of exactly 1 means the header has no group members, so the expand arrow
                // is hidden. Example: header plus two members gives 3 and shows the arrow.
                if (list.size() == 1){
                    ((NewNoteTwoFatherHolder) holder).child_list_editor_img.setVisibility(View.GONE);
                }else {
                    ((NewNoteTwoFatherHolder) holder).child_list_editor_img.setVisibility(View.VISIBLE);
                }
            }

            ((NewNoteTwoFatherHolder) holder).mohu.setTag(diary.get(position).getStandbyTwo());
            // Loads a background only when StandbyTwo holds a real url; both Java null and the
            // literal string "null" skip loading and clear the image.
            if (diary.get(position).getStandbyTwo() != null && !diary.get(position).getStandbyTwo().equals("null")){
                final String url = diary.get(position).getStandbyTwo();
                final ImageView mohu = ((NewNoteTwoFatherHolder) holder).mohu;

                Log.e("onBindViewHolder: ",diary.get(position).getStandbyTwo());
                // The network fetch runs on a plain new thread for every bind that has a url;
                // nothing cancels it when the row is recycled, which is why the tag is checked
                // before the result is applied.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Works out the ratio passed to GetUrlBitmap. progress is the non-empty
                        // constant "8" and scaleRatio starts at 0, so the "< 0" branch is skipped
                        // and the ratio comes out as 8.
                        int scaleRatio = 0;
                        String progress = "8";
                        if (TextUtils.isEmpty(progress)) {
                            scaleRatio = 0;
                        } else {
                            if (scaleRatio<0){
                                scaleRatio = 10;
                            }else {
                                // Integer.parseInt would throw NumberFormatException on a
                                // non-numeric string; the constant here always parses.
                                scaleRatio = Integer.parseInt(progress);
                            }
                        }
                        // This runs on a new thread; the bitmap is set on the main thread, and
                        // only while the row still shows this url.
                        final Bitmap bitmap = FastBlurUtil.GetUrlBitmap(url, scaleRatio);
                        mohu.post(new Runnable() {
                            @Override
                            public void run() {
                                if (url.equals(mohu.getTag())){
                                    mohu.setImageBitmap(bitmap);
                                }
                            }
                        });

                    }
                }).start();

                ((NewNoteTwoFatherHolder) holder).mohu.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((NewNoteTwoFatherHolder) holder).mohu.setImageBitmap(null);

            }else {
                ((NewNoteTwoFatherHolder) holder).mohu.setImageBitmap(null);
            }

            // IsDelete drives the checked or empty checkbox image, so selection survives scrolling
            // because it lives on the record, not the view.
            if (diary.get(position).getIsDelete()) {
                ((NewNoteTwoFatherHolder) holder).select_all_img.setBackground(context.getResources().getDrawable(R.drawable.icon_checked_state));
            } else {
                ((NewNoteTwoFatherHolder) holder).select_all_img.setBackground(context.getResources().getDrawable(R.drawable.default_state));
            }

            // Same visibility rule in all three holder branches, so nty switches every row at
            // once.
            if (selectMode == 0) {
                ((NewNoteTwoFatherHolder) holder).select_all.setVisibility(View.GONE);
            } else {
                ((NewNoteTwoFatherHolder) holder).select_all.setVisibility(View.VISIBLE);
            }

            if (!diary.get(position).getStandbyThree()){
                ((NewNoteTwoFatherHolder) holder).tt.setBackgroundColor(Color.BLUE);
                ((NewNoteTwoFatherHolder) holder).child_list_editor.setVisibility(View.GONE);
            }

            // Stick "1" shows the default pin icon; any other value, such as "2" written by the
            // pin click, shows the green one.
            if (diary.get(position).getStick().equals("1")){
                ((NewNoteTwoFatherHolder) holder).note_stick_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_stick_default_state));
            }else {
                ((NewNoteTwoFatherHolder) holder).note_stick_img.setBackground(context.getResources().getDrawable(R.drawable.green_stick));
            }

            // Encryption "0" shows the default lock icon and hides the encryption overlay; any
            // other value shows the green lock and the overlay.
            if (diary.get(position).getEncryption().equals("0")){
                ((NewNoteTwoFatherHolder) holder).note_encryption_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_encryption_default_state));
                ((NewNoteTwoFatherHolder) holder).encryption.setVisibility(View.GONE);
            }else {
                ((NewNoteTwoFatherHolder) holder).note_encryption_img.setBackground(context.getResources().getDrawable(R.drawable.green_encryption));
                ((NewNoteTwoFatherHolder) holder).encryption.setVisibility(View.VISIBLE);
            }

            // Common toggles between the plain and green "usual" icons; the click handler below
            // flips it.
            if (!diary.get(position).getCommon()){
                ((NewNoteTwoFatherHolder) holder).note_usual_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_usual_note_default_state2));
            }else {
                ((NewNoteTwoFatherHolder) holder).note_usual_img.setBackground(context.getResources().getDrawable(R.drawable.green_usual));
            }

            ((NewNoteTwoFatherHolder) holder).child_list_editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // StandbyFour false means collapsed, as in MemoMore: the click expands the
                    // group and sets the flag.
                    if (!diary.get(position).getStandbyFour()){

                        ((NewNoteTwoFatherHolder) holder).child_list_editor_img.setBackground(context.getResources().getDrawable(R.drawable.green_up));
                        // Marks the header expanded on the in-memory record only; the flag is not
                        // saved through the DAO here.
                        diary.get(position).setStandbyFour(true);

                        // Finds this group's members: same CreateTime and user, unstuck, and not
                        // themselves headers (StandbyThree false).
                        List<NewNoteBean> list = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.CreateTime.eq(diary.get(position).getCreateTime()))
                                .where(NewNoteBeanDao.Properties.Stick.eq("1"))
                                .where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token","")))
                                .where(NewNoteBeanDao.Properties.StandbyThree.eq(false))
                                .list();

                        // Each member goes in directly after the header, so they end up in reverse
                        // query order. Example: query returns A then B, list becomes header, B, A.
                        for (int i = 0; i<list.size(); i++){
                            diary.add(position+1,list.get(i));
                        }

                    }else {

                        ((NewNoteTwoFatherHolder) holder).child_list_editor_img.setBackground(context.getResources().getDrawable(R.drawable.green_down));
                        diary.get(position).setStandbyFour(false);

                        // Same member query as on expand, with the conditions in a different
                        // order, so the same records are matched.
                        List<NewNoteBean> list = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.CreateTime.eq(diary.get(position).getCreateTime()))
                                .where(NewNoteBeanDao.Properties.StandbyThree.eq(false))
                                .where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token","")))
                                .where(NewNoteBeanDao.Properties.Stick.eq("1"))
                                .list();

                        // Removes from the list every entry whose id equals a queried member's id,
                        // wherever it sits, not only those just under the header.
                        for (int i = 0; i<list.size(); i++){
                            for (int j = 0; j<diary.size(); j++){
                                if (diary.get(j).getId() == list.get(i).getId()){
                                    diary.remove(j);
                                }
                            }
                        }

                    }
                    // The list has changed in size, so every row is rebound and all positions
                    // captured in handlers are refreshed.
                    notifyDataSetChanged();
                }
            });

            ((NewNoteTwoFatherHolder) holder).note_editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Branches on this row's own menu visibility, so each row opens and closes
                    // independently; editorOpen only records the last action.
                    if (((NewNoteTwoFatherHolder) holder).note_editor_control.getVisibility() != View.VISIBLE){
                        ((NewNoteTwoFatherHolder) holder).note_editor_control.setVisibility(View.VISIBLE);
                        ((NewNoteTwoFatherHolder) holder).note_editor_img.setBackground(context.getResources().getDrawable(R.drawable.green_x));
                        editorOpen =1;
                    }else {
                        ((NewNoteTwoFatherHolder) holder).note_editor_control.setVisibility(View.GONE);
                        ((NewNoteTwoFatherHolder) holder).note_editor_img.setBackground(context.getResources().getDrawable(R.drawable.green_icon_selector_button));
                        editorOpen = 0;
                    }
                }
            });

            ((NewNoteTwoFatherHolder) holder).note_stick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.e("onClickwwwww: ",diary.get(position).getStick());

                    // Pinning only acts on an unstuck record; clicking an already stuck row
                    // changes nothing but still posts the event.
                    if (diary.get(position).getStick().equals("1")){

                        // Looks for any non-header record of this user with the same CreateTime,
                        // without a Stick filter, to take over as the group's header.
                        List<NewNoteBean> list = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.StandbyThree.eq(false))
                                .where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token","")))
                                .where(NewNoteBeanDao.Properties.CreateTime.eq(diary.get(position).getCreateTime()))
                                .list();

                        // If one exists, the first result gets StandbyThree true and is saved, so
                        // getItemViewType will show it as the header once it is unstuck.
                        if (list.size() > 0){

                            list.get(0).setStandbyThree(true);
                            newNoteBeanDao.update(list.get(0));
                        }

                        // Stick "2" marks the record as stuck; it is saved together with its new
                        // stick time.
                        diary.get(position).setStick("2");
                        diary.get(position).setStickTime("2019-3-5-5-22");
                        newNoteBeanDao.update(diary.get(position));
                    }
                    // Posted whether or not anything changed; the receiver is expected to reload
                    // the list.
                    EventBus.getDefault().post(new MessageEvent("stick"));
                }
            });

            ((NewNoteTwoFatherHolder) holder).note_encryption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An already encrypted record is not changed here; the event carries the id
                    // after "encryption^", for example "encryption^42" for id 42.
                    if (diary.get(position).getEncryption().equals("1")){
                        EventBus.getDefault().post(new MessageEvent("encryption^"+diary.get(position).getId()));
                    }else {
                        // Encrypting sets Encryption and StandbyOne to "1" and saves; for memo
                        // rows, StandbyOne "1" falls into the colorlump01 branch of the colour
                        // switch.
                        diary.get(position).setEncryption("1");
                        diary.get(position).setStandbyOne("1");
                        newNoteBeanDao.update(diary.get(position));
                        // Reuses the "stick" event so the receiver reloads the list with the new
                        // lock state.
                        EventBus.getDefault().post(new MessageEvent("stick"));
                    }

                }
            });

            ((NewNoteTwoFatherHolder) holder).note_usual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Flips Common, then saves the record and posts "stick" so the list reloads
                    // with the new icon.
                    if (!diary.get(position).getCommon()){
                        diary.get(position).setCommon(true);
                    }else {
                        diary.get(position).setCommon(false);
                    }
                    newNoteBeanDao.update(diary.get(position));

                    EventBus.getDefault().post(new MessageEvent("stick"));
                }
            });

            ((NewNoteTwoFatherHolder) holder).note_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the raw stored content string, including any markup, not the plain
                    // text shown in note_context.
                    ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(diary.get(position).getContent());
                }
            });

            ((NewNoteTwoFatherHolder) holder).note_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the record id after "tab^", for example "tab^7", and changes no data
                    // here.
                    EventBus.getDefault().post(new MessageEvent("tab^"+diary.get(position).getId()));
                }
            });

        }

        // Single-entry rows: DIARY_ONE is returned for every record that is not an unstuck group
        // header, including members inserted by an expand.
        if (holder instanceof NoteOne){

            Log.e("onClick: ",diary.get(position).getStick());

            ((NoteOne) holder).note_title.setText(diary.get(position).getTitle());

            ((NoteOne) holder).day.setText(diary.get(position).getCreateTime().split("\\^")[1]);
            ((NoteOne) holder).day_day.setText("日"+diary.get(position).getCreateTime().split("\\^")[0]);

            // Same HTML-to-text preview as the header branch, but this branch parses the content
            // without first checking it for null.
            Document doc = Jsoup.parse(diary.get(position).getContent());
            String txt = doc.body().text();
            ((NoteOne) holder).note_context.setText(txt);

            // Memo rows get a colour block from StandbyOne: "2", "3" and "4" pick their own
            // drawables, any other value (including "1") picks colorlump01.
            if (diary.get(position).getType().equals("memo")){

                if(diary.get(position).getStandbyOne().equals("2")){
                    ((NoteOne) holder).tt.setBackground(context.getResources().getDrawable(R.drawable.colorlump02));
                }else if (diary.get(position).getStandbyOne().equals("3")){
                    ((NoteOne) holder).tt.setBackground(context.getResources().getDrawable(R.drawable.colorlump03));
                }else if (diary.get(position).getStandbyOne().equals("4")){
                    ((NoteOne) holder).tt.setBackground(context.getResources().getDrawable(R.drawable.colorlump04));
                }else {
                    ((NoteOne) holder).tt.setBackground(context.getResources().getDrawable(R.drawable.colorlump01));
                }

            }

            // Same selection and mode handling as the header branch.
            if (diary.get(position).getIsDelete()) {
                ((NoteOne) holder).select_all_img.setBackground(context.getResources().getDrawable(R.drawable.icon_checked_state));
            } else {
                ((NoteOne) holder).select_all_img.setBackground(context.getResources().getDrawable(R.drawable.default_state));
            }

            if (selectMode == 0) {
                ((NoteOne) holder).select_all.setVisibility(View.GONE);
            } else {
                ((NoteOne) holder).select_all.setVisibility(View.VISIBLE);
            }

            // Same pin, lock and usual icon rules as the header branch.
            if (diary.get(position).getStick().equals("1")){
                ((NoteOne) holder).note_stick_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_stick_default_state));
            }else {
                ((NoteOne) holder).note_stick_img.setBackground(context.getResources().getDrawable(R.drawable.green_stick));
            }

            if (diary.get(position).getEncryption().equals("0")){
                ((NoteOne) holder).note_encryption_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_encryption_default_state));
                ((NoteOne) holder).encryption.setVisibility(View.GONE);
            }else {
                ((NoteOne) holder).note_encryption_img.setBackground(context.getResources().getDrawable(R.drawable.green_encryption));
                ((NoteOne) holder).encryption.setVisibility(View.VISIBLE);
            }

            if (!diary.get(position).getCommon()){
                ((NoteOne) holder).note_usual_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_usual_note_default_state2));
            }else {
                ((NoteOne) holder).note_usual_img.setBackground(context.getResources().getDrawable(R.drawable.green_usual));
            }

            ((NoteOne) holder).note_stick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.e("onClick: ",diary.get(position).getStick());

                    // Constant-first equals, so a null Stick is treated as unstuck here instead of
                    // throwing.
                    if ("1".equals(diary.get(position).getStick())){
                        // Same header hand-over as the DIARY_MORE pin handler: the first
                        // non-header record with this CreateTime gets StandbyThree true.
                        List<NewNoteBean> list = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.StandbyThree.eq(false))
                                .where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token","")))
                                .where(NewNoteBeanDao.Properties.CreateTime.eq(diary.get(position).getCreateTime()))
                                .list();

                        if (list.size() > 0){

                            list.get(0).setStandbyThree(true);
                            newNoteBeanDao.update(list.get(0));
                        }

                        // Marks this record stuck and saves it before the reload event is posted.
                        diary.get(position).setStick("2");
                        diary.get(position).setStickTime("2019-3-5-5-22");
                        newNoteBeanDao.update(diary.get(position));
                    }
                    EventBus.getDefault().post(new MessageEvent("stick"));
                }
            });

            ((NoteOne) holder).note_editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Per-row menu toggle; editorOpen is shared by all rows and holds only the
                    // last row's result.
                    if (((NoteOne) holder).note_editor_control.getVisibility() != View.VISIBLE){
                        ((NoteOne) holder).note_editor_control.setVisibility(View.VISIBLE);
                        ((NoteOne) holder).note_editor_img.setBackground(context.getResources().getDrawable(R.drawable.green_x));
                        editorOpen =1;
                    }else {
                        ((NoteOne) holder).note_editor_control.setVisibility(View.GONE);
                        ((NoteOne) holder).note_editor_img.setBackground(context.getResources().getDrawable(R.drawable.green_icon_selector_button));
                        editorOpen = 0;
                    }
                }
            });

            ((NoteOne) holder).note_encryption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same encryption behaviour as the other branches: posts the id if locked,
                    // otherwise locks and saves.
                    if (diary.get(position).getEncryption().equals("1")){
                        EventBus.getDefault().post(new MessageEvent("encryption^"+diary.get(position).getId()));
                    }else {
                        diary.get(position).setEncryption("1");
                        diary.get(position).setStandbyOne("1");
                        newNoteBeanDao.update(diary.get(position));
                        EventBus.getDefault().post(new MessageEvent("stick"));
                    }

                }
            });

            ((NoteOne) holder).note_usual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!diary.get(position).getCommon()){
                        diary.get(position).setCommon(true);
                    }else {
                        diary.get(position).setCommon(false);
                    }
                    newNoteBeanDao.update(diary.get(position));

                    EventBus.getDefault().post(new MessageEvent("stick"));
                }
            });

            ((NoteOne) holder).note_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the stored content string, not the parsed preview text.
                    ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(diary.get(position).getContent());
                }
            });

            ((NoteOne) holder).note_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts "tab^" followed by the record id; the receiver handles it.
                    EventBus.getDefault().post(new MessageEvent("tab^"+diary.get(position).getId()));
                }
            });

        }

        // Memo group headers, chosen when a memo record has StandbyThree true and Stick "1".
        if (holder instanceof MemoMore){

            // For memos, hides the expand arrow when the unstuck records sharing this CreateTime
            // number exactly 1, meaning the header stands alone.
            if (diary.get(position).getType().equals("memo")){

                List<NewNoteBean> list = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.CreateTime.eq(diary.get(position).getCreateTime()))
                        .where(NewNoteBeanDao.Properties.Stick.eq("1"))
                        .where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token","")))
                        .list();
                if (list.size() == 1){
                    ((MemoMore) holder).child_list_editor_img.setVisibility(View.GONE);
                }else {
                    ((MemoMore) holder).child_list_editor_img.setVisibility(View.VISIBLE);
                }

            }

            if (diary.get(position).getIsDelete()) {
                ((MemoMore) holder).select_all_img.setBackground(context.getResources().getDrawable(R.drawable.icon_checked_state));
            } else {
                ((MemoMore) holder).select_all_img.setBackground(context.getResources().getDrawable(R.drawable.default_state));
            }

            if (selectMode == 0) {
                ((MemoMore) holder).select_all.setVisibility(View.GONE);
            } else {
                ((MemoMore) holder).select_all.setVisibility(View.VISIBLE);
            }

            ((MemoMore) holder).note_title.setText(diary.get(position).getTitle());

            ((MemoMore) holder).day.setText(diary.get(position).getCreateTime().split("\\^")[1]);
            ((MemoMore) holder).day_day.setText("日"+diary.get(position).getCreateTime().split("\\^")[0]);

            // Content is parsed as HTML and only its text is shown.
            Document doc = Jsoup.parse(diary.get(position).getContent());
            String txt = doc.body().text();
            ((MemoMore) holder).note_context.setText(txt);

            if (!diary.get(position).getStandbyThree()){
                ((MemoMore) holder).tt.setBackgroundColor(Color.BLUE);
                ((MemoMore) holder).child_list_editor.setVisibility(View.GONE);
            }

            if (diary.get(position).getStick().equals("1")){
                ((MemoMore) holder).note_stick_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_stick_default_state));
            }else {
                ((MemoMore) holder).note_stick_img.setBackground(context.getResources().getDrawable(R.drawable.green_stick));
            }

            if (diary.get(position).getEncryption().equals("0")){
                ((MemoMore) holder).note_encryption_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_encryption_default_state));
                ((MemoMore) holder).encryption.setVisibility(View.GONE);
            }else {
                ((MemoMore) holder).note_encryption_img.setBackground(context.getResources().getDrawable(R.drawable.green_encryption));
                ((MemoMore) holder).encryption.setVisibility(View.VISIBLE);
            }

            if (!diary.get(position).getCommon()){
                ((MemoMore) holder).note_usual_img.setBackground(context.getResources().getDrawable(R.drawable.note_icon_usual_note_default_state2));
            }else {
                ((MemoMore) holder).note_usual_img.setBackground(context.getResources().getDrawable(R.drawable.green_usual));
            }

            ((MemoMore) holder).child_list_editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Shows a short toast with a fixed string on every expand or collapse click.
                    Toast.makeText(context,"wwww",Toast.LENGTH_SHORT).show();

                    // StandbyFour false means collapsed: this click expands, true means it
                    // collapses.
                    if (!diary.get(position).getStandbyFour()){

                        ((MemoMore) holder).child_list_editor_img.setBackground(context.getResources().getDrawable(R.drawable.green_up));
                        diary.get(position).setStandbyFour(true);

                        // Members are unstuck non-header records of this user with the header's
                        // CreateTime.
                        List<NewNoteBean> list = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.CreateTime.eq(diary.get(position).getCreateTime()))
                                .where(NewNoteBeanDao.Properties.Stick.eq("1"))
                                .where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token","")))
                                .where(NewNoteBeanDao.Properties.StandbyThree.eq(false))
                                .list();

                        for (int i = 0; i<list.size(); i++){
                            // Inserting each at position+1 reverses their order below the header,
                            // as in the note branch.
                            diary.add(position+1,list.get(i));
                        }

                    }else {

                        ((MemoMore) holder).child_list_editor_img.setBackground(context.getResources().getDrawable(R.drawable.green_down));
                        diary.get(position).setStandbyFour(false);

                        // Identical query to the expand case, so exactly the records inserted on
                        // expand are matched by id.
                        List<NewNoteBean> list = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.CreateTime.eq(diary.get(position).getCreateTime()))
                                .where(NewNoteBeanDao.Properties.Stick.eq("1"))
                                .where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token","")))
                                .where(NewNoteBeanDao.Properties.StandbyThree.eq(false))
                                .list();

                        // Scans the whole list for each member id and removes the matches.
                        for (int i = 0; i<list.size(); i++){
                            for (int j = 0; j<diary.size(); j++){
                                if (diary.get(j).getId() == list.get(i).getId()){
                                    diary.remove(j);
                                }
                            }
                        }

                    }
                    // Rebinds all rows, since positions after the header have shifted.
                    notifyDataSetChanged();
                }
            });

            ((MemoMore) holder).note_stick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.e("onClickwwwww: ",diary.get(position).getStick());

                    // Pinning hands the header role to another group record, then marks this one
                    // stuck.
                    if (diary.get(position).getStick().equals("1")){

                        List<NewNoteBean> list = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.StandbyThree.eq(false))
                                .where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token","")))
                                .where(NewNoteBeanDao.Properties.CreateTime.eq(diary.get(position).getCreateTime()))
                                .list();

                        if (list.size() > 0){

                            list.get(0).setStandbyThree(true);
                            newNoteBeanDao.update(list.get(0));
                        }

                        diary.get(position).setStick("2");
                        diary.get(position).setStickTime("2019-3-5-5-22");
                        newNoteBeanDao.update(diary.get(position));
                    }

                    EventBus.getDefault().post(new MessageEvent("stick"));
                }
            });

            ((MemoMore) holder).note_editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((MemoMore) holder).note_editor_control.getVisibility() != View.VISIBLE){
                        ((MemoMore) holder).note_editor_control.setVisibility(View.VISIBLE);
                        ((MemoMore) holder).note_editor_img.setBackground(context.getResources().getDrawable(R.drawable.green_x));
                        editorOpen =1;
                    }else {
                        ((MemoMore) holder).note_editor_control.setVisibility(View.GONE);
                        ((MemoMore) holder).note_editor_img.setBackground(context.getResources().getDrawable(R.drawable.green_icon_selector_button));
                        editorOpen = 0;
                    }
                }
            });

            ((MemoMore) holder).note_encryption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Locked memos post their id for the receiver; unlocked ones are locked and
                    // saved.
                    if (diary.get(position).getEncryption().equals("1")){
                        EventBus.getDefault().post(new MessageEvent("encryption^"+diary.get(position).getId()));
                    }else {
                        diary.get(position).setEncryption("1");
                        diary.get(position).setStandbyOne("1");
                        newNoteBeanDao.update(diary.get(position));
                        EventBus.getDefault().post(new MessageEvent("stick"));
                    }

                }
            });

            ((MemoMore) holder).note_usual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggles Common and saves before posting "stick".
                    if (!diary.get(position).getCommon()){
                        diary.get(position).setCommon(true);
                    }else {
                        diary.get(position).setCommon(false);
                    }
                    newNoteBeanDao.update(diary.get(position));

                    EventBus.getDefault().post(new MessageEvent("stick"));
                }
            });

            ((MemoMore) holder).note_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the unparsed content string.
                    ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(diary.get(position).getContent());
                }
            });

            ((MemoMore) holder).note_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Posts the record id after "tab^".
                    EventBus.getDefault().post(new MessageEvent("tab^"+diary.get(position).getId()));

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Returns the list size, which is zero for an empty list.
        return diary.size() > 0 ? diary.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // StandbyThree true marks a header candidate; only with Stick "1" is it drawn as a note or
        // memo group header.
        if (diary.get(position).getStandbyThree()){

            // Example: type "note", Stick "1", StandbyThree true gives DIARY_MORE; type "memo"
            // with the same flags gives MEMO_MORE; a stuck header (Stick "2") gives DIARY_ONE.
            if (diary.get(position).getType().equals("note") && diary.get(position).getStick().equals("1")){
                return DIARY_MORE;
            } else if (diary.get(position).getType().equals("memo") && diary.get(position).getStick().equals("1")){
                return MEMO_MORE;
            }else {
                return DIARY_ONE;
            }
        }else {

            // Both outcomes are DIARY_ONE, so any record with StandbyThree false is drawn as a
            // single entry.
            if (diary.get(position).getType().equals("memo") && diary.get(position).getStick().equals("1")){
                return DIARY_ONE;
            }else {
                return DIARY_ONE;
            }

        }
    }

    /**
     * Receives only the adapter position bound when the row was last bound.
     */
    public interface OnItemClickListener {
        void onClick(int pos);

        void onLongClick(int pos);
    }

    /**
     * Switches selection mode and stores the value, then rebinds every row so select_all
     * visibility follows the new mode.
     */
    public void nty(int selectMode, int selectValue) {
        this.selectMode = selectMode;
        this.selectValue = selectValue;
        notifyDataSetChanged();
    }

    /**
     * Holder for note group headers (item_diary); caches every child view once so binds avoid
     * repeated findViewById calls.
     */
    class NewNoteTwoFatherHolder extends RecyclerView.ViewHolder {

        private final TextView day;
        private final TextView day_day;

        private final TextView note_title;
        private final TextView note_context;

        private final ImageView note_stick_img;
        private final ImageView note_encryption_img;
        private final ImageView note_usual_img;
        private final ImageView note_tab_img;
        private final ImageView note_copy_img;
        private final LinearLayout father;

        private final LinearLayout note_editor_control;
        private final LinearLayout note_stick;
        private final LinearLayout note_encryption;
        private final LinearLayout note_usual;
        private final LinearLayout note_tab;

        private final LinearLayout note_copy;
        private final RelativeLayout tt;
        private final RelativeLayout note_editor;
        private final ImageView note_editor_img;

        private final RelativeLayout child_list_editor;
        private final ImageView child_list_editor_img;

        private final RelativeLayout select_all;
        private final RelativeLayout encryption;

        private final ImageView select_all_img;

        /**
         * Background image view; its tag holds the url last bound, which the loading thread
         * compares before setting the bitmap.
         */
        private final ImageView mohu;

        /**
         * Looks up views by id in the inflated item; an id missing from item_diary would leave
         * that field null and fail when bound.
         */
        public NewNoteTwoFatherHolder(View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.day);
            day_day = itemView.findViewById(R.id.day_day);

            note_title = itemView.findViewById(R.id.note_title);
            note_context = itemView.findViewById(R.id.note_context);

            father = itemView.findViewById(R.id.father);
            note_editor_control = itemView.findViewById(R.id.note_editor_control);
            note_stick = itemView.findViewById(R.id.note_stick);
            note_encryption = itemView.findViewById(R.id.note_encryption);

            note_usual = itemView.findViewById(R.id.note_usual);
            note_tab = itemView.findViewById(R.id.note_tab);
            note_copy = itemView.findViewById(R.id.note_copy);

            note_stick_img = itemView.findViewById(R.id.note_stick_img);
            note_encryption_img = itemView.findViewById(R.id.note_encryption_img);
            note_usual_img = itemView.findViewById(R.id.note_usual_img);
            note_tab_img = itemView.findViewById(R.id.note_tab_img);
            note_copy_img = itemView.findViewById(R.id.note_copy_img);

            child_list_editor = itemView.findViewById(R.id.child_list_editor);
            note_editor_img = itemView.findViewById(R.id.note_editor_img);
            child_list_editor_img = itemView.findViewById(R.id.child_list_editor_img);
            tt = itemView.findViewById(R.id.tt);
            note_editor = itemView.findViewById(R.id.note_editor);

            select_all = itemView.findViewById(R.id.select_all);
            encryption = itemView.findViewById(R.id.encryption);
            select_all_img = itemView.findViewById(R.id.select_all_img);

            mohu = itemView.findViewById(R.id.mohu);
        }
    }

    /**
     * Holder for memo group headers (item_diary_two); same views as the note header except for the
     * background image.
     */
    class MemoMore extends RecyclerView.ViewHolder {

        private final TextView day;
        private final TextView day_day;

        private final TextView note_title;
        private final TextView note_context;

        private final ImageView note_stick_img;
        private final ImageView note_encryption_img;
        private final ImageView note_usual_img;
        private final ImageView note_tab_img;
        private final ImageView note_copy_img;
        private final LinearLayout father;

        private final LinearLayout note_editor_control;
        private final LinearLayout note_stick;
        private final LinearLayout note_encryption;
        private final LinearLayout note_usual;
        private final LinearLayout note_tab;

        private final LinearLayout note_copy;
        private final RelativeLayout tt;
        private final RelativeLayout note_editor;
        private final ImageView note_editor_img;

        private final RelativeLayout child_list_editor;

        private final ImageView child_list_editor_img;

        private final RelativeLayout select_all;
        private final RelativeLayout encryption;

        private final ImageView select_all_img;

        /**
         * Binds each field to its id in item_diary_two.
         */
        public MemoMore(View itemView) {

            super(itemView);
            day = itemView.findViewById(R.id.day);
            day_day = itemView.findViewById(R.id.day_day);

            note_title = itemView.findViewById(R.id.note_title);
            note_context = itemView.findViewById(R.id.note_context);

            father = itemView.findViewById(R.id.father);
            note_editor_control = itemView.findViewById(R.id.note_editor_control);
            note_stick = itemView.findViewById(R.id.note_stick);
            note_encryption = itemView.findViewById(R.id.note_encryption);

            note_usual = itemView.findViewById(R.id.note_usual);
            note_tab = itemView.findViewById(R.id.note_tab);
            note_copy = itemView.findViewById(R.id.note_copy);

            note_stick_img = itemView.findViewById(R.id.note_stick_img);
            note_encryption_img = itemView.findViewById(R.id.note_encryption_img);
            note_usual_img = itemView.findViewById(R.id.note_usual_img);
            note_tab_img = itemView.findViewById(R.id.note_tab_img);
            note_copy_img = itemView.findViewById(R.id.note_copy_img);

            child_list_editor = itemView.findViewById(R.id.child_list_editor);
            note_editor_img = itemView.findViewById(R.id.note_editor_img);
            child_list_editor_img = itemView.findViewById(R.id.child_list_editor_img);

            tt = itemView.findViewById(R.id.tt);
            note_editor = itemView.findViewById(R.id.note_editor);

            select_all = itemView.findViewById(R.id.select_all);
            encryption = itemView.findViewById(R.id.encryption);
            select_all_img = itemView.findViewById(R.id.select_all_img);
        }
    }

    /**
     * Holder for single entries (item_diary_three); it has no expand control and no background
     * image.
     */
    class NoteOne extends RecyclerView.ViewHolder {

        private final TextView day;
        private final TextView day_day;

        private final TextView note_title;
        private final TextView note_context;

        private final ImageView note_stick_img;
        private final ImageView note_encryption_img;
        private final ImageView note_usual_img;
        private final ImageView note_tab_img;
        private final ImageView note_copy_img;
        private final LinearLayout father;

        private final LinearLayout note_editor_control;
        private final LinearLayout note_stick;
        private final LinearLayout note_encryption;
        private final LinearLayout note_usual;
        private final LinearLayout note_tab;

        private final LinearLayout note_copy;
        private final RelativeLayout tt;
        private final RelativeLayout note_editor;
        private final ImageView note_editor_img;
        private final RelativeLayout encryption;

        private final RelativeLayout select_all;
        private final ImageView select_all_img;

        /**
         * Binds each field to its id in item_diary_three.
         */
        public NoteOne(View itemView) {

            super(itemView);
            day = itemView.findViewById(R.id.day);
            day_day = itemView.findViewById(R.id.day_day);

            note_title = itemView.findViewById(R.id.note_title);
            note_context = itemView.findViewById(R.id.note_context);

            father = itemView.findViewById(R.id.father);
            note_editor_control = itemView.findViewById(R.id.note_editor_control);
            note_stick = itemView.findViewById(R.id.note_stick);
            note_encryption = itemView.findViewById(R.id.note_encryption);

            note_usual = itemView.findViewById(R.id.note_usual);
            note_tab = itemView.findViewById(R.id.note_tab);
            note_copy = itemView.findViewById(R.id.note_copy);

            note_editor_img = itemView.findViewById(R.id.note_editor_img);
            tt = itemView.findViewById(R.id.tt);
            note_editor = itemView.findViewById(R.id.note_editor);
            encryption = itemView.findViewById(R.id.encryption);

            note_stick_img = itemView.findViewById(R.id.note_stick_img);
            note_encryption_img = itemView.findViewById(R.id.note_encryption_img);
            note_usual_img = itemView.findViewById(R.id.note_usual_img);
            note_tab_img = itemView.findViewById(R.id.note_tab_img);
            note_copy_img = itemView.findViewById(R.id.note_copy_img);

            select_all = itemView.findViewById(R.id.select_all);
            select_all_img = itemView.findViewById(R.id.select_all_img);
        }
    }

}
