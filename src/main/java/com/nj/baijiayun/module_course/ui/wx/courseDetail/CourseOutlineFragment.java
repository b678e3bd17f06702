/*
 * Shows a course outline as one flat list. It builds the list and injects a presenter that fetches
 * the outline, and the presenter hands the result back through setOutLineData. That method
 * flattens chapters, their sections and each section's handouts into rows in reading order. The
 * course it asks about comes from the hosting detail activity's presenter, so the fragment works
 * only inside WxCourseDetailActivity. The presenter is attached in onCreateView and detached in
 * onDestroyView.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_common.base.ScreenInjector;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.wx.ChapterBean;
import com.nj.baijiayun.module_course.bean.wx.SectionBean;
import com.nj.baijiayun.module_public.bean.PublicCourseDetailBean;
import com.nj.baijiayun.processor.Module_courseOutlineAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline tab of the course detail page: chapters, their sections and the sections'
 * handouts, one row each.
 */
public class CourseOutlineFragment extends BaseFragment implements CourseOutlineView {
    private OutlinePresenter presenter;
    private Module_courseOutlineAdapter adapter;
    private View trySee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_fragment_outline, container, false);
        trySee = view.findViewById(R.id.course_outline_try_see);
        RecyclerView list = view.findViewById(R.id.course_outline_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setNestedScrollingEnabled(false);
        adapter = new Module_courseOutlineAdapter(getContext());
        list.setAdapter(adapter);
        // The view is attached before getOutline because the request reads the course id through
        // this view.
        presenter = (OutlinePresenter) ScreenInjector.inject(this);
        presenter.attachView(this);
        presenter.getOutline();
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void setOutLineData(List<Object> data) {
        // Rows keep reading order: a chapter A holding S1 (handouts h1, h2) and S2 gives A, S1,
        // h1, h2, S2. A bare section adds itself and its handouts, and any other item is kept as
        // is. A chapter with a null child list adds only itself.
        List<Object> rows = new ArrayList<>();
        for (Object item : data) {
            if (item instanceof SectionBean) {
                addSection(rows, (SectionBean) item);
                continue;
            }
            rows.add(item);
            if (item instanceof ChapterBean && ((ChapterBean) item).getChild() != null) {
                for (SectionBean section : ((ChapterBean) item).getChild()) {
                    addSection(rows, section);
                }
            }
        }
        // The whole adapter content is replaced, so a second reply does not append to the first.
        adapter.clear();
        adapter.addAll(rows);
    }

    private static void addSection(List<Object> rows, SectionBean section) {
        rows.add(section);
        if (section.getDatum() != null) {
            rows.addAll(section.getDatum());
        }
    }

    @Override
    public void showTrySee(boolean hasTrySee) {
        trySee.setVisibility(hasTrySee ? View.VISIBLE : View.GONE);
    }

    @Override
    public PublicCourseDetailBean getCourseBean() {
        // Casts the host, so this throws ClassCastException under any other activity.
        return ((WxCourseDetailActivity) requireActivity()).getPresenter().getCourseInfo();
    }
}
