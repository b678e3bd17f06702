/*
 * Counts down the assemble time left and writes it into the holder's tv_assemble_left_time view as
 * an optional day count followed by the formatted rest, then writes the ended text when the timer
 * finishes.
 */
package com.nj.baijiayun.module_course.adapter.course_detail_holder;

import com.nj.baijiayun.basic.widget.TimeFormatter;
import com.nj.baijiayun.basic.widget.countdown.CountDownTimerBase;
import com.nj.baijiayun.module_course.R;

import java.text.MessageFormat;

class AssembleCountDownTimer extends CountDownTimerBase {
    final DetailBaseInfoHolder holder;

    AssembleCountDownTimer(DetailBaseInfoHolder holder, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole days are split off first: 90,000,000 ms gives day 1 and a remainder of 3,600,000
        // ms for TimeFormatter, while under a day leaves the day part empty.
        int day = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
        millisUntilFinished %= (1000 * 60 * 60 * 24);
        String diffTime = TimeFormatter.formatTime(millisUntilFinished);
        holder.setText(R.id.tv_assemble_left_time, MessageFormat.format("{0}{1}", (day > 0 ? day + "天": ""), diffTime));

    }

    @Override
    public void onFinish() {
        holder.setText(R.id.tv_assemble_left_time, "已结束");
    }
}
