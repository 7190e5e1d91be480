/*
 * Builds one ListView row for each device entry, showing its address, its remaining
 * black-and-white and colour paper counts, a status label and a formatted distance. getView
 * inflates a fresh row on every call and fills every field from the entry at that index.
 */
package com.xp.xprinting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.bean.SearchBean;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchBean.DataListBean> dataList;

    public SearchListAdapter(Context context, List<SearchBean.DataListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view1 = View.inflate(context, R.layout.search_item, null);
        TextView search_name = view1.findViewById(R.id.search_name);
        TextView black_paper = view1.findViewById(R.id.black_paper);
        TextView distance = view1.findViewById(R.id.distance);
        TextView colors_paper = view1.findViewById(R.id.colors_paper);
        TextView state = view1.findViewById(R.id.state);
        TextView device_state = view1.findViewById(R.id.device_state);
        // Device state 1 shows the normal status text. States 0 and 2 show the abnormal status,
        // with a label naming the black-and-white or the colour machine. Any other value shows the
        // generic device label with the abnormal status.
        if (dataList.get(i).getDeviceState() == 1) {
            state.setText("设备:");
            device_state.setText("正常");
            device_state.setTextColor(Color.parseColor("#8DEEEE"));
        } else if (dataList.get(i).getDeviceState() == 0) {
            state.setText("黑白机:");
            device_state.setText("异常");
            device_state.setTextColor(Color.parseColor("#FF6A6A"));
        } else if (dataList.get(i).getDeviceState() == 2) {
            state.setText("彩色机:");
            device_state.setText("异常");
            device_state.setTextColor(Color.parseColor("#FF6A6A"));
        } else {
            state.setText("设备:");
            device_state.setText("异常");
            device_state.setTextColor(Color.parseColor("#FF6A6A"));
        }
        search_name.setText(dataList.get(i).getDetailedAddress());
        black_paper.setText("黑白纸:" + dataList.get(i).getBlackRemainPaper());
        colors_paper.setText("彩色纸:" + dataList.get(i).getColorRemainPaper());
        double v = dataList.get(i).getDistance();
        // The distance is rounded to whole metres, so 1234.6 becomes 1235. Values under 10 show
        // the within-10-metres text, values from 10 to 1000 show metres, and values above 1000
        // show kilometres.
        int longGitude = (int) Math.round(v);
        if (longGitude < 10) {
            distance.setText("10米内");
        } else {
            if (longGitude > 1000) {
                // Integer division gives the whole kilometres and %03d zero-pads the remainder. So
                // 1235 gives "1.235" and 1005 gives "1.005". Exactly 1000 stays in the metres
                // branch.
                distance.setText(longGitude / 1000 + "." + String.format("%03d", longGitude % 1000) + "公里");
            } else {
                distance.setText(longGitude + "米");
            }
        }
        return view1;
    }
}
