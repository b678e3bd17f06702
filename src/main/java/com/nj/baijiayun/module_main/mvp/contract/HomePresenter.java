/*
 * Home page presenter contract: loads data for a HomeView and toggles its loading state.
 */
package com.nj.baijiayun.module_main.mvp.contract;

import com.nj.baijiayun.module_common.mvp.BasePresenter;

public abstract class HomePresenter extends BasePresenter<HomeView> {
    public abstract void loadData();

    public abstract void setLoading(boolean isLoading);
}
