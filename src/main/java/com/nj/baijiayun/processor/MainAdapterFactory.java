/*
 * Builds the main module's multi-type recycler adapters. Each public method passes a fixed string
 * key, the static table maps that key to an adapter class, and createAdapter constructs it
 * reflectively with the given Context.
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;

import java.util.HashMap;
import java.util.Map;

public class MainAdapterFactory {

	/**
	 * Keys mix underscores and camel case, such as "appoint_teacher" and "open_course"; each
	 * create method's key must match its table entry exactly.
	 */
	static final Map adapterClasses = new HashMap();

	static {
		adapterClasses.put("appoint_teacher", Module_mainAppoint_teacherAdapter.class);
		adapterClasses.put("default", Module_mainDefaultAdapter.class);
		adapterClasses.put("entrance", Module_mainEntranceAdapter.class);
		adapterClasses.put("user", Module_mainUserAdapter.class);
		adapterClasses.put("open_course", Module_mainOpen_courseAdapter.class);
	}

	public static BaseMultipleTypeRvAdapter createAppointTeacherAdapter(Context context) {
		return createAdapter(context, "appoint_teacher");
	}

	public static BaseMultipleTypeRvAdapter createDefaultAdapter(Context context) {
		return createAdapter(context, "default");
	}

	public static BaseMultipleTypeRvAdapter createEntranceAdapter(Context context) {
		return createAdapter(context, "entrance");
	}

	public static BaseMultipleTypeRvAdapter createOpenCourseAdapter(Context context) {
		return createAdapter(context, "open_course");
	}

	public static BaseMultipleTypeRvAdapter createUserAdapter(Context context) {
		return createAdapter(context, "user");
	}

	private static BaseMultipleTypeRvAdapter createAdapter(Context context, String padName) {
		try {
			// A missing key or a failing constructor is caught, printed and reported as null.
			return ((Class<BaseMultipleTypeRvAdapter>) adapterClasses.get(padName)).getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
