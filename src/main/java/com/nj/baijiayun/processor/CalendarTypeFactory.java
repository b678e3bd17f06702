/*
 * Picks row view types for calendar course lists. A CalendarCourseBean is first handed to
 * CalendarTypeResolver, and the resolver's answer is fed back into getItemType; any other object
 * goes to the base lookup.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.module_course.adapter.calendar.CalendarHolder;
import com.nj.baijiayun.module_course.adapter.calendar.CalendarTypeResolver;
import com.nj.baijiayun.module_course.adapter.calendar.CalendarV2Holder;
import com.nj.baijiayun.module_course.bean.wx.CalendarCourseBean;
import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

public final class CalendarTypeFactory extends BaseTypeFactory {
	private final CalendarTypeResolver calendarTypeResolver = new CalendarTypeResolver();

	@Override
	public int getItemType(Object data) {
		if (data instanceof CalendarCourseBean) {
			// The lookup receives the resolver's result rather than the bean itself, so the
			// resolver alone decides the type of a calendar course row.
			return getItemType(calendarTypeResolver.resolve((CalendarCourseBean) data));
		}
		return super.getItemType(data);
	}

	@Override
	public void registerHolders() {
		holderMap.put(CalendarCourseBean.class, CalendarHolder.class);
		holderMap.put(CalendarCourseBean.class, CalendarV2Holder.class);
	}

	@Override
	public int getTypeCount() {
		return 2;
	}
}
