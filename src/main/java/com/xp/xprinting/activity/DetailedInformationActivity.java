/*
 * Shows the details of one enterprise application and lets the viewer confirm, refuse or shield
 * it. The application is not passed through the Intent but arrives as a sticky EventBus event,
 * which showApplication stores and uses to fill the text fields and a horizontal image strip. Each
 * button sends the stored application ID with an action code to the server, and a 200 reply closes
 * the screen. The activity registers for events in onCreate and unregisters in onDestroy.
 */
package com.xp.xprinting.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.ApplyForReasonAdapter;
import com.xp.xprinting.bean.ApplicationDetailsBean;
import com.xp.xprinting.bean.ApplyHandleBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 申请详情
 * */
public class DetailedInformationActivity extends XBaseActivity implements View.OnClickListener {
    private RelativeLayout confirm, shield, refuse, back;
    private TextView firm_name, user_name, reason;
    private RecyclerView img_list;
    private ApplicationDetailsBean messageEvent;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the EventBus registration below, because a sticky event is
        // delivered during register() and showApplication looks up views in this layout.
        setContentView(R.layout.activity_detailed_information);
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        //注册EventBus
        EventBus.getDefault().register(this);
        confirm = (RelativeLayout) findViewById(R.id.confirm);
        shield = (RelativeLayout) findViewById(R.id.shield);
        refuse = (RelativeLayout) findViewById(R.id.refuse);
        back = (RelativeLayout) findViewById(R.id.back);

        confirm.setOnClickListener(this);
        shield.setOnClickListener(this);
        refuse.setOnClickListener(this);
        back.setOnClickListener(this);
    }


    //解除注册
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a finished activity no longer receives
        // application events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, this also receives the last ApplicationDetailsBean
     * posted before the activity started; the MAIN thread mode lets it update views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showApplication(ApplicationDetailsBean messageEvent) {
        // Kept so that onClick can read the application ID when a button is pressed.
        this.messageEvent = messageEvent;
        Log.e("sss: ", messageEvent.toString());
        //企业名
        firm_name = (TextView) findViewById(R.id.firm_name);
        //认证人
        user_name = (TextView) findViewById(R.id.user_name);
        //申请理由
        reason = (TextView) findViewById(R.id.reason);
        //图片资料
        img_list = (RecyclerView) findViewById(R.id.img_list);

        firm_name.setText(messageEvent.getCompanyName());
        user_name.setText(messageEvent.getUserName());
        reason.setText(messageEvent.getApplyRemark());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The application's images scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        img_list.setLayoutManager(linearLayoutManager);
        img_list.setAdapter(new ApplyForReasonAdapter(this, messageEvent.getApplyImg()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The three action buttons send the same request and differ only in btnResult: 1 for
            // confirm, 2 for refuse, 3 for shield.
            case R.id.confirm:
                //同意
                ApplyHandle(messageEvent.getID(), 1);
                break;
            case R.id.refuse:
                //拒绝
                ApplyHandle(messageEvent.getID(), 2);
                break;
            case R.id.shield:
                //屏蔽
                ApplyHandle(messageEvent.getID(), 3);
                break;
        }
    }

    /**
     * Sends the application ID and the chosen action code to the server, along with the saved
     * token.
     */
    private void ApplyHandle(String ID, int btnResult) {
        OkGo.<String>post("https://api.printing.example/api/BussinessApply/ApplyHandle")
                .tag(this)
                .headers("token",sharedPreferences.getString("token",""))
                .params("applyId", ID)
                .params("btnResult", btnResult)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ApplyHandleBean applyHandleBean = gson.fromJson(response.body(), ApplyHandleBean.class);
                        // Only code 200 counts as success and closes the screen; any other code
                        // shows a failure toast, and the screen stays open so the action can be
                        // retried.
                        if (applyHandleBean.getCode() == 200) {
                           finish();
                        } else {
                            Toast.makeText(DetailedInformationActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
