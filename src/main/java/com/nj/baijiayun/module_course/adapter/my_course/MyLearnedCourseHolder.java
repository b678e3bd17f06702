/*
 * Binds a course title and sends taps on the action text to the base holder's inner-click
 * callback.
 */
package com.nj.baijiayun.module_course.adapter.my_course;

import android.view.ViewGroup;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.wx.MyCourseBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

/**
 * A row of the user's course list: the course's title and a delete action, which the list's item
 * click listener gets.
 */
public class MyLearnedCourseHolder extends BaseTypeViewHolder<MyCourseBean> {

    public MyLearnedCourseHolder(ViewGroup parent) {
        super(parent);
        // Set once here rather than in bindData, so binds do not keep creating new listeners.
        setOnClickListener(R.id.tv_action, this::itemInnerViewClickCallBack);
    }

    @Override
    public int bindLayout() {
        return R.layout.course_item_my_course;
    }

    @Override
    public void bindData(MyCourseBean model, int position, BaseRecyclerAdapter adapter) {
        setText(R.id.tv_title, model.getTitle());
    }
}
