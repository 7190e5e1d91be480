/*
 * Serves as the entry screen that routes a user toward XRegistrationVerification by a button tap
 * or an upward swipe. When the network is up, a stored "username" other than "0" makes onCreate
 * and onResume jump there automatically, and mSkipNextResumeJump stops the onResume that directly
 * follows onCreate from jumping a second time. With no username, onCreate instead asks for
 * permissions through PermissionJava. The back key needs two presses within 2000 ms and then a
 * confirm dialog before every activity in XActivityCollector is finished.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.xp.xprinting.R;
import com.xp.xprinting.utils.IsInternet;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.utils.PermissionJava;
import com.xp.xprinting.utils.XActivityCollector;

public class XLoginToChooseActivity extends XBaseActivity implements View.OnClickListener {
    private SharedPreferences pref;
    //跳转按钮
    private Button loginJumpButton;
    //注册协议
    private TextView registerAgreementText;
    //滑动布局
    private LinearLayout touchArea;
    /**
     * Start (mPos) and latest (mCurPos) touch coordinates of the current gesture over touchArea.
     */
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;
    /**
     * Set only when onCreate has already jumped, and cleared by the first onResume that follows.
     */
    private boolean mSkipNextResumeJump;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlogintochoose_activity);
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        //没有网络时提示
        if (IsInternet.isNetworkAvalible(this)) {
            // "0" is the default returned when no username is stored, so this branch means no user
            // is saved yet.
            if ((pref.getString("username", "0")).equals("0")) {
                PermissionJava ps = new PermissionJava();
                ps.PermissionJava(XActivityCollector.getTopActivity());
            } else {
                tiaoZhuan();
                // Without this flag, the onResume that always follows onCreate would start
                // XRegistrationVerification a second time.
                mSkipNextResumeJump = true;
            }
        } else {
            MnProgressHud.showToast(this, R.string.x_wlqq_nonetwork);
        }
        init();
        btListener();
        //输出屏幕宽高和DPI
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics are read only for the log line below and do not affect layout.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        float densityDpi = dm.densityDpi;
        float density = dm.density;
        Log.e("DPi", height + "====" + width + "dpi" + densityDpi + "density" + density);
    }

    private void init() {
        loginJumpButton = (Button) findViewById(R.id.denglutiaozhuan);
        registerAgreementText = (TextView) findViewById(R.id.x_zc_fw_tk);
        touchArea = (LinearLayout) findViewById(R.id.huadong);

        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        /**
                         * 获取点击位置的坐标
                         */
                        mPosX = event.getX();
                        mPosY = event.getY();
                        // Resetting the current position to the start means that a tap with no
                        // ACTION_MOVE gives a delta of 0 and is treated as no swipe.
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        /**
                         * 实时获取滑动过程中的位置坐标
                         */
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    // Only a vertical delta larger than 25 px counts. For example, pressing at
                    // y=400 and lifting at y=350 gives −50, an upward swipe that jumps. A downward
                    // swipe is recognised but does nothing.
                    case MotionEvent.ACTION_UP:
                        /**
                         * 获取手离开屏幕时的位置坐标
                         */
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //向下滑动
                        } else if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //向上滑动
                            tiaoZhuan();
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes ACTION_DOWN, which the view needs in order to receive
                // the MOVE and UP events of the same gesture.
                return true;
            }
        });
    }

    private void btListener() {
        loginJumpButton.setOnClickListener(this);
        registerAgreementText.setOnClickListener(this);
    }

    /**
     * The custom enter and exit animations must be applied right after startActivity to take
     * effect for this transition.
     */
    private void tiaoZhuan() {
        Intent intent = new Intent(this, XRegistrationVerification.class);
        startActivity(intent);
        overridePendingTransition(R.anim.loginopen_b_a, R.anim.loginopen_a_b);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.denglutiaozhuan:
                tiaoZhuan();
                break;
            case R.id.x_zc_fw_tk:
                intent = new Intent(XLoginToChooseActivity.this, XWeb.class);
                intent.putExtra("webTitle", "示例打印用户注册协议");
                intent.putExtra("webURL", "https://admin.example/MIS/Article/ApiDetails?id=201806041027365200945176516a1c7");
                startActivity(intent);
                break;
        }
    }

    //重写onResume()方法
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is copied and cleared first, so it suppresses exactly one resume.
        boolean skipJump = mSkipNextResumeJump;
        mSkipNextResumeJump = false;
        if (IsInternet.isNetworkAvalible(this)) {
            // Any later resume with a stored username and a network connection jumps again, for
            // example when the user returns from XWeb.
            if (!skipJump && !(pref.getString("username", "0")).equals("0")) {
                tiaoZhuan();
            }
        } else {
            // 没有可用网络的时候，显示提示
            MnProgressHud.showToast(this, R.string.x_wlqq_nonetwork);
        }
    }

    //重写返回键
    @Override
    public void onBackPressed() {

    }

    /**
     * mIsExit marks the 2000 ms window after the first back press. exitClickCount counts presses
     * inside that window, and jieshou is the confirm dialog.
     */
    private boolean mIsExit;
    private int exitClickCount;
    private AlertView jieshou;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and returns true, so the empty onBackPressed above never gets the
        // key from this path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                exitClickCount++;
                // Only the press that brings the count to exactly 1 builds a dialog. Further
                // presses while it is showing raise the count without opening another.
                if (exitClickCount == 1) {
                    jieshou = new AlertView("系统提示", "确定要退出吗？", "取消",
                            new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int pos) {
                            // Position 0 finishes every collected activity. Any other position
                            // resets the counter, so a later double press can open the dialog
                            // again.
                            if (pos == 0) {
                                XActivityCollector.finishAll();
                            } else {
                                exitClickCount = 0;
                                jieshou.dismiss();
                            }
                        }
                    });
                    jieshou.show();
                }
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mIsExit = true;
                // After 2000 ms the window closes, so a second press after that shows the toast
                // again instead of the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
