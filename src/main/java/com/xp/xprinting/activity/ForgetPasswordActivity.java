/*
 * Resets a forgotten password for the phone number passed in the "username" extra. Tapping the
 * code button checks the phone format, asks for confirmation in a dialog, then starts a 60-second
 * countdown and requests an SMS code. The server's reply message is kept in wjyanzheng, and the
 * submit button later compares the typed code against it. Submit also checks that both passwords
 * match before posting the new password. On success the phone and password are saved to the
 * "xuser" preferences and the login screen opens. A text watcher on the confirm field turns the
 * submit button on or off.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.AuthCodeJava;
import com.xp.xprinting.bean.LoginRegister;
import com.xp.xprinting.utils.CountDownTimerUtils;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.utils.MobileNO;

/*
* 忘记密码
* /
 */

public class ForgetPasswordActivity extends XBaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    //获取手机号的Edittext
    private TextView wjph_et;
    //输入验证码的Edittext
    private EditText wjyz_et;
    //重新输入密码的Edittext
    private EditText wjmm_et;
    //确认密码的Edittext
    private EditText qrmm_et;
    //确定按钮
    private Button wj_xb_bt;
    //tltle左侧的箭头
    private RelativeLayout forget_fh;
    //获取验证码
    private Button x_ve_ph_yz_bt;
    //密码是否可见
    private CheckBox xory, xory2;
    //验证码倒计时
    private TextView x_wj_mm_yz_djs;
    //验证码
    private String wjyanzheng;
    //接收传过来的用户名
    private Intent intent;
    //dialog
    private AlertView mAlertForgetPasswor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpassword_activity);
        // init must run first, because wjph_et is only assigned inside it and the next line writes
        // into it.
        init();
        intent = getIntent();
        wjph_et.setText(intent.getStringExtra("username"));

    }

    /**
     * Binds every view and registers this activity as the click and checked listener. Only the
     * confirm-password field gets a text watcher, so edits to the other fields do not change the
     * submit button's state.
     */
    private void init() {
        wjph_et = (TextView) findViewById(R.id.x_wj_mm_phone_et);
        wjyz_et = (EditText) findViewById(R.id.x_wj_mm_yz_et);
        wjmm_et = (EditText) findViewById(R.id.x_wj_mm_xi_et);
        qrmm_et = (EditText) findViewById(R.id.x_wj_mm_qr_et);
        wj_xb_bt = (Button) findViewById(R.id.x_wj_mm_ph_bt);
        forget_fh = (RelativeLayout) findViewById(R.id.forget_fh);
        x_ve_ph_yz_bt = (Button) findViewById(R.id.x_ve_ph_yz_bt);
        x_wj_mm_yz_djs = (TextView) findViewById(R.id.x_wj_mm_yz_djs);

        xory = (CheckBox) findViewById(R.id.x_wj_mm_x_y);
        xory2 = (CheckBox) findViewById(R.id.x_wj_mm_qr_cb);

        wj_xb_bt.setOnClickListener(this);
        x_ve_ph_yz_bt.setOnClickListener(this);
        forget_fh.setOnClickListener(this);
        xory.setOnCheckedChangeListener(this);
        xory2.setOnCheckedChangeListener(this);
        qrmm_et.addTextChangedListener(new ForgetEditTextChangeListener());
    }

    @Override
    public void onClick(View v) {
        // One listener serves three views and tells them apart by id: back closes the screen, the
        // code button requests a code, and the submit button resets the password.
        switch (v.getId()) {
            case R.id.forget_fh:
                finish();
                break;
            case R.id.x_ve_ph_yz_bt:
                // The confirmation dialog opens only for a non-empty number that passes
                // MobileNO.isMobileNO; otherwise a toast asks for a number or reports a bad
                // format.
                if (wjph_et.getText() != null && wjph_et.getText().length() > 0) {
                    if (MobileNO.isMobileNO(wjph_et.getText().toString())) {
                        xiaDialog();
                    } else {
                        Toast.makeText(ForgetPasswordActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.x_wj_mm_ph_bt:
                wangJiPasswoird();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox controls its own field. When checked, HideReturnsTransformationMethod
        // shows the plain text; when unchecked, PasswordTransformationMethod masks it again.
        switch (buttonView.getId()) {
            case R.id.x_wj_mm_x_y:
                if (isChecked) {
                    wjmm_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    wjmm_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.x_wj_mm_qr_cb:
                if (isChecked) {
                    qrmm_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    qrmm_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    //提交修改密码判断方法
    private void wangJiPasswoird() {
        // The checks run in order: all four fields non-empty, then code match, then password
        // equality. Only when all three pass is the reset request sent, and each failure shows its
        // own toast.
        if (wjph_et.getText().length() == 0 || wjyz_et.getText().length() == 0 || wjmm_et.getText().length() == 0 || qrmm_et.getText().length() == 0) {
            Toast.makeText(ForgetPasswordActivity.this, "请输入完整", Toast.LENGTH_SHORT).show();
        } else {
            // wjyanzheng stays null until a code request returns 200, and equals(null) is false.
            // So submitting before a code arrives always reports a wrong code.
            if (wjyz_et.getText().toString().equals(wjyanzheng)) {
                if (wjmm_et.getText().toString().equals(qrmm_et.getText().toString())) {
                    // The phone number shown in wjph_et is sent as the account whose password is
                    // replaced.
                    postResetpwd(wjph_et.getText().toString(), wjmm_et.getText().toString(), "https://api.example/api/SysUser/ReviewPwd");
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ForgetPasswordActivity.this, "验证码输入错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //弹框
    private void xiaDialog() {
        // Builds the dialog with a cancel button and a single confirm item, showing the phone with
        // a +86 prefix.
        mAlertForgetPasswor = new AlertView("即将发送消息给", "+86 " + wjph_et.getText().toString(), "取消", new String[]{"确定"}, null,
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int pos) {
                // Position 0 is the only entry in the item array, the confirm button. Any other
                // position just closes the dialog.
                if (pos == 0) {
                    // 60000 ms counted in 1000 ms ticks gives 60 ticks. The countdown starts
                    // before the request, so it runs whether or not the request succeeds.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(x_ve_ph_yz_bt, x_wj_mm_yz_djs, 60000L, 1000L);
                    mCountDownTimerUtils.start();
                    postWJVerification(wjph_et.getText().toString(), "https://api.example/api/account/GetSmsCode");
                } else {
                    mAlertForgetPasswor.dismiss();
                }
            }
        });
        mAlertForgetPasswor.show();
    }

    //网络请求验证码
    private void postWJVerification(String phone, String url) {
        // GET request with the phone as a query parameter. Tagging it with the activity ties it to
        // this screen in OkGo.
        OkGo.<String>get(url).tag(this).params("phone", phone).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                // An empty body is handed to MnProgressHud.returnNULL, and nothing is parsed.
                if (str == null) {
                    MnProgressHud.returnNULL(ForgetPasswordActivity.this);
                } else {
                    Gson gson = new Gson();
                    AuthCodeJava authCode = gson.fromJson(str, AuthCodeJava.class);
                    // On code 200 the message field carries the code itself, which is stored for
                    // the comparison in wangJiPasswoird. Code -1 goes to MnProgressHud.offLine.
                    // Any other code shows the server message, or a fixed fallback when the
                    // message is null.
                    if (authCode.getCode() == 200) {
                        wjyanzheng = authCode.getMessage();
                    } else if (authCode.getCode() == -1) {
                        MnProgressHud.offLine(ForgetPasswordActivity.this);
                    } else {
                        if (authCode.getMessage()==null){
                            MToast.makeTextShort(ForgetPasswordActivity.this, "服务器不知道该说什么").show();
                        }else {
                            MToast.makeTextShort(ForgetPasswordActivity.this, authCode.getMessage()).show();
                        }
                    }
                }
            }
        });
    }

    //修改密码提交修改网络请求
    private void postResetpwd(final String username, final String password, String url) {
        // POST with the phone as "uphone" and the new password as "pwd". Both are final so the
        // callback can save and forward them.
        OkGo.<String>post(url).tag(this).params("uphone", username).params("pwd", password).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String str = response.body();
                if (str == null) {
                    MnProgressHud.returnNULL(ForgetPasswordActivity.this);
                } else {
                    Gson gson = new Gson();
                    LoginRegister loginRegister = gson.fromJson(str, LoginRegister.class);
                    loginRegister.getDataList();
                    // The -1 and other-code branches mirror the code request. Only 200 saves
                    // credentials and navigates.
                    if (loginRegister.getCode() == 200) {
                        //存密码和用户名
                        SharedPreferences.Editor sp = getSharedPreferences("xuser", MODE_PRIVATE).edit();
                        sp.putString("username", username);
                        sp.putString("password", password);
                        // commit writes synchronously, so the values are on disk before the login
                        // screen is started.
                        sp.commit();
                        // The credentials also travel as extras. finish removes this screen, so
                        // Back from the login screen does not return here.
                        Intent intent = new Intent(ForgetPasswordActivity.this, XLoginToChooseActivity.class);
                        intent.putExtra("username", username);
                        intent.putExtra("password", password);
                        startActivity(intent);
                        finish();

                    } else if (loginRegister.getCode() == -1) {
                        MnProgressHud.offLine(ForgetPasswordActivity.this);
                    } else {
                        if (loginRegister.getMessage()==null){
                            MToast.makeTextShort(ForgetPasswordActivity.this, "服务器不知道该说什么").show();
                        }else {
                            MToast.makeTextShort(ForgetPasswordActivity.this, loginRegister.getMessage()).show();
                        }
                    }
                }
            }
        });
    }

    //验证限制
    private class ForgetEditTextChangeListener implements TextWatcher {
        /**
         * Holds the sequence received in beforeTextChanged; afterTextChanged reads its length.
         */
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: six or more characters with all four fields filled enables the button in
            // full green. With five characters, or any empty field, the button is disabled. The
            // disabled color is the same RGB with 0x80 alpha, so it looks faded.
            if (temp.length() >= 6) {
                if (wjph_et.getText().length() == 0 || wjyz_et.getText().length() == 0 || wjmm_et.getText().length() == 0 || qrmm_et.getText().length() == 0) {
                    wj_xb_bt.setEnabled(false);
                    wj_xb_bt.setBackgroundColor(Color.parseColor("#805dcc8b"));
                } else {
                    wj_xb_bt.setEnabled(true);
                    wj_xb_bt.setBackgroundColor(Color.parseColor("#5dcc8b"));
                }
            } else {
                wj_xb_bt.setEnabled(false);
                wj_xb_bt.setBackgroundColor(Color.parseColor("#805dcc8b"));
            }
        }
    }
}
