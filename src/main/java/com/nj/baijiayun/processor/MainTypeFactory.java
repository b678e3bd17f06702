/*
 * Picks row types for a home list that mixes eight row kinds: banners, channels, books, courses,
 * news, teachers, and wrapper beans for the appointable-teacher and open-course lists. Each bean
 * class maps to one holder, and getTypeCount reports the same eight.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.module_main.adapter.wx.AppointTeacherListItemHolder;
import com.nj.baijiayun.module_main.adapter.wx.ChannelHolder;
import com.nj.baijiayun.module_main.adapter.wx.HomeBookHolder;
import com.nj.baijiayun.module_main.adapter.wx.HomeCourseHolder;
import com.nj.baijiayun.module_main.adapter.wx.NewBannerWxHolder;
import com.nj.baijiayun.module_main.adapter.wx.NewsHolder;
import com.nj.baijiayun.module_main.adapter.wx.PublicOpenCourseListHolder;
import com.nj.baijiayun.module_main.adapter.wx.TeacherHolder;
import com.nj.baijiayun.module_main.bean.AppointTeacherListWrapperBean;
import com.nj.baijiayun.module_main.bean.BookBean;
import com.nj.baijiayun.module_main.bean.NewsBean;
import com.nj.baijiayun.module_main.bean.PublicOpenListWrapperBean;
import com.nj.baijiayun.module_main.bean.WxBannerItemBean;
import com.nj.baijiayun.module_main.bean.wx.ChannelInfoBean;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;
import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

public final class MainTypeFactory extends BaseTypeFactory {
	@Override
	public void registerHolders() {
		holderMap.put(AppointTeacherListWrapperBean.class, AppointTeacherListItemHolder.class);
		holderMap.put(ChannelInfoBean.class, ChannelHolder.class);
		holderMap.put(BookBean.class, HomeBookHolder.class);
		// PublicCourseBean and PublicTeacherBean come from the public module and bind to other
		// holders in other factories; for example, PublicTeacherBean binds to AppointTeacherHolder
		// in AppointTeacherTypeFactory.
		holderMap.put(PublicCourseBean.class, HomeCourseHolder.class);
		holderMap.put(WxBannerItemBean.class, NewBannerWxHolder.class);
		holderMap.put(NewsBean.class, NewsHolder.class);
		holderMap.put(PublicOpenListWrapperBean.class, PublicOpenCourseListHolder.class);
		holderMap.put(PublicTeacherBean.class, TeacherHolder.class);
	}

	@Override
	public int getTypeCount() {
		// Equals the eight pairs registered above.
		return 8;
	}
}
