/*
 * Binds a learned course's title and a validity line chosen from two string resources.
 */
package com.nj.baijiayun.module_course.adapter.holder;

import android.view.ViewGroup;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.wx.MyLearnedDetailWrapperBean;
import com.nj.baijiayun.module_course.courseplay.CourseUtils;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

/**
 * The learned course's head row: its title and until when it can be studied.
 */
public class CourseValidHolder extends BaseTypeViewHolder<MyLearnedDetailWrapperBean.Course> {

    public CourseValidHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int bindLayout() {
        return R.layout.course_item_learned_course;
    }

    @Override
    public void bindData(MyLearnedDetailWrapperBean.Course model, int position, BaseRecyclerAdapter adapter) {
        setText(R.id.tv_title, model.getTitle());
        // A valid course fills course_valid_until with the end date formatted by CourseUtils.
        // Otherwise the fixed course_not_valid text shows and the end time is not read.
        setText(R.id.tv_time_range, model.isValid() ? getContext().getString(R.string.course_valid_until, CourseUtils.formatDate(model.getValidEndTime()))
                : getContext().getString(R.string.course_not_valid));
    }
}
