/*
 * Screen for writing or editing a rich-text memo with a color tag and a side panel of blocks, all
 * stored through greenDAO DAOs. onCreate reads the "id" and "content" extras: "w" starts an empty
 * editor, while any other id fills the editor with the passed HTML and loads the blocks whose
 * belong equals it. Every click goes through onClick, which adds or deletes blocks in the database
 * and then calls notify_item to reload blockBeans2, slides the block panel in or out, picks one of
 * four colors, or saves. Saving updates the content of an existing NewNoteBean, or inserts a new
 * one and moves the listed blocks onto its new row id. An EventBus "block_remove" message also
 * triggers notify_item.
 */
package com.xp.xprinting.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.xp.xprinting.R;
import com.xp.xprinting.adapter.BlockAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.greenbean.BlockBean;
import com.xp.xprinting.greenbean.NewNoteBean;
import com.xp.xprinting.greendao.BlockBeanDao;
import com.xp.xprinting.greendao.ColorBeanDao;
import com.xp.xprinting.greendao.MemoBeanDao;
import com.xp.xprinting.greendao.NewNoteBeanDao;
import com.xp.xprinting.greendao.TableBeanDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//新建便签
public class NewMemoActivity extends XBaseActivity implements View.OnClickListener{
    private RelativeLayout inside;
    private RelativeLayout color1;
    private RelativeLayout color2;
    private RelativeLayout color3;
    private RelativeLayout color4;
    /**
     * big1 to big4 pair with color1 to color4: a swatch's big view is shown and its smile view
     * hidden only while that swatch is selected, and with no swatch selected every big view is
     * hidden and every smile view shown.
     */
    private RelativeLayout big1;
    private RelativeLayout big2;
    private RelativeLayout big3;
    private RelativeLayout big4;
    private RelativeLayout smile1;
    private RelativeLayout smile2;
    private RelativeLayout smile3;
    private RelativeLayout smile4;
    private ImageView bold;
    private ImageView underline;
    private ImageView back;
    private ImageView success;
    private RichEditor note_what;

    private ImageView block_show;  //展露块列表
    private ImageView back_menu;   //收缩块列表
    private ImageView new_item;   //新增类别
    private ImageView delete_select_all;   //删除类别
    private RelativeLayout block_hide;   //块列表布局
    private RecyclerView block_list;   //块列表recyclerview


    /**
     * Toggle flags for the bold and strike-through buttons: 0 means the plain icon is shown, 1 the
     * highlighted one, and each click flips the value.
     */
    private int note_text_bold_type = 0;
    private int note_text_italic_type = 0;
    private int note_text_strikeout_type = 0;

    /**
     * Swatch state: type_colorN holds N only while swatch N is selected and 0 otherwise, and
     * type_color0 holds the selected number 1 to 4, or 0 after bgcolor clears the choice. Starting
     * at 1 matches the swatch views set at the end of onCreate, and type_color0 is what success
     * stores as the new memo's color.
     */
    int type_color1 =1;
    int type_color2 =0;
    int type_color3 =0;
    int type_color4 =0;
    int type_color0 =1;

    private ColorBeanDao colorBeanDao;
    private MemoBeanDao memoBeanDao;
    private TableBeanDao tableBeanDao;
    private BlockBeanDao blockBeanDao;

    private NewNoteBeanDao newNoteBeanDao;
    /**
     * Opened on the "xuser" file; only its "token" entry is read, and it is copied into each newly
     * inserted NewNoteBean, with an empty string when absent.
     */
    private SharedPreferences sharedPreferences;

    /**
     * str_time is the day string used both as the new memo's CreateTime and to look up memos
     * already saved under that day; str_time2 is the time-of-day string saved with it.
     */
    private Date dt;
    private String str_time;
    private String str_time2;
    /**
     * Set from the "id" extra: "w" or "m" lead to inserting a new memo on save, and any other
     * value is parsed as a NewNoteBean row id. Blocks are tied to a memo by their belong column
     * holding this same text.
     */
    private String id = "";
    /**
     * HTML passed in as "content"; it is loaded into the editor only when id is not "w".
     */
    private String context;

    private List<BlockBean> blockBeans;
    /**
     * The list BlockAdapter is built on; notify_item clears and refills this same object, and the
     * field is never reassigned.
     */
    private List<BlockBean> blockBeans2 = new ArrayList<>();
    private BlockAdapter blockAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_memo);


        //EventBus
        EventBus.getDefault().register(this);

        //初始化sharedpreference
        sharedPreferences = getSharedPreferences("xuser", Context.MODE_PRIVATE);


        //实例化
        colorBeanDao = MyApplication.getInstances().getDaoSession().getColorBeanDao();
        tableBeanDao = MyApplication.getInstances().getDaoSession().getTableBeanDao();
        memoBeanDao = MyApplication.getInstances().getDaoSession().getMemoBeanDao();
        newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        blockBeanDao = MyApplication.getInstances().getDaoSession().getBlockBeanDao();


        //接收数据
        Intent intent = getIntent();
         id = intent.getStringExtra("id");
         context = intent.getStringExtra("content");



        // Views must be looked up before listeners are attached and before note_what is used
        // below, or these calls would reach null fields.
        initViews();
        onclick();

        // Any id other than "w" is treated as having content: the passed HTML fills the editor and
        // the blocks whose belong equals id are copied into blockBeans2. For "w" the list stays
        // empty and only the placeholder text is shown.
        if(!id.equals("w")){
            note_what.setHtml(context);
            blockBeans = blockBeanDao.queryBuilder().where(BlockBeanDao.Properties.Belong.eq(id)).list();
            if(blockBeans != null){
                blockBeans2.addAll(blockBeans);
            }
        }else{
            note_what.setPlaceholder("  留下今天的自己...");
        }


        //recyclerview
        block_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives blockBeans2 itself, which is why notify_item edits that list in
        // place before calling notifyDataSetChanged.
        blockAdapter = new BlockAdapter(this,blockBeans2);
        block_list.setAdapter(blockAdapter);
        blockAdapter.notifyDataSetChanged();



        note_what.setEditorFontSize(16);
        note_what.setEditorFontColor(Color.BLACK);

        //获取日期
        dt = new Date();
        // The day string is the grouping key: success compares stored CreateTime values against it
        // exactly, so changing this pattern changes which saved memos count as the same day.
        SimpleDateFormat sdf =  new SimpleDateFormat( "yyyy.MM^dd");
        // "HH" is a 24-hour clock, so 13:05:09 gives "13-05-09". Both strings are
        // taken once in onCreate, so a save records when the screen opened, not when it was saved.
        SimpleDateFormat sdf2 =  new SimpleDateFormat( "HH-mm-ss");


        str_time = sdf.format(dt);
        str_time2 = sdf2.format(dt);

        // Shows the first swatch as selected, matching the starting values type_color1 = 1 and
        // type_color0 = 1.
        big1.setVisibility(View.VISIBLE);
        big2.setVisibility(View.GONE);
        big3.setVisibility(View.GONE);
        big4.setVisibility(View.GONE);
        smile1.setVisibility(View.GONE);
        smile2.setVisibility(View.VISIBLE);
        smile3.setVisibility(View.VISIBLE);
        smile4.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        inside = findViewById(R.id.inside);
        color1 = findViewById(R.id.color1);
        color2 = findViewById(R.id.color2);
        color3 =findViewById(R.id.color3);
        color4 = findViewById(R.id.color4);

        big1 = findViewById(R.id.big1);
        big2 = findViewById(R.id.big2);
        big3 = findViewById(R.id.big3);
        big4 = findViewById(R.id.big4);

        smile1=findViewById(R.id.smile1);
        smile2 = findViewById(R.id.smile2);
        smile3 = findViewById(R.id.smile3);
        smile4 = findViewById(R.id.smile4);

        note_what = (RichEditor) findViewById(R.id.note_what);
        back = (ImageView) findViewById(R.id.back);
        success = (ImageView) findViewById(R.id.success);

        block_show = findViewById(R.id.block_show);
        back_menu = findViewById(R.id.back_menu);
        new_item = findViewById(R.id.new_item);
        delete_select_all = findViewById(R.id.delete_select_all);
        block_hide = findViewById(R.id.block_hide);
        block_list = findViewById(R.id.block_list);
    }

    /**
     * This activity is the single click listener for the buttons, swatches and block panel
     * controls; onClick tells them apart by view id.
     */
    private void onclick() {
        back.setOnClickListener(this);
        success.setOnClickListener(this);
        color1.setOnClickListener(this);
        color2.setOnClickListener(this);
        color3.setOnClickListener(this);
        color4.setOnClickListener(this);
        block_show.setOnClickListener(this);
        block_hide.setOnClickListener(this);
        back_menu.setOnClickListener(this);
        new_item.setOnClickListener(this);
        delete_select_all.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Deletion happens straight in the database and notify_item then reloads from it, so
            // the adapter list is rebuilt without the removed blocks. If no block of this memo is
            // selected, nothing is deleted and the list is just reloaded.
            case R.id.delete_select_all:
                //删除所有选中的块
                    List<BlockBean> block_delete_noes = blockBeanDao.queryBuilder().where(BlockBeanDao.Properties.Belong.eq(id)).list();
                    // This scans the blocks of this memo and deletes each one marked selected.
                    for(int i = 0;i < block_delete_noes.size();i++){
                        if(block_delete_noes.get(i).getSelect()) {
                            blockBeanDao.delete(block_delete_noes.get(i));
                        }
                    }
                notify_item();
                break;
            // Both branches run the same steps; the new block's belong is id, or the literal "m"
            // when id is "m". First every stored block, across all memos since loadAll is used,
            // gets reservetwo set to true and is updated one at a time; then one blank, unselected
            // block is inserted and the list is reloaded.
            case R.id.new_item:
                //新增块
                if(!id.equals("m")){
                    Toast.makeText(NewMemoActivity.this, "tianjia", Toast.LENGTH_SHORT).show();

                    //将所有块的reservetwo设为true
                    List<BlockBean> list1 = blockBeanDao.loadAll();
                    for(int i = 0;i<list1.size();i++){
                        BlockBean blockBean = list1.get(i);
                        blockBean.setReservetwo(true);

                        blockBeanDao.update(blockBean);
                    }


                    // Passing null as the key lets greenDAO assign one on insert; the other fields
                    // start as empty strings and false flags, with belong set to id.
                    blockBeanDao.insert(new BlockBean(null,"","",id,"",
                            false,"",false,false));
                        notify_item();
                }else{

                    Toast.makeText(NewMemoActivity.this, "tianjia", Toast.LENGTH_SHORT).show();

                    //将所有块的reservetwo设为true
                    List<BlockBean> list1 = blockBeanDao.loadAll();
                    for(int i = 0;i<list1.size();i++){
                        BlockBean blockBean = list1.get(i);
                        blockBean.setReservetwo(true);

                        blockBeanDao.update(blockBean);
                    }

                    blockBeanDao.insert(new BlockBean(null,"","","m","",
                            false,"",false,false));
                    notify_item();

                }

                break;

            // Slides block_hide along X from 680 to 1000 over 500 ms and hides it only in
            // onAnimationEnd, so the panel stays visible while it moves; block_show reappears at
            // that same moment.
            case R.id.back_menu:
                //块列表收起
                AnimatorSet animatorSet2 = new AnimatorSet(); //组合动画

                animatorSet2.playTogether(
                        ObjectAnimator.ofFloat(block_hide, "translationX",680,1000)
                );
                animatorSet2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        block_hide.setVisibility(View.GONE);
                        block_show.setVisibility(View.VISIBLE);
                    }
                });

                animatorSet2.setDuration(500).start();

                break;
            // Reverse of back_menu: the panel is made visible before the slide from 1000 back to
            // 680 so the motion can be seen, and block_show is hidden at once.
            case R.id.block_show:
                //块列表展露
                block_hide.setVisibility(View.VISIBLE);
                block_show.setVisibility(View.GONE);
                AnimatorSet animatorSet1 = new AnimatorSet(); //组合动画

                animatorSet1.playTogether(
                        ObjectAnimator.ofFloat(block_hide, "translationX",1000,680)
                );

                animatorSet1.setDuration(500).start();
                break;
            // Applies bold in the editor and flips note_text_bold_type between 0 and 1, swapping
            // the icon to show the new state.
            case R.id.bold:
                note_what.setBold();
               if(note_text_bold_type == 0){
                   bold.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_font_bold1));
                   note_text_bold_type = 1;

               }else{
                   bold.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_font_bold));
                   note_text_bold_type = 0;
               }
                break;
            // This view id toggles strike-through in the editor, tracked by
            // note_text_strikeout_type in the same 0/1 way as bold.
            case R.id.underline:
                note_what.setStrikeThrough();
                if(note_text_strikeout_type == 0){
                    underline.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_font_strickout1));
                    note_text_strikeout_type = 1;

                }else{
                    underline.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_font_strickout));
                    note_text_strikeout_type = 0;
                }
                break;
            // Every swatch case follows one pattern: an unselected swatch becomes the only
            // selected one, with its big view shown, its smile view hidden and type_color0 set to
            // its number; clicking the selected swatch again calls bgcolor, leaving none selected.
            // Example: on a fresh screen color2 sets type_color0 to 2, and a second click on
            // color2 resets it to 0.
            case R.id.color1:
                if(type_color1 == 0){
                    big1.setVisibility(View.VISIBLE);
                    big2.setVisibility(View.GONE);
                    big3.setVisibility(View.GONE);
                    big4.setVisibility(View.GONE);


                    smile1.setVisibility(View.GONE);
                    smile2.setVisibility(View.VISIBLE);
                    smile3.setVisibility(View.VISIBLE);
                    smile4.setVisibility(View.VISIBLE);

                    type_color1 =1;
                    type_color2 =0;
                    type_color3 =0;
                    type_color4 =0;
                    type_color0 =1;
                }else{
                    bgcolor();
                }
                    break;
            // Same pattern as color1, for swatch 2 with type_color0 = 2.
            case R.id.color2:
                if(type_color2 == 0){
                    big1.setVisibility(View.GONE);
                    big2.setVisibility(View.VISIBLE);
                    big3.setVisibility(View.GONE);
                    big4.setVisibility(View.GONE);


                    smile1.setVisibility(View.VISIBLE);
                    smile2.setVisibility(View.GONE);
                    smile3.setVisibility(View.VISIBLE);
                    smile4.setVisibility(View.VISIBLE);


                    type_color1 =0;
                    type_color2 =2;
                    type_color3 =0;
                    type_color4 =0;
                    type_color0 =2;
                }else{
                    bgcolor();
                }

                break;
            // Same pattern as color1, for swatch 3 with type_color0 = 3.
            case R.id.color3:
                if(type_color3 == 0){
                    big1.setVisibility(View.GONE);
                    big2.setVisibility(View.GONE);
                    big3.setVisibility(View.VISIBLE);
                    big4.setVisibility(View.GONE);


                    smile1.setVisibility(View.VISIBLE);
                    smile2.setVisibility(View.VISIBLE);
                    smile3.setVisibility(View.GONE);
                    smile4.setVisibility(View.VISIBLE);

                    type_color1 =0;
                    type_color2 =0;
                    type_color3 =3;
                    type_color4 =0;
                    type_color0 =3;
                }else{
                    bgcolor();
                }

                break;
            // Same pattern as color1, for swatch 4 with type_color0 = 4.
            case R.id.color4:
                if(type_color4 == 0) {
                    big1.setVisibility(View.GONE);
                    big2.setVisibility(View.GONE);
                    big3.setVisibility(View.GONE);
                    big4.setVisibility(View.VISIBLE);


                    smile1.setVisibility(View.VISIBLE);
                    smile2.setVisibility(View.VISIBLE);
                    smile3.setVisibility(View.VISIBLE);
                    smile4.setVisibility(View.GONE);

                    type_color1 = 0;
                    type_color2 = 0;
                    type_color3 = 0;
                    type_color4 = 4;
                    type_color0 = 4;
                }else{
                        bgcolor();
                }
                break;

            case R.id.success:
                // Only ids other than "w" and "m" reach Long.parseLong, so they must be numeric
                // row ids; any other text would throw NumberFormatException here. For such an id,
                // only the content field of the matching row is changed.
                if(!id.equals("w") && !id.equals("m")){
                    //id有值
                    List<NewNoteBean> newNoteBeans =  newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.Id.eq(Long.parseLong(id))).list();
                    // An id with no matching row saves nothing, but the screen still closes below.
                    if(newNoteBeans.size() > 0){
                        newNoteBeans.get(0).setContent(note_what.getHtml());
                        newNoteBeanDao.update(newNoteBeans.get(0));
                    }
                }else{
                    //id无值
                    List<NewNoteBean> minortimelist = newNoteBeanDao.queryBuilder().where(NewNoteBeanDao.Properties.CreateTime.eq(str_time)).list();

                    // An entry with the same CreateTime already exists, so this memo is stored with
                    // a false flag (not the day's head). Only a memo saved when no entry matches
                    // str_time gets true.
                    long memoid;
                    if(minortimelist.size() > 0 ){
                        // The new row stores the editor HTML, str_time as CreateTime, the literal
                        // "memo", str_time2, the color number as a string such as "2", and the
                        // saved token; the two inserts differ only in the flag described above.
                        memoid = newNoteBeanDao.insert(new NewNoteBean(null,"",note_what.getHtml(),str_time,"" ,"1",
                                "","memo",str_time2,"0","",false,false,""+type_color0,"null",false,false,sharedPreferences.getString("token","")));

                    }else{
                        memoid = newNoteBeanDao.insert(new NewNoteBean(null,"",note_what.getHtml(),str_time,"" ,"1",
                                "","memo",str_time2,"0","",false,false,""+type_color0,"null",true,false,sharedPreferences.getString("token","")));
                    }
                    //新建时添加的块归到这条便签
                    for(int i = 0;i < blockBeans2.size();i++){
                        // insert returned the new row id, so each block in blockBeans2, including
                        // blocks added earlier with belong "w" or "m", is moved to it as text:
                        // memoid 17 becomes belong "17".
                        blockBeans2.get(i).setBelong(""+memoid);
                        blockBeanDao.update(blockBeans2.get(i));
                    }


                }

                // The screen closes right after saving, and no result is set for the caller.
                NewMemoActivity.this.finish();
                break;
            case R.id.back:
                // The keyboard is hidden before leaving only on this path; success closes without
                // calling hideInput.
                hideInput();
                NewMemoActivity.this.finish();
                break;
        }
    }

    /**
     * peekDecorView gives null when the window has no decor view yet, and the call is skipped
     * then; otherwise the soft keyboard for this window is dismissed.
     */
    protected void hideInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if(null != v){
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 刷新块列表
     */
    private void notify_item() {
        // The list is emptied with removeAll on itself and refilled from the database, so the
        // adapter keeps the same object. Loading by belong means blocks added before a new memo is
        // saved still show under "w" or "m".
        if(blockBeans2 !=null){
            blockBeans2.removeAll(blockBeans2);
            if(id.equals("m")) {
                blockBeans2.addAll(blockBeanDao.queryBuilder().where(BlockBeanDao.Properties.Belong.eq("m")).list());
            }else {
                blockBeans2.addAll(blockBeanDao.queryBuilder().where(BlockBeanDao.Properties.Belong.eq(id)).list());
            }
        }

        blockAdapter.notifyDataSetChanged();

    }
    /**
     * Runs on the main thread because it updates the adapter; any message other than
     * "block_remove" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void block_message(MessageEvent messageEvent){
        if(messageEvent.getMessage().equals("block_remove")){
            notify_item();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    //取消选择
    private void bgcolor(){
        // Clears the color choice: every big view is hidden, every smile view shown and all
        // type_color fields reset to 0, so a later save of a new memo stores "0" as its color.
        big1.setVisibility(View.GONE);
        big2.setVisibility(View.GONE);
        big3.setVisibility(View.GONE);
        big4.setVisibility(View.GONE);


        smile1.setVisibility(View.VISIBLE);
        smile2.setVisibility(View.VISIBLE);
        smile3.setVisibility(View.VISIBLE);
        smile4.setVisibility(View.VISIBLE);

        type_color1 =0;
        type_color2 =0;
        type_color3 =0;
        type_color4 =0;
        type_color0 =0;
    }


}
