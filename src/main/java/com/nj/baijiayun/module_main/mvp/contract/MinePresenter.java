/*
 * User center presenter with separate loads for user info, menus, stats and general data.
 */
package com.nj.baijiayun.module_main.mvp.contract;

import com.nj.baijiayun.module_common.mvp.BasePresenter;

public abstract class MinePresenter extends BasePresenter<UserCenterView> {
    public abstract void loadUserInfo();
    public abstract void loadMenus();
    public abstract void loadStats();
    public abstract void loadData();
}
