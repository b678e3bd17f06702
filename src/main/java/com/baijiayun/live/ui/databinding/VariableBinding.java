/*
 * Base for one-variable bindings. The subclass gives the variable's BR id and its local field
 * count and implements bind. setVariable and invalidateAll mark the binding dirty and request a
 * rebind, and executeBindings clears the flag and calls bind.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * A binding of a layout with one variable: setting it, or a change of the LiveData the binding
 * observes, binds the layout again on the main thread's next turn.
 */
abstract class VariableBinding<T> extends ViewDataBinding {
    private final int variableId;
    private T variable;
    /**
     * Starts true, so the first executePendingBindings binds even before a variable is set,
     * showing the null state.
     */
    private boolean dirty = true;

    VariableBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, int variableId) {
        super(bindingComponent, root, localFieldCount);
        this.variableId = variableId;
        setRootTag(root);
    }

    /** Shows the variable (null when unset) in the layout. */
    protected abstract void bind(T variable);

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        // Any other id is refused with false, so the caller learns the variable belongs to no
        // layout slot here.
        if (variableId != this.variableId) {
            return false;
        }
        this.variable = (T) variable;
        invalidateAll();
        return true;
    }

    @Override
    protected void executeBindings() {
        // Cleared before bind, so a field change raised during bind marks the binding dirty again
        // instead of being lost.
        dirty = false;
        bind(variable);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        return true;
    }
}
