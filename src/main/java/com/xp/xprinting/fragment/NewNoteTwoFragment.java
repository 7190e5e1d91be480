/*
 * Shows the current user's note and memo entries from the greenDAO table in two swipe-enabled
 * lists, and sends taps to editor, password, search, calendar and label screens. Both lists are
 * filtered by the "token" string in the "xuser" preferences: list holds entries with StandbyThree
 * true and Stick "1", and list1 holds entries whose Stick is not "1". Deletes go through showitem
 * or the select_all_del button and end in renovate, which requeries both lists and refreshes the
 * empty-state view; onResume and the "stick" EventBus message also call renovate. editor_type
 * switches taps on the first list between opening an entry and marking it for deletion, and
 * add_type tracks whether the animated add panel is open.
 */
package com.xp.xprinting.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.activity.MemoPasswordActivity;
import com.xp.xprinting.activity.MemoPasswordTwoActivity;
import com.xp.xprinting.activity.MemoUsualActivity;
import com.xp.xprinting.activity.NewMemoActivity;
import com.xp.xprinting.activity.NewNoteActivity;
import com.xp.xprinting.activity.NewNoteCalenderActivity;
import com.xp.xprinting.activity.NewNoteLableActivity;
import com.xp.xprinting.activity.NewNoteTwoSearchActivity;
import com.xp.xprinting.adapter.NewNoteTwoAdapter;
import com.xp.xprinting.adapter.StickAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.greenbean.NewNoteBean;
import com.xp.xprinting.greendao.NewNoteBeanDao;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener itself, so every clickable view registered in onCreateView is
 * handled by one switch on the view id.
 */
public class NewNoteTwoFragment extends Fragment implements View.OnClickListener{
    private RelativeLayout search,common;
    /**
     * Set when the view is created and again on each note-button tap; it is read both for the day
     * label and for the daily note key.
     */
    private Date dt;
    private RelativeLayout relativeLayout6,editor,not_data;
    private ImageView add,note,memo,select_all_del;
    /**
     * userSettings is the "MemoPassword" store read for the password key; sharedPreferences is
     * "xuser", whose "token" value is the UserId that the queries here filter on.
     */
    private SharedPreferences userSettings,sharedPreferences;
    private LinearLayout addPanelBottom,addPanelTop;
    private RelativeLayout addMenuBackground;
    List<NewNoteBean> diary=new ArrayList<>();
    private int diarynum=0;
    /**
     * editor_type 0 means taps on the first list open entries, and 1 means taps toggle delete
     * marks; add_type 1 means the add panel is open.
     */
    private int editor_type=0,add_type=0;
    private NewNoteTwoAdapter newNoteTwoAdapter;
    private SwipeMenuRecyclerView note_father_list,stick_list;
    /**
     * Filled in onCreateView and then refilled in place by renovate; list feeds newNoteTwoAdapter
     * and list1 feeds stickAdapter.
     */
    private List<NewNoteBean> list,list1;
    private NewNoteBeanDao newNoteBeanDao;
    private StickAdapter stickAdapter;
    /**
     * Builds the view, registers with EventBus (undone in onDestroy), runs the initial queries,
     * and wires both adapters, swipe menus and click listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_note_two, container, false);
        TextView day=view.findViewById(R.id.day);
        dt = new Date();
        // Only the day of the month is shown, as two digits, so the 7th shows 07.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String temp = sdf.format(dt);
        day.setText(temp);
        userSettings= getActivity().getSharedPreferences("MemoPassword", Context.MODE_PRIVATE);
        sharedPreferences=getActivity().getSharedPreferences("xuser",Context.MODE_PRIVATE);
        EventBus.getDefault().register(this);
        newNoteBeanDao= MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        not_data=view.findViewById(R.id.not_data);
        // The placeholder counts only this user's entries here, as renovate does later.
        if(newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", ""))).list().size()>0){
            not_data.setVisibility(View.GONE);
        }else{
            not_data.setVisibility(View.VISIBLE);
        }
        // One creator serves both lists, and each row gets a single right-side delete image item
        // sized by dp_40. This is why both menu listeners only react to menu position 0.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                int width = getResources().getDimensionPixelSize(R.dimen.dp_40);
                // MATCH_PARENT 自适应高度，保持和Item一样高;
                int height =  ViewGroup.LayoutParams.MATCH_PARENT;
                SwipeMenuItem addItem = new SwipeMenuItem(getActivity())
                        .setImage(getResources().getDrawable(R.drawable.note_delete))
                        .setWidth(width)
                        .setHeight(height);
                rightMenu.addMenuItem(addItem); // 添加菜单到右侧。
            }
        };
        // Both queries must finish before the adapters are built, because the adapters and click
        // handlers index into these lists by position.
        list = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.StandbyThree.eq(true)).where(NewNoteBeanDao.Properties.Stick.eq("1")).where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", ""))).list();
        list1 = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.Stick.notEq("1")).where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", ""))).list();
        newNoteTwoAdapter =new NewNoteTwoAdapter(getActivity(),list);
        editor=view.findViewById(R.id.editor);
        select_all_del= view.findViewById(R.id.select_all_del);
        search=view.findViewById(R.id.search);
        common=view.findViewById(R.id.common);
        addPanelBottom=view.findViewById(R.id.cc);
        addPanelTop=view.findViewById(R.id.bb);
        newNoteTwoAdapter.setOnRecyclerViewItemClickListener(new NewNoteTwoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if(editor_type==0) {
                    // Type "note" opens NewNoteActivity and any other type opens NewMemoActivity.
                    // Encryption "0" passes content and id straight to the editor, while any other
                    // value sends only the id to MemoPasswordTwoActivity. The id is sent as a
                    // String built from the Long key.
                    if (list.get(position).getType().equals("note")) {
                        if (list.get(position).getEncryption().equals("0")) {
                            startActivity(new Intent(getContext(), NewNoteActivity.class)
                                    .putExtra("content",  list.get(position).getContent())
                                    .putExtra("id", "" + list.get(position).getId()));
                        } else {
                            Intent intent = new Intent(getActivity(), MemoPasswordTwoActivity.class);
                            intent.putExtra("id", "" + list.get(position).getId());
                            startActivity(intent);
                        }
                    } else {
                        if (list.get(position).getEncryption().equals("0")) {
                            startActivity(new Intent(getContext(), NewMemoActivity.class)
                                    .putExtra("content", list.get(position).getContent())
                                    .putExtra("id",  "" +list.get(position).getId()));
                        } else {
                            Intent intent = new Intent(getActivity(), MemoPasswordTwoActivity.class);
                            intent.putExtra("id", "" + list.get(position).getId());
                            startActivity(intent);
                        }
                    }
                }else {
                    // In edit mode, IsDelete is flipped on both the freshly loaded entity and the
                    // list item so the adapter redraws the mark. select_all_del later deletes the
                    // entries whose IsDelete reads true from loadAll.
                    NewNoteBean bs = newNoteBeanDao.load(list.get(position).getId());
                    if (!bs.getIsDelete()) {
                        bs.setIsDelete(true);
                        list.get(position).setIsDelete(true);
                    } else {
                        bs.setIsDelete(false);
                        list.get(position).setIsDelete(false);
                    }
                    newNoteTwoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        // Both lists share the swipe creator, but each has its own menu listener, so a swipe
        // delete removes the row from the list that was swiped.
        note_father_list=view.findViewById(R.id.note_father_list);
        note_father_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        note_father_list.setSwipeMenuCreator(mSwipeMenuCreator);
        note_father_list.setSwipeMenuItemClickListener(mMenuItemClickListener);
        note_father_list.setAdapter(newNoteTwoAdapter);
        stickAdapter=new StickAdapter(getActivity(),list1);
        stick_list=view.findViewById(R.id.stick_list);
        stick_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        stick_list.setSwipeMenuCreator(mSwipeMenuCreator);
        stick_list.setSwipeMenuItemClickListener(mMenuItemClickListener2);
        stick_list.setAdapter(stickAdapter);
        stickAdapter.setOnRecyclerViewItemClickListener(new StickAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Uses the same routing as the first list, but without an editor_type check, so
                // taps on this list always open the entry.
                if (list1.get(position).getType().equals("note")) {
                    if (list1.get(position).getEncryption().equals("0")) {
                        startActivity(new Intent(getContext(), NewNoteActivity.class)
                                .putExtra("content", list1.get(position).getContent())
                                .putExtra("id", "" + list1.get(position).getId()));
                    } else {
                        Intent intent = new Intent(getActivity(), MemoPasswordTwoActivity.class);
                        intent.putExtra("id", "" + list1.get(position).getId());
                        startActivity(intent);
                    }
                } else {
                    if (list1.get(position).getEncryption().equals("0")) {
                        startActivity(new Intent(getContext(), NewMemoActivity.class)
                                .putExtra("content",  list1.get(position).getContent())
                                .putExtra("id", "" + list1.get(position).getId()));
                    } else {
                        Intent intent = new Intent(getActivity(), MemoPasswordTwoActivity.class);
                        intent.putExtra("id", "" + list1.get(position).getId());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        relativeLayout6=view.findViewById(R.id.relativeLayout6);
        add=view.findViewById(R.id.add);
        note=view.findViewById(R.id.note);
        memo=view.findViewById(R.id.memo);
        addMenuBackground=view.findViewById(R.id.bg);

        // Every listener is this fragment, dispatched by view id in onClick.
        add.setOnClickListener(this);
        memo.setOnClickListener(this);
        note.setOnClickListener(this);
        common.setOnClickListener(this);
        select_all_del.setOnClickListener(this);
        editor.setOnClickListener(this);
        search.setOnClickListener(this);
        relativeLayout6.setOnClickListener(this);
        view.findViewById(R.id.note_memo).setOnClickListener(this);
        return view;
    }

    /**
     * Makes the view visible first so the 500 ms scale and fade up from zero can be seen.
     */
    private void show(final View v) {
        v.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(v, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(v, "alpha", 0f, 1f)
        );
        set.setDuration(500).start();
    }

    /**
     * Runs the reverse animation and sets GONE only once it ends, so the view shrinks in place
     * instead of vanishing at once.
     */
    private void hide(final View v) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(v, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(v, "alpha", 1f, 0f)
        );
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setVisibility(View.GONE);
            }
        });
        set.setDuration(500).start();
    }
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the open swipe menu before the row is removed from under it.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Direction -1 with menu position 0 matches the single right-side item added by
            // mSwipeMenuCreator, and adapterPosition then indexes list, which backs this adapter.
            if(direction==-1&&menuPosition==0) {
                Log.e("onItemClick: ", "delete");
                showitem(list, adapterPosition);
            }
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener2 = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Same handling as mMenuItemClickListener, on the pinned list list1.
            if(direction==-1&&menuPosition==0) {
                Log.e("onItemClick: ", "delete");
                showitem(list1, adapterPosition);
            }
        }
    };

    /**
     * Deletes one entry. If that entry carried StandbyThree, it first sets the flag on another
     * entry of the same user with the same CreateTime. Example: deleting a flagged note looks for
     * memos with that CreateTime and flags the first one found; deleting a flagged memo flags the
     * first entry with that CreateTime whose id differs. With no match, nothing is handed on. The
     * parameter shadows the field, so the caller's list is the one trimmed.
     */
    private void showitem(List<NewNoteBean> list, int position){
        if (list.get(position).getStandbyThree()) {
            if (list.get(position).getType().equals("note")) {
                List<NewNoteBean> memo = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.CreateTime.eq(list.get(position).getCreateTime())).where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", ""))).where(NewNoteBeanDao.Properties.Type.eq("memo")).list();
                if (memo.size() > 0) {
                    memo.get(0).setStandbyThree(true);
                    newNoteBeanDao.update(memo.get(0));
                }
            }else {
                List<NewNoteBean> memo = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.CreateTime.eq(list.get(position).getCreateTime())).where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", ""))).where(NewNoteBeanDao.Properties.Id.notEq(list.get(position).getId())).list();
                if (memo.size() > 0) {
                    memo.get(0).setStandbyThree(true);
                    newNoteBeanDao.update(memo.get(0));
                }
            }
        }
        // Deletes from the database first, then drops the row from the in-memory list, and lets
        // renovate requery both lists, because a handed-on flag can move a sibling into list.
        newNoteBeanDao.delete(list.get(position));
        list.remove(position);
        renovate();
    }
    /**
     * Runs on the main thread because it touches views and starts activities. A message is either
     * the bare "stick" or a command and an id joined by "^", such as "tab^42", which splits into
     * command [0] and id [1]. Each navigating branch closes the add panel with hide().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteEvent(MessageEvent messageEvent) {
        Log.e("sss: ",messageEvent.getMessage()+messageEvent.getMessage().split("\\^")[0]);
        if(messageEvent.getMessage().equals("stick")){
            renovate();
        }else if(messageEvent.getMessage().split("\\^")[0].equals("encryption")){
            // getString returns "v" when no password key is stored, so both an absent password and
            // a stored "v" go to MemoPasswordActivity; any other value goes to
            // MemoPasswordTwoActivity. Either way only the id is passed.
            if(userSettings.getString("password","v").equals("v")) {
                Intent intent=new Intent(getActivity(),MemoPasswordActivity.class);
                intent.putExtra("id",messageEvent.getMessage().split("\\^")[1]);
                startActivity(intent);
                hide();
            }else {
                Intent intent=new Intent(getActivity(),MemoPasswordTwoActivity.class);
                intent.putExtra("id",messageEvent.getMessage().split("\\^")[1]);
                startActivity(intent);
                hide();
            }
        }else if(messageEvent.getMessage().split("\\^")[0].equals("tab")){
            Intent intent=new Intent(getActivity(), NewNoteLableActivity.class);
            intent.putExtra("id",messageEvent.getMessage().split("\\^")[1]);//获得id
            startActivity(intent);
            hide();
        }

    }
    /**
     * Reloads both lists from the database and notifies each adapter. The placeholder here checks
     * only this user's entries.
     */
    private void renovate(){
        // Uses count() rather than loading rows. The placeholder tracks all of this user's
        // entries, so it stays hidden while the user has entries that match neither list, such as
        // Stick "1" with StandbyThree false.
        if (newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", ""))).count() == 0) {
            not_data.setVisibility(View.VISIBLE);
        } else {
            not_data.setVisibility(View.GONE);
        }
        List<NewNoteBean> list2 = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.StandbyThree.eq(true)).where(NewNoteBeanDao.Properties.Stick.eq("1")).where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", ""))).list();
        // Refills the same list objects that were given to the adapter constructors and that the
        // click handlers index, instead of assigning new lists.
        if (list != null) {
            list.removeAll(list);
        }
        list.addAll(list2);
        newNoteTwoAdapter.notifyDataSetChanged();
        List<NewNoteBean> list3 = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.Stick.notEq("1")).where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", ""))).list();
        if (list1 != null) {
            list1.removeAll(list1);
        }
        list1.addAll(list3);
        stickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so no message reaches the fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Requeries on every return, which picks up edits made in the activities launched from
        // here.
        renovate();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common: {
                Intent memo=new Intent(getActivity(),MemoUsualActivity.class);
                startActivity(memo);
                hide();
                break;
            }
            case R.id.editor:
                // Toggles edit mode. nty receives the new editor_type as its first argument; add
                // is hidden and select_all_del shown while marking, and both are swapped back on
                // exit.
                if(editor_type==0){
                    newNoteTwoAdapter.nty(1,0);
                    editor_type=1;
                    add.setVisibility(View.GONE);
                    select_all_del.setVisibility(View.VISIBLE);

                }else{
                    newNoteTwoAdapter.nty(0,0);
                    editor_type=0;
                    add.setVisibility(View.VISIBLE);
                    select_all_del.setVisibility(View.GONE);

                }
                break;
            case R.id.search:
                Intent search=new Intent(getActivity(), NewNoteTwoSearchActivity.class);
                startActivity(search);
                hide();
                break;
            case R.id.memo:
                Intent newMemo=new Intent(getActivity(), NewMemoActivity.class);
                // Empty content and the literal id "w" are passed instead of a stored entry's id.
                newMemo.putExtra("content","");
                newMemo.putExtra("id","w");
                startActivity(newMemo);
                hide();
                break;
            case R.id.note:
                dt = new Date();
                // 格式如 yyyy.MM^dd
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM^dd");
                // Looks up this user's note whose CreateTime equals today's key. If one exists,
                // the editor reopens the first one returned with its content and id, so this
                // button reaches at most one note per day.
                List<NewNoteBean> note=newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", ""))).where(NewNoteBeanDao.Properties.CreateTime.eq(sdf.format(dt))).where(NewNoteBeanDao.Properties.Type.eq("note")).list();
                if(note.size()>0){
                    Log.e("onClick: ",note.get(0).getContent()+note.get(0).getId());
                    Intent newnote=new Intent(getActivity(), NewNoteActivity.class);
                    newnote.putExtra("content",""+note.get(0).getContent());
                    newnote.putExtra("id",""+note.get(0).getId());
                    startActivity(newnote);
                }else {
                    Intent newnote=new Intent(getActivity(), NewNoteActivity.class);
                    newnote.putExtra("content","");
                    newnote.putExtra("id","w");
                    startActivity(newnote);
                }
                hide();
                break;
            case R.id.note_memo:
                // 备忘录: XxHomeActivity switches to XMemoFragment as it does for its tabs
                ((RadioGroup) getActivity().findViewById(R.id.xhome_dh_rg)).check(R.id.note_memo);
                break;
            case R.id.relativeLayout6:
                Intent calendar=new Intent(getActivity(), NewNoteCalenderActivity.class);
                startActivity(calendar);
                hide();
                break;
            case R.id.add:
                // The add button toggles. The first tap animates both panel halves in, shows the
                // background and swaps the icon to the close image; the second tap closes the
                // panel through hide().
                if (add_type == 0) {
                    show(addPanelTop);
                    show(addPanelBottom);
                    addMenuBackground.setVisibility(View.VISIBLE);
                    add.setBackground(getActivity().getResources().getDrawable(R.drawable.green_note_icon_closs));
                    add_type = 1;

                } else {
                    hide();
                }
                break;
            // Deletes every marked entry in the whole table, not only this user's. The
            // StandbyThree hand-off follows showitem and happens only when the deleted entry had
            // the flag. A sibling that is itself marked may receive the flag and
            // then be deleted later in the loop.
            case R.id.select_all_del:
                // Iterates a snapshot taken before any delete, so each deleteByKey leaves the
                // loop's indexes unchanged.
                List<NewNoteBean> allNotes=newNoteBeanDao.loadAll();
                for (int i=0;i<allNotes.size();i++){
                    if(allNotes.get(i).getIsDelete()){
                        if (allNotes.get(i).getStandbyThree()) {
                        if (allNotes.get(i).getType().equals("note")){
                            List<NewNoteBean> memo=newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.CreateTime.eq(allNotes.get(i).getCreateTime())).where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", ""))).where(NewNoteBeanDao.Properties.Type.eq("memo")).list();
                            if (memo.size()>0){
                                memo.get(0).setStandbyThree(true);
                                newNoteBeanDao.update(memo.get(0));
                            }
                        }else {
                            List<NewNoteBean> memo=newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.CreateTime.eq(allNotes.get(i).getCreateTime())).where(NewNoteBeanDao.Properties.UserId.eq(sharedPreferences.getString("token", ""))).where(NewNoteBeanDao.Properties.Id.notEq(allNotes.get(i).getId())).list();
                            if (memo.size()>0){
                                memo.get(0).setStandbyThree(true);
                                newNoteBeanDao.update(memo.get(0));
                            }
                        }
                        }
                        newNoteBeanDao.deleteByKey(allNotes.get(i).getId());

                    }
                }
                // One renovate call after the loop refreshes both lists and the placeholder.
                renovate();

                break;

            default:
                break;
        }

    }

    /**
     * Closes the add panel by animating both halves out, hiding the background at once, resetting
     * add_type to 0 and restoring the add icon. Every navigating branch calls it, so the panel is
     * closed when the user comes back.
     */
    private void hide() {
        hide(addPanelTop);
        hide(addPanelBottom);
        addMenuBackground.setVisibility(View.GONE);
        add_type = 0;
        add.setBackground(getActivity().getResources().getDrawable(R.drawable.green_note_icon_add));
    }
}
