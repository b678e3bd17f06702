/*
 * Maps each list item to a view type number and builds the holder for a given type.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.view.ViewGroup;

/**
 * Says which row each item of a mixed list gets.
 */
public interface TypeFactory {
    int getItemType(Object data);

    BaseItemHolder createViewHolder(ViewGroup parent, int viewType);
}
