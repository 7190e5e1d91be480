/*
 * Collects a star rating and a written comment after an order and posts them with the saved token.
 * The rating bar listener stores the rounded star count in number, and submit refuses to send
 * while it is 0. A 200 reply opens the order-completion screen and forwards the order id, file id
 * and file name from the launching intent. A "don't remind" toggle flips the "Value" flag in the
 * "user" preferences. Touches outside a focused EditText hide the soft keyboard.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.GradeBean;
import com.xp.xprinting.grade.SimpleRatingView2;

public class GradeActivity extends XBaseActivity {
    private EditText grade_edittext;
    private RelativeLayout yqx_ordercompletion_xh;
    private Intent intent2;
    private LinearLayout not_prompt;
    private ImageView not_prompt2;
    private RelativeLayout grade_submit;
    /**
     * Rating chosen by the user, rounded to a whole star. 0 means no rating yet.
     */
    private int number=0;
    /**
     * State of the "don't remind" toggle: 0 unchecked, 1 checked. It starts at 0 on every launch,
     * whatever is stored.
     */
    private int type=0;
    /**
     * "xuser" supplies the token for the request, and "user" holds the don't-remind flag.
     */
    private SharedPreferences sharedPreferences,sharedPreferences2;
    private GradeBean gradeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        intent2 = getIntent();
        initView();
        sharedPreferences = getSharedPreferences("xuser", MODE_PRIVATE);
        sharedPreferences2 = getSharedPreferences("user", MODE_PRIVATE);
        grade_edittext = (EditText) findViewById(R.id.grade_edittext);
        grade_submit = (RelativeLayout) findViewById(R.id.grade_submit);
        yqx_ordercompletion_xh = (RelativeLayout) findViewById(R.id.yqx_ordercompletion_xh);
        not_prompt = (LinearLayout) findViewById(R.id.not_prompt);
        not_prompt2 = (ImageView) findViewById(R.id.not_prompt2);
        grade_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Every time the field gains focus its content is replaced with six spaces. Text
                // typed earlier is cleared on refocus.
                if (hasFocus) {
                    grade_edittext.setText("      ");
                }
            }
        });
        grade_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pingjia = grade_edittext.getText().toString();

                Log.e("wwwonSuccess: ", pingjia+number);
                // Without a rating nothing is sent and a toast asks for a score. The comment is
                // sent as typed, which may be only spaces.
                if (number!=0){
                    // The token comes from "xuser" and is an empty string if none is saved. The
                    // score goes as its decimal string, e.g. "4".
                    OkGo.<String>post("https://api.example/api/FeedBack/GetUserScore").tag(GradeActivity.this)
                            .headers("token", sharedPreferences.getString("token",""))
                            .params("score", ""+number)
                            .params("cont", pingjia)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    Log.e("wwwonSuccess: ", String.valueOf(body));
                                    // A null body or a code other than 200 leaves the user on this
                                    // screen with no message.
                                    if (body!=null){
                                        Gson gson = new Gson();
                                        gradeBean = gson.fromJson(body, GradeBean.class);
                                        if (gradeBean.getCode()==200){
                                            Intent intent1 = new Intent(GradeActivity.this, XOrdercompletionActivity.class);
                                            Bundle mBundle = new Bundle();
                                            // The three extras are copied from the intent that
                                            // opened this screen. Any that are missing are
                                            // forwarded as null.
                                            mBundle.putString("orderid", intent2.getStringExtra("orderid"));
                                            mBundle.putString("FileId", intent2.getStringExtra("FileId"));
                                            mBundle.putString("filename", intent2.getStringExtra("filename"));
                                            intent1.putExtras(mBundle);
                                            startActivity(intent1);
                                            finish();
                                        }
                                    }
                                }
                            });
                }else {
                    Toast.makeText(GradeActivity.this, "请选择评分", Toast.LENGTH_SHORT).show();
                }

            }
        });
        yqx_ordercompletion_xh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击不提醒
        not_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips type and the icon, and commits "1" or "0" under "Value" right
                // away.
                if (type ==0){
                    not_prompt2.setImageDrawable(getResources().getDrawable(R.drawable.checkedstate));
                    type =1;
                    SharedPreferences.Editor xuser = sharedPreferences2.edit();
                    xuser.putString("Value", "1");
                    xuser.commit();
                }else {
                    not_prompt2.setImageDrawable(getResources().getDrawable(R.drawable.defaultstate));
                    type =0;
                    SharedPreferences.Editor xuser = sharedPreferences2.edit();
                    xuser.putString("Value", "0");
                    xuser.commit();
                }
            }
        });
    }

    private void initView() {
        XLHRatingBar xlhrratingbar5 = (XLHRatingBar) findViewById(R.id.ratingBar3);
        xlhrratingbar5.setNumStars(5);
        xlhrratingbar5.setRatingView(new SimpleRatingView2());
        xlhrratingbar5.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(float rating,int numStars) {
                // Example: a rating of 3.5 rounds to 4 and number becomes 4. A rating of 0.6 would
                // round to 1, but rating < 1 forces number back to 0.
                int round = Math.round(rating);
                Log.e("wwwonSuccess: ", "?"+round);
                if (rating <1){
                    number=0;
                }else {
                        number =round;
                }
            }
        });
    }
    /**
     * 点击EditText之外的区域， 软键盘消失
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined, so moves and releases always pass straight through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                // Returning true consumes the touch while the keyboard closes, so the view under
                // the finger does not react. If nothing was hidden, the event is dispatched
                // normally.
                if(hideInputMethod(this, v)) {
                    return true; //隐藏键盘时，其他控件不响应点击事件
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     * @param context
     * @param v
     * @return
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The result of hideSoftInputFromWindow is returned as is. The method returns false
            // when no InputMethodManager is available.
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 判定是否需要隐藏
     * @param v
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // window bounds. Any other focused view, or no focus, gives false.
        boolean isShow = false;
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0,0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            // Example: a field at left 100, top 200, 300 wide and 50 high keeps the keyboard only
            // for 100 < x < 400 and 200 < y < 250, so a touch at (50, 220) hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                isShow = false;
            } else {
                isShow = true;
            }
        }
        return isShow;
    }
}
