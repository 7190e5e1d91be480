/*
 * Hosts an XIndentFragment in the xhome_fragment container and nothing else.
 */
package com.xp.xprinting.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.xp.xprinting.R;
import com.xp.xprinting.fragment.XIndentFragment;

public class NewOrderActivity extends XBaseActivity {
    private FragmentManager fragmentManager;
    private FrameLayout ly_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        ly_content = (FrameLayout) findViewById(R.id.xhome_fragment);
        XIndentFragment xIndentFragment=new XIndentFragment();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the existing fragment, and adding another here would stack a duplicate on top
        // of it.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.xhome_fragment, xIndentFragment).commit();
        }
    }
}
