/*
 * Shows the statement details layout and nothing else; the report list opens it once a month is
 * picked.
 */
package com.xp.xprinting.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.xp.xprinting.R;

public class StatementParticularsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement_particulars);
    }
}
