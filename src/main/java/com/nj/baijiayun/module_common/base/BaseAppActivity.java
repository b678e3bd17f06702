/*
 * onCreate fixes the order: initParams, presenter injection, layout, an optional status overlay,
 * the status bar hook, attaching the presenter, then initView, registerListener and processLogic.
 * onDestroy detaches the presenter before the activity is torn down. Back presses go through
 * onBackPressedSupport, so subclasses change back handling there.
 */
package com.nj.baijiayun.module_common.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.nj.baijiayun.module_common.mvp.BasePresenter;
import com.nj.baijiayun.module_common.mvp.BaseView;
import com.nj.baijiayun.module_common.widget.MultipleStatusView;

/**
 * The app's screens: each names its layout, finds its views, sets its listeners and then starts
 * its work, in that order, with its presenter attached.
 */
public abstract class BaseAppActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    public P mPresenter;
    protected MultipleStatusView mStatusView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before injection and layout, so any fields set here are ready for both.
        initParams();
        if (needAutoInject()) {
            // ScreenInjector returns null when no injection is registered for this class, which
            // leaves mPresenter null.
            mPresenter = (P) ScreenInjector.inject(this);
        }
        setContentView(bindLayout());
        if (needMultipleStatus()) {
            mStatusView = new MultipleStatusView(this);
            // Because it is added after setContentView, the status view sits over the layout and
            // fills the content area.
            addContentView(mStatusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        initAppStatusBar();
        // The null check also covers a presenter that the subclass set in initParams when
        // needAutoInject returns false.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView(savedInstanceState);
        registerListener();
        processLogic(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Detaching clears the presenter's disposables and drops its reference to this screen.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected void initParams() {
    }

    protected abstract int bindLayout();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void registerListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    public void initAppStatusBar() {
    }

    /** Lets the content show under a transparent status bar. */
    public void setTranslucentBar() {
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // reported insets steady when bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** Gives the status bar back its own place above the content. */
    public void setStatusBar() {
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears both layout flags; the status bar colour
        // is left as it was.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Whether the screen shows loading, empty and error states over its content. */
    public boolean needMultipleStatus() {
        return true;
    }

    /** Whether the presenter is injected before the screen is built. */
    public boolean needAutoInject() {
        return true;
    }

    /** Shows the loading state over the content. */
    public void showLoadV() {
        // mStatusView is null when needMultipleStatus returned false, so these status calls then
        // do nothing.
        if (mStatusView != null) {
            mStatusView.showLoading();
        }
    }

    /** Shows the content again. */
    public void closeLoadV() {
        if (mStatusView != null) {
            mStatusView.showContent();
        }
    }

    /** Shows the error state, from which a tap retries. */
    public void showErrorV() {
        if (mStatusView != null) {
            mStatusView.showError();
        }
    }

    public void setPageTitle(int titleId) {
        setTitle(titleId);
    }

    public void hideToolBar() {
        // The support action bar is null when the theme has none.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        // super here is AppCompatActivity's onBackPressed, so the override above does not loop.
        super.onBackPressed();
    }
}
