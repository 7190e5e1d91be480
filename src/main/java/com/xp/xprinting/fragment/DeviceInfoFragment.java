/*
 * Shows four toner levels as wave gauges, fed by sticky XiangQingBean events from EventBus.
 * onCreateView inflates the layout, binds the four IWaveView gauges and only then registers;
 * onDestroyView unregisters, so events reach the fragment only while its view exists. For a colour
 * printer each gauge gets a level, a label and a background colour; an event for a non-colour
 * printer changes nothing.
 */
package com.xp.xprinting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class DeviceInfoFragment extends Fragment{

    private View view;
    private IWaveView iwaveView,iwaveView2,iwaveView3,iwaveView4;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view= inflater.inflate(R.layout.fragment_device_info,container,false);
        iwaveView= (IWaveView) view.findViewById(R.id.iwaveView);
        iwaveView2=(IWaveView) view.findViewById(R.id.iwaveView2);
        iwaveView3=(IWaveView) view.findViewById(R.id.iwaveView3);
        iwaveView4=(IWaveView) view.findViewById(R.id.iwaveView4);
        // Registered once the gauges exist, since the sticky event is delivered during register()
        EventBus.getDefault().register(this);
        return view;
    }
    /**
     * Being sticky, the last posted XiangQingBean is delivered on registration, so levels sent
     * before this view existed still appear; MAIN runs the method on the UI thread, where the
     * gauges may be touched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showTonerLevels(XiangQingBean messageEvent){
        if(messageEvent.isIsColour()){
            iwaveView.setProgress(messageEvent.getBlackInk());
            iwaveView.colorbg("ffffff");
            iwaveView.type("黑白墨粉");
            iwaveView2.setProgress(messageEvent.getRedInk());
            iwaveView2.type("红色墨粉");
            iwaveView2.colorbg("f16da6");
            iwaveView3.setProgress(messageEvent.getYellowInk());
            iwaveView3.type("黄色墨粉");
            iwaveView3.colorbg("f3d872");

            iwaveView4.setProgress(messageEvent.getCyanInk());
            iwaveView4.type("青色墨粉");
            iwaveView4.colorbg("55e8e4");
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
