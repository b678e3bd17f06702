/*
 * Frame layout holding a spinner and an error text centred on top of each other. One private show
 * method decides which child is visible, and it hides the whole overlay when neither child is
 * asked for. Callers switch state only through showLoading, showError and showContent.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nj.baijiayun.module_public.R;

/**
 * Laid over a screen's content: nothing while the content shows, a spinner while loading, and a
 * tap-to-retry text after an error.
 */
public class MultipleStatusView extends FrameLayout {
    private final ProgressBar loadingView;
    private final TextView errorView;

    public MultipleStatusView(Context context) {
        super(context);
        setId(R.id.multiple_status_view);
        loadingView = new ProgressBar(context);
        errorView = new TextView(context);
        errorView.setText("加载失败，点击重试");
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The overlay starts hidden, so it never covers the content until a loading or error state
        // is requested.
        showContent();
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showError() {
        show(errorView);
    }

    public void showContent() {
        show(null);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    private void show(View state) {
        // Null hides the frame itself. Otherwise exactly the matching child becomes visible and
        // the other is set to gone.
        setVisibility(state == null ? GONE : VISIBLE);
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        errorView.setVisibility(state == errorView ? VISIBLE : GONE);
    }
}
