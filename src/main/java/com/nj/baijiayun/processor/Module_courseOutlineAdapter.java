/*
 * Recycler adapter for course outlines that supplies OutlineTypeFactory; CourseAdapterFactory
 * builds it reflectively under "outLine".
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_courseOutlineAdapter extends BaseMultipleTypeRvAdapter {

	public Module_courseOutlineAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new OutlineTypeFactory();
	}
}
