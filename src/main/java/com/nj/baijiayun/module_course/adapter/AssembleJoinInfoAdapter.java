/*
 * Lists open group-buy groups a user can join: each row shows the leader's name and avatar, how
 * many members are still needed, and a per-second countdown to the group's end time, measured
 * against the server clock. On each bind the adapter looks up a timer by the countdown view's
 * identity in a shared SparseArray. It creates a timer on first use and otherwise restarts the
 * stored one with the new item's remaining time, so a recycled row keeps one timer. A tap on the
 * action button asks the hosting WxCourseDetailActivity's presenter to join that group. When a
 * countdown expires, the timer reports through OnJoinClickListener, and cancelCountDowns stops
 * every stored timer.
 */
package com.nj.baijiayun.module_course.adapter;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.nj.baijiayun.basic.widget.countdown.CountDownTimerBase;
import com.nj.baijiayun.imageloader.core.ImageLoader;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.wx.AssembleJoinInfoBean;
import com.nj.baijiayun.module_course.ui.wx.courseDetail.WxCourseDetailActivity;
import com.nj.baijiayun.module_public.helper.ServerClock;
import com.nj.baijiayun.module_public.helper.TextSpanHelper;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

import java.text.MessageFormat;
import java.util.List;

public class AssembleJoinInfoAdapter extends BaseRecyclerAdapter<AssembleJoinInfoBean> {

    /**
     * One timer per countdown TextView, keyed by that view's hashCode. Because a recycled holder
     * keeps its view, it finds its earlier timer here on rebind.
     */
    private SparseArray<CountDownTimerBase> countDownTimers = new SparseArray<>();
    private final ForegroundColorSpan highlightSpan;
    private final String joinNumberFormat;
    /**
     * Package-private so AssembleJoinInfoCountDownTimer can read it in onFinish; it may stay null,
     * and the timer checks for that.
     */
    OnJoinClickListener onJoinClickListener;

    public AssembleJoinInfoAdapter(Context context) {
        super(context);
        // The span is built once per adapter and then shared by every row's highlight.
        highlightSpan = TextSpanHelper.createColorSpan(ContextCompat.getColor(context, R.color.public_orange));
        joinNumberFormat = context.getString(R.string.course_fmt_assemble_left_join_number);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.course_item_assemble;
    }

    @Override
    public BaseViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Returns the subclass so that bindViewAndData can cast to AssembleJoinInfoViewHolder and
        // store the bean and timer on it.
        return new AssembleJoinInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item_assemble, parent, false));

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // The position is read when the tap happens, not when the holder is created, so a recycled
        // holder joins the group it currently shows. The tap does nothing unless the adapter's
        // context is a WxCourseDetailActivity.
        holder.setOnClickListener(R.id.tv_action, v -> {
            if (getContext() instanceof WxCourseDetailActivity) {
                ((WxCourseDetailActivity) getContext()).getPresenter().joinGroup(getAllItems().get(holder.getAdapterPositionExcludeHeadViewCount()).getGroupId());
            }
        });
        return holder;
    }

    @Override
    public void bindViewAndData(BaseViewHolder holder, AssembleJoinInfoBean item, int position, List<Object> payloads) {
        super.bindViewAndData(holder, item, position, payloads);
    }

    @Override
    protected void bindViewAndData(BaseViewHolder holder, AssembleJoinInfoBean bean, int position) {
        AppLogger.debug("bindViewAndData" + position);
        //昵称
        holder.setText(R.id.tv_name, bean.getGroupLeaderNickname());
        //还差几人
        String leftNumberText = MessageFormat.format(joinNumberFormat, String.valueOf(bean.getLeftNum()));
        // The count is passed to MessageFormat as a String so it is not given grouping separators;
        // the highlight then finds the same digits in the text, for example leftNum 3 puts 3 in
        // the pattern's slot and colours just that 3.
        holder.setText(R.id.tv_left_person_number, TextSpanHelper.highlight(leftNumberText, String.valueOf(bean.getLeftNum()), highlightSpan));
        ImageLoader.with(getContext()).load(bean.getGroupLeaderAvatar()).asCircle().into((ImageView) holder.getView(R.id.iv_head));

        // The end time is in seconds and the clock in milliseconds. For example, endTime 1000
        // gives 1,000,000 ms, and a clock of 940,000 ms leaves leftTime 60,000, which is sixty
        // one-second ticks.
        long timeMillis = ServerClock.getInstance().getTimeMillis();
        long l = bean.getEndTime() * 1000L;
        long leftTime = l - timeMillis;

        // The label is reset on every bind because the expired branch below clears it, and a
        // recycled view would otherwise keep the blank.
        holder.setText(R.id.tv_left_time, getContext().getString(R.string.course_count_down_end));
        int key = holder.getView(R.id.tv_countdown).hashCode();
        AssembleJoinInfoViewHolder joinInfoViewHolder = (AssembleJoinInfoViewHolder) holder;
        joinInfoViewHolder.joinInfo = bean;
        joinInfoViewHolder.countDownTimer = countDownTimers.get(key);
        //有限时
        if (leftTime > 0) {
            if (joinInfoViewHolder.countDownTimer == null) {
                // The interval is 1000 ms, so onTick refreshes the text once a second.
                joinInfoViewHolder.countDownTimer = new AssembleJoinInfoCountDownTimer(this,leftTime, 1000, holder);
                countDownTimers.put(key, joinInfoViewHolder.countDownTimer);
            }
            // This runs for both new and reused timers, so a reused timer restarts with this
            // item's remaining time rather than the previous item's.
            joinInfoViewHolder.countDownTimer.start(leftTime, 1000);

        } else {
            // A timer left over from an earlier, still-running item on this view is cancelled so
            // its ticks cannot overwrite the ended text.
            if (joinInfoViewHolder.countDownTimer != null) {
                joinInfoViewHolder.countDownTimer.cancel();
            }
            holder.setText(R.id.tv_left_time, "");
            holder.setText(R.id.tv_countdown, "已结束");
        }

    }

    /**
     * The holder carries the last bound bean so the timer's onFinish knows which group ended.
     */
    class AssembleJoinInfoViewHolder extends BaseViewHolder {
        AssembleJoinInfoBean joinInfo;
        CountDownTimerBase countDownTimer;

        AssembleJoinInfoViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Invoked from AssembleJoinInfoCountDownTimer.onFinish when a group's countdown runs out, with
     * the bean of the row that expired.
     */
    public interface OnJoinClickListener{
        void onJoinClick(AssembleJoinInfoBean bean);
    }

    public void setOnJoinClickListener(OnJoinClickListener onJoinClickListener) {
        this.onJoinClickListener = onJoinClickListener;
    }

    /**
     * Timers stay in the map after cancel, so a later bind of the same view calls start on them
     * again.
     */
    public void cancelCountDowns() {
        if (countDownTimers == null) {
            return;
        }
        int len = countDownTimers.size();
        for (int i = 0; i < len; i++) {
            CountDownTimerBase countDownTimerBase = countDownTimers.get(countDownTimers.keyAt(i));
            if (countDownTimerBase != null)
                countDownTimerBase.cancel();
        }
    }
}
