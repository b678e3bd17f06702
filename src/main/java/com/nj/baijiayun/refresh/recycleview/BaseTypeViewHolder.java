/*
 * Base for rows of multi-type lists; it adds nothing to BaseItemHolder.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.view.ViewGroup;

/**
 * A row of a list that holds several kinds of items.
 */
public abstract class BaseTypeViewHolder<T> extends BaseItemHolder<T> {

    public BaseTypeViewHolder(ViewGroup parent) {
        super(parent);
    }
}
