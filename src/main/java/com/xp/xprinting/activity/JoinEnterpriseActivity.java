package com.xp.xprinting.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.BusinessNameSearchBean;
import com.xp.xprinting.bean.FirmNameBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user search enterprises by name and pick one, sending the choice back over EventBus.
 * Each text change that leaves more than two characters posts the query with the stored token. A
 * code-200 reply replaces the list adapter only if the field still holds the same text, so a late
 * reply to an older query is dropped. businessNameSearchBean holds the list currently shown, and
 * both the adapter and the item click read it. Tapping an item posts a FirmNameBean with that
 * entry's name and id and closes the screen.
 */
public class JoinEnterpriseActivity extends XBaseActivity {
    private EditText enter_business_name;
    private RelativeLayout back;
    private ListView business_list;
    private SharedPreferences sharedPreferences;

    private BusinessNameSearchBean businessNameSearchBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_enterprise);
        sharedPreferences=getSharedPreferences(
                "xuser", MODE_PRIVATE);
        enter_business_name=findViewById(R.id.enter_business_name);
        business_list=findViewById(R.id.business_list);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        enter_business_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("afterTextChanged: ", ""+s.length() );
                // Queries start at three characters: "ab" sends nothing, while "abc" sends a
                // request.
                if (s.length()>2){
                    // Captured so it can be compared with the field's text when the reply arrives.
                    final String query=enter_business_name.getText().toString();
                    OkGo.<String>post("https://print.example/api/SysStruct/GetStructListByQuery").tag(this).headers("token", sharedPreferences.getString("token", ""))
                            .params("namequery", enter_business_name.getText().toString()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson=new Gson();
                            BusinessNameSearchBean bean=gson.fromJson(response.body(),BusinessNameSearchBean.class);
                            // Comparing with the current text drops replies to queries the user
                            // has since typed past; a non-200 code leaves the previous list in
                            // place.
                            if (bean.getCode()==200&&query.equals(enter_business_name.getText().toString())){
                                // Stored before the adapter is set, because the adapter methods
                                // read this field rather than the local bean.
                                businessNameSearchBean=bean;
                                business_list.setAdapter((new BaseAdapter() {
                                    @Override
                                    public int getCount() {
                                        return businessNameSearchBean.getDataList().size();
                                    }

                                    @Override
                                    public Object getItem(int position) {
                                        return businessNameSearchBean.getDataList().get(position);
                                    }

                                    @Override
                                    public long getItemId(int position) {
                                        return position;
                                    }

                                    @Override
                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        // Inflates a fresh row on every call and fills in only the
                                        // entry's name.
                                        View view=View.inflate(JoinEnterpriseActivity.this,R.layout.business_item,null);
                                        TextView name=view.findViewById(R.id.name);
                                        name.setText(businessNameSearchBean.getDataList().get(position).getName());
                                        return view;
                                    }
                                }));
                            }
                        }
                    });
                }
            }
        });

        business_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, because the field is only
                // replaced together with a new adapter.
                FirmNameBean firmNameBean=new FirmNameBean(businessNameSearchBean.getDataList().get(position).getName(),businessNameSearchBean.getDataList().get(position).getId());
                // Posted as a normal event, not a sticky one, so only a subscriber registered at
                // this moment receives it.
                EventBus.getDefault().post(firmNameBean);
              finish();

            }
        });

    }
}
