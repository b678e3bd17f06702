/*
 * Recycler adapter that takes its row types from PublicTypeFactory; its public Context constructor
 * allows reflective creation.
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_publicDefaultAdapter extends BaseMultipleTypeRvAdapter {

	public Module_publicDefaultAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new PublicTypeFactory();
	}
}
