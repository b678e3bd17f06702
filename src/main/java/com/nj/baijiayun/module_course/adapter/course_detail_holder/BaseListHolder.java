/*
 * Base for course detail sections that show a titled vertical list inside one row. Subclasses
 * supply the inner adapter and the title. Callers fill the section through bindData(List), which
 * sets the title and replaces the list contents.
 */
package com.nj.baijiayun.module_course.adapter.course_detail_holder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseItemHolder;

import java.util.List;

public abstract class BaseListHolder<T> extends BaseItemHolder<T> {
    private final BaseMultipleTypeRvAdapter adapter;

    public BaseListHolder(ViewGroup parent) {
        super(parent);
        RecyclerView rv = (RecyclerView) getView(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // createAdapter runs inside this constructor, before subclass fields are initialized, so
        // implementations must not depend on their own fields.
        adapter = createAdapter(getContext());
        rv.setAdapter(adapter);
        // Nested scrolling is turned off so the inner list does not scroll separately from the
        // outer one.
        rv.setNestedScrollingEnabled(false);
    }

    protected abstract BaseMultipleTypeRvAdapter createAdapter(Context context);

    protected abstract CharSequence getTitle();

    @Override
    public void bindData(T model, int position, BaseRecyclerAdapter adapter) {
    }

    public void bindData(List<T> models) {
        setText(R.id.tv_title, getTitle());
        // Cleared before adding, so repeated calls replace the list rather than append to it.
        adapter.clear();
        adapter.addAll(models);
    }

    @Override
    public int bindLayout() {
        return R.layout.course_layout_detail_list;
    }
}
