/*
 * Supplies a user center view with data that depends on login state. Each load method checks the
 * account first. loadStats fetches user center data, loadUserInfo fetches sign status through
 * SignSubscriber, loadData fetches the unread message count, and loadMenus logs a logged-in user
 * out.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_main.api.HomeRequest;
import com.nj.baijiayun.module_main.mvp.contract.MinePresenter;
import com.nj.baijiayun.module_public.api.ShareApi;
import com.nj.baijiayun.module_public.helper.AccountHelper;

import javax.inject.Inject;

public class SignPresenter extends MinePresenter {

    @Inject
    HomeRequest dataManager;
    @Inject
    ShareApi userDataManager;

    @Inject
    SignPresenter() {
    }

    @Override
    public void loadStats() {
        if (!AccountHelper.getInstance().isLogin()) {
            return;
        }
        subscribe(dataManager.getUserCenter(), new UserCenterObserver(this));
    }

    @Override
    public void loadMenus() {
        if (!AccountHelper.getInstance().isLogin()) {
            return;
        }
        // When logged in, calling loadMenus ends the session through AccountHelper; when logged
        // out, it does nothing.
        AccountHelper.getInstance().logout();
    }

    @Override
    public void loadUserInfo() {
        // This guard checks for stored user info, not isLogin as the other methods do.
        if (AccountHelper.getInstance().getUserInfo() == null) {
            return;
        }
        subscribe(dataManager.getSignStatus(), new SignSubscriber(this));
    }

    @Override
    public void loadData() {
        if (!AccountHelper.getInstance().isLogin()) {
            // A logged-out user is shown a count of 0 without any request.
            view.showMessageCount(0);
            return;
        }
        subscribe(userDataManager.getMessageCount(), new MessageCountObserver(this));
    }
}
