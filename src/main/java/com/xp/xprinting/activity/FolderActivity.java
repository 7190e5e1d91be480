/*
 * Lets the user choose a folder to move one document into. The document id arrives as the "fileid"
 * extra; onCreate then loads the first page of the user's document list, shows it through
 * DOCListAdapter2 and, on a tap, posts the document id and the chosen folder id to the
 * EditWordsCategory endpoint. A 200 reply is broadcast as a MessageEvent on EventBus and the
 * screen closes.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.DOCListAdapter2;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.bean.MyDocDelete;
import com.xp.xprinting.bean.NewMyDocListBean;

import org.greenrobot.eventbus.EventBus;

public class FolderActivity extends XBaseActivity {

    private ListView folder_list;
    private SharedPreferences pref;
    /**
     * Id of the document being moved, read once in onCreate and sent as wordid.
     */
    private String fileid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        folder_list = findViewById(R.id.folder_list);
        Intent intent = getIntent();
        fileid = intent.getStringExtra("fileid");
        // Loaded once in onCreate; the list is not refreshed on resume.
        newdoclist();
    }

    private void newdoclist() {
        // Asks only for page 1 with a page size of 10.
        OkGo.<String>post("https://backend.example/api/MyFile/GetMyWordList")
                .headers("token", pref.getString("token", ""))
                .params("pagesize", "10")
                .params("page", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Gson gson = new Gson();
                        NewMyDocListBean newMyDocListBean = gson.fromJson(body, NewMyDocListBean.class);
                        // Captured by the click listener, which reads its folder list at tap time.
                        NewMyDocListBean.DataListBean dataList = newMyDocListBean.getDataList();
                        DOCListAdapter2 docListAdapter2 = new DOCListAdapter2(dataList, FolderActivity.this);
                        folder_list.setAdapter(docListAdapter2);
                        folder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //接口调用
                                EditWordsCategory("https://backend.example/api/MyFile/EditWordsCategory", fileid, dataList.getFolderList().get(position).getID());
                            }
                        });
                    }
                });
    }

    /**
     * The endpoint is passed in as url, and the folder and document ids go as form parameters.
     */
    private void EditWordsCategory(String url, String fileid, String folderid) {
        OkGo.<String>post(url)
                .headers("token", pref.getString("token", ""))
                .params("wordid", fileid)
                .params("folderid", folderid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        // A null body is skipped, and a code other than 200 leaves the screen open
                        // with no message.
                        if (str != null) {
                            Gson gson = new Gson();
                            MyDocDelete myDocDelete = gson.fromJson(str, MyDocDelete.class);
                            if (myDocDelete.getCode() == 200) {
                                // Concatenating with "" turns the int 200 into the string "200"
                                // carried by the MessageEvent.
                                EventBus.getDefault().post(new MessageEvent("" + myDocDelete.getCode()));
                                finish();
                            }
                        }

                    }
                });
    }
}
