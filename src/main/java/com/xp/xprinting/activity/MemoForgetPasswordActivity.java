/*
 * Resets the memo password after an SMS code check. Tapping yzm2 requests a code for the username
 * stored in the "xuser" preferences, and a 200 reply stores the returned message in wjyanzheng.
 * Tapping password_sure writes the new password into the "MemoPassword" preferences, the same
 * store the other memo password screens read. It saves and closes the screen only when both
 * entries match, are non-empty and the typed code equals wjyanzheng. The two eye toggles switch
 * each field between visible and masked text.
 */
package com.xp.xprinting.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.AuthCodeJava;
import com.xp.xprinting.greendao.NewNoteBeanDao;
import com.xp.xprinting.utils.MnProgressHud;

public class MemoForgetPasswordActivity extends XBaseActivity implements View.OnClickListener {


    /**
     * Visibility state for password_one, where 0 is masked and 1 is visible; each tap on
     * password_show_rl1 flips it.
     */
    int password_show_rl_t = 0;
    /**
     * Same toggle state for password_two.
     */
    int password_show_rl_t2 = 0;
    private RelativeLayout password_show_rl1;
    private RelativeLayout password_show_rl2;
    private EditText yzm;
    private EditText password_one;
    private EditText password_two;
    private ImageView password_show_one;
    private ImageView password_show_two;
    private TextView password_sure;
    private SharedPreferences sharedPreferences;
    private String id;
    private SharedPreferences userSettings;
    private SharedPreferences.Editor editor;
    private NewNoteBeanDao newNoteBeanDao;
    private RelativeLayout yzm2;
    /**
     * Code returned by the server on the last successful request; null until then.
     */
    private String wjyanzheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_forget_password);
        newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        id = getIntent().getStringExtra("id");
        // "MemoPassword" is shared with MemoPasswordActivity and MemoPasswordTwoActivity, which
        // check the password written here.
        userSettings = getSharedPreferences("MemoPassword", MODE_PRIVATE);
        editor = userSettings.edit();
        password_show_rl1 = (RelativeLayout) findViewById(R.id.password_show_rl1);
        password_show_rl2 = (RelativeLayout) findViewById(R.id.password_show_rl2);
        yzm2 = (RelativeLayout) findViewById(R.id.yzm2);
        yzm = (EditText) findViewById(R.id.yzm);
        password_one = (EditText) findViewById(R.id.password_one);
        password_two = (EditText) findViewById(R.id.password_two);
        password_show_one = (ImageView) findViewById(R.id.password_show_one);
        password_show_two = (ImageView) findViewById(R.id.password_show_two);
        password_sure = (TextView) findViewById(R.id.password_sure);
        password_show_rl1.setOnClickListener(this);
        password_show_rl2.setOnClickListener(this);
        password_sure.setOnClickListener(this);
        yzm2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_show_rl1:
                // Showing sets the visible-password variation and the display icon; hiding
                // restores masked text input and the default icon. The flag then records the new
                // state.
                if (password_show_rl_t == 0) {
                    password_one.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    password_show_one.setBackground(getResources().getDrawable(R.drawable.icon_display_status));
                    password_show_rl_t = 1;
                } else {
                    password_show_one.setBackground(getResources().getDrawable(R.drawable.icon_default_state));
                    password_one.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    password_show_rl_t = 0;
                }
                break;
            case R.id.password_show_rl2:
                if (password_show_rl_t2 == 0) {
                    password_show_two.setBackground(getResources().getDrawable(R.drawable.icon_display_status));
                    password_two.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    password_show_rl_t2 = 1;
                } else {
                    password_show_two.setBackground(getResources().getDrawable(R.drawable.icon_default_state));
                    password_two.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    password_show_rl_t2 = 0;
                }
                break;
            case R.id.password_sure:

                // Needs both entries equal and non-empty, and the typed code equal to wjyanzheng.
                // String.equals returns false for a null argument, so before any code arrives this
                // check never passes and the tap does nothing.
                if (password_one.getText().toString().equals(password_two.getText().toString()) && !password_one.getText().toString().equals("") && password_one.getText().toString() != null && yzm.getText().toString().equals(wjyanzheng)) {
                    editor.putString("password", password_one.getText().toString());
                    // commit writes synchronously, so the new password is stored before the screen
                    // closes.
                    editor.commit();
                    this.finish();
                }
                break;
            case R.id.yzm2:
                // The phone number sent is the stored username, which is empty when none is saved.
                postWJVerification(sharedPreferences.getString("username", ""), "https://api.example/api/account/GetSmsCode");
                break;

        }
    }

    /**
     * Requests an SMS code with a GET that carries the number as the "phone" parameter; only the
     * success callback is handled.
     */
    private void postWJVerification(String name, String url) {
        OkGo.<String>get(url)
                .tag(this)
                .params("phone", name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        // A null body shows the empty-response notice instead of being parsed.
                        if (data == null) {
                            MnProgressHud.returnNULL(MemoForgetPasswordActivity.this);
                        } else {
                            Gson gson = new Gson();
                            AuthCodeJava authCodeJava = gson.fromJson(data, AuthCodeJava.class);
                            if (authCodeJava.getCode() == 200) {
                                // On code 200 the message field carries the code that
                                // password_sure later compares against.
                                wjyanzheng = authCodeJava.getMessage();
                                Log.e("yanzhengma====", "verification code received");
                            } else if (authCodeJava.getCode() == -1) {
                                MnProgressHud.offLine(MemoForgetPasswordActivity.this);
                            } else {
                                // Any other code shows the server's message, or a fixed fallback
                                // text when the server sent none.
                                if (authCodeJava.getMessage() == null) {
                                    MToast.makeTextShort(MemoForgetPasswordActivity.this, "服务器不知道该说什么").show();
                                } else {
                                    MToast.makeTextShort(MemoForgetPasswordActivity.this, authCodeJava.getMessage()).show();
                                }
                            }
                        }
                    }
                });
    }
}
