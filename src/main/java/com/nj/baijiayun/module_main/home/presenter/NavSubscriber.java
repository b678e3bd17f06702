/*
 * Passes the navigation list from a response to HomeView.showNavs for HomePresenter. Errors are
 * ignored, so the navigation already shown stays in place.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_main.bean.NavBean;
import com.nj.baijiayun.module_main.mvp.contract.HomeView;

import java.util.List;

class NavSubscriber extends ResponseObserver<DataResponse<List<NavBean>>> {
    final HomePresenter presenter;

    NavSubscriber(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public void onSuccess(DataResponse<List<NavBean>> dataResponse) {
        ((HomeView) this.presenter.view).showNavs((List) dataResponse.getData());
    }

    @Override
    public void onError(Exception exception) {
    }
}
