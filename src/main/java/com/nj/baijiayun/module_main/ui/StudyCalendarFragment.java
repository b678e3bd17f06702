package com.nj.baijiayun.module_main.ui;

import com.nj.baijiayun.module_course.ui.wx.learnCalendar.LearnCalendarFragment;

/**
 * The study calendar bottom tab.
 */
public class StudyCalendarFragment extends LearnCalendarFragment {
}
