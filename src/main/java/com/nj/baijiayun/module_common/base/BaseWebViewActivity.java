/*
 * The layout returned by getLayoutId must contain R.id.toolbar and R.id.frameLayout. Auto
 * injection is turned off, so this screen has no presenter unless a subclass sets one.
 */
package com.nj.baijiayun.module_common.base;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.nj.baijiayun.module_public.R;

/**
 * A screen with a toolbar above the web page fragment that {@link #createFragment} makes from the
 * intent's extras.
 */
public abstract class BaseWebViewActivity extends BaseAppActivity {
    protected BaseWebViewFragment baseAppWebViewFragment;
    private Toolbar toolbar;

    protected int getLayoutId() {
        return R.layout.common_activity_web_view;
    }

    @Override
    protected int bindLayout() {
        return getLayoutId();
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public abstract BaseWebViewFragment createFragment(Bundle extras);

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        // Without a title extra, the activity's own title is used.
        toolbar.setTitle(title != null ? title : getTitle());
    }

    @Override
    protected void registerListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // An empty bundle stands in for missing extras, so createFragment never receives null.
        baseAppWebViewFragment = createFragment(extras != null ? extras : new Bundle());
        // commitNow attaches the fragment before processLogic returns, and replace also swaps out
        // any fragment restored after recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, baseAppWebViewFragment).commitNow();
    }

    @Override
    public boolean needAutoInject() {
        return false;
    }
}
