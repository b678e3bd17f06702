/*
 * Recycler adapter for appointable-teacher rows that supplies AppointTeacherTypeFactory;
 * MainAdapterFactory builds it under "appoint_teacher".
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_mainAppoint_teacherAdapter extends BaseMultipleTypeRvAdapter {

	public Module_mainAppoint_teacherAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new AppointTeacherTypeFactory();
	}
}
