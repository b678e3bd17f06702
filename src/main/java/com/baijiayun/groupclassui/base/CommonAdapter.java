/*
 * Keeps its own copy of the rows, replaced wholesale by setNewData. Each row is bound by passing a
 * new ViewHolder over the row view to convert. Row views are inflated once and then reused through
 * convertView.
 */
package com.baijiayun.groupclassui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter whose rows are one layout, filled by convert. */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    private final int layoutId;
    private final List<T> data = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        this.mContext = context;
        this.layoutId = layoutId;
        // The given list is copied, so later changes to it only show after another setNewData.
        setNewData(data);
    }

    protected abstract void convert(ViewHolder helper, T item);

    public void setNewData(List<T> newData) {
        data.clear();
        // Null empties the adapter.
        if (newData != null) {
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        }
        convert(new ViewHolder(convertView), getItem(position));
        return convertView;
    }
}
