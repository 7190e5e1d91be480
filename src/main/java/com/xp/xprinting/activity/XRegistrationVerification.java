/*
 * Drives one phone-number screen that becomes either a registration form or a password login,
 * depending on whether the server reports the number as known. Typing a valid 11-digit number into
 * pet calls changeTxtAccount, whose reply sets panduan and shows the matching rows.
 * MyEditTextChangeListener instances then enable or dim pb, and a click on pb runs
 * loginOrRegister, which posts through postRegistrationver or postLogin. Both of those write the
 * returned account data to the "xuser" preferences and open XxHomeActivity. Saved credentials in
 * the same preferences trigger an automatic login from onCreate and onResume. A downward swipe or
 * the back key plays a closing animation before leaving.
 */
package com.xp.xprinting.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.AuthCodeJava;
import com.xp.xprinting.bean.LoginRegister;
import com.xp.xprinting.bean.RegisterJava;
import com.xp.xprinting.bean.VerificationPhone;
import com.xp.xprinting.utils.CountDownTimerUtils;
import com.xp.xprinting.utils.IsInternet;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.utils.MobileNO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Acts as its own click, checkbox and AlertView item listener, so onClick, onCheckedChanged and
 * onItemClick each switch on the view id or position to tell their sources apart.
 */
public class XRegistrationVerification extends XBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,OnItemClickListener{
    /**
     * pb is the main action button; the watchers enable it or dim it, and its click runs
     * loginOrRegister.
     */
    private Button pb, yz_bt;
    private EditText pet, etName, pw_et, pw_qr_et, yz_et, yq_et;
    private LinearLayout llpw, llqdpw, llyz;
    private ImageView phtsim;
    private TextView djs, wjmm;
    // "100": 手机号未注册,走注册流程; "500": 手机号已注册,走登录流程
    private String panduan;
    private LinearLayout linearLayout;
    private Animation alinearLayout, blinearLayout;
    /**
     * The down position is recorded on ACTION_DOWN and the current position is updated on
     * ACTION_MOVE; ACTION_UP compares the two vertically.
     */
    private float mPosX = 0, mPosY = 0, mCurPosX = 0, mCurPosY = 0;
    /**
     * mAlert is rebuilt on every press of yz_bt, so each confirmation dialog gets a fresh
     * listener.
     */
    private AlertView mAlertView, mAlert, mAlertViewExt;
    private RelativeLayout ac_qh;
    /**
     * editor writes and pref reads the same "xuser" file, so credentials saved after a login are
     * what onCreate and onResume read back.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private CheckBox pw_cb, qr_pw_cb;
    private CheckBox zc_xy;
    /**
     * Filled only when the Picasso load in changeTxtAccount succeeds; onItemClick writes it to
     * storage.
     */
    private Bitmap mBitmapCover;
    /**
     * Holds the message of a successful getVerification reply; loginOrRegister compares the typed
     * code against it.
     */
    private String yanzhengma;
    private InputMethodManager imm;
    /**
     * Shown before each login or registration request and dismissed by the callbacks; onResume
     * checks isShowing to avoid starting a second login.
     */
    public MProgressDialog mMProgressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xregistrationverification);
        // Both the editor and the reader open "xuser", so values committed here are the ones the
        // auto-login reads.
        editor = getSharedPreferences("xuser", MODE_PRIVATE).edit();
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        mMProgressDialog = new MProgressDialog(this);
        // "0" is the default returned when no username key exists, so any other value means
        // earlier credentials were saved.
        if(IsInternet.isNetworkAvalible(this)) {
            if (!pref.getString("username", "0").equals("0")) {
                // Showing the dialog here makes onResume, which runs right after onCreate, see
                // isShowing and skip a duplicate login request.
                mMProgressDialog.show("正在登录");
                postLogin(pref.getString("username", "0"), pref.getString("password", "0"), "https://print-service.example/api/account/login", this);
            }
        }else{
            MnProgressHud.showToast(this,R.string.x_wlqq_nonetwork);
        }
        // init assigns pet, pw_et, pw_qr_et and yz_et, so it must run before the watchers below
        // are attached to them.
        init();
        // Type 1 is the phone rule, type 2 is shared by the confirmation and code fields, and type
        // 3 is the password rule.
        pet.addTextChangedListener(new MyEditTextChangeListener(1));
        pw_qr_et.addTextChangedListener(new MyEditTextChangeListener(2));
        yz_et.addTextChangedListener(new MyEditTextChangeListener(2));
        pw_et.addTextChangedListener(new MyEditTextChangeListener(3));
    }


    /**
     * Checks for registration mode run in a fixed order: confirmation not empty, password equal to
     * confirmation, code not empty, code equal to yanzhengma; only the first failing check is
     * reported. In login mode it posts the typed phone and password. Any other panduan value only
     * shows the empty-password toast.
     */
    private void loginOrRegister() {

        if (panduan.equals("100")) {
            if (pw_qr_et.getText().toString().isEmpty()) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                // Since the confirmation was already checked as non-empty, passing this equality
                // also means the password itself is non-empty.
                if (!pw_et.getText().toString().equals(pw_qr_et.getText().toString())) {
                    Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    if (yz_et.getText().toString().isEmpty()) {
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        // If no code was ever fetched, yanzhengma is null, equals returns false,
                        // and the wrong-code toast is shown.
                        if (yz_et.getText().toString().equals(yanzhengma)) {
                            mMProgressDialog.show("注册中");
                            // yq_et is sent as typed, so an empty field posts an empty registcode.
                            postRegistrationver(pet.getText().toString(), pw_et.getText().toString(), "https://print-service.example/api/SysUser/Regist", yq_et.getText().toString());
                        } else {
                            Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        } else {
            if (panduan.equals("500")) {
                mMProgressDialog.show("登陆中");
                postLogin(pet.getText().toString(), pw_et.getText().toString(), "https://print-service.example/api/account/login", this);
            } else {
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onItemClick(Object o, int position) {
        if (position == 0) {
            saveBitmap(mBitmapCover);
        }
    }

    /**
     * Binds the views, starts the opening animation on linearLayout, wires the click and checkbox
     * listeners, and installs the swipe-down handler on ac_qh.
     */
    private void init() {
        pb = (Button) findViewById(R.id.x_verification_phone_bt);
        pet = (EditText) findViewById(R.id.x_verification_phone);
        llpw = (LinearLayout) findViewById(R.id.x_ver_ph_pw_ll);
        llqdpw = (LinearLayout) findViewById(R.id.x_ver_ph_pw_qr_ll);
        llyz = (LinearLayout) findViewById(R.id.x_ve_ph_yz_ll);
        phtsim = (ImageView) findViewById(R.id.x_ver_ph_ts_image);
        djs = (TextView) findViewById(R.id.x_ve_ph_yz_et_js);
        linearLayout = (LinearLayout) findViewById(R.id.x_dl_zc_te_tx);
        // 载入动画
        alinearLayout = AnimationUtils.loadAnimation(this, R.anim.activity_open);
        blinearLayout = AnimationUtils.loadAnimation(this, R.anim.activity_open_hf);
        linearLayout.startAnimation(alinearLayout);
        pw_et = (EditText) findViewById(R.id.x_ver_ph_pw_et);
        pw_qr_et = (EditText) findViewById(R.id.x_ver_ph_pw_qr_et);
        yz_et = (EditText) findViewById(R.id.x_ve_ph_yz_et);
        yz_bt = (Button) findViewById(R.id.x_ve_ph_yz_bt);
        yq_et = (EditText) findViewById(R.id.x_ve_ph_yq_et);
        pw_cb = (CheckBox) findViewById(R.id.x_ver_ph_pw_cb);
        qr_pw_cb = (CheckBox) findViewById(R.id.x_ver_ph_qr_pw_cb);
        pw_cb.setOnCheckedChangeListener(this);
        qr_pw_cb.setOnCheckedChangeListener(this);
        wjmm = (TextView) findViewById(R.id.wj_mm);
        pb.setOnClickListener(this);
        yz_bt.setOnClickListener(this);
        wjmm.setOnClickListener(this);
        ac_qh = (RelativeLayout) findViewById(R.id.x_dl_zc_te_ly);
        ac_qh.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        // Starting the current position at the down point makes a tap with no
                        // ACTION_MOVE give a zero delta, so nothing happens.
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Needs more than 25 px of downward travel: down at y=100 and up at y=140
                        // gives 40 and leaves the screen, while up at y=120 gives 20 and is
                        // ignored.
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            // 向下
                            linearLayout.startAnimation(blinearLayout);
                            // The 200 ms delay lets blinearLayout run before the switch to
                            // XLoginToChooseActivity; finish keeps this screen off the back stack.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Intent intent = new Intent(XRegistrationVerification.this, XLoginToChooseActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.loginopen_b_a, R.anim.loginopen_a_b);
                                }
                            }, 200);

                        } else if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > 25)) {
                            // 向上

                        }
                        break;
                }

                // Returning true for every event, ACTION_DOWN included, keeps the view receiving
                // the MOVE and UP events the swipe check needs.
                return true;
            }
        });


    }

    /**
     * typer picks one of three rules in afterTextChanged; each rule only shows or hides rows and
     * enables or dims pb.
     */
    class MyEditTextChangeListener implements TextWatcher {
        private CharSequence temp;
        private int typer;

        public MyEditTextChangeListener(int type) {
            typer = type;
        }

        /**
         * 编辑框的内容发生改变之前的回调方法
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // afterTextChanged measures the length of temp, the sequence handed in here, rather
            // than its own argument.
            temp = s;// 将用户输入的信息赋给temp
        }

        /**
         * 编辑框的内容正在发生改变时的回调方法
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        /**
         * 编辑框的内容改变以后,用户没有继续输入 >>完成了某次的输入,然后对输入的结果统一进行处理
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Phone rule: at exactly 11 characters that pass MobileNO, the tick image is shown and
            // existence is queried; any other length dims pb and hides every row. For example,
            // typing the 11th digit sends the request, and deleting one digit collapses the form
            // again.
            if (typer == 1) {
                if (temp.length() == 11) {
                    if (MobileNO.isMobileNO(pet.getText().toString())) {
                        phtsim.setVisibility(View.VISIBLE);

                        String phone = pet.getText().toString();
                        mMProgressDialog.show("验证中");
                        changeTxtAccount(phone, "https://print-service.example/api/account/IsExistPhone");
                    } else {
                        Toast.makeText(XRegistrationVerification.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // The dimmed colour is the same RGB as the enabled one, with 0x80 alpha in
                    // Color.parseColor's #AARRGGBB form, so the button looks about half
                    // transparent.
                    pb.setEnabled(false);
                    pb.setBackgroundColor(Color.parseColor("#805dcc8b"));
                    phtsim.setVisibility(View.GONE);
                    llpw.setVisibility(View.GONE);
                    llqdpw.setVisibility(View.GONE);
                    llyz.setVisibility(View.GONE);
                }
            } else {
                if (typer == 2) {
                    // In registration mode, pb is enabled only when the edited field has at least
                    // 4 characters and all three fields are non-empty. Fewer than 4 dims it.
                    if (panduan.equals("100")) {
                        if (temp.length() >= 4) {
                            String pw_et_tx = pw_et.getText().toString();
                            String pw_qr_et_tx = pw_qr_et.getText().toString();
                            String yz_et_tx = yz_et.getText().toString();
                            // If the edited field reaches 4 characters but another field is still
                            // empty, pb keeps whatever state it already had.
                            if (!pw_et_tx.equals("") && !pw_qr_et_tx.equals("") && !yz_et_tx.equals("")) {
                                pb.setEnabled(true);
                                pb.setBackgroundColor(Color.parseColor("#5dcc8b"));
                            }
                        } else {
                            pb.setEnabled(false);
                            pb.setBackgroundColor(Color.parseColor("#805dcc8b"));
                        }
                    } else if (panduan.equals("500")) {
                        // In login mode this shared rule enables pb only at exactly 11 characters
                        // in the edited field.
                        if (temp.length() == 11) {
                            pb.setEnabled(true);
                            pb.setBackgroundColor(Color.parseColor("#5dcc8b"));
                        } else {
                            pb.setEnabled(false);
                            pb.setBackgroundColor(Color.parseColor("#805dcc8b"));
                        }
                    }
                } else {
                    // The password rule acts only in login mode, enabling pb at 6 or more
                    // characters; in registration mode, pw_et edits leave pb alone and the type 2
                    // fields decide.
                    if (typer == 3) {
                        if (panduan.equals("500")) {
                            if (temp.length() >= 6) {
                                pb.setEnabled(true);
                                pb.setBackgroundColor(Color.parseColor("#5dcc8b"));
                            } else {
                                pb.setEnabled(false);
                                pb.setBackgroundColor(Color.parseColor("#805dcc8b"));
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 文本变化请求网络
     */
    private void changeTxtAccount(String phone, String url) {
        // GETs the existence check for the phone. Code 200 opens the registration rows and sets
        // "100", code 403 opens the login rows and sets "500", and any other code shows the server
        // message. The layout state set here is what the watchers and loginOrRegister act on.
        OkGo.<String>get(url)//
                .tag(this)//
                .params("phone", phone)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        if (result == null) {
                            MnProgressHud.returnNULL(XRegistrationVerification.this);
                        } else {
                            Gson gson = new Gson();
                            VerificationPhone vp = gson.fromJson(result, VerificationPhone.class);
                            // Code 200 maps to registration: the password, confirmation and code
                            // rows all appear.
                            if (vp.getCode() == 200) {
                                mMProgressDialog.dismiss();
                                llpw.setVisibility(View.VISIBLE);
                                llqdpw.setVisibility(View.VISIBLE);
                                llyz.setVisibility(View.VISIBLE);
                                // Preloads the image into mBitmapCover; the empty failure and
                                // prepare callbacks leave any earlier bitmap in place.
                                Picasso.with(XRegistrationVerification.this)
                                        .load("https://print-service.example/upload/wxcsq.png")
                                        .into(new Target() {
                                                  @Override
                                                  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                      mBitmapCover = bitmap;
                                                  }

                                                  @Override
                                                  public void onBitmapFailed(Drawable errorDrawable) {
                                                  }

                                                  @Override
                                                  public void onPrepareLoad(Drawable placeHolderDrawable) {
                                                  }
                                              }
                                        );
                                // Set after the rows are shown, so later watcher events and the
                                // button click take the registration branch.
                                panduan = "100";

                            } else if (vp.getCode() == 403) {
                                // Code 403 maps to login: only the password row and the
                                // forgot-password link stay visible.
                                mMProgressDialog.dismiss();
                                llqdpw.setVisibility(View.GONE);
                                llyz.setVisibility(View.GONE);
                                llpw.setVisibility(View.VISIBLE);
                                wjmm.setVisibility(View.VISIBLE);
                                panduan = "500";
                            } else {
                                mMProgressDialog.dismiss();
                                // A reply with no message falls back to a fixed text, so the user
                                // still sees something.
                                if(vp.getMessage()==null){
                                    MToast.makeTextShort(XRegistrationVerification.this,"服务器不知道该说什么").show();;
                                }else{
                                    MToast.makeTextShort(XRegistrationVerification.this,vp.getMessage()).show();
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport or HTTP errors only dismiss the progress dialog; no message is
                        // shown.
                        mMProgressDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    /**
     * 手机输入框正确调用接口,返回验证码
     */

    private void getVerification(String phone, String url) {
        // Requests an SMS code for the phone. On code 200 the reply's message is kept in
        // yanzhengma for loginOrRegister to compare; otherwise the message or a fallback text is
        // shown. No progress dialog is involved here.
        OkGo.<String>get(url)//
                .tag(this)//
                .params("phone", phone)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        if (result == null) {
                            MnProgressHud.returnNULL(XRegistrationVerification.this);
                        } else {
                            Gson gson = new Gson();
                            AuthCodeJava authCodeJava = gson.fromJson(result, AuthCodeJava.class);
                            if (authCodeJava.getCode() == 200) {
                                yanzhengma = authCodeJava.getMessage();
                            } else {
                                if(authCodeJava.getMessage()==null){
                                    MToast.makeTextShort(XRegistrationVerification.this,"服务器不知道该说什么").show();;
                                }else{
                                    MToast.makeTextShort(XRegistrationVerification.this,authCodeJava.getMessage()).show();
                                }

                            }
                        }
                    }

                });
    }

    /*
     * 注册请求方法
     */
    private void postRegistrationver(String username, String password, String url, String registcode) {
        // Posts phone, pwd and registcode. On code 200 it saves the session to "xuser" and opens
        // XxHomeActivity; on any other code it shows the server message.
        OkGo.<String>post(url)//
                .tag(this)//
                .params("phone", username)//
                .params("pwd", password)//
                .params("registcode", registcode)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        if (result == null) {
                            MnProgressHud.returnNULL(XRegistrationVerification.this);
                        } else {
                            Gson gson = new Gson();
                            RegisterJava registerJava = gson.fromJson(result, RegisterJava.class);
                            // dataListBean is read before the code check but only used inside the
                            // 200 branch.
                            RegisterJava.DataListBean dataListBean = registerJava.getDataList();
                            if (registerJava.getCode() == 200) {

                                mMProgressDialog.dismiss();//进度条消失
                                // Writes the same keys that postLogin writes, so a registration
                                // leaves the same stored session as a login.
                                editor.putString("token", dataListBean.getToken());
                                editor.putString("ID", dataListBean.getId());
                                editor.putString("username", username);
                                editor.putString("password", password);
                                editor.putString("nickname", dataListBean.getNickname());
                                editor.putString("avatar", dataListBean.getIcon());
                                editor.putString("gender", dataListBean.getGender());
                                // Appending "" turns each flag into a string so it can be stored
                                // with putString.
                                editor.putString("enterpriseUserFlag", dataListBean.getEnterpriseUserFlag()+"");
                                editor.putString("enterpriseManagerFlag", dataListBean.getEnterpriseManagerFlag()+"");
                                editor.putString("tojoManagerFlag", dataListBean.getTojoManagerFlag()+"");

                                // An empty enterprise IP falls back to the default service base
                                // URL, so "IP" is never stored empty on this path.
                                if(dataListBean.getEnterpriseIp().equals("")) {
                                    editor.putString("IP", "https://print-service.example");
                                }else {
                                    editor.putString("IP", dataListBean.getEnterpriseIp() + "");
                                }

                                // commit writes synchronously, so the values are persisted before
                                // the next activity starts.
                                editor.commit();//保存
                                Intent intent;
                                intent = new Intent(XRegistrationVerification.this, XxHomeActivity.class);
                                // The extra "g" with value "b" is passed to XxHomeActivity as-is.
                                intent.putExtra("g", "b");
                                startActivity(intent);
                                finish();

                            } else {
                                mMProgressDialog.dismiss();
                                if(registerJava.getMessage()==null){
                                    MToast.makeTextShort(XRegistrationVerification.this,"服务器不知道该说什么").show();;
                                }else{
                                    MToast.makeTextShort(XRegistrationVerification.this,registerJava.getMessage()).show();
                                }

                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mMProgressDialog.dismiss();
                    }
                });
    }


    /*
     * 登录请求方法
     */
    private void postLogin(String username, String password, String url, Activity activity) {
        // Called from onCreate and onResume with stored credentials and from loginOrRegister with
        // typed ones. activity is used as the Intent context and for toasts, and the stored fields
        // mirror postRegistrationver.
        OkGo.<String>post(url)//
                .tag(this)//
                .params("username", username)//
                .params("password", password)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        if (result == null) {
                            MnProgressHud.returnNULL(activity);
                        } else {

                            Gson gson = new Gson();
                            LoginRegister registerJava = gson.fromJson(result, LoginRegister.class);
                            LoginRegister.DataListBean dataListBean = registerJava.getDataList();
                            if (registerJava.getCode() == 200) {

                                mMProgressDialog.dismiss();//进度条消失
                                editor.putString("token", dataListBean.getToken());
                                editor.putString("ID", dataListBean.getId());
                                // Saving the credentials that were passed in is what lets onCreate
                                // and onResume log in again automatically on the next visit.
                                editor.putString("username", username);
                                editor.putString("password", password);
                                editor.putString("nickname", dataListBean.getNickname());
                                editor.putString("avatar", dataListBean.getIcon());
                                editor.putString("gender", dataListBean.getGender());
                                editor.putString("enterpriseUserFlag", dataListBean.getEnterpriseUserFlag()+"");
                                editor.putString("enterpriseManagerFlag", dataListBean.getEnterpriseManagerFlag()+"");
                                editor.putString("tojoManagerFlag", dataListBean.getTojoManagerFlag()+"");


                                if(dataListBean.getEnterpriseIp().equals("")) {
                                    editor.putString("IP", "https://print-service.example");
                                }else {
                                    editor.putString("IP", dataListBean.getEnterpriseIp() + "");
                                }

                                editor.commit();//保存

                                Intent intent;
                                intent = new Intent(activity, XxHomeActivity.class);
                                intent.putExtra("g", "b");
                                startActivity(intent);
                                // Finishing here keeps the login screen off the back stack once
                                // the home screen is open.
                                finish();
                            } else {
                                mMProgressDialog.dismiss();
                                if(registerJava.getMessage()==null){
                                    MToast.makeTextShort(activity,"服务器不知道该说什么").show();;
                                }else{
                                    MToast.makeTextShort(activity,registerJava.getMessage()).show();
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mMProgressDialog.dismiss();
                    }

                });
    }


    @Override
    public void onClick(View v) {
        // One handler serves the forgot-password link, the code button and the main button, told
        // apart by view id.
        switch (v.getId()) {
            case R.id.wj_mm:

                Intent wangji = new Intent(XRegistrationVerification.this, ForgetPasswordActivity.class);
                // Passes the currently typed phone on, so the forgot-password screen can start
                // from it.
                wangji.putExtra("username", pet.getText().toString());
                startActivity(wangji);
                break;
            case R.id.x_ve_ph_yz_bt:

                // Asks for confirmation, showing the number with +86. Confirming starts a
                // CountDownTimerUtils on yz_bt and djs with 60000 ms total and 1000 ms steps, then
                // requests the code.
                mAlert = new AlertView("即将发送消息给！", "+86 " + pet.getText().toString(), "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                    public void onItemClick(Object o, int pos) {
                        if (pos == 0) {
                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(yz_bt, djs, 60000, 1000);
                            mCountDownTimerUtils.start();
                            // Uses the field's text at the moment of confirmation, not the number
                            // that was checked earlier.
                            getVerification(pet.getText().toString(), "https://print-service.example/api/account/GetSmsCode");
                        } else {
                            // Any position other than the confirm button just closes the dialog.
                            mAlert.dismiss();
                        }

                    }
                });
                mAlert.show();

                break;

            case R.id.x_verification_phone_bt:
                loginOrRegister();
                break;

            default:
                break;
        }

    }

    /**
     * Intercepts back so the closing animation runs first; finish follows 200 ms later.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 载入动画
            linearLayout.startAnimation(blinearLayout);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.loginopen_b_a, R.anim.loginopen_a_b);
                }
            }, 200);


            // Returning true stops the default back handling, which would finish the activity
            // before the animation plays.
            return true;
        } else {
            // Every other key goes to the default handling.
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox toggles masking on its own field: checked shows plain text, unchecked
        // masks it.
        switch (buttonView.getId()) {
            case R.id.x_ver_ph_pw_cb:
                if (isChecked) {
                    pw_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pw_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.x_ver_ph_qr_pw_cb:
                if (isChecked) {
                    pw_qr_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pw_qr_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        // Repeats the auto-login on each return to the screen when credentials are saved, unless
        // the dialog is already showing for a request in flight.
        super.onResume();
        if(IsInternet.isNetworkAvalible(this)) {
            if (!pref.getString("username", "0").equals("0")){
                if(mMProgressDialog == null || !mMProgressDialog.isShowing()) {
                    postLogin(pref.getString("username", "0"), pref.getString("password", "0"), "https://print-service.example/api/account/login", this);
                }
            }
        }else{
            MnProgressHud.showToast(this,R.string.x_wlqq_nonetwork);
        }
    }

    private Uri saveBitmap(Bitmap bm) {
        try {
            // The path is fixed, so each save writes over the same file.
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/公测群二维码.jpg";
            File f = new File(dir);
            if (!f.exists()) {
                // Creates the parent directory first, since createNewFile fails when the folder is
                // missing.
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();

            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null on every path; onItemClick ignores the result.
        return null;
    }


}
