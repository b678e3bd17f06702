/*
 * Course-module adapter built under the "default" key; its rows are typed by
 * CertConditionTypeFactory, so it binds CertCondition items.
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_courseDefaultAdapter extends BaseMultipleTypeRvAdapter {

	public Module_courseDefaultAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new CertConditionTypeFactory();
	}
}
