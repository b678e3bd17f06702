/*
 * Shows a month of study days and one day's lessons, loaded straight from CourseApi with results
 * bound to the view lifecycle. The field day, in seconds, is the one selected date: it starts at
 * today's midnight, a tapped day button sets it, and both requests read it. load fetches the
 * month's days and the selected day's lessons, while loadDay refreshes only the lesson list.
 */
package com.nj.baijiayun.module_course.ui.wx.learnCalendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.basic.rxlife.RxLifeHelper;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_common.utils.DateUtils;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_course.bean.response.CalendarCourseResponse;
import com.nj.baijiayun.module_course.bean.response.CalendarResponse;
import com.nj.baijiayun.processor.Module_courseCalendarAdapter;

import java.util.Calendar;

/**
 * The study calendar: the days of this month that have lessons, and the lessons of the chosen day
 * (today at first). It loads again on "refreshCalendar", and on coming back to it after
 * "resumeRefresh".
 */
public class LearnCalendarFragment extends BaseFragment {
    private CourseApi api;
    private LinearLayout days;
    private Module_courseCalendarAdapter adapter;
    private long day;
    /**
     * Set by the resumeRefresh event and consumed by the next onResume, so each signal causes at
     * most one reload.
     */
    private boolean refreshOnResume;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_fragment_learn_calendar, container, false);
        api = HttpManager.getInstance().getClient().create(CourseApi.class);
        days = view.findViewById(R.id.learn_calendar_days);
        RecyclerView list = view.findViewById(R.id.learn_calendar_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Module_courseCalendarAdapter(getContext());
        list.setAdapter(adapter);
        Calendar today = Calendar.getInstance();
        // Calendar.set with six fields leaves MILLISECOND as it was, so the time is midnight plus
        // the current milliseconds. Dividing by 1000 drops that remainder; e.g. midnight plus 437
        // ms gives the whole second of midnight.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day = today.getTimeInMillis() / 1000;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Both bus observers use the view lifecycle owner, so they stop with the view and are
        // added again if the view is rebuilt.
        LiveDataBus.get().with("refreshCalendar").observe(getViewLifecycleOwner(), refresh -> load());
        LiveDataBus.get().with("resumeRefresh").observe(getViewLifecycleOwner(), refresh -> refreshOnResume = true);
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before load so the reload is not repeated on a later resume.
        if (refreshOnResume) {
            refreshOnResume = false;
            load();
        }
    }

    private void load() {
        // The month comes from day, so after a day has been tapped a refresh asks for that day's
        // month, not today's.
        api.getStudySchedule(DateUtils.format(day, "yyyy-MM"))
                .compose(RxTransformers.applySchedulers())
                .as(RxLifeHelper.bindLifecycle(getViewLifecycleOwner()))
                .subscribe(new BaseObserver<CalendarResponse>() {
                    @Override
                    public void onSuccess(CalendarResponse response) {
                        // The day row is rebuilt from scratch on each reply. Each button captures
                        // its own lessonDay, which a tap copies into day before loading that day's
                        // lessons.
                        days.removeAllViews();
                        for (long lessonDay : response.getData()) {
                            TextView dayView = new TextView(getContext());
                            dayView.setText(DateUtils.format(lessonDay, "MM-dd"));
                            dayView.setOnClickListener(v -> {
                                day = lessonDay;
                                loadDay();
                            });
                            days.addView(dayView);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
        // Sent right after the month request without waiting for it, so the two replies may come
        // back in either order.
        loadDay();
    }

    private void loadDay() {
        api.getLiveCalendarCourses(day)
                .compose(RxTransformers.applySchedulers())
                .as(RxLifeHelper.bindLifecycle(getViewLifecycleOwner()))
                .subscribe(new BaseObserver<CalendarCourseResponse>() {
                    @Override
                    public void onSuccess(CalendarCourseResponse response) {
                        // The lesson list is replaced, not appended to.
                        adapter.clear();
                        adapter.addAll(response.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
