/*
 * Hosts a React Native screen as a fragment. initParams reads the "path" string and the "params"
 * bundle from the launching intent. initView hides the toolbar, asks the React Native fragment
 * service for a fragment built from them and places it in R.id.frameLayout. Back presses are
 * offered to that fragment first and fall back to the default behavior only when it does not
 * handle them.
 */
package com.nj.baijiayun.module_main.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.mvp.BasePresenter;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

public class BaseAppReactActivity<T extends BasePresenter> extends BaseAppActivity<T> implements DefaultHardwareBackBtnHandler {
    private Fragment fragment;
    private String path;
    private Bundle params;

    @Override
    protected void initParams() {
        super.initParams();
        // These values must be read before initView, which passes them to createFragment; a
        // missing extra leaves the field null.
        path = getIntent().getStringExtra("path");
        params = getIntent().getBundleExtra("params");
    }

    @Override
    protected int bindLayout() {
        return R.layout.common_layout_fragment;
    }


    @Override
    public void invokeDefaultOnBackPressed() {
        // Called when React Native passes a back press on; it calls the superclass directly
        // because onBackPressedSupport here would offer the press to the fragment again.
        super.onBackPressedSupport();
    }

    @Override
    public boolean needAutoInject() {
        return false;
    }

    @Override
    public void onBackPressedSupport() {
        if (!ReactNativeService.getFragmentService().handleBackPressed(fragment)) {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hideToolBar();
        fragment = ReactNativeService.getFragmentService().createFragment(path, params, false);

        // commit schedules the transaction, so the fragment is attached after initView returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void registerListener() {

    }
}
