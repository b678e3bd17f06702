/*
 * Renders one calendar row for a course period: section and course titles, time, course type,
 * homework area, two playback buttons, and a status label with a matching icon. The submit button
 * opens the period's course page, unless the clicked model reports itself not valid, in which case
 * it shows a toast instead. The two playback buttons are forwarded to the adapter's inner-view
 * click callback. Status text and icon come from two helpers that test the same four status flags
 * in the same order, so a bean that matches several flags gets the first match.
 */
package com.nj.baijiayun.module_course.adapter.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.wx.CalendarCourseBean;
import com.nj.baijiayun.module_course.courseplay.CourseUtils;
import com.nj.baijiayun.module_public.helper.RouteHelper;
import com.nj.baijiayun.module_public.consts.CourseTypeHelper;
import com.nj.baijiayun.refresh.recycleview.BaseItemHolder;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

public class CalendarHolder extends BaseItemHolder<CalendarCourseBean> {
    public CalendarHolder(ViewGroup parent) {
        super(parent);
        getView(R.id.tv_submit).setOnClickListener(v -> {
            // An invalid course stops here with a toast, so no route is opened.
            if (getClickModel().isNotValid()) {
                ToastUtils.show(getContext().getString(R.string.course_not_valid));
                return;
            }
            RouteHelper.openCoursePeriod(getClickModel().getPeriodsId());
        });
        setOnClickListener(R.id.btn_big_class_playback, this::itemInnerViewClickCallBack);
        setOnClickListener(R.id.btn_small_class_playback, this::itemInnerViewClickCallBack);
    }

    /**
     * Maps the flags to a label: not started; in progress for non-live types or live for the rest;
     * playback; ended. If no flag is set, it returns an empty string so the TextView is cleared
     * rather than given null.
     */
    private String getLiveStatus(CalendarCourseBean bean) {
        String liveStatus = null;
        if (bean.isStatusUnStart()) {
            liveStatus = "未开始";
        } else if (bean.isStatusLoading()) {
            if (CourseTypeHelper.isNonLiveType(bean.getCourseType())) {
                liveStatus = "进行中";
            } else {
                liveStatus = "直播中";
            }
        } else if (bean.isStatusPlayBack()) {
            liveStatus = "回放";
        } else if (bean.isStatusEnd()) {
            liveStatus = "已结束";
        }
        if (liveStatus == null) {
            liveStatus = "";
        }
        return liveStatus;
    }

    /**
     * Tests the flags in the same order as getLiveStatus, so label and icon always describe the
     * same status. If no flag matches, the result stays 0.
     */
    private int getLiveStatusUiRes(CalendarCourseBean bean) {
        int liveStatus = 0;
        if (bean.isStatusUnStart()) {
            liveStatus = R.drawable.course_ic_status_unstart;
        } else if (bean.isStatusLoading()) {
            liveStatus = R.drawable.course_ic_status_loading;
        } else if (bean.isStatusPlayBack()) {
            liveStatus = R.drawable.course_ic_status_playback;
        } else if (bean.isStatusEnd()) {
            liveStatus = R.drawable.course_ic_status_end;
        }
        return liveStatus;
    }

    @Override
    public int bindLayout() {
        return R.layout.course_item_calendar_course;
    }

    @Override
    public void bindData(CalendarCourseBean model, int position, BaseRecyclerAdapter adapter) {
        setText(R.id.tv_section_title, model.getTitle());
        // Hidden when the title is null or empty, so no blank row is left.
        setVisible(R.id.tv_section_title, model.getTitle() != null && model.getTitle().length() > 0);
        // One-to-one courses show their own description. Other courses show the title inside
        // book-title brackets, so a title Math becomes 《Math》.
        setText(R.id.tv_course_title, CourseTypeHelper.isOneToOne(model.getCourseType()) ? model.getOtoDesc() : String.format("《%s》", model.getCourseTitle()));
        setText(R.id.tv_time_range, model.getLiveTime());
        setText(R.id.tv_live_status, getLiveStatus(model));

        if (CourseTypeHelper.isOneToOne(model.getCourseType())) {
            setText(R.id.tv_course_type, "一对一约课");
        } else {
            setText(R.id.tv_course_type, CourseTypeHelper.getTypeName(model.getCourseType()));
        }

        CourseUtils.hideHomeWork(model.getHomework(), getView(R.id.view_home_work_parent));

        setVisible(R.id.view_double_teacher_root, CourseTypeHelper.isDoubleTeacher(model.getCourseType()) && model.isDoubleTeacherClassEnd());
        // While the double-teacher ended view is visible, the whole row view is disabled.
        getConvertView().setEnabled(getView(R.id.view_double_teacher_root).getVisibility() != View.VISIBLE);
        // Each playback button is enabled only when the bean reports that recording exists.
        getView(R.id.btn_big_class_playback).setEnabled(model.isHasPlayBack());
        getView(R.id.btn_small_class_playback).setEnabled(model.isHasMinClassPlayBack());
        // The main color is used when isLiveStatus is true, and grey otherwise.
        setTextColor(R.id.tv_live_status, ContextCompat.getColor(getContext(), model.isLiveStatus() ? R.color.common_main_color : R.color.public_FF8C8C8C));

        // The icon resource comes from getLiveStatusUiRes and is loaded into the status ImageView
        // through Glide.
        Glide.with(getContext())
                .load(getLiveStatusUiRes(model))
                .into((ImageView) getView(R.id.iv_live_status));
    }
}
