/*
 * Base row holder that builds its own item view: a full-width frame into which the subclass's
 * layout is inflated, later filled by bindData. getClickModel and getAdapter reach back through
 * the binding adapter, so they are valid only while the row is bound.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A row that knows its own layout and how to show one item; a {@link TypeFactory} makes it from
 * the list it goes into.
 */
public abstract class BaseItemHolder<T> extends BaseViewHolder {

    public BaseItemHolder(ViewGroup parent) {
        // The layout comes from the subclass, which is not set up before this constructor runs,
        // so the row is a frame that the layout is put into.
        super(new FrameLayout(parent.getContext()));
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // bindLayout runs inside the superclass constructor, before subclass fields are set, so it
        // must return a value that does not depend on those fields.
        LayoutInflater.from(parent.getContext()).inflate(bindLayout(), (FrameLayout) itemView, true);
    }

    public abstract int bindLayout();

    public abstract void bindData(T model, int position, BaseRecyclerAdapter adapter);

    /** The item the row shows now, read when it is clicked. */
    @SuppressWarnings("unchecked")
    public T getClickModel() {
        // Valid only while the row is bound; an unbound row has no adapter and a position of -1.
        return ((BaseRecyclerAdapter<T>) getBindingAdapter()).getItem(getAdapterPositionExcludeHeadViewCount());
    }

    /** The list the row is in. */
    public BaseRecyclerAdapter getAdapter() {
        return (BaseRecyclerAdapter) getBindingAdapter();
    }
}
