/*
 * View side of the ad screen: receives ad data, its image bitmap and a skip request from the
 * presenter.
 */
package com.nj.baijiayun.module_main.mvp.contract;

import android.graphics.Bitmap;

import com.nj.baijiayun.module_common.mvp.BaseView;
import com.nj.baijiayun.module_main.bean.AdBean;

public interface AdView extends BaseView {
    void setAdCheckBean(AdBean bean);

    void skip();

    void setAdImg(Bitmap bitmap);
}
