/*
 * Builds the course module's multi-type recycler adapters by name. A static table maps each string
 * key to an adapter class, each public create method passes its own fixed key, and createAdapter
 * instantiates that class reflectively through its Context constructor.
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;

import java.util.HashMap;
import java.util.Map;

public class CourseAdapterFactory {

	/**
	 * Raw map from key to adapter class, filled once in the static block. Keys are case-sensitive,
	 * so "outLine" and "learnedDetail" must match the create methods exactly.
	 */
	static final Map adapterClasses = new HashMap();

	static {
		adapterClasses.put("calendar", Module_courseCalendarAdapter.class);
		adapterClasses.put("learnedDetail", Module_courseLearneddetailAdapter.class);
		adapterClasses.put("default", Module_courseDefaultAdapter.class);
		adapterClasses.put("search", Module_courseSearchAdapter.class);
		adapterClasses.put("outLine", Module_courseOutlineAdapter.class);
		adapterClasses.put("myLearned", Module_courseMylearnedAdapter.class);
		adapterClasses.put("certificate", Module_courseCertificateAdapter.class);
	}

	public static BaseMultipleTypeRvAdapter createCalendarAdapter(Context context) {
		return createAdapter(context, "calendar");
	}

	public static BaseMultipleTypeRvAdapter createCertificateAdapter(Context context) {
		return createAdapter(context, "certificate");
	}

	public static BaseMultipleTypeRvAdapter createDefaultAdapter(Context context) {
		return createAdapter(context, "default");
	}

	public static BaseMultipleTypeRvAdapter createLearnedDetailAdapter(Context context) {
		return createAdapter(context, "learnedDetail");
	}

	public static BaseMultipleTypeRvAdapter createMyLearnedAdapter(Context context) {
		return createAdapter(context, "myLearned");
	}

	public static BaseMultipleTypeRvAdapter createSearchAdapter(Context context) {
		return createAdapter(context, "search");
	}

	public static BaseMultipleTypeRvAdapter createOutlineAdapter(Context context) {
		return createAdapter(context, "outLine");
	}

	private static BaseMultipleTypeRvAdapter createAdapter(Context context, String padName) {
		try {
			// getConstructor finds only a public constructor taking exactly one Context, which
			// every registered adapter declares. An unknown key makes get return null, and the
			// resulting NullPointerException is caught below.
			return ((Class<BaseMultipleTypeRvAdapter>) adapterClasses.get(padName)).getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			// Any reflection or constructor failure is printed and becomes a null return, so
			// callers must check for null.
			e.printStackTrace();
			return null;
		}
	}
}
