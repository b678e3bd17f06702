/*
 * Binds the course head of the detail list. A group-buy block appears only when setAssembleInfo is
 * called after the bind, and each bind hides it again. The holder owns a single countdown timer,
 * replaces it on each group-buy update and stops it through cancelCountDown.
 */
package com.nj.baijiayun.module_course.adapter.course_detail_holder;

import android.view.ViewGroup;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.wx.AssembleCourseInfoBean;
import com.nj.baijiayun.module_course.courseplay.CourseUtils;
import com.nj.baijiayun.module_public.bean.PublicCourseDetailBean;
import com.nj.baijiayun.module_public.helper.ServerClock;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

import java.util.Locale;

/**
 * The head of the detail page: title, price, validity (a tap explains it) and, for a group buy,
 * the group price and the time left.
 */
public class DetailBaseInfoHolder extends BaseTypeViewHolder<PublicCourseDetailBean> {
    private AssembleCountDownTimer countDownTimer;

    public DetailBaseInfoHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int bindLayout() {
        return R.layout.course_layout_detail_base_info;
    }

    @Override
    public void bindData(PublicCourseDetailBean model, int position, BaseRecyclerAdapter adapter) {
        setText(R.id.tv_course_title, model.getTitle());
        // A zero or negative price shows the free label. Locale.ROOT keeps a dot as the decimal
        // point, so 39.9 shows as ¥39.90.
        setText(R.id.tv_price, model.getPrice() > 0 ? String.format(Locale.ROOT, "¥%.2f", model.getPrice()) : "免费");
        setText(R.id.tv_valid, "有效期：" + CourseUtils.buildValidityText(model));
        setOnClickListener(R.id.tv_valid, new CourseValidTipListener(this, model));
        // Hidden on every bind, so a recycled holder never keeps an earlier course's group-buy
        // block.
        setVisible(R.id.view_assemble, false);
    }

    /** Shows the group price and counts down to the group buy's end. */
    public void setAssembleInfo(AssembleCourseInfoBean assembleInfo) {
        setVisible(R.id.view_assemble, true);
        setText(R.id.tv_assemble_price, String.format(Locale.ROOT, "拼团价 ¥%.2f", assembleInfo.getPrice()));
        // Cancels the old timer first, so two timers never update the same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The end time is in seconds and the clock in milliseconds. For example, an end of 1000 s
        // against a clock reading 400000 ms leaves 600000 ms.
        long leftTime = assembleInfo.getEndTime() * 1000 - ServerClock.getInstance().getTimeMillis();
        // Ticks every 1000 ms, and the timer is handed this holder.
        countDownTimer = new AssembleCountDownTimer(this, leftTime, 1000);
        countDownTimer.start();
    }

    /** Stops the countdown when the page goes. */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
