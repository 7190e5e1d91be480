/*
 * Lists printers fetched from the server with their address, distance from the user and remaining
 * paper. The user's position arrives as the "long" and "lat" extras. getPrinters sends it, or "0"
 * when it is missing, together with the stored token, and keeps the returned list in allprinter.
 * showPrinters turns that list into two-line rows and uses distance for the distance text. Tapping
 * a row posts its AddressTitle as a sticky MessageEvent and closes the screen.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.AllPrinter;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.utils.MnProgressHud;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打印机列表：点一台打印机，地图上就选中它（发粘性事件，内容为AddressTitle）
 */
public class DeviceListActivity extends XBaseActivity {

    private RelativeLayout device_list_fh;
    private ListView device_list;
    private SharedPreferences pref;
    /**
     * Starts empty and is replaced by the server list. The item click handler indexes it by row
     * position, which matches because the rows are built from it in the same order.
     */
    private List<AllPrinter.DataListBean> allprinter = new ArrayList<>();
    /**
     * These are strings as received from the intent. Either may be null, and distance then returns
     * an empty string.
     */
    private String lng, lat;//我的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        pref = getSharedPreferences("xuser", Context.MODE_PRIVATE);
        lng = getIntent().getStringExtra("long");
        lat = getIntent().getStringExtra("lat");
        device_list_fh = findViewById(R.id.device_list_fh);
        device_list = findViewById(R.id.device_list);
        device_list_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // postSticky keeps the event in EventBus, so a subscriber that registers after
                // this screen finishes still receives it.
                EventBus.getDefault().postSticky(new MessageEvent(allprinter.get(position).getAddressTitle()));
                finish();
            }
        });
        getPrinters();
    }

    private void getPrinters() {
        OkGo.<String>post("https://printing.example/api/Device/GetDevice")
                .headers("token", pref.getString("token", ""))
                .params("userLng", lng == null ? "0" : lng)
                .params("userLat", lat == null ? "0" : lat)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        // A null body is reported through MnProgressHud.returnNULL and nothing
                        // else happens.
                        if (str == null) {
                            MnProgressHud.returnNULL(DeviceListActivity.this);
                            return;
                        }
                        AllPrinter allPrinters = new Gson().fromJson(str, AllPrinter.class);
                        // With code 200 and data, the list is replaced and redrawn. Otherwise the
                        // server's message is shown, or a fixed text when the message is null.
                        if (allPrinters.getCode() == 200 && allPrinters.getDataList() != null) {
                            allprinter = allPrinters.getDataList();
                            showPrinters();
                        } else if (allPrinters.getMessage() == null) {
                            Toast.makeText(DeviceListActivity.this, "服务器不知道该说什么", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DeviceListActivity.this, allPrinters.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //每行：名称；地址、距离和剩余纸张
    private void showPrinters() {
        // Each map feeds SimpleAdapter: "title" goes to text1 and "info" to text2 of the built-in
        // two-line row.
        List<Map<String, String>> rows = new ArrayList<>();
        for (AllPrinter.DataListBean printer : allprinter) {
            Map<String, String> row = new HashMap<>();
            row.put("title", printer.getAddressTitle());
            row.put("info", printer.getDetailedAddress() + distance(printer.getCoordinate())
                    + "  黑白" + printer.getBlackRemainPaper() + "张 彩色" + printer.getColorRemainPaper() + "张");
            rows.add(row);
        }
        device_list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    //Coordinate为"纬度,经度"
    private String distance(String coordinate) {
        // Returns "" when the coordinate is missing or has no comma, or when the user's position
        // is unknown. The info line then simply omits the distance.
        if (coordinate == null || coordinate.indexOf(",") == -1 || lat == null || lng == null) {
            return "";
        }
        float[] results = new float[1];
        // The coordinate is split at its first comma into latitude and longitude. A part that is
        // not numeric makes Double.valueOf throw NumberFormatException.
        Location.distanceBetween(Double.valueOf(lat), Double.valueOf(lng),
                Double.valueOf(coordinate.substring(0, coordinate.indexOf(","))),
                Double.valueOf(coordinate.substring(coordinate.indexOf(",") + 1)), results);
        // The rounded metres choose the wording. Under 10 shows "10米内". Over 1000 shows kilometres
        // to one decimal; for example, 2360 m gives "2.4公里". Exactly 1000 still shows "1000米".
        int m = Math.round(results[0]);
        if (m < 10) {
            return "  10米内";
        } else if (m > 1000) {
            return String.format("  %.1f公里", m / 1000f);
        }
        return "  " + m + "米";
    }
}
