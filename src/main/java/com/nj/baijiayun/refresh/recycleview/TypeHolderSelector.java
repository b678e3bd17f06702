/*
 * Lets an item choose its holder class from its own fields rather than from its class alone.
 */
package com.nj.baijiayun.refresh.recycleview;

/**
 * Picks the holder for an item whose kind of row depends on its content, not only its class.
 */
public abstract class TypeHolderSelector<T> {
    public abstract Class<? extends BaseTypeViewHolder> getHolderClass(T model);
}
