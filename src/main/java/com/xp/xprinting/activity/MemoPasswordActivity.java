/*
 * Sets the memo password and marks one note as encrypted. The two password fields, each with an
 * eye toggle, must match and be non-empty. The value is then saved under "password" in the
 * "MemoPassword" preferences, and the note whose id came in the intent has its encryption flag set
 * to "1" through the greenDAO NewNoteBeanDao. MemoPasswordTwoActivity later checks the same stored
 * password before clearing that flag.
 */
package com.xp.xprinting.activity;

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

public class MemoPasswordActivity extends XBaseActivity implements View.OnClickListener {


    /**
     * 0 means password_one is masked, 1 means it is visible.
     */
    int password_show_rl_t = 0;
    /**
     * Same toggle state for password_two.
     */
    int password_show_rl_t2 = 0;
    private RelativeLayout password_show_rl1;
    private RelativeLayout password_show_rl2;
    private EditText password_one;
    private EditText password_two;
    private ImageView password_show_one;
    private ImageView password_show_two;
    private TextView password_sure;
    /**
     * Note id as a string from the launching intent; it must parse as a long when the password is
     * confirmed.
     */
    private String id;
    private SharedPreferences userSettings;
    private SharedPreferences.Editor editor;
    private NewNoteBeanDao newNoteBeanDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // DAO from the application's shared greenDAO session, used to update the note record.
        newNoteBeanDao = MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
        id = getIntent().getStringExtra("id");
        userSettings = getSharedPreferences("MemoPassword", MODE_PRIVATE);
        editor = userSettings.edit();
        password_show_rl1 = (RelativeLayout) findViewById(R.id.password_show_rl1);
        password_show_rl2 = (RelativeLayout) findViewById(R.id.password_show_rl2);
        password_one = (EditText) findViewById(R.id.password_one);
        password_two = (EditText) findViewById(R.id.password_two);
        password_show_one = (ImageView) findViewById(R.id.password_show_one);
        password_show_two = (ImageView) findViewById(R.id.password_show_two);
        password_sure = (TextView) findViewById(R.id.password_sure);
        password_show_rl1.setOnClickListener(this);
        password_show_rl2.setOnClickListener(this);
        password_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_show_rl1:
                // Each tap flips between the visible-password variation with the display icon and
                // masked text with the default icon.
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

                // On a mismatch or empty input nothing happens, and the screen stays open.
                if (password_one.getText().toString().equals(password_two.getText().toString()) && !password_one.getText().toString().equals("") && password_one.getText().toString() != null) {
                    editor.putString("password", password_one.getText().toString());
                    // commit writes synchronously before the note is updated.
                    editor.commit();

                    // Loads every note and compares each id with the parsed id; Long.parseLong
                    // throws NumberFormatException when id is null or not numeric.
                    List<NewNoteBean> newNoteBeanList = newNoteBeanDao.loadAll();
                    for (int i = 0; i < newNoteBeanList.size(); i++) {
                        if (newNoteBeanList.get(i).getId().equals(Long.parseLong(id))) {

                            // This "1" is the value MemoPasswordTwoActivity resets to "0" after a
                            // correct password.
                            newNoteBeanList.get(i).setEncryption("1");
                            // Writes the changed entity back so that the flag persists.
                            newNoteBeanDao.update(newNoteBeanList.get(i));
                        }
                    }

                    this.finish();
                }


                break;

        }
    }
}
