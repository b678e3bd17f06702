/*
 * Recycler adapter for the search list that supplies SearchTypeFactory; CourseAdapterFactory
 * builds it reflectively under "search".
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_courseSearchAdapter extends BaseMultipleTypeRvAdapter {

	public Module_courseSearchAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new SearchTypeFactory();
	}
}
