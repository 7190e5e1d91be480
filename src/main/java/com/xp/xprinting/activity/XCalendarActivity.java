/*
 * Shows the calendar layout and adds no behaviour beyond what the base activity provides.
 */
package com.xp.xprinting.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.xp.xprinting.R;

public class XCalendarActivity extends XBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activi_calendar);
    }
}
