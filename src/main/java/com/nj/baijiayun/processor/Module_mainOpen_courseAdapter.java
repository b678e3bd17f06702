/*
 * Recycler adapter for open-course rows that supplies OpenCourseTypeFactory; MainAdapterFactory
 * builds it reflectively under "open_course".
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_mainOpen_courseAdapter extends BaseMultipleTypeRvAdapter {

	public Module_mainOpen_courseAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new OpenCourseTypeFactory();
	}
}
