/*
 * Drives a button and a label from a CountDownTimer: each tick disables the button and shows the
 * whole seconds left, and finishing clears the label and re-enables the button.
 */
package com.xp.xprinting.utils;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

/**
 * 验证码倒计时：倒计时期间按钮不可点，TextView 显示剩余秒数
 */
public class CountDownTimerUtils extends CountDownTimer {
    private Button mButton;
    private TextView mTextView;

    public CountDownTimerUtils(Button button, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mButton = button;
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Integer division truncates, so 59,800 ms left shows 59 followed by the seconds suffix.
        mTextView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        mTextView.setText("");
        mButton.setEnabled(true);
    }
}
