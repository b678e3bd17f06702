/*
 * Shows the course filter screen. BaseAppActivity inflates the layout from bindLayout, initView
 * sets the title from the "title" extra, and processLogic asks the presenter to load. The
 * presenter answers through three CategoryView calls, and each fills its own section with one text
 * line per entry's name.
 */
package com.nj.baijiayun.module_main.ui;

import android.os.Bundle;

import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.bean.CourseTypeBean;
import com.nj.baijiayun.module_main.mvp.contract.CategoryPresenter;
import com.nj.baijiayun.module_main.mvp.contract.CategoryView;
import com.nj.baijiayun.module_public.bean.PublicAttrClassifyBean;
import com.nj.baijiayun.module_public.bean.PublicClassifyBean;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The course filters: attributes, kinds of course and categories to choose courses by.
 */
public class SelectCourseActivity extends BaseAppActivity<CategoryPresenter> implements CategoryView {

    @Override
    protected int bindLayout() {
        return R.layout.main_activity_select_course;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no "title" extra, the title is set to null.
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void registerListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // mPresenter comes from BaseAppActivity and must exist by this point.
        mPresenter.loadData();
    }

    @Override
    public void showClassifies(List<PublicClassifyBean> datas) {
        // findViewById is inferred as LinearLayout here, so each section id must name a
        // LinearLayout in the layout, or the call throws ClassCastException.
        TextSections.show(findViewById(R.id.select_course_classifies), datas.stream().map(PublicClassifyBean::getName).collect(Collectors.toList()));
    }

    @Override
    public void showAttrClassifies(List<PublicAttrClassifyBean> datas) {
        TextSections.show(findViewById(R.id.select_course_attrs), datas.stream().map(PublicAttrClassifyBean::getName).collect(Collectors.toList()));
    }

    @Override
    public void showCourseTypes(List<CourseTypeBean> datas) {
        TextSections.show(findViewById(R.id.select_course_types), datas.stream().map(CourseTypeBean::getName).collect(Collectors.toList()));
    }
}
