/*
 * Shows details for the printers behind one id passed in the launching intent, with one tab and
 * one page per printer. DeciceInfo posts that id with the stored token, parses the reply into
 * dataList, and builds the tabs and fragment list from it; each page is a DeviceInfoFragment or a
 * DeviceInfoFragment2, chosen by the item's colour flag. Selecting a tab copies that item's fields
 * into the header views, records its id and number for the maintenance screen, and posts a sticky
 * XiangQingBean through EventBus. Clicks either close the screen or open related screens, passing
 * ids taken from the intent or from the selected item.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.adapter.MyFragmentPagerAdapter;
import com.xp.xprinting.bean.GetTojoDetailBean;
import com.xp.xprinting.bean.XiangQingBean;
import com.xp.xprinting.fragment.DeviceInfoFragment;
import com.xp.xprinting.fragment.DeviceInfoFragment2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MaterialAllowanceActivity extends XBaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles, kept index for index with fragment_list and dataList, so tab position i maps to
     * dataList item i.
     */
    private ArrayList<String> tab_title_list = new ArrayList<>();
    private ArrayList<Fragment> fragment_list = new ArrayList<>();
    /**
     * Scratch slot for the fragment being created in the loop in DeciceInfo.
     */
    private Fragment fragment;
    private MyFragmentPagerAdapter adapter;
    private SharedPreferences sharedPreferences;
    /**
     * Null until the detail request succeeds with code 200.
     */
    private List<GetTojoDetailBean.DataListBean> dataList;
    private TextView name;
    private TextView state;
    private TextView number;
    private TextView state2;
    private TextView ip;
    private TextView serial_number;
    private RelativeLayout back;
    private RelativeLayout ewm;
    private TextView jzhz;
    private TextView sqwh;
    private Intent intent;
    /**
     * Id of the item on the selected tab; it stays empty until a tab is selected and is passed to
     * MaintenanceActivity as "id".
     */
    private String id = "";
    /**
     * Number of the item on the selected tab, sent to MaintenanceActivity as "id2".
     */
    private String id2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_allowance);
        // The "xuser" preferences hold the login token that is sent as a request header.
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        intent = getIntent();
        tabLayout = (TabLayout) findViewById(R.id.my_tablayout);
        viewPager = (ViewPager) findViewById(R.id.my_viewpager);
        name = findViewById(R.id.name);
        state = findViewById(R.id.state);
        number = findViewById(R.id.number);
        state2 = findViewById(R.id.state2);
        back = findViewById(R.id.back);
        ewm = findViewById(R.id.ewm);
        ip = findViewById(R.id.ip);
        serial_number = findViewById(R.id.serial_number);
        jzhz = findViewById(R.id.jzhz);
        sqwh = findViewById(R.id.sqwh);
        // The request starts only after all views are looked up, because its callback fills
        // tabLayout and viewPager.
        DeciceInfo(intent.getStringExtra("id"));
        ewm.setOnClickListener(this);
        sqwh.setOnClickListener(this);
        jzhz.setOnClickListener(this);
        back.setOnClickListener(this);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tab position indexes dataList directly; concatenating with "" turns a null
                // field into the text "null" instead of failing.
                name.setText(dataList.get(tab.getPosition()).getPrinterModel() + "");
                state.setText(dataList.get(tab.getPosition()).getAbnormalReason() + "");
                // The remaining paper count is shown with a fixed unit suffix.
                number.setText(dataList.get(tab.getPosition()).getLeftoverPaper() + "(张)");
                state2.setText(dataList.get(tab.getPosition()).getPrinterStateDescribe() + "");
                ip.setText(dataList.get(tab.getPosition()).getPrinterIP() + "");
                serial_number.setText(dataList.get(tab.getPosition()).getTojoNo() + "");

                // Both values are saved for the sqwh click, which forwards them.
                id2=dataList.get(tab.getPosition()).getTojoNo() + "";
                id=dataList.get(tab.getPosition()).getId() + "";

                // Copies the selected item's model, colour flag, ink levels, state, paper count,
                // IP and number into a separate bean for EventBus.
                XiangQingBean xiangQingBean = new XiangQingBean();
                xiangQingBean.setPrinterModel(dataList.get(tab.getPosition()).getPrinterModel());
                xiangQingBean.setIsColour(dataList.get(tab.getPosition()).isIsColour());
                xiangQingBean.setBlackInk(dataList.get(tab.getPosition()).getBlackInk());
                xiangQingBean.setRedInk(dataList.get(tab.getPosition()).getRedInk());
                xiangQingBean.setYellowInk(dataList.get(tab.getPosition()).getYellowInk());
                xiangQingBean.setCyanInk(dataList.get(tab.getPosition()).getCyanInk());
                xiangQingBean.setAbnormalReason(dataList.get(tab.getPosition()).getAbnormalReason());
                xiangQingBean.setLeftoverPaper(dataList.get(tab.getPosition()).getLeftoverPaper());
                xiangQingBean.setPrinterStateDescribe(dataList.get(tab.getPosition()).getPrinterStateDescribe());
                xiangQingBean.setPrinterIP(dataList.get(tab.getPosition()).getPrinterIP());
                xiangQingBean.setTojoNo(dataList.get(tab.getPosition()).getTojoNo());
                // A sticky post keeps this bean as the latest event of its type, so a subscriber
                // that registers after the post still receives it; each new selection replaces the
                // previous one.
                EventBus.getDefault().postSticky(xiangQingBean);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Sends the id as the "tojoid" parameter of a POST, with the token header read from the
     * "xuser" preferences (empty when none is stored), then fills the pager from the reply.
     */
    private void DeciceInfo(String id) {
        // Tagging the request with the activity lets OkGo group and cancel requests by that tag.
        OkGo.<String>post("https://api.example/api/SysTojos/GetTojoDetail")
                .tag(this)
                .headers("token", sharedPreferences.getString("token", ""))
                .params("tojoid", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        Gson gson = new Gson();
                        GetTojoDetailBean getTojoDetailBean = gson.fromJson(data, GetTojoDetailBean.class);
                        // Only a code of 200 fills the lists; any other code leaves them as they
                        // were.
                        if (getTojoDetailBean.getCode() == 200) {
                            dataList = getTojoDetailBean.getDataList();

                            // For example, two items with colour flags true and false give two
                            // blank tabs, backed by a DeviceInfoFragment and then a
                            // DeviceInfoFragment2.
                            for (int i = 0; i < dataList.size(); i++) {
                                // Every title is a single space, so the tabs carry no readable
                                // label.
                                tab_title_list.add(" ");
                                tabLayout.addTab(tabLayout.newTab().setText(tab_title_list.get(i)));
                                if (dataList.get(i).isIsColour() == true) {
                                    fragment = new DeviceInfoFragment();
                                } else {
                                    fragment = new DeviceInfoFragment2();
                                }
                                fragment_list.add(fragment);
                            }

                        }
                        // This runs for any reply code; when nothing was added, the adapter has no
                        // pages.
                        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), tab_title_list, fragment_list);
                        viewPager.setAdapter(adapter);
                        // setupWithViewPager links selection both ways between the tab strip and
                        // the pager, and fills the tabs from the adapter's page titles.
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setTabsFromPagerAdapter(adapter);

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.ewm:
                Intent intent3 = new Intent(MaterialAllowanceActivity.this, QRCordActivity.class);
                // The QR screen and the paper receipt screen get the incoming "id" extra as
                // "printerid", not the item id of the selected tab.
                intent3.putExtra("printerid", intent.getStringExtra("id"));
                startActivity(intent3);
                break;
            case R.id.jzhz:
                Intent intent1 = new Intent(MaterialAllowanceActivity.this, AddPaperReceiptActivity.class);
                intent1.putExtra("printerid", intent.getStringExtra("id"));
                startActivity(intent1);
                break;
            case R.id.sqwh:
                Intent intent2 = new Intent(MaterialAllowanceActivity.this, MaintenanceActivity.class);
                // Uses the values from the last tab selection; both are empty strings if no tab
                // has been selected yet.
                intent2.putExtra("id",id);
                intent2.putExtra("id2",id2);
                // Forwards the launching intent's "name3" extra under the key "name".
                intent2.putExtra("name",intent.getStringExtra("name3"));
                startActivity(intent2);
                break;
        }
    }
}
