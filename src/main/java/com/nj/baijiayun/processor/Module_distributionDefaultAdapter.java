/*
 * Distribution-module adapter that supplies DistributionTypeFactory; DistributionAdapterFactory
 * builds it reflectively under the "default" key.
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_distributionDefaultAdapter extends BaseMultipleTypeRvAdapter {

	public Module_distributionDefaultAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new DistributionTypeFactory();
	}
}
