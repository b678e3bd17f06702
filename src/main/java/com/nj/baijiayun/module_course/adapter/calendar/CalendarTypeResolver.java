/*
 * Maps a calendar bean to the holder class that renders it. Type 0 gives CalendarHolder, and any
 * other type gives CalendarV2Holder.
 */
package com.nj.baijiayun.module_course.adapter.calendar;

import com.nj.baijiayun.module_course.bean.wx.CalendarCourseBean;

/**
 * Picks a calendar row's holder: lessons of the class arrangement (those with a type) get the v2
 * row with its teacher, place and menu; course lessons the plain row.
 */
public class CalendarTypeResolver {
    public Class<?> resolve(CalendarCourseBean bean) {
        return bean.getType() == 0 ? CalendarHolder.class : CalendarV2Holder.class;
    }
}
