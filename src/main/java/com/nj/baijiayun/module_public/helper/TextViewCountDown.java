package com.nj.baijiayun.module_public.helper;

import android.widget.TextView;

import com.nj.baijiayun.module_public.R;

/**
 * Shows the remaining seconds through the public_get_code_fmt format string, and restores the
 * common_sendcode text when the countdown ends. String resources come from sendCodeView's context.
 * As created by CountDownFactory, that is the same view being updated.
 */
final class TextViewCountDown extends CountDownHandler {

    final TextView sendCodeView;

    TextViewCountDown(TextView textView, TextView sendCodeView) {
        super(textView);
        this.sendCodeView = sendCodeView;
    }

    @Override
    protected void onTick(TextView view, int remaining) {
        view.setText(String.format(sendCodeView.getContext().getString(R.string.public_get_code_fmt), remaining));
    }

    @Override
    protected void onFinish(TextView view) {
        view.setText(sendCodeView.getContext().getString(R.string.common_sendcode));
    }

}
