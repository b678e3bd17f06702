/*
 * Main-module default adapter that supplies MainTypeFactory; MainAdapterFactory builds it
 * reflectively under "default".
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_mainDefaultAdapter extends BaseMultipleTypeRvAdapter {

	public Module_mainDefaultAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new MainTypeFactory();
	}
}
