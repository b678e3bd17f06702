/*
 * Row holder that caches child views by id in a SparseArray, so a view that is found is searched
 * for only once per holder. Its chained setters cast the cached view to the widget type they need.
 * itemInnerViewClickCallBack sends clicks on inner views through the same adapter listener that
 * handles whole-row clicks.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that finds its views once and offers short setters for them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getView(int id) {
        View view = views.get(id);
        // A missing id is stored as null, so it is searched for again next time, and a setter
        // would then fail on the null view.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    public BaseViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BaseViewHolder setVisible(int id, boolean visible) {
        // Hidden views use GONE, so they take no space in the layout.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }

    /** Hands a click on a view inside the row to the adapter's item click listener, with that view. */
    @SuppressWarnings("unchecked")
    public void itemInnerViewClickCallBack(View view) {
        // Follows the same path as a whole-row click but passes the inner view, so the listener
        // can tell which view was tapped.
        BaseRecyclerAdapter<Object> adapter = (BaseRecyclerAdapter<Object>) getBindingAdapter();
        int position = getAdapterPositionExcludeHeadViewCount();
        // The click is dropped if the row is unbound, no listener is set, or the row is being
        // removed.
        if (adapter != null && adapter.getOnItemClickListener() != null && position != RecyclerView.NO_POSITION) {
            adapter.getOnItemClickListener().onItemClick(this, position, view, adapter.getItem(position));
        }
    }

    public BaseViewHolder setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    public BaseViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    /** The row's position in the adapter's items; the adapters here have no header rows. */
    public int getAdapterPositionExcludeHeadViewCount() {
        // Equal to the bound position, because no header rows are counted.
        return getBindingAdapterPosition();
    }
}
