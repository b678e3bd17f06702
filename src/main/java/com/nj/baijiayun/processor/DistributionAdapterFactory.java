/*
 * Builds the distribution module's recycler adapter from a one-entry table of adapter classes,
 * instantiated reflectively with the given Context.
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;

import java.util.HashMap;
import java.util.Map;

public class DistributionAdapterFactory {

	static final Map adapterClasses = new HashMap();

	static {
		adapterClasses.put("default", Module_distributionDefaultAdapter.class);
	}

	public static BaseMultipleTypeRvAdapter createDefaultAdapter(Context context) {
		return createAdapter(context, "default");
	}

	private static BaseMultipleTypeRvAdapter createAdapter(Context context, String padName) {
		try {
			// A missing key or a failing constructor is caught and printed and yields null rather
			// than an exception.
			return ((Class<BaseMultipleTypeRvAdapter>) adapterClasses.get(padName)).getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
