/*
 * Builds the about screen from its layout and wires up two rows. One row opens the app market
 * through AppStoreOpener. The other starts an update check, whose result goes to an
 * UpdateCheckCallback that has this activity as its host. registerListener uses both rows, so
 * initView must have found them first.
 */
package com.nj.baijiayun.module_public.ui;

import android.app.Activity;
import android.os.Bundle;

import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.mvp.BasePresenter;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.helper.update.UpdateHelper;
import com.nj.baijiayun.module_public.widget.UserItemView;

/**
 * About the app: rate it in the app market, or check for a newer version.
 */
public class AboutActivity extends BaseAppActivity<BasePresenter> implements UpdateCheckCallback.Host {
    private UserItemView scoreItem;
    private UserItemView updateItem;

    @Override
    protected int bindLayout() {
        return R.layout.public_activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setPageTitle(R.string.public_about);
        scoreItem = findViewById(R.id.item_score);
        updateItem = findViewById(R.id.item_update);
    }

    @Override
    protected void registerListener() {
        scoreItem.setItemClickListener(new AppStoreOpener(this));
        // Each tap starts a new check with a new callback, so repeated taps run separate checks.
        updateItem.setItemClickListener((content, view) -> UpdateHelper.check(new UpdateCheckCallback(this)));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public Activity getActivity() {
        // Lets UpdateCheckCallback reach this screen as its host activity.
        return this;
    }
}
