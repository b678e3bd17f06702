/*
 * Observes a Boolean value. When it is true, it calls the owning TemplateFragment's functionInJs
 * with the index fixed at construction; null and false are ignored.
 */
package com.nj.baijiayun.module_public.temple;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

class ActionObserver implements Observer<Boolean> {
    final TemplateFragment owner;
    final int index;

    ActionObserver(TemplateFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onChanged(@Nullable Boolean aBoolean) {
        if (aBoolean != null && aBoolean) {
            owner.functionInJs(index);
        }
    }
}
