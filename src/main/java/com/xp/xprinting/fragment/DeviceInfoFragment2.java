/*
 * Shows a black-and-white printer's toner level in a wave view, driven by sticky EventBus events
 * that carry device details. The fragment subscribes once its view exists and unsubscribes when
 * that view is destroyed. Handler calls therefore only arrive while iwaveView is set.
 */
package com.xp.xprinting.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xp.xprinting.R;
import com.xp.xprinting.bean.XiangQingBean;
import com.xp.xprinting.widgets.IWaveView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 黑白打印机: 只有黑色墨粉
 */
public class DeviceInfoFragment2 extends Fragment {

    private View view;
    private IWaveView iwaveView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_device_info2, container, false);
        iwaveView = (IWaveView) view.findViewById(R.id.iwaveView);
        // Registration must come after iwaveView is found: a sticky event posted earlier is
        // delivered during register, and the handler writes to the view.
        EventBus.getDefault().register(this);
        return view;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showTonerLevels(XiangQingBean messageEvent) {
        // Events for colour devices change nothing here.
        if (!messageEvent.isIsColour()) {
            iwaveView.setProgress(messageEvent.getBlackInk());
            iwaveView.colorbg("ffffff");
            iwaveView.type("黑白墨粉");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
