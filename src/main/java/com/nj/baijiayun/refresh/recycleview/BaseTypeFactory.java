/*
 * Type factory built on two tables. holderMap, filled by the subclass's registerHolders, maps item
 * classes to holder classes. holderTypes gives each holder class a view type equal to its index,
 * in the order holders are first seen. createViewHolder can build a type only after getItemType
 * has seen it, so view types exist only for items already typed.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link TypeFactory} filled by {@link #registerHolders()}: each item class maps to the holder
 * class that shows it, and each holder class is one view type.
 */
public abstract class BaseTypeFactory implements TypeFactory {
    /**
     * Subclasses fill this in registerHolders, keyed by item class with the holder class as value.
     */
    protected final Map<Class<?>, Class<?>> holderMap = new HashMap<>();
    private final List<Class<?>> holderTypes = new ArrayList<>();
    private boolean registered;

    public abstract void registerHolders();

    public abstract int getTypeCount();

    /** The view type of the item's holder, looked up by the item's class or a superclass. */
    @Override
    public int getItemType(Object data) {
        register();
        // Walks up from the item's own class, so an unregistered class uses its nearest registered
        // superclass; interfaces are not checked.
        for (Class<?> type = data.getClass(); type != null; type = type.getSuperclass()) {
            Class<?> holder = holderMap.get(type);
            if (holder != null) {
                return getItemType(holder);
            }
        }
        throw new IllegalArgumentException("No holder registered for " + data.getClass().getName());
    }

    /** The view type of a holder class. */
    public int getItemType(Class<?> holderClass) {
        // View types are list indexes: the first holder class seen gets 0 and the next new one 1,
        // while a repeated class keeps its existing index.
        int type = holderTypes.indexOf(holderClass);
        if (type < 0) {
            holderTypes.add(holderClass);
            type = holderTypes.size() - 1;
        }
        return type;
    }

    @Override
    public BaseItemHolder createViewHolder(ViewGroup parent, int viewType) {
        try {
            // The holder must have a public constructor that takes a ViewGroup; a failed
            // reflective call is rethrown as IllegalStateException.
            return (BaseItemHolder) holderTypes.get(viewType).getConstructor(ViewGroup.class).newInstance(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make holder " + holderTypes.get(viewType).getName(), e);
        }
    }

    /** Registers on first use, once the subclass is fully built. */
    private void register() {
        // The flag is set before the call, so a lookup made from inside registerHolders does not
        // register twice.
        if (!registered) {
            registered = true;
            registerHolders();
        }
    }
}
