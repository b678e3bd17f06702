package com.nj.baijiayun.module_main.mvp.contract;

import com.nj.baijiayun.module_common.temple.BaseListView;
import com.nj.baijiayun.module_main.bean.NavBean;
import com.nj.baijiayun.module_main.bean.NewBannerBean;

import java.util.List;

/**
 * Home page contract: feed list, banners, nav entries, and the selected tab.
 */
public interface HomeView extends BaseListView {

    void showList(List<Object> list);

    void showBanners(List<NewBannerBean> list);

    void showNavs(List<NavBean> list);

    /**
     * index is the unread message count that the home page shows; the presenter passes 0 for a
     * logged-out user.
     */
    void setSelectedTab(int index);

}
