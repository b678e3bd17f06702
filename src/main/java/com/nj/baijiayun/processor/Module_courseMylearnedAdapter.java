/*
 * Recycler adapter for the learned-course list that supplies MyLearnedTypeFactory;
 * CourseAdapterFactory builds it reflectively under "myLearned".
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_courseMylearnedAdapter extends BaseMultipleTypeRvAdapter {

	public Module_courseMylearnedAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new MyLearnedTypeFactory();
	}
}
