/*
 * Lists course packages, binding each CoursePackageBean's package name into the title view of the
 * course_item_course_package row layout.
 */
package com.nj.baijiayun.module_course.adapter;

import android.content.Context;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.CoursePackageBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

public class CountPackageAdapter extends BaseRecyclerAdapter<CoursePackageBean> {
    public CountPackageAdapter(Context context) {
        super(context);
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.course_item_course_package;
    }

    @Override
    protected void bindViewAndData(BaseViewHolder holder, CoursePackageBean bean, int position) {
        // Only the name is shown; no other bean field is bound.
        holder.setText(R.id.tv_title, bean.getPackageName());
    }
 }
