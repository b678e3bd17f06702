/*
 * Maps MyCourseBean rows to MyLearnedCourseHolder for the learned-course list adapter; one
 * registered pair and one reported type.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.module_course.adapter.my_course.MyLearnedCourseHolder;
import com.nj.baijiayun.module_course.bean.wx.MyCourseBean;
import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

public final class MyLearnedTypeFactory extends BaseTypeFactory {
	@Override
	public void registerHolders() {
		holderMap.put(MyCourseBean.class, MyLearnedCourseHolder.class);
	}

	@Override
	public int getTypeCount() {
		return 1;
	}
}
