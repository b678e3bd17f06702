/*
 * Defers loading the description HTML into the holder's WebView until the view is attached to a
 * window.
 */
package com.nj.baijiayun.module_course.adapter.course_detail_holder;

import android.view.View;

import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_course.R;

class DescAttachListener implements View.OnAttachStateChangeListener {

    final DetailDescHolder holder;

    DescAttachListener(DetailDescHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The flag is set right after loading so re-attaching does not load the same HTML again,
        // and nothing happens while htmlData is null.
        if (!holder.isLoadSuccess && holder.htmlData != null) {
            ((AppWebView) holder.getView(R.id.webView)).loadHtml(holder.htmlData);
            holder.isLoadSuccess = true;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
