/*
 * Maps PublicOpenCourseBean rows to PublicOpenCourseHolder for the open-course adapter; the type
 * count of one matches that single pair.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.module_main.adapter.wx.PublicOpenCourseHolder;
import com.nj.baijiayun.module_main.bean.PublicOpenCourseBean;
import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

public final class OpenCourseTypeFactory extends BaseTypeFactory {
	@Override
	public void registerHolders() {
		holderMap.put(PublicOpenCourseBean.class, PublicOpenCourseHolder.class);
	}

	@Override
	public int getTypeCount() {
		return 1;
	}
}
