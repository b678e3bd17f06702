/*
 * A list screen implements all five methods; loadFinish carries a flag for whether the load
 * succeeded, so success and failure both end through it.
 */
package com.nj.baijiayun.module_common.temple;

import com.nj.baijiayun.module_common.mvp.BaseView;

/**
 * A screen that loads a list: it shows a loading state, the content or an error page, short
 * messages, and the end of a refresh.
 */
public interface BaseListView extends BaseView {
    void showLoadView();

    void showContentView();

    void showErrorDataView();

    void showToastMsg(String message);

    void loadFinish(boolean success);
}
