/*
 * Fixed two-entry tag list: the sold-out label at index 0 and the contact-service string resource
 * at index 1, read through BaseApp's instance when constructed.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_public.BaseApp;

import java.util.ArrayList;

final class CourseTagList extends ArrayList<String> {

    CourseTagList() {
        add("已售罄");
        add(BaseApp.getInstance().getString(R.string.course_contact_person_service));
    }
}
