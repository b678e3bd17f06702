package com.nj.baijiayun.refresh.smartrv.config;

import android.view.View;

/**
 * The look that every refreshable list gets.
 */
public abstract class RefreshViewConfig {
    /** The layout shown at the end of a list that has no more to load. */
    public abstract int getLoadEndLayoutId();

    /** Sets up a list's refresh view. */
    public abstract void configRefreshView(View view);
}
