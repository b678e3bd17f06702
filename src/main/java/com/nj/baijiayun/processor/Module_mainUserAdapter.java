/*
 * Recycler adapter that supplies UserTypeFactory for its row types; MainAdapterFactory builds it
 * reflectively under "user".
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_mainUserAdapter extends BaseMultipleTypeRvAdapter {

	public Module_mainUserAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new UserTypeFactory();
	}
}
