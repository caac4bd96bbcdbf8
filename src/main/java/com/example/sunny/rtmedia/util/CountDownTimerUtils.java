/*
 * Shows a countdown on the given TextView: after the caller calls start(), each tick shows the
 * whole seconds left and keeps the view unclickable, and finishing restores the prompt text,
 * colour and background and makes the view clickable again.
 */
package com.example.sunny.rtmedia.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;

/**
 * Description:获取验证码的倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 59,400 ms remaining shows "59s" and the final partial
        // second shows "0s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
        mTextView.setTextColor(Color.parseColor("#858585"));
        mTextView.setBackgroundResource(R.drawable.sp_bg_rectangle_radius_grey);
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setTextColor(Color.parseColor("#f9304e"));
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.sp_bg_register_btn_vertifycode);
    }
}
