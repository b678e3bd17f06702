/*
 * Picks row types for a course outline that mixes chapters, sections, datum entries and a
 * PublicCourseBean row. It reuses the ChapterBean, SectionBean and DatumBean classes that
 * LearnedDetailTypeFactory also maps. Here they bind to NewChapterHolder, NewSectionHolder and
 * NewDatumHolder, so the same beans render differently depending on the adapter.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.module_course.adapter.outline_holder.NewChapterHolder;
import com.nj.baijiayun.module_course.adapter.outline_holder.NewDatumHolder;
import com.nj.baijiayun.module_course.adapter.outline_holder.NewSectionHolder;
import com.nj.baijiayun.module_course.adapter.outline_holder.SystemOutLineholder;
import com.nj.baijiayun.module_course.bean.wx.ChapterBean;
import com.nj.baijiayun.module_course.bean.wx.DatumBean;
import com.nj.baijiayun.module_course.bean.wx.SectionBean;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;
import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

public final class OutlineTypeFactory extends BaseTypeFactory {
	@Override
	public void registerHolders() {
		holderMap.put(ChapterBean.class, NewChapterHolder.class);
		holderMap.put(DatumBean.class, NewDatumHolder.class);
		holderMap.put(SectionBean.class, NewSectionHolder.class);
		holderMap.put(PublicCourseBean.class, SystemOutLineholder.class);
	}

	@Override
	public int getTypeCount() {
		return 4;
	}
}
