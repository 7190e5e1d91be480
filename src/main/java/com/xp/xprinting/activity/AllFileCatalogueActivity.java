/*
 * Lets the user pick files from the file bag and copies the picked ones into the vault. onCreate
 * loads every stored FileBean, builds a copy of each with IsDel reset to false, and lists the
 * copies. Tapping a row flips that copy's IsDel, which here marks it as selected. Confirm inserts
 * a new PrivateFileBean for each selected copy, then returns to PrivateFileActivity and closes
 * this screen.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.adapter.AllFileCatalogueAdapter;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.greenbean.FileBean;
import com.xp.xprinting.greenbean.PrivateFileBean;
import com.xp.xprinting.greendao.FileBeanDao;
import com.xp.xprinting.greendao.PrivateFileBeanDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险柜添加文件：列出文件袋中的文件，点选后确定，选中的文件存入保险柜。
 */
public class AllFileCatalogueActivity extends XBaseActivity implements View.OnClickListener {
    private ListView all_file_list;
    private ImageView backButton;
    private TextView confirm;
    private FileBeanDao fileBeanDao;
    private PrivateFileBeanDao privateFileBeanDao;
    private AllFileCatalogueAdapter allFileCatalogueAdapter;
    //文件袋中的文件（副本，IsDel在此表示选中，不写回数据库）
    private List<FileBean> fileBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_file_catalogue);
        fileBeanDao = MyApplication.getInstances().getDaoSession().getFileBeanDao();
        privateFileBeanDao = MyApplication.getInstances().getDaoSession().getPrivateFileBeanDao();
        all_file_list = findViewById(R.id.all_file_list);
        backButton = findViewById(R.id._fh);
        confirm = findViewById(R.id.confirm);
        backButton.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // Copies are built so that toggling the selection never changes the loaded entities. The
        // sixth argument, false, starts every row unselected.
        List<FileBean> list = fileBeanDao.loadAll();
        for (int i = 0; i < list.size(); i++) {
            FileBean f = list.get(i);
            fileBeans.add(new FileBean(f.getId(), f.getName(), f.getCreateDate(), f.getBelong(), f.getUpdataData(),
                    false, f.getIsCloud(), f.getCategory(), f.getUrl(), f.getTags(), f.getMD5()));
        }
        allFileCatalogueAdapter = new AllFileCatalogueAdapter(this, fileBeans);
        all_file_list.setAdapter(allFileCatalogueAdapter);
        all_file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点选/取消
                fileBeans.get(position).setIsDel(!fileBeans.get(position).getIsDel());
                // The list is redrawn so the adapter can show the new selection state of the row.
                allFileCatalogueAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._fh:
                finish();
                break;
            case R.id.confirm:
                //选中的文件存入保险柜，类型取扩展名
                for (int i = 0; i < fileBeans.size(); i++) {
                    FileBean f = fileBeans.get(i);
                    if (f.getIsDel()) {
                        // The new vault entry takes the picked file's name, creation date, owner,
                        // URL and MD5. Its other arguments are null or false. Unselected copies
                        // are skipped.
                        privateFileBeanDao.insert(new PrivateFileBean(null, f.getName(), null, f.getCreateDate(), null,
                                f.getBelong(), false, f.getUrl(), f.getMD5()));
                    }
                }
                //回到保险柜并重新载入列表
                Intent intent = new Intent(this, PrivateFileActivity.class);
                // CLEAR_TOP removes any screens above an existing PrivateFileActivity instead of
                // stacking a second one, so pressing back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
