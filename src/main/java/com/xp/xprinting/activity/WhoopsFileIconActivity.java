/*
 * Chooses the tags attached to one file, using each TagBean's create flag ("1" chosen, "0" not) as
 * temporary selection state in the database. onCreate reads the file's tags string, a "|"-joined
 * list of tag ids, and marks those tags "1". It then shows every tag in a wrapping flex list:
 * tapping a tag flips its flag and reloads, and the confirm button inserts a new tag that is
 * already chosen. onBackPressed runs from both the system back key and the back icon. It joins the
 * chosen ids into the file's tags field, saves the file, and resets every chosen tag to "0" before
 * leaving.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.FileLabelAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.greenbean.FileBean;
import com.xp.xprinting.greenbean.TagBean;
import com.xp.xprinting.greendao.FileBeanDao;
import com.xp.xprinting.greendao.TagBeanDao;

import java.util.ArrayList;
import java.util.List;

public class WhoopsFileIconActivity extends XBaseActivity {
    private RecyclerView label_list;
    private List<String> list = new ArrayList<>();
    /**
     * The list the adapter holds; it is emptied and refilled in place, not replaced, so the
     * adapter keeps seeing the same instance.
     */
    private List<TagBean> tagBeans2 = new ArrayList<>();
    private TextView qd;
    private EditText label_ed;
    private TagBeanDao tagBeanDao;
    /**
     * Latest snapshot from loadAll, removed from tagBeans2 before each refill.
     */
    private List<TagBean> tagBeans;
    private FileLabelAdapter fileLabelAdapter;
    private ImageView _fh;
    private String fileid;
    private FileBeanDao fileBeanDao;
    /**
     * Collects the "|"-joined chosen ids in onBackPressed; it starts empty.
     */
    private String fileicon="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whoops_file_icon);
        fileBeanDao = MyApplication.getInstances().getDaoSession().getFileBeanDao();
        tagBeanDao = MyApplication.getInstances().getDaoSession().getTagBeanDao();
        Intent intent = getIntent();
        fileid = intent.getStringExtra("fileid");
        // Without a fileid, no tags are preselected and back saves no file record.
        if (fileid!=null){
            // Assumes a row exists for the id; get(0) throws on an empty result.
            String tags = fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(fileid))).list().get(0).getTags();
        if (tags!=null){
            // split takes a regex, so the pipe is escaped. "3|7" gives "3" and "7", while an empty
            // tags string gives one empty element, which the next check skips.
            String fileicon[] = tags.split("\\|");
            Log.e("onCreate: ", "dev"+fileicon[0]);
            if (!fileicon[0].equals("")){
                for (int i = 0; i < fileicon.length; i++) {
                    Log.e("onCreate: ", ""+fileicon[i]);
                    // Rebuilds the tag with its stored name and flag "1" so it shows as chosen;
                    // each id must parse and match an existing tag row.
                    TagBean tagBean = new TagBean(Long.parseLong(fileicon[i]),tagBeanDao.queryBuilder().where(TagBeanDao.Properties.Id.eq(Long.parseLong(fileicon[i]))).list().get(0).getName(),"1");
                    tagBeanDao.update(tagBean );
                }
            }
        }}
        // Loaded after the marking above, so the list first shows this file's tags as chosen.
        tagBeans = tagBeanDao.loadAll();
        tagBeans2.addAll(tagBeans);
        label_list = (RecyclerView) findViewById(R.id.label_list);
        qd = (TextView) findViewById(R.id.qd);
        label_ed = (EditText) findViewById(R.id.label_ed);
        _fh = (ImageView) findViewById(R.id._fh);
        // Row direction with wrapping lets tag labels flow onto new lines as space runs out.
        FlexboxLayoutManager fbl=new FlexboxLayoutManager();
        //主轴排列方式
        fbl.setFlexDirection(FlexDirection.ROW);
        fbl.setFlexWrap(FlexWrap.WRAP);
        fbl.setAlignItems(AlignItems.STRETCH);
        label_list.setLayoutManager(fbl);
        fileLabelAdapter = new FileLabelAdapter(WhoopsFileIconActivity.this, tagBeans2);
        label_list.setAdapter(fileLabelAdapter);

        label_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input adds nothing.
                if (!label_ed.getText().toString().equals("")){
                    tagBeans2.removeAll(tagBeans);
                    // A null id lets the database assign one; the new tag starts chosen with flag
                    // "1".
                    TagBean tagBean = new TagBean(null,label_ed.getText().toString(),"1");
                    tagBeanDao.insert(tagBean);
                    tagBeans = tagBeanDao.loadAll();
                    tagBeans2.addAll(tagBeans);
                    fileLabelAdapter.notifyDataSetChanged();
                }
            }
        });
        fileLabelAdapter.setOnRecyclerViewItemClickListener(new FileLabelAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Flips the tapped tag between "1" and "0" in the database, then rebuilds the list
                // from the table so the adapter shows the stored state.
                if (tagBeans2.get(position).getCreate().equals("1")){
                    TagBean tagBean = new TagBean(tagBeans2.get(position).getId(),tagBeans2.get(position).getName(),"0");
                    tagBeanDao.update(tagBean);
                }else {
                    TagBean tagBean = new TagBean(tagBeans2.get(position).getId(),tagBeans2.get(position).getName(),"1");
                    tagBeanDao.update(tagBean);
                }
                // Removing the list from itself empties it before the reload.
                tagBeans2.removeAll(tagBeans2);
                tagBeans = tagBeanDao.loadAll();
                tagBeans2.addAll(tagBeans);
                fileLabelAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        _fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Walks the tags in list order: for example, chosen ids 3 and 7 give "3|7", and no chosen
        // tags leave the string empty.
        for (int i = 0; i < tagBeans2.size(); i++) {
            if (tagBeans2.get(i).getCreate().equals("1")){
                if (fileicon.equals("")){
                    fileicon += tagBeans2.get(i).getId();
                }else {
                    fileicon += "|"+tagBeans2.get(i).getId();
                }
            }
        }
        Log.e("onClick222: ", fileicon+"+++++"+fileid);
        if (fileid!=null){
        // Copies every column from the stored row, re-querying it for each column, and replaces
        // only the tags with fileicon. The ""+ turns each value into a string, so a null column
        // becomes "null".
        FileBean fileBean = new FileBean(Long.parseLong(fileid),""+fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(fileid))).list().get(0).getName(),""+fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(fileid))).list().get(0).getCreateDate(),""+fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(fileid))).list().get(0).getBelong(),""+fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(fileid))).list().get(0).getUpdataData(),fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(fileid))).list().get(0).getIsDel(),fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(fileid))).list().get(0).getIsCloud(),""+fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(fileid))).list().get(0).getCategory(),""+fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(fileid))).list().get(0).getUrl(),fileicon,fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Id.eq(Long.parseLong(fileid))).list().get(0).getMD5()+"");
        fileBeanDao.update(fileBean);
        }
        // Clearing the flags stops this file's choices from showing as preselected the next time
        // the screen opens.
        for (int i = 0; i < tagBeans2.size(); i++) {
            if (tagBeans2.get(i).getCreate().equals("1")){
                TagBean tagBean = new TagBean(tagBeans2.get(i).getId(),tagBeans2.get(i).getName(),"0");
                tagBeanDao.update(tagBean);
            }
        }
        // The base call finishes the activity.
        super.onBackPressed();
    }
}
