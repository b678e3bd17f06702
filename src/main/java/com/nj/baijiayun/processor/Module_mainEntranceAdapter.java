/*
 * Recycler adapter for the home top entries that supplies HomeEntranceTypeFactory;
 * MainAdapterFactory builds it under "entrance".
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_mainEntranceAdapter extends BaseMultipleTypeRvAdapter {

	public Module_mainEntranceAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new HomeEntranceTypeFactory();
	}
}
