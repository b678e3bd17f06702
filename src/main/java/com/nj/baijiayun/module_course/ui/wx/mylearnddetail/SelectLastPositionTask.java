/*
 * A Runnable that, when run, asks the activity to select the last-studied chapter from the detail
 * wrapper bean; the chapter id is read at run time, not when the task is built.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.module_course.bean.wx.MyLearnedDetailWrapperBean;

class SelectLastPositionTask implements Runnable {

    final MyLearnedCourseDetailActivity activity;
    final MyLearnedDetailWrapperBean bean;

    SelectLastPositionTask(MyLearnedCourseDetailActivity activity, MyLearnedDetailWrapperBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        activity.selectLastLearnPosition(bean.getLastStudyChapterId());
    }
}
