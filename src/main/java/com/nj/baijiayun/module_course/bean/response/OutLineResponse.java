/*
 * Picks which of three parallel lists in the answer forms a course outline's top rows, and turns
 * the try-see flag into a boolean.
 */
package com.nj.baijiayun.module_course.bean.response;

import com.google.gson.annotations.SerializedName;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.bean.wx.ChapterBean;
import com.nj.baijiayun.module_course.bean.wx.SectionBean;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's outline: chapters with their sections, or sections alone, or, for a system course,
 * the courses it is made of.
 */
public class OutLineResponse extends DataResponse<OutLineResponse.OutLine> {

    /** The outline and whether some sections can be watched before buying. */
    public static class OutLine {
        private List<ChapterBean> chapter;
        private List<SectionBean> section;
        private List<PublicCourseBean> course;
        @SerializedName("has_try_see")
        private int hasTrySee;

        /** The outline's top rows: chapters if it has any, else sections, else courses. */
        public List<Object> getResult() {
            // A fresh list on each call, so callers may change it without touching the bean.
            List<Object> result = new ArrayList<>();
            // Chapters win over sections, and sections over courses: an answer with 2 chapters and
            // 5 sections yields just the 2 chapters. An empty list counts as absent, so an empty
            // chapter list falls through to sections.
            if (chapter != null && !chapter.isEmpty()) {
                result.addAll(chapter);
            } else if (section != null && !section.isEmpty()) {
                result.addAll(section);
            } else if (course != null) {
                result.addAll(course);
            }
            return result;
        }

        /**
         * Only 1 means try-see; an absent field reads false.
         */
        public boolean isHasTrySee() {
            return hasTrySee == 1;
        }
    }
}
