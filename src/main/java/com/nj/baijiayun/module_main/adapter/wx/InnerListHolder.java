/*
 * Base for feed rows that hold a nested vertical list. The subclass passes in the inner adapter at
 * construction, and the constructor attaches it to the rv view of main_item_list. Each bind clears
 * that adapter and fills it with items(model), so a recycled row shows only the new block's items.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

import java.util.List;

/**
 * A row of the home feed that shows a block of items as a list of its own, built by its registry.
 */
abstract class InnerListHolder<T> extends BaseTypeViewHolder<T> {
    private final BaseMultipleTypeRvAdapter inner;

    InnerListHolder(ViewGroup parent, BaseMultipleTypeRvAdapter inner) {
        super(parent);
        this.inner = inner;
        // The rv view comes from main_item_list, the layout that bindLayout returns.
        RecyclerView rv = (RecyclerView) getView(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        rv.setAdapter(inner);
    }

    /**
     * Called on every bind; the returned list is added to the inner adapter as is.
     */
    abstract List<?> items(T model);

    @Override
    public int bindLayout() {
        return R.layout.main_item_list;
    }

    @Override
    public void bindData(T model, int position, BaseRecyclerAdapter adapter) {
        inner.clear();
        inner.addAll(items(model));
    }
}
