/*
 * Recycler adapter for calendar course rows that only supplies a CalendarTypeFactory;
 * CourseAdapterFactory builds it reflectively under "calendar".
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_courseCalendarAdapter extends BaseMultipleTypeRvAdapter {

	public Module_courseCalendarAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new CalendarTypeFactory();
	}
}
