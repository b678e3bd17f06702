/*
 * Drives one row's countdown in AssembleJoinInfoAdapter: each tick writes the formatted remaining
 * time into the row, and on finish it marks the row ended and passes that row's current bean to
 * the adapter's OnJoinClickListener, if one is set.
 */
package com.nj.baijiayun.module_course.adapter;

import com.nj.baijiayun.basic.widget.countdown.CountDownTimerBase;
import com.nj.baijiayun.basic.widget.TimeFormatter;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

class AssembleJoinInfoCountDownTimer extends CountDownTimerBase {
     final AssembleJoinInfoAdapter adapter;
     final BaseViewHolder holder;

    AssembleJoinInfoCountDownTimer(AssembleJoinInfoAdapter adapter,long millisInFuture, long countDownInterval, BaseViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The remaining milliseconds are formatted by TimeFormatter into the countdown text on
        // every tick.
        holder.setText(R.id.tv_countdown, TimeFormatter.format(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        holder.setText(R.id.tv_countdown, "已结束");
        holder.setText(R.id.tv_left_time, "");
        // The holder is cast to the adapter's holder type to read joinInfo. Since bind sets
        // joinInfo together with this timer, it is the bean whose time ran out.
        AppLogger.debug("setCallBack--> onFinish =="+((AssembleJoinInfoAdapter.AssembleJoinInfoViewHolder)holder).joinInfo.getGroupLeaderNickname());
        if (adapter.onJoinClickListener!=null)  adapter.onJoinClickListener.onJoinClick(((AssembleJoinInfoAdapter.AssembleJoinInfoViewHolder)holder).joinInfo);
    }
}
