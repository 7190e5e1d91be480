/*
 * Hosts XWaitPrintFragment in the xhome_fragment container and lets the back bar close the screen.
 * The fragment does the real work; this activity only attaches it once.
 */
package com.xp.xprinting.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xp.xprinting.R;
import com.xp.xprinting.fragment.XWaitPrintFragment;

public class WaitPrintActivity extends XBaseActivity {

    private FrameLayout ly_content;
    private RelativeLayout back;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_print);

        ly_content = (FrameLayout) findViewById(R.id.xhome_fragment);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        XWaitPrintFragment xWaitPrintFragment = new XWaitPrintFragment();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // On recreation the FragmentManager restores the fragment it already holds. Adding only
        // when there is no saved state keeps a single copy in the container.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.xhome_fragment, xWaitPrintFragment).commit();
        }
    }
}
