/*
 * Splash screen: after showing its layout it reads a first-run flag and a stored token from shared
 * preferences and queues one delayed message on mHandler. When the delay ends, the handler opens
 * the guide, login or home screen and finishes this activity. onDestroy clears the queue, so
 * leaving the splash early cancels the pending jump.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.xp.xprinting.R;

public class XxStartActivity extends XBaseActivity {
    /**
     * Message codes queued by init and dispatched in mHandler, one per go* method.
     */
    private static final int GO_LOGIN = 1000;
    private static final int GO_GUIDE=1001;
    private static final int GO_HOME=1002;
    /**
     * Wait before leaving the splash: 5000 ms, so five seconds.
     */
    private static final long START_DELAY_MILLIS = 5000;
    private static final String SHAREDPREFERENCES_HAME = "first_pref";
    boolean isFirstln = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        zongQuan();

    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops a jump to the next screen from firing after this
        // activity is gone, for example when Back is pressed during the wait.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void zongQuan() {
        init();
    }

    // Picks the next screen (guide, login or home) and opens it after the start delay
    private void init() {
        // A missing flag reads as true, so a fresh install goes to the guide; XGuide writes it false.
        isFirstln = getSharedPreferences(SHAREDPREFERENCES_HAME, MODE_PRIVATE).getBoolean("isFirstln",true);
        SharedPreferences preferences = XxStartActivity.this.getSharedPreferences("xuser", MODE_PRIVATE);
        // Returning user: an empty or absent "token" in the "xuser" file means login, and any
        // other value means home.
        if (isFirstln == false) {
            if(preferences.getString("token", "").equals("")){
                mHandler.sendEmptyMessageDelayed(GO_LOGIN, START_DELAY_MILLIS);
            }else{
                mHandler.sendEmptyMessageDelayed(GO_HOME, START_DELAY_MILLIS);
            }
        } else if (isFirstln == true) {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, START_DELAY_MILLIS);
        }
        Log.e("start_init: ","5000");
    }

    /**
     * Created on the main thread, so the go* calls run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_LOGIN:
                    goLogin();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_HOME:
                    goHome();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each go* method finishes the splash after starting the next screen, so Back from there does
     * not return here.
     */
    private void goLogin() {
        Intent intent = new Intent(XxStartActivity.this, XLoginToChooseActivity.class);
        startActivity(intent);
        finish();
    }
    private void goGuide() {
        Intent intent = new Intent(XxStartActivity.this,XGuide.class);
        startActivity(intent);
        finish();
    }
    private void goHome() {
        Intent intent = new Intent(XxStartActivity.this, XxHomeActivity.class);
        intent.putExtra("g","b");
        startActivity(intent);
        finish();
    }
}
