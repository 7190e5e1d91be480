/*
 * Unlocks one note. The typed password is compared with the one saved in the "MemoPassword"
 * preferences. On a match, the note whose id came in the intent has its encryption flag reset to
 * "0" before the screen closes. The forget link opens MemoForgetPasswordActivity to set a new
 * password after an SMS check, and a single eye toggle switches the field between visible and
 * masked.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.greenbean.NewNoteBean;
import com.xp.xprinting.greendao.NewNoteBeanDao;

import java.util.List;

public class MemoPasswordTwoActivity extends XBaseActivity implements View.OnClickListener {


    /**
     * 0 means password_one is masked, 1 means it is visible.
     */
    private int password_show_rl_t = 0;
    private RelativeLayout password_show_rl1;
    private EditText password_one;
    private ImageView password_show_one;
    private TextView password_sure;
    private TextView forget_password;
    private String id;
    private SharedPreferences userSettings;
    private NewNoteBeanDao newNoteBeanDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_password_two);
        newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        // Must parse as a long once a correct password is confirmed.
        id = getIntent().getStringExtra("id");
        userSettings = getSharedPreferences("MemoPassword", MODE_PRIVATE);
        password_show_rl1 = (RelativeLayout) findViewById(R.id.password_show_rl1);
        password_one = (EditText) findViewById(R.id.password_one);
        password_show_one = (ImageView) findViewById(R.id.password_show_one);
        password_sure = (TextView) findViewById(R.id.password_sure);
        forget_password = (TextView) findViewById(R.id.forget_password);
        password_show_rl1.setOnClickListener(this);
        password_sure.setOnClickListener(this);
        forget_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password:
                // Opens the reset screen without extras; that screen reads the phone number from
                // its own preferences.
                Intent intent = new Intent(MemoPasswordTwoActivity.this, MemoForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.password_show_rl1:
                // Same toggle as the other memo screens: the visible-password variation with the
                // display icon, or masked text with the default icon.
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
            case R.id.password_sure:

                // Passes only when a password is stored and the typed text equals it; an empty
                // store rejects every entry, including an empty one.
                if (password_one.getText().toString().equals(userSettings.getString("password", "")) && !userSettings.getString("password", "").equals("")) {
                    // Scans all notes for the one whose id equals the parsed id; Long.parseLong
                    // throws NumberFormatException on a null or non-numeric id.
                    List<NewNoteBean> newNoteBeanList = newNoteBeanDao.loadAll();
                    for (int i = 0; i < newNoteBeanList.size(); i++) {
                        if (newNoteBeanList.get(i).getId().equals(Long.parseLong(id))) {

                            // "0" reverses the "1" written by MemoPasswordActivity, and update
                            // persists the change.
                            newNoteBeanList.get(i).setEncryption("0");
                            newNoteBeanDao.update(newNoteBeanList.get(i));
                        }
                    }
                    // The screen closes only after a match; a wrong password leaves it open with
                    // no message.
                    this.finish();
                }
                break;

        }
    }
}
