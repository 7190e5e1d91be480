/*
 * Searches memo content as the user types and switches the screen between three views: the ff
 * panel, the result list and the nu view. Above the search results, a grid of TableBean entries is
 * loaded once on start and is not affected by the search. Each text change runs a fresh database
 * query and binds a new adapter.
 */
package com.xp.xprinting.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.adapter.DataListAdapter;
import com.xp.xprinting.adapter.NoteSearchAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.greenbean.MemoBean;
import com.xp.xprinting.greenbean.TableBean;
import com.xp.xprinting.greendao.MemoBeanDao;
import com.xp.xprinting.greendao.TableBeanDao;
import com.xp.xprinting.utils.MyLayoutManager;

import java.util.List;

public class NoteSearchActivity extends XBaseActivity {
private EditText editText;
    private RecyclerView data_list;
    private ListView search_list;
    private TextView nu;
    private RelativeLayout ff;
    private LinearLayout host;
    private TableBeanDao tableBeanDao;
    private MemoBeanDao memoBeanDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_search);
        tableBeanDao = MyApplication.getInstances().getDaoSession().getTableBeanDao();
        memoBeanDao = MyApplication.getInstances().getDaoSession().getMemoBeanDao();
        editText = (EditText) findViewById(R.id.editText);
        data_list = (RecyclerView) findViewById(R.id.data_list);
        search_list = (ListView) findViewById(R.id.search_list);
        nu = (TextView) findViewById(R.id.nu);
        ff = (RelativeLayout) findViewById(R.id.ff);
        // MyLayoutManager lays out data_list. Its rows come from every TableBean in the database,
        // read once here, so later changes to that table do not show until the activity is
        // recreated.
        MyLayoutManager myLayoutManager=new MyLayoutManager();
        data_list.setLayoutManager(myLayoutManager);
        List<TableBean> tableBeans = tableBeanDao.loadAll();
        final DataListAdapter dataListAdapter=new DataListAdapter(this,tableBeans);
        data_list.setAdapter(dataListAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            // Holds the latest query result. It is replaced on every non-empty text change.
            private List<MemoBean> list;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String m = editText.getText().toString();
                // There are three states. Empty text shows ff and hides the others. Hits show the
                // list and hide nu and ff. No hits show nu and hide the list and ff.
                if(!m.equals("")){
                    // The query matches any memo whose content contains the typed text, with no
                    // user or encryption condition, so every stored MemoBean is searched. Because
                    // the text goes straight into the LIKE pattern, a typed % or _ works as a
                    // wildcard.
                    list=memoBeanDao.queryBuilder().where(MemoBeanDao.Properties.Content.like("%"+m+"%")).list();
                    if(list.size()>0){
                        // A new adapter is made on each change instead of updating the old one, so
                        // the list always shows exactly the latest result.
                        NoteSearchAdapter noteSeachAdapter = new NoteSearchAdapter(NoteSearchActivity.this,list);
                        Log.e("afterTextChanged: ",list.size()+"wang"+m );
                        search_list.setAdapter(noteSeachAdapter);
                        search_list.setVisibility(View.VISIBLE);
                        nu.setVisibility(View.GONE);
                        ff.setVisibility(View.GONE);
                    }else {
                        nu.setVisibility(View.VISIBLE);
                        search_list.setVisibility(View.GONE);
                        ff.setVisibility(View.GONE);
                    }
                }else {
                    ff.setVisibility(View.VISIBLE);
                    nu.setVisibility(View.GONE);
                    search_list.setVisibility(View.GONE);
                }

            }
        });
    }
}
