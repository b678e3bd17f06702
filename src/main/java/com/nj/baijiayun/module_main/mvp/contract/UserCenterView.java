/*
 * View contract for the user center: shows the center data, toggles loading and displays a count
 * and a message count.
 */
package com.nj.baijiayun.module_main.mvp.contract;

import com.nj.baijiayun.module_common.mvp.BaseView;
import com.nj.baijiayun.module_main.bean.wx.UserCenterBean;

public interface UserCenterView extends BaseView {
    void showUserCenter(UserCenterBean bean);

    void showLoading(boolean isShow);

    void showCount(int count);

    void showMessageCount(int count);
}
