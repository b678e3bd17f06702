/*
 * Presenter contract for the ad screen, driving an AdView through loadAd.
 */
package com.nj.baijiayun.module_main.mvp.contract;

import com.nj.baijiayun.module_common.mvp.BasePresenter;

public abstract class AdPresenter extends BasePresenter<AdView> {
    public abstract void loadAd();
}
