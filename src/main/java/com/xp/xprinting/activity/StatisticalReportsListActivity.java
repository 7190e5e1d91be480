/*
 * Lists statistical reports and lets the user pick a month before opening the statement details.
 * Tapping get_a_report builds a year-and-month picker, and confirming it starts
 * StatementParticularsActivity. The back bar finishes this screen.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.xp.xprinting.R;

import java.util.Calendar;
import java.util.Date;

public class StatisticalReportsListActivity extends XBaseActivity {

    private TextView get_a_report;
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_reports_list);

        get_a_report = (TextView) findViewById(R.id.get_a_report);

        back = (RelativeLayout) findViewById(R.id.wallet_fh);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        get_a_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh picker is built on every tap. The type flags turn on only the year and
                // month wheels, and the empty labels leave those wheels without unit text. The
                // chosen date is never read, so any confirmed month opens the same details screen
                // with no extras.
                TimePickerView pvTime2 = new TimePickerView.Builder(StatisticalReportsListActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startActivity(new Intent(StatisticalReportsListActivity.this, StatementParticularsActivity.class));
                    }
                })
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .setLabel("", "", null, null, null, null)
                        .setSubmitColor(0xFF5DCC8B)
                        .setLineSpacingMultiplier(2)
                        .setCancelColor(0xFF898989)
                        .setTitleBgColor(0xffffffff)
                        .setDividerColor(0XFFC9C9C9)
                        .build();
                pvTime2.setDate(Calendar.getInstance());//默认选中当前时间
                // The details screen opens only from the select callback, not when the picker is
                // shown.
                pvTime2.show();
            }
        });
    }
}
