/*
 * Shows the terminals the user manages and the device abnormal messages. onCreate only binds the
 * views and click handlers. onResume sends both requests each time the screen becomes visible.
 * tojoList fills the ListView from an AllPrinter reply, and abnormalMsgList fills the RecyclerView
 * through DeviceManagementListAdapter. Tapping a terminal opens MaterialAllowanceActivity and
 * tapping a message opens EquipmentDetailsActivity, each with the chosen row's data as extras.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.DeviceManagementListAdapter;
import com.xp.xprinting.bean.AllPrinter;
import com.xp.xprinting.bean.GetTojoAbnormalMsgBean;
import com.xp.xprinting.utils.MnProgressHud;

import java.util.List;

/*
 * 设备管理: 我管理的终端 和 设备异常消息
 */
public class DeviceManagementActivity extends XBaseActivity {
    private RelativeLayout back;
    private ListView tojo_list;               //终端
    private RecyclerView abnormal_list;       //异常消息
    private SharedPreferences sharedPreferences;
    /**
     * Set only when a terminal reply succeeds. The item click handler reads it, and it can only be
     * reached once an adapter built from this list is showing.
     */
    private List<AllPrinter.DataListBean> tojoList;
    /**
     * Set only when a message reply succeeds. Message clicks index into it with the same positions
     * the adapter was built from.
     */
    private List<GetTojoAbnormalMsgBean.DataListBean> msgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_management);
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        back = findViewById(R.id.back);
        tojo_list = findViewById(R.id.tojo_list);
        abnormal_list = findViewById(R.id.abnormal_list);
        // A RecyclerView shows nothing without a layout manager; this one lays the messages out as
        // a vertical list.
        abnormal_list.setLayoutManager(new LinearLayoutManager(this));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tojo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DeviceManagementActivity.this, MaterialAllowanceActivity.class);
                // The id is joined to "" so it travels as a String extra, and the receiving screen
                // must read it with getStringExtra.
                intent.putExtra("id", "" + tojoList.get(position).getTojoId());
                intent.putExtra("name3", tojoList.get(position).getAddressTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 处理完异常回来时刷新
        tojoList("https://backend.example/api/SysTojos/GetTojoList");
        abnormalMsgList("https://backend.example/api/SysAbnormalMsg/GetTojoAbnormalMsg");
    }

    private void tojoList(String url) {
        OkGo.<String>post(url)
                .tag(this)
                .headers("token", sharedPreferences.getString("token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (body == null) {
                            MnProgressHud.returnNULL(DeviceManagementActivity.this);
                            return;
                        }
                        AllPrinter allPrinter = new Gson().fromJson(body, AllPrinter.class);
                        // Code -1 is reported through MnProgressHud.offLine. Other codes that are
                        // not 200, or a missing list, leave the terminal list as it was.
                        if (allPrinter.getCode() == -1) {
                            MnProgressHud.offLine(DeviceManagementActivity.this);
                        } else if (allPrinter.getCode() == 200 && allPrinter.getDataList() != null) {
                            tojoList = allPrinter.getDataList();
                            // A new adapter replaces the old one on every refresh, so the rows are
                            // rebuilt from the fresh list.
                            tojo_list.setAdapter(new BaseAdapter() {
                                @Override
                                public int getCount() {
                                    return tojoList.size();
                                }

                                @Override
                                public Object getItem(int position) {
                                    return tojoList.get(position);
                                }

                                @Override
                                public long getItemId(int position) {
                                    return position;
                                }

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    // Each row shows the terminal's title and detailed address,
                                    // using the tojo_list_item layout.
                                    View view = View.inflate(DeviceManagementActivity.this, R.layout.tojo_list_item, null);
                                    TextView name = view.findViewById(R.id.name);
                                    TextView location = view.findViewById(R.id.location);
                                    name.setText(tojoList.get(position).getAddressTitle());
                                    location.setText(tojoList.get(position).getDetailedAddress());
                                    return view;
                                }
                            });
                        }
                    }
                });
    }

    private void abnormalMsgList(String url) {
        OkGo.<String>post(url)
                .tag(this)
                .headers("token", sharedPreferences.getString("token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (body == null) {
                            MnProgressHud.returnNULL(DeviceManagementActivity.this);
                            return;
                        }
                        GetTojoAbnormalMsgBean msgBean = new Gson().fromJson(body, GetTojoAbnormalMsgBean.class);
                        // A reply that is not 200, or that has no list, leaves the current
                        // messages unchanged and shows the user nothing.
                        if (msgBean.getCode() == 200 && msgBean.getDataList() != null) {
                            msgList = msgBean.getDataList();
                            DeviceManagementListAdapter adapter = new DeviceManagementListAdapter(msgList, DeviceManagementActivity.this);
                            adapter.setOnRecyclerViewItemClickListener(new DeviceManagementListAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                    GetTojoAbnormalMsgBean.DataListBean msg = msgList.get(position);
                                    Intent intent = new Intent(DeviceManagementActivity.this, EquipmentDetailsActivity.class);
                                    // The done flag is sent as the text "true" or "false" under
                                    // "mid", while "mid2" carries the message id.
                                    intent.putExtra("mid", "" + msg.isIsDone());
                                    intent.putExtra("mid2", msg.getId());
                                    intent.putExtra("name", msg.getTojoName());
                                    intent.putExtra("location", msg.getTojoAddress());
                                    intent.putExtra("time", msg.getSendTime());
                                    intent.putExtra("details", msg.getErrorReason());
                                    startActivity(intent);
                                }

                                // Long presses on a message do nothing.
                                @Override
                                public void onLongClick(int position) {

                                }
                            });
                            abnormal_list.setAdapter(adapter);
                        }
                    }
                });
    }
}
