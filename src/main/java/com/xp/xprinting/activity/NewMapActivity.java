/*
 * Hosts XExtendFragment in the xhome_fragment container, below a back button that finishes the
 * activity.
 */
package com.xp.xprinting.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xp.xprinting.R;
import com.xp.xprinting.fragment.XExtendFragment;

public class NewMapActivity extends XBaseActivity {

    private FrameLayout ly_content;
    private FragmentManager fragmentManager;
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_map);
        ly_content = (FrameLayout) findViewById(R.id.xhome_fragment);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fragmentManager=getSupportFragmentManager();
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            XExtendFragment xExtendFragment = new XExtendFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.xhome_fragment,xExtendFragment).commit();
        }
    }
}
