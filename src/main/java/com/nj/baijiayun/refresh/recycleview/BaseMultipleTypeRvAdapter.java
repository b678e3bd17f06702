/*
 * Adapter for mixed item kinds. A type factory, created on first use, turns each item into a view
 * type and each view type into a holder. Binding casts the holder to BaseItemHolder and calls its
 * bindData, so every holder the factory makes must extend BaseItemHolder.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A list of items of several kinds, each shown by the holder its {@link TypeFactory} names.
 */
public abstract class BaseMultipleTypeRvAdapter extends BaseRecyclerAdapter<Object> {
    private TypeFactory typeFactory;

    public BaseMultipleTypeRvAdapter(Context context) {
        super(context);
    }

    public abstract TypeFactory createTypeFactory();

    /**
     * Created on first use rather than in the constructor, so createTypeFactory can use subclass
     * fields.
     */
    private TypeFactory typeFactory() {
        if (typeFactory == null) {
            typeFactory = createTypeFactory();
        }
        return typeFactory;
    }

    @Override
    public int getItemViewType(int position) {
        // The factory throws if no holder is registered for the item's class or any of its
        // superclasses.
        return typeFactory().getItemType(getItem(position));
    }

    @Override
    public BaseViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return typeFactory().createViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindViewAndData(BaseViewHolder holder, Object item, int position) {
        ((BaseItemHolder<Object>) holder).bindData(item, position, this);
    }
}
