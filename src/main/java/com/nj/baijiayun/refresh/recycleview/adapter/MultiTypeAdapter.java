/*
 * A multi-type adapter that takes its type factory from the caller instead of building one in a
 * subclass. The base adapter reaches the factory through createTypeFactory, which always returns
 * the one given to the constructor.
 */
package com.nj.baijiayun.refresh.recycleview.adapter;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

/**
 * A mixed list whose rows come from the type factory it is given; its holders take their context
 * from the list.
 */
public class MultiTypeAdapter extends BaseMultipleTypeRvAdapter {
    private final TypeFactory typeFactory;

    public MultiTypeAdapter(TypeFactory typeFactory) {
        super(null);
        this.typeFactory = typeFactory;
    }

    @Override
    public TypeFactory createTypeFactory() {
        return typeFactory;
    }
}
