/*
 * Presenter contract that loads category data into a CategoryView.
 */
package com.nj.baijiayun.module_main.mvp.contract;

import com.nj.baijiayun.module_common.mvp.BasePresenter;

public abstract class CategoryPresenter extends BasePresenter<CategoryView> {
    public abstract void loadData();
}
