/*
 * Picks row types for a learned-course detail list that mixes four row kinds: the nested Course
 * class of MyLearnedDetailWrapperBean, chapters, sections and datum entries. Each class is bound
 * to its own holder.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.module_course.adapter.holder.CourseValidHolder;
import com.nj.baijiayun.module_course.adapter.my_course.MyLearnedCourseChapterHolder;
import com.nj.baijiayun.module_course.adapter.my_course.MyLearnedCourseSectionHolder;
import com.nj.baijiayun.module_course.adapter.my_course.MyLearnedDatumHolder;
import com.nj.baijiayun.module_course.bean.wx.ChapterBean;
import com.nj.baijiayun.module_course.bean.wx.DatumBean;
import com.nj.baijiayun.module_course.bean.wx.MyLearnedDetailWrapperBean;
import com.nj.baijiayun.module_course.bean.wx.SectionBean;
import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

public final class LearnedDetailTypeFactory extends BaseTypeFactory {
	@Override
	public void registerHolders() {
		holderMap.put(MyLearnedDetailWrapperBean.Course.class, CourseValidHolder.class);
		holderMap.put(ChapterBean.class, MyLearnedCourseChapterHolder.class);
		holderMap.put(SectionBean.class, MyLearnedCourseSectionHolder.class);
		holderMap.put(DatumBean.class, MyLearnedDatumHolder.class);
	}

	@Override
	public int getTypeCount() {
		// Equals the four pairs registered above.
		return 4;
	}
}
