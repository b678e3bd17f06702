/*
 * Adapts a section, its chapter and the room data to PlaySectionInfo. Titles come from the beans,
 * ids are returned as strings, and download extras are built from the room's course type and
 * small-class flag. CourseUtils.createSectionVideoInfo fills section and chapter with copies of
 * only their id and title, or leaves them as fresh beans when nothing matched.
 */
package com.nj.baijiayun.module_course.courseplay;

import com.nj.baijiayun.module_course.bean.RoomApiWrapperBean;
import com.nj.baijiayun.module_course.bean.wx.ChapterBean;
import com.nj.baijiayun.module_course.bean.wx.SectionBean;
import com.nj.baijiayun.module_public.bean.DownloadExtraInfoBean;
import com.nj.baijiayun.module_public.helper.videoplay.PlaySectionInfo;

final class SectionVideoInfo implements PlaySectionInfo {
    final SectionBean section;
    final ChapterBean chapter;
    final RoomApiWrapperBean room;

    SectionVideoInfo(SectionBean section, ChapterBean chapter, RoomApiWrapperBean room) {
        this.section = section;
        this.chapter = chapter;
        this.room = room;
    }

    @Override
    public DownloadExtraInfoBean getDownloadExtraInfo() {
        // A new DownloadExtraInfoBean is built from the room on each call.
        return new DownloadExtraInfoBean(room.getCourseType(), room.isMinClass());
    }

    @Override
    public String getSectionTitle() {
        return section.getPeriodsTitle();
    }

    @Override
    public String getChapterTitle() {
        return chapter.getTitle();
    }

    @Override
    public String getSectionId() {
        return String.valueOf(section.getId());
    }

    @Override
    public String getChapterId() {
        // For a flat section list the chapter is a fresh bean, so this returns that bean's default
        // id as text.
        return String.valueOf(chapter.getId());
    }
}
