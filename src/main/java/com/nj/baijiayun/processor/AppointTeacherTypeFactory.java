/*
 * Maps PublicTeacherBean rows to AppointTeacherHolder for a recycler adapter; the type count of
 * one matches the single registered pair.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.module_main.adapter.wx.AppointTeacherHolder;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;
import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

public final class AppointTeacherTypeFactory extends BaseTypeFactory {
	@Override
	public void registerHolders() {
		holderMap.put(PublicTeacherBean.class, AppointTeacherHolder.class);
	}

	@Override
	public int getTypeCount() {
		return 1;
	}
}
