/*
 * Binds a view to one presenter type, so setPresenter accepts only a BasePresenter of that kind.
 */
package com.baijiayun.groupclassui.base;

public interface BaseView<T extends BasePresenter> {
    void setPresenter(T presenter);
}
