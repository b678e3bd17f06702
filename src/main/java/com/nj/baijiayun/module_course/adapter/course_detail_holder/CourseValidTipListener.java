/*
 * Opens an alert dialog explaining how a course's validity period is counted when the tip view is
 * clicked, choosing the text from the course detail's validity mode.
 */
package com.nj.baijiayun.module_course.adapter.course_detail_holder;

import android.view.View;

import com.nj.baijiayun.module_common.helper.AlertDialogBuilder;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_public.bean.PublicCourseDetailBean;

class CourseValidTipListener implements View.OnClickListener {
    final DetailBaseInfoHolder holder;
    final PublicCourseDetailBean courseDetail ;

    CourseValidTipListener(DetailBaseInfoHolder holder, PublicCourseDetailBean courseDetail) {
        this.holder = holder;
        this.courseDetail = courseDetail;
    }

    @Override
    public void onClick(View v) {
        String tip = "";
        // Days-based validity wins if both checks are true, and if neither is true the dialog
        // still opens with an empty message.
        if (courseDetail.isValidByDays()) {
            tip = "购买后，可持续学习的天数";
        } else if (courseDetail.isValidByEndTime()) {
            tip = "购买后，在此日期前，学员可进行学习";
        }
        AlertDialogBuilder.createDialog(holder.getContext())
                .setContentText(tip).setPositiveText(holder.getContext().getString(R.string.confirm))
                .show();

    }
}
