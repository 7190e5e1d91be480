/*
 * Lists company join applications fetched from the server every time the screen resumes, showing
 * each applicant's avatar, name and a status label, or a placeholder view when the list is empty.
 * The parsed response is kept in the firmMesageListBean field, and both the adapter and the item
 * click listener read from that field when they run, so each new response replaces what they see.
 * Tapping an item whose status is "2" copies its fields into an ApplicationDetailsBean, posts it
 * as a sticky EventBus event and opens DetailedInformationActivity.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.ApplicationDetailsBean;
import com.xp.xprinting.bean.FirmMesageListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class FirmMassageActivity extends XBaseActivity {

    private RelativeLayout back;
    private ListView firm_massage_list;
    private RelativeLayout on_message;
    /**
     * The last parsed response; the adapter and the click listener read it by field rather than
     * from a captured copy, so a newer response swaps the data they use.
     */
    private FirmMesageListBean firmMesageListBean;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_massage);
        // Read on each request to supply the token header.
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        firm_massage_list = findViewById(R.id.firm_massage_list);
        on_message = findViewById(R.id.on_message);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume instead of onCreate reloads the list whenever the user comes back
        // from the details screen, so status changes on the server show up.
        FirmMessageList();

    }

    /**
     * Posts with only the token header and no parameters; tag(this) marks the request with this
     * activity.
     */
    private void FirmMessageList() {
        OkGo.<String>post("https://backend.example/api/BussinessApply/GetAuthList")
                .tag(this)
                .headers("token", sharedPreferences.getString("token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Gson gson = new Gson();
                        firmMesageListBean = gson.fromJson(body, FirmMesageListBean.class);
                        int code = firmMesageListBean.getCode();
                        // With any other code nothing on screen changes.
                        if (code == 200) {
                            List<FirmMesageListBean.DataListBean> dataList = firmMesageListBean.getDataList();
                            // A non-empty list hides the on_message view and installs a new
                            // adapter and click listener; an empty list shows on_message instead.
                            if (dataList.size() > 0) {
                                on_message.setVisibility(View.GONE);
                                // A new adapter is created on each successful non-empty response,
                                // and its getCount follows the size of the current list.
                                firm_massage_list.setAdapter(new BaseAdapter() {
                                    @Override
                                    public int getCount() {
                                        return firmMesageListBean.getDataList().size();
                                    }

                                    @Override
                                    public Object getItem(int position) {
                                        return firmMesageListBean.getDataList().get(position);
                                    }

                                    @Override
                                    public long getItemId(int position) {
                                        return position;
                                    }

                                    @Override
                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        // Each call inflates its own row from
                                        // firm_message_list_item.
                                        View inflate = View.inflate(FirmMassageActivity.this, R.layout.firm_message_list_item, null);
                                        CircleImageView firm_tx = inflate.findViewById(R.id.firm_tx);
                                        TextView name = inflate.findViewById(R.id.name);
                                        TextView state = inflate.findViewById(R.id.state);
                                        // The same default head image is shown while loading, when
                                        // loading fails and when the avatar URL is null.
                                        Glide.with(FirmMassageActivity.this)
                                                .load(firmMesageListBean.getDataList().get(position).getUserFace())
                                                .error(R.drawable.icon_headsculpture_2x)
                                                .placeholder(R.drawable.icon_headsculpture_2x)
                                                .fallback(R.drawable.icon_headsculpture_2x)
                                                .into(firm_tx);
                                        name.setText(firmMesageListBean.getDataList().get(position).getUserName());
                                        // Status "1" shows gray text on a white background; "2"
                                        // keeps the layout's own styling for its label; any other
                                        // value, for example "3", falls to the else branch and
                                        // gets the same gray-on-white look as "1".
                                        if (firmMesageListBean.getDataList().get(position).getApproverStatus().equals("1")) {
                                            state.setText("已同意");
                                            state.setTextColor(Color.parseColor("#8B8B8B"));
                                            state.setBackgroundColor(Color.parseColor("#ffffff"));
                                        } else if (firmMesageListBean.getDataList().get(position).getApproverStatus().equals("2")) {
                                            state.setText("接受");
                                        } else {
                                            state.setText("已拒绝");
                                            state.setTextColor(Color.parseColor("#8B8B8B"));
                                            state.setBackgroundColor(Color.parseColor("#ffffff"));
                                        }

                                        return inflate;
                                    }
                                });

                                firm_massage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Logs the tapped item's status at error level.
                                        Log.e("onItemClick: ", firmMesageListBean.getDataList().get(position).getApproverStatus());

                                        // Only items with status "2" open the details screen; taps
                                        // on any other status do nothing.
                                        if (firmMesageListBean.getDataList().get(position).getApproverStatus().equals("2")) {
                                            Intent intent = new Intent(FirmMassageActivity.this,
                                                    DetailedInformationActivity.class);
                                            // The arguments copy the item's fields in the order
                                            // ApplicationDetailsBean's constructor takes them: id,
                                            // user id, name, mobile, remark, company id, company
                                            // name, create time, status, approval time, refuse
                                            // reason, avatar and apply image.
                                            ApplicationDetailsBean applicationDetailsBean = new ApplicationDetailsBean(
                                                    firmMesageListBean.getDataList().get(position).getID(),
                                                    firmMesageListBean.getDataList().get(position).getUserId(),
                                                    firmMesageListBean.getDataList().get(position).getUserName(),
                                                    firmMesageListBean.getDataList().get(position).getUserMobile(),
                                                    firmMesageListBean.getDataList().get(position).getApplyRemark(),
                                                    firmMesageListBean.getDataList().get(position).getCompanyId(),
                                                    firmMesageListBean.getDataList().get(position).getCompanyName(),
                                                    firmMesageListBean.getDataList().get(position).getCreateTime(),
                                                    firmMesageListBean.getDataList().get(position).getApproverStatus(),
                                                    firmMesageListBean.getDataList().get(position).getApproverTime(),
                                                    firmMesageListBean.getDataList().get(position).getRefuseReason(),
                                                    firmMesageListBean.getDataList().get(position).getUserFace(), firmMesageListBean.getDataList().get(position).getApplyImg());
                                            // Posted as sticky and before startActivity, so a
                                            // subscriber that registers after the new screen
                                            // starts still receives this latest bean.
                                            EventBus.getDefault().postSticky(applicationDetailsBean);
                                            startActivity(intent);
                                        }

                                    }
                                });
                            } else {
                                on_message.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
    }
}
